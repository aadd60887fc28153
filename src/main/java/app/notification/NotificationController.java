/*
 * Builds and posts the app's custom-layout notifications from a JSON config: a row of goal
 * shortcut buttons, a running goal counter, a tomato countdown, a tomato-finished prompt and plain
 * messages. startNotificationControl is the entry point: it stores the config, applies
 * NotificationConfig settings, then picks one mode, giving a tomato in progress or just ended
 * priority over a counting goal and falling back to the goal list, and hands the work to the
 * matching service or posts the finished prompt itself. All state is static, including the Context
 * that getInstance sets, so getInstance must run before any instance method. The goal list, tomato
 * and submit builders are cached in static fields and reused unless a rebuild is requested.
 */
package app.notification;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import androidx.core.app.NotificationCompat;

import app.datetime.DateUtil;
import app.datetime.ErrorLogger;
import app.datetime.JsonHelper;

import app.notification.AppResources.Drawables;
import app.notification.AppResources.Layouts;
import app.notification.AppResources.ViewIds;
import app.notification.NotificationConfig.AlarmCodes;
import app.notification.NotificationConfig.ChannelIds;
import app.notification.NotificationConfig.NotificationIds;

import vip.timefriend.timefriend.MainActivity;
import vip.timefriend.timefriend.service.MyBackgroundService;
import vip.timefriend.timefriend.service.MyGoalCountingFService;
import vip.timefriend.timefriend.service.MyGoalListFService;
import vip.timefriend.timefriend.service.MyTomatoCountingFService;

public class NotificationController {
    public static String tag = "MyNotification";
    /**
     * Both static; getInstance replaces context on every call, even when the instance already
     * exists, so later calls run against the most recently passed Context.
     */
    public static NotificationController instance;
    public static Context context;


    /**
     * Cached builders shared by all callers; the build methods hand them back unchanged when
     * isBuild is false.
     */
    public static NotificationCompat.Builder goalListNotification;
    public static Notification notification;
    /**
     * Set to the latest config passed to startNotificationControl.
     */
    public static JSONObject notificationInfo;
    public static NotificationCompat.Builder countingNotification;
    public static NotificationCompat.Builder tomatoNotification;
    public static NotificationCompat.Builder submitTomatoNotification;

    /**
     * Reads the static context to create channels, so it must be set first; getInstance assigns it
     * before constructing. It also overwrites the static tag used by logDebug and the cancel logs,
     * so anything logged before the first instance uses "MyNotification".
     */
    public NotificationController() {
        tag = "override " + getClass().getName();
        // 创建通知频道
        NotificationHelper.createNotificationChannels(context);
    }
    public static NotificationController getInstance(Context context)
    {
        NotificationController.context = context;
        if(instance==null)
        {
            instance = new NotificationController();
        }
        return instance;
    }
    /**
     * Returns the first entry of the countGoalInfo array whose isMaster is 1, or null when the
     * array is absent, empty or has no master. An element that is not a JSON object makes
     * getJSONObject throw; that is rethrown unchecked, and startNotificationControl does not catch
     * it.
     */
    public final JSONObject findMasterCountingInfo(JSONObject notiConfig)
    {
        JSONArray countGoalInfo = JsonHelper.getJSONArray(notiConfig,"countGoalInfo",new JSONArray());
        JSONObject curCountingInfo = null;
        for (int i = 0; i < countGoalInfo.length(); i++) {
            try {
                curCountingInfo = countGoalInfo.getJSONObject(i);
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
            if (curCountingInfo != null) {
                int isMaster = JsonHelper.getInt(curCountingInfo,"isMaster",0);
                if (isMaster == 1) {
                    return curCountingInfo;
                }
            }
        }
        return null;
    }

    /**
     * 查找计时目标的开始时间
     */
    public final String findCountingStartTime(JSONObject notiConfig, int actId) throws JSONException {
        // Linear scan for the first entry whose actId equals the argument; returns its startTime,
        // or "" when none matches, while a non-object element throws JSONException to the caller.
        JSONArray countGoalInfo = JsonHelper.getJSONArray(notiConfig, "countGoalInfo", new JSONArray());
        for (int i = 0; i < countGoalInfo.length(); i++) {
            JSONObject countingInfo = countGoalInfo.getJSONObject(i);
            if (countingInfo != null && actId == JsonHelper.getInt(countingInfo, "actId", 0)) {
                return JsonHelper.getString(countingInfo, "startTime", "");
            }
        }
        return "";
    }

    /**
     * 获取 适配 Activity的PendingIntent的Flag 的 值
     */
    public static int getPendingIntentFlags() {
        // Same version branching as NotificationConfig.getPendingIntentFlags; every activity
        // PendingIntent in this class uses this copy.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return PendingIntent.FLAG_MUTABLE;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return PendingIntent.FLAG_IMMUTABLE;
        } else {
            return PendingIntent.FLAG_UPDATE_CURRENT;
        }
    }

