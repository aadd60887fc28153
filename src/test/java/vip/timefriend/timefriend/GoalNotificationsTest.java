/*
 * Checks the goal notifications that the app builds from a JSON goal config sent by Dart. The goal
 * list shows under id 7001 and the counting goal under id 7002, and one replaces the other. Taps
 * on a notification's views are turned into broadcasts, which reach Dart as calls or show a
 * notice. The tests read custom views by inflating them through DartSide and inspect widgets,
 * looper time and the vibrator through Robolectric shadows.
 */
package vip.timefriend.timefriend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;

import app.datetime.DateUtil;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import vip.timefriend.timefriend.service.MyBackgroundService;
import vip.timefriend.timefriend.service.MyGoalCountingFService;
import vip.timefriend.timefriend.service.MyGoalListFService;
import vip.timefriend.timefriend.widget.WidgetTodayMainGoalItemsProvider;

@RunWith(RobolectricTestRunner.class)
public class GoalNotificationsTest {
    /**
     * Holds three goals with ids 5, 6 and 7; goal 6 is the only one of type 10 and is the one the
     * tap test expects not to start a counter.
     */
    static final String GOALS = "\"goalList\":["
            + "{\"id\":5,\"type\":11,\"actName\":\"Read\",\"image\":\"ic_tomato\",\"color\":\"bg_blue1\"},"
            + "{\"id\":6,\"type\":10,\"actName\":\"Sleep\",\"image\":\"none\",\"color\":\"bg_green2\"},"
            + "{\"id\":7,\"type\":11,\"actName\":\"Run\",\"image\":\"none\",\"color\":\"bg_yellow1\"}]";

    /**
     * The extra text is spliced in right after the goal list, so it must be empty or begin with a
     * comma.
     */
    static String config(int showNotiCount, String extra) {
        return "{\"showNotiCount\":" + showNotiCount + "," + GOALS + extra + "}";
    }

    /**
     * Builds a countGoalInfo fragment with one master entry whose start time is secondsAgo before
     * now, in local time and to the second; counting(5, 90) makes goal 5 appear to have started 90
     * s ago.
     */
    static String counting(int actId, int secondsAgo) {
        Calendar start = Calendar.getInstance();
        start.add(Calendar.SECOND, -secondsAgo);
        return ",\"countGoalInfo\":[{\"actId\":" + actId + ",\"isMaster\":1,\"startTime\":\""
                + DateUtil.formatCalendar(start, "yyyy-MM-dd HH:mm:ss") + "\"}]";
    }

    @Test
    public void goalListShowsOneSlotPerGoalUpToShowNotiCount() {
        DartSide dart = new DartSide();
        // One widget is registered so that the update path finds one widget id, which the log
        // assertion below relies on.
        shadowOf(AppWidgetManager.getInstance(dart.context)).createWidget(WidgetTodayMainGoalItemsProvider.class, R.layout.widget_goal_items);
        assertEquals("success", dart.call("sendGoalListToNativeAfterChange", config(2, "")).kind);

        // The goal list's foreground service must have posted its notification under id 7001.
        assertEquals(7001, shadowOf(dart.services.get(MyGoalListFService.class.getName()).get()).getLastForegroundNotificationId());
        View view = DartSide.contentView(dart.context, dart.notification(7001));
        int[] slots = {R.id.rl_noti_show_label_bg_1, R.id.rl_noti_show_label_bg_2, R.id.rl_noti_show_label_bg_3,
                R.id.rl_noti_show_label_bg_8};
        // With showNotiCount 2, only the first two slots show even though three goals exist.
        int[] expected = {View.VISIBLE, View.VISIBLE, View.GONE, View.GONE};
        for (int i = 0; i < slots.length; i++) {
            assertEquals(expected[i], view.findViewById(slots[i]).getVisibility());
        }
        assertTrue(ShadowLog.getLogsForTag("RemoteViewUtils").stream().anyMatch(log -> log.msg.contains("目标插件！appWidgetIds:1")));

        // A config without showNotiCount is answered with an error.
        assertEquals("error", dart.call("sendGoalListToNativeAfterChange", "{" + GOALS + "}").kind);
    }

