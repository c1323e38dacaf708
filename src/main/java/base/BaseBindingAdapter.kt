/*
 * Rows' items live in mDataList, which setData() replaces as a whole. RecyclerView asks for a
 * holder wrapping the binding from createViewBinding(), then bindItem() fills that binding by
 * position.
 */
package base

import android.annotation.SuppressLint
import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

/** A list adapter whose rows are bindings: createViewBinding() makes a row, bindItem() fills it. */
abstract class BaseBindingAdapter<T, VB : ViewBinding>(val context: Context) :
    RecyclerView.Adapter<BaseBindingAdapter.BindingHolder<VB>>() {

    class BindingHolder<VB : ViewBinding>(val binding: VB) : RecyclerView.ViewHolder(binding.root)

    /**
     * Filled with a copy of the elements given to setData(), so later adds or removes on the
     * caller's list don't reach the adapter.
     */
    protected val mDataList = ArrayList<T>()

    var itemClickListener: ItemClickListener<T>? = null

    abstract fun createViewBinding(parent: ViewGroup, viewType: Int): VB

    abstract fun bindItem(viewBinding: VB, position: Int)

    @SuppressLint("NotifyDataSetChanged")
    fun setData(list: List<T>) {
        mDataList.clear()
        mDataList.addAll(list)
        // Redraws every row, since the whole list may have changed.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = BindingHolder(createViewBinding(parent, viewType))

    override fun onBindViewHolder(holder: BindingHolder<VB>, position: Int) = bindItem(holder.binding, position)

    override fun getItemCount() = mDataList.size
}
