/*
 * Dialog that displays the similarity layout and closes when its close button is tapped. It has no
 * callbacks, so closing it reports nothing back to the caller.
 */
package app.dialog

import base.BindingDialogFragment
import databinding.DialogSimilarityBinding
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

class SimilarityDialog : BindingDialogFragment<DialogSimilarityBinding>() {

    override fun getDialogTag(): String {
        return "dialog_similarity"
    }

    override fun setupViews() {
        // The handler ignores the clicked View and only dismisses.
        binding.btnClose.setOnClickListener(this::handleCloseClick)
    }

    private fun handleCloseClick(view: View) {
        dismiss()
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): DialogSimilarityBinding {
        return DialogSimilarityBinding.inflate(inflater, container, false)
    }
}
