/*
 * Shows the view model's museum tour list in a RecyclerView and opens a tapped entry's page link
 * through WebLauncher. All of the wiring happens in initViews.
 */
package museum

import base.BaseFragment
import base.ItemClickListener
import web.WebLauncher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import databinding.FragmentMuseumBinding

class MuseumFragment : BaseFragment<FragmentMuseumBinding>(), View.OnClickListener {
    val viewModel by viewModels<MuseumViewModel>()
    /**
     * Built lazily so requireActivity() is not called at construction, before any activity is
     * attached.
     */
    val adapter by lazy { TourAdapter(requireActivity()) }

    override fun getPageName(): String {
        return "fragment_museum"
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentMuseumBinding {
        return FragmentMuseumBinding.inflate(inflater, container, false)
    }

    override fun onClick(v: View?) {

    }

    override fun initViews() {
        binding.recyclerView.adapter = adapter
        adapter.setData(viewModel.museumTours)
        adapter.itemClickListener = object : ItemClickListener<TourItem> {
            override fun onItemClick(bean: TourItem) {
                // Opens the third TourItem argument, url, not imageUrl.
                WebLauncher.open(requireActivity(), bean.url)
            }
        }
    }
}
