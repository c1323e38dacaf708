/*
 * Runs a recognition screen that takes a photo with CameraX or picks one from the album, then
 * sends it for scoring. The camera is bound in initCamera, which runs on each resume once camera
 * permission is held, and again right after the permission is granted. Either image goes to
 * savePhoto, which copies it to a timestamp-named file and compresses it.
 * showRewardAdThenRecognize then shows a rewarded ad, and only when that ad closes does
 * recognizePhoto send the file and the stored token to the view model, whose callback opens the
 * result screen. The reused loading dialog and the capture button's enabled state are reset in the
 * ad failure, copy failure, exception, missing-login and score branches, while menuType (from the
 * intent or a tab click) selects the recognition type.
 */
package app.capture

import ad.AdLoadListener
import ad.AdManager
import aderror.AdError
import adshow.AdFlyweight
import adshow.AdShowListener
import state.AdStatus
import state.GlobalFlags
import analytics.Analytics
import base.ActivityTracker
import base.BindingActivity
import base.ItemClickListener
import common.PermissionTipDialog
import compat.DebugLog
import compat.PermissionRequester
import compress.ImageCompressor
import databinding.CapturePageBinding
import F9eFeeee763.CheckPermissionDialog
import F9eFeeee763.ScanAdLoadingDialog
import engine.PickerImageEngine
import app.io.CameraHelper
import app.io.FileUtils
import log.Logger
import mediapicker.MediaPicker
import mediapicker.MediaPickerModel
import app.recognition.OptionRegistry
import app.recognition.RecognitionOption
import measure.ui.TypeTabAdapter
import pickercallback.OnResultCallbackListener
import storage.Prefs
import toast.ToastUtils
import util.PermissionUtil
import viewmodel.RecognitionViewModel
import window.WindowHelper
import android.Manifest
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Rect
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.util.DisplayMetrics
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.b.w.mobile.ui.core.R
import com.bw.ui_measure.ResultActivity
import com.bw.ui_measure.data.ScoreResult
import com.luck.picture.lib.config.PictureSelectionConfig
import com.luck.picture.lib.entity.LocalMedia
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * 新的拍摄识别页面
 */
class CapturePageActivity : BindingActivity<CapturePageBinding, RecognitionViewModel>() {

    /**
     * Every read returns the same text, and every analytics event name below starts with it.
     */
    override val pageName: String get() {
        return "new_capture_page"
    }

    /**
     * Created on first access. initCamera hands it to cameraProviderFuture.addListener, and
     * onDestroy shuts it down; if initCamera never ran, that read in onDestroy creates the
     * executor only to shut it down.
     */
    private val cameraExecutor: ExecutorService by lazy { Executors.newSingleThreadExecutor() }
    /**
     * Starts at 0, is set from the "type" extra in initView and from tab clicks, and is read when
     * a capture is tapped or an album result arrives.
     */
    private var menuType = 0

    companion object {
        const val CATCH_PHOTO = "CatchPhoto"
        const val TIMESTAMP_PATTERN = "yyyy-MM-dd-HH-mm-ss-SSS"
        /**
         * Requested through permissionLauncher, and only after the user confirms the tip dialog in
         * requestStoragePermission.
         */
        private val PERMISSIONS = arrayOf( Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)

        /**
         * 启动识别页面
         * @param context 上下文
         * @param type 识别类型，如果大于1，则启动指定的tab识别类型
         */
        fun start(context: Context, type: Int) {
            // initView reads the "type" extra back with a default of 0. A value above 1 also
            // preselects and scrolls to that tab: start(ctx, 4) opens with the type-4 tab
            // highlighted, while 0 or 1 only set menuType.
            val intent = Intent(context, CapturePageActivity::class.java)
            intent.putExtra("type", type)
            context.startActivity(intent)
        }
    }

    /**
     * This is a field initializer, so the launcher is registered before the activity starts, as
     * the Activity Result API requires. Each result is passed to onPermissionResult.
     */
    private val permissionLauncher: ActivityResultLauncher<Array<String>> =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { map ->
            onPermissionResult(map)
        }

