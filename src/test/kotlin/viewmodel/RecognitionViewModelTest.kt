package viewmodel

import app.io.BaiduOcrClient
import com.bw.ui_measure.data.ScoreResult
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import prefs.Prefs
import testing.OcrServer
import testing.image
import testing.idleUntil

@RunWith(RobolectricTestRunner::class)
class RecognitionViewModelTest {
    @get:Rule
    val folder = TemporaryFolder()
    @get:Rule
    val server = OcrServer()
    private val viewModel = RecognitionViewModel(RuntimeEnvironment.getApplication())

    private fun image(rgb: Int, inkRows: Set<Int> = emptySet()) = folder.image(rgb, inkRows = inkRows).path

    /**
     * The default token is read from Prefs under access_token when recognize is called, so a login
     * must have stored one by then.
     */
    private fun recognize(type: Int, path: String, token: String = Prefs.get().getString("access_token", "")): ScoreResult {
        var result: ScoreResult? = null
        viewModel.recognizeFile(type, token, path) { result = it }
        idleUntil { result != null }
        return result!!
    }

    @Test
    fun answersBecomeNamesScoresOrText() {
        // requireLogin stores the token asynchronously, so the wait ends once Prefs holds a
        // non-empty token.
        viewModel.requireLogin()
        idleUntil { Prefs.get().getString("access_token", "").isNotEmpty() }

        val red = image(0xE02020)
        val animal = recognize(4, red)
        assertEquals(4, animal.resultType)
        assertEquals("狐狸", animal.list[0].text)
        assertEquals(red, animal.filePath)

        assertEquals("法拉利", recognize(6, red).list[0].text)
        assertEquals("天安门", recognize(8, red).text)
        assertEquals("人民币 100元", recognize(9, red).text)
        // Two pairs of black rows (5–6 and 10–11) on white should be read as two lines of text.
        assertEquals(2, recognize(3, image(0xFFFFFF, setOf(5, 6, 10, 11))).text.lines().size)
    }

    @Test
    fun nothingFoundOrRefusedGivesResultTypeZero() {
        BaiduOcrClient.fetchAccessToken()
        val grey = recognize(7, image(0x808080))
        assertEquals(0, grey.resultType)
        assertTrue(grey.list.isEmpty())
        assertEquals(0, recognize(8, image(0x808080)).resultType)
        // Even a token the server rejects still produces a result, with resultType 0, rather than
        // leaving the callback uncalled.
        assertEquals(0, recognize(4, image(0xE02020), token = "not_a_token").resultType)
    }
}
