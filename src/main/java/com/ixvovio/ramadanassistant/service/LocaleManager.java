package com.ixvovio.ramadanassistant.service;

import android.content.Context;
import android.content.res.Configuration;

import com.ixvovio.ramadanassistant.RamadanApp;
import com.ixvovio.ramadanassistant.data.pref.SharedPref;

import java.util.Locale;

/**
 * Applies the language chosen in the settings to a context.
 */
public class LocaleManager {

    /*Returns the context as it is until a language has been chosen*/
    public static Context setLocale(Context context) {
        SharedPref sharedPref = RamadanApp.getApp().getSharedPref();
        if (!sharedPref.getCommonBoolean(SharedPref.IS_LANGUAGE_SELECTED)) {
            return context;
        }
        Locale locale = new Locale(sharedPref.getCommonString(SharedPref.SELECTED_LANGUAGE));
        Locale.setDefault(locale);

        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        return context.createConfigurationContext(configuration);
    }
}