    /**
     * One instance is shown and dismissed again and again. Every dismissal checks isAdded first,
     * so closing a dialog that is not showing does nothing. dismissAllowingStateLoss avoids a
     * state-loss exception if the activity has already saved its state.
     */
    private val loadingDialog: ScanAdLoadingDialog by lazy {
        ScanAdLoadingDialog().apply {
            arguments = Bundle().apply {
                // 加载文案
                putString("load_name", "识别中")
            }
        }
    }

    /**
     * Back by default. initCamera replaces it with the lens the provider reports: back first, then
     * front, else unknown.
     */
    private var lensFacing = CameraSelector.LENS_FACING_BACK
    /**
     * Obtained the first time initCamera runs. initCamera blocks on get() on the IO dispatcher so
     * that the main thread does not wait for the provider to start.
     */
    private val cameraProviderFuture by lazy { ProcessCameraProvider.getInstance(this) }
    private var cameraProvider: ProcessCameraProvider? = null
    private var preview: Preview? = null
    /**
     * Set by bindToLifecycle in initCamera. onFlashClick does nothing while it is still null.
     */
    private var camera: Camera? = null
    /**
     * Null until initCamera builds it. takePhoto returns at once while it is null, and onScanClick
     * uses the same check to decide whether to show the loading dialog.
     */
    private var imageCapture: ImageCapture? = null

    override fun initView() {
        WindowHelper.setStatusBarTransparent(this, true)
        // Read before the adapter is filled, so the preselect step below can use it.
        intent?.let { menuType = it.getIntExtra("type", 0) }
        // 顶部菜单选项
        this.binding.menuRecycler.adapter = this.menuAdapter
        // A tab click only records the type and moves the highlight. The new type applies to the
        // next capture or album pick, not to one already in progress.
        this.menuAdapter.itemClickListener = object: ItemClickListener<RecognitionOption>{
            override fun onItemClick(t: RecognitionOption) {
                menuType = t.type
                this@CapturePageActivity.menuAdapter.updateSelectedType(t.type)
            }
        }
        // Tabs leave out the first two registry entries. subList returns a view over the
        // registry's list, not a copy, and throws IndexOutOfBoundsException if the list has fewer
        // than two entries.
        val menuList = OptionRegistry.recognitionOptions.subList(2, OptionRegistry.recognitionOptions.size)
        this.menuAdapter.setData(menuList)
        // 如果是别的类型，自动切换到指定的类型
        if (menuType > 1) {
            // Highlights the requested tab, then scrolls to the adapter's selectedPosition so that
            // a tab beyond the visible area comes into view.
            this.menuAdapter.updateSelectedType(menuType)
            this.binding.menuRecycler.scrollToPosition(this.menuAdapter.selectedPosition)
        }
        // 拍摄识别
        this.binding.captureButton.setOnClickListener { onScanClick(it) }
        // 相册识别
        this.binding.albumButton.setOnClickListener { onAlbumClick(it) }
        // 闪光灯
        this.binding.flashButton.setOnClickListener { onFlashClick(it) }
        // The banner width dimension is converted to pixels and truncated to an Int, then passed
        // with ad id 1040 so that ad is ready before it is needed.
        val width = resources.getDimension(R.dimen.ad_banner_width).toInt()
        // 预加载广告
        AdManager.getInstance().preloadAd(
            1040,
            width
        )
        // 申请存储权限
        requestStoragePermission()
        // This only asks for camera permission. The preview itself starts from
        // onRequestPermissionsResult or onResume.
        val ok = PermissionUtil.hasCameraPermission(this)
        if (!ok){
            requestCameraPermission()
        }
    }

    /**
     * Created on first use, which happens in initView.
     */
    private val menuAdapter by lazy { TypeTabAdapter(this) }

    /**
     * Returns the activity-scoped instance from the viewModels() delegate, which survives
     * configuration changes.
     */
    override val viewModel: RecognitionViewModel get() {
        return this.recognitionViewModel
    }

