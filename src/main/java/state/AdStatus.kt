package state

import vip.VipManager

/**
 * The app's ads: whether they are shown at all (not to a VIP), where the next one stands (0 none, 1 loading,
 * 2 ready), and how many have been shown.
 */
object AdStatus {
    private var state = 0
    var shownCount = 0
        private set

    fun isAdFree() = VipManager.isVip()
    fun isAdEnabled() = !isAdFree()
    fun isOverlapBlocked() = isAdFree()

    fun isAdLoading() = state == 1
    fun isAdReady() = state == 2
    fun setState(value: Int) {
        state = value
    }
    fun reset() = setState(0)
    fun setAdState(value: Int) = setState(value)
    fun resetAdState() = reset()

    fun increase(count: Int) {
        shownCount += count
    }
}
