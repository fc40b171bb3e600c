package com.ixvovio.ramadanassistant.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.ixvovio.ramadanassistant.RamadanApp;
import com.ixvovio.ramadanassistant.service.AlarmReceiver;

import java.util.Calendar;

/**
 * Sets and cancels the AlarmManager alarms that broadcast to AlarmReceiver. The alarm's id is both
 * the request code and the "code" extra.
 */
public class AlarmSetUtil {

    /*A day of the month before today's lies in the next month*/
    public static void setAlarm(int minute, int hour, int dayOfMonth, int alarmID) {
        Calendar calendar = Calendar.getInstance();
        if (dayOfMonth < calendar.get(Calendar.DAY_OF_MONTH)) {
            calendar.add(Calendar.MONTH, 1);
        }
        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        getAlarmManager().setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), getPendingIntent(alarmID));
    }

    public static void cancelAlarm(int code) {
        getAlarmManager().cancel(getPendingIntent(code));
    }

    private static AlarmManager getAlarmManager() {
        return (AlarmManager) RamadanApp.getApp().getSystemService(Context.ALARM_SERVICE);
    }

    private static PendingIntent getPendingIntent(int code) {
        Intent intent = new Intent(RamadanApp.getApp(), AlarmReceiver.class);
        intent.putExtra("code", code);
        return PendingIntent.getBroadcast(RamadanApp.getApp(), code, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
