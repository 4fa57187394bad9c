/*
 * Runs the app's home screen: it sets up the toolbar, the navigation drawer, the click targets, a
 * delayed one-time work request and a list of up to six selected apps read from the database. The
 * on/off state of the notification service lives in a preference flag; toggleService flips it,
 * mirrors it on the switch and sends a register or unregister broadcast. Toggling needs both
 * overlay and notification-policy access, and the permission dialog and two settings launchers
 * lead the user through them before calling toggleService again. The banner, the in-app icon and
 * the drawer items are shown or hidden from preference flags whenever the screen resumes or the
 * base class reports completion.
 */
package com.evmerel.notificationedge.activities

import android.Manifest
import android.app.NotificationManager
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.widget.CompoundButton
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.common.module.activity.PrivacyPolicyActivity
import com.common.module.storage.AppPref
import com.google.android.material.navigation.NavigationView
import com.evmerel.notificationedge.R
import com.evmerel.notificationedge.blinknotifydatabase.BlinkNotifyDatabase
import com.evmerel.notificationedge.datalayers.models.AppListModel
import com.evmerel.notificationedge.datalayers.serverad.OnAdLoaded
import com.evmerel.notificationedge.notification.workmanager.NotificationWorkManager
import com.evmerel.notificationedge.service.ObserveIncomingNotificationService
import com.module.activities.ExitActivity
import com.module.utils.showDialogBuyAdFree
import com.module.utils.showRateAppDialog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.ads.isNetworkAvailable
import app.ads.isServiceRunning
import app.ads.openStoreListing
import app.ads.shareApp
import app.ads.showBannerAdInContext
import app.ads.PermissionDialogHelper
import app.ads.PrefKeys
import app.ads.TimeWindowCalculator
import app.ads.showDialogForCheckUpdate
import app.ads.showNonCancelableDialog
import app.ads.showSimpleDialog
import app.billing.BaseBillingActivity
import c3.AppItemClickListener
import c3.PrivacyCallback
import c3.ConsentLoadedListener
import app.logging.Logger
import ui.applist.AppListAdapter2
import ui.binding.MainActivityBinding
import java.util.concurrent.TimeUnit

/**
 * The activity passes itself as the listener for clicks, switch changes, list items, drawer items
 * and the base-class callbacks, so every event on this screen ends in one of the override methods
 * below.
 */
