/*
 * Checks that the ruler view keeps its line position and scale value across activity recreation,
 * that a touch moves the line to the touched x, and that a touch near the bottom-right corner
 * finishes the activity.
 */
package ui.ruler

import android.os.SystemClock
import android.view.MotionEvent
import com.b.w.mobile.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RulerActivityTest {
    @Test
    fun rulerKeepsItsLineAcrossRecreationAndCloses() {
        val controller = Robolectric.buildActivity(RulerActivity::class.java).setup()
        val ruler = controller.get().findViewById<RulerView>(R.id.ruler_view)
        ruler.lineX = 123f
        ruler.kedu = 7f
        assertEquals("1.8 cm", ruler.lengthText())

        val recreated = controller.recreate().get().findViewById<RulerView>(R.id.ruler_view)
        assertEquals(123f, recreated.lineX)
        assertEquals(7f, recreated.kedu)

        // Lays out the recreated view at 1920×1080, so the touch at (1900, 1070) lands in its
        // bottom-right corner.
        recreated.layout(0, 0, 1920, 1080)
        val now = SystemClock.uptimeMillis()
        recreated.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 400f, 300f, 0))
        assertEquals(400f, recreated.lineX)
        recreated.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1900f, 1070f, 0))
        assertTrue(controller.get().isFinishing)
    }
}
