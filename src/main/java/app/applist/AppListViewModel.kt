/*
 * Builds two lists of apps that have an activity for the main action, one for user apps and one
 * for system apps, sorted by label, and publishes them through LiveData. loadAppList reads the
 * stored per-package selection flags from the database, asks PackageManager for matching
 * activities, and sorts each package into a list by its system flag. It adds each package once per
 * list and copies its stored selection state onto the entry. Sorting and publishing run on the
 * main dispatcher, so observers of getUserApps and getSystemApps get both lists back to back.
 */
package app.applist

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.evmerel.notificationedge.blinknotifydatabase.BlinkNotifyDatabase
import com.evmerel.notificationedge.datalayers.models.AppListModel
import app.logging.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.evmerel.notificationedge.blinknotifydatabase.BlinkNotifyModel as PackageSettingEntity

/**
 * loadAppList replaces the contents of both LiveData holders each time it finishes, and the
 * getters below return these same holders.
 */
class AppListViewModel : ViewModel() {
    private val userApps = MutableLiveData<ArrayList<AppListModel>>()
    private val systemApps = MutableLiveData<ArrayList<AppListModel>>()

    /**
     * The flag comes from the activity's application info, so every activity of one package lands
     * in the same list.
     */
    private fun isSystemApp(activityInfo: ActivityInfo): Boolean {
        return (activityInfo.applicationInfo.flags and ApplicationInfo.FLAG_SYSTEM) != 0
    }

    /**
     * Returns the same object as getUserApps, but typed so a caller can set the value directly.
     * Observers should use the LiveData getters.
     */
    fun getMutableUserApps(): MutableLiveData<ArrayList<AppListModel>> {
        return userApps
    }

    fun getMutableSystemApps(): MutableLiveData<ArrayList<AppListModel>> {
        return systemApps
    }

    fun getUserApps(): LiveData<ArrayList<AppListModel>> {
        return userApps
    }

    fun getSystemApps(): LiveData<ArrayList<AppListModel>> {
        return systemApps
    }

    /**
     * Must be called from a coroutine. The database read and the package queries run on the
     * caller's dispatcher, and only sorting and publishing move to Main. Returns true once the
     * loop ends, even when the query returned null and nothing was published.
     */
    suspend fun loadAppList(context: Context): Boolean {
        val db = BlinkNotifyDatabase.getInstance(context)
        val list: List<PackageSettingEntity> = db.blinkNotifyDao().getAllPackageSettings()
        val userAppList = ArrayList<AppListModel>()
        val systemAppList = ArrayList<AppListModel>()
        // Because the intent has no category, it matches every activity that declares the main
        // action, not only launcher entries, so one package can match several times.
        val mainIntent = Intent(Intent.ACTION_MAIN, null)
        val pm: PackageManager? = context.packageManager
        val resolveInfos = pm?.queryIntentActivities(mainIntent, 0)
        val packageManager = context.packageManager
        Logger.log("VIEWMODEL", "l size : ${resolveInfos?.size}")
        if (resolveInfos != null) {
            for (ri in resolveInfos) {
                var packageInfo: ApplicationInfo?
                try {
                    // If the package cannot be found, packageInfo stays null and the label further
                    // down becomes "(N/A)".
                    packageInfo = packageManager.getApplicationInfo(ri.activityInfo.packageName, 0)
                } catch (e: PackageManager.NameNotFoundException) {
                    packageInfo = null
                }

                if (!isSystemApp(ri.activityInfo)) {
                    // Skips packages already in the list, so when a package has two main
                    // activities only the first one is kept. This app's own package is also left
                    // out.
                    if (!userAppList.any { it.appPackageName == ri.activityInfo.packageName } && ri.activityInfo.packageName != context.packageName) {
                        // A package with no stored row counts as not selected.
                        val isStatusBarOn = list.find { it.packageName == ri.activityInfo.packageName }?.isSelected ?: false
                        val appName = (if (packageInfo != null) {
                            packageManager.getApplicationLabel(packageInfo)
                        } else {
                            "(N/A)"
                        }).toString()
                        val item =
                            AppListModel(
                                appName,
                                ri.activityInfo.packageName,
                                ri.activityInfo.loadIcon(context.packageManager),
                                isStatusBarOn,

                            )
                        userAppList.add(item)
                    }
                } else {
                    var applicationInfo: ApplicationInfo? = null
                    try {
                        applicationInfo = packageManager.getApplicationInfo(ri.activityInfo.packageName, 0)
                    } catch (e: PackageManager.NameNotFoundException) {
                    }


                    // A system entry needs a non-empty label from the resolved activity. Unlike
                    // the user branch, this branch does not exclude this app's own package.
                    if (!systemAppList.any { it.appPackageName == ri.activityInfo.packageName} && ri.loadLabel(
                            context.packageManager
                        ).toString().isNotEmpty()
                    ) {
                        val isStatusBarOn = list.find { it.packageName == ri.activityInfo.packageName }?.isSelected ?: false
                        val appName = (if (applicationInfo != null) {
                            packageManager.getApplicationLabel(applicationInfo)
                        } else {
                            "(N/A)"
                        }).toString()
                        val item =
                            AppListModel(
                                appName,
                                ri.activityInfo.packageName,
                                ri.activityInfo.loadIcon(context.packageManager),
                                isStatusBarOn,

                            )
                        systemAppList.add(item)
                    }
                }

            }
            withContext(Dispatchers.Main) {
                userAppList.apply {
                    // compareValues orders entries by appName, so Camera comes before Clock. A
                    // list with zero or one item is left as it is.
                    if (this.size > 1)
                        this.sortWith { o1, o2 -> compareValues(o1?.appName, o2?.appName) }
                }
                systemAppList.apply {
                    if (this.size > 1)
                        this.sortWith { o1, o2 -> compareValues(o1?.appName, o2?.appName) }
                }
                getMutableUserApps().value = userAppList
                getMutableSystemApps().value = systemAppList
                true
            }
        }
        return true

    }




}
