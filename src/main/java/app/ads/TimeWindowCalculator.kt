package app.ads

import java.util.Calendar
import java.util.concurrent.TimeUnit

/**
 * The reminder notification goes out once a day in an evening window that opens at 20:00 local
 * time. This tells how long to wait for the next opening.
 */
object TimeWindowCalculator {
    private const val WINDOW_HOUR = 20
    private const val WINDOW_MINUTE = 0

    /**
     * Whole minutes from now to the next window opening, rounded up, so at least 1: today's opening
     * if it is still ahead, otherwise tomorrow's.
     */
    fun minutesToNextWindow(): Long {
        // now and next are built from one Calendar, so they share a time zone and a base instant.
        val now = Calendar.getInstance()
        val next = (now.clone() as Calendar).apply {
            set(Calendar.HOUR_OF_DAY, WINDOW_HOUR)
            set(Calendar.MINUTE, WINDOW_MINUTE)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
            // Calendar arithmetic keeps the wall-clock hour across a daylight-saving change.
            if (!after(now)) add(Calendar.DAY_OF_MONTH, 1)
        }
        // For example, at 19:58:30 this is 90,000 ms, and (90,000 + 59,999) / 60,000 gives 2
        // minutes. At exactly 20:00:00.000 the next opening is tomorrow's, which gives 1440
        // minutes.
        val millis = next.timeInMillis - now.timeInMillis
        val minuteMillis = TimeUnit.MINUTES.toMillis(1)
        // Integer ceiling division, so a partly elapsed minute still counts as one.
        return (millis + minuteMillis - 1) / minuteMillis
    }
}
