/*
 * A mutable menu entry holding display text, a drawable id and a numeric type, printed by toString
 * under the label MsOptions.
 */
package app.recognition

import com.bw.ui_measure.R

data class RecognitionOption(
    var title: String = "",
    var subTitle: String = "",
    var icon: Int = R.drawable.Arr3372rrrA,
    var type: Int = 0,
) {
    override fun toString(): String =
        "MsOptions(title=$title, subTitle=$subTitle, icon=$icon, type=$type)"
}
