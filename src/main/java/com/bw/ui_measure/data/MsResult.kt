/*
 * Holds one height measurement's three angles, distance, user height and object height, passed
 * between components as a Parcelable.
 */
package com.bw.ui_measure.data

import android.os.Parcelable

import androidx.annotation.Keep

import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
data class MsResult(var upAngle: Float,var middleAngle : Float,var downAngle : Float,var distance: Float,var userHeight :Float,var height : Float): Parcelable {
    override fun toString(): String {
        // Labels are Chinese; middleAngle is not printed.
        return "物体高度：$height\n水平距离$distance\n身高$userHeight\n仰视$upAngle\n俯视$downAngle\n"
    }
}
