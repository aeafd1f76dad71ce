/*
 * Runs a daily reminder with one-shot alarms aimed at this receiver: setReminder stores the chosen
 * hour and minute and schedules the first alarm, and each firing shows a notification and
 * schedules the next one a day later. All scheduling goes through scheduleAlarm, which first
 * cancels the pending alarm, so at most one stays pending.
 */
package com.lanbetra.now.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lanbetra.now.App;
import com.lanbetra.now.util.Logger;
import com.lanbetra.now.util.NotificationUtil;
import com.lanbetra.now.util.SpUtil;

import java.util.Calendar;

public class ReminderUtils extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationUtil.showBuzzerNotify(1002);
        // 24 * 60 * 60 * 1000 = 86,400,000 ms, counted from the moment of firing rather than from
        // the stored hour and minute.
        scheduleAlarm(true, System.currentTimeMillis() + 24 * 60 * 60 * 1000);
    }

    public static void setReminder(boolean reminderEnabled, int hour, int minute) {
        if (reminderEnabled) {
            // Today's date at the chosen hour and minute with seconds zeroed; if that moment has
            // passed, scheduleAlarm moves it a day on, e.g. 08:00 chosen at 09:30 fires tomorrow
            // at 08:00.
            Calendar cl = Calendar.getInstance();
            cl.set(Calendar.HOUR_OF_DAY, hour);
            cl.set(Calendar.MINUTE, minute);
            cl.set(Calendar.SECOND, 0);
            SpUtil.getInstance().saveInt("buzzer_hour", hour);
            SpUtil.getInstance().saveInt("buzzer_minute", minute);
            scheduleAlarm(true, cl.getTimeInMillis());
        } else {
            scheduleAlarm(false, 0);
        }
    }

    /**
     * Cancels any pending reminder and, if enabled, schedules it at the given time,
     * moved one day later when that time has already passed. This is also invoked by
     * {@link ReminderUtils} itself when the reminder fires.
     */
    public static void scheduleAlarm(boolean enabled, long triggerTime) {
        final Intent intent = new Intent(App.getInstance(), ReminderUtils.class);
        final AlarmManager am = (AlarmManager) App.getInstance().getSystemService(Context.ALARM_SERVICE);
        final PendingIntent sender = PendingIntent.getBroadcast(App.getInstance(), 0, intent, 0);
        am.cancel(sender);

        if (enabled) {
            final boolean repeat = (triggerTime < System.currentTimeMillis());

            final long interval = 1000 * 60 * 60 * 24; // 1 day

            Logger.logVerboseArgs("ReminderUtils", "=== 提醒时间 %d, 当前时间 %d===", triggerTime, System.currentTimeMillis());
            am.set(AlarmManager.RTC_WAKEUP, triggerTime + (repeat ? interval : 0), sender);
        }
    }
}
