/*
 * Draws a row of recognition-type tabs, with the selected tab in yellow and the others in white,
 * and reports tab taps to the item click listener. The caller moves the highlight with
 * updateSelectedType.
 */
package measure.ui

import base.BaseBindingAdapter
import databinding.TypeItemBinding
import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.recognition.RecognitionOption

class TypeTabAdapter(
    context: Context
) : BaseBindingAdapter<RecognitionOption, TypeItemBinding>(context) {

    /**
     * This is the index in mDataList of the highlighted tab, and it starts at the first tab.
     */
    var selectedPosition = 0

    fun updateSelectedType(type: Int) {
        val preSelectPosition = selectedPosition
        // If no option has this type, indexOfFirst returns -1 and no row stays highlighted once
        // the old row rebinds.
        selectedPosition = mDataList.indexOfFirst { it.type == type }
        // Only the new row and the old row rebind. Moving from 0 to 2 turns row 2 yellow and row 0
        // white.
        notifyItemChanged(selectedPosition)
        notifyItemChanged(preSelectPosition)
    }

    override fun bindItem(viewBinding: TypeItemBinding, position: Int) {
        val item = mDataList[position]
        viewBinding.run {
            typeText.text = item.title
            if (selectedPosition == position) {
                typeText.setTextColor(Color.YELLOW)
            } else {
                typeText.setTextColor(Color.WHITE)
            }
            if (itemClickListener != null) {
                container.setOnClickListener {
                    onItemClick(item, it)
                }
            }
        }

    }

    private fun onItemClick(
        data: RecognitionOption,
        view: View
    ) {
        itemClickListener?.onItemClick(data)
    }

    override fun createViewBinding(parent: ViewGroup, viewType: Int): TypeItemBinding {
        return TypeItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
    }
}
