/*
 * Shows installed apps split into a user tab and a system tab inside a pager, with a toolbar that
 * swaps its title for a search field, and opens a customise screen for a picked app whose result
 * goes back into the visible list. onCreate runs init, which sets up ads, the view model, toolbar,
 * tabs and click listeners, and then starts the app list load off the main thread. Each page's
 * AppListFragment is found through the fragment manager by the tag "f" plus the adapter's item id,
 * and that lookup carries search text, resets and selection results to it. The hasApps flag set by
 * the load decides whether the search button may appear. The button being GONE also marks search
 * mode as open, which onBackPressed reads.
 */
package com.evmerel.notificationedge.activities

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.evmerel.notificationedge.R
import ui.binding.ApplicationListBinding as ActivityApplicationListBinding
import app.ads.hideKeyboard
import app.ads.loadInterstitialAd
import app.ads.showBannerAd
import app.ads.showInterstitialAd
import app.ads.showKeyboard
import app.ads.PrefKeys
import app.billing.BaseBillingActivity
import fragments.AppListFragment
import c3.PrivacyCallback
import listeners.AppSelectListener
import app.logging.Logger
import app.applist.AppListViewModel
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ui.applist.AppListPagerAdapter

class ApplicationListActivity : BaseBillingActivity<ActivityApplicationListBinding>(ActivityApplicationListBinding::inflate), PrivacyCallback,
    View.OnClickListener, AppSelectListener {

    private var pagerAdapter: AppListPagerAdapter? = null
    private var viewModel: AppListViewModel? = null
    /**
     * Last page reported by the pager, starting at the first tab. handleSelectionResult uses it to
     * find the fragment a result belongs to.
     */
    private var currentPosition: Int = 0
    /**
     * Nullable because a null viewModel makes the load expression null. Only true lets the search
     * button show, and a failed load stores false.
     */
    private var hasApps: Boolean? = false

     private fun init() {
        loadInterstitialAd(this)
        showBannerAd(this, binding.ads.container)

        // Must be assigned before loadAppLists runs, or the load yields null and search stays
        // hidden.
        viewModel = ViewModelProvider(this)[AppListViewModel::class.java]
        setUpToolbar()
        setUpTabs()
        setClickListeners()
        loadAppLists()
    }

    private fun setUpTabs() {

        val tabList = arrayListOf(
            getString(R.string.user_app),
            getString(R.string.system_app),
        )

        tabList.forEach { title ->
            binding.tbFragments.addTab(binding.tbFragments.newTab().setText(title))
        }

        pagerAdapter = AppListPagerAdapter(supportFragmentManager, lifecycle, tabList,this)
        binding.vpFragments.adapter = pagerAdapter

        TabLayoutMediator(binding.tbFragments, binding.vpFragments) { tab, position ->
            configureTab(tabList, tab, position)
        }.attach()

        binding.vpFragments.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                currentPosition = position
                // With two pages the page left is the other index, so landing on 0 resets item 1
                // and landing on 1 resets item 0. Any exception from the lookup or cast is
                // swallowed.
                try {
                    // The pager tags its fragments "f" + item id; reset the page that was left
                    val fragment =
                        supportFragmentManager.findFragmentByTag("f" + binding.vpFragments.adapter?.getItemId(if (position == 0) 1 else 0)) as AppListFragment?
                    fragment?.reset()

                    // Leaving a page closes the search field and clears its text. The button comes
                    // back only if apps loaded.
                    hideSearchBar()
                    if (hasApps == true) {
                        binding.toolbar.searchButton.visibility = View.VISIBLE
                    }
                } catch (ignored: Exception) {
                }
            }
        })

    }

    private fun configureTab(list: ArrayList<String>, tab: TabLayout.Tab, position: Int) {
        // The list order matches the adapter's pages, so position 0 gets the user tab title.
        tab.text = list[position]
    }

    private fun loadAppLists() {

        // The load is bound to this screen's lifecycle, so it ends when the screen is destroyed.
        lifecycleScope.launch(Dispatchers.IO) {
            // Written on an IO thread and read later on the main thread. An exception from the
            // load becomes false.
            hasApps = try {
                viewModel?.loadAppList(this@ApplicationListActivity)
            } catch (e: Exception) {
                false
            }
            // View visibility is changed on the main thread, so the result is handed back there.
            withContext(Dispatchers.Main) {
                if (hasApps == true) {
                    binding.toolbar.searchButton.visibility = View.VISIBLE
                }
            }
        }
    }

    private fun setClickListeners() {
        binding.toolbar.backButton.setOnClickListener(this)
        binding.toolbar.searchButton.setOnClickListener(this)
     }

    private fun showSearchBar() {
        binding.toolbar.searchButton.visibility = View.GONE
        binding.toolbar.titleText.visibility = View.GONE
        binding.toolbar.searchEdit.visibility = View.VISIBLE
        binding.toolbar.searchEdit.imeOptions = EditorInfo.IME_ACTION_DONE
        binding.toolbar.searchEdit.requestFocus()
        showKeyboard(
            binding.toolbar.searchEdit
        )
        binding.toolbar.searchEdit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            // On each edit, the full field text goes to the fragment of the page now showing, not
            // the one searched before a swipe.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val fragment =
                    supportFragmentManager.findFragmentByTag("f" + binding.vpFragments.adapter?.getItemId(binding.vpFragments.currentItem)) as AppListFragment?
                fragment?.filter(binding.toolbar.searchEdit.text.toString())
            }

            override fun afterTextChanged(s: Editable?) {}
        })
    }

    private fun setUpToolbar() {
        setSupportActionBar(binding.toolbar.toolbar)
        binding.toolbar.titleText.text =getString(R.string.all_apps)
     }

    /**
     * Only RESULT_OK is acted on. isSelected is false when the extra is absent and null when no
     * data intent came back, and either value is passed on unchanged.
     */
    private fun handleSelectionResult(result: ActivityResult){
        Logger.log("TAG", "isSele : $result")
        if (result.resultCode == Activity.RESULT_OK) {
            val fragment =
                supportFragmentManager.findFragmentByTag("f" + binding.vpFragments.adapter?.getItemId(currentPosition)) as AppListFragment?
            val isSelected = result.data?.getBooleanExtra(PrefKeys.appSelectedKey, false)
            Logger.log("TAG", "isSele : $isSelected")
            fragment?.updateSelection(isSelected)
        }
    }

    private fun hideSearchBar() {
        hideKeyboard(binding.toolbar.backButton)
        // Because watchers added by showSearchBar stay attached, clearing the text here also
        // filters the current page with an empty string.
        binding.toolbar.searchEdit.setText("")
        binding.toolbar.searchEdit.visibility = View.GONE
        binding.toolbar.titleText.visibility = View.VISIBLE
     }

    /**
     * Registered as a property initializer, so registration happens during construction, before
     * the activity starts, as the result API requires.
     */
    private val selectLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            handleSelectionResult(it)
        }

    override fun getCompletionCallback(): PrivacyCallback {
        return this
    }

    /**
     * Once set, it stays true for this instance and stops the interstitial on exit.
     */
    private var launchedCustomise = false

    override fun openCustomise(packageName: String) {
        launchedCustomise = true
        val intent = Intent(this, CustomiseAnimationIconActivity::class.java)
        intent.putExtra(PrefKeys.transferPackageNameKey, packageName)
        // The result comes back through selectLauncher into handleSelectionResult.
        selectLauncher.launch(intent)
    }

    override fun onComplete() {
    }

     override fun onClick(v: View?) {
        // Ids other than these two do nothing.
        when (v?.id) {
            R.id.ivSearch -> {
                showSearchBar()
            }

            R.id.ivBack -> {
                onBackPressed()
            }
        }
     }

    override fun onBackPressed() {
        // A GONE search button means search mode is open, so back closes the search and resets the
        // current page instead of leaving.
        if (binding.toolbar.searchButton.visibility == View.GONE) {
            hideSearchBar()
            binding.toolbar.searchButton.visibility = View.VISIBLE
            val fragment =
                supportFragmentManager.findFragmentByTag("f" + binding.vpFragments.adapter?.getItemId(binding.vpFragments.currentItem)) as AppListFragment?
            fragment?.reset()
        } else {
            super.onBackPressed()
            // The interstitial is shown only if no customise screen was opened from this screen.
            if(!launchedCustomise) showInterstitialAd(this)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        init()
    }
}
