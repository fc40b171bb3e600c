/*
 * Hosts the home screen and swaps other screens into a single fragment container from the options
 * menu. On first creation HomeFragment is added without a back-stack entry. The about and
 * add-alarm actions replace it and add a back-stack entry. Back or the up arrow pops that entry to
 * return home, resetting the title and hiding the up arrow. Settings opens as a separate activity
 * instead.
 */
package com.ixvovio.ramadanassistant.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.Menu;
import android.view.MenuItem;

import com.ixvovio.ramadanassistant.R;
import com.ixvovio.ramadanassistant.ui.base.BaseActivity;
import com.ixvovio.ramadanassistant.ui.settings.SettingsActivity;
import com.ixvovio.ramadanassistant.util.IntentUtil;

public class HomeActivity extends BaseActivity {

    @Override
    public void onBackPressed() {
        // Resetting here covers both the system back key and the up arrow, since the up arrow also
        // ends up in this method.
        showBackButton(false);
        updateActionBarTitle(R.string.text_home);
        super.onBackPressed();
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Zero for both animation resources turns off the transition animation when this activity
        // opens.
        overridePendingTransition(0, 0);
        setContentView(R.layout.activity_home);
        addHomeFragment();
    }

    /**
     * The check avoids a crash when the theme has no action bar, where getSupportActionBar returns
     * null.
     */
    private void updateActionBarTitle(int title) {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(title);
        }
    }

    private void addHomeFragment() {
        updateActionBarTitle(R.string.text_home);
        // After a configuration change the fragment manager has restored the shown fragment.
        if (getSupportFragmentManager().findFragmentById(R.id.fragment_container) != null) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.fragment_container, HomeFragment.newInstance());
        transaction.commit();
    }

    /**
     * Sets the title and shows the up arrow before swapping in the given fragment, so back later
     * leads to home.
     */
    private void replaceFragment(Fragment fragment, int title) {
        updateActionBarTitle(title);

        showBackButton(true);
        // Going back to home first keeps a single back-stack entry.
        getSupportFragmentManager().popBackStack();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_container, fragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    private void showBackButton(boolean value) {
        if (getSupportActionBar() != null) {
            if (value) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            } else {
                getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            }
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_ac, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case android.R.id.home:
                showBackButton(false);
                updateActionBarTitle(R.string.text_home);
                // The up arrow behaves like the back key, popping the current screen and returning
                // to home.
                onBackPressed();
                break;
            case R.id.action_about:
                replaceFragment(AboutFragment.newInstance(), R.string.text_about);
                break;
            case R.id.action_alarm_add:
                replaceFragment(AddAlarmFragment.newInstance(), R.string.text_alarms);
                break;
            case R.id.action_settings:
                Intent intent = new Intent(HomeActivity.this, SettingsActivity.class);
                startActivity(IntentUtil.putIntentConstants(intent));
                break;
            default:
                break;
        }
        // True is returned for every item, unknown ones included, so no selection is passed on to
        // the fragments' own menu handlers.
        return true;
    }

}
