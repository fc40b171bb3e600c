/*
 * Shows one day's alarms as rows of time, type label and on/off checkbox, and writes each checkbox
 * change back to both the list and the database. The type label comes from AlarmTypeUtil, using
 * the context saved when a row view is created. The adapter keeps the caller's list, so a change
 * made here is visible to whoever holds that list.
 */
package com.ixvovio.ramadanassistant.ui.home;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.ixvovio.ramadanassistant.R;
import com.ixvovio.ramadanassistant.data.db.alarms.Alarms;
import com.ixvovio.ramadanassistant.data.db.alarms.AlarmsUtil;
import com.ixvovio.ramadanassistant.util.AlarmTypeUtil;

import java.util.List;

public class HomeRecycleAdapter extends RecyclerView.Adapter<HomeRecycleAdapter.ViewHolder>  {

    private List<Alarms> alarmsList;
    /**
     * Set in onCreateViewHolder, which runs for a holder before its first bind, so
     * onBindViewHolder never reads it unset.
     */
    private Context context;

    public HomeRecycleAdapter(List<Alarms> alarmsList) {
        this.alarmsList = alarmsList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // create a new view
        View v =
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_home_list, parent, false);
        ViewHolder viewHolder = new ViewHolder(v);
        context = parent.getContext();
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {

        holder.txt_time.setText(alarmsList.get(position).getTime());

        // The numeric type stored on the alarm is turned into display text, which needs the
        // context for string resources.
        String type = AlarmTypeUtil.getTypeTextByID(alarmsList.get(position).getTimeType(),context);
        holder.txt_time_type.setText(type);
        // A recycled holder still has the listener of the row it showed before; drop it first.
        holder.checkAlarmOn.setOnCheckedChangeListener(null);
        // Without the reset above, this call would fire the old row's listener and store the new
        // row's state under the old row's id.
        holder.checkAlarmOn.setChecked(alarmsList.get(position).getIsAlarmOn());

        holder.checkAlarmOn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // The in-memory flag is updated first so the rebind below shows the new value
                // without reloading.
                alarmsList.get(position).setIsAlarmOn(b);
                // The database row is found by the alarm's id, so the change persists after the
                // list is rebuilt.
                AlarmsUtil.updateAlarmStatus(b,alarmsList.get(position).getId());
                // Rebinds every row, and each bind swaps in a fresh listener tied to its own
                // position.
                notifyDataSetChanged();
            }
        });

    }

    @Override
    public int getItemCount() {
        return alarmsList.size();
    }

    /**
     * Holds the three views of one row, looked up once so that binding does not search the layout
     * again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder{

        public TextView txt_time_type;
        public TextView txt_time;
        public CheckBox checkAlarmOn;

        public ViewHolder(View itemView) {
            super(itemView);

            txt_time_type = itemView.findViewById(R.id.txt_time_type);
            txt_time = itemView.findViewById(R.id.txt_time);
            checkAlarmOn = itemView.findViewById(R.id.checkAlarmOn);
        }
    }
}
