package com.lanbetra.now.util;

import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date and time helpers. Server times and the times the app uploads are "yyyy-MM-dd HH:mm:ss" in
 * the device's time zone.
 */
public class TimeUtils {

    private static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";
    private static final String DATE = "yyyy-MM-dd";

    /**
     * Column of day 1 of the month in a week that starts on Sunday: 0 for Sunday, 6 for
     * Saturday. month is 1-based. The calendar passed in is left unchanged.
     */
    public static int getFirstDayOfWeek(Calendar calendar, int year, int month) {
        Calendar c = firstOfMonth(calendar, year, month);
        return c.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
    }

    /**
     * Number of days in the month, month 1-based: 29 for February 2020.
     */
    public static int getDaysOfMonth(Calendar calendar, int year, int month) {
        return firstOfMonth(calendar, year, month).getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    private static Calendar firstOfMonth(Calendar calendar, int year, int month) {
        Calendar c = (Calendar) calendar.clone();
        c.clear();
        c.set(year, month - 1, 1);
        return c;
    }

    /**
     * Today as "yyyy-MM-dd".
     */
    public static String getToday() {
        return formatNow(false);
    }

    /**
     * The current time as "yyyy-MM-dd HH:mm:ss", or as "yyyy-MM-dd" when withTime is false.
     */
    public static String formatNow(boolean withTime) {
        return new SimpleDateFormat(withTime ? DATE_TIME : DATE, Locale.CHINA).format(new Date());
    }

    public static int getCurrentHour() {
        return Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
    }

    /**
     * Parses "yyyy-MM-dd HH:mm:ss", or a bare "yyyy-MM-dd" as the start of that day. Null when the
     * text is neither.
     */
    public static Date parseDate(String text) {
        if (text == null) {
            return null;
        }
        try {
            return new SimpleDateFormat(DATE_TIME, Locale.CHINA).parse(text);
        } catch (ParseException e) {
            try {
                return new SimpleDateFormat(DATE, Locale.CHINA).parse(text);
            } catch (ParseException ex) {
                return null;
            }
        }
    }

    /**
     * True when now lies between start and end, both included. False when either cannot be
     * parsed.
     */
    public static boolean isWithinPeriod(String start, String end) {
        Date from = parseDate(start);
        Date to = parseDate(end);
        if (from == null || to == null) {
            return false;
        }
        Date now = new Date();
        return !now.before(from) && !now.after(to);
    }

    /**
     * A server time shown as a date, "2018-05-20 14:05:33" giving "2018.05.20". Text that cannot
     * be parsed is returned as it is, null as "".
     */
    public static String formatDate(String time) {
        Date date = parseDate(time);
        if (date == null) {
            return time == null ? "" : time;
        }
        return new SimpleDateFormat("yyyy.MM.dd", Locale.CHINA).format(date);
    }

    /**
     * Re-formats a time from one pattern to another. Text that does not match inPattern is
     * returned as it is, null as "".
     */
    public static String formatTime(String time, String inPattern, String outPattern) {
        if (time == null) {
            return "";
        }
        try {
            Date date = new SimpleDateFormat(inPattern, Locale.CHINA).parse(time);
            return new SimpleDateFormat(outPattern, Locale.CHINA).format(date);
        } catch (ParseException e) {
            return time;
        }
    }

    /**
     * A length in seconds as a clock label: 65 gives "01:05", 3725 gives "1:02:05". Negative
     * values count as 0.
     */
    public static String formatTime(Context context, long seconds) {
        long s = Math.max(0, seconds);
        long hours = s / 3600;
        long minutes = (s % 3600) / 60;
        long rest = s % 60;
        if (hours > 0) {
            return String.format(Locale.CHINA, "%d:%02d:%02d", hours, minutes, rest);
        }
        return String.format(Locale.CHINA, "%02d:%02d", minutes, rest);
    }
}
