/*
 * Lets the user pick a buzzer time and turn the reminder on or off. initView shows the current
 * time or the saved "time" text, sets up an hour-minute picker, and restores the checkbox from
 * preferences. Picking a time updates the label and calls ReminderUtils.setReminder with the
 * checkbox state. Toggling the checkbox saves buzzer_state and re-arms the reminder from the
 * buzzer_hour and buzzer_minute preferences. Save stores only the label text under "time" and
 * closes the screen; hour and minute are shared between the picker callback and onPause.
 */
package com.lanbetra.now.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.TimePickerView;
import com.lanbetra.now.R;
import com.lanbetra.now.activity.base.MvpBaseActivity;
import com.lanbetra.now.receiver.ReminderUtils;
import com.lanbetra.now.util.SpUtil;
import com.lanbetra.now.util.ToastUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.Date;
import java.util.Locale;

@NBSInstrumented
public class BuzzerActivity extends MvpBaseActivity {

    @BindView(R.id.title_back_img)
    ImageView titleBackImg;
    @BindView(R.id.title_content_text)
    TextView titleContentText;
    @BindView(R.id.title_more)
    TextView titleMore;
    @BindView(R.id.buzzer_cb)
    CheckBox buzzerCb;
    @BindView(R.id.select_time_tv)
    TextView mSelectTv;

    /**
     * Together with a checked box, gates the reminder re-arm in onPause.
     */
    private boolean reminderPending = false;
    TimePickerView timePicker;

    @Override
    protected void initData() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_buzzer;
    }

    @Override
    protected void initView() {
        Date date = new Date();
        // Replaces the label with the current time, zero-padded as HH:mm, only while it still
        // shows the default-time string; at 9:05 it becomes "09:05". Locale.US keeps the digits
        // ASCII whatever the device locale.
        if (!TextUtils.isEmpty(mSelectTv.getText().toString()) && getString(R.string.string_default_time).equals(mSelectTv.getText().toString())) {
            mSelectTv.setText(String.format(Locale.US, "%02d:%02d", date.getHours(), date.getMinutes()));
        }

        titleMore.setText(R.string.save_txt);
        titleContentText.setText(getString(R.string.buzzer_title));
        // HOURS_MINS limits the picker to hour and minute wheels, cyclic lets them wrap, and the
        // picker opens on the current time.
        timePicker = new TimePickerView(this, TimePickerView.Type.HOURS_MINS);
        timePicker.setCyclic(true);
        timePicker.setCancelable(true);
        timePicker.setTime(date);
        timePicker.setTitle("");
        timePicker.setOnTimeSelectListener((date1) -> updateTimeText(date1));
        // The checkbox state is saved and applied to the alarm, at the saved hour and minute, on
        // every toggle, independent of the Save button.
        buzzerCb.setChecked(SpUtil.getInstance().getBoolean("buzzer_state", false));
        buzzerCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SpUtil.getInstance().saveBoolean("buzzer_state", isChecked);
                ReminderUtils.setReminder(isChecked, SpUtil.getInstance().getInt("buzzer_hour", 0), SpUtil.getInstance().getInt("buzzer_minute", 0));
            }
        });
        // This runs last, so a saved time replaces the current time set above.
        if (!TextUtils.isEmpty(SpUtil.getInstance().getStringOrEmpty("time"))){
            mSelectTv.setText(SpUtil.getInstance().getStringOrEmpty("time"));
        }
    }

    /**
     * Written by updateTimeText and read by onPause; both stay 0 until a time is picked.
     */
    int hour;
    int minute;

    private void updateTimeText(Date date) {
        hour = date.getHours();
        minute = date.getMinutes();
        // Pads each part to two digits by hand: hour 7 and minute 30 give "07:30", hour 14 and
        // minute 5 give "14:05".
        if (hour < 10) {
            if (minute < 10) {
                mSelectTv.setText("0" + hour + ":" + "0" + minute);
            } else {
                mSelectTv.setText("0" + hour + ":" + minute);
            }

        } else {
            if (minute < 10) {
                mSelectTv.setText(hour + ":" + "0" + minute);
            } else {
                mSelectTv.setText(hour + ":" + minute);

            }
        }
        // Uses the checkbox state at the moment of picking.
        ReminderUtils.setReminder(buzzerCb.isChecked(), hour, minute);
    }

    @OnClick({R.id.title_back_img, R.id.title_more, R.id.select_time_tv})
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.title_back_img:
                finish();
                break;
            case R.id.title_more:
                //点击save
                ToastUtil.showToast(getString(R.string.save_hint));
                //记录时间到preference里面
                if (!TextUtils.isEmpty(mSelectTv.getText())) {
                    SpUtil.getInstance().setString("time", mSelectTv.getText().toString());
                } else {
                    SpUtil.getInstance().remove2("time");
                }
                BuzzerActivity.this.finish();
                break;
            case R.id.select_time_tv:
                // The picker is created in initView, so this relies on initView having run.
                timePicker.show();
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The null check covers an unbound checkbox; the re-arm uses the last picked hour and
        // minute.
        if (buzzerCb != null && buzzerCb.isChecked()) {
            if (reminderPending) {
                ReminderUtils.setReminder(true, hour, minute);
            }
        }
    }
}