class MainActivity : BaseBillingActivity<MainActivityBinding>(MainActivityBinding::inflate),
    PrivacyCallback, OnAdLoaded, View.OnClickListener, CompoundButton.OnCheckedChangeListener,
    AppItemClickListener, NavigationView.OnNavigationItemSelectedListener, ConsentLoadedListener {

    private val tag = "MainActivity"
    /**
     * Set in init from the presence of the "comeFromDemo" extra, whatever its value; when true,
     * adLoad never redirects back to DemoActivity.
     */
    private var cameFromDemo: Boolean = false

    /**
     * Hands this activity to the base class as its PrivacyCallback, so the base class's completion
     * and privacy calls arrive in onComplete and onPrivacyPolicyClick here.
     */
    override fun getCompletionCallback(): PrivacyCallback = this

    lateinit var toggle: ActionBarDrawerToggle
    /**
     * Stays null until setUpAppListAdapter runs in init, which is why loadAppsFromDatabase reaches
     * it through a safe call.
     */
    var appListAdapter: AppListAdapter2? = null
        private set
    /**
     * The same list instance is given to the adapter, and it is only cleared and refilled on the
     * main thread inside loadAppsFromDatabase.
     */
    private val appList = ArrayList<AppListModel>()
    /**
     * Used for the database loads and cancelled in onDestroy, so a load still in flight stops at
     * its switch to the main thread instead of touching views after the activity is gone.
     */
    private val coroutineScope = CoroutineScope(Dispatchers.IO)


    private fun openNavigationDrawer() = with(binding) {
        drawerLayout.openDrawer(GravityCompat.START)
    }

    private fun openLicenseScreen() = navigateToDifferentScreen(
        Intent(this, LicenseDetailActivity::class.java)
    )

    private fun openPrivacyPolicy() {
        val intent = Intent(this, PrivacyPolicyActivity::class.java)
        val consent = PrefKeys.getConsent()

        // The safe-call chain yields null when there is no stored consent or any nested field is
        // missing, and the extra is then put as null.
        val urlPp = consent?.data?.account?.urlPp
        intent.putExtra("url", urlPp)
        startActivity(intent)
    }

    private fun setUpClickListeners() = with(binding) {
        // The switch only displays state; taps land on viewManageServiceSwitch, whose click runs
        // toggleService, so the switch can never change without the stored flag changing with it.
        switchService.isClickable = false

        navView.setOnClickListener(this@MainActivity)
        toolbar.rateHomeIcon.setOnClickListener(this@MainActivity)
        toolbar.drawerButton.setOnClickListener(this@MainActivity)
        toolbar.inAppIcon.setOnClickListener(this@MainActivity)
        viewManageServiceSwitch.setOnClickListener(this@MainActivity)
        rlAllApps.setOnClickListener(this@MainActivity)
        ivMoreApps.setOnClickListener(this@MainActivity)
        ivAllSetting.setOnClickListener(this@MainActivity)
        llAddApps.setOnClickListener(this@MainActivity)

        // This only logs whether READ_PHONE_STATE is granted; it never requests it.
        checkPhoneStatePermission()
        setUpNavigationDrawer()
    }

    private fun showBuyAdFreeDialog() {
        // Without a network the purchase dialog is never shown; the simple dialog appears instead
        // and no product query starts.
        if (isNetworkAvailable()) {
            showDialogBuyAdFree(this@MainActivity) { queryProductDetails() }
        } else
            showSimpleDialog()
    }

    private fun showRateAppDialog() {
        showRateAppDialog(this@MainActivity) { openStoreListing() }
    }

    private fun setUpBaseComponents() = loadServerAds(this)

    private fun setUpAppListAdapter() {
        // The adapter keeps a reference to appList, so later refills of that list plus updateApps
        // are what change the rows on screen.
        appListAdapter = AppListAdapter2(this, appList,false, this)
        binding.rvSelectedApp.adapter = appListAdapter
    }

    private fun setUpNavigationDrawer() {
        toggle = ActionBarDrawerToggle(
            this,
            binding.drawerLayout,
            R.string.nav_open,
            R.string.nav_close
        )

        // This subclass replaces the toggle built just above and is the one registered as a drawer
        // listener; it reruns updateMenuVisibility on every opening, so preference changes made
        // while the activity lives are reflected in the menu.
        toggle = object : ActionBarDrawerToggle(
            this,
            binding.drawerLayout,
            R.string.nav_open,
            R.string.nav_close
        ) {
            override fun onDrawerOpened(drawerView: View) {
                // Update menu visibility when drawer opens
                super.onDrawerOpened(drawerView)
                this@MainActivity.updateMenuVisibility()
            }

            override fun onDrawerClosed(view: View) {
                super.onDrawerClosed(view)
            }
        }

        binding.drawerLayout.addDrawerListener(toggle)
        toggle.syncState()
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        binding.navView.setNavigationItemSelectedListener(this@MainActivity)
        // The header is inflated with attachToRoot false because addHeaderView does the attaching
        // itself.
        val headerView =
            LayoutInflater.from(this).inflate(R.layout.nav_header, binding.navView, false)
        binding.navView.addHeaderView(headerView)

        // Initial menu visibility update
        updateMenuVisibility()
    }

    private fun restoreServiceSwitchState() = with(binding) {
        // Reads the stored service flag; when nothing has been stored yet the switch shows off.
        switchService.isChecked = AppPref.getInstance().sharedPreferences.getBoolean(
            PrefKeys.getCurrentServiceStateKey(),
            false
        )
    }

    private fun syncServiceSwitch() = with(binding) {
        switchService.isChecked = AppPref.getInstance().sharedPreferences.getBoolean(
            PrefKeys.getCurrentServiceStateKey(), false
        )
    }

    /**
     * Only ever hides items, never shows them, so an item hidden once stays hidden for this menu.
     * The ad-free item is hidden when REMOVE_ADS_KEY is true, or when it is false and
     * IS_FROM_PLAY_STORE is false; it keeps its layout visibility only when ads are not removed
     * and the install came from the Play Store.
     */
    private fun updateMenuVisibility() = with(binding) {
        val isRemoveAds = AppPref.getInstance().sharedPreferences.getBoolean("REMOVE_ADS_KEY", false)
        if (!isRemoveAds) {
            val isFromPlayStore =
                AppPref.getInstance().sharedPreferences.getBoolean("IS_FROM_PLAY_STORE", false)
            if (!isFromPlayStore) {
                navView.menu.findItem(R.id.menu_add_free).isVisible = false
            }
        } else {
            navView.menu.findItem(R.id.menu_add_free).isVisible = false
        }
        val eeaUser = AppPref.getInstance().sharedPreferences.getBoolean("EEA_USER", false)
        // A missing EEA_USER flag counts as false, so the consent item is hidden until that flag
        // has been stored as true.
        if (!eeaUser) {
            // User is NOT in EEA → hide the consent menu
            navView.menu.findItem(R.id.menu_user_consent).isVisible = false
        }
    }

    private fun checkPendingPurchase() {
        val isPurchasePending =
            AppPref.getInstance().sharedPreferences.getBoolean("IS_PURCHASE_PENDING", false)
        // Runs from init and again from onComplete, so a purchase still pending keeps blocking the
        // screen with a dialog that cannot be cancelled.
        if (isPurchasePending) showNonCancelableDialog()
    }

    private fun showOverlayPermissionDialog(requestCode: Int, title: String, message: String) {
        // Any open permission dialog is dismissed first, so repeated calls from the launchers show
        // one dialog rather than a stack.
        PermissionDialogHelper.dismissDialog()
        PermissionDialogHelper.showPermissionDialog(
            context = this,
            title = title,
            message = message,
            onPositiveClick = { _ ->
                when {
                    !canDrawOverlays() ->
                        overlaySettingsLauncher.launch(Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION))

                    !isNotificationPolicyGranted() ->
                        notificationSettingsLauncher.launch(Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS))
                }
            }, onNegativeClick = { _ -> },
        )
    }

    /**
     * Start notification service if permissions granted
     */
    private fun startNotificationService() {
        // The service is started only when it is not already running and both permissions are
        // held; otherwise the call does nothing and reports nothing.
        if (!isServiceRunning(
                ObserveIncomingNotificationService::class.java
            )
        ) {
            if (canDrawOverlays() && isNotificationPolicyGranted()) {
                startService(Intent(this, ObserveIncomingNotificationService::class.java))
            }
        }
    }

    /**
     * Schedule notification work based on time window
     */
    private fun scheduleNotificationWork() {
        // The delay comes from TimeWindowCalculator in minutes; the request is enqueued as plain
        // rather than unique work, so every creation of this activity adds another request.
        val minutes = TimeWindowCalculator.minutesToNextWindow()

        val request = OneTimeWorkRequest.Builder(NotificationWorkManager::class.java)
            .setInitialDelay(minutes, TimeUnit.MINUTES)
            .build()
        WorkManager.getInstance(applicationContext).enqueue(request)
    }

    /**
     * Create database if needed
     */
    private fun createDatabase() {
        // Uses its own IO scope rather than coroutineScope, so onDestroy does not cancel this
        // call.
        CoroutineScope(Dispatchers.IO).launch {
            BlinkNotifyDatabase.getDatabase(this@MainActivity)
        }
    }

    /**
     * No-op handler for switch changes
     */
    private fun onSwitchChangedNoOp() {
        // Intentionally empty
    }

    private fun setUpBaseState() = setUpBaseComponents()

    private fun setUpToolbar() = with(binding) {
        val mainToolbar = toolbar.toolbar
        setupEdgeToEdge(mainToolbar)
        toolbar.inAppIcon.visibility = View.VISIBLE
        toolbar.titleText.text = getString(R.string.app_name)
        toolbar.drawerButton.visibility = View.VISIBLE
        toolbar.rateHomeIcon.visibility = View.VISIBLE
    }

    private fun isNotificationPolicyGranted(): Boolean {
        val notificationManager =
            applicationContext.getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        // Gives true only when the system reports notification-policy access as exactly true.
        if (notificationManager?.isNotificationPolicyAccessGranted != true) {
            return false
        }
        return true
    }

    private fun canDrawOverlays() = Settings.canDrawOverlays(this)

    private fun checkPhoneStatePermission() {
        val hasPermission = PermissionDialogHelper.isPermissionGranted(this, Manifest.permission.READ_PHONE_STATE)
        Logger.log(tag, "perm : $hasPermission ")
    }

    private val notificationSettingsLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        // Called as soon as the user returns from system settings, before any permission check.
        setResumeFlag(false)
        when {
            // With policy access still missing the dialog is shown again; with only overlay
            // missing nothing happens. Example: overlay granted and policy granted leads to
            // toggleService, so the tap that started the flow still takes effect.
            !canDrawOverlays() || !isNotificationPolicyGranted() -> {
                if (!isNotificationPolicyGranted()) showOverlayPermissionDialog(111, "", "")
            }

            else -> toggleService()
        }
    }

    private val overlaySettingsLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        setResumeFlag(false)
        when {
            !canDrawOverlays() || !isNotificationPolicyGranted() -> {
                // When overlay access is now held but policy access is not, the flow goes straight
                // on to the second settings screen instead of showing the dialog again.
                if (canDrawOverlays()) {
                    notificationSettingsLauncher.launch(Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS))
                } else {
                    showOverlayPermissionDialog(111, "", "")
                }
            }

            else -> toggleService()
        }
    }

    /**
     * Toggle notification observation service
     */
    private fun toggleService() {
        // Without both permissions nothing is flipped; the dialog is shown instead, so the stored
        // flag only changes once the service can actually run.
        if (canDrawOverlays() && isNotificationPolicyGranted()) {
            startNotificationService()

            // Toggle service state
            val currentState = AppPref.getInstance().sharedPreferences.getBoolean(
                PrefKeys.getCurrentServiceStateKey(), false
            )
            // Flips the stored flag; the switch is then set from what was written, not from its
            // own previous value.
            if (currentState) {
                AppPref.getInstance().setValue(PrefKeys.getCurrentServiceStateKey(), false)
            } else {
                AppPref.getInstance().setValue(PrefKeys.getCurrentServiceStateKey(), true)
            }

            // Update switch UI
            binding.switchService.isChecked = AppPref.getInstance().sharedPreferences.getBoolean(
                PrefKeys.getCurrentServiceStateKey(), false
            )

            // Broadcast service state
            val isChecked = binding.switchService.isChecked
            // Turning off always sends the unregister broadcast. Turning on sends the register
            // broadcast only if READ_PHONE_STATE is granted and the missed-call preference is
            // true; otherwise it returns early, so the flag is on but nothing is broadcast.
            val intent = if (!isChecked) {
                Intent(PrefKeys.getTelephonyReceiveUnregisterKey())
            } else {
                if (!PermissionDialogHelper.isPermissionGranted(this, PrefKeys.getReadPhoneStatePermission())) return
                val missedCall = AppPref.getInstance().sharedPreferences.getBoolean(
                    PrefKeys.getSelectForMissedCallKey(), false
                )
                if (!missedCall) return
                Intent(PrefKeys.getTelephonyReceiveRegisterKey())
            }
            sendBroadcast(intent)
        } else {
            showOverlayPermissionDialog(111, "", "")
        }
    }

    private fun loadAppsFromDatabase() {
        // Both values are written on the IO thread and read later in the main-thread block; count
        // holds the selected apps beyond the first six.
        var shouldShowSeeAll = false
        var count = 0
        // Each load fills its own list on the IO dispatcher; appList, which the adapter shows, is
        // replaced only in the main-thread block below, so overlapping loads add no duplicates.
        coroutineScope.launch {
            val rows = ArrayList<AppListModel>()
            val dao = BlinkNotifyDatabase.getDatabase(this@MainActivity).blinkNotifyDao()

            val blinkAppList = dao.getAll()
            for (app in blinkAppList) {
                if (app.isSelected) {
                    // Only the first six selected apps become rows. Once six are taken, every
                    // further selected app sets shouldShowSeeAll and adds to count, so the flag
                    // ends up true exactly when more than six apps are selected.
                    if (rows.size < 6) {
                        // An app that can no longer be found makes getApplicationIcon throw, and
                        // the bundled app icon is used instead, so uninstalled packages still get
                        // a row.
                        val icon: Drawable? = try {
                            packageManager.getApplicationIcon(app.packageName)
                        } catch (e: Exception) {
                            ContextCompat.getDrawable(this@MainActivity, R.drawable.ic_app_icon)
                        }

                        // The package name fills both of the first two fields of the model.
                        rows.add(
                            AppListModel(
                                app.packageName,
                                app.packageName,
                                icon
                            )
                        )
                        shouldShowSeeAll = false
                    } else {
                        shouldShowSeeAll = true
                        count++
                    }
                }
            }

            // All list and view changes happen here on the main thread. Worked example: eight
            // selected apps give six rows, count 2 and shouldShowSeeAll true, and the
            // pre-increment passes 3 to updateApps; with no selected apps the adapter gets 1.
            withContext(Dispatchers.Main) {
                appList.clear()
                appList.addAll(rows)
                appListAdapter?.updateApps(appList, shouldShowSeeAll, ++count)
                // An empty list shows the empty-state layout and hides both the list and the
                // more-apps button.
                if (appList.isEmpty()) {
                    binding.clEmptyState.visibility = View.VISIBLE
                    binding.rvSelectedApp.visibility = View.GONE
                    binding.ivMoreApps.visibility = View.GONE
                } else {
                    binding.clEmptyState.visibility = View.GONE
                    binding.rvSelectedApp.visibility = View.VISIBLE
                    binding.ivMoreApps.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Runs once from onCreate; the order matters because the adapter must exist before onResume
     * calls loadAppsFromDatabase, and the service is only started after the stored switch state
     * has been restored.
     */
    private fun init() {
        cameFromDemo = intent.hasExtra("comeFromDemo")

        createDatabase()
        setUpClickListeners()
        setUpToolbar()
        scheduleNotificationWork()
        setUpBaseState()
        checkPendingPurchase()
        syncServiceSwitch()
        setUpAppListAdapter()
        restoreServiceSwitchState()
        startNotificationService()

    }

    override fun adLoad(isConsent: Boolean) {
        // When the activity was opened from the demo, this never redirects; otherwise a stored
        // isStatusChanged of true sends the user to DemoActivity and finishes this screen.
        if (!cameFromDemo) {
            val isStatusChanged = AppPref.getInstance().sharedPreferences
                .getBoolean("isStatusChanged", false)

            if (isStatusChanged) {
                val intent = Intent(this, DemoActivity::class.java)
                startActivity(intent)
                finish()
            }
        }
    }

    // ==================== Callback Implementations ====================
    override fun onAppItemClick(appListModel: AppListModel, position: Int) {
        // The item whose package name equals the extra_app string opens the full selected-apps
        // list; any other item opens the customisation screen with its package name as an extra.
        if (appListModel.appPackageName == getString(R.string.extra_app))
            navigateToDifferentScreen(Intent(this, BlinkNotifyAppListActivity::class.java))
        else navigateToDifferentScreen(
            Intent(
                this,
                CustomiseAnimationIconActivity::class.java
            ).putExtra(PrefKeys.getTransferPackageNameKey(), appListModel.appPackageName)
        )
    }

    override fun onPrivacyPolicyClick() = openPrivacyPolicy()
    override fun onConsentUpdated(isGranted: Boolean) {

    }

    // ==================== Lifecycle Methods ====================

    override fun onBackPressed() = if (binding.drawerLayout.isDrawerOpen(GravityCompat.START)) {
        // Back first closes an open drawer; with the drawer closed it opens ExitActivity instead
        // of finishing this activity.
        binding.drawerLayout.closeDrawer(GravityCompat.START)
    } else
        navigateToDifferentScreen(Intent(this, ExitActivity::class.java))

    /**
     * Switch changes are ignored, because the switch state is always set from the stored flag
     * inside toggleService and the restore methods.
     */
    override fun onCheckedChanged(compoundButton: CompoundButton?, isChecked: Boolean) =
        onSwitchChangedNoOp()

    // ==================== Event Handlers ====================
    override fun onClick(v: View?) = when (v?.id) {
        R.id.ivInApp -> showBuyAdFreeDialog()
        R.id.ivRateHome -> showRateAppDialog()
        R.id.ivDrawer -> openNavigationDrawer()
        // The view laid over the switch is its real touch target, so a tap goes through the
        // permission checks before any state change.
        R.id.viewManageServiceSwitch -> toggleService()
        R.id.rlAllApps -> navigateToDifferentScreen(
            Intent(this, ApplicationListActivity::class.java)
        )

        R.id.ivMoreApps -> navigateToDifferentScreen(
            Intent(
                this@MainActivity,
                BlinkNotifyAppListActivity::class.java
            )
        )

        R.id.ivAllSetting -> navigateToDifferentScreen(
            Intent(
                this@MainActivity,
                NotifyBuddySettingActivity::class.java
            )
        )
        // Adding apps opens the same screen as the all-apps row.
        R.id.llAddApps ->  navigateToDifferentScreen(
            Intent(
                this@MainActivity,
                ApplicationListActivity::class.java
            )
        )

        else -> {}
    }

    override fun onComplete() {
        // The banner is loaded only once ad consent has been stored; otherwise the ad container is
        // removed from the layout.
        val isAdsConsentSet =
            AppPref.getInstance().sharedPreferences.getBoolean("ADS_CONSENT_SET_KEY", false)
        if (isAdsConsentSet) {
            showBannerAdInContext(
                context1 = this@MainActivity,
                basContainer = binding.rlAds.container,
                context = this
            )
        } else {
            binding.rlAds.container.visibility = View.GONE
        }

        val isRemoveAds = AppPref.getInstance().sharedPreferences.getBoolean("REMOVE_ADS_KEY", false)
        // With ads removed the in-app icon is hidden; nothing here makes it visible again.
        if (isRemoveAds) {
            binding.toolbar.inAppIcon.visibility = View.GONE
        }
        checkPendingPurchase()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        init()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels the load scope after the base class has torn down; database creation runs in a
        // separate scope and is not affected.
        coroutineScope.cancel()
    }

    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        Logger.log("TAG", "item select")

        when (item.itemId) {
            R.id.menu_rate_app -> {
                showRateAppDialog(this) { openStoreListing() }
            }

            R.id.menu_check_update -> {
                showDialogForCheckUpdate()
            }

            R.id.menu_licence -> {
                openLicenseScreen()
            }

            R.id.menu_privacy_policy -> {
                // The privacy policy needs a network and no privacy request already pending;
                // stored consent opens the page directly, and without it the consent is fetched
                // first.
                if (isNetworkAvailable()) {
                    if (!isPrivacyPending) {
                        var isPrivacyShown = false
                        PrefKeys.getConsent()?.let {
                            openPrivacyPolicy()
                            isPrivacyShown = true
                        }
                        if (!isPrivacyShown) {
                            fetchPrivacyConsent(this)
                        }
                    }
                } else {
                    showSimpleDialog()
                }
            }

            R.id.menu_share_app -> {
                val shareMessage = getString(R.string.share_app_message)
                shareApp(shareMessage)
            }

            R.id.menu_add_free -> {
                if (isNetworkAvailable()) {
                    showDialogBuyAdFree(this@MainActivity) { queryProductDetails() }
                } else
                    showSimpleDialog()
            }
            R.id.menu_user_consent -> {
                // Check if user has removed ads
                val isRemoveAds = AppPref.getInstance().sharedPreferences.getBoolean("REMOVE_ADS_KEY", false)
                // The consent dialog is offered only while ads are not removed; with stored
                // consent it opens right away, otherwise consent is fetched first.
                if (!isRemoveAds) {
                    // Not premium: show the consent dialog if consent is available, else fetch it
                    var isConsentShown = false
                    PrefKeys.getConsent()?.let { consent ->
                        showConsentDialog(true,this@MainActivity, consent)
                        isConsentShown = true
                    }
                    if (!isConsentShown) {
                        fetchConsent(this)
                    }
                } else {
                    // User has removed ads (premium)
                    showSimpleDialog()
                }
            }
        }
        // The drawer closes after every item, and returning true marks the item as handled.
        binding.drawerLayout.closeDrawer(GravityCompat.START)
        return true
    }

    override fun onResume() {
        val isAdsConsentSet =
            AppPref.getInstance().sharedPreferences.getBoolean("ADS_CONSENT_SET_KEY", false)
        // The banner is loaded on every resume, not just once, while consent is stored.
        if (isAdsConsentSet) {
            showBannerAdInContext(
                context1 = this@MainActivity,
                basContainer = binding.rlAds.container,
                context = this
            )
        } else {
            binding.rlAds.container.visibility = View.GONE
        }

        val isRemoveAds = AppPref.getInstance().sharedPreferences.getBoolean("REMOVE_ADS_KEY", false)
        if (isRemoveAds) {
            binding.toolbar.inAppIcon.visibility = View.GONE
        }
        val isFromPlayStore = AppPref.getInstance().sharedPreferences.getBoolean("IS_FROM_PLAY_STORE", false)
        // The in-app icon is hidden if either ads are removed or the install did not come from the
        // Play Store; it stays as set by setUpToolbar only when neither applies.
        if (!isFromPlayStore) {
            // Not installed from Play Store → hide the in-app purchase icon
            binding.toolbar.inAppIcon.visibility = View.GONE
        }
        // Reloading on each resume picks up selections changed on the list or customisation
        // screens; the adapter already exists because onCreate runs before onResume.
        loadAppsFromDatabase()
        super.onResume()
    }
}