    private fun onScoreReceived(photoType: Int, data: ScoreResult) {
        // Ends the capture flow before branching, so the button works again whatever the result.
        if (loadingDialog.isAdded) loadingDialog.dismissAllowingStateLoss()
        binding.captureButton.isEnabled = true
        // A resultType of 0 means no target was found and only shows a toast. Any other value
        // opens ResultActivity with the whole result.
        if (data.resultType != 0) {
            showScoreDialog(data)
        } else {
            ToastUtils.showToast("未识别出目标物")
        }
    }

    /**
     * 申请存储权限
     */
    private fun requestStoragePermission() {
        //是否有存储权限
        if (!PermissionUtil.hasStoragePermission(this)) {
            //提示权限申请
            val dialog = PermissionTipDialog.newInstance("授权说明：用于识别，拍摄，图片上传等功能")
            // Permissions are requested only from the confirm action. If the dialog closes any
            // other way, nothing is requested.
            dialog.setOnConfirm {
                permissionLauncher.launch(PERMISSIONS)
                dialog.dismiss()
            }
            dialog.show(this.supportFragmentManager, "permission_dialog")
        }
    }

    override val binding: CapturePageBinding get() {
        return captureBinding
    }

    /**
     * Inflated on the first read of binding. Later reads return the same instance, so views and
     * listeners stay consistent.
     */
    private val captureBinding by lazy { CapturePageBinding.inflate(layoutInflater) }

    /**
     * The viewModels() delegate creates this instance lazily, scoped to this activity.
     */
    private val recognitionViewModel: RecognitionViewModel by viewModels()

    /**
     * 拉起相册
     */
    private fun openAlbum() {
        val manager = MediaPicker.create(this)
        val selectionModel = MediaPickerModel(manager, 1)
        // Assigns a field on the PictureSelectionConfig class itself, so the engine set here
        // applies to every later picker in the process, not just this one.
        PictureSelectionConfig.Bv9vvv61Bv = PickerImageEngine()
        // Limits the pick to a single image, which matches onResult reading only the first entry.
        val model = selectionModel.setMaxCount(1)
        model.config.Ajjj7jj542A = false
        model.forResult(object : OnResultCallbackListener<LocalMedia?> {
            override fun onResult(result: java.util.ArrayList<LocalMedia?>?) {
                // A null result or a null path gives a null uri, and savePhoto answers that with
                // an error toast.
                val sandboxPath = result?.get(0)?.A5111vvvvvA()
                val uri = sandboxPath?.let { Uri.parse(sandboxPath) }
                // The album path never shows the loading dialog or disables the capture button.
                // This is why the cancel callback below has nothing to undo.
                savePhoto(uri, menuType)
            }

            override fun onCancel() {

            }
        })
    }

    /**
     * 处理保存后的图片
     * @param savedUri 保存的uri
     * @param type 拍照识别type
     */
    private fun savePhoto(savedUri: Uri?, type: Int) {
        // Only the album path can pass null here, because takePhoto checks savedUri first. The
        // album path has nothing on screen to reset, so a toast is enough.
        if (null == savedUri) {
            ToastUtils.showToast( "图片保存错误")
            return
        }
        // Runs on lifecycleScope, so the copy, the compression and the ad request are cancelled if
        // the activity is destroyed.
        lifecycleScope.launch {
            try {
                val fileName = FileUtils.currentTimestamp()
                val file = FileUtils.copyUriToFile(savedUri, this@CapturePageActivity, fileName)
                // A missing copy ends the flow the same way as an exception: the dialog closes,
                // the button is re-enabled and a toast is shown.
                if (file.exists()) {
                    //压缩
                    val compressedFile = ImageCompressor.compress(this@CapturePageActivity, file)
                    // The compressed file's path, not the original copy's, is what reaches
                    // recognition after the ad.
                    val path = compressedFile.absolutePath
                    // 播放激励广告后识别
                    showRewardAdThenRecognize(path, type)
                } else {
                    Logger.log(" copy file error")
                    if (loadingDialog.isAdded) loadingDialog.dismissAllowingStateLoss()
                    binding.captureButton.isEnabled = true
                    ToastUtils.showToast("图片保存错误")
                }
            } catch (e: Exception) {
                e.printStackTrace()
                if (loadingDialog.isAdded) loadingDialog.dismissAllowingStateLoss()
                binding.captureButton.isEnabled = true
                ToastUtils.showToast("图片处理异常")
            }
        }
    }

