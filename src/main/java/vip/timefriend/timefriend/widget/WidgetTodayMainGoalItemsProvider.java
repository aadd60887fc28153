/*
 * On each widget update, replaces the views of every given widget id with the goal list views from
 * RemoteViewUtils. With an empty id array nothing is updated, and the log shows length 0.
 */
package vip.timefriend.timefriend.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.util.Log;

import widget.RemoteViewUtils;

/**
 * 目标列表小部件
 */
public class WidgetTodayMainGoalItemsProvider extends AppWidgetProvider {
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        Log.i("GoalItemsProvider", ":部件onUpdate，length：" + appWidgetIds.length);
        for (int appWidgetId : appWidgetIds) {
            // Views are built again for each id, so no two widgets share one RemoteViews object.
            appWidgetManager.updateAppWidget(appWidgetId, RemoteViewUtils.getGoalItemsViews(context));
        }
    }
}
