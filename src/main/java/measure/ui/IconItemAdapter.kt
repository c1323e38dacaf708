/*
 * Fills each recognition-option row with its icon, title and subtitle, and passes a tap on the row
 * container to the item click listener along with that row's option.
 */
package measure.ui

import base.BaseBindingAdapter
import databinding.IconItemBinding
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.recognition.RecognitionOption

class IconItemAdapter(
    context: Context
) : BaseBindingAdapter<RecognitionOption, IconItemBinding>(context) {

    override fun bindItem(viewBinding: IconItemBinding, position: Int) {
        val item = mDataList[position]
        viewBinding.run {
            iconView.setImageResource(item.icon)
            titleView.text = item.title
            subTitleView.text = item.subTitle
            // The listener is checked when the row is bound, so rows bound before a listener is
            // set get no click handler until they are bound again.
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

    override fun createViewBinding(parent: ViewGroup, viewType: Int): IconItemBinding {
        return IconItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
    }
}
