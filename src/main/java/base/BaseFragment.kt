/*
 * Inflates its binding in onCreateView() and calls initViews() once the view exists, so binding is
 * ready there.
 */
package base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding

/** A fragment whose view is its binding's root; the fragment sets up its views in initViews(). */
abstract class BaseFragment<VB : ViewBinding> : Fragment() {
    /**
     * Reading it before onCreateView() throws UninitializedPropertyAccessException.
     */
    lateinit var binding: VB
        private set

    abstract fun getPageName(): String

    abstract fun createBinding(inflater: LayoutInflater, container: ViewGroup?): VB

    abstract fun initViews()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = createBinding(inflater, container)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after the view is created, so initViews() can touch any view in the binding.
        initViews()
    }
}