    /**
     * Logs under the current static tag, prefixed with a colon.
     */
    public static void logDebug(String msg) {
        Log.i(tag, ":" + msg);
    }

    /**
     * 初始化通知栏
     */
    public NotificationCompat.Builder buildGoalListNotification(JSONObject notiConfig, boolean isBuild) {

        // With isBuild false and a cached builder, the cache comes back at once without notiConfig
        // being read. Otherwise fresh RemoteViews are built and the cache replaced; any exception,
        // such as a non-numeric goal id, is logged and null returned, leaving the old cache in
        // place.
        try {
            if (goalListNotification != null && !isBuild) {
                return goalListNotification;
            }
            RemoteViews remoteViews = new RemoteViews(context.getPackageName(), Layouts.goalListLayout);
            Intent intent = new Intent(context, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Both activity intents target MainActivity and differ only in extras, which
            // PendingIntent matching ignores, so the distinct request codes 194 and 203 keep them
            // from resolving to one PendingIntent.
            int requestCode = 194;
            PendingIntent pendingActivity = PendingIntent.getActivity(context, requestCode, intent, getPendingIntentFlags());
            //通过view注册OnClick事件
            remoteViews.setOnClickPendingIntent(ViewIds.openAppButton, pendingActivity);
            Intent addRecordIntent = new Intent(context, MainActivity.class);
            addRecordIntent.putExtra("TF_ADD_RECORD", 1);
            addRecordIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            addRecordIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            int requestCode2 = 203;
            PendingIntent pendingActivity2 = PendingIntent.getActivity(context, requestCode2, addRecordIntent, getPendingIntentFlags());
            remoteViews.setOnClickPendingIntent(ViewIds.addRecordButton, pendingActivity2);

            //显示隐藏UI
            remoteViews.setViewVisibility(ViewIds.addRecordContainer, View.VISIBLE);
            remoteViews.setImageViewResource(ViewIds.addRecordButton, IconResources.backgroundMap.get("bg_blue1").intValue());

            // The tomato start button is shown only on API 24 (N) and above; below that its
            // container is hidden.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Intent tomatoStartIntent = new Intent("TF_ACTION_TOMOTO_START");
                // setPackage limits the broadcast to receivers in this app's package.
                tomatoStartIntent.setPackage(context.getPackageName());
                int requestCode3 = AlarmCodes.tomatoStartRequestCode;
                PendingIntent pendingIntent = PendingIntent.getBroadcast(context, requestCode3, tomatoStartIntent, NotificationConfig.getBroadcastFlags());
                remoteViews.setOnClickPendingIntent(ViewIds.tomatoStartButton, pendingIntent);
                remoteViews.setImageViewResource(ViewIds.tomatoStartIcon, Drawables.tomatoIcon);
                remoteViews.setViewVisibility(ViewIds.tomatoStartContainer, View.VISIBLE);
                remoteViews.setImageViewResource(ViewIds.tomatoStartButton, IconResources.backgroundMap.get("bg_blue1").intValue());
            } else {
                remoteViews.setViewVisibility(ViewIds.tomatoStartContainer, View.GONE);
            }

            //控制view显示 的数量
            int showNotiCount = JsonHelper.getInt(notiConfig, "showNotiCount",6);

            // showNotiCount, 6 when absent, caps how many of the layout's 8 goal slots are filled;
            // an empty goalList touches no slot.
            JSONArray cur =  JsonHelper.getJSONArray(notiConfig, "goalList", new JSONArray());
            Log.i("override MyNoti", "通知栏--目标列表initNoti2 cur.getCount()："+cur.length());
            if (cur.length() > 0) {
                // With more than 4 goals the open-app button is hidden.
                if (cur.length() > 4) {
                    remoteViews.setViewVisibility(ViewIds.openAppButton, View.GONE);
                }
                for (int cursorPos = 0; cursorPos < cur.length(); cursorPos++) {
                    // Slot number, 1-based; goals past slot 8 match no branch below and get no
                    // view.
                    int cur1Pos = cursorPos + 1;
                    JSONObject object = (JSONObject) cur.get(cursorPos);
                    String idInDB = JsonHelper.getString(object, "id", "");
                    int typeInDB = JsonHelper.getInt(object, "type", 11);
                    String vnameInDB = JsonHelper.getString(object, "actName", "");
                    String vimageInDB = JsonHelper.getString(object, "image", "");
                    String vcolorInDB = JsonHelper.getString(object, "color", "");
                    // 点击事件
                    Intent startCounterIntent = new Intent("TF_START_COUNTER");
                    startCounterIntent.setPackage(context.getPackageName());
                    startCounterIntent.putExtra("id", idInDB + "");
                    startCounterIntent.putExtra("isToast", true);
                    // requestCode 拼 上 id;保证唯一
                    PendingIntent pendingIntent = PendingIntent.getBroadcast(context, Integer.parseInt(idInDB) + 255, startCounterIntent, NotificationConfig.getBroadcastFlags());
                    if (cur1Pos == 1) {
                        remoteViews.setOnClickPendingIntent(ViewIds.goalButton1, pendingIntent);
                        remoteViews.setImageViewResource(ViewIds.goalIcon1, IconResources.iconByName(vimageInDB));
                        remoteViews.setViewVisibility(ViewIds.goalContainer1, View.VISIBLE);

                        //设置imageview的background
                        remoteViews.setImageViewResource(ViewIds.goalButton1, IconResources.backgroundMap.get(vcolorInDB).intValue());

                    }
                    else if (cur1Pos == 2) {
                        remoteViews.setImageViewResource(ViewIds.goalIcon2, IconResources.iconByName(vimageInDB));
                        remoteViews.setViewVisibility(ViewIds.goalContainer2, View.VISIBLE);
                        remoteViews.setImageViewResource(ViewIds.goalButton2, IconResources.backgroundMap.get(vcolorInDB).intValue());
                        remoteViews.setOnClickPendingIntent(ViewIds.goalButton2, pendingIntent);
                    } else if (cur1Pos == 3) {
                        remoteViews.setOnClickPendingIntent(ViewIds.goalButton3, pendingIntent);
                        remoteViews.setImageViewResource(ViewIds.goalIcon3, IconResources.iconByName(vimageInDB));
                        remoteViews.setViewVisibility(ViewIds.goalContainer3, View.VISIBLE);
                        remoteViews.setImageViewResource(ViewIds.goalButton3, IconResources.backgroundMap.get(vcolorInDB).intValue());

                    } else if (cur1Pos == 4) {
                        remoteViews.setOnClickPendingIntent(ViewIds.goalButton4, pendingIntent);
                        remoteViews.setImageViewResource(ViewIds.goalIcon4, IconResources.iconByName(vimageInDB));
                        remoteViews.setViewVisibility(ViewIds.goalContainer4, View.VISIBLE);
                        remoteViews.setImageViewResource(ViewIds.goalButton4, IconResources.backgroundMap.get(vcolorInDB).intValue());

                    } else if (cur1Pos == 5) {
                        remoteViews.setOnClickPendingIntent(ViewIds.goalButton5, pendingIntent);
                        remoteViews.setImageViewResource(ViewIds.goalIcon5, IconResources.iconByName(vimageInDB));

                        remoteViews.setViewVisibility(ViewIds.goalContainer5, View.VISIBLE);
                        remoteViews.setImageViewResource(ViewIds.goalButton5, IconResources.backgroundMap.get(vcolorInDB).intValue());

                    } else if (cur1Pos == 6) {
                        remoteViews.setOnClickPendingIntent(ViewIds.goalButton6, pendingIntent);
                        remoteViews.setImageViewResource(ViewIds.goalIcon6, IconResources.iconByName(vimageInDB));
                        remoteViews.setViewVisibility(ViewIds.goalContainer6, View.VISIBLE);
                        remoteViews.setImageViewResource(ViewIds.goalButton6, IconResources.backgroundMap.get(vcolorInDB).intValue());

                    } else if (cur1Pos == 7) {
                        remoteViews.setOnClickPendingIntent(ViewIds.goalButton7, pendingIntent);
                        remoteViews.setImageViewResource(ViewIds.goalIcon7, IconResources.iconByName(vimageInDB));
                        remoteViews.setViewVisibility(ViewIds.goalContainer7, View.VISIBLE);
                        remoteViews.setImageViewResource(ViewIds.goalButton7, IconResources.backgroundMap.get(vcolorInDB).intValue());

                    } else if (cur1Pos == 8) {
                        remoteViews.setOnClickPendingIntent(ViewIds.goalButton8, pendingIntent);
                        remoteViews.setImageViewResource(ViewIds.goalIcon8, IconResources.iconByName(vimageInDB));
                        remoteViews.setViewVisibility(ViewIds.goalContainer8, View.VISIBLE);
                        remoteViews.setImageViewResource(ViewIds.goalButton8, IconResources.backgroundMap.get(vcolorInDB).intValue());
                    }

                    // 未达到显示数量且不是最后一个时，继续下一个
                    if (cur1Pos < showNotiCount && cursorPos != cur.length() - 1) {
                        continue;
                    }
                    // 隐藏剩余未使用的目标位置
                    if (cur1Pos < 8) {
                        // Hides slots from the next one through 8; only slots 4 to 8 have
                        // branches, so slots 2 and 3 keep their layout visibility. E.g. 3 goals
                        // with showNotiCount 6 stop at slot 3 and hide 4 to 8, while 10 goals stop
                        // at slot 6 and hide 7 and 8.
                        for (int i = cursorPos + 2; i <= 8; i++) {
                            if (i == 4) {
                                remoteViews.setViewVisibility(ViewIds.goalContainer4, View.GONE);
                            } else if (i == 5) {
                                remoteViews.setViewVisibility(ViewIds.goalContainer5, View.GONE);
                            } else if (i == 6) {
                                remoteViews.setViewVisibility(ViewIds.goalContainer6, View.GONE);
                            } else if (i == 7) {
                                remoteViews.setViewVisibility(ViewIds.goalContainer7, View.GONE);
                            } else if (i == 8) {
                                remoteViews.setViewVisibility(ViewIds.goalContainer8, View.GONE);
                            }
                        }
                    }
                    // Stops after the last goal or the showNotiCount-th slot, whichever comes
                    // first.
                    break;
                }
            }
            // Reached only with no cache or isBuild true, so a new builder always replaces the
            // cache here; the same views serve as normal, heads-up and expanded content.
            if (goalListNotification == null || isBuild) {
                goalListNotification = new NotificationCompat.Builder(context, ChannelIds.channelGoalList)
                        .setSmallIcon(Drawables.smallIcon)
                        .setCustomContentView(remoteViews)
                        .setCustomHeadsUpContentView(remoteViews)
                        .setCustomBigContentView(remoteViews)
                    .setOngoing(true)
                    .setAutoCancel(false);
            }
            return goalListNotification;
        } catch (Exception e) {
            ErrorLogger.log(e);
        }

        return null;
    }

