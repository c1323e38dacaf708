/*
 * Handles loading of an overlap ad over the map entry fragment: a successful load is logged and,
 * if an activity is current, the ad is shown on the fragment's root view. The nested listener logs
 * clicks, shows and closes, and on close stores false under the first-entry preference key. Idle
 * and error callbacks do nothing.
 */
package com.app.mobile.ui.map

import ad.AdFlyweight
import ad.OverlapAdListener
import aderror.AdError
import adload.AdLoadListener
import analytics.Analytics
import core.ActivityHolder
import prefs.PreferenceStore

internal class MapOverlapAdLoadListener(
    private val fragment: MapEntryFragment,
) : AdLoadListener {
    override fun onAdIdle() = Unit

    override fun onAdLoaded(adFlyweight: AdFlyweight) {
        // Logged before the activity check, so a load counts as a success even when the ad is
        // never shown.
        Analytics.logLoadEvent("map_entry_overlap_ad_load_success")
        // The ad is only shown while an activity is in front.
        val activity = ActivityHolder.get().currentActivity ?: return
        adFlyweight.show(activity, fragment.binding.root, MapOverlapAdEventListener(fragment))
    }

    private class MapOverlapAdEventListener(
        private val fragment: MapEntryFragment,
    ) : OverlapAdListener {
        override fun onOverlapAdClick() {
            Analytics.logEvent("map_entry_overlap_ad_click")
        }

        override fun onOverlapAdShow() {
            Analytics.logEvent("map_entry_overlap_ad_show")
        }

        override fun onOverlapAdError(
            adError: AdError,
        ) = Unit

        override fun onOverlapAdClose(
            uuid: String,
            slotId: Int,
            platformId: Int,
            adId: String,
            price: Long,
            adActivityTime: Long,
            requestId: String,
        ) {
            // None of the close arguments are used; only the fixed event name is logged.
            Analytics.logCloseEvent("map_entry_overlap_ad_close")
            // Once the ad is closed, the map is no longer entered for the first time.
            PreferenceStore.getInstance().putBoolean("map_first_entry_internal", false)
        }
    }
}
