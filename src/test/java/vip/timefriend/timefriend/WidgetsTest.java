/*
 * Robolectric tests of the home-screen widgets: the today bars, the goal-item grid filled by
 * WidgetGoalItemsServices, and the broadcasts that the app turns into calls toward Dart. Each test
 * syncs data with dart.call and then reads either the widget views or dart.sentToDart(). For the
 * grid, row and show apply the factory's RemoteViews into the real GridView so that its item
 * clicks can be performed.
 */
package vip.timefriend.timefriend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowToast;

import vip.timefriend.timefriend.widget.WidgetGoalItemsServices;
import vip.timefriend.timefriend.widget.WidgetTodayBarProvider;
import vip.timefriend.timefriend.widget.WidgetTodayMainGoalItemsProvider;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {
    /**
     * Throws ClassCastException if the id does not name a TextView.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void todayBarsShowTheSyncedDayAndOpenTheApp() {
        DartSide dart = new DartSide();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(dart.context));
        // Creates two bar widgets. Before any sync, each one shows the default text.
        int[] ids = widgets.createWidgets(WidgetTodayBarProvider.class, R.layout.widget_today_bar, 2);
        for (int id : ids) {
            assertEquals("今天时间(无后台权限或被系统终止，请您启动应用)", text(widgets.getViewFor(id), R.id.tv_today_left_hour));
        }

        dart.call("syncTodayBarDataToAndroid", "{\"todayLeftHour\":\"5h left\",\"todayInvestStr\":\"30min invested\","
                + "\"todayWasteStr\":\"10min wasted\",\"todayInvest\":30,\"todayWaste\":10}");
        // This second, empty sync leaves the first sync's data shown, and the checks below read
        // that data.
        dart.call("syncTodayBarDataToAndroid", "");
        for (int id : ids) {
            View bar = widgets.getViewFor(id);
            assertEquals("5h left", text(bar, R.id.tv_today_left_hour));
            assertEquals("30min invested", text(bar, R.id.tv_today_invest));
            assertEquals("10min wasted", text(bar, R.id.tv_today_waste));
            ProgressBar invest = bar.findViewById(R.id.pb_today_invest);
            ProgressBar waste = bar.findViewById(R.id.pb_today_waste);
            // Both bars have a max of 40, which equals 30 + 10 here, and their progress is 30 and
            // 10.
            assertEquals(List.of(40, 30, 40, 10), List.of(invest.getMax(), invest.getProgress(), waste.getMax(), waste.getProgress()));
        }

        // A click on the bar's root starts MainActivity, which is read back as the next started
        // activity.
        widgets.getViewFor(ids[0]).findViewById(R.id.ll_today_bar).performClick();
        assertEquals(MainActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    /** A row as the widget host's adapter shows it, as a collection item. */
    private static View row(RemoteViewsService.RemoteViewsFactory rows, int position, GridView grid) {
        RemoteViews row = rows.getViewAt(position);
        // The flag marks the row as an item of a collection, the only state in which RemoteViews
        // applies fill-in click intents. Without it, row clicks would not act.
        row.addFlags(RemoteViews.FLAG_WIDGET_IS_COLLECTION_CHILD);
        // The row is inflated with the grid as its parent, in the grid's context.
        return row.apply(grid.getContext(), grid);
    }

    /** Lays the factory's rows out in the widget's grid, as the widget host does. */
    private static void show(GridView grid, RemoteViewsService.RemoteViewsFactory rows) {
        // Only getCount and getView matter to the clicks. The item is null and the id is just the
        // position.
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return rows.getCount();
            }

            @Override
            public Object getItem(int position) {
                return null;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                return row(rows, position, grid);
            }
        });
        // An exact 1000×1000 measure and layout make the grid create its child views. Without
        // them, getChildAt returns null.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1000, 1000);
    }

    @Test
    public void goalItemRowsStartOrStopTheirCounter() {
        DartSide dart = new DartSide();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(dart.context));
        int id = widgets.createWidget(WidgetTodayMainGoalItemsProvider.class, R.layout.widget_goal_items);
        // countGoalInfo lists goal 7 as counted.
        dart.call("sendGoalListToNativeAfterChange",
                GoalNotificationsTest.config(6, ",\"countGoalInfo\":[{\"actId\":7,\"isMaster\":0}]"));

        RemoteViewsService.RemoteViewsFactory rows = Robolectric.buildService(WidgetGoalItemsServices.class).create().get()
                .onGetViewFactory(new Intent(dart.context, WidgetGoalItemsServices.class));
        rows.onCreate();
        // The factory yields three rows for this config.
        assertEquals(3, rows.getCount());
        GridView grid = widgets.getViewFor(id).findViewById(R.id.gv_goal_items);
        View first = row(rows, 0, grid);
        assertEquals("Read", text(first, R.id.tv_goal_item_name));
        // The icons are checked through the resource id each drawable was made from.
        assertEquals(R.drawable.ic_tomato, shadowOf(((ImageView) first.findViewById(R.id.iv_goal_item_icon)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.bg_blue1, shadowOf(((ImageView) first.findViewById(R.id.iv_goal_item_bg)).getDrawable()).getCreatedFromResId());

        show(grid, rows);
        // Row 0 sends startCounter(5). Row 2, holding goal 7, which countGoalInfo lists, sends
        // stopCounter(7). Each click is settled before the next.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        dart.settle();
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        dart.settle();
        assertEquals(List.of("startCounter(5)", "stopCounter(7)"), dart.sentToDart());
    }

    @Test
    public void startOrStopCounterBroadcastReachesDartByItsFields() {
        DartSide dart = new DartSide();
        dart.call("sendGoalListToNativeAfterChange", GoalNotificationsTest.config(6, ""));
        // onClickLeftBtnType 1 starts the left counter and 3 stops it.
        dart.broadcast(new Intent("TF_START_OR_STOP_COUNTER").putExtra("myGoalId", 5).putExtra("onClickLeftBtnType", 1));
        dart.broadcast(new Intent("TF_START_OR_STOP_COUNTER").putExtra("myGoalId", 5).putExtra("onClickLeftBtnType", 3));
        // When refreshGoalItem is present, the call is refreshGoalItem(9) and not a right-button
        // call.
        dart.broadcast(new Intent("TF_START_OR_STOP_COUNTER").putExtra("refreshGoalItem", 9)
                .putExtra("myGoalId", 5).putExtra("onClickRightBtnType", 1));
        // myGoalId 0 sends nothing, so four broadcasts give three calls.
        dart.broadcast(new Intent("TF_START_OR_STOP_COUNTER").putExtra("myGoalId", 0).putExtra("onClickRightBtnType", 1));
        assertEquals(List.of("startLeftCounter(5)", "stopLeftCounter(5)", "refreshGoalItem(9)"), dart.sentToDart());
    }

    @Test
    public void updateBarBroadcastRefreshesTheWidgetOnDartsSide() {
        DartSide dart = new DartSide();
        dart.call("sendGoalListToNativeAfterChange", GoalNotificationsTest.config(6, ""));
        // The broadcast both asks Dart to refresh the widget and shows a toast.
        dart.broadcast(new Intent("TF_WIDGET_UPDATE_BAR_UI"));
        assertEquals(List.of("refreshWidget()"), dart.sentToDart());
        assertTrue(ShadowToast.showedToast("更新成功（Update successful)"));
    }
}
