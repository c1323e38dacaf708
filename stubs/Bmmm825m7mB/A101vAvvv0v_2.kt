/* Stand-in for an image-loading library's loader (see imageloader.ImageLoaders). */
package Bmmm825m7mB

import android.content.Context
import imageloader.ImageLoader
import imageloader.ImageLoaders
import request.LoadRequest

class A101vAvvv0v_2(private val loader: ImageLoader) {
    fun A1A693eeeee(request: LoadRequest) = loader.enqueue(request)

    companion object {
        fun A1A693eeeee(context: Context) = A101vAvvv0v_2(ImageLoaders.get(context))
    }
}
