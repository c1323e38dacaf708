/*
 * Dialog that lets the user enter a height, saves it and passes it back to the caller. setupViews
 * starts a background image load into bgContent through the imported loader types and binds the
 * confirm button. handleConfirmClick checks the field text, stores it under the key "user_height"
 * through SpUtils, then calls onHeightConfirmed and dismisses. If the input fails the check, the
 * dialog stays open and shows no message.
 */
package app.dialog

import Bmmm825m7mB.A101vAvvv0v_2
import BvvBv7v137v.A750wwAww1w_2
import BxxxxB529x7.A1Ay707yyyy_2
import base.BindingDialogFragment
import util.ViewUtils
import storage.SpUtils
import databinding.DialogHeightEditBinding
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bw.ui_measure.R

class HeightEditDialog : BindingDialogFragment<DialogHeightEditBinding>() {

    var onHeightConfirmed: (String) -> Unit = {}

    override fun getDialogTag(): String {
        return "dialog_height_edit"
    }

    override fun setupViews() {
        // 加载带圆角的背景图
        val bgContent = binding.bgContent
        val imageLoader = A101vAvvv0v_2.A1A693eeeee(bgContent.context)
        val requestBuilder = A750wwAww1w_2.A0ww611Awww_2(bgContent.context)
        requestBuilder.A1A693eeeee_4 = R.drawable.bg_height_edit
        val targetBuilder = requestBuilder.Be1e129Beee(bgContent)
        // The same 15dp value, converted to pixels, is passed for all four corner arguments of
        // A1Ay707yyyy_2.
        val radius = ViewUtils.dpToPx(15f, requireContext())
        targetBuilder.Bfff3Bff961(A1Ay707yyyy_2(radius, radius, radius, radius))
        targetBuilder.A750wwAww1w(true)
        imageLoader.A1A693eeeee(targetBuilder.A49jjAjj9j())
        binding.btnConfirm.setOnClickListener(this::handleConfirmClick)
    }

    private fun handleConfirmClick(view: View) {
        val heightText = binding.etHeight.text ?: return
        if (heightText.toString().isNotEmpty()) {
            val heightValue = heightText.toString()
            // isDigitsOnly rejects signs, decimal points and spaces. For example, "170" is saved,
            // but "170.5" or "-5" leaves the dialog open.
            if (TextUtils.isDigitsOnly(heightValue)) {
                SpUtils.getInstance().putString("user_height", heightValue)
                onHeightConfirmed(heightValue)
                dismiss()
            }
        }
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): DialogHeightEditBinding {
        return DialogHeightEditBinding.inflate(inflater, container, false)
    }
}
