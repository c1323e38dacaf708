/*
 * Stand-in for an image-loading library's request: what to load (a file path or a drawable id),
 * the view it goes into, its transformations and whether it fades in.
 */
package request

import android.content.Context
import android.widget.ImageView
import transform.RoundedCornersTransform

class LoadRequest(
    val data: Any?,
    val target: ImageView,
    val transformations: List<RoundedCornersTransform>,
    val crossfade: Boolean
) {
    class Builder(@Suppress("UNUSED_PARAMETER") context: Context) {
        var data: Any? = null
        private var target: ImageView? = null
        private val transformations = ArrayList<RoundedCornersTransform>()
        private var crossfade = false

        fun target(view: ImageView) = apply { target = view }

        fun transformations(vararg transforms: RoundedCornersTransform) = apply { transformations.addAll(transforms) }

        fun crossfade(enable: Boolean) = apply { crossfade = enable }

        fun build() = LoadRequest(data, target!!, transformations.toList(), crossfade)
    }
}
