/*
 * Supplies the two-element [latitude, longitude] list that CommonUtil.setListAndAlarms expects. It
 * uses the city saved in settings, or the first city in the resource arrays if none has been
 * saved.
 */
package com.ixvovio.ramadanassistant.util;

import android.content.res.Resources;

import com.ixvovio.ramadanassistant.R;
import com.ixvovio.ramadanassistant.RamadanApp;
import com.ixvovio.ramadanassistant.data.pref.SharedPref;

import java.util.ArrayList;
import java.util.List;

public class LocationUtil {

    /*The saved [latitude, longitude]; the first city of the settings list until one is chosen*/
    public static List<Double> getLocation() {
        SharedPref sharedPref = RamadanApp.getApp().getSharedPref();
        List<Double> location = new ArrayList<>();
        // The city name acts as the marker: SettingsActivity writes it together with both
        // coordinates, so a non-empty name means the saved values belong to that city.
        if (sharedPref.getCommonString(SharedPref.SELECTED_CITY).isEmpty()) {
            Resources resources = RamadanApp.getApp().getResources();
            // Index 0 in these arrays is the same city as spinner position 0, because
            // SettingsActivity also pairs entries by index.
            location.add(Double.valueOf(resources.getStringArray(R.array.city_latitudes)[0]));
            location.add(Double.valueOf(resources.getStringArray(R.array.city_longitudes)[0]));
        } else {
            location.add(sharedPref.getCommonDoubleValue(SharedPref.LATITUDE));
            location.add(sharedPref.getCommonDoubleValue(SharedPref.LONGITUDE));
        }
        return location;
    }
}
