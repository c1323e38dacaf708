package toast

import android.widget.Toast
import util.AppGlobals

object ToastUtils {
    fun showToast(text: String) {
        Toast.makeText(AppGlobals.context, text, Toast.LENGTH_SHORT).show()
    }

    fun showShort(text: String) = showToast(text)

    fun show(text: String) = showToast(text)
}
