package app.io

import android.graphics.Bitmap
import android.graphics.Color
import ocrserver.OcrStandInServer
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import prefs.Prefs
import java.awt.image.BufferedImage
import javax.imageio.ImageIO

@RunWith(RobolectricTestRunner::class)
class BaiduOcrClientTest {
    @get:Rule
    val folder = TemporaryFolder()
    private var server = OcrStandInServer(BaiduOcrClient.clientId, BaiduOcrClient.clientSecret)

    @Before
    fun startServer() {
        System.setProperty("ocr.host", server.start())
    }

    @After
    fun stopServer() {
        server.stop()
        System.clearProperty("ocr.host")
    }

    @Test
    fun fetchAccessTokenStoresTokenAndExpiry() {
        BaiduOcrClient.fetchAccessToken()
        assertTrue(Prefs.get().getString("access_token", "").startsWith("24."))
        val expire = Prefs.get().getLong("expire", -1L)
        assertTrue(expire > System.currentTimeMillis() + 2_591_000_000L)
        assertTrue(BaiduOcrClient.isTokenValid())
    }

    @Test
    fun errorAnswerKeepsTheOldToken() {
        server.stop()
        server = OcrStandInServer("another_client", "another_secret")
        System.setProperty("ocr.host", server.start())
        Prefs.get().putString("access_token", "old_token")
        BaiduOcrClient.fetchAccessToken()
        assertEquals("old_token", Prefs.get().getString("access_token", ""))
        assertEquals(-1L, Prefs.get().getLong("expire", -1L))
    }

    @Test
    fun isTokenValidFollowsTokenAndExpiry() {
        assertFalse(BaiduOcrClient.isTokenValid())
        Prefs.get().putString("access_token", "t")
        assertTrue(BaiduOcrClient.isTokenValid())
        Prefs.get().putLong("expire", System.currentTimeMillis() - 1000)
        assertFalse(BaiduOcrClient.isTokenValid())
        Prefs.get().putLong("expire", System.currentTimeMillis() + 60_000)
        assertTrue(BaiduOcrClient.isTokenValid())
    }

    @Test
    fun buildOcrUrlByType() {
        assertEquals("https://aip.baidubce.com/rest/2.0/ocr/v1/accurate_basic?access_token=t",
            BaiduOcrClient.buildOcrUrl(3, "t"))
        assertEquals("https://aip.baidubce.com/rest/2.0/image-classify/v1/classify/ingredient?access_token=t",
            BaiduOcrClient.buildOcrUrl(5, "t"))
        assertEquals("https://aip.baidubce.com/rest/2.0/image-classify/v1/currency?access_token=t",
            BaiduOcrClient.buildOcrUrl(9, "t"))
        assertEquals("https://aip.baidubce.com/rest/2.0/image-classify/v2/logo?access_token=t",
            BaiduOcrClient.buildOcrUrl(6, "t"))
        assertEquals("", BaiduOcrClient.buildOcrUrl(11, "t"))
    }

    @Test
    fun recognizeSendsTheImageAndReturnsTheAnswer() {
        BaiduOcrClient.fetchAccessToken()
        val token = Prefs.get().getString("access_token", "")
        val file = folder.newFile("red.png")
        val image = BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB)
        for (x in 0 until 8) for (y in 0 until 8) image.setRGB(x, y, 0xE02020)
        ImageIO.write(image, "png", file)
        val animal = JSONObject(BaiduOcrClient.recognizeImagePath(4, token, file.path))
        assertEquals("狐狸", animal.getJSONArray("result").getJSONObject(0).getString("name"))

        val bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.GREEN) }
        val plant = JSONObject(BaiduOcrClient.recognizeBitmap(7, token, bitmap))
        assertEquals("绿萝", plant.getJSONArray("result").getJSONObject(0).getString("name"))

        val refused = JSONObject(BaiduOcrClient.recognizeImagePath(4, "unknown", file.path))
        assertEquals(110, refused.getInt("error_code"))
    }
}
