// Stand-in for the ad SDK's "admanager" manager: ad and banner loads always succeed,
// answered on the main looper once the call has returned.
package admanager

import adbase.StandInAd
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

interface AdLoadListener {
    fun onAdLoaded(adFlyweight: adsdk.AdFlyweight)
    fun onAdFailed()
}

object AdManager {
    fun getInstance() = this
    fun preload(slotId: Int) = Unit

    fun loadAd(slotId: Int, listener: AdLoadListener, scope: CoroutineScope) {
        scope.launch(Dispatchers.Main) { listener.onAdLoaded(StandInAd(slotId)) }
    }

    fun loadBanner(slotId: Int, width: Int, height: Int, listener: AdLoadListener, scope: CoroutineScope) =
        loadAd(slotId, listener, scope)
}
