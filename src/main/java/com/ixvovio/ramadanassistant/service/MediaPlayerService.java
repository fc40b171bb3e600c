/*
 * Bound service that plays the alarm tone for AlarmRingActivity. The activity binds, gets this
 * instance through LocalBinder, registers itself as the IMediaPlayerService callback and calls
 * playMedia, while pauseMedia and releaseMedia serve snooze and cancel. One MediaPlayer is kept
 * between calls, and once the tone has finished four times the callback is asked to cancel the
 * alarm.
 */
package com.ixvovio.ramadanassistant.service;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.ixvovio.ramadanassistant.R;
import com.ixvovio.ramadanassistant.RamadanApp;
import com.ixvovio.ramadanassistant.util.CommonUtil;

public class MediaPlayerService extends Service {
    //Class members
    private MediaPlayer mediaPlayer = null;
    /*Number of times the music has been completed*/
    private int count = 0;

    //Local Binder
    private final IBinder mBinder = new LocalBinder();
    //Callbacks
    private IMediaPlayerService iMediaPlayerService;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    public void setCallbacks(IMediaPlayerService callbacks) {
        iMediaPlayerService = callbacks;
    }

    /**
     * A player is built only when none exists, so a call after pauseMedia resumes from the paused
     * position instead of starting over. CommonUtil.isPrayerTime on the request code chooses the
     * prayer tone or the reminder tone.
     */
    public void playMedia(int requestCodeDate) {
        if (mediaPlayer == null) {
            if (CommonUtil.isPrayerTime(requestCodeDate)) {
                mediaPlayer = MediaPlayer.create(RamadanApp.getApp(), R.raw.namaz_alarm_tone);
            } else
                mediaPlayer = MediaPlayer.create(RamadanApp.getApp(), R.raw.alarm_music);

            mediaPlayer.setScreenOnWhilePlaying(true);

            // Looping is off, so every pass ends here. Completions one to three raise count to 1,
            // 2 and 3 and replay from the start, and the fourth calls back to cancel, so the tone
            // plays four times in all.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer player) {
                    /*After MediaPlayer is completed, count the number of time it has been repeated*/
                    count++;

                    /*Repeat the music 3 times, if a user doesn't interact*/
                    if (count < 4) {
                        mediaPlayer.seekTo(0);
                        mediaPlayer.start();
                    } else {
                        // This relies on setCallbacks having been called before the fourth
                        // completion.
                        iMediaPlayerService.cancelAlarmFromService();
                    }
                }
            });
        }

        /*Play the sound*/
        mediaPlayer.start();
        // Looping must stay off; otherwise the completion listener would never fire and the repeat
        // count would not advance.
        mediaPlayer.setLooping(false);
    }

    public void pauseMedia() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    /**
     * The player is stopped only while playing, then reset and released. The field is nulled so
     * that the next playMedia builds a new player.
     */
    public void releaseMedia() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }

            //Reset so that the MediaPlayer is not pointing to another data source
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Gives bound clients in the same process direct access to this service instance.
     */
    public class LocalBinder extends Binder {
        public MediaPlayerService getService() {
            return MediaPlayerService.this;
        }
    }
}
