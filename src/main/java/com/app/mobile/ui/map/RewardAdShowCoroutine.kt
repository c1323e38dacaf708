/*
 * Waits one second, then shows the ad in the fragment's activity and root view with a
 * RewardAdListener.
 */
package com.app.mobile.ui.map

import adapi.AdFlyweight
import kotlinx.coroutines.delay

suspend fun showRewardAd(fragment: MapEntryFragment, adFlyweight: AdFlyweight) {
    delay(1000L)
    adFlyweight.show(
        fragment.requireActivity(),
        fragment.binding.root,
        RewardAdListener(fragment)
    )
}
