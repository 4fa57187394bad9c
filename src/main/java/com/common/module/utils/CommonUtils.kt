package com.common.module.utils

import android.content.Context
import android.util.DisplayMetrics
import android.view.WindowManager

/** Width of the whole display in pixels; set by [setBaseWindowDimensions]. */
var SCREEN_WIDTH: Int = 0

/** Height of the whole display in pixels; set by [setBaseWindowDimensions]. */
var SCREEN_HEIGHT: Int = 0

/**
 * Fills [SCREEN_WIDTH] and [SCREEN_HEIGHT] from the display metrics. The full display size is
 * used, system bars included, since the overlay draws over the whole screen; when it cannot be
 * read, the app's own display metrics are used.
 */
fun setBaseWindowDimensions(context: Context) {
    val metrics = DisplayMetrics()
    val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as? WindowManager
    @Suppress("DEPRECATION")
    windowManager?.defaultDisplay?.getRealMetrics(metrics)
    // getRealMetrics leaves the metrics at zero when there is no window manager or display. A zero
    // or negative size then falls back to the app's own metrics, which may leave out the system
    // bars.
    if (metrics.widthPixels <= 0 || metrics.heightPixels <= 0) {
        val appMetrics = context.resources.displayMetrics
        metrics.widthPixels = appMetrics.widthPixels
        metrics.heightPixels = appMetrics.heightPixels
    }
    SCREEN_WIDTH = metrics.widthPixels
    SCREEN_HEIGHT = metrics.heightPixels
}
