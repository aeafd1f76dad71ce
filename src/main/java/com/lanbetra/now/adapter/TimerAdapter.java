/*
 * Lists timer choices from two parallel resource arrays matched by index: timer_name for the
 * labels and timer_time for the values. A label tap looks up the time at the same position and
 * passes the position and time to the optional listener set through setListener.
 */
package com.lanbetra.now.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanbetra.now.R;

import java.util.Arrays;
import java.util.List;

public class TimerAdapter extends RecyclerView.Adapter<TimerAdapter.TimeOptionHolder>{
    private Context context;
    private List<String> names;
    private int []times;
    private OnItemClickListener listener;

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public TimerAdapter(Context context) {
        this.context = context;
        // The row count comes from names only; times is read at the same index only on a tap.
        names = Arrays.asList(context.getResources().getStringArray(R.array.timer_name));
        times = context.getResources().getIntArray(R.array.timer_time);
    }

    @NonNull
    @Override
    public TimeOptionHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TimeOptionHolder(LayoutInflater.from(context).inflate(R.layout.item_choose_play_setting_time,null,false));
    }

    @Override
    public void onBindViewHolder(@NonNull TimeOptionHolder holder, int position) {
        // The last row gets color_edf2f5 as its background, for example row 4 when there are 5
        // names; every other row gets color_ffffff.
        if (position==names.size()-1){
            holder.label.setBackgroundColor(context.getResources().getColor(R.color.color_edf2f5));
        }else{
            holder.label.setBackgroundColor(context.getResources().getColor(R.color.color_ffffff));
        }
        holder.label.setText(names.get(position));
        holder.label.setOnClickListener(view->{
            // A label with no matching time entry is ignored, so if times is shorter than names,
            // the trailing labels do nothing. With no listener set, a tap also does nothing.
            if (position>=times.length)return;
            int time = times[position];
            if (listener!=null)listener.onClick(position,time);
        });
    }

    @Override
    public int getItemCount() {
        return names==null?0:names.size();
    }

    class TimeOptionHolder extends RecyclerView.ViewHolder{
        TextView label;
        public TimeOptionHolder(View itemView) {
            super(itemView);
            label = itemView.findViewById(R.id.item_choose_play_setting_time_tv);
        }
    }
}
