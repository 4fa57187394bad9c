/*
 * Checks the daily reminder and push messages through the system paths that deliver them. A
 * started app leaves one WorkManager job in the JobScheduler, and pendingJob fetches it. runJob
 * then plays the scheduler: it builds the job's manifest service and calls onStartJob, after which
 * the test reads the posted notifications. Push tests instead build the FCM service and hand it
 * RemoteMessages. setUp resets WorkManager and clears AppPref first, so each test starts with no
 * stored ads flag and a WorkManager bound to its own Application.
 */
package com.evmerel.notificationedge

import android.app.Notification
import android.app.NotificationManager
import android.app.job.JobInfo
import android.app.job.JobParameters
import android.app.job.JobScheduler
import android.app.job.JobService
import android.os.Bundle
import androidx.work.Configuration
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import app.ads.TimeWindowCalculator
import com.common.module.storage.AppPref
import com.evmerel.notificationedge.activities.SplashActivity
import com.evmerel.notificationedge.notification.push.service.FCMIntentService
import com.evmerel.notificationedge.notification.workmanager.NotificationWorkManager
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.SimpleTimeZone
import java.util.TimeZone

/** The daily reminder (WorkManager, run as JobScheduler runs it) and push messages. */
@RunWith(RobolectricTestRunner::class)
class ReminderPushTest {
    /**
     * A getter rather than a stored value, so each use returns the current test's Application.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Read afresh on each access, so it lists every notification posted so far through the shadow
     * NotificationManager.
     */
    private val shown get() = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications

    @Before
    fun setUp() {
        AppRunner.boot()
        // WorkManager outlives a test in the host's JVM, bound to the first test's app; the start
        // (androidx.startup, also once per JVM) binds it to this app only the first time.
        if (WorkManagerImpl.getInstance()?.applicationContext !== app) {
            // Clearing the static instance and the delegate lets initialize build a new instance
            // for this app instead of refusing a second initialisation.
            WorkManagerImpl::class.java.getDeclaredField("sDefaultInstance").apply { isAccessible = true }.set(null, null)
            WorkManagerImpl.setDelegate(null)
            WorkManager.initialize(app, Configuration.Builder().build())
        }
        // Cleared so that a REMOVE_ADS_KEY stored by an earlier test cannot stop notifications
        // from being posted.
        AppPref.getInstance().sharedPreferences.edit().clear().commit()
    }

    /**
     * Returns the title and body as two strings. The body is read as a CharSequence, and a missing
     * one would come back as the text "null".
     */
    private fun Notification.texts() = listOf(extras.getString(Notification.EXTRA_TITLE), extras.getCharSequence(Notification.EXTRA_TEXT).toString())
    /**
     * Class name of the activity a tap on the notification would start, or null when its intent
     * names no component.
     */
    private fun Notification.opens() = shadowOf(contentIntent).savedIntent.component?.className

    /** The job WorkManager handed to the system's scheduler (it does so on its own thread). */
    private fun pendingJob(): JobInfo {
        val scheduler = app.getSystemService(JobScheduler::class.java)
        // Polls up to 50 times, settling between checks; single() then fails on zero jobs and on
        // more than one.
        for (i in 0 until 50) if (scheduler.allPendingJobs.isEmpty()) AppRunner.settle(1)
        return scheduler.allPendingJobs.single()
    }

    /** What the system does once a job is due: starts the job's service from the manifest and hands it the job. */
    private fun runJob(job: JobInfo) {
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(app.packageManager.getServiceInfo(job.service, 0).name) as Class<JobService>
        val service = Robolectric.buildService(cls).create().get()
        // Only the job id and extras come from the JobInfo; every other argument is null or false.
        service.onStartJob(JobParameters(null, null, job.id, job.extras, null, null, 0, false, false, false, null, null, null))
        // The worker finishes off the main thread, so this waits up to 50 settles for the service
        // to report the job finished.
        for (i in 0 until 50) if (!shadowOf(service).isJobFinished) AppRunner.settle(1)
        assertTrue(shadowOf(service).isJobFinished)
    }

