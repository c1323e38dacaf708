/*
 * Runs a camera screen that takes or picks a photo and sends it off for recognition of a chosen
 * type. initView reads the requested type from the intent and fills a tab list whose clicks change
 * photoType. It also posts setupCamera, which binds a CameraX preview and capture to this
 * activity's lifecycle. A shot is saved as a JPEG in MediaStore, and an album pick is reached
 * after a storage permission grant; both hand a Uri to processUri, which copies and compresses the
 * image in a coroutine and passes its path to the view model. The capture button stays disabled
 * from the shot until a result or a failure turns it back on.
 */
package com.bw.ui_measure

import android.Manifest
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import androidx.activity.viewModels
import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import base.BindingActivity
import base.ItemClickListener
import com.bw.ui_measure.data.ScoreResult
import com.luck.picture.lib.config.PictureSelectionConfig
import com.luck.picture.lib.entity.LocalMedia
import compress.ImageCompressor
import databinding.PhotoCaptureBinding
import dialog.PermissionDialog
import engine.ImageLoadEngine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import listener.MediaResultListener
import log.Logger
import picker.MediaPicker
import picker.MediaPickerModel
import prefs.Preferences
import app.recognition.OptionRegistry
import app.recognition.RecognitionOption
import screen.WindowHelper
import measure.ui.TypeTabAdapter
import toast.ToastUtils
import app.io.CameraHelper
import app.io.FileUtils
import viewmodel.RecognitionViewModel
import views.ViewUtils
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.Executors

/**
 * 拍照识别页面
 */
class PhotoCaptureActivity : BindingActivity<PhotoCaptureBinding, RecognitionViewModel>() {

    companion object {
        const val TAG = "CatchPhoto"
        /**
         * Names the MediaStore entry; the milliseconds part gives two shots within one second
         * different names.
         */
        private const val FILE_NAME_FORMAT = "yyyy-MM-dd-HH-mm-ss-SSS"
        /**
         * hasStoragePermissions needs every entry granted, while requestStoragePermission asks
         * only for the read permission.
         */
        private val PERMISSIONS = arrayOf(
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )

        /**
         * Passes the recognition type under the "type" extra, which initView reads back with a
         * default of 0.
         */
        fun start(context: Context, type: Int) {
            val intent = Intent(context, PhotoCaptureActivity::class.java)
            intent.putExtra("type", type)
            context.startActivity(intent)
        }
    }

    /**
     * Set from the intent, then changed by tab clicks; takePhoto copies it at the moment of the
     * shot, while the album callback reads it when the pick returns.
     */
    private var photoType = 0

    /**
     * Lazy, so the dialog shown in requestStoragePermission is the same instance dismissed in
     * onRequestPermissionsResult.
     */
    private val permissionDialog by lazy { PermissionDialog.newInstance("为了实现该功能", "需要访问你的相册权限") }

    override val binding: PhotoCaptureBinding by lazy { PhotoCaptureBinding.inflate(layoutInflater) }
    private val adapter by lazy { TypeTabAdapter(this) }
    override val viewModel: RecognitionViewModel by viewModels()

    /**
     * setupCamera overwrites this with the first lens found, trying back before front.
     */
    private var lensFacing: Int = CameraSelector.LENS_FACING_BACK
    private var preview: Preview? = null
    private var imageCapture: ImageCapture? = null
    private var camera: Camera? = null
    private var cameraProvider: ProcessCameraProvider? = null
    private val cameraProviderFuture by lazy { ProcessCameraProvider.getInstance(this) }
    /**
     * A single background thread, shut down in onDestroy.
     */
    private val cameraExecutor by lazy { Executors.newSingleThreadExecutor() }

    override val pageName: String get() = "capture_page"

