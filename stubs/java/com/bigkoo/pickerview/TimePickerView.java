// Stand-in for Android-PickerView 2.x TimePickerView: an hour/minute picker dialog that reports the chosen time as a Date.
package com.bigkoo.pickerview;

import android.content.Context;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.view.BasePickerView;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView extends BasePickerView {
    public enum Type {
        HOURS_MINS
    }

    private final NumberPicker hours;
    private final NumberPicker minutes;
    private final Calendar time = Calendar.getInstance();
    private OnTimeSelectListener timeSelectListener;

    /**
     * The type is ignored and only hour and minute wheels are made, where the library lays out the
     * wheels its type names, such as a full date.
     */
    public TimePickerView(Context context, Type type) {
        super(context);
        hours = wheel(23);
        minutes = wheel(59);
        setTime(new Date());
    }

    private NumberPicker wheel(int max) {
        NumberPicker wheel = new NumberPicker(context);
        wheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        wheel.setMinValue(0);
        wheel.setMaxValue(max);
        wheels.addView(wheel);
        return wheel;
    }

    public void setCyclic(boolean cyclic) {
        hours.setWrapSelectorWheel(cyclic);
        minutes.setWrapSelectorWheel(cyclic);
    }

    public void setTime(Date date) {
        time.setTime(date == null ? new Date() : date);
        hours.setValue(time.get(Calendar.HOUR_OF_DAY));
        minutes.setValue(time.get(Calendar.MINUTE));
    }

    public void setOnTimeSelectListener(OnTimeSelectListener timeSelectListener) {
        this.timeSelectListener = timeSelectListener;
    }

    @Override
    protected void onConfirm() {
        time.set(Calendar.HOUR_OF_DAY, hours.getValue());
        time.set(Calendar.MINUTE, minutes.getValue());
        time.set(Calendar.SECOND, 0);
        time.set(Calendar.MILLISECOND, 0);
        if (timeSelectListener != null) {
            timeSelectListener.onTimeSelect(time.getTime());
        }
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }
}
