package com.lanbetra.now.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;

/**
 * Wheel picker for a time of day: an hour wheel (0-23) and a minute wheel (0-59). Each change of
 * either wheel reports the picked time, today at that hour and minute, in milliseconds.
 */
public class PickTimeView extends LinearLayout {

    /** Shows the hour and minute wheels. */
    public static final int TYPE_PICK_TIME = 2;

    public interface OnSelectedChangeListener {
        void onSelected(PickTimeView view, long timeMillis);
    }

    private final NumberPicker hourPicker;
    private final NumberPicker minutePicker;
    private OnSelectedChangeListener onSelectedChangeListener;

    public PickTimeView(Context context) {
        this(context, null);
    }

    public PickTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        hourPicker = createWheel(context, 23);
        minutePicker = createWheel(context, 59);
        addView(hourPicker);
        addView(minutePicker);
    }

    private NumberPicker createWheel(Context context, int maxValue) {
        NumberPicker picker = new NumberPicker(context);
        picker.setMinValue(0);
        picker.setMaxValue(maxValue);
        picker.setFormatter(value -> String.format("%02d", value));
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        picker.setOnValueChangedListener((p, oldVal, newVal) -> notifySelected());
        return picker;
    }

    /**
     * Selects which wheels show; TYPE_PICK_TIME (hour and minute) is the only type.
     */
    public void setViewType(int viewType) {
        int visibility = viewType == TYPE_PICK_TIME ? VISIBLE : GONE;
        hourPicker.setVisibility(visibility);
        minutePicker.setVisibility(visibility);
    }

    public void setOnSelectedChangeListener(OnSelectedChangeListener listener) {
        this.onSelectedChangeListener = listener;
    }

    /**
     * Turns the wheels to the given time without reporting it.
     */
    public void setTime(int hour, int minute) {
        hourPicker.setValue(hour);
        minutePicker.setValue(minute);
    }

    private void notifySelected() {
        if (onSelectedChangeListener == null) {
            return;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hourPicker.getValue());
        calendar.set(Calendar.MINUTE, minutePicker.getValue());
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        onSelectedChangeListener.onSelected(this, calendar.getTimeInMillis());
    }
}
