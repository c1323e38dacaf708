package com.app.mobile.ui.map

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/** Run while the map's internal ad shows: five seconds in, the overlap ad (slot 1024, preloaded by that ad) loads. */
class MapEntryShowCoroutine(private val fragment: MapEntryFragment) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        delay(5000L)
        fragment.loadOverlapAd()
    }
}
