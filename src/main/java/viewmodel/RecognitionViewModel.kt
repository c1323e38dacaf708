package viewmodel

import android.app.Application
import android.graphics.Bitmap
import androidx.lifecycle.viewModelScope
import app.io.BaiduOcrClient
import app.recognition.TypeConstants
import base.BaseViewModel
import com.bw.ui_measure.data.BdyResult
import com.bw.ui_measure.data.Currency
import com.bw.ui_measure.data.Landmark
import com.bw.ui_measure.data.Logo
import com.bw.ui_measure.data.NameScore
import com.bw.ui_measure.data.ScoreResult
import com.bw.ui_measure.data.TextRet
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Runs the recognition web API off the main thread and hands each answer back on the main thread
 * as a ScoreResult: names and scores in list, text in text, resultType 0 when nothing was found.
 */
class RecognitionViewModel(application: Application) : BaseViewModel(application) {
    private var job: Job? = null

    /** Fetches and stores a new access token (the API's login). */
    fun fetchToken() {
        viewModelScope.launch(Dispatchers.IO) { runCatching { BaiduOcrClient.fetchAccessToken() } }
    }

    fun requireLogin() = fetchToken()

    /** Drops the recognition under way, so its answer is never handed back. */
    fun reset() {
        job?.cancel()
        job = null
    }

    fun recognize(type: Int, token: String, bitmap: Bitmap, onResult: (ScoreResult) -> Unit) =
        launchRecognition(type, "", onResult) { BaiduOcrClient.recognizeBitmap(type, token, bitmap) }

    fun recognizeFile(type: Int, token: String, filePath: String, onResult: (ScoreResult) -> Unit) =
        launchRecognition(type, filePath, onResult) { BaiduOcrClient.recognizeImagePath(type, token, filePath) }

    fun recognize(type: Int, token: String, filePath: String, onResult: (ScoreResult) -> Unit) =
        recognizeFile(type, token, filePath, onResult)

    private fun launchRecognition(type: Int, filePath: String, onResult: (ScoreResult) -> Unit, call: () -> String) {
        reset()
        job = viewModelScope.launch {
            val answer = withContext(Dispatchers.IO) { runCatching(call).getOrDefault("") }
            onResult(runCatching { parse(type, answer) }.getOrDefault(ScoreResult()).apply { this.filePath = filePath })
        }
    }

    private fun parse(type: Int, answer: String): ScoreResult {
        val result = ScoreResult()
        when (type) {
            TypeConstants.TYPE_TEXT -> result.text = gson.fromJson(answer, TextRet::class.java).words_result.joinToString("\n") { it.words }
            TypeConstants.TYPE_ANIMAL, TypeConstants.TYPE_INGREDIENT, TypeConstants.TYPE_PLANT -> gson.fromJson(answer, BdyResult::class.java).result.mapTo(result.list) { NameScore(it.name, it.score) }
            TypeConstants.TYPE_LOGO -> gson.fromJson(answer, Logo::class.java).result.mapTo(result.list) { NameScore(it.name, it.probability) }
            TypeConstants.TYPE_LANDMARK -> result.text = gson.fromJson(answer, Landmark::class.java).result.landmark
            TypeConstants.TYPE_CURRENCY -> gson.fromJson(answer, Currency::class.java).result.let {
                if (it.currencyName.isNotEmpty()) result.text = "${it.currencyName} ${it.currencyDenomination}".trim()
            }
        }
        if (result.text.isNotEmpty() || result.list.isNotEmpty()) result.resultType = type
        return result
    }

    private companion object {
        val gson = Gson()
    }
}
