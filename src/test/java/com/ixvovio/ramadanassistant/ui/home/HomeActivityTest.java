/*
 * Robolectric tests of HomeActivity and its fragments. They cover which fragment is shown and the
 * action bar title for each, the day list of prayer rows and its next and previous buttons,
 * switching rows on and off, the done toast, adding a reminder through the date and time pickers,
 * and the about screen. Each test builds a fresh activity. That first start stores today's five
 * prayers and runs the daily worker once.
 */
package com.ixvovio.ramadanassistant.ui.home;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ixvovio.ramadanassistant.R;
import com.ixvovio.ramadanassistant.TestSupport;
import com.ixvovio.ramadanassistant.data.db.alarms.Alarms;
import com.ixvovio.ramadanassistant.data.db.alarms.AlarmsUtil;
import com.ixvovio.ramadanassistant.util.CommonUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    private ActivityController<HomeActivity> controller;
    private HomeActivity activity;

    @Before
    public void start() {
        // setup takes the activity through create, start and resume before each test.
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        activity = controller.get();
    }

    private Fragment shownFragment() {
        // Fragment transactions are posted to the main looper, so the looper is idled before the
        // fragment is looked up.
        shadowOf(getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private RecyclerView homeList() {
        // Lets anything posted to the main looper within one second run before the list is read.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        RecyclerView list = activity.findViewById(R.id.mRecyclerView);
        // The list is measured and laid out by hand so that it creates its child rows before the
        // test reads them.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list;
    }

    private String dateLabel() {
        return ((TextView) activity.findViewById(R.id.current_date)).getText().toString();
    }

    @Test
    public void startShowsHomeFragmentWithTitle() {
        assertTrue(shownFragment() instanceof HomeFragment);
        assertEquals("Home", activity.getSupportActionBar().getTitle().toString());

        // recreate rebuilds the activity from its saved state. A single fragment afterwards shows
        // the home fragment was restored, not added a second time.
        activity = controller.recreate().get();
        shownFragment();
        assertEquals(1, activity.getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void firstStartListsTodaysFivePrayersStoredAndSchedulesThem() {
        RecyclerView list = homeList();
        assertEquals(5, list.getAdapter().getItemCount());
        List<Alarms> stored = AlarmsUtil.getAllDataByDate(CommonUtil.getTodaysDate());
        assertEquals(5, stored.size());
        TextView type = list.getChildAt(0).findViewById(R.id.txt_time_type);
        TextView time = list.getChildAt(0).findViewById(R.id.txt_time);
        // Row 0 is fajr, the first of the rows in time order.
        assertEquals("Fajr", type.getText().toString());
        assertEquals(stored.get(0).getTime(), time.getText().toString());
        // The daily worker ran once: the next five upcoming prayers are set.
        assertEquals(5, TestSupport.scheduledAlarmCodes().size());
    }

    @Test
    public void nextAndPreviousStepTheShownDay() {
        homeList();
        String today = CommonUtil.getTodaysDate();
        String tomorrow = CommonUtil.getNextDay(today);
        activity.findViewById(R.id.btn_next).performClick();
        // The label shows the date in the stored dd-MM-yyyy form.
        assertEquals("Date (" + tomorrow + ")", dateLabel());
        assertEquals(5, homeList().getAdapter().getItemCount());
        // Moving to a day with no rows computes and stores that day's five prayers.
        assertEquals(5, AlarmsUtil.getAllDataByDate(tomorrow).size());
        activity.findViewById(R.id.btn_prev).performClick();
        assertEquals("Date (" + today + ")", dateLabel());

        // A day still being computed does not replace a day picked after it.
        TestSupport.storeReminder(CommonUtil.getPrevDate(CommonUtil.getPrevDay(today)));
        // Yesterday has no rows and must be computed; the day before it holds only the reminder.
        // Tapping twice in quick succession must leave that day's single row showing, even if
        // yesterday's result arrives later.
        activity.findViewById(R.id.btn_prev).performClick();
        activity.findViewById(R.id.btn_prev).performClick();
        assertEquals(1, homeList().getAdapter().getItemCount());
    }

    @Test
    public void untickingARowStoresTheAlarmAsOff() {
        RecyclerView list = homeList();
        ((CheckBox) list.getChildAt(1).findViewById(R.id.checkAlarmOn)).performClick();
        List<Alarms> stored = AlarmsUtil.getAllDataByDate(CommonUtil.getTodaysDate());
        // Unticking row 1 switches off the day's second prayer in the table.
        assertFalse(AlarmsUtil.isAlarmOn(stored.get(1).getId()));

        // A row recycled for another position leaves the row it showed before alone.
        list.getAdapter().bindViewHolder(list.getChildViewHolder(list.getChildAt(0)), 1);
        // Binding row 0's holder to position 1 must not fire the checkbox listener against row 0,
        // which stays on.
        assertTrue(AlarmsUtil.isAlarmOn(stored.get(0).getId()));
    }

    @Test
    public void doneShowsAToast() {
        activity.findViewById(R.id.btn_done).performClick();
        assertEquals("Prayer alarms set successfully!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void addAlarmStoresListsAndSetsAReminder() {
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_alarm_add));
        AddAlarmFragment fragment = (AddAlarmFragment) shownFragment();
        assertEquals("Alarms", activity.getSupportActionBar().getTitle().toString());

        fragment.getView().findViewById(R.id.fab).performClick();
        shadowOf(getMainLooper()).idle();
        // The add button opens the date picker first, found by its tag.
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag(AddAlarmFragment.DATEPICKER_TAG).isAdded());

        // Month 2 is March, because Calendar counts months from 0. That is why the stored date
        // below is 14-03-2030.
        fragment.onDateSet(null, 2030, 2, 14);
        shadowOf(getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag(AddAlarmFragment.TIMEPICKER_TAG).isAdded());
        // Choosing the time finishes the reminder: it is stored, listed and set in AlarmManager.
        fragment.onTimeSet(null, 21, 5);

        // Type 0 selects the user's own reminders.
        List<Alarms> reminders = AlarmsUtil.getAlarmByType(0);
        assertEquals(1, reminders.size());
        assertEquals("14-03-2030", reminders.get(0).getDate());
        assertEquals("21:05", reminders.get(0).getTime());
        RecyclerView list = fragment.getView().findViewById(R.id.alarms_recyclerview);
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(TestSupport.scheduledAlarmCodes().contains(reminders.get(0).getId()));

        // Back leaves the alarms fragment and brings back the home fragment with the Home title.
        activity.onBackPressed();
        assertTrue(shownFragment() instanceof HomeFragment);
        assertEquals("Home", activity.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void aboutOpensAndUpReturnsHome() {
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_about));
        assertTrue(shownFragment() instanceof AboutFragment);
        assertEquals("About", activity.getSupportActionBar().getTitle().toString());
        // android.R.id.home is the id of the action bar's up button.
        activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(shownFragment() instanceof HomeFragment);
        assertEquals("Home", activity.getSupportActionBar().getTitle().toString());
    }
}
