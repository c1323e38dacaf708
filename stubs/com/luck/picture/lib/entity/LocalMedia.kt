/* Stand-in for a media picker library's picked item: the content URI of a picked image, as text. */
package com.luck.picture.lib.entity

class LocalMedia(private val path: String) {
    fun A5111vvvvvA(): String = path
}
