/*
 * Drives the map section of MainActivity under Robolectric and checks zoom, map type, locating,
 * permission handling, first-entry ads and search. The map's state is read from the text of the
 * first child of binding.constraint, in the form type, zoom and, once located, coordinates. Device
 * location comes from the shadow LocationManager, permission answers are fed through
 * activity.onRequestPermissionsResult, and analytics events are read back from the "Analytics" log
 * tag. Started activities are taken from the shadow activity's queue. A search intent is built
 * into a SearchActivity by hand, because Robolectric does not start activities itself.
 */
package com.app.mobile.ui.map

import ZalsaRix.MapTransparentActivity
import ZalsaRix.SearchResultAdapter
import android.Manifest
import android.content.pm.PackageManager
import android.graphics.Color
import android.location.Location
import android.location.LocationManager
import android.provider.Settings
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.core.view.children
import androidx.fragment.app.DialogFragment
import com.b.w.mobile.MainActivity
import com.b.w.mobile.R
import feature.SearchActivity
import model.SearchResult
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import storage.KvStore
import testing.idle
import testing.idleFor
import testing.isShowing
import testing.rows
import testing.startApp

@RunWith(RobolectricTestRunner::class)
class MapEntryFragmentTest {
    /**
     * Set by openMap, so that each test can reach the shadow of the activity that hosts the map.
     */
    private lateinit var activity: MainActivity

    /**
     * The fragment is found under the same tag as its tab title, so the title and the tag must
     * stay equal.
     */
    private fun openMap(): MapEntryFragment {
        activity = startApp()
        activity.binding.sections.children.first { (it as TextView).text == "地图" }.performClick()
        idle()
        return activity.supportFragmentManager.findFragmentByTag("地图") as MapEntryFragment
    }

    /**
     * The first child of the map container is a TextView that reports the map type, the zoom and,
     * once located, the latitude and longitude to six decimal places.
     */
    private fun MapEntryFragment.map() = binding.constraint.getChildAt(0) as TextView

    /**
     * Each log message under this tag is one event name, so tests can look for an event with
     * contains.
     */
    private fun analytics() = ShadowLog.getLogsForTag("Analytics").map { it.msg }

