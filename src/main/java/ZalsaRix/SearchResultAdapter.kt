/*
 * Binds SearchResult items into rows that show the name, address and distance from the current
 * location. Every match of the shared keyword in the name is coloured. Taps forward the item to
 * the inherited itemClickListener.
 */
package ZalsaRix

import base.BaseBindingAdapter

import model.SearchResult

import databinding.ItemSearchResultBinding

import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.ViewGroup

class SearchResultAdapter(context: Context) : BaseBindingAdapter<SearchResult, ItemSearchResultBinding>(context) {
    /**
     * Set by the caller before binding, and read on every bind to choose which parts of each name
     * to highlight.
     */
    var keyword = ""

    override fun bindItem(viewBinding: ItemSearchResultBinding, position: Int) {
        val data = mDataList[position]
        val name = data.name
        val spannableString = SpannableString(name)

        // A null or empty name skips highlighting, and the text is set without spans.
        if (name != null && name.isNotEmpty()) {
            // Highlight every case-insensitive occurrence of the search keyword, taken as plain text
            val pattern = "(?i)${Regex.escape(keyword.replace("\\", ""))}"
            val regex = Regex(pattern)
            val matchList = regex.findAll(name).toList()
            for (r in matchList) {
                // The end index is exclusive, so it is range.last + 1. For example, "Park" in
                // "City Park" matches 5..8 and colours 5 up to 9.
                spannableString.setSpan(ForegroundColorSpan(Color.parseColor("#4E85FF")), r.range.first, r.range.last + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }


        viewBinding.nameText.text = spannableString
        viewBinding.addressText.text = data.address
        // Distance from the current location to the result's coordinates, truncated to a whole
        // number and shown as metres.
        var distance =
            LocationHelper.getInstance().getDistanceCalculator().calculateDistance(LocationHelper.getInstance()
                .getCurrentLocation().latitude, LocationHelper.getInstance().getCurrentLocation().longitude, data.latitude, data.longitude)
                .toInt()
        // The cut-off is strictly above 1000. For example, 1500 shows "1.50km", while 1000 stays
        // "1000m".
        viewBinding.distanceText.text = if (distance > 1000) "%.2fkm".format(distance / 1000.0f) else "${distance}m"
        viewBinding.root.setOnClickListener { onItemClick(data) }
    }

    private fun onItemClick(data: SearchResult) {
        itemClickListener?.onItemClick(data)
    }

    override fun createViewBinding(parent: ViewGroup, viewType: Int): ItemSearchResultBinding {
        return ItemSearchResultBinding.inflate(LayoutInflater.from(context), parent, false)
    }
}
