/*
 * Shows one name-score row with the name, the score as a shortened percentage, and a query icon
 * that opens a similarity dialog.
 */
package measure.ui

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import app.dialog.SimilarityDialog
import com.bw.ui_measure.R
import com.bw.ui_measure.data.NameScore

class NameScoreViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    var nameView: TextView = itemView.findViewById(R.id.sr_name)
    var scoreView: TextView = itemView.findViewById(R.id.sr_percent)
    var queryIcon: ImageView = itemView.findViewById(R.id.sr_query)

    fun bind(ns: NameScore) {
        nameView.text = ns.text
        // A score of 0.8734 becomes 87.34 here, and the first four characters then show 87.3 on
        // screen.
        val num: String = (ns.score * 100).toString()
        // show at most the first four characters of the percentage
        scoreView.text = "相似度:" + num.take(4) + "%"
        queryIcon.setOnClickListener {
            showSimilarDialog()
        }
    }

    fun showSimilarDialog() {
        // The row's context must be an AppCompatActivity, otherwise this cast throws
        // ClassCastException before any dialog is shown.
        val activity = itemView.context as AppCompatActivity
        SimilarityDialog().show(activity.supportFragmentManager, "similar_desc")
    }
}
