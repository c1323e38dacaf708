package util

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/** Counts whole seconds down in the scope: onTick(n), onTick(n - 1) ... onTick(0) a second apart, then onFinish. */
object CountdownTimer {
    fun startCountdown(seconds: Int, scope: CoroutineScope, onTick: (Int) -> Unit, onFinish: () -> Unit): Job =
        scope.launch {
            for (left in seconds downTo 0) {
                onTick(left)
                if (left > 0) delay(1000)
            }
            onFinish()
        }

    fun start(delaySeconds: Int, scope: CoroutineScope, onTick: (Int) -> Unit, onFinish: () -> Unit) =
        startCountdown(delaySeconds, scope, onTick, onFinish)
}
