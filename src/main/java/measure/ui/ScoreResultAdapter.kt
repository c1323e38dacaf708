/*
 * Binds score-result rows by loading each result's image file with Coil into a rounded-corner
 * image view, and passes a tap on the row container to the item click listener with that result.
 * Rows are inflated with the adapter's own context rather than the parent's.
 */
package measure.ui

import coil.Coil
import coil.request.ImageRequest
import coil.transform.RoundedCornersTransformation
import base.BaseBindingAdapter
import util.ViewUtils
import databinding.ScoreResultBinding
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bw.ui_measure.data.ScoreResult

class ScoreResultAdapter(
    context: Context
) : BaseBindingAdapter<ScoreResult, ScoreResultBinding>(context) {

    override fun bindItem(viewBinding: ScoreResultBinding, position: Int) {
        val item = mDataList[position]
        viewBinding.run {
            rcImage.run {
                val filePath = item.filePath
                // Inside rcImage.run, context resolves to the image view's context, so the loader
                // and the builder are created from the view.
                val imageLoader = Coil.imageLoader(context)
                val builder = ImageRequest.Builder(context)
                builder.data(filePath)
                // target returns the same builder, so request stays a builder until build() is
                // called when the request is enqueued.
                val request = builder.target(this)
                // corner radius is measured with the adapter's context
                val radius = ViewUtils.dpToPx(15f, this@ScoreResultAdapter.context)
                request.transformations(RoundedCornersTransformation(radius, radius, radius, radius))
                request.crossfade(true)
                // The image loads asynchronously and fades in once the request completes.
                imageLoader.enqueue(request.build())
            }
            if (itemClickListener != null) {
                container.setOnClickListener {
                    onItemClick(item, it)
                }
            }
        }
    }

    private fun onItemClick(
        data: ScoreResult,
        view: View
    ) {
        itemClickListener?.onItemClick(data)
    }

    override fun createViewBinding(parent: ViewGroup, viewType: Int): ScoreResultBinding {
        return ScoreResultBinding.inflate(
            LayoutInflater.from(context),
            parent,
            false
        )
    }
}
