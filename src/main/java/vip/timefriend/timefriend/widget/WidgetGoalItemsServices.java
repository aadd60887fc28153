/*
 * Supplies the goal-item widget's collection with its RemoteViewsFactory. Each onGetViewFactory
 * call logs a message, then builds a new GridRemoteViewsFactory from the application context and
 * the intent it received.
 */
package vip.timefriend.timefriend.widget;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.util.Log;
import android.widget.RemoteViewsService;

import widget.GridRemoteViewsFactory;

/**
 * 目标事件小部件的数据服务，继承自RemoteViewsService
 * @see GridRemoteViewsFactory
 */
@SuppressLint("NewApi")
public class WidgetGoalItemsServices extends RemoteViewsService {
    public void logMessage(String message) {
        Log.i("GoalItemReService", ":" + message);
    }

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        logMessage("GridWidgetService");
        return new GridRemoteViewsFactory(this.getApplicationContext(), intent);
    }

}
