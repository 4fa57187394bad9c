/*
 * Runs as a WorkManager job that posts one notification leading to the splash screen, unless the
 * stored REMOVE_ADS_KEY flag is true. The title and text come from string resources, and each run
 * takes a new notification id from the application object. The job reports success whether or not
 * it posted.
 */
package com.evmerel.notificationedge.notification.workmanager

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.common.module.storage.AppPref
import com.evmerel.notificationedge.R
import com.evmerel.notificationedge.application.BaseApplication
import app.ads.createSplashIntent
import app.ads.showNotification

class NotificationWorkManager(
    val context: Context,
    workerParams: WorkerParameters
) : Worker(context, workerParams) {

    override fun doWork(): Result {

        // The channel id is the package name with "ANDROID" appended.
        val channelId = context.packageName + "ANDROID"
        val intent = context.createSplashIntent()
        val textTitle = context.resources.getString(R.string.app_name)
        val textContent = context.resources.getString(R.string.notification_description)
        val removeAds = AppPref.getInstance().sharedPreferences.getBoolean("REMOVE_ADS_KEY", false)
        if (!removeAds) {
            // applicationContext must be a BaseApplication, or the cast throws.
            context.showNotification(
                channelId,
                (applicationContext as BaseApplication).generateId(),
                textTitle,
                textContent,
                intent
            )
        }

        // Indicate whether the work finished successfully with the Result
        return Result.success()
    }
}
