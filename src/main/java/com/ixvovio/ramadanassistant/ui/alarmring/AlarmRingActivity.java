/*
 * Full-screen ringing screen for a fired alarm. Either alarm service starts it in a new task with
 * the alarm's request code. It wakes and unlocks the screen, stores a false status for that alarm
 * in the database, and binds to MediaPlayerService, which starts the tone once the connection
 * arrives. Snooze pauses the tone and uses a Handler to replay it four minutes later. Cancel,
 * leaving the screen (onPause) and the service's fourth-completion callback all go through
 * cancelAlarm, which stops playback and cancels the scheduled alarm. isRinging, mBound and
 * isBindRequested decide when binding, playing and unbinding happen.
 */
package com.ixvovio.ramadanassistant.ui.alarmring;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.ixvovio.ramadanassistant.R;
import com.ixvovio.ramadanassistant.data.db.alarms.AlarmsUtil;
import com.ixvovio.ramadanassistant.service.AlarmIntentService;
import com.ixvovio.ramadanassistant.service.IMediaPlayerService;
import com.ixvovio.ramadanassistant.service.LocaleManager;
import com.ixvovio.ramadanassistant.service.MediaPlayerService;
import com.ixvovio.ramadanassistant.service.SimpleJobIntentService;
import com.ixvovio.ramadanassistant.util.AlarmSetUtil;
import com.ixvovio.ramadanassistant.util.CommonUtil;

public class AlarmRingActivity extends AppCompatActivity implements IMediaPlayerService, View.OnClickListener {
    /**
     * 1000 * 60 * 4 = 240000 ms, the delay before a snoozed alarm plays again.
     */
    private static final int SNOOZE_TIME = 1000 * 60 * 4; //4 Minutes snooze time

    private MediaPlayerService mService;
    /**
     * Set in onCreate and cleared by cancelAlarm. onStart binds only while it is true.
     */
    private boolean isRinging = false;
    /*True from bindService in onStart until onStop unbinds*/
    private boolean isBindRequested = false;
    private Runnable handleMediaplayer;
    private Handler mHandler;
    /**
     * True only between onServiceConnected and onStop or a disconnect, and it guards every use of
     * mService, which is null until the first connection.
     */
    private boolean mBound = false;
    private int requestCode;

    private AdView mAdView;

    /**
     * Binding completes asynchronously after bindService, so playback and callback registration
     * are done here rather than in onStart.
     */
    private ServiceConnection mConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            MediaPlayerService.LocalBinder localBinder = (MediaPlayerService.LocalBinder) iBinder;
            mService = localBinder.getService();
            /*Bound to service*/
            mBound = true;

            // Playback starts only once binding completes, using the requestCode already read in
            // init, and not if the alarm was cancelled meanwhile.
            if (isRinging) {
                mService.playMedia(requestCode);
            }

