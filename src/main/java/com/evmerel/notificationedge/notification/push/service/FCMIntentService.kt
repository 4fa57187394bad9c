/*
 * Receives push messages and hands their title and body to showNotification along with an intent.
 * onMessageReceived sets the notification id and channel id fields before it calls
 * sendOtherNotification, which reads them, so that order is needed. Messages with no notification
 * part are dropped, and nothing is shown while the REMOVE_ADS_KEY preference is true.
 */
package com.evmerel.notificationedge.notification.push.service

import app.ads.showNotification
import android.content.Intent
import com.common.module.storage.AppPref
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.evmerel.notificationedge.activities.SplashActivity
import com.evmerel.notificationedge.application.BaseApplication
import java.util.Date
import java.util.Random

class FCMIntentService : FirebaseMessagingService() {
    private var channelId: String? = null
    private var notificationId = 0

    override fun onNewToken(s: String) {
        super.onNewToken(s)
    }
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        // Seconds since the epoch, wrapped by Int.MAX_VALUE, so messages that arrive in the same
        // second get the same id.
        notificationId = try {
            (Date().time / 1000L % Int.MAX_VALUE).toInt()
        } catch (e: Exception) {
            e.printStackTrace()
            // The fallback id lies between 10 and 9008.
            Random().nextInt(8999) + 10
        }
        channelId = packageName + "PUSH"
        sendOtherNotification(remoteMessage)
    }

    private fun sendOtherNotification(remoteMessage: RemoteMessage) {
        if (remoteMessage.notification == null) {
            return
        }
        val title = remoteMessage.notification?.title
        val body = remoteMessage.notification?.body
        // Falls back to opening the splash screen if the application state cannot be read
        val isEnabled = try {
            BaseApplication.isEnabled()
        } catch (e: Exception) {
            e.printStackTrace()
            true
        } catch (e: ExceptionInInitializerError) {
            e.printStackTrace()
            true
        } catch (e: NoClassDefFoundError) {
            e.printStackTrace()
            true
        }
        // When isEnabled is false, an empty Intent with no target is passed on instead.
        val intent = (if (isEnabled) Intent(
            applicationContext, SplashActivity::class.java
        ) else null) ?: Intent()

        val removeAds = AppPref.getInstance().sharedPreferences.getBoolean("REMOVE_ADS_KEY", false)

        if (!removeAds) {
            // A null channel, title or body returns early without showing anything.
            showNotification(
                channelId ?: return, notificationId, title ?: return, body ?: return, intent
            )
        }

    }
}
