package app.datetime;

import android.util.Log;

/**
 * Dart owns the goals and their records, so each counter action is handed to Dart as the method
 * of the same name on the bridge's channel.
 */
public class CounterManager {
    public static void startCounter(String id) {
        invoke("startCounter", id);
    }

    public static void stopCounter(String id) {
        invoke("stopCounter", id);
    }

    public static void startLeftCounter(String id) {
        invoke("startLeftCounter", id);
    }

    public static void stopLeftCounter(String id) {
        invoke("stopLeftCounter", id);
    }

    public static void startTomatoCounter() {
        invoke("startTomatoCounter", null);
    }

    public static void refreshGoalItem(String id) {
        invoke("refreshGoalItem", id);
    }

    public static void refreshWidget() {
        invoke("refreshWidget", null);
    }

    private static void invoke(String method, Object arguments) {
        if (FlutterNativeBridge.channel == null) {
            Log.w("CounterManager", "no channel registered, dropped " + method + ":" + arguments);
            return;
        }
        FlutterNativeBridge.channel.invokeMethod(method, arguments);
    }
}
