/*
 * Formats the calendar date a given number of days from now, in the device's time zone.
 */
package app.core;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class DateOffsets {
    /** The date that many days from today, as yyyy-MM-dd. */
    public static String getUpcomingDate(int days) {
        Calendar calendar = Calendar.getInstance();
        // Calendar.add carries over month and year ends, and negative days go back.
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(calendar.getTime());
    }
}
