/*
 * Lists the apps picked for blink notifications, each row with a switch, and lets the user turn an
 * app off or open its customise screen. onCreate runs init, which prepares the ads, the dao, the
 * toolbar and an adapter over the shared selectedApps list. Every onResume then reloads the stored
 * models on the IO scope, keeps the selected apps that are still installed, and turns them into
 * display rows. A switch tap writes the flipped flag through the dao and refreshes that row, so an
 * app turned off drops out at the next load. The scope lives until onDestroy cancels it.
 */
package com.evmerel.notificationedge.activities

import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import app.ads.loadInterstitialAd
import app.ads.showBannerAd
import app.ads.showInterstitialAd
import app.ads.PrefKeys
import app.billing.BaseBillingActivity
import c3.PrivacyCallback
import c3.BlinkNotifyAppsInterface
import androidx.core.content.ContextCompat
import com.common.module.storage.AppPref
import com.evmerel.notificationedge.R
import dao.BlinkNotifyDao
import com.evmerel.notificationedge.blinknotifydatabase.BlinkNotifyDatabase
import com.evmerel.notificationedge.blinknotifydatabase.BlinkNotifyModel
import com.evmerel.notificationedge.datalayers.models.SelectedAppModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ui.applist.SelectedAppsAdapter
import ui.binding.BlinknotifyAppListBinding as ActivityBlinknotifyAppListBinding

/**
 * Serves as its own PrivacyCallback through getCompletionCallback, and as the callback the adapter
 * reports switch and row taps to.
 */
