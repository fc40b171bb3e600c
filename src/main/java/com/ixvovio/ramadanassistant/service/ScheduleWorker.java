/*
 * Background job that reschedules alarms: it calls AlarmSet.setAlarm with the current time and
 * always reports success.
 */
package com.ixvovio.ramadanassistant.service;

import android.support.annotation.NonNull;

import androidx.work.Worker;

import java.util.Calendar;

public class ScheduleWorker extends Worker {
    @NonNull
    @Override
    public WorkerResult doWork() {
        //setAlarm
        AlarmSet.setAlarm(Calendar.getInstance().getTime());
        return WorkerResult.SUCCESS;
    }
}
