/*
 * Shows each alarm in the given list as a row with its date, its time and a checkbox for whether
 * it is on. It keeps the caller's list reference, so rows the caller adds appear once the caller
 * calls notifyDataSetChanged, as AddAlarmFragment does.
 */
package com.ixvovio.ramadanassistant.ui.home;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ixvovio.ramadanassistant.R;
import com.ixvovio.ramadanassistant.data.db.alarms.Alarms;

import java.util.List;

public class AlarmsRecyclerAdapter extends RecyclerView.Adapter<AlarmsRecyclerAdapter.ViewHolder> {

    private List<Alarms> alarmsList;

    public AlarmsRecyclerAdapter(List<Alarms> alarmsList) {
        this.alarmsList = alarmsList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // create a new view
        View v =
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_alarms_list, parent, false);

        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        holder.txt_alarm_date.setText(alarmsList.get(position).getDate());
        holder.txt_alarm_time.setText(alarmsList.get(position).getTime());
        // The checkbox gets no listener here, so ticking it changes only the view and not the
        // stored alarm.
        holder.chk_is_alarm_on.setChecked(alarmsList.get(position).getIsAlarmOn());
    }


    @Override
    public int getItemCount() {
        // The count is read straight from the shared list, so it grows with each alarm the caller
        // appends.
        return alarmsList.size();
    }


    /**
     * Holds the three views of one row, looked up once so that binding does not search the layout
     * again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView txt_alarm_date;
        public TextView txt_alarm_time;
        public CheckBox chk_is_alarm_on;

        public ViewHolder(View itemView) {
            super(itemView);

            txt_alarm_date = itemView.findViewById(R.id.txt_alarm_date);
            txt_alarm_time = itemView.findViewById(R.id.txt_alarm_time);
            chk_is_alarm_on = itemView.findViewById(R.id.chk_is_alarm_on);
        }
    }
}
