/*
 * Reads the ad switches that RemoteConfig.load() last took up.
 */
package policy

import config.RemoteConfig

object AdPolicy {
    fun isAdEnabled() = RemoteConfig.getInstance().adEnabled

    fun isAdLimited() = RemoteConfig.getInstance().adLimited
}
