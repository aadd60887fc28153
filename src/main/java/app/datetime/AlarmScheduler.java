/*
 * Schedules an exact wake-up alarm for a tomato timer and cancels it again; when it fires,
 * AlarmReceiver starts the tomato finish service for the timer type carried in the intent. Both
 * scheduleAlarm and cancelAlarm build their PendingIntent through alarmIntent, which uses the
 * timer type as request code. A cancel therefore matches only the alarm for the same type, and a
 * new schedule for a type replaces the earlier one.
 */
package app.datetime;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import vip.timefriend.timefriend.service.MyTomatoFinishFService;

/**
 * Exact wake-up alarm for the end of a tomato timer, one per timer type.
 */
public class AlarmScheduler {
    public static void scheduleAlarm(Context context, long delayMs, int timerType) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // ELAPSED_REALTIME_WAKEUP counts time since boot, including sleep, so changing the wall
        // clock does not move the alarm; for example, delayMs 1500000 fires 25 minutes after this
        // call.
        alarmManager.setExactAndAllowWhileIdle(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                SystemClock.elapsedRealtime() + delayMs, alarmIntent(context, timerType));
    }

    public static void cancelAlarm(Context context, int timerType) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(alarmIntent(context, timerType));
    }

    private static PendingIntent alarmIntent(Context context, int timerType) {
        Intent intent = new Intent(context, AlarmReceiver.class);
        intent.putExtra("timerType", timerType);
        // FLAG_UPDATE_CURRENT rewrites the extra on an existing PendingIntent with the same
        // request code rather than making a second one.
        return PendingIntent.getBroadcast(context, timerType, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    public static class AlarmReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // When the extra is missing, the type falls back to 1.
            MyTomatoFinishFService.showFinishNotification(context, intent.getIntExtra("timerType", 1));
        }
    }
}
