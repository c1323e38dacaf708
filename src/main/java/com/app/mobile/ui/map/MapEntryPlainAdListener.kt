/*
 * Logs click, show, failure and close events of a map-entry ad to Analytics and does nothing else.
 * Each key comes from the "map_entry_" prefix, the tag and an event suffix.
 */
package com.app.mobile.ui.map

import adkey.AdKeyBuilder
import adbase.AdError
import adapi.AdEventListener
import analytics.Analytics

/**
 * AdKeyBuilder.build gets the same arguments here as in MapEntryAdListener, so with equal tags
 * both listeners report under the same keys.
 */
class MapEntryPlainAdListener(private val fragment: MapEntryFragment, private val tag: String) :
    AdEventListener {
    override fun onClick() {
        Analytics.logClick(
            AdKeyBuilder.build(
                "map_entry_", tag,
                "_internal_click"
            )
        )
    }

    override fun onShow() {
        Analytics.logShow(
            AdKeyBuilder.build(
                "map_entry_", tag,
                "_internal_show"
            )
        )
    }

    override fun onFailure(adError: AdError) {
        Analytics.logFailure(
            AdKeyBuilder.build(
                "map_entry_", tag,
                "_internal_failure"
            )
        )
    }

    /**
     * The close details are ignored, and only the close event is counted.
     */
    override fun onClose(
        uuid: String, slotId: Int, platformId: Int, adId: String,
        price: Long, adActivityTime: Long, requestId: String
    ) {
        Analytics.logClose(
            AdKeyBuilder.build(
                "map_entry_", tag,
                "_internal_close"
            )
        )
    }
}
