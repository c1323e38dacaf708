/*
 * Binds RouteResultCheck items into route rows showing the name, formatted distance and duration.
 * The checked flag is copied onto the selected state of the row and of each text view. A tap only
 * forwards the item to the inherited itemClickListener and does not change checked, so the caller
 * must update the flags and rebind.
 */
package ZalsaRix

import base.BaseBindingAdapter

import model.FormatUtils

import databinding.ItemRouteSelectBinding

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

class RouteSelectAdapter(context: Context) : BaseBindingAdapter<RouteResultCheck, ItemRouteSelectBinding>(context) {
    override fun bindItem(viewBinding: ItemRouteSelectBinding, position: Int) {
        val data = mDataList[position]
        viewBinding.titleText.text = data.routeResult.name
        viewBinding.distanceText.text = FormatUtils.formatDistance(data.routeResult.distance)
        viewBinding.durationText.text = FormatUtils.formatDuration(data.routeResult.duration)
        viewBinding.root.isSelected = data.checked
        viewBinding.distanceText.isSelected = data.checked
        viewBinding.titleText.isSelected = data.checked
        viewBinding.durationText.isSelected = data.checked
        // Set again on each bind, so a recycled row reports the item it currently shows.
        viewBinding.root.setOnClickListener { onItemClick(data) }
    }

    private fun onItemClick(data: RouteResultCheck) {
        itemClickListener?.onItemClick(data)
    }

    override fun createViewBinding(parent: ViewGroup, viewType: Int): ItemRouteSelectBinding {
        // attachToRoot is false because the list attaches the row itself.
        return ItemRouteSelectBinding.inflate(LayoutInflater.from(context), parent, false)
    }
}
