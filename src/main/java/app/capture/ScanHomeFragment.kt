/*
 * The fragment shows a scan button, a list of recognition options and four feature buttons, and
 * sends taps to ScanActivity, CapturePageActivity or DistanceActivity. When its views are set up,
 * it checks AdStatus. If an ad is ready, it pulses the scan button and, after two seconds, opens
 * the novice dialog unless the button was already tapped. If an ad is still loading, it shows the
 * guide after half a second. When the novice dialog is shown, its onShow shows the shared loading
 * dialog and calls loadOverlapAd, which leads to showGuide when the ad closes, fails to show or
 * fails to load. The guide highlights the scan button with a four-second countdown, and dismissing
 * it opens feature 11, with scanClicked and guideDismissed shared between the delayed coroutines
 * and the click handlers.
 */
package app.capture

import adcommon.AdError
import adhandle.AdHandle
import adhandle.AdListener
import adloader.AdLoadListener
import adloader.AdManager
import adprefetch.AdPrefetcher
import adgate.AdGate
import base.BaseFragment
import base.BaseViewModel
import base.ItemClickListener
import base.DialogClickListener
import base.ActivityTracker
import analytics.Analytics
import state.AdStatus
import state.GlobalFlags
import util.ViewUtils
import util.disable
import util.pulse
import guide.GuideViewProvider
import F9eFeeee763.ScanAdLoadingDialog
import F9eFeeee763.ScanNoviceDialog
import app.recognition.OptionRegistry
import app.recognition.RecognitionOption
import app.recognition.TypeConstants
import databinding.GuideLayoutBinding
import databinding.ScanHomeBinding
import measure.ui.IconItemAdapter
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.binioter.guideview.Guide
import com.binioter.guideview.GuideBuilder
import com.bw.ui_measure.ScanActivity
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Scan Home Fragment
 */
class ScanHomeFragment : BaseFragment<ScanHomeBinding>() {

    private val viewModel: BaseViewModel by viewModels()

    /**
     * Lazy because requireActivity() only works once the fragment is attached; initViews is the
     * first place it is read.
     */
    private val adapter by lazy { IconItemAdapter(requireActivity()) }
    /**
     * Holds the Guide built by the latest showGuide call so that the countdown and the tap handler
     * can dismiss it; each showGuide call replaces it.
     */
    private var guideView: Guide? = null
    
    // 是否已经点击过扫描按钮
    private var scanClicked = false
    
    // 引导是否已关闭（关闭后倒计时结束时不再重复关闭）
    private var guideDismissed = false

    // 懒加载并预设 load_name，拉广告时会复用这个实例
    private val loadingDialog by lazy {
        ScanAdLoadingDialog().apply {
            arguments = Bundle().apply {
                putString("load_name", "领取奖励中...")
            }
        }
    }

    /**
     * Also used as the prefix of every analytics event in loadOverlapAd, for example
     * "scan_home_fragment_overlap_ad_show".
     */
    override fun getPageName(): String = "scan_home_fragment"

