package base

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.viewbinding.ViewBinding

/**
 * A dialog whose content is its binding's root, getWidthRatio() of the screen wide; the dialog sets
 * up its views in setupViews(). A style of -1 keeps the platform's dialog style.
 */
abstract class BindingDialogFragment<VB : ViewBinding> : DialogFragment() {
    protected lateinit var binding: VB

    abstract fun getDialogTag(): String

    abstract fun createBinding(inflater: LayoutInflater, container: ViewGroup?): VB

    abstract fun setupViews()

    open fun getWidthRatio(): Float = 0.85f

    open fun getDialogStyle(): Int = STYLE_NO_TITLE

    open fun getDialogTheme(): Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (getDialogStyle() != -1) {
            setStyle(getDialogStyle(), maxOf(getDialogTheme(), 0))
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = createBinding(inflater, container)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }

    override fun onStart() {
        super.onStart()
        val width = (resources.displayMetrics.widthPixels * getWidthRatio()).toInt()
        dialog?.window?.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    fun setCanceledOnTouchOutside(cancel: Boolean) {
        dialog?.setCanceledOnTouchOutside(cancel)
    }

    /** With false, the back key neither closes the dialog nor reaches the page behind it. */
    fun changeBackButton(enabled: Boolean) {
        dialog?.setOnKeyListener { _, keyCode, _ -> !enabled && keyCode == KeyEvent.KEYCODE_BACK }
    }
}
