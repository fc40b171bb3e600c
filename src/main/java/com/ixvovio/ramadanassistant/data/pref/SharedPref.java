/*
 * Keeps app settings in one private SharedPreferences file, "shared_pref_ra", through typed set
 * and get pairs whose keys are the string constants declared here. Each setter opens a fresh
 * editor, writes one value and calls apply, so the value is visible to the getters at once and is
 * written to disk in the background. Each getter returns a fixed default when the key is absent.
 * Doubles are stored as the long that holds their raw IEEE 754 bits, because SharedPreferences has
 * no double type.
 */
package com.ixvovio.ramadanassistant.data.pref;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPref {
    public static final String IS_FIRST_ALARM_SET = "is_alarm_set";
    public static final String LATITUDE = "loc_latitude";
    public static final String LONGITUDE = "loc_longitude";
    public static final String PREV_CITY_POSITION = "prev_city_position";
    public static final String SELECTED_CITY_POSITION = "selected_city_position";
    public static final String SELECTED_CITY = "selected_city";
    public static final String IS_LANGUAGE_SELECTED = "is_lang_selected";
    public static final String SELECTED_LANGUAGE = "selected_language";


    private SharedPreferences sharedPreferences;
    /**
     * Every setter reassigns this editor, so it only ever holds the editor from the most recent
     * write.
     */
    private SharedPreferences.Editor editor;

    public SharedPref(Context context) {
        this.sharedPreferences = context.getSharedPreferences("shared_pref_ra", Context.MODE_PRIVATE);
    }

    public void setCommonBooleanValue(String key, boolean b) {
        editor = this.sharedPreferences.edit();
        editor.putBoolean(key, b);
        editor.apply();
    }

    public boolean getCommonBoolean(String key) {
        // An unset flag reads as false.
        return this.sharedPreferences.getBoolean(key, false);
    }

    public void setCommonStringValue(String key, String value) {
        editor = sharedPreferences.edit();
        editor.putString(key, value);
        editor.apply();
    }

    public String getCommonString(String key) {
        return sharedPreferences.getString(key, "");
    }

    public void setCommonDoubleValue(String key, double value) {
        editor = sharedPreferences.edit();
        // The raw bits round-trip exactly through getCommonDoubleValue; for example, 1.5 is stored
        // as the long 0x3FF8000000000000.
        editor.putLong(key, Double.doubleToRawLongBits(value));
        editor.apply();
    }

    public double getCommonDoubleValue(String key) {
        // A missing key yields the long 0, whose bits decode to 0.0, so an unsaved latitude or
        // longitude reads as 0.0.
        return Double.longBitsToDouble(sharedPreferences.getLong(key,0));
    }

    public void setCommonInteger(String key, int i) {
        editor = sharedPreferences.edit();
        editor.putInt(key, i);
        editor.apply();
    }

    public int getCommonInteger(String key) {
        // An unset position reads as 0.
        return sharedPreferences.getInt(key, 0);
    }

}
