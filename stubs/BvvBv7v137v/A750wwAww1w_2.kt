/* Stand-in for an image-loading library's request builder: hands its settings on to Coil's ImageRequest.Builder. */
package BvvBv7v137v

import android.content.Context
import android.widget.ImageView
import coil.request.ImageRequest
import coil.transform.Transformation

class A750wwAww1w_2 {
    class A0ww611Awww_2(context: Context) {
        private val builder = ImageRequest.Builder(context)

        var A1A693eeeee_4: Int = 0
            set(value) {
                field = value
                builder.data(value)
            }

        fun Be1e129Beee(view: ImageView) = apply { builder.target(view) }

        fun Bfff3Bff961(transform: Transformation) = apply { builder.transformations(transform) }

        fun A750wwAww1w(enable: Boolean) = apply { builder.crossfade(enable) }

        fun A49jjAjj9j() = builder.build()
    }
}
