package util

import F9eFeeee763.CheckPermissionDialog
import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import log.Logger
import toast.ToastUtils

typealias PermissionChecker = PermissionUtil

/** The app's runtime permissions: checks, requests, and the way to the settings when refused. */
object PermissionUtil {
    fun hasCameraPermission(context: Context) = granted(context, Manifest.permission.CAMERA)

    fun hasCamera(context: Context) = hasCameraPermission(context)

    fun hasStoragePermission(context: Context) = granted(context, Manifest.permission.READ_EXTERNAL_STORAGE)

    private fun granted(context: Context, permission: String) =
        ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED

    fun request(activity: Activity, permission: String, requestCode: Int) {
        ActivityCompat.requestPermissions(activity, arrayOf(permission), requestCode)
    }

    /** Below Android 6 permissions are granted at install, and none can be asked for. */
    fun needsRuntimePermission() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M

    fun shouldShowRationale(activity: FragmentActivity) =
        ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.CAMERA)

    /** Offers the app's settings page, where the refused permission can still be granted. */
    fun showGoSettingsDialog(context: Context, @Suppress("UNUSED_PARAMETER") name: String) {
        CheckPermissionDialog().show((context as FragmentActivity).supportFragmentManager, "check_permission_dialog")
    }

    fun onPermissionDenied() = ToastUtils.showToast("没有权限，无法使用该功能")

    /** Reads the storage access again once the user has answered its request. */
    fun updateSD() = Logger.d("storage readable: " + hasStoragePermission(AppGlobals.context!!))
}
