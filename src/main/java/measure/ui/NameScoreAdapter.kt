/*
 * Keeps its own list of name-score entries and hands each one to a NameScoreViewHolder inflated
 * from the name score item layout.
 */
package measure.ui

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bw.ui_measure.R
import com.bw.ui_measure.data.NameScore

class NameScoreAdapter : RecyclerView.Adapter<NameScoreViewHolder>() {

    private val items = ArrayList<NameScore>()

    /**
     * New entries are added after the existing ones, with duplicates kept, and then every row is
     * redrawn; an empty list still triggers a full refresh.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun addItems(d: List<NameScore>) {
        items.addAll(d)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: NameScoreViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NameScoreViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_name_score, parent, false)
        return NameScoreViewHolder(view)
    }

    override fun getItemCount() = items.size
}
