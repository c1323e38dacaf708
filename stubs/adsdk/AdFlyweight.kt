// Stand-in for the ad SDK's "adsdk" types: the ad, its event listener and error.
package adsdk

import android.app.Activity
import android.view.View

class AdError(val code: Int, val message: String)

interface AdFlyweight {
    fun show(activity: Activity, container: View, listener: AdEventListener)
}

interface AdEventListener {
    fun onAdClose(uuid: String, slotId: Int, platformId: Int, adId: String, price: Long, adActivityTime: Long, requestId: String)
    fun onAdError(adError: aderror.AdError)
    fun onAdShow()
    fun onAdClick()
}
