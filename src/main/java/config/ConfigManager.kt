package config

import banner.BannerSwitch
import prefs.Prefs

/** The app's ad config, kept in the preferences ("banner_open": banners on unless turned off). */
object ConfigManager {
    fun getInstance() = this

    /** Reads the config again, so a screen acts on its current switches. */
    fun refresh() {
        BannerSwitch.open = Prefs.get().getBoolean("banner_open", true)
    }
}
