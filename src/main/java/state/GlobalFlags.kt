/*
 * Process-wide flags. adShowing and isOverlapAdShowing both read and write the one field
 * overlapAdShowing.
 */
package state

object GlobalFlags {
    var adClicked = false
    var overlapAdShowing = false
    var adShowing by ::overlapAdShowing
    @set:JvmName("setIsOverlapAdShowing")
    var isOverlapAdShowing by ::overlapAdShowing
    var pendingFontChange = false
    var magnifierNoviceSeen = false
}
