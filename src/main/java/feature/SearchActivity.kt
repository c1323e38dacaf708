/*
 * Each edit of the keyword box runs the map search again and replaces the list. A tap on a result
 * logs an event and toasts the result's name and address. initView() sets the poi extra last,
 * after the text listener is attached, so that keyword runs the same search at once.
 */
package feature

import ZalsaRix.SearchResultAdapter
import analytics.EventTracker
import androidx.activity.viewModels
import androidx.core.widget.doAfterTextChanged
import base.BaseViewModel
import base.BindingActivity
import base.ItemClickListener
import databinding.ActivitySearchBinding
import model.SearchResult
import toast.ToastUtils

/** Searches the map's places by the typed keyword; a shortcut's "poi" extra (a place type) is the first keyword. */
class SearchActivity : BindingActivity<ActivitySearchBinding, BaseViewModel>() {
    override val binding by lazy { ActivitySearchBinding.inflate(layoutInflater) }
    override val viewModel: BaseViewModel by viewModels()
    override val pageName = "map_search"
    private val adapter by lazy { SearchResultAdapter(this) }

    override fun initView() {
        binding.resultList.adapter = adapter
        adapter.itemClickListener = object : ItemClickListener<SearchResult> {
            override fun onItemClick(t: SearchResult) {
                EventTracker.logEvent("map_search_click")
                ToastUtils.showShort("${t.name}：${t.address}")
            }
        }
        // Uses the trimmed keyword. An empty one clears the list without searching. The adapter is
        // given the keyword before it gets the new data.
        binding.keyword.doAfterTextChanged { text ->
            val keyword = text.toString().trim()
            adapter.keyword = keyword
            // Each place found is copied into a SearchResult with its name, address and
            // coordinates.
            adapter.setData(if (keyword.isEmpty()) emptyList() else MapProvider.get().searchPlaces(keyword)
                .map { SearchResult(it.name, it.address, it.latitude, it.longitude) })
        }
        intent.getStringExtra("poi")?.let { binding.keyword.setText(it) }
    }
}
