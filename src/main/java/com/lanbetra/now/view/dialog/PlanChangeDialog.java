package com.lanbetra.now.view.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import com.lanbetra.now.activity.plan.PlanQuestionActivity;

/**
 * Shown when the current plan is complete: offers to make a new plan, which starts again from the
 * plan questionnaire in place of the finished plan's screen.
 */
public class PlanChangeDialog {

    public void show(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle("计划已完成")
                .setMessage("恭喜你完成了当前计划，是否更改计划，重新制定一个新计划？")
                .setPositiveButton("更改计划", (dialog, which) -> {
                    activity.startActivity(new Intent(activity, PlanQuestionActivity.class));
                    activity.finish();
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
