package util

import Be1e129Beee.ThreeStringAppender

/** Builds an ad event's key from its three parts, e.g. "font_magnifier_fragment_" + "novice" + "_internal_show". */
object AdKeyBuilder {
    fun build(prefix: String, part: String, suffix: String): String =
        ThreeStringAppender.appendThree(StringBuilder(), prefix, part, suffix)
}
