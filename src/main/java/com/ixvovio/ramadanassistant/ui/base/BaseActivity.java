package com.ixvovio.ramadanassistant.ui.base;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;

import com.ixvovio.ramadanassistant.service.LocaleManager;

/**
 * Every screen's base context goes through LocaleManager, so it shows the chosen language.
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleManager.setLocale(newBase));
    }
}
