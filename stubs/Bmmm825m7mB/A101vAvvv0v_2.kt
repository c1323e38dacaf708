/* Stand-in for an image-loading library's loader: hands the request on to Coil's ImageLoader. */
package Bmmm825m7mB

import android.content.Context
import coil.Coil
import coil.ImageLoader
import coil.request.ImageRequest

class A101vAvvv0v_2(private val loader: ImageLoader) {
    fun A1A693eeeee(request: ImageRequest) = loader.enqueue(request)

    companion object {
        fun A1A693eeeee(context: Context) = A101vAvvv0v_2(Coil.imageLoader(context))
    }
}
