/*
 * Shows the prayer-time alarms for one day at a time, starting from today, with buttons to step to
 * the previous or next day. For each day shown it first asks the database for stored rows. When
 * there are none, it reads the locations, waits one second on a Handler, and then builds the day's
 * list with CommonUtil.setListAndAlarms, after which it enqueues a daily background job guarded by
 * a stored flag. displayedDateText is the state the day buttons step from. Each newly shown day
 * cancels any pending build, so only the latest day's list appears. The background animation
 * starts in onResume.
 */
package com.ixvovio.ramadanassistant.ui.home;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import com.ixvovio.ramadanassistant.R;
import com.ixvovio.ramadanassistant.RamadanApp;
import com.ixvovio.ramadanassistant.data.db.alarms.Alarms;
import com.ixvovio.ramadanassistant.data.db.alarms.AlarmsUtil;
import com.ixvovio.ramadanassistant.data.pref.SharedPref;
import com.ixvovio.ramadanassistant.service.ScheduleWorker;
import com.ixvovio.ramadanassistant.util.CommonUtil;
import com.ixvovio.ramadanassistant.util.LocationUtil;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class HomeFragment extends Fragment implements View.OnClickListener {

    private HomeRecycleAdapter homeRecycleAdapter;
    private RecyclerView mRecyclerView;
    private AnimationDrawable animationDrawable;
    private TextView current_date;

    /**
     * Date string of the day shown. It is always produced by CommonUtil, whose previous and next
     * helpers read it back in onClick.
     */
    private String displayedDateText="";
    /**
     * Kept as a field so setAdapter can cancel a build that getDataFromLib posted for an earlier
     * day.
     */
    private final Handler mHandler = new Handler();

    public HomeFragment() {
        // Required empty constructor
    }

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }



    @Override
    public void onResume() {
        super.onResume();
        // The drawable is set in init, called from onCreateView, which the fragment lifecycle runs
        // before onResume.
        animationDrawable.start();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        init(view);
        return view;
    }

    private void init(View view) {

        RelativeLayout bg_linear_home = view.findViewById(R.id.bg_linear_home);

        animationDrawable = (AnimationDrawable) bg_linear_home.getBackground();
        // Each animation frame fades in over 3000 ms and fades out over 2000 ms.
        animationDrawable.setEnterFadeDuration(3000);
        animationDrawable.setExitFadeDuration(2000);

        mRecyclerView = view.findViewById(R.id.mRecyclerView);
        view.findViewById(R.id.btn_prev).setOnClickListener(this);
        view.findViewById(R.id.btn_next).setOnClickListener(this);
        view.findViewById(R.id.btn_done).setOnClickListener(this);
        current_date = view.findViewById(R.id.current_date);


        mRecyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(view.getContext());
        mRecyclerView.setLayoutManager(mLayoutManager);

        Calendar calendar = Calendar.getInstance();
        Date date = calendar.getTime();
        // The string drives the label and the database lookup, and the Date is kept for the
        // fallback computation.
        setDateText(CommonUtil.getTodaysDate(),date);

    }

    private void setDateText(String dateText,Date today) {

        displayedDateText = dateText;
        StringBuilder dateValue = new StringBuilder();
        dateValue.append(getString(R.string.text_today));
        dateValue.append(" ("+dateText+")");

        current_date.setText(dateValue.toString());
        // The label is set at once, but the rows may follow up to one second later when they must
        // be computed.
        setAdapter(dateText,today);
    }

    private void setAdapter(String date,Date today) {

        // A day picked earlier and still waiting for its computed times is dropped.
        mHandler.removeCallbacksAndMessages(null);
        List<Alarms> alarmsList = AlarmsUtil.getAllDataByDate(date);
        // A null result and an empty list both mean nothing is stored for that day, so the times
        // are computed instead.
        if(alarmsList!=null && alarmsList.size()>0) {
            homeRecycleAdapter = new HomeRecycleAdapter(alarmsList);
            mRecyclerView.setAdapter(homeRecycleAdapter);
        }else{
            getDataFromLib(today);
        }
    }

    private void setAlarmAndStartSchedule(){

        boolean isAlarmSet = RamadanApp.getApp().getSharedPref().getCommonBoolean(SharedPref.IS_FIRST_ALARM_SET);
        if(!isAlarmSet) {
            // ScheduleWorker is set to repeat every 24 hours.
            PeriodicWorkRequest saveRequest = new PeriodicWorkRequest.Builder(ScheduleWorker.class, 24, TimeUnit.HOURS).build();
            WorkManager.getInstance().enqueue(saveRequest);
            // The flag is set right after enqueueing, so later computed days do not queue a second
            // job.
            RamadanApp.getApp().getSharedPref().setCommonBooleanValue(SharedPref.IS_FIRST_ALARM_SET,true);
        }
    }
    private void getDataFromLib(final Date today) {


        RamadanApp.getApp().getSharedPref().getCommonString(SharedPref.SELECTED_CITY);
        // Read on the calling thread before the delay, and captured by the runnable below.
        final List locations = LocationUtil.getLocation();
        // The no-argument Handler uses the creating thread's looper, here the main thread. The list
        // is replaced after 1000 ms.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {

                // Runs on the main thread after the delay. The adapter is replaced, not updated,
                // so the previous day's rows vanish at once.
                List<Alarms> alarmsList = CommonUtil.setListAndAlarms(locations, today);
                homeRecycleAdapter = new HomeRecycleAdapter(alarmsList);
                mRecyclerView.setAdapter(homeRecycleAdapter);
                // Called for every computed day, but the stored flag lets it enqueue only the
                // first time.
                setAlarmAndStartSchedule();
            }
        },1000);


    }



    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_prev:

                // Both the Date and the string come from the shown day, so one tap moves exactly
                // one day back and keeps the two in step.
                Date prevDate = CommonUtil.getPrevDate(displayedDateText);
                setDateText(CommonUtil.getPrevDay(displayedDateText),prevDate);

                break;
            case R.id.btn_next:
                Date nextDate = CommonUtil.getNextDate(displayedDateText);
                setDateText(CommonUtil.getNextDay(displayedDateText),nextDate);
                break;
            case R.id.btn_done:

                // getActivity is null once the fragment is detached, and makeText needs a context.
                if (getActivity()!=null){
                    Toast.makeText(getActivity(),"Prayer alarms set successfully!",Toast.LENGTH_SHORT).show();
                }

                break;
        }
    }


}
