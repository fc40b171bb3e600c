/*
 * Shows the about layout as a fragment. It keeps no state and reads no arguments.
 */
package com.ixvovio.ramadanassistant.ui.home;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixvovio.ramadanassistant.R;

/**
 * Tells what the app does.
 */
public class AboutFragment extends Fragment {

    /**
     * Kept public and empty so the framework can build the fragment again when it restores it.
     */
    public AboutFragment() {
        // Required empty constructor
    }

    public static AboutFragment newInstance() {
        return new AboutFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Passes false because the fragment manager adds the view to the container itself.
        return inflater.inflate(R.layout.fragment_about, container, false);
    }
}
