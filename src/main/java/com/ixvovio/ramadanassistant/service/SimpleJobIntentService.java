package com.ixvovio.ramadanassistant.service;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.JobIntentService;

import com.ixvovio.ramadanassistant.ui.alarmring.AlarmRingActivity;

/**
 * Oreo-and-later counterpart of AlarmIntentService. It opens the ring screen with the forwarded
 * request code.
 */
public class SimpleJobIntentService extends JobIntentService {
    /*
     * Unique job ID for this service.
     */
    static final int JOB_ID = 1000;

    /*
     * Convenience method for enqueuing work in to this service.
     */
    public static void enqueueWork(Context context, Intent intent) {
        enqueueWork(context, SimpleJobIntentService.class, JOB_ID, intent);
    }

    /*
     * Handle the work that's been queued up.
     */

    @Override
    protected void onHandleWork(Intent intent) {
        /*Code to show the alarm activity once broadcast is received*/
        Intent mIntent = AlarmRingActivity.getIntentExtra(SimpleJobIntentService.this);
        // A missing code falls back to 0, the same default the activity uses.
        mIntent.putExtra("code", intent.getIntExtra("code", 0));
        startActivity(mIntent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
