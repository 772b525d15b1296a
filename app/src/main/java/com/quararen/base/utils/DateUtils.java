/*
 * Tells whether a date falls on the current day in the device's default time zone.
 */
package com.quararen.base.utils;

import java.util.Calendar;
import java.util.Date;

/** Dates on the device's calendar. */
public class DateUtils {
    public static boolean isToday(Date date) {
        Calendar day = Calendar.getInstance();
        day.setTime(date);
        Calendar today = Calendar.getInstance();
        // Both fields are compared, because the day of year alone would also match the same date
        // in any other year.
        return day.get(Calendar.YEAR) == today.get(Calendar.YEAR)
                && day.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR);
    }
}
