/*
 * Sets up app-wide state before any activity runs (the global context, the preferences and the
 * activity tracker) and gives CameraX its Camera2 configuration.
 */
package com.b.w.mobile

import android.app.Application
import androidx.camera.camera2.Camera2Config
import androidx.camera.core.CameraXConfig
import base.ActivityTracker
import prefs.Prefs
import util.AppGlobals

class MobileApplication : Application(), CameraXConfig.Provider {
    override fun onCreate() {
        super.onCreate()
        AppGlobals.context = this
        Prefs.init(this)
        registerActivityLifecycleCallbacks(ActivityTracker)
    }

    override fun getCameraXConfig(): CameraXConfig = Camera2Config.defaultConfig()
}
