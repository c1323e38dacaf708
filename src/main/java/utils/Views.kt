package utils

import android.view.View
import util.ViewUtils

fun View.visible() = ViewUtils.visible(this)

fun View.gone() = ViewUtils.gone(this)
