/*
 * Tests BaiduOcrClient's token handling, endpoint choice and bitmap recognition against the server
 * that the OcrServer rule runs for each test. The token and its expiry live in Prefs under
 * "access_token" and "expire", and the tests read and write those keys directly to set up or check
 * state. fetchAccessToken has to run before recognizeBitmap, because recognition takes the token
 * that the fetch stored.
 */
package app.io

import android.graphics.Bitmap
import android.graphics.Color
import ocrserver.OcrStandInServer
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.OcrServer
import prefs.Prefs

@RunWith(RobolectricTestRunner::class)
class BaiduOcrClientTest {
    @get:Rule
    val server = OcrServer()

    @Test
    fun fetchAccessTokenStoresTokenAndExpiry() {
        BaiduOcrClient.fetchAccessToken()
        assertTrue(Prefs.get().getString("access_token", "").startsWith("24."))
        val expire = Prefs.get().getLong("expire", -1L)
        // The expiry must lie more than 2,591,000,000 ms past the current time, so it is stored as
        // an absolute time in milliseconds and not as a duration.
        assertTrue(expire > System.currentTimeMillis() + 2_591_000_000L)
        assertTrue(BaiduOcrClient.isTokenValid())
    }

    @Test
    fun errorAnswerKeepsTheOldToken() {
        // The replacement server holds credentials other than the client's, so the fetch gets an
        // error answer. The token stored before the fetch must survive, and no expiry may be
        // written.
        server.replaceWith(OcrStandInServer("another_client", "another_secret"))
        Prefs.get().putString("access_token", "old_token")
        BaiduOcrClient.fetchAccessToken()
        assertEquals("old_token", Prefs.get().getString("access_token", ""))
        assertEquals(-1L, Prefs.get().getLong("expire", -1L))
    }

    @Test
    fun isTokenValidFollowsTokenAndExpiry() {
        // Nothing is stored yet, so the token is invalid. A token with no expiry counts as valid,
        // a past expiry makes it invalid, and a future one makes it valid again.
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
        // The type number picks the endpoint path, and the token is appended as a query parameter.
        // A type with no mapping, such as 11, yields an empty string.
        assertEquals("https://aip.baidubce.com/rest/2.0/ocr/v1/accurate_basic?access_token=t",
            BaiduOcrClient.buildOcrUrl(3, "t"))
        assertEquals("https://aip.baidubce.com/rest/2.0/image-classify/v1/classify/ingredient?access_token=t",
            BaiduOcrClient.buildOcrUrl(5, "t"))
        assertEquals("https://aip.baidubce.com/rest/2.0/image-classify/v2/logo?access_token=t",
            BaiduOcrClient.buildOcrUrl(6, "t"))
        assertEquals("", BaiduOcrClient.buildOcrUrl(11, "t"))
    }

    @Test
    fun recognizeBitmapSendsTheCapturedImage() {
        BaiduOcrClient.fetchAccessToken()
        val token = Prefs.get().getString("access_token", "")
        // A 4×4 plain green bitmap is sent as type 7. The answer comes back as JSON text, and its
        // first "result" entry must carry the expected name.
        val bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.GREEN) }
        val plant = JSONObject(BaiduOcrClient.recognizeBitmap(7, token, bitmap))
        assertEquals("绿萝", plant.getJSONArray("result").getJSONObject(0).getString("name"))
    }
}
