/*
 * Shows each tour's name in a row. A tap on the row reports that item to the adapter's item click
 * listener, if one is set; with none set, the tap does nothing.
 */
package museum

import base.BaseBindingAdapter
import databinding.ItemTourBinding
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

class TourAdapter(context: Context) : BaseBindingAdapter<TourItem, ItemTourBinding>(context) {

    override fun bindItem(viewBinding: ItemTourBinding, position: Int) {
        val item = mDataList[position]
        viewBinding.tourName.text = item.name
        viewBinding.root.setOnClickListener { itemClickListener?.onItemClick(item) }
    }

    override fun createViewBinding(parent: ViewGroup, viewType: Int): ItemTourBinding =
        ItemTourBinding.inflate(LayoutInflater.from(context), parent, false)
}
