/*
 * Robolectric tests that drive the settings screen through the save helper, which picks a city and
 * a language by spinner position, clicks save and checks that the home screen is launched with the
 * task cleared. The first test checks the stored city preferences, that one type 0 alarm remains,
 * and that a new home screen rebuilds today's prayer alarms with new times. The second test checks
 * Bengali text on the home and ring screens.
 */
package com.ixvovio.ramadanassistant.ui.settings;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixvovio.ramadanassistant.R;
import com.ixvovio.ramadanassistant.RamadanApp;
import com.ixvovio.ramadanassistant.TestSupport;
import com.ixvovio.ramadanassistant.data.db.alarms.Alarms;
import com.ixvovio.ramadanassistant.data.db.alarms.AlarmsUtil;
import com.ixvovio.ramadanassistant.data.pref.SharedPref;
import com.ixvovio.ramadanassistant.ui.alarmring.AlarmRingActivity;
import com.ixvovio.ramadanassistant.ui.home.HomeActivity;
import com.ixvovio.ramadanassistant.util.CommonUtil;
import com.ixvovio.ramadanassistant.util.LocationUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    /**
     * Positions are spinner indexes, not ids: save(1, 0) picks the second city and the first
     * language.
     */
    private void save(int city, int language) {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ((Spinner) activity.findViewById(R.id.spinner_city)).setSelection(city);
        ((Spinner) activity.findViewById(R.id.spinner_language)).setSelection(language);
        activity.findViewById(R.id.btn_save).performClick();
        // getNextStartedActivity pops the oldest intent the application recorded, so this reads
        // the launch caused by the click above.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), started.getComponent().getClassName());
        // Checked by mask rather than equality, because the intent may carry other flags as well.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    @Test
    public void newCityIsSavedAndTodaysPrayersAreRecomputedForIt() {
        String today = CommonUtil.getTodaysDate();
        String dhakaFajr = CommonUtil.setListAndAlarms(LocationUtil.getLocation(), new Date()).get(0).getTime();
        TestSupport.storeReminder(new GregorianCalendar(2030, Calendar.MARCH, 14).getTime());

        save(1, 0);

        SharedPref sharedPref = RamadanApp.getApp().getSharedPref();
        assertEquals(1, sharedPref.getCommonInteger(SharedPref.SELECTED_CITY_POSITION));
        // Position 0 is the city in place before the save, and it is kept as the previous city.
        assertEquals(0, sharedPref.getCommonInteger(SharedPref.PREV_CITY_POSITION));
        assertEquals("Chittagong", sharedPref.getCommonString(SharedPref.SELECTED_CITY));
        // A delta of 0 makes this an exact double comparison, so the stored coordinates must match
        // these literals bit for bit.
        assertEquals(22.3569, sharedPref.getCommonDoubleValue(SharedPref.LATITUDE), 0);
        assertEquals(91.7832, sharedPref.getCommonDoubleValue(SharedPref.LONGITUDE), 0);
        assertEquals(1, AlarmsUtil.getAlarmByType(0).size());

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Runs work posted to the main looper, so the alarms the home screen rebuilds are stored
        // before the database is read.
        shadowOf(getMainLooper()).idle();
        List<Alarms> stored = AlarmsUtil.getAllDataByDate(today);
        assertEquals(5, stored.size());
        // The first time differs from the one computed before the save, so the list was recomputed
        // for the new coordinates.
        assertNotEquals(dhakaFajr, stored.get(0).getTime());
        assertEquals(5, ((RecyclerView) home.findViewById(R.id.mRecyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void bengaliShowsOnHomeAndRingScreens() {
        // City position 0 is kept, and language position 1 is chosen.
        save(0, 1);

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertEquals("হোম", home.getSupportActionBar().getTitle().toString());

        Alarms reminder = TestSupport.storeReminder(new Date());
        TestSupport.bindMediaPlayerService(new ArrayList<>());
        // The "code" extra carries the reminder's id, which the ring screen needs to find the
        // alarm it shows.
        AlarmRingActivity ring = Robolectric.buildActivity(AlarmRingActivity.class, new Intent().putExtra("code", reminder.getId())).setup().get();
        shadowOf(getMainLooper()).idle();
        assertEquals("অনুস্মারক", ((TextView) ring.findViewById(R.id.txt_alarm_type)).getText().toString());
    }
}
