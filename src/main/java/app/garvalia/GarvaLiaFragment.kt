/*
 * Lets the user pick a font scale from a list and, around ads, hands the chosen scale to a success
 * dialog once the app may write system settings. The chosen value lives in fontScale and is read
 * only when a path finally reaches applyFontOrRequest, so the last click or dialog confirmation
 * wins. Non-novice clicks go through loadPermissionAd. Novice clicks go through the novice dialog,
 * then optionally showExtraAd, then loadAdAndMagnify. Without the write-settings permission, a
 * dialog leads to the system screen with request code 1030, whose result onActivityResult handles.
 * GlobalFlags.pendingFontChange links a showing ad in loadAdAndMagnify to onResume.
 */
package app.garvalia

import util.AdKeyBuilder
import adsdk.AdError
import adcore.AdCallback
import adcore.AdFlyweight
import adcore.CloseableAd
import adloader.AdLoadListener
import adloader.AdManager
import base.BaseFragment
import base.ConfirmListener
import base.ItemClickListener
import base.WriteSettingsFlags
import analytics.Analytics
import prefs.GlobalFlags
import ValsaVex.dismissMagnifierNovice
import ValsaVex.isMagnifierNovice
import screen.WindowHelper
import F9eFeeee763.RequestPermissionDialog
import F9eFeeee763.ScanAdLoadingDialog
import databinding.MagnifierBinding
import toast.Toasts
import com.b.w.mobile.ui.core.ExperimentConfig
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.RequiresApi
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class GarvaLiaFragment : BaseFragment<MagnifierBinding>() {
    override fun getPageName() = "font_magnifier_fragment"
    /**
     * Supplies the option list shown by the adapter and findOption, which maps a scale to one of
     * those options.
     */
    private val fontViewModel by viewModels<FontScaleModel>()
    /**
     * Lazy because requireActivity() only works once the fragment is attached; it is first touched
     * in initViews.
     */
    private val fontAdapter by lazy {
        FontScaleAdapter(requireActivity())
    }

    private val successDialog by lazy {
        FontUpdateSuccessDialog()
    }

    /**
     * One shared instance, shown and dismissed by both loadAdAndMagnify and loadPermissionAd under
     * the tag "ScanLoadingDialog".
     */
    private val loadingDialog by lazy {
        ScanAdLoadingDialog().apply {
            arguments = Bundle().apply {
                putString("load_name", "字号调整中...")
            }
        }
    }

    /**
     * Nullable, so every apply path wraps it in ?.let and silently does nothing when it is null.
     * It starts at 1.2f and is overwritten by item clicks and by the novice dialog's confirmation.
     */
    var fontScale: Float? = 1.2f


    /**
     * Once true, the 2 second timer in initViews no longer opens the novice dialog. Novice item
     * clicks then go straight to applyFontOrRequest.
     */
    private var noviceDialogShown = false
    /**
     * Evaluated once when the fragment is constructed, so a later dismissMagnifierNovice call does
     * not change the slot for this instance.
     */
    private var adSlotId = if (isMagnifierNovice) 1022 else 1020

    /**
     * Runs the novice timer and wires item clicks. Both branches depend on isMagnifierNovice at
     * the moment initViews runs.
     */
    override fun initViews() {
        // 调整标题栏的边距
        (binding.titleView.layoutParams as ConstraintLayout.LayoutParams).setMargins(
            0,
            (resources.getDimension(com.b.w.mobile.ui.core.R.dimen.title_margin_top) + WindowHelper.statusBarHeight(
                requireContext()
            )).toInt(),
            0,
            0
        )

        binding.recyclerView.adapter = fontAdapter
        fontAdapter.setData(fontViewModel.options)
        // Highlights the option matching the current system fontScale, so the list opens on the
        // setting that is already active.
        fontAdapter.selectOption(fontViewModel.findOption(resources.configuration.fontScale), true)
        if (isMagnifierNovice) {
            // The delay runs in lifecycleScope, so it is cancelled with the fragment's lifecycle.
            // After 2000 ms it opens the dialog only if neither a click nor onResume has already
            // set noviceDialogShown.
            lifecycleScope.launch {
                delay(2000)
                if (!noviceDialogShown) {
                    showNoviceDialog()
                }
            }
        }
        fontAdapter.itemClickListener = object : ItemClickListener<FontScaleModel.FontScaleOption> {
            // Needed because this path can reach canWriteSettings, which calls an API 23 method.
            @RequiresApi(Build.VERSION_CODES.M)
            override fun onItemClick(t: FontScaleModel.FontScaleOption) {
                // Stored before branching, so whichever path applies later (ad close, ad failure,
                // dialog confirm, permission result) uses this scale.
                fontScale = t.scale
                if (!isMagnifierNovice) {
                    // Passing true shows the loading dialog and also makes the ad's close and
                    // failure callbacks continue to applyFontOrRequest.
                    loadPermissionAd(true)
                } else {
                    // The first novice click opens the dialog, which sets the flag. Later clicks
                    // skip both the dialog and the ads and apply straight away.
                    if (!noviceDialogShown) {
                        showNoviceDialog()
                    } else {
                        applyFontOrRequest()
                    }
                }
            }

        }
    }

    /**
     * 加载并展示广告，广告关闭或失败后应用所选字号。
     */
    private fun loadAdAndMagnify(eventNamePart: String) {
        // Dismissed in both onAdLoaded and onAdLoadFailed, so the dialog never outlives the load
        // attempt.
        loadingDialog.show(requireActivity().supportFragmentManager, "ScanLoadingDialog")
        Analytics.logAdTrigger(AdKeyBuilder.build("font_magnifier_fragment_", eventNamePart, "_internal_ad_trigger"))
        // 调用广告管理类，获取广告信息。
        AdManager.getInstance().loadAd(adSlotId, listener = object : AdLoadListener {
            override fun onAdLoaded(adFlyweight: AdFlyweight) {
                loadingDialog.dismissAllowingStateLoss()
                Analytics.logEvent(
                    AdKeyBuilder.build(
                        "font_magnifier_fragment_",
                        eventNamePart,
                        "_internal_fallout"
                    )
                )
                // If the fragment is detached when the load finishes, no ad is shown and no apply
                // happens on this path.
                activity?.let {
                    AdManager.getInstance().showAd(1020)
                    adFlyweight.show(it, binding.root, object : AdCallback {
                        override fun onAdShow() {
                            Analytics.logShow(
                                AdKeyBuilder.build(
                                    "font_magnifier_fragment_", eventNamePart, "_internal_show"
                                )
                            )
                           // While the flag is true, the next onResume applies the font and clears
                           // the flag. onAdClose clears it too, so whichever runs first handles
                           // it.
                           GlobalFlags.pendingFontChange = true
                        }

                        override fun onAdFailed(adError: AdError) {
                            Analytics.logFailure(
                                AdKeyBuilder.build(
                                    "font_magnifier_fragment_", eventNamePart, "_internal_failure"
                                )
                            )
                            // A show failure still applies the chosen scale, so a broken ad does
                            // not block the font change.
                            applyFontOrRequest()
                            Toasts.show("加载广告失败")
                        }

                        override fun onAdClick() {
                            Analytics.logClick(
                                AdKeyBuilder.build(
                                    "font_magnifier_fragment_", eventNamePart, "_internal_click"
                                )
                            )
                        }

                        override fun onAdClose(
                            uuid: String,
                            slotId: Int,
                            platformId: Int,
                            adId: String,
                            price: Long,
                            adActivityTime: Long,
                            requestId: String
                        ) {
                            // 这里关闭广告播放后，一定要使用新字号。
                            Analytics.logClose(
                                AdKeyBuilder.build(
                                    "font_magnifier_fragment_", eventNamePart, "_internal_close"
                                )
                            )
                            // Cleared before applying, so a later onResume does not apply the same
                            // change a second time.
                            GlobalFlags.pendingFontChange = false
                            applyFontOrRequest()
                        }

                    })
                }
            }

            // A load failure falls through to applying the font, as a show failure does. The
            // loading dialog is dismissed after the permission check has run.
            override fun onAdLoadFailed() {
                Toasts.show("加载广告失败")
                applyFontOrRequest()
                loadingDialog.dismissAllowingStateLoss()
                Analytics.logEvent(
                    AdKeyBuilder.build(
                        "font_magnifier_fragment_",
                        eventNamePart,
                        "_internal_failed"
                    )
                )
            }
        }, scope = lifecycleScope)
    }

    /**
     * The adapter selection and the success dialog both use the given scale. successDialog is a
     * single lazy instance that is reused on every apply.
     */
    private fun applyFontSize(font: Float) {
        fontAdapter.selectOption(fontViewModel.findOption(font), true)
        successDialog.fontScale = font
        successDialog.show(requireActivity().supportFragmentManager, "FontUpdateSuccessDialog")
    }





    /**
     * Every flow ends here. With permission, it applies fontScale, or does nothing if that is
     * null. Without permission, it shows a dialog whose button calls requestWriteSettings.
     */
    private fun applyFontOrRequest() {
        if (canWriteSettings(requireActivity())) {
            fontScale?.let {
                applyFontSize(it)
            }
        } else {
            val dialog = RequestPermissionDialog.newInstance("使用放大字体功能需要获取允许修改系统设置权限")
            dialog.listener = object : RequestPermissionDialog.PermissionListener {
                override fun onClick() {
                    requestWriteSettings()
                }
            }
            dialog.show(requireActivity().supportFragmentManager, "RequestPermissionDialog")
        }
    }

    private fun openSettingsGuide() {
        startActivity(Intent(requireActivity(), GuideActivity::class.java))
    }

    /**
     * If permission is still missing, it opens the system write-settings screen for this package
     * with request code 1030, the code onActivityResult checks, and opens GuideActivity on top.
     * Otherwise it applies directly. Both branches call dismissMagnifierNovice.
     */
    private fun requestWriteSettings() {

        if (!canWriteSettings(requireActivity())) {
            val intent = Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS)
            intent.data = Uri.parse("package:${requireContext().packageName}")
            WriteSettingsFlags.requesting = false
            requireActivity().startActivityForResult(intent, 1030)
            dismissMagnifierNovice()
            openSettingsGuide()

        } else {
            applyFontOrRequest()
            dismissMagnifierNovice()
        }
    }

    /**
     * Settings.System.canWrite exists only from API 23 (M), hence the annotation.
     */
    @RequiresApi(Build.VERSION_CODES.M)
    private fun canWriteSettings(ctx: Context): Boolean {
        return Settings.System.canWrite(ctx)
    }

    /**
     * With true (an item click), it shows the loading dialog and applies the font after the ad
     * closes or fails. With false (called after a denied permission), it shows only the ad. Close
     * and failure then do not call applyFontOrRequest, so no new permission dialog follows the
     * denial.
     */
    private fun loadPermissionAd(needShowLoadingDialog: Boolean) {
        if (needShowLoadingDialog) {
            loadingDialog.show(requireActivity().supportFragmentManager, "ScanLoadingDialog")
        }
        // The slot is fixed at 1020 here, independent of adSlotId.
        AdManager.getInstance().loadAd(1020, listener = object : AdLoadListener {
            override fun onAdLoaded(adFlyweight: AdFlyweight) {
                if (needShowLoadingDialog) {
                    loadingDialog.dismissAllowingStateLoss()
                }
                Analytics.logEvent("font_magnifier_fragment_permission_internal_ad_load_success")
                adFlyweight.show(requireActivity(), binding.root, object : AdCallback {
                    override fun onAdShow() {
                        Analytics.logShow("font_magnifier_fragment_permission_internal_ad_load_show")
                    }

                    override fun onAdFailed(adError: AdError) {
                        Analytics.logEvent("font_magnifier_fragment_permission_internal_ad_load_failure")
                        if (needShowLoadingDialog) {
                            applyFontOrRequest()
                        }
                    }

                    override fun onAdClick() {
                        Analytics.logClick("font_magnifier_fragment_permission_internal_ad_load_click")
                    }

                    override fun onAdClose(
                        uuid: String,
                        slotId: Int,
                        platformId: Int,
                        adId: String,
                        price: Long,
                        adActivityTime: Long,
                        requestId: String
                    ) {
                        Analytics.logClose("font_magnifier_fragment_permission_internal_ad_load_close")
                        if (needShowLoadingDialog) {
                            applyFontOrRequest()
                        }
                    }
                })
            }

            // On load failure, the font is applied only in the item-click case. The analytics
            // event is logged either way.
            override fun onAdLoadFailed() {
                if (needShowLoadingDialog) {
                    loadingDialog.dismissAllowingStateLoss()
                    applyFontOrRequest()
                }
                Analytics.logEvent("font_magnifier_fragment_permission_internal_ad_load_failed")
            }
        }, scope = lifecycleScope)
    }

    /**
     * The flag is set before anything else, so the pending 2 s timer and later clicks cannot open
     * a second dialog. If fontScale is null, no dialog appears but the flag stays set.
     */
    private fun showNoviceDialog() {
        noviceDialogShown = true
        fontScale?.let {
            val dialog = MagnifierNoviceDialog.newInstance(it)
            dialog.onConfirmListener = object : ConfirmListener {
                override fun onConfirm(activity: FragmentActivity) {
                    // Takes the dialog's scale, which may differ from the seed passed to
                    // newInstance, before any ad runs.
                    fontScale = dialog.fontScale
                    // Only the "magnifier_c" experiment group sees an extra ad before the regular
                    // one. Every other group goes straight to loadAdAndMagnify.
                    if (ExperimentConfig.currentGroup() == "magnifier_c") {
                        showExtraAd()
                    } else {
                        loadAdAndMagnify("novice")
                    }

                }

            }
            dialog.show(requireActivity().supportFragmentManager, "MagnifierNoviceDialog")
        }
    }

    /**
     * Each outcome of this slot-1025 ad (load failure, show failure, close) ends in
     * loadAdAndMagnify("novice"), so the regular ad and the font apply always follow.
     */
    private fun showExtraAd() {
        AdManager.getInstance().loadAd(1025, listener = object : AdLoadListener {
            override fun onAdLoadFailed() {
                Analytics.logEvent("font_magnifier_fragment_extra_internal_failed")
                loadAdAndMagnify("novice")
            }

            override fun onAdLoaded(adFlyweight: AdFlyweight) {
                Analytics.logEvent("font_magnifier_fragment_extra_internal_fallout")
                activity?.let {
                    AdManager.getInstance().showAd(1022)
                    adFlyweight.show(it, binding.root, object : AdCallback {
                        override fun onAdShow() {
                            Analytics.logShow("font_magnifier_fragment_extra_internal_show")
                            // Only ads implementing CloseableAd are closed by the code, 5000 ms
                            // after they show. The coroutine is tied to lifecycleScope.
                            if (adFlyweight is CloseableAd) {
                                lifecycleScope.launch {
                                    delay(5000)
                                    adFlyweight.close()
                                }
                            }

                        }

                        override fun onAdFailed(adError: AdError) {
                            Analytics.logFailure("font_magnifier_fragment_extra_internal_failure")
                            loadAdAndMagnify("novice")
                        }

                        override fun onAdClick() {
                            Analytics.logClick("font_magnifier_fragment_extra_internal_click")
                        }

                        override fun onAdClose(
                            uuid: String,
                            slotId: Int,
                            platformId: Int,
                            adId: String,
                            price: Long,
                            adActivityTime: Long,
                            requestId: String
                        ) {
                            Analytics.logClose("font_magnifier_fragment_extra_internal_close")
                            // Waits 2000 ms after the close before starting the next ad and its
                            // loading dialog.
                            lifecycleScope.launch {
                                delay(2000)
                                loadAdAndMagnify("novice")
                            }
                        }

                    })
                }
            }

        }, scope = lifecycleScope)
    }

    /**
     * Passes false for attachToParent, because the fragment framework attaches the returned root
     * view itself.
     */
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): MagnifierBinding {
        return MagnifierBinding.inflate(inflater, container, false)
    }

    /**
     * Handles only request code 1030. Denial logs the event, shows a toast and an ad without a
     * loading dialog, then returns. Otherwise the chosen fontScale is applied.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1030) {
            if (!canWriteSettings(requireActivity())) {
                Analytics.logNoPermission("font_magnifier_fragment_no_permission")
                Toasts.show("需要授权来修改字体大小")
                loadPermissionAd(false)
                return
            }

            if (canWriteSettings(requireActivity())) {
                fontScale?.let {
                    applyFontSize(it)
                }
            }
        }

    }

    override fun onResume() {
        super.onResume()
        // The flag is only raised by a showing ad in loadAdAndMagnify. Marking noviceDialogShown
        // here also stops the delayed novice dialog from opening after the return.
        if (GlobalFlags.pendingFontChange) {
            noviceDialogShown = true
            // Applies only when the flag was raised, e.g. the user comes back from the ad screen
            // before onAdClose runs. Without permission, this opens the permission dialog instead.
            applyFontOrRequest()
            GlobalFlags.pendingFontChange = false
        }
    }

}
