/*
 * Robolectric tests of the alarm path, from scheduling to the ring screen. They cover
 * ScheduleWorker and AlarmSet putting alarms into AlarmManager, AlarmReceiver passing only alarms
 * that are on to a job, SimpleJobIntentService opening AlarmRingActivity, and that screen's tone,
 * snooze, cancel and teardown. setUp binds MediaPlayerService before each test and collects every
 * MediaPlayer shadow into players, so playerState reads the newest player. The tests rely on each
 * one starting with an empty table and no alarms set, so the counts of scheduled codes are exact.
 */
package com.ixvovio.ramadanassistant.service;

import android.app.Application;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.ixvovio.ramadanassistant.R;
import com.ixvovio.ramadanassistant.TestSupport;
import com.ixvovio.ramadanassistant.data.db.alarms.Alarms;
import com.ixvovio.ramadanassistant.data.db.alarms.AlarmsUtil;
import com.ixvovio.ramadanassistant.ui.alarmring.AlarmRingActivity;
import com.ixvovio.ramadanassistant.util.AlarmSetUtil;
import com.ixvovio.ramadanassistant.util.CommonUtil;
import com.ixvovio.ramadanassistant.util.LocationUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AlarmFlowTest {
    private Application app;
    private final List<ShadowMediaPlayer> players = new ArrayList<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Registers the one-second tones and the service binding before any ring screen is built.
        TestSupport.bindMediaPlayerService(players);
    }

    private AlarmRingActivity ring(int code) {
        // setup runs create, start and resume. Idling the looper then lets the queued service
        // connection run, which is when the tone starts.
        AlarmRingActivity activity = Robolectric.buildActivity(AlarmRingActivity.class, new Intent().putExtra("code", code)).setup().get();
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    private ShadowMediaPlayer.State playerState() {
        // The last player created, which after several rings belongs to the newest screen.
        return players.get(players.size() - 1).getState();
    }

    @Test
    public void scheduleWorkerSetsTheNextUpcomingPrayersThatAreOn() {
        Date today = new Date();
        List<Alarms> upcoming = new ArrayList<>();
        // Stores the prayers of today and tomorrow and keeps only those not yet passed, in time
        // order. This leaves at least five, since all of tomorrow's are ahead, whatever the hour.
        for (Date date : new Date[]{today, CommonUtil.getNextDate(CommonUtil.getTodaysDate())}) {
            for (Alarms alarms : CommonUtil.setListAndAlarms(LocationUtil.getLocation(), date)) {
                if (!CommonUtil.isBefore(alarms.getTime(), alarms.getDate())) upcoming.add(alarms);
            }
        }
        // Switches off the first upcoming prayer, so the worker should set only the next four.
        AlarmsUtil.updateAlarmStatus(false, upcoming.get(0).getId());

        new ScheduleWorker().doWork();

        List<Integer> codes = TestSupport.scheduledAlarmCodes();
        // Four, not five: the alarm that is off is skipped rather than replaced by a sixth.
        assertEquals(4, codes.size());
        for (int i = 1; i < 5; i++) assertTrue(codes.contains(upcoming.get(i).getId()));
    }

    @Test
    public void aReminderAloneTomorrowLeadsOnToTheDayAftersPrayers() {
        Date tomorrow = CommonUtil.getNextDate(CommonUtil.getTodaysDate());
        // A type 0 reminder at 12:00 is the only row tomorrow, so that day has no prayers stored.
        Alarms reminder = TestSupport.storeReminder(tomorrow);

        AlarmSet.setAlarm(tomorrow);

        List<Alarms> dayAfter = AlarmsUtil.getAllDataByDate(CommonUtil.getNextDay(CommonUtil.getFormattedDate(tomorrow)));
        // AlarmSet has computed and stored all five of the day after's prayers itself.
        assertEquals(5, dayAfter.size());
        List<Integer> codes = TestSupport.scheduledAlarmCodes();
        // Five in all: the reminder plus the day after's first four prayers, in time order.
        assertEquals(5, codes.size());
        assertTrue(codes.contains(reminder.getId()));
        for (int i = 0; i < 4; i++) assertTrue(codes.contains(dayAfter.get(i).getId()));
    }

    @Test
    public void receiverDropsAnAlarmThatIsOffAndHandsOnOneThatIsOn() {
        Alarms reminder = TestSupport.storeReminder(new Date());
        JobScheduler jobScheduler = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        Intent fired = new Intent().putExtra("code", reminder.getId());

        AlarmsUtil.updateAlarmStatus(false, reminder.getId());
        // While the reminder is off, the receiver queues no job.
        new AlarmReceiver().onReceive(app, fired);
        assertTrue(jobScheduler.getAllPendingJobs().isEmpty());

        AlarmsUtil.updateAlarmStatus(true, reminder.getId());
        // Once the reminder is on again, the same intent queues exactly one job.
        new AlarmReceiver().onReceive(app, fired);
        assertEquals(1, jobScheduler.getAllPendingJobs().size());

        // Runs the job's work directly on the same intent, without waiting for the scheduler.
        Robolectric.setupService(SimpleJobIntentService.class).onHandleWork(fired);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(AlarmRingActivity.class.getName(), started.getComponent().getClassName());
        // The code extra is passed on, so the ring screen knows which row fired.
        assertEquals(reminder.getId(), started.getIntExtra("code", 0));
    }

    @Test
    public void ringScreenShowsTheTypeMarksTheAlarmDoneAndPlaysItsTone() {
        // Index 0 is fajr, type 1, so it counts as a prayer; the reminder has type 0.
        Alarms prayer = CommonUtil.setListAndAlarms(LocationUtil.getLocation(), new Date()).get(0);
        Alarms reminder = TestSupport.storeReminder(new Date());
        String[] texts = {"Prayer time", "Reminder"};
        int[] tones = {R.raw.namaz_alarm_tone, R.raw.alarm_music};
        int[] codes = {prayer.getId(), reminder.getId()};
        for (int i = 0; i < 2; i++) {
            AlarmRingActivity activity = ring(codes[i]);
            assertEquals(texts[i], ((TextView) activity.findViewById(R.id.txt_alarm_type)).getText().toString());
            // Ringing switches the row off in the table.
            assertFalse(AlarmsUtil.isAlarmOn(codes[i]));
            assertEquals(ShadowMediaPlayer.State.STARTED, playerState());
            // players.get(i) is the player of the i-th ring: the prayer plays namaz_alarm_tone and
            // the reminder plays alarm_music.
            assertEquals(TestSupport.toneSource(tones[i]), players.get(i).getDataSource());
            // Cancel releases this ring's player before the next ring creates its own.
            activity.findViewById(R.id.btn_cancel).performClick();
        }
    }

    @Test
    public void toneStopsByItselfAfterTheFourthPlay() {
        AlarmRingActivity activity = ring(TestSupport.storeReminder(new Date()).getId());
        // The tone is registered as one second long, so at 3.5 s the fourth play is still running.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(3500));
        assertEquals(ShadowMediaPlayer.State.STARTED, playerState());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(600));
        // At 4.1 s the fourth play has ended and the player is released, yet the screen stays
        // open.
        assertEquals(ShadowMediaPlayer.State.END, playerState());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void snoozePausesAndPlaysAgainAfterFourMinutes() {
        AlarmRingActivity activity = ring(TestSupport.storeReminder(new Date()).getId());
        activity.findViewById(R.id.btn_snooze).performClick();
        assertEquals(ShadowMediaPlayer.State.PAUSED, playerState());
        // The snooze lasts four minutes: the tone is still paused at three minutes and playing
        // again at four.
        shadowOf(getMainLooper()).idleFor(Duration.ofMinutes(3));
        assertEquals(ShadowMediaPlayer.State.PAUSED, playerState());
        shadowOf(getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertEquals(ShadowMediaPlayer.State.STARTED, playerState());
    }

    @Test
    public void cancelReleasesTheToneCancelsTheAlarmAndCloses() {
        Alarms reminder = TestSupport.storeReminder(CommonUtil.getNextDate(CommonUtil.getTodaysDate()));
        // Also sets the reminder in AlarmManager for tomorrow at 12:00, so the test can see cancel
        // remove it.
        AlarmSetUtil.setAlarm(0, 12, CommonUtil.getDayOfMonth(reminder.getDate()), reminder.getId());
        AlarmRingActivity activity = ring(reminder.getId());
        activity.findViewById(R.id.btn_cancel).performClick();
        assertEquals(ShadowMediaPlayer.State.END, playerState());
        assertTrue(TestSupport.scheduledAlarmCodes().isEmpty());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void leavingTheRingScreenStopsTheToneAndUnbindsTheService() {
        Intent fired = new Intent().putExtra("code", TestSupport.storeReminder(new Date()).getId());
        // pause and stop, without destroy, are enough to release the player and unbind the
        // service.
        Robolectric.buildActivity(AlarmRingActivity.class, fired).setup().pause().stop();
        assertEquals(ShadowMediaPlayer.State.END, playerState());
        assertTrue(shadowOf(app).getBoundServiceConnections().isEmpty());

        // Left before the service connected: the tone never starts.
        Robolectric.buildActivity(AlarmRingActivity.class, fired).create().start().resume().pause();
        shadowOf(getMainLooper()).idle();
        // Only the first screen's player exists, because the second screen never created one.
        assertEquals(1, players.size());
    }
}
