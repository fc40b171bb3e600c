/*
 * Handles alarms before Android O: AlarmReceiver starts this IntentService, and on its worker
 * thread it opens AlarmRingActivity in a new task, forwarding the alarm's request code under the
 * "code" extra.
 */
package com.ixvovio.ramadanassistant.service;

import android.app.IntentService;
import android.content.Intent;
import android.support.annotation.Nullable;

import com.ixvovio.ramadanassistant.ui.alarmring.AlarmRingActivity;

public class AlarmIntentService extends IntentService {
   public AlarmIntentService() {
        super("");
    }

    public AlarmIntentService(String name) {
        super(name);
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        /*Code to show the alarm activity once broadcast is received*/
        Intent mIntent = AlarmRingActivity.getIntentExtra(AlarmIntentService.this);
        // With a null intent the extra is never set, so the activity reads code 0.
        if (intent != null)
            mIntent.putExtra("code", intent.getIntExtra("code", 0));
        startActivity(mIntent);
    }
}
