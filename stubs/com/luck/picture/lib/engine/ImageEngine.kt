/* Stand-in for a media picker library's engine type: what picks the images. */
package com.luck.picture.lib.engine

import android.net.Uri
import androidx.activity.ComponentActivity

interface ImageEngine {
    /** Lets the user pick an image and reports its URI, or null when nothing was picked. */
    fun pick(activity: ComponentActivity, onPicked: (Uri?) -> Unit)
}
