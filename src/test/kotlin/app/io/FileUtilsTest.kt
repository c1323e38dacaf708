/*
 * Checks FileUtils and UrlBase64Encoder on real files in a TemporaryFolder, with Robolectric
 * supplying the application context for the copy. Text is written, read back and copied from a
 * file Uri into the app's files directory, then deleted. Base64 output is checked by URL-decoding
 * it and then decoding it as standard Base64.
 */
package app.io

import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.FileNotFoundException
import java.net.URLDecoder
import java.util.Base64
import javax.imageio.ImageIO

@RunWith(RobolectricTestRunner::class)
class FileUtilsTest {
    @get:Rule
    val folder = TemporaryFolder()

    @Test
    fun copyReadAndWriteRealFiles() {
        val source = folder.newFile("source.txt")
        FileUtils.writeText(source.path, "测量识别 ruler")
        assertEquals("测量识别 ruler", FileUtils.readTextFile(source.path))

        val context = RuntimeEnvironment.getApplication()
        // The copy is created in the context's filesDir under the given name, and its bytes must
        // equal the source's.
        val copy = FileUtils.copyUriToFile(Uri.fromFile(source), context, "copy.txt")
        assertEquals(context.filesDir, copy.parentFile)
        assertArrayEquals(source.readBytes(), FileUtils.readFileBytes(copy.path))

        FileUtils.deleteFile(copy.path)
        assertFalse(copy.exists())
        // Reading a deleted file must throw FileNotFoundException rather than return empty text.
        try {
            FileUtils.readTextFile(copy.path)
            throw AssertionError("a missing file must throw")
        } catch (expected: FileNotFoundException) {
        }
    }

    @Test
    fun base64OfAFileAndOfABitmap() {
        val file = folder.newFile("bytes.bin")
        val bytes = byteArrayOf(-5, -17, -1, 0, 62, 63)
        file.writeBytes(bytes)
        val encoded = UrlBase64Encoder.encodeFileUrl(file.path)
        // The output is URL-encoded, so no raw '+' or '/' may appear. After URL-decoding it must
        // be standard Base64 of the file's exact bytes.
        assertFalse(encoded.contains('+') || encoded.contains('/'))
        assertArrayEquals(bytes, Base64.getDecoder().decode(URLDecoder.decode(encoded, "utf-8")))

        val bitmap = Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) }
        // The bitmap is encoded as an image that ImageIO can read back, with its 3×2 size kept.
        val image = ImageIO.read(Base64.getDecoder().decode(URLDecoder.decode(UrlBase64Encoder.encodeBitmapUrl(bitmap), "utf-8")).inputStream())
        assertEquals(listOf(3, 2), listOf(image.width, image.height))
    }
}
