/*
 * Launches one screen of the app in a Robolectric test and dumps its visible texts as an indented
 * tree, for looking at a screen without a device. An OcrStandInServer built with the client's own
 * id and secret is started first, and its address is published as the "ocr.host" property before
 * any screen is built. The main looper is then idled, the decor view is printed, and each dialog
 * still showing is printed after it. The server is stopped at the end.
 */
package com.b.w.mobile

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.children
import androidx.fragment.app.FragmentActivity
import app.io.BaiduOcrClient
import ocrserver.OcrStandInServer
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import testing.idle

/**
 * Starts the app under Robolectric, with the recognition stand-in server, and prints the texts that
 * the screen shows. -Dsection=<tab title> opens a section of the launcher; -Dscreen=<activity class>
 * (with -Dtype=<n> for its "type" extra) opens that screen instead. Run it as the README says.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    @Test
    fun start() {
        val server = OcrStandInServer(BaiduOcrClient.clientId, BaiduOcrClient.clientSecret)
        // The value that start() returns becomes the "ocr.host" system property, which is set
        // before any activity is created.
        System.setProperty("ocr.host", server.start())
        val screen = System.getProperty("screen")
        // A missing or empty "screen" property falls back to the launcher and, optionally, to the
        // section whose tab text equals "section".
        val activity: Activity = if (screen.isNullOrEmpty()) {
            Robolectric.buildActivity(MainActivity::class.java).setup().get().also { main ->
                System.getProperty("section")?.let { title ->
                    main.binding.sections.children.first { (it as TextView).text == title }.performClick()
                }
            }
        } else {
            val intent = Intent(RuntimeEnvironment.getApplication(), Class.forName(screen))
            // The "type" property is parsed with toInt, so a value that is not a number throws
            // NumberFormatException.
            System.getProperty("type")?.let { intent.putExtra("type", it.toInt()) }
            @Suppress("UNCHECKED_CAST")
            Robolectric.buildActivity(Class.forName(screen) as Class<FragmentActivity>, intent).setup().get()
        }
        idle()
        println("== ${activity.javaClass.name}")
        printTexts(activity.window.decorView, "")
        // Only dialogs that are still showing are printed; dismissed ones stay in the shadow's
        // list.
        ShadowDialog.getShownDialogs().filter { it.isShowing }.forEach { dialog ->
            println("== dialog")
            dialog.window?.decorView?.let { printTexts(it, "") }
        }
        server.stop()
    }

    /**
     * Skips views that are not VISIBLE together with their whole subtrees. A TextView with text
     * prints at the current indent and pushes its descendants two spaces deeper, and each
     * ViewGroup is measured at most 1080×1920 and laid out before its children are walked. That
     * way, lists that create their rows during layout, such as RecyclerView, have them in place.
     */
    private fun printTexts(view: View, indent: String) {
        if (view.visibility != View.VISIBLE) return
        var inner = indent
        if (view is TextView && view.text.isNotEmpty()) {
            println("$indent${view.text}")
            inner = "$indent  "
        }
        if (view is ViewGroup) {
            view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
            view.layout(0, 0, 1080, 1920)
            view.children.forEach { printTexts(it, inner) }
        }
    }
}
