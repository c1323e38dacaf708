package channel

import android.content.pm.PackageManager
import utils.ContextGetter

/** The store the app was built for, written into the manifest's meta-data "CHANNEL" ("" when there is none). */
object ChannelUtil {
    fun getChannel(): String = ContextGetter.get().let {
        it.packageManager.getApplicationInfo(it.packageName, PackageManager.GET_META_DATA).metaData?.getString("CHANNEL").orEmpty()
    }
}