    /**
     * Each pair goes into the message's Bundle as a string, and every push is handled by a freshly
     * created service.
     */
    private fun push(vararg pairs: Pair<String, String>) = Robolectric.buildService(FCMIntentService::class.java).create().get()
        .onMessageReceived(RemoteMessage(Bundle().apply { pairs.forEach { putString(it.first, it.second) } }))

    @Test
    fun reminderScheduledAtStartPostsItsNotification() {
        AppRunner.run(AppRunner.launcherIntent(), maxScreens = 2)
        val job = pendingJob()
        // The latency must equal the minutes to the next window in milliseconds, within one
        // minute. The two values are computed at slightly different moments.
        assertEquals(TimeWindowCalculator.minutesToNextWindow() * 60_000.0, job.minLatencyMillis.toDouble(), 60_000.0)
        runJob(job)
        val reminder = shown.single()
        assertEquals(listOf(app.getString(R.string.app_name), app.getString(R.string.notification_description)), reminder.texts())
        assertEquals(SplashActivity::class.java.name, reminder.opens())
    }

    @Test
    fun reminderWindowAndAdsRemoved() {
        val zone = TimeZone.getDefault()
        fun minutesAt(secondOfDay: Int): Long {
            // Picks the UTC offset that puts the local time of day at secondOfDay. With 10:00 UTC
            // now and 19:30 wanted, the offset is 9.5 h. With 23:00 wanted it is 13 h, which the
            // next line turns into -11 h so it stays within twelve hours either way.
            val offset = Math.floorMod(secondOfDay * 1000L - System.currentTimeMillis() % 86_400_000, 86_400_000L)
            TimeZone.setDefault(SimpleTimeZone((if (offset > 43_200_000) offset - 86_400_000 else offset).toInt(), "T"))
            return TimeWindowCalculator.minutesToNextWindow()
        }
        try {
            // The expected values place the window at 20:00 local time. 19:30 is 30 minutes away,
            // 19:59:59 rounds up to 1, 20:00 itself waits a full 1440, 20:01 gives 1439, and 23:00
            // gives 21 h, which is 1260.
            assertEquals(listOf(30L, 1L, 1440L, 1439L, 1260L), listOf(19 * 3600 + 1800, 19 * 3600 + 3599, 20 * 3600, 20 * 3600 + 60, 23 * 3600).map(::minutesAt))
        } finally {
            // Restores the default zone even when the assertion fails, because later code and
            // tests read it.
            TimeZone.setDefault(zone)
        }
        AppPref.getInstance().setValue("REMOVE_ADS_KEY", true)
        // Enqueued directly, so the stored flag is the only thing that can keep the notification
        // back.
        WorkManager.getInstance(app).enqueue(OneTimeWorkRequest.from(NotificationWorkManager::class.java))
        runJob(pendingJob())
        assertTrue(shown.isEmpty())
    }

    @Test
    fun pushMessageIsShownAndOpensSplash() {
        // The gcm.n.e entry marks a notification message; the title and body keys fill its
        // notification part.
        push("gcm.n.e" to "1", "gcm.notification.title" to "Sale", "gcm.notification.body" to "Half price today")
        val message = shown.single()
        assertEquals(listOf("Sale", "Half price today"), message.texts())
        assertEquals(SplashActivity::class.java.name, message.opens())
    }

    @Test
    fun pushDataOnlyOrAdsRemovedShowsNothing() {
        // Without gcm.n.e, the same title and body form a data-only message.
        push("gcm.notification.title" to "Sale", "gcm.notification.body" to "data only")
        AppPref.getInstance().setValue("REMOVE_ADS_KEY", true)
        push("gcm.n.e" to "1", "gcm.notification.title" to "Sale", "gcm.notification.body" to "Half price today")
        // A new token must not post anything either.
        Robolectric.buildService(FCMIntentService::class.java).create().get().onNewToken("token-1")
        assertTrue(shown.isEmpty())
    }
}