    override fun initViews() {
        // 有广告时，scanButton 添加动效
        if (AdStatus.isAdReady()) {
            binding.scanButton.pulse()
        }
        
        // 配置推荐功能列表
        binding.recyclerView.adapter = adapter
        // Each option's type decides the destination in the click listener below.
        adapter.setData(OptionRegistry.measureOptions)
        adapter.itemClickListener = object : ItemClickListener<RecognitionOption> {
            override fun onItemClick(t: RecognitionOption) {
                // Type 1 opens ScanActivity and type 15 goes through openFeature. Every other type
                // opens CapturePageActivity with that type.
                when(t.type){
                    TypeConstants.TYPE_QR_CODE -> {
                        ScanActivity.start(requireContext())
                    }
                    TypeConstants.TYPE_WINDOW_HEIGHT->{
                        openFeature(TypeConstants.TYPE_WINDOW_HEIGHT)
                    }
                    else -> {
                        CapturePageActivity.start(requireContext(), t.type)
                    }
                }
            }

        }

        // 扫描按钮：点击后禁用并弹新手引导弹窗
        binding.scanButton.setOnClickListener {
            // Set before the dialog opens so that the two-second coroutine in initViews sees it
            // and does not open a second novice dialog.
            scanClicked = true
            // Disabling the button stops repeated taps from stacking dialogs; loadOverlapAd
            // disables it again on every path.
            it.disable()
            showNoviceDialog()
        }

        // 检查广告是否准备好，如果没有则显示引导
        lifecycleScope.launch {
            // Three cases: ready gives the novice dialog after 2000 ms, loading gives the guide
            // after 500 ms, and neither does nothing. Both delays run on lifecycleScope, so they
            // are cancelled once the lifecycle is destroyed.
            if (!AdStatus.isAdReady()) {
                // 没有就绪广告时，检查是否正在加载
                if (AdStatus.isAdLoading()) {
                    // 正在加载，等待 0.5 秒再显示引导
                    delay(500)
                    showGuide()
                }
            } else {
                // 2000ms后若未点击，弹新手引导弹窗
                delay(2000)
                if (!scanClicked) {
                    showNoviceDialog()
                }
            }
        }

        // 功能按钮
        binding.feature11.setOnClickListener { openFeature(11) }
        // Each feature button passes its fixed type straight to openFeature; 11 is also the type
        // opened when the guide is dismissed.
        binding.feature12.setOnClickListener { openFeature(12) }
        binding.feature13.setOnClickListener { openFeature(13) }
        binding.feature14.setOnClickListener { openFeature(14) }
        
        // 预加载广告
        val adManager = AdManager.get()
        // This preload takes 2000, while the reward and overlap flows load and preload 1020.
        adManager.preload(2000)
    }
    /**
     * Reached only from onActivityResult with result code 1000. It loads ad 1020 bound to
     * lifecycleScope and, on success, preloads the next one and shows this one in the fragment's
     * root view; the show callbacks take no action.
     */
    private fun showRewardAd(){
            // 加载激励广告
            val adManager = AdManager.get()
            adManager.loadAd(1020, object : AdLoadListener {
                override fun onAdLoaded(adHandle: AdHandle) {
                    // 广告加载成功，自动预加载下一条
                    val adManager = AdManager.get()
                    // Preloading before show lets the next ad load while this one is on screen.
                    adManager.preload(1020)

                    // 加载成功后显示广告
                    val adContainer = binding.root
                    adHandle.show(requireActivity(), adContainer, object : AdListener {
                        override fun onAdShow() {
                            // 广告展示成功回调

                        }

                        override fun onAdClick() {
                            // 广告点击回调
                        }

                        override fun onAdClose(uuid: String, slotId: Int, platformId: Int, adId: String, price: Long, adActivityTime: Long, requestId: String) {
                            // 广告关闭回调
                        }

                        override fun onAdLoadError(adError: AdError) {
                            // 广告展示失败回调
                        }
                    })
                }

                override fun onAdFailed() {
                    // 广告加载失败
                }
            }, this.lifecycleScope)
    }
    // 显示新手引导弹窗
    private fun showNoviceDialog() {
        // A new dialog is made on every call, so the listener and the overlap ad load run again on
        // every call.
        val dialog = ScanNoviceDialog()
        dialog.dialogClickListener = object : DialogClickListener {
            override fun onShow(activity: FragmentActivity) {
                // The loading dialog stays up until loadOverlapAd's load callback dismisses it.
                loadingDialog.show(dialog.requireActivity().supportFragmentManager, "ScanAdLoadingDialog")
                loadOverlapAd()
            }

        }
        dialog.show(requireActivity().supportFragmentManager, "ScanNoviceDialog")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the result code is checked, so any request that returns 1000 starts the reward ad.
        when (resultCode) {
            1000 -> {
                // 触发激励广告
                showRewardAd()
            }

            else -> {}
        }
    }
    // 加载穿插广告
    private fun loadOverlapAd() {
        // 禁用扫描按钮，防止重复请求
        binding.scanButton.disable()

        // 预缓存下次请求的广告
        AdPrefetcher.get().prefetch()

        // 被拦截时不弹出穿插广告
        if (AdGate.isOverlapBlocked()) {
            return
        }

        // The trigger event is only reported when the gate allows the ad, while the button disable
        // and the prefetch above run either way.
        Analytics.reportEvent("${getPageName()}_overlap_ad_trigger")

        // 加载穿插广告
        val adManager = AdManager.get()
        // Success and failure both dismiss the loading dialog first, with
        // dismissAllowingStateLoss, so this still works if the callback arrives after state is
        // saved.
        adManager.loadAd(1020, object : AdLoadListener {
            override fun onAdLoaded(adHandle: AdHandle) {
                // 广告加载成功，隐藏 loading
                loadingDialog.dismissAllowingStateLoss()
                // 加载成功后显示广告，容器为根视图
                Analytics.logEvent("${getPageName()}_overlap_ad_load_success")

                // The ad is shown on whichever activity ActivityTracker reports as current, not
                // necessarily this fragment's; if there is none, nothing is shown and showGuide is
                // not reached.
                val activity = ActivityTracker.get().currentActivity
                activity?.let {
                    adHandle.show(activity, binding.root, object : AdListener {
                        override fun onAdShow() {
                            // 广告展示成功 - 重置状态
                            AdStatus.reset()
                            // reset runs first so that the later setState(1) is the only state
                            // left afterwards.
                            AdStatus.setState(1)
                            // 标记穿插广告显示中
                            GlobalFlags.overlapAdShowing = true
                            Analytics.logEvent("${getPageName()}_overlap_ad_show")
                             // 显示广告领取提示
                            ActivityTracker.get().currentActivity?.apply {
                                AdTips.showRewardTip(this, "广告过后，可", "免费使用")
                            }
                            // 展示成功后预加载下次广告
                            AdManager.get().preload(1020)
                        }

                        override fun onAdClick() {
                            // 广告点击
                            Analytics.logEvent("${getPageName()}_overlap_ad_click")
                        }

                        override fun onAdClose(uuid: String, slotId: Int, platformId: Int, adId: String, price: Long, adActivityTime: Long, requestId: String) {
                            // 广告关闭 - 清除显示标记，关闭后不预加载
                            GlobalFlags.overlapAdShowing = false
                            Analytics.logEvent("${getPageName()}_overlap_ad_close")
                            // 广告关闭后，显示新手引导
                            showGuide()
                        }

                        // Close and show errors both end in showGuide, so the guide follows
                        // whether or not the ad played.
                        override fun onAdLoadError(adError: AdError) {
                            // 广告展示失败 - 不预加载
                            Analytics.logEvent("${getPageName()}_overlap_ad_load_error")
                            // 广告展示失败，显示新手引导
                            showGuide()
                        }
                    })
                }
            }

            override fun onAdFailed() {
                // 广告加载失败 - 隐藏 loading，不预加载
                loadingDialog.dismissAllowingStateLoss()
                Analytics.logEvent("${getPageName()}_overlap_ad_failed")
                // 广告加载失败，直接显示新手引导
                showGuide()
            }
        }, this.lifecycleScope)
    }

