package com.ixvovio.ramadanassistant;

import android.app.Application;

import com.ixvovio.ramadanassistant.data.pref.SharedPref;

/**
 * The application. Classes without a context of their own reach it, and its one SharedPref,
 * through getApp().
 */
public class RamadanApp extends Application {
    private static RamadanApp app;
    private SharedPref sharedPref;

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
        sharedPref = new SharedPref(this);
    }

    public static RamadanApp getApp() {
        return app;
    }

    public SharedPref getSharedPref() {
        return sharedPref;
    }
}
