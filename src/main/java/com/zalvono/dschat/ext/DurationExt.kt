/*
 * Formats a Duration either as a time of day or as elapsed hours, minutes and seconds.
 */
package com.zalvono.dschat.ext

import android.content.Context
import com.zalvono.dschat.util.DateTimeUtil
import kotlin.time.Duration

fun Duration.to24Or12HoursString(context: Context): String {
    // Keeps only the time of day, e.g. 26h 5m gives hour 2 and minute 5.
    val hours = inWholeHours.toInt() % 24
    val minutes = inWholeMinutes.toInt() % 60
    return DateTimeUtil.getTime(context, DateTimeUtil.asTodayTimestamp(hours, minutes))
}

fun Duration.toTimeString(): String {
    val hours = inWholeHours
    val minutes = inWholeMinutes % 60
    val seconds = inWholeSeconds % 60
    // Hours are not wrapped: 1h 2m 3s gives "1:02:03", and 62s gives "1:02".
    return if (hours > 0) {
        "%d:%02d:%02d".format(hours, minutes, seconds)
    } else {
        "%01d:%02d".format(minutes, seconds)
    }
}
