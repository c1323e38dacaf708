/*
 * Checks four list adapters by attaching each one to a RecyclerView in a started app activity and
 * laying it out with rows(), which creates the row views to inspect. Type tabs and icon items are
 * filled with the recognition options from OptionRegistry and pass a clicked option to an
 * ItemClickListener. The name-score row formats its similarity and opens a dialog tagged
 * "similar_desc". The score-result row loads its image file asynchronously, so that test waits
 * with idleUntil.
 */
package measure.ui

import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.recognition.OptionRegistry
import app.recognition.RecognitionOption
import base.ItemClickListener
import coil.drawable.CrossfadeDrawable
import com.b.w.mobile.R
import com.bw.ui_measure.data.NameScore
import com.bw.ui_measure.data.ScoreResult
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.idle
import testing.idleUntil
import testing.rows
import testing.startApp
import java.awt.image.BufferedImage
import javax.imageio.ImageIO

@RunWith(RobolectricTestRunner::class)
class AdaptersTest {
    @get:Rule
    val folder = TemporaryFolder()
    /**
     * JUnit makes a new test instance for each test, so each test gets its own freshly started
     * activity.
     */
    private val activity = startApp()

    /**
     * The list is not attached to a window until a test sets it as the activity's content.
     */
    private fun list(adapter: RecyclerView.Adapter<*>) = RecyclerView(activity).apply {
        layoutManager = LinearLayoutManager(activity)
        this.adapter = adapter
    }

    @Test
    fun typeTabsMoveTheSelectedColourAndReportClicks() {
        val adapter = TypeTabAdapter(activity)
        var clicked: RecognitionOption? = null
        adapter.itemClickListener = object : ItemClickListener<RecognitionOption> {
            override fun onItemClick(t: RecognitionOption) {
                clicked = t
            }
        }
        adapter.setData(OptionRegistry.recognitionOptions)
        val recycler = list(adapter)
        // Lays the rows out once before the selection changes, so the second rows() call shows
        // them after the update.
        recycler.rows()
        // Options are listed with type equal to position plus one (in the next test, row 2 is type
        // 3), so selecting type 4 should turn row 3 yellow while row 0 stays white.
        adapter.updateSelectedType(4)
        val rows = recycler.rows()
        assertEquals(Color.YELLOW, rows[3].findViewById<TextView>(R.id.type_text).currentTextColor)
        assertEquals(Color.WHITE, rows[0].findViewById<TextView>(R.id.type_text).currentTextColor)
        // Clicking row 5 must report an option equal to the registry's entry at index 5, the one
        // that row was bound with.
        rows[5].performClick()
        assertEquals(OptionRegistry.recognitionOptions[5], clicked)
    }

    @Test
    fun iconItemsShowTitleSubtitleAndIcon() {
        val adapter = IconItemAdapter(activity)
        var clicked: RecognitionOption? = null
        adapter.itemClickListener = object : ItemClickListener<RecognitionOption> {
            override fun onItemClick(t: RecognitionOption) {
                clicked = t
            }
        }
        adapter.setData(OptionRegistry.recognitionOptions)
        // Row 2 holds the text-recognition option, type 3.
        val row = list(adapter).rows()[2]
        assertEquals("文字识别", row.findViewById<TextView>(R.id.title_view).text.toString())
        assertEquals("快速识别提取文字", row.findViewById<TextView>(R.id.sub_title_view).text.toString())
        assertNotNull(row.findViewById<ImageView>(R.id.icon_view).drawable)
        row.performClick()
        assertEquals(3, clicked?.type)
    }

    @Test
    fun nameScoreRowsShowSimilarityAndExplainIt() {
        val adapter = NameScoreAdapter()
        // A score of 0.87345 should appear as 87.3%: the score times 100, shown with one decimal
        // place.
        adapter.addItems(listOf(NameScore("狐狸", 0.87345f)))
        val row = list(adapter).rows()[0]
        assertEquals("狐狸", row.findViewById<TextView>(R.id.sr_name).text.toString())
        assertEquals("相似度:87.3%", row.findViewById<TextView>(R.id.sr_percent).text.toString())
        // The query icon opens a dialog fragment; idle() lets the fragment transaction run before
        // the fragment is looked up by its tag.
        row.findViewById<ImageView>(R.id.sr_query).performClick()
        idle()
        assertNotNull(activity.supportFragmentManager.findFragmentByTag("similar_desc"))
    }

    @Test
    fun scoreResultRowsLoadTheirImageFile() {
        val file = folder.newFile("shot.png")
        ImageIO.write(BufferedImage(30, 20, BufferedImage.TYPE_INT_RGB), "png", file)
        val adapter = ScoreResultAdapter(activity)
        adapter.setData(listOf(ScoreResult(filePath = file.path)))
        val recycler = list(adapter)
        // Attaches the list to the activity's window before its rows are created.
        activity.setContentView(recycler)
        val image = recycler.rows()[0].findViewById<ImageView>(R.id.rc_image)
        // The image arrives from work off the main thread, so the looper idles until a drawable is
        // set, for five seconds at most.
        idleUntil { image.drawable != null }
        // With crossfade on, the view can hold a CrossfadeDrawable whose end drawable carries the
        // loaded bitmap.
        val drawable = image.drawable.let { if (it is CrossfadeDrawable) it.end else it }
        assertNotNull((drawable as? BitmapDrawable)?.bitmap)
    }
}