    // 显示新手引导
    private fun showGuide() {
        // Builds a new guide anchored on the scan button; the builder's other calls take fixed
        // constants.
        guideView = GuideBuilder()
            .setTargetView(binding.scanButton)
            .A1A693eeeee(216)
            .A650jjjj3jA(20)
            .A885ooo0ooA(10)
            .AAi158ii7ii(false)
            .setOnVisibilityChangedListener(object : GuideBuilder.OnVisibilityChangedListener {
                override fun onShown() {}
                // The flag is set first so that a countdown still running skips its own dismiss
                // call once the user has closed the guide.
                override fun onDismiss() {
                    // 标记引导已关闭
                    guideDismissed = true
                    // 引导关闭后打开功能 11
                    openFeature(11)
                }
            })
            .addComponent(object : GuideViewProvider {
                override fun createView(inflater: LayoutInflater): View {
                    // Each tick rewrites the guide text with the remaining seconds of the 4-second
                    // countdown, running on lifecycleScope.
                    val guideBinding = GuideLayoutBinding.inflate(inflater)
                    
                    // 启动倒计时
                    ViewUtils.countdownTimer(
                        seconds = 4,
                        coroutineScope = lifecycleScope,
                        onTick = { remainingSeconds ->
                            guideBinding.guideText.text = "体验一下(${remainingSeconds})"
                        },
                        onFinish = {
                            if (!guideDismissed) {
                                // Dismissing here fires onDismiss, which opens feature 11 without
                                // any tap.
                                guideView?.A300wAwww9w()
                            }
                        }
                    )
                    
                    // 点击引导立即关闭
                    guideBinding.root.setOnClickListener {
                        // A tap dismisses at once and takes the same onDismiss path to feature 11.
                        guideView?.A300wAwww9w()
                    }
                    return guideBinding.root
                }

                override fun getGuideStyle(): Int = 32
                override fun getAnchor(): Int = 4
                // Zero offsets leave the guide view exactly at its anchor.
                override fun getXOffset(): Int = 0
                override fun getYOffset(): Int = 0
            })
            .createGuide()

        guideView?.show(requireActivity())
    }

    /**
     * Every type from the feature buttons, the guide and the list's type 15 branch goes to
     * DistanceActivity.
     */
    private fun openFeature(type: Int) {
        // 跳转到对应功能页面
        DistanceActivity.launch(requireActivity(), type)
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): ScanHomeBinding {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        return ScanHomeBinding.inflate(inflater, container, false)
    }

}
