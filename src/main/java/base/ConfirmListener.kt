/*
 * Called on confirmation, with the activity to act in.
 */
package base

import androidx.fragment.app.FragmentActivity

interface ConfirmListener {
    fun onConfirm(activity: FragmentActivity)
}