    /** The system's location service learns that the device is at this place. */
    private fun moveDevice(latitude: Double, longitude: Double) =
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager::class.java))
            .simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
                this.latitude = latitude
                this.longitude = longitude
                time = System.currentTimeMillis()
            })

    @Test
    fun mapFillsItsPlaceZoomsSwitchesTypesAndLocatesAfterAskingForThePermission() {
        val fragment = openMap()
        val root = fragment.binding.root
        // Measuring and laying out the root at exactly 1080×1920 lets the test check that the map
        // view takes the root's full size.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 1080, 1920)
        assertEquals(listOf(1080, 1920), listOf(fragment.map().width, fragment.map().height))
        assertEquals(listOf("饭店", "超市", "商场", "宾馆", "火车站"),
            fragment.binding.poiRecycler.rows().map { it.findViewById<TextView>(R.id.poi_name).text.toString() })
        // The map opens at zoom 12 in the standard type.
        assertTrue(fragment.map().text.startsWith("Standard · 缩放 12 "))

        fragment.binding.zoomIn.performClick()
        assertTrue(fragment.map().text.contains("缩放 13 "))
        fragment.binding.zoomOut.performClick()
        fragment.binding.zoomOut.performClick()
        assertTrue(fragment.map().text.contains("缩放 11 "))
        // Zoom goes from 12 to 13, then down to 11. Nine more zoom-outs would reach 2, but zoom
        // stops at 3, so 3 is the lower bound.
        repeat(9) { fragment.binding.zoomOut.performClick() }
        assertTrue(fragment.map().text.contains("缩放 3 "))

        fragment.binding.mapSwitchLabel.performClick()
        assertTrue(fragment.map().text.startsWith("Satellite"))
        assertEquals(R.drawable.ic_map_type_satellite, shadowOf(fragment.binding.mapSwitch.drawable).createdFromResId)
        assertEquals(R.drawable.ic_map_label_satellite, shadowOf(fragment.binding.mapSwitchLabel.drawable).createdFromResId)
        assertTrue(fragment.binding.mapCopyright.text.endsWith("审图号：GS(2026)0002号"))
        assertEquals(Color.WHITE, fragment.binding.mapCopyright.currentTextColor)
        fragment.binding.mapSwitch.performClick()
        assertTrue(fragment.map().text.startsWith("Standard"))
        assertEquals(R.drawable.ic_map_type_standard, shadowOf(fragment.binding.mapSwitch.drawable).createdFromResId)

        // Without the permission the locate button asks for it, with the hint over the system's prompt.
        fragment.binding.originalPointLabel.performClick()
        idle()
        // The hint dialog sits in the fragment's child manager and must be showing while the
        // system request is pending.
        val hint = fragment.childFragmentManager.findFragmentByTag("PermissionHintDialog") as DialogFragment
        assertTrue(hint.isShowing())
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.ACCESS_FINE_LOCATION), request.requestedPermissions.toList())
        // The permission is granted and the location set before the result is delivered, so the
        // locate step that follows the result finds both.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        moveDevice(39.9087, 116.3975)
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            intArrayOf(PackageManager.PERMISSION_GRANTED))
        idleFor(1)
        assertFalse(hint.isShowing())
        // After a grant the hint closes and the map centres on the device at zoom 10.
        assertTrue(fragment.map().text.startsWith("Standard · 缩放 10 · 39.908700, 116.397500"))
        assertTrue(analytics().contains("map_entry_permission_y"))
        // Drains every started activity; none of them may be the app-details settings screen.
        assertTrue(generateSequence { shadowOf(activity).nextStartedActivity }.none { it.action == Settings.ACTION_APPLICATION_DETAILS_SETTINGS })
    }

    @Test
    fun withThePermissionTheLocateButtonMovesTheMapToTheDevice() {
        // With the permission held before the map opens, the map locates on entry and no hint
        // dialog appears.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        moveDevice(31.2304, 121.4737)
        val fragment = openMap()
        idleFor(1)
        assertTrue(fragment.map().text.contains("缩放 10 · 31.230400, 121.473700"))
        // Entry set zoom 10 and zoomOut lowers it to 9. The locate tap must recentre on the new
        // position and bring the zoom back to 10.
        moveDevice(22.5431, 114.0579)
        fragment.binding.zoomOut.performClick()
        fragment.binding.originalPoint.performClick()
        idleFor(1)
        assertTrue(fragment.map().text.contains("缩放 10 · 22.543100, 114.057900"))
        assertNull(fragment.childFragmentManager.findFragmentByTag("PermissionHintDialog"))
    }

    @Test
    fun afterADenialThatCannotBeAskedAgainTheLocateButtonOpensTheAppsSettings() {
        val fragment = openMap()
        fragment.binding.originalPoint.performClick()
        idle()
        val request = shadowOf(activity).lastRequestedPermission
        // A denial that the test treats as final, so the next tap must open the settings instead
        // of asking again.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            intArrayOf(PackageManager.PERMISSION_DENIED))
        idle()
        // Drains the activities started so far, so that the next read sees only what the second
        // tap started.
        generateSequence { shadowOf(activity).nextStartedActivity }.toList()
        fragment.binding.originalPoint.performClick()
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).nextStartedActivity.action)
        assertTrue(analytics().contains("map_entry_jump_Setting"))
    }

    @Test
    fun firstEntryAdsRunAndClearTheFirstEntryFlag() {
        openMap()
        // Right after opening, the first-entry flag is still unset. It is cleared only once the ad
        // sequence has run, together with its four analytics events.
        assertTrue(KvStore.get().getBoolean("map_first_entry", true))
        idleFor(5)
        assertFalse(KvStore.get().getBoolean("map_first_entry", true))
        assertTrue(analytics().containsAll(listOf("map_entry_extra_internal_show", "map_entry_extra_internal_close",
            "map_entry_novice_internal_fallout", "map_entry_novice_internal_show")))
    }

    @Test
    fun noviceFlavourOffersTheRewardAndRunsTheInternalAndOverlapAds() {
        val app = RuntimeEnvironment.getApplication()
        // The FLAVOR metadata is set before the map opens, so it is in place when the fragment
        // reads it and shows MapNoviceDialog.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).applicationInfo.metaData =
            bundleOf("FLAVOR" to "novice_j")
        openMap()
        val dialog = activity.supportFragmentManager.findFragmentByTag("MapNoviceDialog") as DialogFragment
        assertTrue(dialog.isShowing())
        idleFor(8)
        assertTrue(analytics().containsAll(listOf("map_entry_novice_common_internal_show", "map_entry_overlap_ad_close")))
        // The novice flavour also clears the separate "map_first_entry_internal" flag.
        assertFalse(KvStore.get().getBoolean("map_first_entry_internal", true))

        // Confirming runs the reward ad and then starts MapTransparentActivity.
        dialog.dialog!!.findViewById<View>(R.id.btn_confirm).performClick()
        idleFor(2)
        assertTrue(analytics().contains("map_entry_reward_ad_close"))
        assertEquals(MapTransparentActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun aShortcutSearchesItsTypeAndAKeywordListsHighlightedPlacesWithTheirDistance() {
        val fragment = openMap()
        idleFor(1) // the IP location is now the current one
        // The fifth shortcut starts the search with its name as the "poi" extra, and that intent
        // is built into SearchActivity here.
        fragment.binding.poiRecycler.rows()[4].performClick()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals("火车站", intent.getStringExtra("poi"))
        val search = Robolectric.buildActivity(SearchActivity::class.java, intent).setup().get()
        fun results() = search.binding.resultList.rows().map { row ->
            listOf(R.id.name_text, R.id.address_text, R.id.distance_text).map { row.findViewById<TextView>(it).text }
        }
        // Each row shows name, address and distance. Distances of 1000 m or more read as km with
        // two decimals, such as 1.68km, and shorter ones as whole metres, such as 509m.
        assertEquals(listOf(listOf("北京站", "毛家湾胡同甲13号", "1.68km")), results().map { r -> r.map { it.toString() } })

        search.binding.keyword.setText("饭店")
        val rows = results()
        assertEquals(listOf(listOf("全聚德饭店", "前门大街30号", "1.01km"), listOf("北京饭店", "东长安街33号", "509m")),
            rows.map { r -> r.map { it.toString() } })
        val name = rows[0][0] as Spanned
        val span = name.getSpans(0, name.length, ForegroundColorSpan::class.java).single()
        // Exactly one colour span must cover the keyword; in 全聚德饭店 it runs from index 3 to 5.
        assertEquals(listOf(3, 5), listOf(name.getSpanStart(span), name.getSpanEnd(span)))

        search.binding.resultList.rows()[1].performClick()
        // Tapping a row toasts the name and address joined by a full-width colon.
        assertEquals("北京饭店：东长安街33号", ShadowToast.getTextOfLatestToast())

        // A keyword is plain text, not a pattern.
        search.binding.resultList.adapter = SearchResultAdapter(search).apply {
            keyword = "(北京"
            setData(listOf(SearchResult("老(北京)炸酱面", "北池子大街2号", 39.910300, 116.401800)))
        }
        val plain = search.binding.resultList.rows()[0].findViewById<TextView>(R.id.name_text).text as Spanned
        val hit = plain.getSpans(0, plain.length, ForegroundColorSpan::class.java).single()
        // "(北京" matches literally inside 老(北京)炸酱面 from index 1, and its three characters end at
        // index 4.
        assertEquals(listOf(1, 4), listOf(plain.getSpanStart(hit), plain.getSpanEnd(hit)))
    }
}
