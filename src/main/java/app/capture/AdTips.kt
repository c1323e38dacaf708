package app.capture

import F9eFeeee763.FadeHintDialog
import android.app.Activity
import app.garvalia.FadingTipDialog

/** The fading tip shown over an ad while it plays: what the user gets once it is over. */
object AdTips {
    fun showRewardTip(activity: Activity, title: String, message: String) = FadeHintDialog(activity, title, message).show()

    fun showOverlapTip(activity: Activity, title: String, message: String) = FadingTipDialog(activity, title, message).show()
}
