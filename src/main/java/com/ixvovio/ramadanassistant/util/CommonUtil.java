/*
 * Converts between Date values and the dd-MM-yyyy and HH:mm text kept in the alarms table, steps
 * such dates by one day, and computes a day's prayers. setListAndAlarms is where prayer rows are
 * created. It runs the Adhan PrayerTimes calculation with the Muslim World League parameters,
 * formats each of the five times, and inserts one row per prayer through AlarmsUtil. Each call
 * builds its own SimpleDateFormat, so no formatter is shared between threads.
 */
package com.ixvovio.ramadanassistant.util;

import com.batoulapps.adhan.CalculationMethod;
import com.batoulapps.adhan.Coordinates;
import com.batoulapps.adhan.PrayerTimes;
import com.batoulapps.adhan.data.DateComponents;
import com.ixvovio.ramadanassistant.data.db.alarms.Alarms;
import com.ixvovio.ramadanassistant.data.db.alarms.AlarmsUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Date and time rules. Stored dates are dd-MM-yyyy and times HH:mm, always in English digits, so
 * stored rows do not change with the language.
 */
public class CommonUtil {
    private static final String DATE_FORMAT = "dd-MM-yyyy";
    private static final String TIME_FORMAT = "HH:mm";

    public static String getTodaysDate() {
        return getFormattedDate(new Date());
    }

    public static String getFormattedDate(Date date) {
        return new SimpleDateFormat(DATE_FORMAT, Locale.ENGLISH).format(date);
    }

    /*month is 1 to 12*/
    public static String getDateAsString(int year, int month, int day) {
        // For example, (2030, 3, 14) gives 14-03-2030. The month is used as given, so a Calendar
        // month (0 to 11) needs one added first.
        return String.format(Locale.ENGLISH, "%02d-%02d-%04d", day, month, year);
    }

    public static String getTimeAsString(int hourOfDay, int minute) {
        // For example, (9, 5) gives 09:05.
        return String.format(Locale.ENGLISH, "%02d:%02d", hourOfDay, minute);
    }

    public static String getNextDay(String date) {
        return getFormattedDate(getNextDate(date));
    }

    public static String getPrevDay(String date) {
        return getFormattedDate(getPrevDate(date));
    }

    public static Date getNextDate(String date) {
        return addDays(date, 1);
    }

    public static Date getPrevDate(String date) {
        return addDays(date, -1);
    }

    private static Date addDays(String date, int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(parse(DATE_FORMAT, date));
        // Calendar carries over the ends of months and years: 31-12-2030 plus one day is
        // 01-01-2031.
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return calendar.getTime();
    }

    public static int getDayOfMonth(String date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(parse(DATE_FORMAT, date));
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    /*isHour true gives the hour of day (0-23), false the minute*/
    public static int getMinuteOrHour(String time, boolean isHour) {
        String[] parts = time.split(":");
        // Splits at the colon, so "21:05" gives 21 for the hour and 5 for the minute.
        return Integer.parseInt(isHour ? parts[0] : parts[1]);
    }

    /*True when the moment at that time on that date has passed*/
    public static boolean isBefore(String time, String date) {
        // The text is read in the device's default time zone, the same zone new Date() is compared
        // in. A moment equal to now does not count as passed.
        return parse(DATE_FORMAT + " " + TIME_FORMAT, date + " " + time).before(new Date());
    }

    /*isTime true gives hh:mm, false AM or PM*/
    public static String getCurrentTime(boolean isTime) {
        // hh is the 12-hour clock, 01 to 12, which matches the AM or PM text returned when isTime
        // is false.
        return new SimpleDateFormat(isTime ? "hh:mm" : "a", Locale.ENGLISH).format(new Date());
    }

    public static boolean isPrayerTime(int code) {
        // An unknown id gives -1 and a reminder gives 0, so only stored prayer rows count.
        return AlarmsUtil.getTypeByID(code) > 0;
    }

    /*Computes the five prayers of the date at [latitude, longitude], stores them and returns them*/
    public static List<Alarms> setListAndAlarms(List<Double> location, Date date) {
        // Index 0 of location must be the latitude and index 1 the longitude, which is the order
        // LocationUtil.getLocation returns.
        PrayerTimes prayerTimes = new PrayerTimes(new Coordinates(location.get(0), location.get(1)),
                DateComponents.from(date), CalculationMethod.MUSLIM_WORLD_LEAGUE.getParameters());
        Date[] times = {prayerTimes.fajr, prayerTimes.dhuhr, prayerTimes.asr, prayerTimes.maghrib, prayerTimes.isha};

        SimpleDateFormat timeFormat = new SimpleDateFormat(TIME_FORMAT, Locale.ENGLISH);
        List<Alarms> alarmsList = new ArrayList<>();
        for (int i = 0; i < times.length; i++) {
            Alarms alarms = new Alarms();
            alarms.setDate(getFormattedDate(date));
            alarms.setTime(timeFormat.format(times[i]));
            // The type follows the array order: 1 fajr, 2 dhuhr, 3 asr, 4 maghrib, 5 isha.
            alarms.setTimeType(i + 1);
            // insertAlarm adds rows without checking for existing ones, so callers must decide
            // whether the date already has its prayers.
            AlarmsUtil.insertAlarm(alarms);
            alarmsList.add(alarms);
        }
        return alarmsList;
    }

    private static Date parse(String format, String text) {
        try {
            return new SimpleDateFormat(format, Locale.ENGLISH).parse(text);
        } catch (ParseException e) {
            // The checked ParseException becomes an unchecked exception, so callers need no try
            // block, but malformed text ends the call.
            throw new IllegalArgumentException(e);
        }
    }
}
