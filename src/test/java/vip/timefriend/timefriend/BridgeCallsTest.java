/*
 * Drives the app's Flutter method channel through DartSide and checks what each native handler
 * replies and what it leaves behind in Robolectric's shadows: toasts, vibration patterns, started
 * activities, battery level and calls sent back to Dart. Some tests go on from one reply to a
 * follow-up step, such as delivering an activity result, building the bridge activity the app
 * started, or tapping a notification view. Each test builds its own DartSide, so the app's static
 * state starts empty each time.
 */
package vip.timefriend.timefriend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Vibrator;
import android.provider.Settings;
import android.widget.Toast;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import vip.timefriend.timefriend.activity.BridgeActivity;

@RunWith(RobolectricTestRunner.class)
public class BridgeCallsTest {
    /**
     * Each call pops one started activity from the application's queue, so callers must take them
     * in the order they were started.
     */
    private static Intent nextStartedActivity() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void toastsShowTheTextForTheirDuration() {
        DartSide dart = new DartSide();
        // Both toast methods echo their text back as the reply value.
        assertEquals("a long text", dart.call("toastLongToAndroid", "a long text").value);
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
        assertEquals("a long text", ShadowToast.getTextOfLatestToast());
        assertEquals("short", dart.call("toastShortToAndroid", "short").value);
        assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());
        assertEquals("short", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void triggerVibrationPadsThePatternOrRefusesIt() {
        DartSide dart = new DartSide();
        Vibrator vibrator = (Vibrator) dart.context.getSystemService(Context.VIBRATOR_SERVICE);
        // An empty entry between commas makes the whole pattern refused with an error reply, and
        // the vibrator is never started.
        DartSide.Reply refused = dart.call("triggerVibration", "100,,200");
        assertEquals("error VIBRATION_ERROR: Failed to trigger vibration", refused.toString());
        assertEquals(false, shadowOf(vibrator).isVibrating());

        // A space after the comma is accepted.
        assertEquals("Vibration triggered successfully", dart.call("triggerVibration", "300, 500").value);
        // The pattern given as 300, 500 is recorded with two leading zeros, giving four entries.
        assertEquals("[0, 0, 300, 500]", Arrays.toString(shadowOf(vibrator).getPattern()));
    }

    @Test
    public void ringtonePickerResultReachesDart() {
        DartSide dart = new DartSide();
        assertEquals("Ringtone Picker Opened", dart.call("openRingtonePicker", "").value);
        ShadowActivity activity = shadowOf(dart.activity);
        ShadowActivity.IntentForResult picker = activity.getNextStartedActivityForResult();
        assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, picker.intent.getAction());
        // The picker must be started for a result with request code 1001 for the reply below to be
        // routed back.
        assertEquals(1001, picker.requestCode);

        // A cancelled result sends nothing toward Dart, so only the OK result appears in the list.
        activity.receiveResult(picker.intent, Activity.RESULT_CANCELED, null);
        Uri picked = Uri.parse("content://media/internal/audio/media/12");
        activity.receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, picked));
        assertEquals(List.of("onRingtonePicked(content://media/internal/audio/media/12)"), dart.sentToDart());
    }

    @Test
    public void settingsScreensOpen() {
        DartSide dart = new DartSide();
        // Success carries a null value here, unlike the other settings call, which replies true.
        DartSide.Reply reply = dart.call("openNotificationSettings", "");
        assertEquals("success", reply.kind);
        assertNull(reply.value);
        Intent settings = nextStartedActivity();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, settings.getAction());
        assertEquals("vip.timefriend.timefriend", settings.getStringExtra(Settings.EXTRA_APP_PACKAGE));

        assertEquals(true, dart.call("openBatteryOptimizationSettings", "").value);
        Intent bridge = nextStartedActivity();
        assertEquals(BridgeActivity.class.getName(), bridge.getComponent().getClassName());
        // The bridge activity has to be built and set up with the intent the app started before it
        // starts the battery request and finishes.
        BridgeActivity bridgeActivity = Robolectric.buildActivity(BridgeActivity.class, bridge).setup().get();
        Intent request = nextStartedActivity();
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, request.getAction());
        assertEquals("package:vip.timefriend.timefriend", request.getDataString());
        assertTrue(bridgeActivity.isFinishing());
    }

    @Test
    public void batteryLevelAndUnknownMethods() {
        DartSide dart = new DartSide();
        shadowOf((BatteryManager) dart.context.getSystemService(Context.BATTERY_SERVICE))
                .setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, 57);
        assertEquals(57, dart.call("getBatteryLevel", "").value);
        assertEquals("notImplemented", dart.call("noSuchMethod", "").kind);
        // A second channel is answered through the same call path: getPlatformVersion replies, and
        // any other method is notImplemented.
        assertEquals("Android 15", dart.call("flutter_native_splash", "getPlatformVersion", null).value);
        assertEquals("notImplemented", dart.call("flutter_native_splash", "other", null).kind);
    }

    @Test
    public void notificationsOpenTheAppAtTheirView() {
        DartSide dart = new DartSide();
        // Six notification slots are asked for; the goal list then shows under id 7001.
        dart.call("sendGoalListToNativeAfterChange", GoalNotificationsTest.config(6, ""));
        dart.tap(7001, R.id.iv_noti_add_record);
        // A second DartSide clears the static state again and launches MainActivity with the
        // intent the tap started, so the first call toward Dart comes from that launch.
        DartSide opened = new DartSide(nextStartedActivity());
        assertEquals(List.of("TF_ADD_RECORD(1)"), opened.sentToDart());

        opened.call("startCountDownTomato", TomatoTest.tomato(0, 1500, 1, ""));
        opened.tap(7003, R.id.ll_counter_root);
        // Later taps are delivered as new intents to the activity already running, not through
        // another launch.
        opened.activityController.newIntent(nextStartedActivity());
        opened.call("cancelOrStopTomato", "");
        opened.call("showSubmitTomatoNoti", TomatoTest.tomato(2000, 1500, 1, ""));
        // The submit notification's view is tapped only after 500 ms have passed on the main
        // looper.
        opened.advance(500);
        opened.tap(7007, R.id.ll_counter_root);
        opened.activityController.newIntent(nextStartedActivity());
        // The list accumulates across the launch and both new intents, one call per tap.
        assertEquals(List.of("TF_ADD_RECORD(1)", "TF_OPEN_TOMATO_VIEW(1)", "TF_OPEN_SUBMIT_TOMATO_VIEW(1)"), opened.sentToDart());
    }
}
