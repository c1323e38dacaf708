package web

import android.content.Intent
import android.net.Uri
import androidx.fragment.app.FragmentActivity

object WebLauncher {
    /** Opens the page in the browser. */
    fun open(activity: FragmentActivity, url: String) {
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }
}
