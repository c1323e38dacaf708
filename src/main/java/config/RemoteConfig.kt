package config

import storage.KvStore

/** The switches the server hands out, as last kept; load() takes them up (ads on, not limited, until told otherwise). */
object RemoteConfig {
    var adEnabled = true
        private set
    var adLimited = false
        private set

    fun getInstance() = this

    fun load() {
        adEnabled = KvStore.get().getBoolean("remote_ad_enabled", true)
        adLimited = KvStore.get().getBoolean("remote_ad_limited", false)
    }
}
