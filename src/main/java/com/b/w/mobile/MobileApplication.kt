package com.b.w.mobile

import android.app.Application
import prefs.Prefs

class MobileApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        Prefs.init(this)
    }
}
