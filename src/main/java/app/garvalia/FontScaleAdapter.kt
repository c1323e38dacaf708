/*
 * Fills list rows that preview font scales. bindView sizes the sample text to a 13dp base times
 * the option's scale and shows the scale label. It styles the action button as in use or not from
 * the option's selected flag and forwards row clicks to itemClickListener. selectOption rewrites
 * the selected flags across mDataList and redraws every row.
 */
package app.garvalia

import adapter.BaseBindingAdapter

import databinding.FontScaleItemBinding

import util.DisplayUtils

import android.annotation.SuppressLint
import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.ViewGroup

import com.bw.ui_measure.R

/**
 * 字体实时预览适配器
 */
class FontScaleAdapter(context: Context) :
    BaseBindingAdapter<FontScaleModel.FontScaleOption, FontScaleItemBinding>(context) {

    override fun createBinding(parent: ViewGroup, viewType: Int): FontScaleItemBinding {
        return FontScaleItemBinding.inflate(LayoutInflater.from(context), parent, false)
    }

    @SuppressLint("SetTextI18n")
    override fun bindView(
        viewBinding: FontScaleItemBinding,
        data: FontScaleModel.FontScaleOption
    ) {
        // setTextSize below takes pixels, so the dp base is converted once here.
        val fontSize = DisplayUtils.dpToPx(context, 13f)
        // Exact float comparison against five fixed scales; any other scale leaves the text size
        // unchanged. For example, 1.2 gives 13dp × 1.2 = 15.6dp in pixels.
        if (data.scale == 0.9f) {
            viewBinding.sampleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize * 0.9f) // 更新文本大小
        } else if (data.scale == 1f) {
            viewBinding.sampleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize)
        } else if (data.scale == 1.2f) {
            viewBinding.sampleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize * 1.2f)
        } else if (data.scale == 1.4f) {
            viewBinding.sampleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize * 1.4f)
        } else if (data.scale == 1.6f) {
            viewBinding.sampleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize * 1.6f)
        }
        // Uses Float.toString, so 1f shows as "1.0倍".
        viewBinding.scaleLabel.text = "${data.scale}倍" // 更新缩放标签

        if (data.selected) {
            viewBinding.actionButton.background =
                context.resources.getDrawable(R.drawable.bg_font_scale_in_use)
            viewBinding.actionButton.text = "使用中"
        } else {
            viewBinding.actionButton.background =
                context.resources.getDrawable(R.drawable.bg_font_scale_use)
            viewBinding.actionButton.text = "使用"
        }


        // Reassigned on each bind, so a recycled row reports its current option.
        viewBinding.root.setOnClickListener {
            itemClickListener?.onItemClick(data)
            // 触发回调
        }

    }

    /** Marks the option as the scale in use (no row for null or false) and redraws the rows. */
    @SuppressLint("NotifyDataSetChanged")
    fun selectOption(option: FontScaleModel.FontScaleOption?, selected: Boolean) {
        // Compares by identity, so at most one row ends up selected.
        mDataList.forEach { it.selected = selected && it === option }
        notifyDataSetChanged()
    }

    /**
     * Divides by screen density; for example, 26px at density 2 gives 13dp.
     */
    fun pxToDp(context: Context, px: Float): Float {
        val density = context.resources.displayMetrics.density
        return px / density
    }
}
