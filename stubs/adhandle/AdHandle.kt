// Stand-in for the ad SDK's "adhandle" types: the ad handle and its listener.
package adhandle

import android.app.Activity
import android.view.View

interface AdHandle {
    fun show(activity: Activity, container: View, listener: AdListener)
}

interface AdListener {
    fun onAdShow()
    fun onAdClick()
    fun onAdClose(uuid: String, slotId: Int, platformId: Int, adId: String, price: Long, adActivityTime: Long, requestId: String)
    fun onAdLoadError(adError: adcommon.AdError)
}
