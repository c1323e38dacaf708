package app.capture

typealias ScoreResultDialog = com.bw.ui_measure.ResultActivity
