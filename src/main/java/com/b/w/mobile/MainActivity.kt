/*
 * Builds one tab per entry of sections into binding.sections and shows the chosen section's
 * fragment in R.id.section_content, tagged with its title. At start it reopens the section whose
 * fragment survived recreation, otherwise the first. showSection() adds a fragment only when none
 * carries that title yet, then marks the matching tab selected. Results from
 * startActivityForResult are passed on to every attached fragment.
 */
package com.b.w.mobile

import android.content.Intent
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.core.view.children
import androidx.fragment.app.Fragment
import app.capture.ScanHomeFragment
import app.garvalia.GarvaLiaFragment
import base.BaseViewModel
import base.BindingActivity
import com.app.mobile.ui.map.MapEntryFragment
import com.bw.ui_measure.MeasureMainFragment
import databinding.ActivityMainBinding
import museum.MuseumFragment

/** The app's start: its sections, one fragment each, switched by the tabs at the bottom. */
class MainActivity : BindingActivity<ActivityMainBinding, BaseViewModel>() {
    override val binding by lazy { ActivityMainBinding.inflate(layoutInflater) }
    override val viewModel: BaseViewModel by viewModels()
    override val pageName = "main_activity"

    /**
     * Holds a title and a factory for each section. The title doubles as the fragment's tag, so
     * titles must be distinct.
     */
    private val sections = listOf<Pair<String, () -> Fragment>>(
        "扫一扫" to { ScanHomeFragment() },
        "测量" to { MeasureMainFragment.newInstance() },
        "放大镜" to { GarvaLiaFragment() },
        "地图" to { MapEntryFragment() },
        "博物馆" to { MuseumFragment() },
    )

    override fun initView() {
        sections.forEachIndexed { index, (title, _) ->
            binding.sections.addView(TextView(this).apply {
                text = title
                gravity = Gravity.CENTER
                setTextColor(getColorStateList(R.color.section_tab))
                layoutParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f)
                setOnClickListener { showSection(index) }
            })
        }
        // A fragment restored after recreation is matched back by its tag; for example, a restored
        // "地图" fragment reopens index 3. With no fragment shown, index 0 opens.
        showSection(supportFragmentManager.findFragmentById(R.id.section_content)
            ?.let { shown -> sections.indexOfFirst { it.first == shown.tag } } ?: 0)
    }

    fun showSection(index: Int) {
        val (title, fragment) = sections[index]
        // The tag check keeps a tap on the tab already shown from rebuilding its fragment;
        // replace() removes the previous section's fragment.
        if (supportFragmentManager.findFragmentByTag(title) == null) {
            supportFragmentManager.beginTransaction().replace(R.id.section_content, fragment(), title).commit()
        }
        binding.sections.children.forEachIndexed { i, tab -> tab.isSelected = i == index }
    }

    /** The sections start pages for a result with the activity's startActivityForResult: hand them the result. */
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        supportFragmentManager.fragments.forEach { it.onActivityResult(requestCode, resultCode, data) }
    }
}