    override fun initView() {
        WindowHelper.setFullscreen(this, true)
        intent?.let {
            photoType = it.getIntExtra("type", 0)
        }
        binding.recyclerView.adapter = adapter
        adapter.itemClickListener = object : ItemClickListener<RecognitionOption> {
            override fun onItemClick(item: RecognitionOption) {
                photoType = item.type
                adapter.updateSelectedType(item.type)
            }
        }
        // 跳过第一个选项
        adapter.setData(OptionRegistry.recognitionOptions.subList(1, OptionRegistry.recognitionOptions.size))
        // 指定了类型时选中对应标签
        if (photoType > 1) {
            // Only types above 1 are selected here; for 0 or 1 the adapter keeps whatever
            // selection it starts with.
            adapter.updateSelectedType(photoType)
            // selectedPosition is valid only after updateSelectedType has run.
            binding.recyclerView.scrollToPosition(adapter.selectedPosition)
        }
        binding.captureButton.setOnClickListener { takePhoto() }
        binding.permissionButton.setOnClickListener { requestStoragePermission() }
        // camera stays null until setupCamera binds it, so taps before then do nothing.
        binding.torchButton.setOnClickListener {
            camera?.let {
                CameraHelper.toggleTorch(it)
            }
        }
        // Posting waits until previewView is attached, because setupCamera reads
        // previewView.display.rotation.
        binding.previewView.post {
            lifecycleScope.launch {
                setupCamera()
            }
        }
    }

    /**
     * Called from the recognizeFile callback. A resultType of 0 keeps the user here with a toast;
     * any other value opens the result screen and finishes this one.
     */
    fun onScoreResult(photoType: Int, data: ScoreResult) {
        hideLoading()
        binding.captureButton.isEnabled = true
        if (data.resultType != 0) {
            navigateToResult(data)
        } else ToastUtils.showToast("未识别出目标物")
    }

    /**
     * Returns false at the first permission that is not granted, and true only when both entries
     * of PERMISSIONS are granted.
     */
    private fun hasStoragePermissions(): Boolean {
        PERMISSIONS.forEach {
            val permission = ContextCompat.checkSelfPermission(baseContext, it)
            if (permission != PackageManager.PERMISSION_GRANTED) {
                return false
            }
        }
        return true
    }

