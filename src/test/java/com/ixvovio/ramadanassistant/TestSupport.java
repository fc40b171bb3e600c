package com.ixvovio.ramadanassistant;

import android.app.AlarmManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;

import com.ixvovio.ramadanassistant.data.db.alarms.Alarms;
import com.ixvovio.ramadanassistant.data.db.alarms.AlarmsUtil;
import com.ixvovio.ramadanassistant.service.MediaPlayerService;
import com.ixvovio.ramadanassistant.util.CommonUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** What the phone stand-in needs from the tests: a stored reminder, the bound tone service and the set alarms. */
public class TestSupport {

    /*A personal reminder at 12:00 on that date, stored as AddAlarmFragment stores one*/
    public static Alarms storeReminder(Date date) {
        Alarms reminder = new Alarms();
        reminder.setDate(CommonUtil.getFormattedDate(date));
        reminder.setTime("12:00");
        AlarmsUtil.insertAlarm(reminder);
        return reminder;
    }

    public static DataSource toneSource(int tone) {
        return DataSource.toDataSource("android.resource://" + RuntimeEnvironment.getApplication().getPackageName() + "/" + tone);
    }

    /*Lets the ring screen bind MediaPlayerService and play one-second tones; each new player joins players*/
    public static void bindMediaPlayerService(List<ShadowMediaPlayer> players) {
        Application app = RuntimeEnvironment.getApplication();
        for (int tone : new int[]{R.raw.namaz_alarm_tone, R.raw.alarm_music}) {
            ShadowMediaPlayer.addMediaInfo(toneSource(tone), new ShadowMediaPlayer.MediaInfo(1000, 0));
        }
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        MediaPlayerService service = Robolectric.setupService(MediaPlayerService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MediaPlayerService.class), service.onBind(null));
    }

    /*The "code" extras of the alarms set in AlarmManager*/
    public static List<Integer> scheduledAlarmCodes() {
        AlarmManager alarmManager = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        List<Integer> codes = new ArrayList<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarmManager).getScheduledAlarms()) {
            codes.add(shadowOf(alarm.operation).getSavedIntent().getIntExtra("code", -1));
        }
        return codes;
    }
}
