package feature

import android.content.Intent
import android.provider.Settings

/** Asks to switch the system's location service on, and opens its settings. */
class LocationServiceDialog : PromptDialog("定位服务未开启", "请开启系统定位服务，用于获取您当前位置", "去开启") {
    override fun getDialogTag() = "location_service_dialog"

    override fun onConfirm() = startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
}
