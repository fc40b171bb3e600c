/*
 * Lets the user pick a city and a language, and saves both to SharedPref when the save button is
 * pressed. onCreate preselects the two spinners from the saved values. onClick stores the city's
 * name and coordinates, read from three resource arrays at the same position, and the language
 * code. When the city has changed, it also replaces the prayer alarms. It then restarts
 * HomeActivity in a fresh task, so every screen is rebuilt in the chosen language.
 */
package com.ixvovio.ramadanassistant.ui.settings;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Spinner;

import com.ixvovio.ramadanassistant.R;
import com.ixvovio.ramadanassistant.RamadanApp;
import com.ixvovio.ramadanassistant.data.db.alarms.AlarmsUtil;
import com.ixvovio.ramadanassistant.data.pref.SharedPref;
import com.ixvovio.ramadanassistant.service.AlarmSet;
import com.ixvovio.ramadanassistant.ui.base.BaseActivity;
import com.ixvovio.ramadanassistant.ui.home.HomeActivity;
import com.ixvovio.ramadanassistant.util.IntentUtil;

import java.util.Arrays;
import java.util.Date;

/**
 * Chooses the city, whose coordinates the prayer times use, and the app's language.
 */
public class SettingsActivity extends BaseActivity implements View.OnClickListener {

    private Spinner spinnerCity;
    private Spinner spinnerLanguage;
    private SharedPref sharedPref;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        sharedPref = RamadanApp.getApp().getSharedPref();

        spinnerCity = findViewById(R.id.spinner_city);
        spinnerLanguage = findViewById(R.id.spinner_language);
        spinnerCity.setSelection(sharedPref.getCommonInteger(SharedPref.SELECTED_CITY_POSITION));
        // indexOf gives -1 when the saved code is not in language_codes, for example when nothing
        // was saved; Math.max turns that into the first entry.
        int languagePosition = Arrays.asList(getResources().getStringArray(R.array.language_codes))
                .indexOf(sharedPref.getCommonString(SharedPref.SELECTED_LANGUAGE));
        spinnerLanguage.setSelection(Math.max(languagePosition, 0));
        findViewById(R.id.btn_save).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int position = spinnerCity.getSelectedItemPosition();
        int prevPosition = sharedPref.getCommonInteger(SharedPref.SELECTED_CITY_POSITION);
        // The position in use before this save is kept under PREV_CITY_POSITION. The check below
        // uses the local copy.
        sharedPref.setCommonInteger(SharedPref.PREV_CITY_POSITION, prevPosition);
        sharedPref.setCommonInteger(SharedPref.SELECTED_CITY_POSITION, position);
        // city_names, city_latitudes and city_longitudes must list the cities in the spinner's
        // order, because one position indexes all three.
        sharedPref.setCommonStringValue(SharedPref.SELECTED_CITY, getResources().getStringArray(R.array.city_names)[position]);
        sharedPref.setCommonDoubleValue(SharedPref.LATITUDE, Double.parseDouble(getResources().getStringArray(R.array.city_latitudes)[position]));
        sharedPref.setCommonDoubleValue(SharedPref.LONGITUDE, Double.parseDouble(getResources().getStringArray(R.array.city_longitudes)[position]));

        sharedPref.setCommonStringValue(SharedPref.SELECTED_LANGUAGE,
                getResources().getStringArray(R.array.language_codes)[spinnerLanguage.getSelectedItemPosition()]);
        // From now on, this flag makes LocaleManager apply SELECTED_LANGUAGE to every screen.
        sharedPref.setCommonBooleanValue(SharedPref.IS_LANGUAGE_SELECTED, true);

        // Saving the same city again leaves the stored prayer rows and their alarms as they are.
        if (position != prevPosition) {
            /*The prayer times of the former place are computed and set again for the new one*/
            AlarmsUtil.deletePrayerAlarms();
            AlarmSet.setAlarm(new Date());
        }

        Intent intent = new Intent(this, HomeActivity.class);
        // NEW_TASK together with CLEAR_TASK closes every open screen. Each one is then rebuilt
        // through BaseActivity with the new locale.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(IntentUtil.putIntentConstants(intent));
        finish();
    }
}
