package base

import androidx.fragment.app.FragmentActivity

/** Told when a dialog's action goes ahead, with the activity it shows on. */
interface DialogClickListener {
    fun onShow(activity: FragmentActivity)
}
