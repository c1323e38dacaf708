// Stand-in for the ad SDK's "ad" API: loads always succeed, answered on the main looper once the call
// has returned; a show reports shown then closed.
package ad

import adbase.StandInAd
import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

interface AdFlyweight : adapi.AdFlyweight {
    fun show(activity: Activity, container: View, listener: AdShowListener)
    fun show(activity: Activity, container: View, listener: OverlapAdListener)
    fun showAd(activity: FragmentActivity, container: ViewGroup, listener: adapi.AdEventListener)
}

interface AdShowListener {
    fun onAdClicked()
    fun onAdShown()
    fun onAdFailed(adError: adcore.AdError)
    fun onAdClosed(uuid: String, slotId: Int, platformId: Int, adId: String, price: Long, adActivityTime: Long, requestId: String)
}

interface OverlapAdListener {
    fun onOverlapAdClick()
    fun onOverlapAdShow()
    fun onOverlapAdError(adError: aderror.AdError)
    fun onOverlapAdClose(uuid: String, slotId: Int, platformId: Int, adId: String, price: Long, adActivityTime: Long, requestId: String)
}

interface AdLoadListener {
    fun onLoaded(adFlyweight: adshow.AdFlyweight)
    fun onFailed()
}

object AdManager {
    fun getInstance() = this
    /**
     * Does nothing in this stub; each loadAd call makes a new ad for its slot.
     */
    fun preloadAd(slotId: Int, width: Int = 0) = Unit

    fun loadAd(slotId: Int, scope: CoroutineScope, listener: AdLoadListener) {
        scope.launch(Dispatchers.Main) { listener.onLoaded(StandInAd(slotId)) }
    }
}
