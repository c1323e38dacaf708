package vip

import androidx.annotation.VisibleForTesting

/** The user's VIP purchase: nothing in the app grants it, so it answers not-VIP unless a test sets it. */
object VipManager {
    @VisibleForTesting
    var purchased = false

    fun isVip(): Boolean = purchased
}
