package testing

import app.io.BaiduOcrClient
import ocrserver.OcrStandInServer
import org.junit.rules.ExternalResource
import org.junit.rules.TemporaryFolder
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO

/** The recognition web API's stand-in for a test, with the app's client pointed at it. */
class OcrServer(private var server: OcrStandInServer = OcrStandInServer(BaiduOcrClient.clientId, BaiduOcrClient.clientSecret)) :
    ExternalResource() {
    public override fun before() {
        System.setProperty("ocr.host", server.start())
    }

    public override fun after() {
        server.stop()
        System.clearProperty("ocr.host")
    }

    fun replaceWith(other: OcrStandInServer) {
        after()
        server = other
        before()
    }
}

/** A PNG of one colour, with black rows where asked. */
fun TemporaryFolder.image(rgb: Int, size: Int = 20, inkRows: Set<Int> = emptySet()): File = newFile().apply {
    val image = BufferedImage(size, size, BufferedImage.TYPE_INT_RGB)
    for (x in 0 until size) for (y in 0 until size) image.setRGB(x, y, if (y in inkRows) 0 else rgb)
    ImageIO.write(image, "png", this)
}
