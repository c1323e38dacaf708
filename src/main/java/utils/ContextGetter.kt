package utils

import android.content.Context
import util.AppGlobals

object ContextGetter {
    fun get(): Context = AppGlobals.context!!
}
