// Stand-in for the ad SDK's "adload" loaders: every slot is ready and loads always succeed,
// answered on the main looper once the call has returned.
package adload

import adbase.StandInAd
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

interface AdLoadListener {
    fun onAdLoaded(adFlyweight: ad.AdFlyweight) {}
    fun onAdLoaded(adFlyweight: adshow.AdFlyweight) {}
    fun onAdFailed() {}
    fun onAdIdle() {}
}

object AdLoader {
    fun getInstance() = this
    fun isReady(slotId: Int, width: Int, height: Int) = true
    fun preload(slotId: Int) = Unit

    fun load(slotId: Int, listener: AdLoadListener, scope: CoroutineScope) {
        scope.launch(Dispatchers.Main) { listener.onAdLoaded(StandInAd(slotId) as ad.AdFlyweight) }
    }
}

object AdManager {
    fun adHost() = this
    fun requestAd(slotId: Int, width: Int = 0) = Unit

    fun requestAdWithCallback(slotId: Int, listener: AdLoadListener, scope: CoroutineScope) {
        scope.launch(Dispatchers.Main) { listener.onAdLoaded(StandInAd(slotId) as adshow.AdFlyweight) }
    }
}
