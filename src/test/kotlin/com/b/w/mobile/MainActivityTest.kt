/*
 * Starts the app, checks the five section titles in order, opens the museum section and checks
 * that a tour row launches its web page. The museum list is found by view id in the activity and
 * laid out through the rows helper before rows are read.
 */
package com.b.w.mobile

import android.content.Intent
import android.widget.TextView
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.idle
import testing.rows
import testing.startApp

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @Test
    fun startShowsTheSectionsAndTheMuseumToursOpenTheirPages() {
        val activity = startApp()
        assertEquals(listOf("扫一扫", "测量", "放大镜", "地图", "博物馆"), activity.binding.sections.children.map { (it as TextView).text.toString() }.toList())
        activity.binding.sections.children.first { (it as TextView).text == "博物馆" }.performClick()
        idle()

        val list = activity.findViewById<RecyclerView>(R.id.recycler_view)
        // The adapter holds 16 entries, while rows() returns only the views laid out, so the count
        // is read from the adapter.
        assertEquals(16, list.adapter!!.itemCount)
        val rows = list.rows()
        assertEquals("知了文化", (rows[0] as TextView).text.toString())
        // Tapping a tour row starts an ACTION_VIEW intent whose data is that tour's page address.
        rows[1].performClick()
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("https://www.3dnest.cn/beyond/play/ebfea668_w1Mc_b6f9", opened.dataString)
    }
}
