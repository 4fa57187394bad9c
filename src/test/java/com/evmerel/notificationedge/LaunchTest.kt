/*
 * Checks that opening the app from its manifest launcher entry, after booting the host online,
 * brings up the splash screen first and then the main screen.
 */
package com.evmerel.notificationedge

import com.evmerel.notificationedge.activities.MainActivity
import com.evmerel.notificationedge.activities.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LaunchTest {
    @Test
    fun launcherGoesFromSplashToMain() {
        AppRunner.boot()
        val screens = AppRunner.run(AppRunner.launcherIntent(), maxScreens = 2)
        assertEquals(listOf(SplashActivity::class.java, MainActivity::class.java), screens.map { it.javaClass })
    }
}
