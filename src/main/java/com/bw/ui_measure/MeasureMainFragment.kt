/*
 * Shows a grid of recognition options and sends a tapped option to its capture screen, asking for
 * camera permission first when it is missing. A selected option is kept in pendingItem so that the
 * permission result callback and the ad-close callback can resume the same choice after the system
 * dialog or the ad returns. The height option goes through a confirmation dialog and then
 * showAdThen, which runs the next step after the ad closes, fails or is skipped. A menu banner is
 * loaded when views are set up, and a chance-gated delayed ad is tried on each resume; VIP users
 * skip ads in every one of these paths.
 */
package com.bw.ui_measure

import adsdk.AdEventListener
import adsdk.AdFlyweight
import aderror.AdError
import admanager.AdLoadListener
import admanager.AdManager
import base.BaseFragment
import base.ItemClickListener

import permission.PermissionDialog
import permission.PermissionHintDialog

import util.PermissionUtil
import util.ActivityUtils
import util.ViewUtils

import viewmodel.RecognitionViewModel

import databinding.FragmentMeasureMainBinding

import app.dialog.GoMeasureDialog
import dialog.LoadingDialog

import measure.ui.IconItemAdapter

import app.io.BaiduOcrClient
import common.GridSpacingItemDecoration

import app.recognition.RecognitionOption
import app.recognition.OptionRegistry
import app.recognition.TypeConstants

import config.ConfigManager
import banner.BannerSwitch
import Beee823e0Be.ReadyChecker
import vip.VipManager
import log.Logger

