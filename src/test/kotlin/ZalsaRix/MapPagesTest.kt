/*
 * Tests two map screens. The first is a route list adapter that formats each route's distance and
 * duration, marks the checked route and reports taps. The second is a transparent activity that,
 * opened with a type, logs its ad events, clears a first-entry flag and finishes.
 */
package ZalsaRix

import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import base.ItemClickListener
import com.b.w.mobile.R
import model.RouteResult
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog
import storage.KvStore
import testing.idle
import testing.rows
import android.widget.TextView

@RunWith(RobolectricTestRunner::class)
class MapPagesTest {
    @Test
    fun routeRowsShowNameDistanceDurationAndCheckedStateAndReportATap() {
        val app = RuntimeEnvironment.getApplication()
        val adapter = RouteSelectAdapter(app)
        val tapped = mutableListOf<RouteResultCheck>()
        adapter.itemClickListener = object : ItemClickListener<RouteResultCheck> {
            override fun onItemClick(t: RouteResultCheck) { tapped += t }
        }
        // Worked values: 12500 shows as 12.5 km and 850 stays in metres; 3900 is 65 minutes, shown
        // as one hour five minutes, and 600 is ten minutes.
        val routes = listOf(RouteResultCheck(RouteResult("驾车", 12500, 3900), true),
            RouteResultCheck(RouteResult("步行", 850, 600), false))
        adapter.setData(routes)
        val list = RecyclerView(app).apply { layoutManager = LinearLayoutManager(app); this.adapter = adapter }
        val rows = list.rows()
        assertEquals(listOf(listOf("驾车", "12.5km", "1小时5分钟"), listOf("步行", "850m", "10分钟")), rows.map { row ->
            listOf(R.id.title_text, R.id.distance_text, R.id.duration_text).map { row.findViewById<TextView>(it).text.toString() }
        })
        // Each RouteResultCheck's flag becomes the row's selected state, and the checked row's
        // duration text is selected as well.
        assertEquals(listOf(true, false), rows.map { it.isSelected })
        assertTrue(rows[0].findViewById<TextView>(R.id.duration_text).isSelected)
        // A tap hands that row's item, not its position, to the listener.
        rows[1].performClick()
        assertEquals(listOf(routes[1]), tapped)
    }

    @Test
    fun transparentPageShowsItsAdClearsTheFirstEntryFlagAndClosesItself() {
        val intent = Intent(RuntimeEnvironment.getApplication(), MapTransparentActivity::class.java).putExtra("type", 2)
        val page = Robolectric.buildActivity(MapTransparentActivity::class.java, intent).setup().get()
        idle()
        assertFalse(KvStore.get().getBoolean("map_first_entry", true))
        // The type extra 2 appears inside every analytics event name; the page logs fallout, show
        // and close in that order before it finishes.
        assertEquals(listOf("_fallout", "_show", "_close").map { "MapTransparentActivity_2_default_internal$it" },
            ShadowLog.getLogsForTag("Analytics").map { it.msg })
        assertTrue(page.isFinishing)
    }
}
