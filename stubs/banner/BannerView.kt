// Stand-in for the ad SDK's banner view: an empty frame; pause and resume have nothing to do.
package banner

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class BannerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {
    fun pause() = Unit
    fun resume() = Unit
}
