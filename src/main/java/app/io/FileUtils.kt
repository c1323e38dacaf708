/*
 * File and bitmap helpers. They copy content from a Uri into app storage, read files as UTF-8 text
 * or raw bytes, write text, bytes or JPEG bitmaps, and build timestamp strings. The copy and write
 * helpers only log failures, while both readers throw IOException to the caller.
 */
package app.io

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import java.io.BufferedInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStreamReader
import java.nio.ByteBuffer
import java.text.SimpleDateFormat
import java.util.Locale
import kotlin.text.Charsets

object FileUtils {

    /**
     * Overwrites name in filesDir. Failures, including a null stream from the resolver, are only
     * logged, so the returned File may be missing or partial; both streams are closed either way.
     */
    fun copyUriToFile(uri: Uri, context: Context, name: String): File {
        val outputDir = context.filesDir
        val outfile = File(outputDir, name)
        try {
            context.contentResolver.openInputStream(uri).use { inputStream ->
                FileOutputStream(outfile).use { outputStream ->
                    val buffer = ByteArray(4 * 1024)
                    var byteCount = 0

                    while ((inputStream!!.read(buffer).also { byteCount = it }) != -1) {
                        outputStream.write(buffer, 0, byteCount)
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return outfile
    }

    /**
     * Does nothing for an empty path, a directory or a missing file. The result of delete() is
     * ignored.
     */
    fun deleteFile(path: String) {
        if (path.isEmpty()) { return }
        val file = File(path)
        if (file.isFile && file.exists()) {
            file.delete()
        }
    }

    /**
     * Formats to millisecond precision, so two calls in the same millisecond return the same
     * string. The fixed locale keeps the output independent of the device locale.
     */
    fun currentTimestamp(): String {
        val sdf = SimpleDateFormat(timestampPattern, Locale.CHINA)
        return sdf.format(System.currentTimeMillis())
    }

    @Throws(IOException::class)
    fun readTextFile(filePath: String): String {
        val file = File(filePath)
        if (!file.exists()) {
            throw FileNotFoundException(filePath)
        }
        // Files over 1 GiB (1,073,741,824 bytes) are refused before any buffer is allocated.
        if (file.length() > (1024 * 1024 * 1024.toLong())) {
            throw IOException("File is too large")
        } // 判断文件大小
        // The byte length is an upper bound on the UTF-16 character count of UTF-8 text, so the
        // builder never has to grow.
        val sb = StringBuilder(file.length().toInt())
        val fis = FileInputStream(filePath)
        // Decode through a reader so multi-byte characters split between reads stay intact
        val reader = InputStreamReader(fis, Charsets.UTF_8)
        val buf = CharArray(1024 * 10)
        var len: Int
        // use closes the reader, and through it the FileInputStream, even when a read throws.
        reader.use {
            while (reader.read(buf).also { len = it } > 0) {
                sb.append(buf, 0, len) //读出文件的所有数据。
            }
        }
        return sb.toString()
    }

    @Throws(IOException::class)
    fun readFileBytes(filePath: String): ByteArray {
        val f = File(filePath)
        if (!f.exists()) {
            throw FileNotFoundException(filePath)
        }

        // The output buffer starts at the file size. Input is read in 1 KiB chunks and closed in
        // finally, and a failing close is only logged.
        val out = ByteArrayOutputStream(f.length().toInt())
        val `in` = BufferedInputStream(FileInputStream(f))

        try {
            var size = 0
            val temp = ByteArray(1024)
            while (`in`.read(temp, 0, 1024).also { size = it } != -1) {
                out.write(temp, 0, size)
            }
        } finally {
            try {
                `in`.close()
            } catch (e1: IOException) {
                e1.printStackTrace()
            }
        }
        out.close()
        return out.toByteArray()
    }

    /**
     * Writes picName inside the directory path at JPEG quality 90 and replaces any existing file
     * of that name. All failures are only logged.
     */
    fun saveBitmapAsJpeg(path: String, bm: Bitmap, picName: String) {
        val file = File(path, picName)
        var out: FileOutputStream? = null

        try {
            out = FileOutputStream(file)
            bm.compress(Bitmap.CompressFormat.JPEG, 90, out)
            out.flush()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            if (out != null) {
                try {
                    out.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Returns raw pixels in the bitmap's own config, not an encoded image. rowBytes * height
     * includes any row padding, and no width, height or format is stored with the pixels. For
     * example, a 100x50 ARGB_8888 bitmap with 400 row bytes gives 20,000 bytes.
     */
    fun bitmapToBytes(bmp: Bitmap): ByteArray {
        val size = bmp.rowBytes * bmp.height
        val byteBuffer = ByteBuffer.allocate(size)
        bmp.copyPixelsToBuffer(byteBuffer)
        return byteBuffer.array()
    }

    fun writeText(filePath: String, content: String) {
        val bytes = content.toByteArray(Charsets.UTF_8)
        writeBytes(filePath, bytes)
    }

    fun writeBytes(filePath: String, content: ByteArray) {
        try {
            // FileOutputStream truncates an existing file; IOExceptions are only logged, and the
            // stream is closed either way.
            FileOutputStream(filePath).use { outputStream ->
                outputStream.write(content)
                outputStream.flush()
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    /**
     * Used by currentTimestamp; the dashes keep the result usable in file names.
     */
    const val timestampPattern = "yyyy-MM-dd-HH-mm-ss-SSS"
}
