/*
 * Lets the user set a countdown timer on the shared PlayerController. A row chosen in the
 * TimerAdapter list goes to handleOption, which starts a countdown in seconds and closes the
 * screen, or opens a sheet for a custom number of minutes. submitCustomTimer checks that input,
 * converts it to seconds, starts the countdown and finishes.
 */
package com.lanbetra.now.activity.play;

import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lanbetra.now.R;
import com.lanbetra.now.activity.base.MvpBaseActivity;
import com.lanbetra.now.adapter.TimerAdapter;
import com.lanbetra.now.service.PlayerController;
import com.lanbetra.now.util.ToastUtil;

public class TimerActivity extends MvpBaseActivity {

    @Override
    protected void initEvents() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_timer;
    }

    @Override
    protected void initData() {
        RecyclerView recyclerView = (RecyclerView) findView(R.id.timer_recycler);
        TimerAdapter timerAdapter = new TimerAdapter(this);
        recyclerView.setAdapter(timerAdapter);
        // The adapter passes the row and the option code, which handleOption casts to int.
        timerAdapter.setListener((v, data) -> {
            handleOption(v, data);
        });
    }

    // -3: until the current track ends, -2: timer off, -1: custom input, otherwise seconds
    private void handleOption(int position, Object data) {
        // The option code is unboxed as an int, so the adapter's data must be an Integer.
        int type = (int) data;


        if (type == -3) {
            // Whole seconds left in the track: a 180000 ms track at 65500 ms gives 180 - 65 = 115,
            // and 116 is passed on.
            long duration = PlayerController.getInstance().getDuration()/1000 -
                    PlayerController.getInstance().getPosition()/1000;

            PlayerController.getInstance().startCountdown(duration+1);

            finish();
        } else if (type == -2) {
            // A countdown of 0 stops a running one without pausing playback.
            PlayerController.getInstance().startCountdown(0L);
            finish();

        } else if (type == -1) {
            // The custom option stays on this screen until the sheet's start button is used.
            BottomSheetDialog dialog = new BottomSheetDialog(this, R.style.BottomSheetEdit);
            View input = LayoutInflater.from(this).inflate(R.layout.layout_input_timer, null);

            dialog.setContentView(input);
            dialog.show();
            EditText editText = (EditText) input.findViewById(R.id.timer_input_edit);
            // Input is at most 4 characters.
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});

            TextView submit = (TextView) input.findViewById(R.id.timer_start);
            submit.setOnClickListener(v -> {
                submitCustomTimer(editText, dialog,v);
            });

        } else {
            long duration = type;

            PlayerController.getInstance().startCountdown(duration);

            finish();
        }
    }

    private void submitCustomTimer(EditText editText, BottomSheetDialog dialog, View v) {
        // Empty input shows a toast and keeps the sheet open.
        String timer = editText.getText().toString().trim();
        if (TextUtils.isEmpty(timer)) {
            ToastUtil.showLongToast("自定义时间不能为空哦");
            return;
        }
        if (timer.length() > 5)
            ToastUtil.showLongToast("自定义时间不能超过24小时哦");
        try {
            // A non-numeric value throws, which the catch turns into a toast before the activity
            // finishes.
            long minutes = Integer.valueOf(timer);
            // The limit is 23 * 60 + 20 = 1400 minutes; above that a toast is shown and the sheet
            // stays open.
            if (minutes > 23 * 60 + 20) {
                ToastUtil.showLongToast("自定义时间不能超过24小时哦");
                return;
            }
            // Minutes to seconds, matching the preset options: 90 minutes gives 5400.
            long duration = minutes * 60;

            PlayerController.getInstance().startCountdown(duration);

            if (dialog != null && dialog.isShowing())
                dialog.dismiss();
        } catch (Exception e) {
            ToastUtil.showLongToast("自定义时间不能超过24小时哦");
        }
        // Reached after a started countdown and after a parse failure.
        finish();
    }
}
