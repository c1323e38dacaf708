package app.capture

import android.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import app.dialog.InaccurateDialog
import com.bw.ui_measure.data.MsResult

/** Shows a height and distance measurement. */
object ResultRouter {
    /**
     * Its figures; when the two sightings give no distance ahead (the first was not below the horizon) or a
     * height below the ground, the hint that the measurement was not accurate instead.
     */
    fun openResult(activity: FragmentActivity, result: MsResult) {
        if (result.distance > 0 && result.distance.isFinite() && result.height >= 0) {
            AlertDialog.Builder(activity).setTitle("测量结果").setMessage(result.toString())
                .setPositiveButton("确定", null).show()
        } else {
            InaccurateDialog().showDialog(activity.supportFragmentManager)
        }
    }
}
