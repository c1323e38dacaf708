package app.garvalia

import androidx.lifecycle.ViewModel

/** The font scales the magnifier offers; at most one is marked as the scale in use. */
class FontScaleModel : ViewModel() {
    class FontScaleOption(val scale: Float, var selected: Boolean = false)

    val options = listOf(0.9f, 1.0f, 1.2f, 1.4f, 1.6f).map { FontScaleOption(it) }

    /** The option of exactly this scale; null for a scale the list does not offer. */
    fun findOption(scale: Float) = options.firstOrNull { it.scale == scale }
}
