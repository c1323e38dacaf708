/*
 * Lets the user pick an image through the system content picker and decodes it to a bitmap. Its
 * pixels go to ZXing as luminance for QRCodeReader, and the decoded text, or a not-found message,
 * goes into scanResult. Cancelling the picker gives a null uri and leaves the text unchanged.
 */
package com.bw.ui_measure

import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import base.BaseViewModel
import base.BindingActivity
import com.google.zxing.BinaryBitmap
import com.google.zxing.ReaderException
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import databinding.ActivityScanBinding

/** Reads the QR code in a picked image and shows what it says. */
class ScanActivity : BindingActivity<ActivityScanBinding, BaseViewModel>() {
    override val binding by lazy { ActivityScanBinding.inflate(layoutInflater) }
    override val viewModel: BaseViewModel by viewModels()
    override val pageName = "scan_page"

    private val pickImage = registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        uri?.let { binding.scanResult.text = decode(it) ?: "未识别到二维码" }
    }

    override fun initView() {
        binding.btnPick.setOnClickListener { pickImage.launch("image/*") }
    }

    private fun decode(uri: Uri): String? {
        // Returns null when no stream opens or the data is not a decodable image, which shows the
        // not-found message.
        val bitmap = contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) } ?: return null
        // Holds one ARGB int per pixel; for example, a 1000×800 image fills 800,000 entries.
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        val source = RGBLuminanceSource(bitmap.width, bitmap.height, pixels)
        return try {
            QRCodeReader().decode(BinaryBitmap(HybridBinarizer(source))).text
        } catch (e: ReaderException) {
            null
        }
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, ScanActivity::class.java))
        }
    }
}