class BlinkNotifyAppListActivity :
    BaseBillingActivity<ActivityBlinknotifyAppListBinding>(ActivityBlinknotifyAppListBinding::inflate),
    PrivacyCallback,
    BlinkNotifyAppsInterface {

    private var adapter: SelectedAppsAdapter? = null
    private val selectedApps = ArrayList<SelectedAppModel>()
    private var blinkDao: BlinkNotifyDao? = null
    /**
     * Nothing here sets this back to false, so once the customise screen has opened, later back
     * presses from this screen skip the interstitial.
     */
    private var customiseOpened = false
    /**
     * Database reads, dao updates and row building all run on this IO scope, and each returns to
     * the main thread before the adapter is touched.
     */
    private val scope = CoroutineScope(Dispatchers.IO)
    private var blinkModels = ArrayList<BlinkNotifyModel>()

    /**
     * Must run before onResume, because loadAppData needs blinkDao set and the adapter created so
     * that setSelectedApps reaches a live adapter.
     */
    private fun init() {
        loadInterstitialAd(this)

        showBannerAd(this, binding.ads.container)

        blinkDao = BlinkNotifyDatabase.getInstance(this).blinkNotifyDao()

        setUpToolbar()
        setUpBackButton()
        setUpAdapter()
    }

    /**
     * Asks the package manager for the package and turns NameNotFoundException into false, so
     * uninstalled apps are left out of the list.
     */
    private fun isPackageInstalled(pkg: String): Boolean {
        val pm = packageManager
        return try {
            pm.getPackageInfo(pkg, PackageManager.GET_ACTIVITIES)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    private fun loadAppData() {
        // Each load builds its rows in a list of its own and replaces the shown ones on the main
        // thread, so each onResume rebuilds the rows from scratch instead of appending duplicates.
        // A new models list leaves the one a switch tap may be going through untouched.
        blinkModels = ArrayList()

        // The preference defaults to true, so when nothing is stored this flag is false and rows
        // take icoColor; only a stored false makes rows use defaultColor.
        val isBlackListedForColorExt = !AppPref.getInstance().sharedPreferences.getBoolean(
            PrefKeys.getExtractColorFromLedKey(),
            true
        )

        scope.launch {
            val rows = ArrayList<SelectedAppModel>()
            // Reassigning blinkModels here makes onSwitchClick search the list from the latest
            // load; a switch tapped before this finishes searches the empty list set above and
            // finds no match.
            blinkModels = blinkDao?.getAll() as ArrayList<BlinkNotifyModel>

            // Pairs of shape index and its drawable resource id
            val defaultIcons = buildIconList()

            blinkModels.forEach { blinkNotifyModel ->
                if (blinkNotifyModel.isSelected) {
                    if (isPackageInstalled(blinkNotifyModel.packageName)) {

                        val pm = applicationContext.packageManager
                        var ai: ApplicationInfo? = null
                        // The empty catch leaves ai null, and the label then becomes "(N/A)"
                        // rather than the load failing.
                        try {
                            ai = pm.getApplicationInfo(blinkNotifyModel.packageName, 0)
                        } catch (e: PackageManager.NameNotFoundException) {
                        }
                        val applicationName =
                            if (ai != null) pm.getApplicationLabel(ai) else "(N/A)"

                        val name = applicationName.toString()
                        // Any exception while fetching the app icon falls back to the notification
                        // drawable, so every row still gets an icon.
                        val icon = try {
                            packageManager.getApplicationIcon(blinkNotifyModel.packageName)
                        } catch (e: Exception) {
                            ContextCompat.getDrawable(
                                this@BlinkNotifyAppListActivity,
                                R.drawable.ic_notificaiton
                            )
                        }

                        // With the app icon hidden, the stored icon index picks its pair from
                        // defaultIcons: an index of 5 gives the resource id of ic_shape_5.
                        // Otherwise the app icon doubles as the shape icon.
                        val shapeIcon = if (!blinkNotifyModel.isAppIconShow) {
                            ContextCompat.getDrawable(
                                this@BlinkNotifyAppListActivity,
                                defaultIcons.find { it.first == blinkNotifyModel.icon }?.second
                                    ?: 1
                            )
                        } else {
                            icon
                        }

                        val selectedApp: SelectedAppModel = if (isBlackListedForColorExt) {
                            SelectedAppModel(
                                blinkNotifyModel.id,
                                name,
                                blinkNotifyModel.packageName,
                                shapeIcon,
                                icon,
                                blinkNotifyModel.isSelected,
                                blinkNotifyModel.defaultColor
                            )
                        } else {
                            SelectedAppModel(
                                blinkNotifyModel.id,
                                name,
                                blinkNotifyModel.packageName,
                                shapeIcon,
                                icon,
                                blinkNotifyModel.isSelected,
                                blinkNotifyModel.icoColor
                            )
                        }
                        rows.add(selectedApp)

                    }
                }
            }
            defaultIcons.clear()

            withContext(Dispatchers.Main)
            {
                // The adapter was built over this same selectedApps list, so it is refilled here on
                // the main thread, just before the adapter is told.
                selectedApps.clear()
                selectedApps.addAll(rows)
                adapter?.setSelectedApps(selectedApps)
            }
        }
    }

    /**
     * Pairs each index from 1 to 94 with the drawable id found by name; getIdentifier returns 0
     * for a name that has no resource.
     */
    private fun buildIconList(): ArrayList<Pair<Int, Int>> {
        val result = ArrayList<Pair<Int, Int>>()
        for (i in 1..94) {
            result.add(
                Pair(
                    i, resources.getIdentifier(
                        "ic_shape_$i", "drawable", packageName
                    )
                )
            )
        }

        return result
    }


    private fun setUpAdapter() {
        // The adapter keeps this same selectedApps list, which is why loadAppData refills it in
        // place.
        adapter = SelectedAppsAdapter(this, selectedApps, this)
        binding.appList.adapter = adapter

    }

    private fun setUpToolbar() {
        val toolbar = binding.toolbar.toolbar
        setupEdgeToEdge(toolbar)
        binding.toolbar.titleText.visibility = View.VISIBLE
        binding.toolbar.titleText.text = getString(R.string.blink_notify_apps)
    }

    private  fun setUpBackButton() {
        binding.toolbar.backButton.setOnClickListener {
            onBackPressed()
        }
    }

    /**
     * Hands back this activity; its onComplete does nothing.
     */
    override fun getCompletionCallback(): PrivacyCallback {
        return this
    }

    /**
     * The stored model with a matching id gets the opposite of the row's current flag and is
     * written first; only then is the row's own flag flipped. A row showing true saves false and
     * then shows false. With no id match, only the row changes.
     */
    override fun onSwitchClick(selectedAppModel: SelectedAppModel, position: Int) {
        scope.launch {
            for (blinkModel in blinkModels) {
                if (selectedAppModel.id == blinkModel.id) {
                    blinkModel.isSelected = !selectedAppModel.isSelected
                    blinkDao?.update(blinkModel)
                    break
                }
            }

            selectedAppModel.isSelected = !selectedAppModel.isSelected
            withContext(Dispatchers.Main) {

                // Only the tapped position is redrawn; the row stays in the list until the next
                // load drops it.
                adapter?.notifyItemChanged(position)
            }
        }
    }

    override fun onSelectedAppClick(selectedAppModel: SelectedAppModel) {
        customiseOpened = true
        val intent = Intent(
            this,
            CustomiseAnimationIconActivity::class.java
        ).putExtra(PrefKeys.getTransferPackageNameKey(), selectedAppModel.packName)
        navigateToDifferentScreen(intent)
    }

    /**
     * The super call runs before the ad check, and an interstitial shows only if the customise
     * screen was never opened from here.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        if (!customiseOpened) showInterstitialAd(this)
    }

    override fun onComplete() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        init()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels this scope's coroutines, so a load or switch write cut short here never reaches
        // its main-thread step for this screen.
        scope.cancel()
    }

    override fun onResume() {
        super.onResume()
        // Reloading on every resume makes the list pick up changes made on the customise screen
        // when the user returns.
        loadAppData()
    }
}