    /**
     * 请求相机权限
     */
    private fun requestCameraPermission() {
        DebugLog.d("checkPermissionResult != PERMISSION_GRANTED")
        // The request code 1001 must match the check in onRequestPermissionsResult, or a grant
        // would never start the camera.
        PermissionRequester.request(this, Manifest.permission.CAMERA, 1001)
    }

    private suspend fun initCamera() {
        // get() blocks until the provider is ready. Running it on Dispatchers.IO keeps that wait
        // off the main thread, and the coroutine resumes on the caller's dispatcher afterwards.
        cameraProvider = withContext(Dispatchers.IO){
            cameraProviderFuture.get()
        }
        cameraProviderFuture.addListener(
            {
            },
            cameraExecutor
        )
        cameraProvider?.let { provider ->
            lensFacing = when {
                CameraHelper.hasBackCamera(provider) -> CameraSelector.LENS_FACING_BACK
                CameraHelper.hasFrontCamera(provider) -> CameraSelector.LENS_FACING_FRONT
                else -> CameraSelector.LENS_FACING_UNKNOWN
            }
        }
        // Screen size is used only to pick the aspect ratio. API 30 and later read the current
        // window's bounds, and older versions read the display metrics.
        var screenWidth: Int = 0
        var screenHeight: Int = 0
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val bounds: Rect = windowManager.currentWindowMetrics.bounds
            screenWidth = bounds.width()
            screenHeight = bounds.height()
        } else {
            val displayMetrics: DisplayMetrics = resources.displayMetrics
            screenWidth = displayMetrics.widthPixels
            screenHeight = displayMetrics.heightPixels
        }
        // Rotation is set based on the device's native orientation
        val rotation = binding.previewView.display.rotation
        // CameraSelector
        val cameraSelector = CameraSelector.Builder()
            .requireLensFacing(lensFacing)
            .build()
        // The same ratio goes to both use cases, so the captured image matches what the preview
        // shows.
        val screenAspectRatio = CameraHelper.chooseAspectRatio(screenWidth, screenHeight)
        // Preview
        preview = Preview.Builder()
            // We request aspect ratio but no resolution
            .setTargetAspectRatio(screenAspectRatio)
            // Set initial target rotation
            .setTargetRotation(rotation)
            .build()

