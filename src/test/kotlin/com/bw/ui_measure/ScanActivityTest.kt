/*
 * Checks that the scan screen decodes a QR code from an image chosen through the system picker,
 * and shows a fixed message when the image holds none. pick() writes the image to a temporary PNG,
 * clicks the pick button, answers the GET_CONTENT request with the file's Uri, and idles the main
 * looper before reading the result text.
 */
package com.bw.ui_measure

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.widget.TextView
import com.b.w.mobile.R
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.QRCodeWriter
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.idle
import java.awt.image.BufferedImage
import javax.imageio.ImageIO

@RunWith(RobolectricTestRunner::class)
class ScanActivityTest {
    @get:Rule
    val folder = TemporaryFolder()

    private fun pick(activity: Activity, image: BufferedImage): String {
        val file = folder.newFile()
        ImageIO.write(image, "png", file)
        activity.findViewById<TextView>(R.id.btn_pick).performClick()
        val request = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.action)
        // The result is delivered under the request's own intent, which is how the activity is
        // matched to its pending request.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        // Runs whatever the result handling posted to the main looper, so the result text is final
        // when it is read.
        idle()
        return activity.findViewById<TextView>(R.id.scan_result).text.toString()
    }

    @Test
    fun readsTheCodeOfAPickedImage() {
        val activity = Robolectric.buildActivity(ScanActivity::class.java).setup().get()
        val matrix = QRCodeWriter().encode("https://example.com/测量", BarcodeFormat.QR_CODE, 200, 200,
            mapOf(EncodeHintType.CHARACTER_SET to "UTF-8"))
        val code = BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB)
        // matrix[x, y] is true for a dark module, so set bits become black pixels on a white
        // background.
        for (x in 0 until 200) for (y in 0 until 200) code.setRGB(x, y, if (matrix[x, y]) 0 else 0xFFFFFF)
        assertEquals("https://example.com/测量", pick(activity, code))
        // A new TYPE_INT_RGB image starts with every pixel at zero, so this 50×50 image is plain
        // black and holds no code.
        assertEquals("未识别到二维码", pick(activity, BufferedImage(50, 50, BufferedImage.TYPE_INT_RGB)))
    }
}
