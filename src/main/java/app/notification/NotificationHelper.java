/*
 * Registers the app's notification channels on Android O and later, prefixes log lines with the
 * class name, and reports whether a notification with a given id is currently showing.
 * createNotificationChannels builds each channel through NotificationChannelFactory from a fixed
 * id, display name and importance, sets its description, then registers all of them with the
 * NotificationManager. Posting code must reuse those id strings. The static methods share no
 * state, but on O and later a notification posted to a channel that was never registered is not
 * shown, so registration has to come first.
 */
package app.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.service.notification.StatusBarNotification;

import compat.NotificationChannelFactory;

public class NotificationHelper {

    /**
     * Below API 26 there are no channels, so the body is skipped and nothing is registered.
     * Calling it again is harmless: re-registering an existing id refreshes name and description
     * but does not reset importance or other settings the user changed.
     */
    public static void createNotificationChannels(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            // Create the notification channels

            NotificationChannel goalList = NotificationChannelFactory.create("TF_CHANNEL_GOAL_LIST",
                    "目标列表（GoalList）",
                    NotificationManager.IMPORTANCE_DEFAULT);

            goalList.setDescription("[Important]Show goal list on notification. Must have.");

            NotificationChannel goalCounting = NotificationChannelFactory.create("TF_CHANNEL_GOAL_COUNTING",
                    "目标计时（GoalTiming)",
                    NotificationManager.IMPORTANCE_DEFAULT);

            goalCounting.setDescription("Show it while a goal is counting");

            // IMPORTANCE_HIGH, used by both pomodoro channels and the rest reminder, lets
            // notifications sound and peek as heads-up; the other three channels stay at the
            // default level.
            NotificationChannel tomatoCountDown = NotificationChannelFactory.create("TF_CHANNEL_TOMATO",
                    "番茄倒计时（PomodoroCountDown）",
                    NotificationManager.IMPORTANCE_HIGH);

            tomatoCountDown.setDescription("Show this one when pomodoro count down is going");

            NotificationChannel tomatoStudyFinishChannel = NotificationChannelFactory.create("TF_CHANNEL_TOMATO_STUDY_FINISH",
                    "番茄完成（SubmitPomodoro）",
                    NotificationManager.IMPORTANCE_HIGH);

            tomatoStudyFinishChannel.setDescription("Show submit pomodoro view on notification");

            NotificationChannel message = NotificationChannelFactory.create("TF_CHANNEL_MESSAGE",
                    "目标相关消息（Message）",
                    NotificationManager.IMPORTANCE_DEFAULT);

            message.setDescription("Show some message");

            NotificationChannel remindChannel = NotificationChannelFactory.create("CHANNEL_REMIND_REST_FOR_HEALTH",
                    "目标计时后提醒休息（Timer Break Reminder）",
                    NotificationManager.IMPORTANCE_HIGH);

            remindChannel.setDescription("Set an alarm for your task and make sure to remind yourself to rest when the time is up. " +
                    "提醒开启：在”设置->提醒“里开启");

            // Register the channel with the system. You can't change the importance
            // or other notification behaviors after this.

            NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(goalList);
            notificationManager.createNotificationChannel(tomatoCountDown);
            notificationManager.createNotificationChannel(tomatoStudyFinishChannel);
            notificationManager.createNotificationChannel(goalCounting);
            notificationManager.createNotificationChannel(message);
            notificationManager.createNotificationChannel(remindChannel);
        }
    }

    /**
     * Joins the simple class name and the message with a colon, so log("ready") passes
     * "NotificationHelper:ready" to LogUtil.
     */
    public static void log(String s) {
        LogUtil.logMessage(NotificationHelper.class.getSimpleName() + ":" + s);
    }

    /**
     * getActiveNotifications exists only from API 23, so on older devices this returns false even
     * when the notification is showing. Only this app's notifications are listed and tags are
     * ignored, so any entry with the id counts; an empty array yields false.
     */
    public static boolean isNotificationActive(Context context, int notificationId) {
        boolean isOn = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            NotificationManager mNM = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            StatusBarNotification[] notifications = mNM.getActiveNotifications();
            for (StatusBarNotification notification : notifications) {
                if (notification.getId() == notificationId) {
                    isOn = true;
                    break;
                }
            }
        }
        return isOn;
    }
}