    /**
     * Always builds a new builder and stores it in countingNotification, with no cache check.
     * countGoalInfo supplies the goal's id, name, image and color, and countingStartTime drives
     * the elapsed clock; errors are logged and null returned.
     */
    public final NotificationCompat.Builder buildCountingNotification(
        JSONObject notiConfig,
        JSONObject countGoalInfo,
        String countingStartTime
    ) {

        try {
            int countingGoalId = JsonHelper.getInt(countGoalInfo, "id", 0);
            RemoteViews remoteViews = new RemoteViews(context.getPackageName(),Layouts.counterLayout);

            Intent intent = new Intent(context, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            int requestCode = 398;
            //通过view注册OnClick事件
            PendingIntent pendingActivity = PendingIntent.getActivity(context, requestCode, intent, getPendingIntentFlags());
            remoteViews.setOnClickPendingIntent(ViewIds.countingClickArea, pendingActivity);
            // 398 and 411 wrap the same intent; distinct request codes give the two click areas
            // separate PendingIntents.
            int requestCode2 = 411;
            PendingIntent pendingActivity2 = PendingIntent.getActivity(context, requestCode2, intent, getPendingIntentFlags());
            remoteViews.setOnClickPendingIntent(ViewIds.countingClickAreaSecondary, pendingActivity2);
            // custom label
            String vnameInDB = JsonHelper.getString(countGoalInfo,"actName","");
            String vimageInDB = JsonHelper.getString(countGoalInfo,"image","");
            String vcolorInDB = JsonHelper.getString(countGoalInfo,"color","");

            logDebug( "SystemClock.elapsedRealtime1:"+SystemClock.elapsedRealtime());
            // Example: if secondsBetweenStrings reports 90 and elapsedRealtime is 1,000,000 ms,
            // base is 910,000, so the running chronometer shows 01:30 and keeps counting up.
            int differentSecond=DateUtil.secondsBetweenStrings(countingStartTime,DateUtil.currentDateTime());
            // The 1000L literal makes the product long, so large second counts do not overflow
            // int.
            long base = SystemClock.elapsedRealtime() - differentSecond*1000L;
            remoteViews.setChronometer(ViewIds.chronometer, base, null, true);
            remoteViews.setTextViewText(ViewIds.titleText, vnameInDB);
            remoteViews.setViewVisibility(ViewIds.titleText, View.VISIBLE);
            remoteViews.setImageViewResource(ViewIds.mainIcon, IconResources.iconByName(vimageInDB));
            //设置imageview的background
            remoteViews.setImageViewResource(ViewIds.mainIconBackground, IconResources.backgroundMap.get(vcolorInDB).intValue());
            remoteViews.setViewVisibility(ViewIds.countingExtraView, View.GONE);

            Intent stopCounterIntent = new Intent("TF_STOP_COUNTER");
            stopCounterIntent.setPackage(context.getPackageName());
            stopCounterIntent.putExtra("id", countingGoalId + "");
            stopCounterIntent.putExtra("isToast", true);
            // Fixed request code: with FLAG_UPDATE_CURRENT each rebuild rewrites the id extra of
            // the existing stop PendingIntent to the current goal.
            int stopRequestCode = 434;
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, stopRequestCode, stopCounterIntent, NotificationConfig.getBroadcastFlags()
            );
            remoteViews.setOnClickPendingIntent(ViewIds.stopButton, pendingIntent);

            // Ongoing, not auto-cancelled, and setOnlyAlertOnce so re-posting under the same ID
            // updates it without alerting again.
            return countingNotification = new NotificationCompat.Builder(context, ChannelIds.channelGoalCounting)
                    .setSmallIcon(Drawables.smallIcon)
                    .setCustomContentView(remoteViews)
                    .setCustomHeadsUpContentView(remoteViews)
                    .setCustomBigContentView(remoteViews)
                    .setAutoCancel(false)
                .setOngoing(true)
                    .setOnlyAlertOnce(true);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        return null;
    }

//     在缓存的 未完成番茄时间中，设置计时器
    public void startTomatoCountingService(JSONObject notiConfig,int remainSeconds) {
        // Hands the config as a JSON string plus the remaining seconds to the tomato service; any
        // exception there is logged, not thrown.
        try {
            MyTomatoCountingFService.startCountdownNotification(context, notiConfig.toString(), remainSeconds);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /**
     *
     * @param notiConfig
     * @param countingGoalId
     */
    @SuppressLint("NewApi")
    public final void startGoalCountingService(JSONObject notiConfig,int countingGoalId) {
        // Delegates to the goal counting service with no error handling, so its exceptions reach
        // the caller.
        MyGoalCountingFService.start(context,notiConfig,countingGoalId);
    }

    @SuppressLint("NewApi")
    public final void doNothing(JSONObject notiConfig) {
    }

    /**
     * Cancels every notification this app has posted, including the ongoing ones.
     */
    public void cancelAll()
    {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        Log.i(tag,"cancelAllNotification");
    }

    /**
     * 构建 统一 UI
     * @param isBuild
     */
    public static NotificationCompat.Builder buildTomatoNotification(Context context,JSONObject notiConfig, boolean isBuild,int remainSeconds) {
        // Static and using its context argument rather than the static field. timerType comes from
        // currentTomatoInfo with 0 as the fallback; 1 selects the focusing look and any other
        // value the resting look.
        try {
            int timerType = JsonHelper.getInt(JsonHelper.getJSONObject(notiConfig, "currentTomatoInfo", null), "timerType", 0);
            RemoteViews remoteViews = new RemoteViews(context.getPackageName(), Layouts.counterLayout);
            Intent intent =  new Intent(context, MainActivity.class);
            // The TF_OPEN_TOMATO_VIEW extra and request code 459 set this tap target apart from
            // the other MainActivity intents.
            intent.putExtra("TF_OPEN_TOMATO_VIEW", 1);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            int requestCode = 459;
            PendingIntent pendingActivity = PendingIntent.getActivity(context, requestCode, intent, getPendingIntentFlags());
            //通过view注册OnClick事件
            remoteViews.setOnClickPendingIntent(ViewIds.tomatoClickArea, pendingActivity);

            logDebug("SystemClock.elapsedRealtime2:" + SystemClock.elapsedRealtime());
            // Base lies remainSeconds in the future; in countdown mode the chronometer shows the
            // time left, e.g. 900 shows 15:00 and reaches zero when the tomato ends.
            long base = SystemClock.elapsedRealtime() + remainSeconds * 1000L;
            remoteViews.setChronometer(ViewIds.chronometer, base, null, true);
            // setChronometerCountDown needs API 24; below that the countdown flag is not set.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                remoteViews.setChronometerCountDown(ViewIds.chronometer, true); //设置计时器为度减模式
            }
            logDebug("getCountingTomatoNofication3:" + "正在专注（Focusing）" + "正在休息（Resting)");
            remoteViews.setViewVisibility(ViewIds.titleText, View.VISIBLE);
            remoteViews.setImageViewResource(ViewIds.mainIcon, Drawables.tomatoIcon);
            if(timerType==1) {
                remoteViews.setImageViewResource(ViewIds.mainIconBackground, IconResources.backgroundMap.get("bg_blue1").intValue());
                remoteViews.setTextViewText(ViewIds.titleText, "正在专注（Focusing）");
            }else{
                remoteViews.setImageViewResource(ViewIds.mainIconBackground, IconResources.backgroundMap.get("bg_yellow1").intValue());
                remoteViews.setTextViewText(ViewIds.titleText, "正在休息（Resting)");

            }
            // Tomato mode has no stop button.
            remoteViews.setViewVisibility(ViewIds.stopButton, View.GONE);


            // With a cached builder and isBuild false, the cache is returned and the views built
            // above go unused, so a new timerType or remainSeconds appears only on a rebuild.
            if (tomatoNotification == null || isBuild) {

                tomatoNotification = new NotificationCompat.Builder(context, ChannelIds.channelGoalList)
                        .setSmallIcon(Drawables.smallIcon)
                        .setCustomContentView(remoteViews)
                        .setCustomHeadsUpContentView(remoteViews)
                        .setCustomBigContentView(remoteViews)
            .setAutoCancel(false)
                .setOngoing(true)
                    .setOnlyAlertOnce(true);
            }
            return tomatoNotification;
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        return null;

    }

    /**
     * 番茄完成 的 提交通知
     * @param timerType 为 2 时 表示休息结束
     */
    public static NotificationCompat.Builder buildSubmitTomatoNotification(Context context, JSONObject notiConfig, boolean isBuild, int timerType) {
        // timerType 2 swaps the text and background to the rest-over variant; any other value
        // shows the tomato-done message.
        try {
            RemoteViews remoteViews = new RemoteViews(context.getPackageName(), Layouts.counterLayout);
            Intent intent = new Intent(context, MainActivity.class);
            intent.putExtra("TF_OPEN_SUBMIT_TOMATO_VIEW", 1);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            int requestCode = 1023;
            PendingIntent pendingActivity = PendingIntent.getActivity(context, requestCode, intent, getPendingIntentFlags());
            //通过view注册OnClick事件
            remoteViews.setOnClickPendingIntent(ViewIds.tomatoClickArea, pendingActivity);
            // On API 24 and above the chronometer is stopped and its countdown flag cleared before
            // its text is set to a message.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                remoteViews.setChronometer(ViewIds.chronometer, 0L, null, false);
                remoteViews.setChronometerCountDown(ViewIds.chronometer, false);
            }
            // The chronometer view is reused as a text line for the message.
            remoteViews.setTextViewText(ViewIds.chronometer, "恭喜！番茄完成！");
            remoteViews.setTextViewText(ViewIds.titleText, "Congratulations! ");
            if (timerType == 2) {
                remoteViews.setTextViewText(ViewIds.chronometer, "休息结束，开始挑战");
                remoteViews.setTextViewText(ViewIds.titleText, "Rest time is over, let's get back to the challenge!");
            }
            remoteViews.setViewVisibility(ViewIds.titleText, View.VISIBLE);
            remoteViews.setImageViewResource(ViewIds.mainIcon, Drawables.tomatoDoneIcon);
            remoteViews.setImageViewResource(ViewIds.mainIconBackground, IconResources.backgroundMap.get("bg_green2").intValue());
            if (timerType == 2) {
                remoteViews.setImageViewResource(ViewIds.mainIconBackground, IconResources.backgroundMap.get("bg_yellow1").intValue());
            }
            remoteViews.setViewVisibility(ViewIds.stopButton, View.GONE);
            // When isBuild is false and a submit builder is cached, that builder is returned and
            // the views built above go unused.
            if (submitTomatoNotification == null || isBuild) {
                Uri soundUri = Uri.parse("android.resource://" + context.getApplicationContext().getPackageName()
                        + "/raw/tf_tomato_study_time_out.mp3");
                Log.i(tag, "soundUri3:" + soundUri);
                // Not ongoing, unlike the counting and tomato notifications, while still not
                // auto-cancelled.
                submitTomatoNotification = new NotificationCompat.Builder(context, ChannelIds.channelGoalList)
                        .setSmallIcon(Drawables.smallIcon)
                        .setCustomContentView(remoteViews)
                        .setCustomHeadsUpContentView(remoteViews)
                        .setCustomBigContentView(remoteViews)
                        .setAutoCancel(false)
                        .setOngoing(false)
                        .setOnlyAlertOnce(true);
            }
            return submitTomatoNotification;
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        return null;
    }

    /**
     * 消息 的通知
     */
    public static void showMessageNotification(Context context, String title, String text) {
        // One fixed ID, so each message replaces the previous one; it is auto-cancelled and not
        // ongoing, and failures are logged, not thrown.
        try {
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
                    .notify(NotificationIds.messageNotificationId,
                            new NotificationCompat.Builder(context, ChannelIds.channelMessage)
                                    .setSmallIcon(Drawables.smallIcon)
                                    .setContentTitle(title)
                                    .setContentText(text)
                                    .setTicker(text)
                                    .setAutoCancel(true)
                                    .setOngoing(false)
                                    .build());
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * Starts the background service on every call and stores the config, then chooses exactly one
     * mode.
     */
    public void startNotificationControl(JSONObject notiConfig)
    {
        Intent intent = new Intent(context, MyBackgroundService.class);
        context.startService(intent);
        notificationInfo = notiConfig;
        // 控制 通知栏 是否 显示
        int showNotiCount = JsonHelper.getInt(notiConfig, "showNotiCount", 6);
        logDebug("notificationControl start showNotiCount:" + showNotiCount);
        // A non-positive count hides everything: every notification is cancelled and no settings
        // are applied.
        if (showNotiCount <= 0) {
            cancelAll();
        } else {
            // Applies sound and vibration settings; a malformed vibration pattern throws out of
            // this method.
            NotificationConfig.applyConfig(notiConfig);

            JSONObject countBean = JsonHelper.getJSONObject(notiConfig, "countBean", null);
            int countingGoalId = 0;
            boolean hasCounting = true;
            JSONObject masterMark = null;//未找到
            // A countBean marked master gives the counting goal directly; otherwise countGoalInfo
            // is searched, and no master there means nothing is counting.
            if (countBean != null && JsonHelper.getInt(countBean, "isMaster", 0) == 1) {//简单就不用检索了
                countingGoalId = JsonHelper.getInt(countBean, "actId", 0);
            } else {
                masterMark = findMasterCountingInfo(notiConfig);
                if (masterMark != null) {
                    countingGoalId = JsonHelper.getInt(masterMark, "actId", 0);
                } else {
                    hasCounting = false;
                }
            }
            JSONObject currentTomatoInfo = JsonHelper.getJSONObject(notiConfig, "currentTomatoInfo", null);
            int currentTomatoRemindSec = 0;

            String startTime;
            int totalSec;
            if (currentTomatoInfo != null) {
                logDebug("notificationControl start currentTomatoInfo:" + currentTomatoInfo);
                startTime = JsonHelper.getString(currentTomatoInfo, "startTime", null);
                totalSec = JsonHelper.getInt(currentTomatoInfo, "totalSec", 0);
                // A totalSec of 0 or less marks the cached tomato invalid, dropping to the
                // counting or goal list modes; the remaining seconds are still computed below but
                // then ignored.
                if (totalSec <= 0) {
                    logDebug("notificationControl  currentTomatoInfo is invalid! " + currentTomatoInfo + ", set currentTomatoInfo to null!");
                    currentTomatoInfo = null;//过滤无效的 缓存
                }
                // Example: totalSec 1500 with 600 seconds since startTime leaves 900, which starts
                // the countdown; 1600 seconds since start gives -100, which shows the finished
                // prompt instead.
                currentTomatoRemindSec = totalSec - DateUtil.secondsBetweenStrings(startTime, DateUtil.currentDateTime());
            }

            // ==============检查当前生效的模式单元 ================
            if (currentTomatoInfo != null) {
                // A live tomato takes priority over counting and the goal list, and both branches
                // close the goal list first.
                if (currentTomatoRemindSec > 0) {
                    cancelById(context, NotificationIds.goalListNotificationId);
                    MyGoalListFService.closeGoalList(context);
                    startTomatoCountingService(notiConfig, currentTomatoRemindSec);
                } else {
                    cancelById(context, NotificationIds.goalListNotificationId);
                    MyGoalListFService.closeGoalList(context);
                    scheduleSubmitTomatoNotification(notiConfig);

                }
            } else {
                // Nothing counting: stop the counting service, clear its rest reminder and show
                // the goal list.
                if (!hasCounting) {
                    MyGoalCountingFService.stop(context);
                    MyGoalCountingFService.clearRestReminderNotification(context);
                    MyGoalListFService.openGoalList(context,notiConfig.toString());
                } else {
                    // A master entry without a positive actId is only logged, leaving the current
                    // notifications as they are.
                    if (countingGoalId <= 0) {
                        logDebug("notificationControl unkown countingId:$countingId, " + countBean + masterMark);
                    } else {
                        logDebug("MyGoalCountingFService.start------ ");
                        // The goal list is closed before the counting service starts.
                        MyGoalListFService.closeGoalList(context);
                        MyGoalCountingFService.clearRestReminderNotification(context);
                        MyGoalCountingFService.start(context, notiConfig, countingGoalId);
                    }
                }
            }
        }
    }
    /**
     * Static; cancels one notification of this app by ID and logs it.
     */
    public static void cancelById(Context context,int notificationId) {
        NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(notificationId);
        Log.i(tag, "cancelNotificationById:"+notificationId);
    }

    /**
     * Cancels the goal list notification right away, then checks for and posts the finished prompt
     * after a delay.
     */
    public void scheduleSubmitTomatoNotification(JSONObject notiConfig) {
        try {
            // rebuildType 1, the fallback, forces a new submit builder; any other value reuses the
            // cached one.
            boolean isBuild = JsonHelper.getInt(notiConfig,"rebuildType",1)==1;
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // The task runs on the main thread 500 ms later, whatever thread calls this.
            Handler handler = new Handler(Looper.getMainLooper());
            // 延迟执行任务
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Skips posting while the submit notification is still shown, so repeated
                    // calls during its life do not repost it.
                    boolean showing = NotificationHelper.isNotificationActive(context,NotificationIds.submitTomatoNotificationId);
                    if(!showing){
                        // timerType falls back to 1 here, so a missing value shows the tomato-done
                        // text rather than the rest-over text.
                        int  timerType = JsonHelper.getInt(JsonHelper.getJSONObject(notiConfig,"currentTomatoInfo",null),"timerType",1);
                        // A failed build returns null, which is stored in the field and skips
                        // notify.
                        submitTomatoNotification = buildSubmitTomatoNotification(context, notiConfig, isBuild, timerType);
                        if(submitTomatoNotification!=null) {
                            notificationManager.notify(NotificationIds.submitTomatoNotificationId, submitTomatoNotification.build());
                        }

                        Log.i(tag,"initSubmitTomatoNoti Consts.NOTIFICATION_PARAMS.CHANNEL_TOMATO_STUDY_FINISH is not Showing");
                    }else{
                        Log.i(tag,"initSubmitTomatoNoti Consts.NOTIFICATION_PARAMS.CHANNEL_TOMATO_STUDY_FINISH is Showing");
                    }

                }
            }, 500); // 延迟500毫秒
            // 取消另一个 通知
            notificationManager.cancel(NotificationIds.goalListNotificationId);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }
}
