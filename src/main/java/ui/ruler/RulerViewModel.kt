/*
 * Holds a scores state flow and runs logging and timestamp work for ScoreResult objects on the IO
 * dispatcher in viewModelScope, so pending work stops when the view model is cleared. stampTime
 * and saveScore both set a result's time to the current moment. Because these updates run
 * asynchronously, time is not guaranteed to be set when the call returns.
 */
package ui.ruler

import android.app.Application
import androidx.lifecycle.viewModelScope
import app.io.JsonUtils
import com.bw.ui_measure.data.ScoreResult
import base.BaseViewModel
import logging.Logger
import storage.DataStore
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class RulerViewModel(app: Application) : BaseViewModel(app) {
    companion object {
        const val RECORD_DATA_KEY = "record_data"
        const val TIME_PATTERN = "yyyy-MM-dd-HH-mm-ss-SSS"
    }

    val scores = MutableStateFlow(arrayListOf<ScoreResult>())

    fun logMapSize() {
        viewModelScope.launch(Dispatchers.IO) {
            // Reads the stored entry under RECORD_DATA_KEY off the main thread and logs how many
            // items it holds.
            Logger.log(" map size :" + DataStore.get(RECORD_DATA_KEY).items().size)
        }

    }

    fun stampTime(sr: ScoreResult) {
        viewModelScope.launch(Dispatchers.IO) {
            // A fresh formatter per call avoids sharing SimpleDateFormat across threads; the
            // pattern keeps millisecond precision.
            sr.time = SimpleDateFormat(TIME_PATTERN, Locale.CHINA).format(System.currentTimeMillis())
        }
    }

    fun saveScore(sr: ScoreResult) {
        viewModelScope.launch(Dispatchers.IO) {
            sr.time = SimpleDateFormat(TIME_PATTERN, Locale.CHINA).format(System.currentTimeMillis())

            // time is assigned first, so the logged JSON includes it.
            Logger.log("  save json :"+ JsonUtils.toJson(sr)+" ")
        }
    }
}
