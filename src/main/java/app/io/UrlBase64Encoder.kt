/*
 * Turns image files or bitmaps into Base64 text and then URL-encodes it. That lets the text go
 * straight into a form-urlencoded body, where +, / and = would otherwise be misread.
 */
package app.io

import android.graphics.Bitmap
import android.os.Build
import java.io.ByteArrayOutputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import java.nio.file.Files
import java.nio.file.Paths
import java.util.Base64

object UrlBase64Encoder {

    /**
     * 编码图片
     * @param  path 图片路径
     **/
    @Throws(IOException::class)
    fun encodeFileUrl(path: String): String {
        val encodeBase64 = encodeFileBase64(path)
        return URLEncoder.encode(encodeBase64, "utf-8")
    }

    /**
     * 编码图片
     * @param  path 图片路径
     **/
    @Throws(IOException::class)
    fun encodeFileUrlUtf8(path: String): String {
        // Gives the same result as encodeFileUrl, because charset names are matched
        // case-insensitively.
        val encodeBase64 = encodeFileBase64(path)
        return URLEncoder.encode(encodeBase64, "UTF-8")
    }


    /**
     * 编码图片
     * @param  bmp 图片
     **/
    @Throws(UnsupportedEncodingException::class)
    fun encodeBitmapUrl(bmp: Bitmap): String {
        // The API takes an encoded image, so the bitmap goes as a JPEG, as a capture is saved.
        val bo = ByteArrayOutputStream().also { bmp.compress(Bitmap.CompressFormat.JPEG, 90, it) }.toByteArray()
        val encodeBase64 = encodeBase64(bo)
        return URLEncoder.encode(encodeBase64, "utf-8")
    }

    /**
     * API 26 and later use java.util.Base64, which adds no line breaks. Older versions use
     * android.util.Base64.DEFAULT, which wraps lines, so the output differs by version. Any
     * failure returns an empty string.
     */
    fun encodeBase64(bytes: ByteArray): String {
        var base64 = ""
        try {
            base64 = if (Build.VERSION.SDK_INT >= 26) {
                val encoder = Base64.getEncoder()
                encoder.encodeToString(bytes)
            } else {
                android.util.Base64.encodeToString(bytes, android.util.Base64.DEFAULT)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return base64
    }

    @Throws(IOException::class)
    fun encodeFileBase64(path: String): String {
        // Only FileNotFoundException, thrown by FileUtils.readFileBytes below API 26, becomes an
        // empty string. Files.readAllBytes throws NoSuchFileException for a missing path, and that
        // is not caught, so it propagates with the other IOExceptions.
        try {
            if (Build.VERSION.SDK_INT >= 26) {
                val filePath = Paths.get(path)
                val data = Files.readAllBytes(filePath)
                val encoder = Base64.getEncoder()
                return encoder.encodeToString(data)
            } else {
                val data = FileUtils.readFileBytes(path)
                return android.util.Base64.encodeToString(data, android.util.Base64.DEFAULT)
            }
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
            return ""
        }
    }
}
