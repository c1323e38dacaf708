/*
 * Runs a full-screen camera page for tilt-based measuring: it binds a CameraX preview and still
 * capture, lets the user pick a measurement type from a tab list and edit a stored height, and
 * steps a TiltMeasurer through a three-value state counter. A reward ad on slot 2000 either gates
 * the camera start or sits between a finished measurement and its result, chosen by the AbTest
 * group and AdStatus. initView and onResume make that choice with the same test, and onResume
 * wires the measurer's result callback to match. Camera binding runs only after the camera
 * permission (request code 1001) is held, and is posted to the preview view first.
 */
package app.capture

import adcore.AdError
import adconfig.GlobalFlags
import adload.AdLoadListener
import adload.AdManager
import adshow.AdCallback
import adshow.AdFlyweight
import adstatus.AdStatus
import analytics.Analytics
import app.dialog.HeightEditDialog
import app.dialog.TechDialog
import app.io.CameraHelper
import app.recognition.OptionRegistry
import app.recognition.RecognitionOption
import base.ActivityTracker
import base.BaseViewModel
import base.BindingActivity
import base.ItemClickListener
import com.b.w.mobile.ui.core.AbTest
import com.bw.ui_measure.data.MsResult
import databinding.DistanceBinding
import F9eFeeee763.CheckPermissionDialog
import F9eFeeee763.ScanAdLoadingDialog
import helper.LogHelper
import helper.PermissionHelper
import measure.ui.TypeTabAdapter
import screen.WindowHelper
import storage.SpUtils
import toast.ToastUtils
import util.PermissionChecker
import util.ViewUtils
import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.activity.viewModels
import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.lifecycleScope
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DistanceActivity : BindingActivity<DistanceBinding, BaseViewModel>() {
    override val binding: DistanceBinding by lazy { DistanceBinding.inflate(layoutInflater) }
    override val viewModel: BaseViewModel by viewModels()

    private var cameraProvider: ProcessCameraProvider? = null
    private var preview: Preview? = null
    private var camera: Camera? = null
    private var imageCapture: ImageCapture? = null
    /**
     * ProcessCameraProvider.getInstance returns a future; bindCamera blocks on it with get() on
     * the IO dispatcher so the main thread is not held while CameraX initialises.
     */
    private val cameraProviderFuture by lazy { ProcessCameraProvider.getInstance(this) }

    /**
     * Single worker thread, created on first use and shut down in onDestroy.
     */
    private val cameraExecutor: ExecutorService by lazy { Executors.newSingleThreadExecutor() }
    private val tiltMeasurer by lazy { TiltMeasurer(this) }
    private val typeAdapter by lazy { TypeTabAdapter(this) }

    /**
     * Measurement phase: 0 idle, 1 after the first accepted press, 2 after the second.
     * startMeasure ignores presses in phase 2, and resetMeasure and showResult put it back to 0.
     */
    var measureState = AtomicInteger(0)
    private var captureReset = false

    /**
     * Comes from the launching intent's "type" extra (default 0) and changes on each tab click;
     * showResult treats the value 11 specially.
     */
    private var measureType = 0

    /**
     * Back lens by default; bindCamera recomputes it from the cameras the provider reports.
     */
    private var lensFacing = CameraSelector.LENS_FACING_BACK

    /**
     * Created once on first use, so the same instance is shown while the reward ad loads and
     * dismissed when it loads or fails; its "load_name" argument is the text "测量中..."
     * ("Measuring...").
     */
    private val loadingDialog by lazy {
        ScanAdLoadingDialog().apply { arguments = Bundle().apply { putString("load_name", "测量中...") } }
    }

    override val pageName: String
        get() = "distance_page"

    override fun initView() {
        WindowHelper.setFullscreen(this, true)
        binding.backButton.setOnClickListener { onBackClicked(it) }
        binding.measureButton.setOnClickListener { onMeasureClicked(it) }
        binding.startButton.setOnClickListener { onStartClicked(it) }
        binding.techButton.setOnClickListener { onTechClicked(it) }
        binding.heightText.setOnClickListener { onHeightClicked(it) }
        // Shows the height stored under "user_height", or "170" when nothing is stored.
        binding.heightText.text = SpUtils.getInstance().getString("user_height", "170")

        resetMeasure()

        // Preloads slots 1040 (sized from the ad_slot_size dimension) and 1020; 1020 is the
        // overlay slot showRewardAd requests later.
        AdManager.adHost().requestAd(1040, resources.getDimension(com.b.w.mobile.ui.core.R.dimen.ad_slot_size).toInt())
        AdManager.adHost().requestAd(1020)

        intent?.let {
            measureType = it.getIntExtra("type", 0)
        }

        binding.typeRecycler.adapter = typeAdapter
        // A tab click updates both the field read by showResult and the adapter's highlighted tab.
        typeAdapter.itemClickListener = object : ItemClickListener<RecognitionOption> {
            override fun onItemClick(t: RecognitionOption) {
                measureType = t.type
                typeAdapter.updateSelectedType(t.type)
            }
        }
        typeAdapter.setData(OptionRegistry.heightOptions)
        // Only types above 1 are preselected and scrolled to; for example, a launch with type 11
        // selects that tab and scrolls to its position, while 0 and 1 keep the adapter's default
        // selection.
        if (measureType > 1) {
            typeAdapter.updateSelectedType(measureType)
            binding.typeRecycler.scrollToPosition(typeAdapter.selectedPosition)
        }

        // 非 measure_a 分组且广告开启时先走激励视频，否则直接启动相机
        if (AbTest.getGroup() != "measure_a"
            && AdStatus.isAdEnabled()
        ) {
            showRewardAd()
        } else {
            ensureCameraStarted()
        }
    }

    /**
     * Posting to previewView defers binding until the view has been laid out, because bindCamera
     * reads previewView.display.rotation, and a view's display is null before it is attached.
     */
    private fun ensureCameraStarted() {
        if (!hasCameraPermission()) {
            requestCameraPermission()
        } else {
            binding.previewView.post { startCameraInScope() }
        }
    }

    private fun hasCameraPermission(): Boolean = PermissionChecker.hasCamera(this)

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only request 1001 with its first entry granted starts the camera; a denial leaves the
        // camera unbound, and later measure presses show CheckPermissionDialog.
        if (requestCode == 1001 && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            binding.previewView.post { startCameraAfterPermission() }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the single thread behind cameraExecutor once the page is gone.
        cameraExecutor.shutdown()
    }

    override fun onResume() {
        super.onResume()
        // Mirrors the check in initView: where the camera started without an ad, the reward ad
        // comes after capture and delivers the result, so exactly one ad gates either the camera
        // or the result.
        if (AbTest.getGroup() == "measure_a" || !AdStatus.isAdEnabled()) {
            tiltMeasurer.setOnResult { showRewardAd(it) }
        } else {
            tiltMeasurer.setOnResult { showResult(it) }
        }
    }

    /**
     * Puts a white foreground over flashView and removes it 100 ms later, with
     * ViewUtils.prepareFlash and finishFlash around that window.
     */
    fun flashScreen() {
        ViewUtils.prepareFlash(binding.flashView)
        binding.flashView.foreground = ColorDrawable(Color.WHITE)
        binding.flashView.postDelayed({
            binding.flashView.foreground = null
            ViewUtils.finishFlash(binding.flashView)
        }, 100)
    }

    private fun startCameraInScope() {
        lifecycleScope.launch {
            bindCamera()
        }
    }

    private fun startCameraAfterPermission() {
        lifecycleScope.launch {
            bindCamera()
        }
    }

    /**
     * Gets the provider off the main thread, picks a lens, derives one aspect ratio and rotation
     * shared by preview and capture, then rebinds both use cases to this activity's lifecycle.
     */
    private suspend fun bindCamera() {
        cameraProvider = withContext(Dispatchers.IO) {
            cameraProviderFuture.get()
        }
        cameraProviderFuture.addListener(Runnable {
        }, cameraExecutor)
        // Preference order is back, then front, then LENS_FACING_UNKNOWN when the provider reports
        // neither.
        cameraProvider?.let { provider ->
            lensFacing = when {
                CameraHelper.hasBackCamera(provider) -> CameraSelector.LENS_FACING_BACK
                CameraHelper.hasFrontCamera(provider) -> CameraSelector.LENS_FACING_FRONT
                else -> {
                    CameraSelector.LENS_FACING_UNKNOWN
                }
            }
        }
        // 按窗口尺寸选择宽高比（Android 11+ 用 WindowMetrics）
        val screenAspectRatio: Int =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // On Android 11 and later the ratio comes from the current window bounds; earlier
                // versions use the display metrics' pixel size.
                val b = this.windowManager.currentWindowMetrics.bounds
                CameraHelper.chooseAspectRatio(b.width(), b.height())
            } else {
                val metrics = this.resources.displayMetrics
                CameraHelper.chooseAspectRatio(metrics.widthPixels, metrics.heightPixels)
            }

        val screenRotation = binding.previewView.display.rotation

        val cameraSelector = CameraSelector.Builder()
            .requireLensFacing(lensFacing)
            .build()
        preview = Preview.Builder()
            .setTargetAspectRatio(screenAspectRatio)
            .setTargetRotation(screenRotation)
            .build()
        imageCapture = ImageCapture.Builder()
            .setCaptureMode(ImageCapture.CAPTURE_MODE_MINIMIZE_LATENCY)
            .setTargetAspectRatio(screenAspectRatio)
            .setTargetRotation(screenRotation)
            .build()
        // Clears use cases bound by any earlier call, since bindCamera can run more than once, for
        // example after an ad closes or after the permission grant.
        cameraProvider?.unbindAll()
        try {
            // Binding to this activity lets CameraX open and close the camera with the activity
            // lifecycle; if binding throws, a "摄像头异常" (camera error) toast is shown and camera
            // keeps its previous value.
            camera = cameraProvider?.bindToLifecycle(this, cameraSelector, preview, imageCapture)
            preview?.setSurfaceProvider(binding.previewView.surfaceProvider)
        } catch (_: Exception) {
            ToastUtils.showToast("摄像头异常")
        }
    }

    /**
     * Each accepted press restarts the measurer and flashes. Trace: press one moves 0→1 and
     * switches the capture icon to the measuring one, press two moves 1→2, and press three returns
     * before the flash.
     */
    fun startMeasure() {
        if (measureState.get() == 2) return
        if (measureState.get() == 0) {
            measureState.set(1)
            tiltMeasurer.start()
            binding.captureButton.setImageResource(com.bw.ui_measure.R.drawable.ic_capture_measuring)
        } else if (measureState.get() == 1) {
            measureState.set(2)
            tiltMeasurer.start()
        }
        flashScreen()
    }

    private fun requestCameraPermission() {
        LogHelper.warn("checkPermissionResult != PERMISSION_GRANTED")
        // Uses request code 1001, the only code onRequestPermissionsResult acts on.
        PermissionHelper.request(this, Manifest.permission.CAMERA, 1001)
    }

    /**
     * Returns the phase counter to 0 and resets the measurer, so the next press starts a new
     * measurement.
     */
    fun resetMeasure() {
        measureState.set(0)
        tiltMeasurer.reset()
        captureReset = true
    }

    /**
     * result is null when the ad gates the camera; when it is set, the ad gates that result, which
     * is shown once the ad closes or fails.
     */
    fun showRewardAd(result: MsResult? = null) {
        // Shown before the request and dismissed in onAdLoaded or onAdFailed.
        loadingDialog.show(supportFragmentManager, "ScanAdLoadingDialog")
        Analytics.onTrigger("distance_page_reward_ad_trigger")

        // The request runs in lifecycleScope, so it is tied to this activity's lifecycle.
        AdManager.adHost().requestAdWithCallback(
            2000,
            listener = object : AdLoadListener {
                override fun onAdLoaded(adFlyweight: AdFlyweight) {
                    loadingDialog.dismissAllowingStateLoss()
                    Analytics.onEvent("distance_page_reward_ad_load_success")
                    adFlyweight.show(this@DistanceActivity, binding.root, object : AdCallback {
                        override fun onAdShow() {
                            Analytics.onShow("distance_page_reward_ad_show")
                            // The tip goes to whichever activity ActivityTracker reports as
                            // current, which can be the ad's own screen; the text reads roughly
                            // "after the video, the measurement succeeds".
                            ActivityTracker.manager.current().currentActivity?.let {
                                AdTips.showRewardTip(it, "视频过后", "即可测量成功")
                            }
                            // Launched in lifecycleScope, so the 5-second wait and the overlay
                            // request end if the activity is destroyed; the overlay is skipped
                            // when AdStatus reports ad-free.
                            lifecycleScope.launch {
                                // 预加载 1020 位广告，5 秒后再请求并展示叠加广告
                                AdManager.adHost().requestAd(1020)
                                delay(5000)
                                if (!AdStatus.isAdFree()) {
                                    Analytics.onTrigger("distance_page_overlap_ad_trigger")
                                    AdManager.adHost().requestAdWithCallback(
                                        1020,
                                        listener = object : AdLoadListener {
                                            override fun onAdLoaded(adFlyweight: AdFlyweight) {
                                                Analytics.onEvent("distance_page_overlap_ad_load_success")
                                                // With no current activity there is nowhere to show
                                                // the overlay, so it is skipped.
                                                val activity =
                                                    ActivityTracker.manager.current().currentActivity
                                                        ?: return
                                                adFlyweight.show(activity, binding.root, object : AdCallback {
                                                    override fun onAdShow() {
                                                        // Sets ad state 2 and raises GlobalFlags.adShowing,
                                                        // which onAdClose clears, then preloads slot 1020
                                                        // again for a later request.
                                                        AdStatus.setAdState(2)
                                                        GlobalFlags.adShowing = true
                                                        Analytics.onEvent("distance_page_overlap_ad_show")
                                                        ActivityTracker.manager.current().currentActivity?.let {
                                                            AdTips.showOverlapTip(it, "广告过后，", "即可测量成功")
                                                        }
                                                        AdManager.adHost().requestAd(1020)
                                                    }

                                                    override fun onAdClick() {
                                                        Analytics.onEvent("distance_page_overlap_ad_click")
                                                    }

                                                    override fun onAdLoadError(adError: AdError) {
                                                        Analytics.onEvent("distance_page_overlap_ad_load_error")
                                                    }

                                                    override fun onAdClose(
                                                        uuid: String, slotId: Int,
                                                        platformId: Int, adId: String,
                                                        price: Long, adActivityTime: Long, requestId: String
                                                    ) {
                                                        GlobalFlags.adShowing = false
                                                        Analytics.onEvent("distance_page_overlap_ad_close")
                                                    }
                                                })
                                            }

                                            override fun onAdFailed() {
                                                Analytics.onEvent("distance_page_overlap_ad_failed")
                                            }
                                        },
                                        scope = lifecycleScope
                                    )
                                }
                            }
                        }

                        override fun onAdClick() {
                            Analytics.onClick("distance_page_reward_ad_click")
                        }

                        // Same fallback as onAdClose: in camera-gating mode the camera starts
                        // anyway; otherwise any held result is shown, and a null result leads to
                        // nothing.
                        override fun onAdLoadError(adError: AdError) {
                            ToastUtils.showToast("加载广告失败")
                            if (AbTest.getGroup() != "measure_a" && AdStatus.isAdEnabled()) {
                                ensureCameraStarted()
                            } else {
                                result?.let { showResult(it) }
                            }
                        }

                        override fun onAdClose(
                            uuid: String, slotId: Int, platformId: Int,
                            adId: String, price: Long, adActivityTime: Long, requestId: String
                        ) {
                            Analytics.onClose("distance_page_reward_ad_close")
                            // 关闭后重新预加载激励视频
                            AdManager.adHost().requestAd(2000)
                            if (AbTest.getGroup() != "measure_a" && AdStatus.isAdEnabled()) {
                                ensureCameraStarted()
                            } else {
                                result?.let { showResult(it) }
                            }
                        }
                    })
                }

                // A failed load toasts "加载广告失败" (ad failed to load), drops the loading dialog and
                // takes the same fallback as a closed ad, so the flow still moves on.
                override fun onAdFailed() {
                    ToastUtils.showToast("加载广告失败")
                    loadingDialog.dismissAllowingStateLoss()
                    if (AbTest.getGroup() != "measure_a" && AdStatus.isAdEnabled()) {
                        ensureCameraStarted()
                    } else {
                        result?.let { showResult(it) }
                    }
                }
            },
            scope = lifecycleScope
        )
    }

    /**
     * Type 11 resets the ad state before the result opens. The icon, measurer and phase counter
     * are all reset afterwards, so returning to this page starts idle.
     */
    private fun showResult(result: MsResult) {
        if (measureType == 11) {
            AdStatus.resetAdState()
        }
        binding.captureButton.setImageResource(com.bw.ui_measure.R.drawable.ic_capture_normal)
        ResultRouter.openResult(this, result)
        tiltMeasurer.reset()
        measureState.set(0)
    }

    private fun onBackClicked(view: View) {
        // Hands result code 1000 back to the caller that started this page through launch.
        setResult(1000)
        finish()
    }

    private fun onMeasureClicked(view: View) {
        checkPermissionAndMeasure()
    }

    private fun onStartClicked(view: View) {
        checkPermissionAndMeasure()
    }

    private fun onTechClicked(view: View) {
        TechDialog().show(supportFragmentManager, "tech_dialog")
    }

    private fun onHeightClicked(view: View) {
        HeightEditDialog().apply {
            onHeightConfirmed = { height ->
                binding.heightText.text = height
            }
        }.show(supportFragmentManager, "height_edit")
    }

    /**
     * Without the camera permission it only shows CheckPermissionDialog, not a system request;
     * with it, a press advances the measurement.
     */
    private fun checkPermissionAndMeasure() {
        if (!hasCameraPermission()) {
            CheckPermissionDialog().show(supportFragmentManager, "CheckPermissionDialog")
        } else {
            startMeasure()
        }
    }

    companion object {
        /**
         * Starts the page for a result with request code 1000, passing the type that initView
         * reads from the "type" extra.
         */
        fun launch(activity: Activity, type: Int) {
            val intent = Intent(activity, DistanceActivity::class.java).apply {
                putExtra("type", type)
            }
            activity.startActivityForResult(intent, 1000)
        }

        /**
         * Colours the first occurrence of target with the colour resource colorId. For example,
         * full "your height" with target "height" gives start 5 and end 11, and the span covers
         * those six characters.
         */
        fun highlightText(context: Context, full: String, target: String, colorId: Int): SpannableString {
            val res = context.resources
            val spannable = SpannableString(full)
            val color = ForegroundColorSpan(ResourcesCompat.getColor(res, colorId, context.theme))
            val startIndex = full.indexOf(target)
            val endIndex = startIndex + target.length
            spannable.setSpan(color, startIndex, endIndex, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
            return spannable
        }
    }
}
