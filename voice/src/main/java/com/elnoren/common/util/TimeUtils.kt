package com.elnoren.common.util

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * The hours the hourly boards cover, as "HH:00-HH:00".
 */
object TimeUtils {
    /** The hour before the current one. */
    fun lastHourTime(): String = hourRange(-1)

    /** The current hour. */
    fun currentTime(): String = hourRange(0)

    private fun hourRange(offset: Int): String {
        val calendar = Calendar.getInstance()
        calendar.add(Calendar.HOUR_OF_DAY, offset)
        val format = SimpleDateFormat("HH:00", Locale.getDefault())
        val start = format.format(calendar.time)
        calendar.add(Calendar.HOUR_OF_DAY, 1)
        return "$start-${format.format(calendar.time)}"
    }
}