import android.Manifest
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class MeasureMainFragment :
    BaseFragment<FragmentMeasureMainBinding>() {

    /**
     * One lazily created hint dialog is reused: it is shown while the system camera request is on
     * screen and dismissed first in the launcher callback, whatever the result.
     */
    private val hintDialog by lazy { PermissionHintDialog.newInstance(
        "为了实现该功能",
        "需要访问你的相机权限"
    ) }
    /**
     * Option waiting on a permission result or an ad close. It is set before the permission
     * request and by the height branch of startMeasure, and it is never cleared, so it holds the
     * last such choice.
     */
    private var pendingItem: RecognitionOption? = null
    /**
     * Registered as a field initializer because AndroidX requires result launchers to be
     * registered before the fragment is started.
     */
    private val cameraPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
            hintDialog.dismissAllowingStateLoss()
            // A grant resumes the waiting option and returns. A grant with no waiting option falls
            // through to the denial handling below.
            if (isGranted) {
                val item = pendingItem
                if (item != null) {
                    startMeasure(item)
                    return@registerForActivityResult
                }
            }
            if (PermissionUtil.needsRuntimePermission()) {
                // On devices that need runtime permission, a denial where no rationale should be
                // shown goes to the settings dialog. Other denials only close the hint.
                if (!PermissionUtil.shouldShowRationale(requireActivity()) && !isGranted) {
                    PermissionUtil.showGoSettingsDialog(requireContext(), "相机")
                }
            }else{
                // Devices that the utility says need no runtime permission report through
                // onPermissionDenied instead, including a grant that arrived with no waiting
                // option.
                PermissionUtil.onPermissionDenied()
            }
        }
    /**
     * Lazy because requireContext only works once the fragment is attached; its first use is in
     * initViews.
     */
    private val adapter by lazy {
        IconItemAdapter(
            requireContext()
        )
    }

    override fun getPageName(): String {
        return "measure_main"
    }

    private val viewModel: RecognitionViewModel by viewModels()
    private val adLoadingDialog by lazy { LoadingDialog() }


    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentMeasureMainBinding {
        return FragmentMeasureMainBinding.inflate(inflater, container, false)
    }

    override fun initViews() {
        binding.recyclerView.adapter = adapter
        binding.recyclerView.addItemDecoration(GridSpacingItemDecoration(2, 20, false))
        // The grid lists OptionRegistry.recognitionOptions. Each tap goes through
        // onMeasureItemSelected, so the permission check happens before any option starts.
        adapter.setData(OptionRegistry.recognitionOptions)
        adapter.itemClickListener = object : ItemClickListener<RecognitionOption> {
            override fun onItemClick(t: RecognitionOption) {
                onMeasureItemSelected(t)
            }
        }

        binding.btnScan.setOnClickListener { onScanClick(it) }

        // The recognition token is fetched only when the cached one is not valid.
        if (!BaiduOcrClient.isTokenValid()) {
            viewModel.fetchToken()
        }

        // The scan button starts hidden, so scanning is reached through the QR code option, which
        // also opens ScanActivity.
        ViewUtils.gone(binding.btnScan)

        ConfigManager.getInstance().refresh()
        // 创建并显示Banner广告
        if (BannerSwitch.isOpen() && !VipManager.isVip()) {
            showMenuBanner()
            AdManager.getInstance().preload(1020)
        }
    }

    private fun onScanClick(view: View) {
        ScanActivity.start(requireContext())
    }


    private fun onMeasureItemSelected(item: RecognitionOption) {
        // With permission the option starts at once. Otherwise an explanation dialog comes first,
        // and the system request is only made after the user confirms.
        if (PermissionUtil.hasCameraPermission(requireContext())) {
            // 已授权，直接开始
            startMeasure(item)
        } else {
            // 显示弹窗说明如何开启相机权限
            val dlg =
                PermissionDialog.newInstance(getString(R.string.camera_permission_tip))
            dlg.setOnConfirm {
                // Stored before launching so that the launcher callback, which runs later, knows
                // which option to start.
                pendingItem = item
                // The activity is taken from the dialog before dlg.dismiss, while the dialog is
                // still attached, because requireActivity throws once it is not.
                val activityCtx = dlg.requireActivity()
                hintDialog.show(
                    activityCtx.supportFragmentManager,
                    "PermissionHintDialog"
                )
                // 直接发起权限请求
                cameraPermissionLauncher.launch(Manifest.permission.CAMERA)
                dlg.dismiss()
            }
            dlg.show(childFragmentManager, "permission_dialog")
        }
    }

    private fun hideAdLoading() {
        adLoadingDialog.dismissLoading()

    }

    private fun showGoMeasureDialog() {
        val dialog = GoMeasureDialog()
        // Dismissing the dialog right after showAdThen starts does not stop the ad flow, because
        // its callbacks belong to this fragment.
        dialog.onGoMeasure = {
            showAdThen {
                RulerActivity.start(requireContext())
            }

            dialog.dismiss()
        }
        dialog.show(childFragmentManager, "go_measure")
    }

    /**
     * Dispatches by option type. The QR code opens ScanActivity. Height records the option and
     * asks for confirmation before the ruler. Every other type opens PhotoCaptureActivity with
     * that type.
     */
    private fun startMeasure(item: RecognitionOption) {
        when (item.type) {
            TypeConstants.TYPE_QR_CODE -> {
                ScanActivity.start(requireContext())
            }
            TypeConstants.TYPE_MEASURE_HEIGHT -> {
                pendingItem = item
                showGoMeasureDialog()
            }
            else -> {
                PhotoCaptureActivity.start(requireContext(), item.type)
            }
        }
    }

    /**
     * Fragment 是否可以安全地执行 UI 操作
     */
    private fun isFragmentActive(): Boolean {
        // 关键：严格判断 Activity 状态
        if (ActivityUtils.isFinishingOrDestroyed(activity ?: return false)) return false
        // 关键：确保 Fragment 自身状态也有效
        if (isRemoving || isDetached) return false
        return true
    }
    /**
     * Runs onComplete once the ad step ends: at once when ReadyChecker is not ready or the user is
     * VIP, or after a failed load of slot 2000, a show error or the ad closing. Every path except
     * the immediate one checks isFragmentActive first, so a detached fragment never starts the
     * next screen.
     */
    private fun showAdThen(onComplete: () -> Unit) {
        if (ReadyChecker.checkReady() && !VipManager.isVip()) {
            // 显示广告加载弹窗
            showAdLoadingDialog()
            // 创建事件监听器（用于广告关闭回调）
            val eventListener = object : AdEventListener {
                override fun onAdClose(
                    uuid: String,
                    slotId: Int, platformId: Int,
                    adId: String,
                    price: Long, adActivityTime: Long, requestId: String
                ) {
                    // 仅当待处理项为相机测量类型时继续
                    if (isFragmentActive()) {
                        // Example: after startMeasure stores the height option, closing the ad
                        // launches RulerActivity. With no waiting option, the close does nothing.
                        val type = pendingItem?.type ?: return
                        if (type == TypeConstants.TYPE_MEASURE_HEIGHT) {
                            onComplete.invoke()
                        }
                    }
                }

                override fun onAdError(adError: AdError) {
                    // An ad that fails to show continues the flow, as a failed load does.
                    if (isFragmentActive()) {
                        onComplete.invoke()
                    }
                }
                override fun onAdShow() {
                }
                override fun onAdClick() {
                }
            }

            // 创建AdLoadListener
            val adLoadListener = object : AdLoadListener {
                override fun onAdLoaded(adFlyweight: AdFlyweight) {
                    // 广告加载成功，显示广告
                    hideAdLoading()
                    // The loading dialog is already hidden at this point whether or not the
                    // fragment is still active, so it is not left on screen.
                    if (isFragmentActive()) {
                        adFlyweight.show(
                            requireActivity(),
                            binding.root,
                            eventListener
                        )
                    }
                }

                override fun onAdFailed() {
                    // 广告加载失败，直接执行回调
                    hideAdLoading()
                    if (isFragmentActive()) {
                        onComplete.invoke()
                    }
                }
            }

            // 调用加载广告的接口
            AdManager.getInstance().loadAd(
                2000,
                listener = adLoadListener,
                scope = lifecycleScope
            )
        } else {
            // 广告未准备好，直接执行回调
            onComplete.invoke()
        }
    }

    private fun showAdLoadingDialog() {
        adLoadingDialog.showLoading(childFragmentManager)
    }



    private fun launchDelayedAd() {
        // nextInt(0, 10) gives 0 to 9. Values 0 to 7 return early, so only 8 or 9 go on, about two
        // calls in ten.
        val pinglv = kotlin.random.Random.nextInt(0, 10)
        if (pinglv < 8) {
            // 直接不展示广告
            Logger.d(" skip show internal ")
            return
        }
        // Launched in lifecycleScope, so the one-second wait and the load are cancelled if the
        // fragment's lifecycle is destroyed first.
        lifecycleScope.launch {
            // 延迟1秒
            delay(1000L)
            // All ad events are ignored here; unlike in showAdThen, nothing follows this ad.
            val eventListener = object : AdEventListener {
                override fun onAdClose(
                    uuid: String,
                    slotId: Int,
                    platformId: Int,
                    adId: String,
                    price: Long,
                    adActivityTime: Long,
                    requestId: String
                ) {
                }

                override fun onAdError(adError: AdError) {
                }
                override fun onAdShow() {
                }
                override fun onAdClick() {
                }
            }

            // 创建AdLoadListener
            val adLoadListener = object : AdLoadListener {
                override fun onAdLoaded(adFlyweight: AdFlyweight) {
                    // 广告加载成功，显示广告
                    if (isFragmentActive()) {
                        adFlyweight.show(
                            requireActivity(),
                            binding.root,
                            eventListener
                        )
                    }
                }

                override fun onAdFailed() {
                    // 广告加载失败
                }
            }

            // 调用加载广告的接口
            AdManager.getInstance().loadAd(
                1020,
                listener = adLoadListener,
                scope = lifecycleScope
            )
        }
    }
    /**
     * The banner container is made visible only when slot 1041 loads, and it is hidden again when
     * the banner closes or errors. A failed load leaves the container as the layout set it.
     */
    private fun showMenuBanner() {
        val adShowListener = object : AdEventListener {
            override fun onAdClose(
                uuid: String,
                slotId: Int,
                platformId: Int,
                adId: String,
                price: Long,
                adActivityTime: Long,
                requestId: String
            ) {
                ViewUtils.gone(binding.menuBannerRoot)

            }

            override fun onAdError(adError: AdError) {
               ViewUtils.gone(binding.menuBannerRoot)
            }
            override fun onAdShow() {

            }
            override fun onAdClick() {

            }
        }
        AdManager.getInstance().loadBanner(
            1041, resources.getDimension( com.b.w.mobile.ui.core.R.dimen.ad_banner_size).toInt(), 0, object : AdLoadListener {
                override fun onAdLoaded(adFlyweight: AdFlyweight) {

                    ViewUtils.visible(binding.menuBannerRoot);
                    adFlyweight.show(
                        requireActivity(),
                        binding.menuBannerRoot,
                        adShowListener);

                }
                
                override fun onAdFailed() {
                    
                }
            },
            lifecycleScope
        )

    }

    override fun onResume() {
        super.onResume()
        // Checked on every resume, so each return to this screen rolls the chance in
        // launchDelayedAd again.
        if (ReadyChecker.checkReady() && !VipManager.isVip()) {
            launchDelayedAd()
        }

    }

    companion object {

        @JvmStatic
        fun newInstance() = MeasureMainFragment()
    }
}