    private fun requestStoragePermission() {
        permissionDialog.show(supportFragmentManager, "permissionHintDialog")
        // Request code 1012 must match the branch in onRequestPermissionsResult, which closes the
        // dialog shown just above.
        ActivityCompat.requestPermissions(
            this, arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE),
            1012
        )
    }


    private suspend fun setupCamera() {
        // get() blocks until the provider is ready, so it runs on the IO dispatcher; the code
        // after it continues on the lifecycleScope's main thread, where CameraX binding takes
        // place.
        cameraProvider = withContext(Dispatchers.IO) { cameraProviderFuture.get() }
        cameraProviderFuture.addListener({}, cameraExecutor)
        // 初始化摄像头参数
        cameraProvider?.let {
            lensFacing = when {
                CameraHelper.hasBackCamera(it) -> CameraSelector.LENS_FACING_BACK
                CameraHelper.hasFrontCamera(it) -> CameraSelector.LENS_FACING_FRONT
                else -> -1
            }
        }
        try {
            val screenAspectRatio: Int
            // API 30 and above read the window bounds; older versions use display metrics. Either
            // way one aspect ratio is shared by preview and capture, so the saved photo frames
            // what the preview showed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                val currentBounds = windowManager.currentWindowMetrics.bounds
                screenAspectRatio = CameraHelper.chooseAspectRatio(currentBounds.width(), currentBounds.height())
            } else {
                val displayMetrics = resources.displayMetrics
                screenAspectRatio = CameraHelper.chooseAspectRatio(
                    displayMetrics.widthPixels,
                    displayMetrics.heightPixels,
                )
            }
            val rotation = binding.previewView.display.rotation
            // CameraSelector
            val cameraSelector = CameraSelector.Builder().requireLensFacing(lensFacing).build()
            // Preview
            preview = Preview.Builder()
                .setTargetAspectRatio(screenAspectRatio)
                // Set initial target rotation, we will have to call this again if rotation changes during the lifecycle of this use case
                .setTargetRotation(rotation)
                .build()
            // ImageCapture
            imageCapture = ImageCapture.Builder()
                .setCaptureMode(ImageCapture.CAPTURE_MODE_MINIMIZE_LATENCY)
                // We request aspect ratio but no resolution to match preview config, but letting CameraX optimize for whatever specific resolution best fits our use cases
                .setTargetAspectRatio(screenAspectRatio)
                // Set initial target rotation, we will have to call this again if rotation changes during the lifecycle of this use case
                .setTargetRotation(rotation)
                .build()
            // Must unbind the use-cases before rebinding them
            cameraProvider?.unbindAll()
            // Binding to this activity opens and closes the camera with its lifecycle; the
            // returned Camera is kept for the torch button.
            camera = cameraProvider?.bindToLifecycle(this, cameraSelector, preview, imageCapture)
            preview?.setSurfaceProvider(binding.previewView.surfaceProvider)
        } catch (ex: Exception) {
            // Any exception while building or binding shows a toast with its text instead of
            // ending the activity.
            ToastUtils.showToast("摄像头异常" + ex)
        }
    }

    private fun navigateToResult(data: ScoreResult) {
        ResultActivity.start(this, data)
        // Finishing means that leaving the result screen does not lead back to this camera.
        finish()
    }

    private fun takePhoto() {
        val localPhotoType = photoType   // 捕获当前类型，避免拍照期间 photoType 被修改
        // Get a stable reference of the modifiable image capture use case
        val imageCapture = imageCapture ?: return
        // Re-enabled by onError, a failed copy, a processing exception, an empty token in
        // recognizeFile, or onScoreResult.
        binding.captureButton.isEnabled = false
        // Create time stamped name and MediaStore entry.
        val name = SimpleDateFormat(FILE_NAME_FORMAT, Locale.CHINA)
            .format(System.currentTimeMillis())
        val contentValues = ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, name)
            put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg")
            // Above API 28 the image is filed under Pictures/CameraX-Image through RELATIVE_PATH;
            // older versions omit that column.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                put(MediaStore.Images.Media.RELATIVE_PATH, "Pictures/CameraX-Image")
            }
        }
        // Options fot the output image file
        val outputOptions = ImageCapture.OutputFileOptions
            .Builder(
                contentResolver,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                contentValues
            )
            .build()
        // The callbacks run on the main executor, so they can touch views and start the
        // lifecycleScope coroutine directly.
        imageCapture.takePicture(outputOptions, ContextCompat.getMainExecutor(this),
            object : ImageCapture.OnImageSavedCallback {
                override fun onError(exc: ImageCaptureException) {
                    Logger.logError("Photo capture failed: ${exc.message}")
                    binding.captureButton.isEnabled = true
                    ToastUtils.showToast("识别图片出错")
                }

                override fun onImageSaved(output: ImageCapture.OutputFileResults) {
                    val savedUri = output.savedUri
                    if (savedUri != null) {
                        // localPhotoType, not photoType, is used so a tab click during saving does
                        // not change the type sent.
                        processUri(savedUri, localPhotoType)
                    } else ToastUtils.showToast("识别图片出错")
                }
            })
        // Display flash animation to indicate that photo was captured
        ViewUtils.show(binding.flashOverlay)
        // The white flash shows as soon as the capture is requested, not when saving ends, and is
        // cleared after 500 ms.
        binding.flashOverlay.foreground = ColorDrawable(Color.WHITE)
        binding.flashOverlay.postDelayed({
            binding.flashOverlay.foreground = null
            ViewUtils.hide(binding.flashOverlay)
        }, 500)
    }

    override fun onDestroy() {
        super.onDestroy()
        cameraExecutor.shutdown()
    }

    //请求外部存储权限回调
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            1012 -> {
                //关闭权限弹窗
                permissionDialog.dismissAllowingStateLoss()
                //授权后从相册选图
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Only the first result is checked because requestStoragePermission asks for a
                    // single permission.
                    pickImageFromAlbum()
                } else {
                    ToastUtils.showToast("未能开启权限，您可以稍后在设置中打开权限")
                }
            }
        }
    }

    private fun pickImageFromAlbum() {
        val picker = MediaPicker.create(this)
        val pickerModel = MediaPickerModel(picker, 1)
        // Sets an ImageLoadEngine on a static field of PictureSelectionConfig before the picker
        // opens.
        PictureSelectionConfig.Bv9vvv61Bv = ImageLoadEngine()
        val selectionModel = pickerModel.setMaxSelectNum(1)
        selectionModel.config.Ajjj7jj542A = false
        selectionModel.forResult(object : MediaResultListener<LocalMedia> {
            override fun onResult(result: ArrayList<LocalMedia>?) {
                // The first selected item's string is parsed as a Uri; a null result gives a null
                // Uri, which processUri answers with a toast.
                val savedUri = result?.get(0)?.A5111vvvvvA()?.let { Uri.parse(it) }
                processUri(savedUri, photoType)
            }

            override fun onCancel() {
            }
        })
    }

    /**
     * With an empty token this resets the view model and returns before any loading is shown.
     * Otherwise its callback hides the loading and shows a toast on resultType 0, without going
     * through onScoreResult.
     */
    private fun recognizeBitmap(bitmap: Bitmap, type: Int) {
        val token = Preferences.getInstance().getString("access_token", "")
        if (token.isEmpty()) {
            viewModel.reset()
            return
        }
        showLoading("识别中...")
        viewModel.recognize(type, token, bitmap) {
            hideLoading()
            if (it.resultType == 0) ToastUtils.showToast("未识别成功")
        }
    }

    private fun processUri(savedUri: Uri?, type: Int) {
        if (savedUri == null) {
            ToastUtils.showToast("图片保存错误")
            return
        }
        // Launched in lifecycleScope, so the copy and compression are cancelled if the activity is
        // destroyed.
        lifecycleScope.launch {
            try {
                val fileName = FileUtils.currentTimestamp()
                val copyFile = FileUtils.copyUriToFile(savedUri, this@PhotoCaptureActivity, fileName)
                // A missing copy stops here with the button enabled again, before compression
                // runs.
                if (!copyFile.exists()) {
                    Logger.logError(" copy file error")
                    binding.captureButton.isEnabled = true
                    ToastUtils.showToast("图片保存错误")
                    return@launch
                }
                // The compressed file's absolute path, not the copy's, is what gets sent for
                // recognition.
                val compressedFile = ImageCompressor.compress(this@PhotoCaptureActivity, copyFile)
                recognizeFile(compressedFile.absolutePath, type)
            } catch (e: Exception) {
                e.printStackTrace()
                binding.captureButton.isEnabled = true
                ToastUtils.showToast("图片处理异常")
            }
        }
    }

    private fun recognizeFile(filePath: String, type: Int) {
        // An empty path shows a toast and returns before the token check.
        if (filePath.isEmpty()) {
            ToastUtils.showToast("未找到识别图片")
            return
        }
        // As in recognizeBitmap, an empty token resets the view model and sends nothing; the capture
        // button comes back on, so that the user can try again.
        val token = Preferences.getInstance().getString("access_token", "")
        if (token.isEmpty()) {
            viewModel.reset()
            binding.captureButton.isEnabled = true
            return
        }
        showLoading("识别中...")
        // The type passed in from takePhoto or the album pick travels on to onScoreResult with the
        // result.
        viewModel.recognizeFile(type, token, filePath) {
            onScoreResult(type, it)
        }
    }

}
