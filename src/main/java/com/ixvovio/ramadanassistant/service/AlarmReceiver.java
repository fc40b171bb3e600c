/*
 * Receives the alarm broadcast, reads its request code and, only if AlarmsUtil still reports that
 * alarm as on, passes the code to a service that opens the ringing screen.
 */
package com.ixvovio.ramadanassistant.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.ixvovio.ramadanassistant.data.db.alarms.AlarmsUtil;

public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent serviceIntent = new Intent(context, AlarmIntentService.class);
        // A broadcast without the extra is forwarded as code 0.
        int requestCode = intent.getIntExtra("code", 0);
        serviceIntent.putExtra("code", requestCode);

        if (AlarmsUtil.isAlarmOn(requestCode)) {

            // Below Android O a plain started service is used; from O on the same intent is
            // enqueued through JobIntentService, because background apps there may not start
            // services freely.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                //Pre Oreo device
                 context.startService(serviceIntent);
            } else {
                //Oreo device +
                 SimpleJobIntentService.enqueueWork(context, serviceIntent);
            }
        }
    }
}
