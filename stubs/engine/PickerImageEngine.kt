/* Stand-in for a media picker's engine: picks one image through the system's picker. */
package engine

import android.net.Uri
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import com.luck.picture.lib.engine.ImageEngine

typealias ImageLoadEngine = PickerImageEngine

class PickerImageEngine : ImageEngine {
    override fun pick(activity: ComponentActivity, onPicked: (Uri?) -> Unit) {
        var launcher: ActivityResultLauncher<String>? = null
        launcher = activity.activityResultRegistry.register(
            "media_pick_" + System.nanoTime(), ActivityResultContracts.GetContent()
        ) { uri ->
            launcher?.unregister()
            onPicked(uri)
        }
        launcher.launch("image/*")
    }
}