            //Register callback
            mService.setCallbacks(AlarmRingActivity.this);
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            mBound = false;
        }
    };

    @Override
    protected void onStart() {
        super.onStart();

        // Binding happens only while ringing, so a screen that has already been cancelled (onPause
        // clears isRinging) does not bind or restart the tone when it comes back to the front.
        if (isRinging) {
            Intent intent = new Intent(this, MediaPlayerService.class);
            // The result of bindService is stored so that onStop unbinds only a connection that
            // was actually accepted; unbinding a connection that was never registered throws
            // IllegalArgumentException.
            isBindRequested = bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        if (isBindRequested) {
            unbindService(mConnection);
            isBindRequested = false;
            // mBound is reset here because onServiceDisconnected is not called on a normal unbind,
            // only when the service's process is lost.
            mBound = false;
        }
    }

    /**
     * Each alarm service needs its own overload. The new-task flag is needed because the activity
     * is started from a service context. The caller adds the "code" extra.
     */
    public static Intent getIntentExtra(AlarmIntentService mAlarmIntent) {
        Intent mIntent = new Intent(mAlarmIntent, AlarmRingActivity.class);
        mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        return mIntent;
    }

    /**
     * Counterpart of the overload above, used by SimpleJobIntentService from Android O on.
     */
    public static Intent getIntentExtra(SimpleJobIntentService mAlarmIntent) {
        Intent mIntent = new Intent(mAlarmIntent, AlarmRingActivity.class);
        mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        return mIntent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // These flags let the screen appear over the lock screen, dismiss the keyguard and stay
        // lit while it is in front.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        //Turn Screen ON
        turnScreenOnProperly();
        setContentView(R.layout.activity_alarm_ring);

        MobileAds.initialize(this, "YOUR_ADMOB_APP_ID");
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // onCreate runs before onStart, so setting this here makes the first onStart bind to the
        // player service.
        isRinging = true;

        init();
    }

    /**
     * Runs only when the screen is off. It takes a full wake lock with ACQUIRE_CAUSES_WAKEUP to
     * light the display, plus a partial CPU lock. Both are acquired with a 10000 ms timeout, so
     * they release themselves.
     */
    private void turnScreenOnProperly() {
        PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
        if (powerManager != null) {
            if (!powerManager.isScreenOn()) {
                /*Good way to turn on the screen if it is off*/
                PowerManager.WakeLock wl = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK
                        | PowerManager.ACQUIRE_CAUSES_WAKEUP
                        | PowerManager.ON_AFTER_RELEASE, "MyLock");
                wl.acquire(10000);
                PowerManager.WakeLock wl_cpu = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "MyCpuLock");
                wl_cpu.acquire(10000);
            }
        }
    }

    private void init() {
        /*Find all the views and initialize them*/
        ImageButton btnSnooze = findViewById(R.id.btn_snooze);
        ImageButton btnCancel = findViewById(R.id.btn_cancel);
        TextView txtTime = findViewById(R.id.txt_current_time);
        TextView txtTimeTag = findViewById(R.id.txt_am_pm);
        TextView txtAlarmType = findViewById(R.id.txt_alarm_type);

        /*Current Time*/
        txtTime.setText(CommonUtil.getCurrentTime(true));
        txtTimeTag.setText(CommonUtil.getCurrentTime(false));

        /*Set Listener to the buttons*/
        btnSnooze.setOnClickListener(this);
        btnCancel.setOnClickListener(this);

        /*Get Intent Extra from Alarm Intent*/
        requestCode = getIntent().getIntExtra("code", 0);

        // The labels are read through this locale-adjusted context, so they follow the app's
        // chosen language and not the device default.
        Context context = LocaleManager.setLocale(this);

        /*Set the text either as a prayer time or reminder*/
        if (CommonUtil.isPrayerTime(requestCode)) {
            //Update database
            AlarmsUtil.updateAlarmStatus(false, requestCode);
            // Both branches store a false status for this request code's alarm; only the label
            // differs.
            txtAlarmType.setText(context.getString(R.string.txt_prayer_time));
        } else {
            AlarmsUtil.updateAlarmStatus(false, requestCode);
            //Set the text
            txtAlarmType.setText(context.getString(R.string.text_reminder));
        }

        mHandler = new Handler();

        // Used for the snooze replay. playMedia resumes the paused player. If the service is not
        // bound when the delay ends, nothing plays.
        handleMediaplayer = new Runnable() {
            @Override
            public void run() {
                if (mBound) {
                    /*Service is bound, resume the music*/
                    mService.playMedia(requestCode);
                }
            }
        };
    }

    @Override
    protected void onPause() {
        // Any pause, such as pressing home or the screen turning off, ends the alarm, and because
        // isRinging becomes false, a later onStart will not bind again.
        super.onPause();

        /*Cancel the alarm if the activity is paused*/
        cancelAlarm(false);
    }

    /**
     * Stops the alarm in a fixed order: screen flags are cleared, then isRinging is set to false
     * so that a connection arriving afterwards starts no playback, then any pending snooze replay
     * is removed, the scheduled alarm is cancelled, and the player is released if bound. isGoBack
     * closes the screen through onBackPressed.
     */
    private void cancelAlarm(boolean isGoBack) {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        isRinging = false;
        /*Remove the callback*/
        mHandler.removeCallbacks(handleMediaplayer);
        // The same request code that was read from the intent in init identifies the scheduled
        // alarm to cancel.
        AlarmSetUtil.cancelAlarm(requestCode);

        if (mBound) {
            /*Cancel Music*/
            mService.releaseMedia();
        }

        /*If go back is true on button onBackPressed is called*/
        if (isGoBack) {
            onBackPressed();
        }
    }

    @Override
    public void cancelAlarmFromService() {
        // Called by MediaPlayerService after the fourth completion. It passes false, so the screen
        // is left open.
        cancelAlarm(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_snooze:
                // Snooze does nothing once the alarm is cancelled. Each press while ringing posts
                // another delayed replay.
                if (isRinging) {
                    if (mBound) {
                        /*Pause Music*/
                        mService.pauseMedia();
                    }

                    /*Run the handler after the snooze time and play the music again*/
                    mHandler.postDelayed(handleMediaplayer, SNOOZE_TIME);
                }

                break;

            case R.id.btn_cancel:
                // true also closes the screen after the alarm is stopped.
                cancelAlarm(true);
                break;
        }
    }
}
