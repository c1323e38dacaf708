package state

object GlobalFlags {
    var adClicked = false
    var overlapAdShowing = false
    var pendingFontChange = false
}
