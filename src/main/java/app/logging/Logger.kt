package app.logging

import android.util.Log

/** The app's log: debug lines and errors under a tag. */
object Logger {
    /**
     * The tag and message go to android.util.Log unchanged: DEBUG priority here and ERROR below.
     */
    @JvmStatic
    fun log(tag: String, msg: String) {
        Log.d(tag, msg)
    }

    @JvmStatic
    fun logError(tag: String, msg: String) {
        Log.e(tag, msg)
    }
}
