package common

import android.content.pm.ApplicationInfo
import utils.ContextGetter

/** A debuggable build: it shows no ads. */
object DebugMode {
    fun isEnabled() = ContextGetter.get().applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
}
