/*
 * Stand-in for a media picker library: an activity's picker and a pick's model. forResult() hands
 * the pick to PictureSelectionConfig's engine and reports the picked image, or the cancel.
 */
package mediapicker

import androidx.activity.ComponentActivity
import com.luck.picture.lib.config.PictureSelectionConfig
import com.luck.picture.lib.entity.LocalMedia
import engine.PickerImageEngine
import pickercallback.OnResultCallbackListener

class MediaPicker private constructor(val activity: ComponentActivity) {
    companion object {
        fun create(activity: ComponentActivity) = MediaPicker(activity)
    }
}

class MediaPickerModel(private val picker: MediaPicker, @Suppress("UNUSED_PARAMETER") chooseMode: Int) {
    val config = PictureSelectionConfig()

    /** Only one image is picked at a time here. */
    fun setMaxCount(@Suppress("UNUSED_PARAMETER") count: Int) = this

    fun setMaxSelectNum(count: Int) = setMaxCount(count)

    fun <T : LocalMedia?> forResult(listener: OnResultCallbackListener<T>) {
        val engine = PictureSelectionConfig.Bv9vvv61Bv ?: PickerImageEngine()
        engine.pick(picker.activity) { uri ->
            @Suppress("UNCHECKED_CAST")
            if (uri == null) listener.onCancel() else listener.onResult(arrayListOf(LocalMedia(uri.toString()) as T))
        }
    }
}
