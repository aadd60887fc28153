/*
 * Holds notification settings shared across the app as static state, plus constant request codes,
 * channel IDs and notification IDs. applyConfig overwrites the sound, vibration and
 * vibration-pattern fields from a JSON config, so any reader sees whatever the latest call set.
 * The two flag helpers give PendingIntent flags for activity and broadcast intents, and the nested
 * constant interfaces supply the codes and IDs that NotificationController builds and cancels
 * notifications with.
 */
package app.notification;

import android.app.PendingIntent;
import android.os.Build;

import app.logging.DebugLog;

import org.json.JSONObject;

import app.datetime.JsonHelper;

/**
 * 应用内 通知的 配置
 */
public class NotificationConfig {
    /**
     * Static and mutable: applyConfig replaces this and isPlaySound on every call, passing 1 as
     * the fallback when the key is absent.
     */
    public static int isVibrate = 1;
    /**
     * Replaced only when applyConfig parses a non-empty pattern, and applyConfig always puts 0 as
     * the first element.
     */
    public static long[] vibratePattern={0, 700, 800, 900};
    public static int isPlaySound = 1;
    /**
     * 通知配置信息
     * @param notiConfig
     */
    public static void applyConfig(JSONObject notiConfig) {
        isPlaySound = JsonHelper.getInt(notiConfig, "isPlaySound", 1);
        isVibrate = JsonHelper.getInt(notiConfig, "isVibrate", 1);

        String vibratePatternStr = JsonHelper.getString(notiConfig, "vibratePatten", "");
        // An empty or absent value leaves the current vibratePattern untouched.
        if (vibratePatternStr != null && vibratePatternStr.length() > 0) {
            // Splits on a literal pipe; the escape is needed because split takes a regex. A string
            // of only pipes yields an empty array, so the check below keeps the old pattern.
            String[] strArr = vibratePatternStr.split("\\|");
            if(strArr.length>0) {
                // One extra slot for the leading 0, e.g. "700|800" becomes {0, 700, 800}.
                long[] patternLongs = new long[strArr.length + 1];
                patternLongs[0] = 0;
                for (int i = 0; i < strArr.length; i++) {
                    DebugLog.log("Consts", "setNotiConfig strArr[i]:" + strArr[i]);
                    // A non-numeric piece throws NumberFormatException, which is not caught here,
                    // so the caller sees it and vibratePattern keeps its previous value.
                    patternLongs[i + 1] = Long.parseLong(strArr[i]);
                }

                if (patternLongs.length > 0) {
                    vibratePattern = patternLongs;
                }
            }
        }
    }
    /**
     * 获取 适配 Activity的PendingIntent的Flag 的 值
     * @return
     */
    public static  int getPendingIntentFlags()
    {
        // Android 12 (API level 31) 及更高版本
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // Same branching as NotificationController.getPendingIntentFlags; the controller calls
            // its own copy.
            return PendingIntent.FLAG_MUTABLE;
        } //// Android 6 (API level 23) 到 Android 11 (API level 30)
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return PendingIntent.FLAG_IMMUTABLE;
        } //// Android 5.1 (API level 22) 及更低版本
        else {
            return PendingIntent.FLAG_UPDATE_CURRENT;
        }
    }

    /**
     * 获取 适配 Broadcast的PendingIntent的Flag 的 值
     * @return
     */
    public static  int getBroadcastFlags()
    {
        // Used for every broadcast PendingIntent built in NotificationController, with no version
        // check; FLAG_UPDATE_CURRENT makes a PendingIntent with a matching request code and intent
        // take the newest extras.
        return PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT;
    }

    /**
     * Request codes for broadcast PendingIntents; tomatoStartRequestCode is given to the
     * tomato-start button in the goal list notification.
     */
    public interface AlarmCodes {
        // 番茄时钟开始提醒
        public static final int tomatoStartRequestCode = 6000;
        // 番茄时钟停止提醒
        public static final int tomatoStopRequestCode = 6001;
    }
    public interface ChannelIds
    {
        public static final String channelMessage = "TF_CHANNEL_MESSAGE";
        public static final String channelGoalList = "TF_CHANNEL_GOAL_LIST";
        public static final String channelGoalCounting = "TF_CHANNEL_GOAL_COUNTING";
        public static final String channelRemindRestForHealth = "CHANNEL_REMIND_REST_FOR_HEALTH";
        public static final String channelTomato = "TF_CHANNEL_TOMATO";
        public static final String channelSleepRecommend = "TF_CHANNEL_SLEEP_RECOMMEND";
        public static final String channelTomatoStudyFinish = "TF_CHANNEL_TOMATO_STUDY_FINISH";
        public static final String channelSummaryNoti = "TF_CHANNEL_SUMMARY_NOTI";


    }

    /**
     * IDs passed to NotificationManager notify and cancel; posting again under the same ID
     * replaces that notification.
     */
    public interface NotificationIds
    {
        // 消息 的通知 的 subId
        public static final int messageNotificationId = 7009;
        public static final int goalListNotificationId = 7001;
        public static final int tomatoNotificationId = 7003;
        public static final int countingNotificationId = 7002;
        public static final int restReminderNotificationId = 7006;
        public static final int notificationIdBase = 10000;
        /**
         * 番茄每次完成 的 提交通知 的 notificationId
         */
        public static final int submitTomatoNotificationId = 7007;
        /**
         * 一天的番茄完成情况的 汇总
         */
        public static final int summaryNotificationId = 7010;
    }
}
