/*
 * Handles events of an extra map-entry ad and logs each one under a fixed key. A closeable ad is
 * closed on a timer after it shows. After a failure or a close, the fragment is asked to load the
 * first ad again with "novice".
 */
package com.app.mobile.ui.map

import adbase.AdError
import adapi.AdFlyweight
import adapi.CloseableAd
import adapi.AdEventListener
import analytics.Analytics
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class MapEntryExtraAdListener(private val fragment: MapEntryFragment, private val adFlyweight: AdFlyweight) : AdEventListener {

    override fun onClick() {
        Analytics.logClick("map_entry_extra_internal_click")
    }

    override fun onShow() {
        Analytics.logShow("map_entry_extra_internal_show")

        // Closeable ads are closed automatically after five seconds.
        if (adFlyweight is CloseableAd) {
            // Because this runs in lifecycleScope, destroying the fragment within the five seconds
            // cancels the close.
            fragment.lifecycleScope.launch {
                delay(5000L)
                adFlyweight.close()
            }
        }
    }

    override fun onFailure(adError: AdError) {
        Analytics.logFailure("map_entry_extra_internal_failure")
        // A failure reloads at once, while a close waits two seconds before the same reload.
        fragment.loadFirstAd("novice")
    }

    override fun onClose(uuid: String, slotId: Int, platformId: Int, adId: String, price: Long, adActivityTime: Long, requestId: String) {
        Analytics.logClose("map_entry_extra_internal_close")
        // The wait runs in lifecycleScope, so the reload is dropped if the fragment is destroyed
        // first.
        fragment.lifecycleScope.launch {
            delay(2000L)
            fragment.loadFirstAd("novice")
        }
    }
}
