/*
 * Stand-in for an image-loading library's loader: decodes a request's file or drawable, applies
 * its transformations and shows the result in the request's view.
 */
package imageloader

import android.content.Context
import android.graphics.BitmapFactory
import request.LoadRequest

object ImageLoaders {
    fun get(context: Context) = ImageLoader(context.applicationContext)
}

class ImageLoader(private val context: Context) {
    fun enqueue(request: LoadRequest) {
        var bitmap = when (val data = request.data) {
            is String -> BitmapFactory.decodeFile(data)
            is Int -> BitmapFactory.decodeResource(context.resources, data)
            else -> null
        } ?: return
        request.transformations.forEach { bitmap = it.transform(bitmap) }
        request.target.setImageBitmap(bitmap)
        if (request.crossfade) {
            request.target.alpha = 0f
            request.target.animate().alpha(1f).duration = 200
        }
    }
}
