/* Stand-in for a media picker library's settings: the engine that picks, and one flag of a pick. */
package com.luck.picture.lib.config

import com.luck.picture.lib.engine.ImageEngine

class PictureSelectionConfig {
    var Ajjj7jj542A = true

    companion object {
        var Bv9vvv61Bv: ImageEngine? = null
    }
}
