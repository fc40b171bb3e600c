package com.ixvovio.ramadanassistant.service;

import com.ixvovio.ramadanassistant.RamadanApp;
import com.ixvovio.ramadanassistant.data.db.alarms.Alarms;
import com.ixvovio.ramadanassistant.data.db.alarms.AlarmsUtil;
import com.ixvovio.ramadanassistant.data.pref.SharedPref;
import com.ixvovio.ramadanassistant.util.AlarmSetUtil;
import com.ixvovio.ramadanassistant.util.CommonUtil;
import com.ixvovio.ramadanassistant.util.LocationUtil;

import java.util.Date;
import java.util.List;

/**
 * Schedules the next alarmSetCount upcoming alarms, moving on to later days while the quota is not
 * used up.
 */
public class AlarmSet {
    /*Set alarms for the next 5 prayers*/
    private static short alarmSetCount = 5;

    public static void setAlarm(Date mDate) {

        String formattedDate = CommonUtil.getFormattedDate(mDate);

        /*Check if there are alarm objects for the selected date*/
        List<Alarms> mAlarms = AlarmsUtil.getAllDataByDate(formattedDate);

        // Stored rows for the date are reused. Otherwise rows are built from the saved location.
        if (mAlarms != null && mAlarms.size() > 0) {
            setAlarmByGivenList(mAlarms, formattedDate);
        } else {
            setDbAlarms(mDate);
        }
    }

    /*Build the alarms for the date from the saved location and set them*/
    private static void setDbAlarms(Date mDate) {
        /*Read the saved city*/
        RamadanApp.getApp().getSharedPref().getCommonString(SharedPref.SELECTED_CITY);

        /*Get the saved location*/
        List<Alarms> mAlarms = CommonUtil.setListAndAlarms(LocationUtil.getLocation(), mDate);

        setAlarmByGivenList(mAlarms, CommonUtil.getFormattedDate(mDate));
    }

    /*Set alarm if already alrms date are present in db*/
    private static void setAlarmByGivenList(List<Alarms> mAlarms, String formattedDate) {
        for (int i = 0; i < mAlarms.size(); i++) {
            String prayerTime = mAlarms.get(i).getTime();
            int hour = CommonUtil.getMinuteOrHour(prayerTime, true); //Returns Hours a time
            int minute = CommonUtil.getMinuteOrHour(prayerTime, false); //Return Minutes a time
            int requestCodeDate = CommonUtil.getDayOfMonth(formattedDate);

            // Once the quota is used up, the rest of the day's entries are skipped.
            if (alarmSetCount <= 0) {
                break;
            }

            // Only times not yet past use up the quota. Disabled alarms still count toward the
            // five, but are not scheduled.
            if (!CommonUtil.isBefore(prayerTime, formattedDate)) {
                /*Set only if time is not past*/
                alarmSetCount--;

                if (mAlarms.get(i).getIsAlarmOn()) {
                    int alarmID = AlarmsUtil.getAlarmID(formattedDate, prayerTime);
                    AlarmSetUtil.setAlarm(minute, hour, requestCodeDate, alarmID);
                }
            }
        }

        // Fewer than five were found, so it continues with the day after formattedDate.
        if (alarmSetCount > 0) {
            /*Get the next date and formatted date*/
            Date date = CommonUtil.getNextDate(formattedDate);
            setAlarm(date);
        } else {
            // Reset for the next call, then drop the rows of the day before today.
            alarmSetCount = 5;
            /*Delete the already triggered alarms db for the given time*/
            AlarmsUtil.deleteAlarmsByDate(CommonUtil.getPrevDay(CommonUtil.getTodaysDate()));
        }
    }
}
