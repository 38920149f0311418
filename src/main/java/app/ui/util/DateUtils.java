package app.ui.util;

import java.util.Calendar;

/**
 * Date helpers for the history list.
 */
public class DateUtils {

    /**
     * The number of calendar days, in local time, from the day of {@code to} to the day of
     * {@code from}: 0 on the same day, 1 when {@code to} was the day before, negative when
     * {@code to} is later.
     */
    public static long dayDifference(long from, long to) {
        return dayNumber(from) - dayNumber(to);
    }

    private static long dayNumber(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        // Days since the epoch in local time: the offset (with daylight saving) moves the moment
        // onto the local clock before it is cut into days.
        long local = time + calendar.get(Calendar.ZONE_OFFSET) + calendar.get(Calendar.DST_OFFSET);
        return Math.floorDiv(local, 24L * 60 * 60 * 1000);
    }
}
