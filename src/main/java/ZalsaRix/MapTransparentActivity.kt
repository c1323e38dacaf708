/*
 * Shows a transparent screen whose only job is to load an ad for slot 1023 and show it over the
 * root view; the ad callbacks decide when the screen closes. The load is tied to lifecycleScope.
 * Each outcome logs an analytics event named from the placement key. Load failure, show failure
 * and close all clear GlobalFlags.adClicked and finish the activity, so the screen ends only
 * through these callbacks. A successful load also clears the "map_first_entry" preference and
 * preloads slot 1023 before showing, and onDestroy resets TransparentPageState.started.
 */
package ZalsaRix

import ad.AdShowListener
import ad.AdFlyweight

import adcore.AdError

import adloader.AdLoadListener
import adloader.AdManager

import base.BaseViewModel
import base.BindingActivity

import analytics.Analytics

import state.GlobalFlags
import ValsaVex.TransparentPageState

import ui.WindowHelper

import databinding.ActivityMapTransparentBinding

import prefs.Preferences

import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.lifecycleScope

class MapTransparentActivity : BindingActivity<ActivityMapTransparentBinding, BaseViewModel>() {
    /**
     * Read lazily from the launching intent on first use; falls back to 1 when the "type" extra is
     * absent.
     */
    private val typeLazy = lazy { intent.getIntExtra("type", 1) }
    private val bindingLazy = lazy { ActivityMapTransparentBinding.inflate(layoutInflater) }
    private val viewModelLazy = ViewModelLazy(BaseViewModel::class, { viewModelStore }, { defaultViewModelProviderFactory }, { defaultViewModelCreationExtras })

    private fun getType() = typeLazy.value

    override val pageName: String get() = getPlacementKey()

    fun getPlacementKey(): String {
        // For example, type 2 gives "MapTransparentActivity_2". The same key serves as pageName
        // and as the prefix of every analytics event logged here.
        return "MapTransparentActivity_${getType()}"
    }

    override val viewModel: BaseViewModel get() {
        return viewModelLazy.value
    }

    override val binding get() = bindingLazy.value

    override fun initView() {
        WindowHelper.setTransparentStatusBar(this, true)

        AdManager.getInstance().loadAd(1023, listener = object :
            AdLoadListener {
            override fun onAdLoadFailed() {
                Analytics.logAdLoad(getPlacementKey() + "_default_internal_failed")
                // Reset so the shared flag does not keep a value from an earlier ad when this one
                // never loads.
                GlobalFlags.adClicked = false
                finish()
            }

            override fun onAdLoaded(adFlyweight: AdFlyweight) {
                Analytics.logAdLoad(getPlacementKey() + "_default_internal_fallout")

                // Written only after a successful load, so a failed load leaves the preference
                // unchanged.
                Preferences.getInstance().putBoolean("map_first_entry", false)
                // Requests another ad for the same slot before this one is shown.
                AdManager.getInstance().preloadAd(1023)
                adFlyweight.show(
                    this@MapTransparentActivity,
                    binding.root,
                    object : AdShowListener {
                        override fun onAdClicked() {
                            Analytics.logAdClick(getPlacementKey() + "_default_internal_click")
                            // Set only here. The close and failure callbacks set it back to false,
                            // so it stays true only from a click until the ad ends.
                            GlobalFlags.adClicked = true
                        }

                        override fun onAdShown() {
                            Analytics.logAdShow(getPlacementKey() + "_default_internal_show")
                        }

                        override fun onAdFailed(adError: AdError) {
                            Analytics.logAdShowFailure(getPlacementKey() + "_default_internal_failure")
                            GlobalFlags.adClicked = false
                            finish()
                        }

                        override fun onAdClosed(
                            uuid: String,
                            slotId: Int,
                            platformId: Int,
                            adId: String,
                            price: Long,
                            adActivityTime: Long,
                            requestId: String
                        ) {
                            Analytics.logAdClose(getPlacementKey() + "_default_internal_close")
                            GlobalFlags.adClicked = false

                            finish()
                        }
                    })


            }
        }, scope = lifecycleScope)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cleared on every destroy, whichever callback finished the activity.
        TransparentPageState.started = false
    }

    // Back navigation is ignored while this screen is shown
    override fun onBackPressed() {

    }
}
