/*
 * Builds the RemoteViews for two home-screen widgets and pushes updates to every placed instance.
 * The today-bar widget is drawn from the static todayData snapshot: updateTodayData replaces the
 * snapshot and then redraws, and any view built before that call shows the fallback texts. The
 * goal-list widget gets its rows from WidgetGoalItemsServices through a remote adapter, and
 * notifyGoalItemsChanged makes that list reload its data without rebuilding the layout. A click on
 * a bar widget opens MainActivity, and a click on a goal row sends a start/stop counter broadcast.
 */
package widget;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.RemoteViews;

import app.datetime.ErrorLogger;
import app.datetime.JsonHelper;
import app.notification.NotificationConfig;
import app.notification.ResourceIds;

import org.json.JSONObject;

import vip.timefriend.timefriend.MainActivity;
import vip.timefriend.timefriend.widget.WidgetGoalItemsServices;
import vip.timefriend.timefriend.widget.WidgetTodayBarProvider;
import vip.timefriend.timefriend.widget.WidgetTodayMainGoalItemsProvider;

public class RemoteViewUtils {
    /**
     * Shared snapshot read by getTodayBarViews. It starts empty, so every key falls back to its
     * default. If it is set to null, no text or progress is set and the layout's own values stay.
     */
    public static JSONObject todayData=new JSONObject();

    /**
     * 获取今日时间进度条部件视图
     */
    public static RemoteViews getTodayBarViews(Context context) {
        RemoteViews collectionBarViews = new RemoteViews(context.getPackageName(), ResourceIds.LayoutIds.todayBarWidget);
        Intent mainActivityIntent = new Intent(context, MainActivity.class);
        // Request code 6000 differs from the 6001 used for the goal broadcast, so the two
        // PendingIntents are kept apart rather than matched as one.
        PendingIntent pendingMainIntent = PendingIntent.getActivity(context, 6000, mainActivityIntent, NotificationConfig.getPendingIntentFlags());
        collectionBarViews.setOnClickPendingIntent(ResourceIds.DrawableIds.todayBarRoot,pendingMainIntent);

        if (todayData != null) {
            String todayLeftHour = JsonHelper.getString(todayData, "todayLeftHour", "今天时间(无后台权限或被系统终止，请您启动应用)");
            String todayInvestStr = JsonHelper.getString(todayData, "todayInvestStr", "0min 0% 投资(需开启'后台行为'权限，用于计时和响应插件)");
            String todayWasteStr = JsonHelper.getString(todayData, "todayWasteStr", "0min 0% 浪费（需加应用锁，避免被系统终止）");
            int todayInvest = JsonHelper.getInt(todayData, "todayInvest", 0);
            int todayWaste = JsonHelper.getInt(todayData, "todayWaste", 0);
            // Both bars share this sum as their scale. For example, invest 30 and waste 10 give
            // max 40, so the bars fill 75% and 25%.
            int max = todayInvest + todayWaste;
            log("getRemoteWidgetBar todayInvestStr:" + todayInvestStr + ", todayWasteStr:" + todayWasteStr
                    + ",todayInvest:" + todayInvest + ", todayWaste:" + todayWaste);
            collectionBarViews.setTextViewText(ResourceIds.DrawableIds.todayLeftHourText, todayLeftHour);
            collectionBarViews.setTextViewText(ResourceIds.DrawableIds.todayInvestText, todayInvestStr);
            collectionBarViews.setTextViewText(ResourceIds.DrawableIds.todayWasteText, todayWasteStr);
            collectionBarViews.setProgressBar(ResourceIds.DrawableIds.todayInvestProgress, max, todayInvest, false);
            collectionBarViews.setProgressBar(ResourceIds.DrawableIds.todayWasteProgress, max, todayWaste, false);
        }

        return collectionBarViews;
    }


    /**
     * 目标列表部件，列表项点击时发送开始/停止计时广播
     */
    @SuppressLint("NewApi")
    public static RemoteViews getGoalItemsViews(Context context) {
        RemoteViews mainViews = new RemoteViews(context.getPackageName(), ResourceIds.LayoutIds.goalItemsWidget);
        log("Goal部件onUpdate，setRemoteAdapter");
        Intent goalIntent = new Intent(context, WidgetGoalItemsServices.class);
        mainViews.setRemoteAdapter(ResourceIds.DrawableIds.goalItemsList, goalIntent);
        // Each list row's fill-in intent is merged into this template, so a row click broadcasts
        // TF_START_OR_STOP_COUNTER with that row's extras.
        PendingIntent startCounterPendingIntent = PendingIntent.getBroadcast(context, 6001, new Intent("TF_START_OR_STOP_COUNTER"), NotificationConfig.getBroadcastFlags());
        mainViews.setPendingIntentTemplate(ResourceIds.DrawableIds.goalItemsList, startCounterPendingIntent);
        return mainViews;
    }

    public static void log(String s) {
        Log.i("RemoteViewUtils", ":" + s);
    }

    /**
     * The given object itself becomes the snapshot, and the bar widgets are redrawn from it right
     * away.
     */
    public static void updateTodayData(Context context, JSONObject data){
        todayData=data;
        updateTodayBarWidgets(context);
    }


    /**
     * 更新今日进度条小插件
     */
    public static void updateTodayBarWidgets(Context context) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, WidgetTodayBarProvider.class));
        log("更新小插件--进度条插件！AppWidgetIds:" + appWidgetIds.length);
        // Views are built only when at least one bar widget is placed.
        if (appWidgetIds.length > 0) {
            RemoteViews remoteViews = getTodayBarViews(context);
            appWidgetManager.updateAppWidget(appWidgetIds, remoteViews);
        }
    }

    /**
     * 通知目标插件列表数据已变化
     */
    @SuppressLint("NewApi")
    public static void notifyGoalItemsChanged(Context context) {
        try {
            ComponentName goalComponentName = new ComponentName(context, WidgetTodayMainGoalItemsProvider.class);
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            int[] appWidgetIds = appWidgetManager.getAppWidgetIds(goalComponentName);
            log("更新小插件--目标插件！appWidgetIds:" + appWidgetIds.length);
            if (appWidgetIds.length > 0) {
                // Only the list's adapter data is reloaded; the rest of the layout is not rebuilt.
                appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetIds, ResourceIds.DrawableIds.goalItemsList);
            }
        } catch (Exception e) {
            // The error is logged and not rethrown, so callers never see a failed refresh.
            ErrorLogger.log(e);
        }
    }
}
