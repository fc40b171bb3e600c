/*
 * Tests date and time helpers that work on "dd-MM-yyyy" and "HH:mm" strings. They cover day steps
 * across a leap day and a year end, isBefore against the current clock, splitting a time into hour
 * and minute, and lookups for an id with no stored alarm.
 */
package com.ixvovio.ramadanassistant.util;

import com.ixvovio.ramadanassistant.data.db.alarms.AlarmsUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CommonUtilTest {

    @Test
    public void dayStepsCrossMonthAndYearEnds() {
        // 2024 is a leap year, so the 29th of February exists and the next day is the 1st of
        // March.
        assertEquals("01-03-2024", CommonUtil.getNextDay("29-02-2024"));
        assertEquals("29-02-2024", CommonUtil.getPrevDay("01-03-2024"));
        assertEquals("01-01-2027", CommonUtil.getNextDay("31-12-2026"));
        assertEquals("31-12-2026", CommonUtil.getPrevDay("01-01-2027"));
        // getNextDate yields a Date, which is formatted back to a string before its day of month
        // is read.
        assertEquals(1, CommonUtil.getDayOfMonth(CommonUtil.getFormattedDate(CommonUtil.getNextDate("31-12-2026"))));
    }

    @Test
    public void isBeforeTellsPastFromComingMoments() {
        Calendar calendar = Calendar.getInstance();
        // A two-minute margin on each side keeps both checks stable if the clock ticks during the
        // test.
        calendar.add(Calendar.MINUTE, -2);
        String pastDate = CommonUtil.getFormattedDate(calendar.getTime());
        String pastTime = CommonUtil.getTimeAsString(calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
        assertTrue(CommonUtil.isBefore(pastTime, pastDate));

        // Adding 4 minutes to a point 2 minutes in the past gives a point 2 minutes ahead.
        calendar.add(Calendar.MINUTE, 4);
        String comingDate = CommonUtil.getFormattedDate(calendar.getTime());
        String comingTime = CommonUtil.getTimeAsString(calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
        assertFalse(CommonUtil.isBefore(comingTime, comingDate));
    }

    @Test
    public void getMinuteOrHourReadsTheStoredTime() {
        String time = CommonUtil.getTimeAsString(17, 4);
        assertEquals("17:04", time);
        // true selects the hour part, and false selects the minute part.
        assertEquals(17, CommonUtil.getMinuteOrHour(time, true));
        assertEquals(4, CommonUtil.getMinuteOrHour(time, false));
    }

    @Test
    public void missingAlarmIsNeitherOnNorAPrayer() {
        // No alarm with id 42 is stored, so both lookups must return false.
        assertFalse(AlarmsUtil.isAlarmOn(42));
        assertFalse(CommonUtil.isPrayerTime(42));
    }
}
