// Stand-in for the ad SDK's ad objects and its "adbase" error: one ad serves every kind; a show adds
// no view and reports shown (logged under the tag "StandInAd"), then closed.
package adbase

import android.app.Activity
import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import java.util.UUID

class AdError(val code: Int, val message: String)

class StandInAd(private val slotId: Int) : ad.AdFlyweight, adcore.AdFlyweight, adsdk.AdFlyweight,
    adshow.AdFlyweight, adhandle.AdHandle, adapi.CloseableAd, adcore.CloseableAd {
    private val requestId = UUID.randomUUID().toString()
    private var pendingClose: (() -> Unit)? = null

    /** Reports the close of a shown ad once; on an ad not showing it does nothing. */
    override fun close() {
        val report = pendingClose ?: return
        pendingClose = null
        report()
    }

    private fun present(onShow: () -> Unit, onClose: (String, Int, Int, String, Long, Long, String) -> Unit) {
        val shownAt = System.currentTimeMillis()
        // In this stub platformId and price are always 0, and adActivityTime carries the time the
        // ad was shown.
        pendingClose = { onClose(UUID.randomUUID().toString(), slotId, 0, "standin-$slotId", 0L, shownAt, requestId) }
        Log.i("StandInAd", "shown: slot $slotId")
        onShow()
        // The close is reported before show returns, so a later close() from the caller finds
        // nothing pending and reports nothing.
        close()
    }

    override fun show(activity: Activity, container: View, listener: ad.AdShowListener) =
        present(listener::onAdShown, listener::onAdClosed)

    override fun show(activity: Activity, container: View, listener: ad.OverlapAdListener) =
        present(listener::onOverlapAdShow, listener::onOverlapAdClose)

    override fun show(activity: Activity, container: View, listener: adapi.AdEventListener) =
        present(listener::onShow, listener::onClose)

    override fun showAd(activity: FragmentActivity, container: ViewGroup, listener: adapi.AdEventListener) =
        show(activity, container, listener)

    override fun show(activity: Activity, container: View, listener: adcore.AdCallback) =
        present(listener::onAdShow, listener::onAdClose)

    override fun show(activity: Activity, container: View, listener: adsdk.AdEventListener) =
        present(listener::onAdShow, listener::onAdClose)

    override fun show(activity: Activity, container: View, listener: adshow.AdShowListener) =
        present(listener::onAdShow, listener::onAdClose)

    override fun show(activity: Activity, container: View, listener: adshow.AdCallback) =
        present(listener::onAdShow, listener::onAdClose)

    override fun show(activity: Activity, container: View, listener: adhandle.AdListener) =
        present(listener::onAdShow, listener::onAdClose)
}
