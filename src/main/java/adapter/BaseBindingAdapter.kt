/*
 * Lets subclasses make a row in createBinding() and fill it from its item, not its position.
 */
package adapter

import android.content.Context
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding

/** base.BaseBindingAdapter for rows that are filled from their item: createBinding() and bindView(). */
abstract class BaseBindingAdapter<T, VB : ViewBinding>(context: Context) : base.BaseBindingAdapter<T, VB>(context) {
    abstract fun createBinding(parent: ViewGroup, viewType: Int): VB

    abstract fun bindView(viewBinding: VB, data: T)

    override fun createViewBinding(parent: ViewGroup, viewType: Int) = createBinding(parent, viewType)

    /**
     * The position indexes mDataList, the list setData() last stored.
     */
    override fun bindItem(viewBinding: VB, position: Int) = bindView(viewBinding, mDataList[position])
}
