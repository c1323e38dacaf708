package com.b.w.mobile.ui.core

import android.content.pm.PackageManager
import utils.ContextGetter

/** The build's flavour, written into the manifest's meta-data "FLAVOR" ("" when there is none). */
object FlavorConfig {
    fun getFlavor(): String = ContextGetter.get().let {
        it.packageManager.getApplicationInfo(it.packageName, PackageManager.GET_META_DATA).metaData?.getString("FLAVOR").orEmpty()
    }
}
