package fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProvider
import app.applist.AppListViewModel
import com.evmerel.notificationedge.R
import com.evmerel.notificationedge.datalayers.models.AppListModel
import listeners.AppItemClickListener
import listeners.AppSelectListener
import ui.applist.AppListAdapter
import ui.binding.ApplicationListFragmentBinding

/**
 * One page of the installed-apps screen: the user apps or the system apps, chosen by the page
 * title, as loaded by the activity's [AppListViewModel]. A row tap opens the LED customisation of
 * that app through the activity's [AppSelectListener].
 */
class AppListFragment : Fragment(), AppItemClickListener {

    private var binding: ApplicationListFragmentBinding? = null
    private var adapter: AppListAdapter? = null

    /** The adapter's filter, kept so that successive queries run in order. */
    private var appFilter: Filter? = null

    /** The whole list of this page, as the view model gave it; shared with the adapter. */
    private var apps: ArrayList<AppListModel> = ArrayList()
    /**
     * Stays false until the first list arrives, so setEmptyState does not show "nothing found"
     * while loading.
     */
    private var isLoaded = false
    /**
     * Kept so that a list arriving after the user typed is filtered at once.
     */
    private var query = ""

    /** The package whose customisation was opened last, for [updateSelection]. */
    private var openedPackage: String? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val viewBinding = ApplicationListFragmentBinding.inflate(inflater, container, false)
        binding = viewBinding
        return viewBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val viewBinding = binding ?: return
        // The adapter starts empty and is filled when the LiveData delivers.
        val listAdapter = AppListAdapter(requireContext(), ArrayList(), this)
        adapter = listAdapter
        appFilter = listAdapter.getFilter()
        viewBinding.appList.adapter = listAdapter
        // Reset for every new view: the fragment can outlive its view, and a stale true would hide
        // the loading state.
        isLoaded = false
        viewBinding.progressBar.visibility = View.VISIBLE
        viewBinding.emptyLayout.visibility = View.GONE

        // The view model is scoped to the activity, so both pages and a recreated view share one
        // load.
        val viewModel = ViewModelProvider(requireActivity())[AppListViewModel::class.java]
        // viewLifecycleOwner stops the observer with the view, so observers do not pile up when
        // the view is recreated.
        pageApps(viewModel).observe(viewLifecycleOwner) { list -> showApps(list) }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The view and its adapter are dropped while the fragment itself may live on in the pager.
        binding = null
        adapter = null
        appFilter = null
    }

    private fun pageApps(viewModel: AppListViewModel): LiveData<ArrayList<AppListModel>> {
        val title = arguments?.getString(ARG_TITLE).orEmpty()
        // Any title other than the system-app string, a missing one included, gives the user apps.
        return if (title == getString(R.string.system_app)) viewModel.getSystemApps()
        else viewModel.getUserApps()
    }

    private fun showApps(list: ArrayList<AppListModel>?) {
        // A null list keeps whatever is shown now.
        if (list == null) return
        apps = list
        isLoaded = true
        binding?.progressBar?.visibility = View.GONE
        adapter?.updateAppList(list)
        // With no search, the list alone decides the empty state. Otherwise the current query is
        // applied again to the new list.
        if (query.isEmpty()) setEmptyState(list.isEmpty()) else appFilter?.filter(query)
    }

    /** Shows only the apps whose name contains [q], ignoring case; an empty [q] shows all. */
    fun filter(q: String) {
        query = q
        appFilter?.filter(q)
    }

    /** Drops the search and shows the whole list from the top. */
    fun reset() {
        query = ""
        appFilter?.filter("")
        binding?.appList?.scrollToPosition(0)
    }

    /**
     * Marks the app whose customisation was opened last as selected or not, as the customise
     * screen reported; null (no answer) leaves it as it is.
     */
    fun updateSelection(isSelected: Boolean?) {
        // Nothing has been opened yet, so there is nothing to mark.
        val packageName = openedPackage ?: return
        if (isSelected == null) return
        // The full list is updated as well as the shown rows, so the mark survives a later change
        // of filter.
        for (app in apps) {
            if (app.appPackageName == packageName) app.isAppSelected = isSelected
        }
        val listAdapter = adapter ?: return
        listAdapter.lstAppList.forEachIndexed { index, app ->
            if (app.appPackageName == packageName) {
                app.isAppSelected = isSelected
                // Only the changed row is redrawn.
                listAdapter.notifyItemChanged(index)
            }
        }
    }

    override fun onItemClick(appListModel: AppListModel, position: Int) {
        // Remembered so that updateSelection knows which app the customise result belongs to.
        openedPackage = appListModel.appPackageName
        (activity as? AppSelectListener)?.openCustomise(appListModel.appPackageName)
    }

    override fun setEmptyState(isEmpty: Boolean) {
        // Before the apps are loaded an empty list means "loading", not "nothing found".
        if (!isLoaded) return
        val viewBinding = binding ?: return
        if (isEmpty) {
            viewBinding.appList.visibility = View.GONE
            viewBinding.emptyLayout.visibility = View.VISIBLE
            viewBinding.emptyStateAnimation.playAnimation()
        } else {
            viewBinding.emptyStateAnimation.cancelAnimation()
            viewBinding.emptyLayout.visibility = View.GONE
            viewBinding.appList.visibility = View.VISIBLE
        }
    }

    companion object {
        private const val ARG_TITLE = "title"

        /** A page listing the apps named by [title]: R.string.user_app or R.string.system_app. */
        fun newInstance(title: String): AppListFragment = AppListFragment().apply {
            // The title is passed in arguments, which are restored when the fragment is recreated.
            arguments = Bundle().apply { putString(ARG_TITLE, title) }
        }
    }
}
