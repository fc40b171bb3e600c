/*
 * Lets the user pick a date and then a time, and turns each pick into a stored alarm row, a new
 * entry in the on-screen list and a scheduled system alarm. The floating button opens the date
 * picker. onDateSet keeps the date in fields and opens the time picker. onTimeSet reads those
 * fields, inserts the row, appends it to the list the adapter draws from, and schedules the alarm
 * using the id read back from storage. The list is filled once in init with the stored alarms of
 * type 0, which is also the type given to new rows.
 */
package com.ixvovio.ramadanassistant.ui.home;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;

import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.sleepbot.datetimepicker.time.RadialPickerLayout;
import com.sleepbot.datetimepicker.time.TimePickerDialog;
import com.ixvovio.ramadanassistant.R;
import com.ixvovio.ramadanassistant.data.db.alarms.Alarms;
import com.ixvovio.ramadanassistant.data.db.alarms.AlarmsUtil;
import com.ixvovio.ramadanassistant.util.AlarmSetUtil;
import com.ixvovio.ramadanassistant.util.CommonUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Acts as the listener for both pickers, so the two callbacks below always run in the order date,
 * then time.
 */
public class AddAlarmFragment extends Fragment implements DatePickerDialog.OnDateSetListener,TimePickerDialog.OnTimeSetListener {

    public static final String DATEPICKER_TAG = "datepicker";
    public static final String TIMEPICKER_TAG = "timepicker";

    private RecyclerView alarms_recyclerview;
    private TimePickerDialog timePickerDialog;
    private String takenDate;

    private List<Alarms> alarmsList;
    private AlarmsRecyclerAdapter alarmsRecyclerAdapter;

    private int takenDay;


    public AddAlarmFragment(){
        // Required empty constructor
    }

    public static AddAlarmFragment newInstance(){
        return new AddAlarmFragment();

    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this the fragment takes no part in menu handling, and onPrepareOptionsMenu below
        // would not be called.
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_add_alarm,container,false);

        init(view);
        return view;
    }

    private void init(View view){

        alarms_recyclerview = view.findViewById(R.id.alarms_recyclerview);

        Calendar calendar = Calendar.getInstance();
        // Both pickers start at the current date and time, with the month zero-based as
        // Calendar.MONTH gives it.
        final DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(this, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), false);
        timePickerDialog = TimePickerDialog.newInstance(this, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), false, false);

        FloatingActionButton fab = view.findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Limits the years the picker offers each time it is opened.
                datePickerDialog.setYearRange(1985,2028);
                datePickerDialog.show(getActivity().getSupportFragmentManager(),DATEPICKER_TAG);
            }
        });

        alarms_recyclerview.setHasFixedSize(true);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(view.getContext());
        alarms_recyclerview.setLayoutManager(mLayoutManager);
        alarmsList = AlarmsUtil.getAlarmByType(0);
        alarmsRecyclerAdapter = new AlarmsRecyclerAdapter(alarmsList);
        alarms_recyclerview.setAdapter(alarmsRecyclerAdapter);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // findItem returns null for an id missing from the menu, so the activity's menu must hold
        // all three ids. While this screen is shown, the about, settings and add-alarm actions are
        // hidden.
        menu.findItem(R.id.action_about).setVisible(false);
        menu.findItem(R.id.action_settings).setVisible(false);
        menu.findItem(R.id.action_alarm_add).setVisible(false);
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        // The picker's month is zero-based like Calendar's, so March arrives as 2 and is passed on
        // as 3.
        takenDate = CommonUtil.getDateAsString(year,monthOfYear+1,dayOfMonth);
        // takenDate and takenDay carry the chosen date over to onTimeSet, which has no date
        // parameters.
        takenDay = dayOfMonth;
        timePickerDialog.show(getActivity().getSupportFragmentManager(),TIMEPICKER_TAG);
    }

    @Override
    public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute) {
        String time = CommonUtil.getTimeAsString(hourOfDay,minute);

        Alarms alarmsData = new Alarms();
        alarmsData.setDate(takenDate);
        alarmsData.setTime(time);
        alarmsData.setTimeType(0);
        // The row is stored before the id lookup below, which finds it again by the same date and
        // time strings.
        AlarmsUtil.insertAlarm(alarmsData);


        if (alarmsList==null){
            alarmsList = new ArrayList<>();
        }
        // The adapter holds this same list, so appending and notifying is enough to show the new
        // row without reloading from storage.
        alarmsList.add(alarmsData);
        alarmsRecyclerAdapter.notifyDataSetChanged();


        //-------------setting alarms-----------------------------//
        int alarmId = AlarmsUtil.getAlarmID(takenDate,time);
        // Example: 2 March at 9:05 PM arrives as hourOfDay 21 and minute 5, with takenDay 2 kept
        // from onDateSet.
        AlarmSetUtil.setAlarm(minute,hourOfDay,takenDay,alarmId);


    }
}
