/*
 * Fills each row from the adapter's data list with the category's icon and label. It also wires a
 * tap on the whole row to the item click listener.
 */
package feature

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import base.BaseBindingAdapter
import databinding.ItemPoiBinding

/** The map's place-type shortcuts: icon and label; a tap reports the type. */
class PoiAdapter(context: Context) : BaseBindingAdapter<PoiItem, ItemPoiBinding>(context) {
    override fun bindItem(viewBinding: ItemPoiBinding, position: Int) {
        val item = mDataList[position]
        viewBinding.poiIcon.setImageResource(item.icon)
        viewBinding.poiName.text = item.type
        // The listener is read at tap time, so one set after binding still gets the click; with
        // none set, a tap does nothing.
        viewBinding.root.setOnClickListener { itemClickListener?.onItemClick(item) }
    }

    override fun createViewBinding(parent: ViewGroup, viewType: Int) =
        ItemPoiBinding.inflate(LayoutInflater.from(context), parent, false)
}
