/*
 * Reads the ScoreResult that start() put in the intent and fills the page. The image file is
 * decoded to a bitmap, the text is hidden when empty, and the names go through NameScoreAdapter.
 * With no result in the intent, the page finishes at once.
 */
package com.bw.ui_measure

import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.view.View
import androidx.activity.viewModels
import androidx.core.content.IntentCompat
import base.BaseViewModel
import base.BindingActivity
import com.bw.ui_measure.data.ScoreResult
import databinding.ActivityResultBinding
import measure.ui.NameScoreAdapter

/** A recognition result, shown as a dialog: the photo, its text, and its names with their similarity. */
class ResultActivity : BindingActivity<ActivityResultBinding, BaseViewModel>() {
    override val binding by lazy { ActivityResultBinding.inflate(layoutInflater) }
    override val viewModel: BaseViewModel by viewModels()
    override val pageName = "result_page"

    override fun initView() {
        // finish() returns Unit, so this return closes the page and ends initView() in one step.
        val result = IntentCompat.getParcelableExtra(intent, KEY_RESULT, ScoreResult::class.java) ?: return finish()
        // An empty path leaves the image view as the layout set it instead of decoding nothing.
        if (result.filePath.isNotEmpty()) {
            binding.resultImage.setImageBitmap(BitmapFactory.decodeFile(result.filePath))
        }
        binding.resultText.text = result.text
        binding.resultText.visibility = if (result.text.isEmpty()) View.GONE else View.VISIBLE
        binding.nameList.adapter = NameScoreAdapter().apply { addItems(result.list) }
        binding.btnClose.setOnClickListener { finish() }
    }

    companion object {
        private const val KEY_RESULT = "score_result"

        fun start(activity: Activity, data: ScoreResult) {
            activity.startActivity(Intent(activity, ResultActivity::class.java).putExtra(KEY_RESULT, data))
        }
    }
}
