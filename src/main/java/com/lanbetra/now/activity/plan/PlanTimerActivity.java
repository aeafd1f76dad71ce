/*
 * Lets the user pick a daily reminder time and returns RESULT_OK to the caller. The picker's
 * changes are parsed into hour and minute. initData sets a default time from the question id, and
 * the start image saves the reminder through ReminderUtils and SpUtil only when notifications are
 * enabled. Skipping also returns RESULT_OK, so the result code alone doesn't show whether a
 * reminder was saved.
 */
package com.lanbetra.now.activity.plan;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanbetra.now.R;
import com.lanbetra.now.activity.base.MvpBaseActivity;
import com.lanbetra.now.receiver.ReminderUtils;
import com.lanbetra.now.util.DialogUtils;
import com.lanbetra.now.util.NotificationUtil;
import com.lanbetra.now.util.SpUtil;
import com.lanbetra.now.view.widget.PickTimeView;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * @ClassName: PlanTimerActivity
 * @Description: 计划定时
 */
public class PlanTimerActivity extends MvpBaseActivity {


    @BindView(R.id.title_back_img)
    ImageView titleBackImg;
    @BindView(R.id.title_more_txt)
    TextView titleMoreTxt;
    @BindView(R.id.pickTime)
    PickTimeView pickTime;
    @BindView(R.id.plan_start_img)
    ImageView planStartImg;
    /**
     * Created in initView; onTimeChanged formats the picker's time with it, in the device's
     * default time zone and locale.
     */
    SimpleDateFormat timeFormat;
    /**
     * Only minute has an initializer, and hour starts at 0. Without a question_id, initData leaves
     * the picker alone and hour:minute stays 0:30 until the user picks a time.
     */
    private int hour, minute = 30;
    /**
     * -1 means no question id was passed, which makes initData skip setting a default time.
     */
    private int questionId = -1;

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        if (hasExtra("question_id")) {
            questionId = intent.getIntExtra("question_id", -1);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_plan_timer;
    }

    @Override
    protected void initView() {
        titleBackImg.setVisibility(View.GONE);
        titleMoreTxt.setText("跳过");
        timeFormat = new SimpleDateFormat("HH:mm");
        // setOnSelectedChangeListener is set up before initData calls setTime, so hour and minute
        // follow the picker from the start.
        pickTime.setViewType(2);
        pickTime.setOnSelectedChangeListener((view, time) -> onTimeChanged(view, time));
    }

    private void onTimeChanged(PickTimeView v, long time) {
        if (v == pickTime) {
            // Parses the picker's time back into numbers: "07:05" splits into "07" and "05",
            // giving hour 7 and minute 5.
            String dayView = timeFormat.format(time);
            if (!TextUtils.isEmpty(dayView) && dayView.contains(":")) {
                String[] split = dayView.split(":");
                if (split.length > 1) {
                    hour = Integer.valueOf(split[0]);
                    minute = Integer.valueOf(split[1]);
                }
            }
        }
    }

    @Override
    protected void initData() {
        if (questionId == -1) {
            return;
        }

        // Question 4 defaults to 22:30 and all other questions to 6:30, because minute keeps its
        // initial 30.
        if (questionId == 4) {
            hour = 22;
        } else {
            hour = 6;//默认是6点
        }

        pickTime.setTime(hour, minute);
    }

    @OnClick({R.id.plan_start_img, R.id.title_more_txt})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.plan_start_img:
                // With notifications off, nothing is saved; the dialog only leads to the settings
                // screen, and the user must tap again afterwards.
                if (NotificationUtil.isNotificationEnabled(this)) {
                    saveReminder();
                } else {
                    DialogUtils.showConfirmDialog(this,
                            "开启此功能需要打开通知", (dialog, which) -> openNotificationSettings(dialog, which));

                }
                break;
            case R.id.title_more_txt:
                setResult(Activity.RESULT_OK);
                finish();
                break;
        }
    }

    private void openNotificationSettings(DialogInterface dialog, int which) {
        NotificationUtil.openNotificationSettings(PlanTimerActivity.this);

    }

    /**
     * 保存定时
     */
    private void saveReminder() {
        // Schedules the reminder first, then stores the formatted time and turns on the
        // "buzzer_state" flag.
        ReminderUtils.setReminder(true, hour, minute);
        // Stored zero-padded, as BuzzerActivity shows it.
        SpUtil.getInstance().setString("time", String.format(Locale.US, "%02d:%02d", hour, minute));
        SpUtil.getInstance().saveBoolean("buzzer_state", true);
        setResult(Activity.RESULT_OK);
        finish();
    }
}
