package com.evmerel.notificationedge

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import server.AdsConfigServer
import server.ConsentServer
import java.io.File

/**
 * The start: runs the app from its launcher as a user does, prints each screen's activity and
 * saves a PNG of it under target/screens/. Not part of the test run; see the README.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
class StartApp {
    @Test
    fun start() {
        // The stand-ins for the consent and ads-config servers, on this machine (stubs/server/).
        val consent = ConsentServer(File("stubs/server/consent.json"))
        val ads = AdsConfigServer(File("stubs/server/ads.json"))
        // The URLs go into system properties before boot, so anything the app reads from them
        // while starting already points at the local servers.
        System.setProperty("consent.baseUrl", consent.baseUrl())
        System.setProperty("ads.baseUrl", ads.baseUrl())
        try {
            AppRunner.boot()
            AppRunner.run(AppRunner.launcherIntent()) { activity ->
                val name = activity.javaClass.simpleName
                println("screen: ${activity.javaClass.name}")
                AppRunner.savePng(activity, File("target/screens/$name.png"))
            }
        } finally {
            // Both servers are stopped in finally, so a failing run does not leave them running.
            consent.stop()
            ads.stop()
        }
    }
}
