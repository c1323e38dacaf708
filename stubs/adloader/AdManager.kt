// Stand-in for the ad SDK's "adloader" manager: loads always succeed, reported to every onAdLoaded on
// the main looper once the call has returned.
package adloader

import adbase.StandInAd
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

interface AdLoadListener {
    fun onAdLoaded(adFlyweight: ad.AdFlyweight) {}
    fun onAdLoaded(adHandle: adhandle.AdHandle) {}
    fun onAdLoaded(adFlyweight: adcore.AdFlyweight) {}
    fun onAdLoadFailed() {}
    fun onAdFailed() {}
}

object AdManager {
    fun getInstance() = this
    fun get() = this
    fun preloadAd(slotId: Int) = Unit
    fun preload(slotId: Int) = Unit
    fun showAd(slotId: Int) = Unit

    fun loadAd(slotId: Int, listener: AdLoadListener, scope: CoroutineScope) {
        scope.launch(Dispatchers.Main) {
            listener.onAdLoaded(StandInAd(slotId) as ad.AdFlyweight)
            listener.onAdLoaded(StandInAd(slotId) as adhandle.AdHandle)
            listener.onAdLoaded(StandInAd(slotId) as adcore.AdFlyweight)
        }
    }
}