    @Test
    public void countingGoalReplacesTheGoalList() {
        DartSide dart = new DartSide();
        dart.call("sendGoalListToNativeAfterChange", config(6, ""));
        dart.call("startCountingGoal", config(6, counting(5, 90)));

        // Starting a count removes the goal list notification and stops its service.
        assertNull(dart.notification(7001));
        assertNull(dart.services.get(MyGoalListFService.class.getName()));
        View view = DartSide.contentView(dart.context, dart.notification(7002));
        assertEquals("Read", DartSide.title(dart.context, dart.notification(7002)));
        assertEquals(R.drawable.ic_tomato, shadowOf(((ImageView) view.findViewById(R.id.iv_counter_icon)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.bg_blue1, shadowOf(((ImageView) view.findViewById(R.id.iv_counter_icon_bg)).getDrawable()).getCreatedFromResId());
        long base = ((Chronometer) view.findViewById(R.id.ch_counter)).getBase();
        // The chronometer base is the elapsed-realtime clock minus the 90 s already counted,
        // allowing 2 s for the run itself.
        assertEquals(SystemClock.elapsedRealtime() - 90_000, base, 2_000);

        // 30 days of counting is past what seconds * 1000 holds in an int
        dart.call("startCountingGoal", config(6, counting(7, 30 * 86_400)));
        view = DartSide.contentView(dart.context, dart.notification(7002));
        base = ((Chronometer) view.findViewById(R.id.ch_counter)).getBase();
        // 30 × 86 400 × 1 000 is 2 592 000 000, above the int maximum of 2 147 483 647, so the
        // expected value is computed in long through 30L.
        assertEquals(SystemClock.elapsedRealtime() - 30L * 86_400_000, base, 2_000);

        dart.call("startCountingGoal", config(6, counting(0, 10)));
        // actId 0 matches no goal, yet the notification keeps the title of goal 7, the one counted
        // before, and the goal list stays hidden.
        assertEquals("Run", DartSide.title(dart.context, dart.notification(7002)));
        assertNull(dart.notification(7001));
    }

    @Test
    public void logoutAndShowNotiCountZeroCancelEverything() {
        DartSide dart = new DartSide();
        dart.call("startCountingGoal", config(6, counting(5, 10)));
        dart.call("showNotiWhenInvestOrRestTimeOutFromFlutter", "{\"title\":\"t\",\"content\":\"c\"}");
        // Logout clears both the counting notification and the reminder.
        dart.call("cancelAllNotificationWhenLogout", "");
        assertEquals(0, dart.notifications().length);

        dart.call("sendGoalListToNativeAfterChange", config(6, ""));
        assertNotNull(dart.notification(7001));
        // A showNotiCount of 0 removes the goal list, which leaves no notification at all.
        dart.call("sendGoalListToNativeAfterChange", config(0, ""));
        assertEquals(0, dart.notifications().length);
    }

    @Test
    public void tappingAGoalStartsItsCounterUnlessItDoesNotCount() {
        DartSide dart = new DartSide();
        dart.call("sendGoalListToNativeAfterChange", config(6, ""));

        // Slot 2 holds goal 6, so the tap only shows a notice under id 7009 and a toast, and sends
        // nothing to Dart.
        dart.tap(7001, R.id.iv_noti_show_label_pre_2);
        assertEquals("此项不参与计时，请您新建目标后再对目标计时", DartSide.title(dart.context, dart.notification(7009)));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("此项不参与计时"));
        assertEquals(List.of(), dart.sentToDart());

        dart.tap(7001, R.id.iv_noti_show_label_pre_1);
        assertEquals(List.of("startCounter(5)"), dart.sentToDart());
        assertNull(dart.notification(7001));
        // The vibration only happens after looper time has passed, so 300 ms are advanced before
        // its pattern is read.
        dart.advance(300);
        Vibrator vibrator = (Vibrator) dart.context.getSystemService(Context.VIBRATOR_SERVICE);
        assertEquals("[100, 50, 100]", Arrays.toString(shadowOf(vibrator).getPattern()));
    }

    @Test
    public void reopenedGoalListTakesItsButtonsAndADoubleTapCountsOnce() {
        DartSide dart = new DartSide();
        dart.call("sendGoalListToNativeAfterChange", config(6, ""));
        // Sending the config twice reopens the goal list, which is the case this test covers.
        dart.call("sendGoalListToNativeAfterChange", config(6, ""));
        // The system stops the idle background service, so the goal list's own receiver is left
        dart.services.remove(MyBackgroundService.class.getName()).destroy();

        // The id travels as the string "5"; both broadcasts carry equal extras.
        Intent tap = new Intent("TF_START_COUNTER").putExtra("id", "5").setPackage(dart.context.getPackageName());
        dart.context.sendBroadcast(tap);
        dart.context.sendBroadcast(new Intent(tap));
        dart.settle();
        // Two identical taps reach Dart as one startCounter call.
        assertEquals(List.of("startCounter(5)"), dart.sentToDart());
    }

    @Test
    public void stopButtonStopsTheCounterAndItsService() {
        DartSide dart = new DartSide();
        dart.call("startCountingGoal", config(6, counting(7, 10)));
        assertNotNull(dart.services.get(MyGoalCountingFService.class.getName()));

        dart.tap(7002, R.id.bt_counter_stop);
        assertEquals(List.of("stopCounter(7)"), dart.sentToDart());
        // The stop tap also ends the counting service and removes notification 7002.
        assertNull(dart.services.get(MyGoalCountingFService.class.getName()));
        assertNull(dart.notification(7002));
    }

    @Test
    public void tomatoButtonStartsTheTomatoCounter() {
        DartSide dart = new DartSide();
        dart.call("sendGoalListToNativeAfterChange", config(6, ""));
        dart.tap(7001, R.id.iv_noti_tomato_start_pre);
        // The tomato button's call carries no arguments.
        assertEquals(List.of("startTomatoCounter()"), dart.sentToDart());
    }
}
