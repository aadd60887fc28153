/*
 * Supplies one row per goal to the goal widget's collection view. onDataSetChanged copies goalList
 * from NotificationController.notificationInfo and collects the actId of each entry in
 * countGoalInfo. getViewAt then fills the row at a position from that goal and adds a fill-in
 * intent telling the click to stop the goal if it is being counted, or to start it otherwise.
 * onCreate runs the same load, so the first rows already have data.
 */
package widget;

import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import app.datetime.JsonHelper;
import app.notification.IconResources;
import app.notification.NotificationController;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashSet;
import java.util.Set;

import vip.timefriend.timefriend.R;
import vip.timefriend.timefriend.service.BroadcastManager;

/**
 * 目标小部件的行：每个目标一行，数据为 Dart 最后发来的目标列表
 */
public class GridRemoteViewsFactory implements RemoteViewsService.RemoteViewsFactory {
    private final Context context;
    private JSONArray goalList = new JSONArray();
    /**
     * Ids of the goals being counted; getViewAt uses them to choose the click type.
     */
    private final Set<Integer> countingIds = new HashSet<>();

    public GridRemoteViewsFactory(Context context, Intent intent) {
        this.context = context;
    }

    @Override
    public void onCreate() {
        onDataSetChanged();
    }

    @Override
    public void onDataSetChanged() {
        JSONObject info = NotificationController.notificationInfo;
        // Cleared before the null check, so with no info the widget shows no rows and no goal
        // counts as running.
        countingIds.clear();
        if (info == null) {
            goalList = new JSONArray();
            return;
        }
        goalList = JsonHelper.getJSONArray(info, "goalList", new JSONArray());
        JSONArray countGoalInfo = JsonHelper.getJSONArray(info, "countGoalInfo", new JSONArray());
        for (int i = 0; i < countGoalInfo.length(); i++) {
            JSONObject counting = countGoalInfo.optJSONObject(i);
            if (counting != null) {
                // A missing actId is read as 0, the same value getViewAt uses for a goal with no
                // id.
                countingIds.add(JsonHelper.getInt(counting, "actId", 0));
            }
        }
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public int getCount() {
        // The count follows the last load; the host asks getViewAt for positions 0 to count-1.
        return goalList.length();
    }

    @Override
    public RemoteViews getViewAt(int position) {
        RemoteViews row = new RemoteViews(context.getPackageName(), R.layout.widget_goal_item);
        JSONObject goal = goalList.optJSONObject(position);
        if (goal == null) {
            // An entry that is not an object gets the empty row layout.
            return row;
        }
        int id = JsonHelper.getInt(goal, "id", 0);
        // An unknown or missing color name gives null here, and the row then falls back to
        // bg_blue1.
        Integer background = IconResources.backgroundMap.get(JsonHelper.getString(goal, "color", ""));
        row.setTextViewText(R.id.tv_goal_item_name, JsonHelper.getString(goal, "actName", ""));
        // image names a drawable; iconByName returns the default goal icon when no drawable has
        // that name.
        row.setImageViewResource(R.id.iv_goal_item_icon, IconResources.iconByName(JsonHelper.getString(goal, "image", "")));
        row.setImageViewResource(R.id.iv_goal_item_bg, background != null ? background : R.drawable.bg_blue1);
        Intent fillIn = new Intent();
        fillIn.putExtra("myGoalId", id);
        // For example, goal 7 gets TYPE_STOP when 7 is among the actIds, and TYPE_START otherwise;
        // myGoalId carries the id.
        fillIn.putExtra("onClickRightBtnType", countingIds.contains(id) ? BroadcastManager.TYPE_STOP : BroadcastManager.TYPE_START);
        // Fill-in extras are merged into the pending intent template set on the collection view,
        // so all rows share one template.
        row.setOnClickFillInIntent(R.id.ll_goal_item, fillIn);
        return row;
    }

    @Override
    public RemoteViews getLoadingView() {
        // Returning null lets the host use its default loading view.
        return null;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are just positions and not stable, so the host does not match views by id across
        // data changes.
        return false;
    }
}
