/*
 * Handles events of the rewarded map-entry ad. Click, show and close are logged under fixed keys,
 * and a failure shows a toast. On close, the listener clears the "map_first_entry" preference and
 * opens MapTransparentActivity.
 */
package com.app.mobile.ui.map

import adbase.AdError
import adapi.AdEventListener
import analytics.Analytics
import ZalsaRix.MapTransparentActivity
import prefs.AppPreferences
import toast.ToastUtils
import android.content.Intent

class RewardAdListener(private val fragment: MapEntryFragment) : AdEventListener {

    override fun onClick() {
        Analytics.logClick("map_entry_reward_ad_click")
    }

    override fun onShow() {
        Analytics.logShow("map_entry_reward_ad_show")
    }

    override fun onFailure(adError: AdError) {
        // Nothing is sent to Analytics here, and the flag and activity are left alone.
        ToastUtils.showToast("加载广告失败")
    }

    override fun onClose(uuid: String, slotId: Int, platformId: Int, adId: String, price: Long, adActivityTime: Long, requestId: String) {
        Analytics.logClose("map_entry_reward_ad_close")
        // This flag is cleared only here, so a reward ad that fails leaves it as it was.
        AppPreferences.getInstance().setBoolean("map_first_entry", false)
        fragment.startActivity(Intent(fragment.requireActivity(), MapTransparentActivity::class.java))
    }
}
