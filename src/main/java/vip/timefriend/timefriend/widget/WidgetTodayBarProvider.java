/*
 * Home-screen widget provider for the today bar. Its lifecycle callbacks call the superclass first
 * and then only log. onUpdate builds views from RemoteViewUtils for each widget ID it is given and
 * pushes them through AppWidgetManager.
 */
package vip.timefriend.timefriend.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.RemoteViews;

import widget.RemoteViewUtils;

public class WidgetTodayBarProvider extends AppWidgetProvider {
    public String tag = "TodayBarProvider";

    public void logMessage(String message) {
        Log.i(tag, ":" + message);
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
        logMessage("部件onDeleted");
    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
        logMessage("部件onDisabled");
    }

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
        logMessage("部件onEnabled");
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // AppWidgetProvider's onReceive dispatches update, delete, enable and disable broadcasts
        // to the matching callbacks, so this log line comes after any of those callbacks have run.
        super.onReceive(context, intent);
        logMessage("部件onReceive");
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // 桌面上所有实例
        final int instanceNum = appWidgetIds.length;
        // When the array is empty, the loop does nothing and no widget is updated.
        logMessage("部件onUpdate，length：" + instanceNum);
        // 创建RemoteViews对象
        for (int i = 0; i < instanceNum; i++) {// 逐一更新实例
            int appWidgetId = appWidgetIds[i];// 得到部件实例ID
            // The views are built from the context alone and do not depend on appWidgetId.
            RemoteViews views = RemoteViewUtils.getTodayBarViews(context);
            appWidgetManager.updateAppWidget(appWidgetId, views);
        }

    }

}