        // ImageCapture
        imageCapture = ImageCapture.Builder()
            .setCaptureMode(ImageCapture.CAPTURE_MODE_MINIMIZE_LATENCY)
            // We request aspect ratio but no resolution to match preview config, but letting
            // CameraX optimize for whatever specific resolution best fits our use cases
            .setTargetAspectRatio(screenAspectRatio)
            // Set initial target rotation, we will have to call this again if rotation changes
            // during the lifecycle of this use case
            .setTargetRotation(rotation)
            .build()
        // Must unbind the use-cases before rebinding them
        cameraProvider?.unbindAll()
        // initCamera runs on every resume that has permission. Each run replaces the earlier
        // bindings, and a binding failure is only reported with a toast.
        try {
            // A variable number of use-cases can be passed here -
            // camera provides access to CameraControl & CameraInfo
            camera = cameraProvider?.bindToLifecycle(
                this,
                cameraSelector,
                preview,
                imageCapture
            )
            // Attach the viewfinder's surface provider to preview use case
            preview?.setSurfaceProvider(binding.previewView.surfaceProvider)
        } catch (exc: Exception) {
            ToastUtils.showToast("摄像头异常")
        }
    }

    /**
     * 请求广告视频
     */
    private fun showRewardAdThenRecognize(filePath: String, type: Int) {
        // 埋点激励广告触发
        Analytics.trackTrigger("new_capture_page_reward_ad_trigger")
        // Recognition is tied to this rewarded ad. It runs only from `onAdClose`. A load failure or a
        // show error ends the capture: the loading dialog goes and the capture button comes back on.
        AdManager.getInstance().loadAd(
            2000,
            scope = lifecycleScope,
            listener = object : AdLoadListener {
                // The ad is shown over binding.root. Until it closes, the loading dialog stays up
                // and the capture button stays disabled.
                override fun onLoaded(adFlyweight: AdFlyweight) {
                    // 埋点激励广告加载成功
                    Analytics.track("new_capture_page_reward_ad_load_success")
                    //AdFlyweight实例和广告view展示容器
                    adFlyweight.show(
                        this@CapturePageActivity,
                        binding.root,
                        object : AdShowListener {
                            override fun onAdClick() {
                                // 埋点激励广告点击
                                Analytics.trackClick("new_capture_page_reward_ad_click")
                            }

                            // A show error ends the flow without recognition.
                            override fun onAdError(adError: AdError) {
                                ToastUtils.showToast("加载广告失败")
                                if (loadingDialog.isAdded) loadingDialog.dismissAllowingStateLoss()
                                binding.captureButton.isEnabled = true
                            }

                            // The tip goes to whatever activity the tracker reports as current,
                            // which may be a different activity while the ad is on screen.
                            override fun onAdShow() {
                                // 埋点激励广告曝光
                                Analytics.trackShow("new_capture_page_reward_ad_show")
                                val activity = ActivityTracker.getInstance().currentActivity
                                if (activity != null) {
                                    AdTips.showRewardTip(activity, "视频过后", "即可识别成功")
                                }
                                // Timeline: preload ad id 1020 when the rewarded ad appears, then
                                // request it 5 s later. The coroutine is cancelled, and no overlap
                                // ad is requested, if the activity is destroyed within those 5 s.
                                lifecycleScope.launch {
                                    // 预加载overlap广告
                                    AdManager.getInstance().preloadAd(1020)
                                    // 激励视频曝光5秒后加载overlap广告
                                    delay(5 * 1000)
                                    // The overlap ad is skipped entirely when
                                    // `AdStatus.isAdFree()` is true.
                                    if (!AdStatus.isAdFree()){
                                        // 埋点overlap广告触发
                                        Analytics.trackTrigger("new_capture_page_overlap_ad_trigger")
                                        // The overlap ad runs separately from recognition: none of
                                        // its callbacks touch the dialog, the button or
                                        // recognizePhoto.
                                        AdManager.getInstance().loadAd(
                                            1020,
                                            scope = lifecycleScope,
                                            listener = object : AdLoadListener {
                                                override fun onLoaded(adFlyweight: AdFlyweight) {
                                                    // 埋点overlap广告加载成功
                                                    Analytics.track("new_capture_page_overlap_ad_load_success")
                                                    val activity = ActivityTracker.getInstance().currentActivity
                                                    if (activity != null) {
                                                        // This ad is shown on the tracked current activity,
                                                        // and nothing is shown if that activity is null.
                                                        adFlyweight.show(
                                                            activity,
                                                            binding.root,
                                                            object : AdShowListener {
                                                                override fun onAdClick() {
                                                                    // 埋点overlap广告点击
                                                                    Analytics.track("new_capture_page_overlap_ad_click")
                                                                }

                                                                // Failures of the overlap ad are only tracked and do
                                                                // not affect the recognition started by the rewarded
                                                                // ad.
                                                                override fun onAdError(adError: AdError) {
                                                                    // 埋点overlap广告失败
                                                                    Analytics.track("new_capture_page_overlap_ad_load_error")
                                                                }

                                                                override fun onAdShow() {
                                                                    // GlobalFlags.isOverlapAdShowing stays true from
                                                                    // here until this ad's onAdClose. After showing, the
                                                                    // next 1020 ad is preloaded.
                                                                    AdStatus.increase(3)
                                                                    GlobalFlags.isOverlapAdShowing = true
                                                                    // 埋点overlap广告曝光
                                                                    Analytics.track("new_capture_page_overlap_ad_show")
                                                                    val activity = ActivityTracker.getInstance().currentActivity
                                                                    if (activity != null) {
                                                                        AdTips.showOverlapTip(activity, "广告过后，", "即可识别成功")
                                                                    }
                                                                    AdManager.getInstance().preloadAd(1020)
                                                                }

                                                                // Clears the flag set in onAdShow, so other code
                                                                // reading it sees that no overlap ad is on screen.
                                                                override fun onAdClose(uuid: String, slotId: Int, platformId: Int, adId: String, price: Long, adActivityTime: Long, requestId: String) {
                                                                    GlobalFlags.isOverlapAdShowing = false
                                                                    // 埋点overlap广告关闭
                                                                    Analytics.track("new_capture_page_overlap_ad_close")
                                                                }
                                                            })
                                                    }
                                                }
                                                // A failed load only records an event.
                                                override fun onFailed() {
                                                    // 埋点overlap广告失败
                                                    Analytics.track("new_capture_page_overlap_ad_failed")
                                                }
                                            })
                                    }
                                }
                            }

                            // This is the single place that starts recognition. The next 2000 ad
                            // is preloaded first, then the path and type captured at the start of
                            // the flow are passed on.
                            override fun onAdClose(uuid: String, slotId: Int, platformId: Int, adId: String, price: Long, adActivityTime: Long, requestId: String) {
                                // 埋点激励广告关闭
                                Analytics.trackClose("new_capture_page_reward_ad_close")
                                AdManager.getInstance().preloadAd(2000)
                                recognizePhoto(filePath, type)
                            }
                        })
                }
                // A failed load ends the flow: a toast is shown, the dialog closes and the button
                // is re-enabled, and recognizePhoto is never called.
                override fun onFailed() {
                    ToastUtils.showToast( "加载广告失败")
                    if (loadingDialog.isAdded) loadingDialog.dismissAllowingStateLoss()
                    binding.captureButton.isEnabled = true
                }
            }
        )
    }

    /**
     * 展示识别结果
     */
    private fun showScoreDialog(data: ScoreResult) {
        // Hands the whole score result to ResultActivity, and this screen stays in the back stack.
        ResultActivity.start(this, data)
    }

    /**
     * 开始识别
     */
    private fun recognizePhoto(filePath: String, type: Int) {
        // An empty path stops here with a toast, before the token is read.
        if (filePath.isEmpty()){
            ToastUtils.showToast( "未找到识别图片")
            return
        }
        // An empty token sends the user to log in, closes the loading dialog and re-enables the
        // button, without recognizing.
        val token = Prefs.getInstance().getString("access_token", "")
        if (token.isEmpty()){
            viewModel.requireLogin()
            if (loadingDialog.isAdded) loadingDialog.dismissAllowingStateLoss()
            binding.captureButton.isEnabled = true
            return
        }
        // The type passed in is the one captured when the capture or album pick began, not the
        // current menuType. The callback goes to onScoreReceived, which closes the dialog.
        viewModel.recognize(type, token, filePath) {
            onScoreReceived(type, it)
        }
    }

    /**
     * 点击拍摄识别
     *
     */
    private fun takePhoto() {
        // Taken now, so a tab change while the ad plays does not change which type is recognized.
        val type = menuType
        // Get a stable reference of the modifiable image capture use case
        val imageCapture = imageCapture ?: return
        // Disabled only after imageCapture is known to exist. It stays disabled until a later
        // branch sets it back to true.
        binding.captureButton.isEnabled = false

        // Create time stamped name and MediaStore entry.
        val name = SimpleDateFormat(TIMESTAMP_PATTERN, Locale.CHINA)
            .format(System.currentTimeMillis())
        val contentValues = ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, name)
            put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg")
            // RELATIVE_PATH exists only from API 29, so older versions save to the default images
            // location.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                put(MediaStore.Images.Media.RELATIVE_PATH, "Pictures/CameraX-Image")
            }
        }

        // Create output options object which contains file + metadata
        val outputOptions = ImageCapture.OutputFileOptions
            .Builder(
                contentResolver,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues
            )
            .build()

        // Set up image capture listener, which is triggered after photo has
        // been taken
        imageCapture.takePicture(
            outputOptions,
            ContextCompat.getMainExecutor(this),
            object : ImageCapture.OnImageSavedCallback {
                // Re-enables the button so the user can try again, and no file reaches
                // recognition.
                override fun onError(exc: ImageCaptureException) {
                    Logger.log("Photo capture failed: ${exc.message}")
                    binding.captureButton.isEnabled = true
                    ToastUtils.showToast( "识别图片出错")
                }

                override fun onImageSaved(output: ImageCapture.OutputFileResults) {
                    val savedUri = output.savedUri
                    if (null != savedUri) {
                        // Passes the type captured when the photo was tapped, not menuType as it
                        // is when the save finishes.
                        savePhoto(savedUri, type)
                    } else {
                        ToastUtils.showToast( "识别图片出错")
                    }
                }
            }
        )
    }

    private fun onScanClick(ignoredView: View) {
        val hasPermission = PermissionUtil.hasCameraPermission(this)
        if (!hasPermission){
            // Without camera permission this only shows the explanation dialog, and no capture
            // starts.
            val dialog = CheckPermissionDialog()
            dialog.show(this.supportFragmentManager, "CheckPermissionDialog")
        }else{
            // The loading dialog is shown right after the capture starts (none starts before the
            // camera is bound). It is dismissed by the score callback, a failed ad or image, or a
            // missing login.
            takePhoto()
            // takePicture is asynchronous, so the dialog is shown before the save callback arrives
            // and savePhoto's branches can then dismiss it.
            if (imageCapture != null) loadingDialog.show(this.supportFragmentManager, "ScanLoadingDialog")
        }
    }

    private fun onAlbumClick(ignoredView: View) {
        openAlbum()
    }

    private fun onFlashClick(ignoredView: View) {
        // Toggles the torch only when a camera is bound. Before initCamera succeeds, the tap does
        // nothing.
        camera?.let { CameraHelper.toggleTorch(it) }
    }

    private fun onPermissionResult(map: kotlin.collections.Map<String, @kotlin.jvm.JvmSuppressWildcards Boolean>) {
        // The permission map itself is not read. PermissionUtil.updateSD is called after every
        // storage permission result.
        PermissionUtil.updateSD()
    }

    private fun startCameraOnPermission() {
        // Each call starts a new coroutine. The unbindAll in initCamera means repeated calls
        // replace bindings instead of adding to them.
        lifecycleScope.launch {
            initCamera()
        }
    }

    private fun initCameraOnResume() {
        // Launched on every resume that has permission, so returning from the album, an ad or
        // ResultActivity rebinds the camera.
        lifecycleScope.launch {
            initCamera()
        }
    }

    private fun doNothing() {
        // Nothing.
    }

    override fun onDestroy() {
        super.onDestroy()
        // The executor is not used after destruction, and shutdown lets any queued task finish
        // without accepting new ones.
        cameraExecutor.shutdown()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Matches the code used in requestCameraPermission. Only one permission was requested, so
        // only the first grant result is checked.
        if (requestCode == 1001) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Posting waits for the preview view to be queued, so initCamera can read its
                // display and surface provider.
                binding.previewView.post {
                    startCameraOnPermission()
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // If permission is still missing, nothing starts here, and the camera waits for the grant
        // path in onRequestPermissionsResult.
        val ok = PermissionUtil.hasCameraPermission(this)
        if (ok) {
            binding.previewView.post {
                initCameraOnResume()
            }
        }
    }
}
