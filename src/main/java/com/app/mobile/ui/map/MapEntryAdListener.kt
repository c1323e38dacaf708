/*
 * Logs click, show, failure and close events of a map-entry ad to Analytics. Each key comes from
 * AdKeyBuilder.build with the "map_entry_" prefix, the given tag and an event suffix. Only the
 * show event does more: it also launches MapEntryShowCoroutine for the fragment.
 */
package com.app.mobile.ui.map

import adkey.AdKeyBuilder
import adbase.AdError
import adapi.AdEventListener
import analytics.Analytics
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

/**
 * The tag is the only part of every analytics key that varies, so listeners built with the same
 * tag log under the same keys.
 */
class MapEntryAdListener(private val fragment: MapEntryFragment, private val tag: String) : AdEventListener {
    override fun onClick() {
        Analytics.logClick(
            AdKeyBuilder.build(
                "map_entry_",
                tag,
                "_internal_click"
            )
        )
    }

    override fun onShow() {
        Analytics.logShow(
            AdKeyBuilder.build(
                "map_entry_",
                tag,
                "_internal_show"
            )
        )
        // This runs in the fragment's lifecycleScope, so it is cancelled if the fragment is
        // destroyed. MapEntryPlainAdListener starts nothing on show.
        fragment.lifecycleScope.launch(block = MapEntryShowCoroutine(fragment))
    }

    override fun onFailure(adError: AdError) {
        Analytics.logFailure(
            AdKeyBuilder.build(
                "map_entry_",
                tag,
                "_internal_failure"
            )
        )
    }

    /**
     * None of the close details, such as slotId, price or requestId, reach Analytics; only the
     * tag-based close key is logged.
     */
    override fun onClose(
        uuid: String, slotId: Int, platformId: Int,
        adId: String, price: Long, adActivityTime: Long, requestId: String
    ) {
        Analytics.logClose(
            AdKeyBuilder.build(
                "map_entry_",
                tag,
                "_internal_close"
            )
        )
    }
}
