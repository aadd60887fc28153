/*
 * Routes calls from the Flutter side of a MethodChannel to native Android work: notifications,
 * foreground services, widget updates, vibration, toasts and settings screens. registerChannel
 * must run before any call arrives. It stores the channel in a static field and installs a handler
 * that passes every call to onMethodCall, together with the Context captured at registration.
 * onMethodCall picks a helper by method name and hands it call.arguments as a string, which is
 * usually JSON that the helper parses. Most branches reply with that string once the helper
 * returns; the settings, ringtone, vibration, battery and notification-query branches send their
 * own reply.
 */
package app.datetime;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.util.Log;

import org.jetbrains.annotations.NotNull;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

import org.json.JSONException;
import org.json.JSONObject;

import app.notification.NotificationConfig;
import app.notification.NotificationController;
import app.notification.NotificationHelper;
import app.notification.NotificationConfig.NotificationIds;

import vip.timefriend.timefriend.activity.BridgeActivity;

import widget.RemoteViewUtils;

public final class FlutterNativeBridge {
   @NotNull
   public static String channelName = "vip.timefriend.www/flutterToNative";
   /**
    * Holds the most recently registered channel; each call to registerChannel replaces it.
    */
   public static MethodChannel channel;
   /**
    * Passed to startActivityForResult so that the Activity receiving the picker's result can tell
    * it apart from other requests.
    */
   public static final int RINGTONE_REQUEST_CODE = 1001;
   @NotNull
   public static final FlutterNativeBridge INSTANCE = new FlutterNativeBridge();

   @NotNull
   public final String getChannelName() {
      return channelName;
   }

   public final void setChannelName(@NotNull String name) {
      channelName = name;
   }

   public final void registerChannel(@NotNull FlutterEngine engine, @NotNull final Context context) {
      channel = new MethodChannel(engine.getDartExecutor().getBinaryMessenger(), channelName);
      // The lambda captures the context given here, and every later call runs against it;
      // openRingtonePicker can only succeed if this context is an Activity.
      channel.setMethodCallHandler((call, result) -> {
         // JSON parse failures reach the channel as unchecked exceptions
         try {
            onMethodCall(context, call, result);
         } catch (JSONException e) {
            throw new RuntimeException(e);
         }
      });
   }

   /**
    * Hands the work to BridgeActivity through an action_type extra instead of opening a settings
    * screen itself. The reply is true as soon as startActivity returns, which only means the
    * activity was launched; a launch failure replies with code ERROR and the exception message.
    */
   public final void openBatteryOptimizationSettings(@NotNull String data, @NotNull Context context, @NotNull MethodChannel.Result result) {
      try {
         Log.d("BatteryOptimization", "Launching battery optimization via BridgeActivity");
         Intent intent = new Intent(context, BridgeActivity.class);
         intent.putExtra("action_type", "battery_optimization");
         // startActivity needs FLAG_ACTIVITY_NEW_TASK when the context is not an Activity.
         intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
         context.startActivity(intent);
         result.success(true);
      } catch (Exception e) {
         Log.e("BatteryOptimization", "Error launching BridgeActivity: " + e.getMessage());
         result.error("ERROR", e.getMessage(), null);
      }

   }

   public final void queryInvestOrRestNotification(@NotNull String arguments, @NotNull Context context, @NotNull MethodChannel.Result result) {
      try {
         // Asks the notification helper whether the rest reminder's notification id is currently
         // posted, and replies with that boolean.
         boolean showing = NotificationHelper.isNotificationActive(context, NotificationIds.restReminderNotificationId);
         Log.d("MethodChnlOnAWait", "检查休息提醒通知状态: " + (showing ? "正在显示" : "未显示"));
         result.success(showing);
      } catch (Exception e) {
         Log.e("BatteryOptimization", "Error 检查休息提醒通知状态: " + e.getMessage());
         result.error("ERROR", e.getMessage(), null);
      }

   }

   /**
    * Chooses the screen by API level: from Android 8 (O) the per-app notification settings,
    * addressed by the package extra, and before that the app details page, addressed by a package:
    * URI. Nothing is caught here, so if startActivity throws, the exception leaves before
    * result.success is called.
    */
   public final void openNotificationSettings(MethodChannel.Result result, Context context) {
      Intent intent = new Intent();
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
         intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
         intent.putExtra("android.provider.extra.APP_PACKAGE", context.getPackageName());
      } else {
         intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
         intent.setData(Uri.parse("package:" + context.getPackageName()));
      }

      context.startActivity(intent);
      result.success(null);
   }

   /**
    * Opens the system ringtone picker for all ringtone types, with a Default entry that points at
    * the default alarm sound and no Silent entry. The chosen tone comes back through the
    * Activity's result callback, not through this result, so the success reply only confirms that
    * the picker opened. A context that is not an Activity cannot call startActivityForResult, so
    * that case replies with an error whose details are no activity.
    */
   public final void openRingtonePicker(@NotNull Context context, @NotNull MethodChannel.Result result) {
      try {
         Intent intent = new Intent("android.intent.action.RINGTONE_PICKER");
         intent.putExtra("android.intent.extra.ringtone.TYPE", RingtoneManager.TYPE_ALL);
         intent.putExtra("android.intent.extra.ringtone.SHOW_DEFAULT", true);
         intent.putExtra("android.intent.extra.ringtone.SHOW_SILENT", false);
         intent.putExtra("android.intent.extra.ringtone.DEFAULT_URI", RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM));
         if (context instanceof Activity) {
            ((Activity)context).startActivityForResult(intent, RINGTONE_REQUEST_CODE);
            result.success("Ringtone Picker Opened");
         } else {
            result.error("ERROR", "Failed to open ringtone picker", "no activity");
         }
      } catch (Exception e) {
         result.error("ERROR", "Failed to open ringtone picker", e.getLocalizedMessage());
      }

   }

   /**
    * Dispatches on call.method through a chain of string comparisons, and unknown names get
    * notImplemented. Branches that read arguments call toString on them, so such a call without
    * arguments throws NullPointerException before any reply is sent. A JSONException from a helper
    * skips the success reply and propagates to the handler installed by registerChannel.
    */
   public static final void onMethodCall(Context context, MethodCall call, MethodChannel.Result result) throws JSONException {
      Log.i("MethodChnlOnAWait", "listen2 result call.method:" + call.method + ", arguments:" + call.arguments);
      if ("toastLongToAndroid".equals(call.method)) {
         // Example: a toastLongToAndroid call with the argument Saved shows the toast and replies
         // Saved. Every fire-and-forget branch echoes its argument in the same way.
         INSTANCE.toastLong(call.arguments.toString(), context);
         result.success(call.arguments.toString());
      } else if ("toastShortToAndroid".equals(call.method)) {
         INSTANCE.toastShort(call.arguments.toString(), context);
         result.success(call.arguments.toString());
      } else if ("sendGoalListToNativeAfterChange".equals(call.method)) {
         Log.d("MethodChnlOnAWaitF", "call sendGoalListToNativeAfterChange");
         INSTANCE.sendGoalListAfterChange(call.arguments.toString(), context);
         result.success(call.arguments.toString());
      } else if ("startCountingGoal".equals(call.method)) {
         Log.d("MethodChnlOnAWaitF", "call startCountingGoal");
         INSTANCE.startCountingGoal(call.arguments.toString(), context);
         result.success(call.arguments.toString());
      } else if ("startCountDownTomato".equals(call.method)) {
         Log.d("MethodChnlOnAWaitF", "call startCountDownTomato");
         INSTANCE.startCountDownTomato(call.arguments.toString(), context);
         result.success(call.arguments.toString());
      } else if ("showSubmitTomatoNoti".equals(call.method)) {
         Log.d("MethodChnlOnAWaitF", "call showSubmitTomatoNoti");
         INSTANCE.showSubmitTomatoNotification(call.arguments.toString(), context);
         result.success(call.arguments.toString());
      } else if ("cancelOrStopTomato".equals(call.method)) {
         Log.d("MethodChnlOnAWaitF", "call cancelOrStopTomato");
         INSTANCE.stopTomato(call.arguments.toString(), context);
         result.success(call.arguments.toString());
      } else if ("cancelOrCloseSubmitTomatoNoti".equals(call.method)) {
         Log.d("MethodChnlOnAWaitF", "call cancelOrCloseSubmitTomatoNoti");
         INSTANCE.cancelSubmitTomatoNotification(call.arguments.toString(), context);
         result.success(call.arguments.toString());
      } else if ("syncTomatoConfig".equals(call.method)) {
         INSTANCE.syncTomatoConfig(call.arguments.toString(), context);
         result.success(call.arguments.toString());
      } else if ("cancelAllNotificationWhenLogout".equals(call.method)) {
         INSTANCE.cancelAllNotifications(call.arguments.toString(), context);
         result.success(call.arguments.toString());
      } else if ("syncTodayBarDataToAndroid".equals(call.method)) {
         INSTANCE.syncTodayBarData(call.arguments.toString(), context);
         result.success(call.arguments.toString());
      } else if ("changeBackgroundMusic".equals(call.method)) {
         INSTANCE.changeBackgroundMusic(call.arguments.toString(), context);
         result.success(call.arguments.toString());
      } else if ("openRingtonePicker".equals(call.method)) {
         // This branch, and the vibration, settings, battery-optimization and notification-query
         // branches below, pass result along so that the helper sends the reply itself.
         INSTANCE.openRingtonePicker(context, result);
      } else if ("clearAndroidRestReminderNotification".equals(call.method)) {
         INSTANCE.clearRestReminderNotification(call.arguments.toString(), context);
         result.success(call.arguments.toString());
      } else if ("onClickDelayFromRestOrStudyView".equals(call.method)) {
         INSTANCE.handleDelayClick(call.arguments.toString(), context);
         result.success(call.arguments.toString());
      } else if ("showNotiWhenInvestOrRestTimeOutFromFlutter".equals(call.method)) {
         INSTANCE.showNotiWhenInvestOrRestTimeOut(call.arguments.toString(), context);
         result.success(call.arguments.toString());
      } else if ("triggerVibration".equals(call.method)) {
         INSTANCE.triggerVibration(call.arguments.toString(), result, context);
      } else if ("openNotificationSettings".equals(call.method)) {
         INSTANCE.openNotificationSettings(result, context);
      } else if ("openBatteryOptimizationSettings".equals(call.method)) {
         INSTANCE.openBatteryOptimizationSettings(call.arguments.toString(), context, result);
      } else if ("isInvestOrRestTimeOutNotiShowing".equals(call.method)) {
         INSTANCE.queryInvestOrRestNotification(call.arguments.toString(), context, result);
      } else if ("getBatteryLevel".equals(call.method)) {
         BatteryManager batteryManager = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
         // BATTERY_PROPERTY_CAPACITY gives the remaining charge as a percentage, which is replied
         // as an int.
         result.success(batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY));
      } else {
         result.notImplemented();
      }

   }

   /**
    * Hands the parsed goal JSON to the notification controller, then asks the widget utilities to
    * refresh their goal items. Failures in the widget step are logged and swallowed, but parse
    * failures are not. For example, {"showNotiCount":"3"} passes, because the check parses the
    * value's string form. A value of 3.5 throws NumberFormatException, which escapes the handler
    * because it is not a JSONException.
    */
   public final void sendGoalListAfterChange(@NotNull String arguments, @NotNull Context context) throws JSONException {
      JSONObject goalData = new JSONObject(arguments);
      // Fails early when showNotiCount is missing or not numeric
      Integer.parseInt(goalData.get("showNotiCount").toString());
      NotificationController.getInstance(context).startNotificationControl(goalData);

      try {
         Log.i("MethodChnlOnAWait", "on andriod: sendGoalListToNativeAfterChange update widget");
         RemoteViewUtils.notifyGoalItemsChanged(context);
      } catch (Exception e) {
         ErrorLogger.logException(e);
      }

   }

   /**
    * Uses the same controller entry point as startCountDownTomato and the goal methods, but
    * without the showNotiCount check; whatever distinguishes these cases has to travel inside the
    * JSON payload.
    */
   public final void showSubmitTomatoNotification(@NotNull String arguments, @NotNull Context context) throws JSONException {
      JSONObject tomatoData = new JSONObject(arguments);
      NotificationController.getInstance(context).startNotificationControl(tomatoData);
   }

   public final void cancelAllNotifications(String arguments, Context context) {
      Log.i("MethodChnlOnAWait", "on andriod: cancelAllNotificationWhenLogout");
      NotificationController.getInstance(context).cancelAll();
   }

   public final void cancelSubmitTomatoNotification(@NotNull String arguments, @NotNull Context context) {
      Log.i("MethodChnlOnAWait", "on andriod: cancelOrCloseSubmitTomatoNoti");
      vip.timefriend.timefriend.service.MyTomatoFinishFService.Companion.cancel(context);
   }

   public final void stopTomato(@NotNull String arguments, @NotNull Context context) {
      Log.i("MethodChnlOnAWait", "on andriod cancelOrStopTomato");
      vip.timefriend.timefriend.service.MyTomatoCountingFService.Companion.closeNotification(context);
   }

   /**
    * Performs the same validation and controller call as sendGoalListAfterChange, with no widget
    * refresh afterwards.
    */
   public final void startCountingGoal(@NotNull String arguments, @NotNull Context context) throws JSONException {
      JSONObject goalData = new JSONObject(arguments);
      // Fails early when showNotiCount is missing or not numeric
      Integer.parseInt(goalData.get("showNotiCount").toString());
      NotificationController.getInstance(context).startNotificationControl(goalData);
   }

   public final void changeBackgroundMusic(String tmpData, Context context) {
      Log.i("MethodChnlOnAWait", "on andriod: changeBackgroundMusic tmpData:" + tmpData);

      try {
         // Passes the raw argument string on without parsing it. Any exception is logged, so the
         // Dart side still receives success.
         vip.timefriend.timefriend.service.MyTomatoCountingFService.Companion.updateMusic(context, tmpData);
      } catch (Exception e) {
         ErrorLogger.logException(e);
      }

   }

   public final void clearRestReminderNotification(String data, Context context) {
      Log.i("MethodChnlOnAWait", "on andriod: clearAndroidRestReminderNotification tmpData:" + data);

      try {
         vip.timefriend.timefriend.service.MyGoalCountingFService.Companion.clearRestReminderNotification(context);
      } catch (Exception e) {
         ErrorLogger.logException(e);
      }

   }

   public final void handleDelayClick(String data, Context context) {
      Log.i("MethodChnlOnAWait", "on andriod: onClickDelayFromRestOrStudyView tmpData:" + data);

      try {
         // remindLeftSec is parsed from the value's string form, so 90 or "90" yield 90, while
         // 90.0 throws. That failure, like any other here, is logged and the service is not
         // called. On success the service receives both the raw JSON text and the parsed seconds.
         int remindLeftSec = Integer.parseInt(new JSONObject(data).get("remindLeftSec").toString());
         vip.timefriend.timefriend.service.MyGoalCountingFService.Companion.handleDelayClick(context, data, remindLeftSec);
      } catch (Exception e) {
         ErrorLogger.logException(e);
      }

   }

   public final void showNotiWhenInvestOrRestTimeOut(String data, Context context) {
      Log.i("MethodChnlOnAWait", "on andriod: onClickDelayFromRestOrStudyView tmpData:" + data);

      try {
         // Rejects payloads that are not valid JSON before passing them on
         new JSONObject(data);
         vip.timefriend.timefriend.service.MyGoalCountingFService.Companion.onClickDelay(context, data);
      } catch (Exception e) {
         ErrorLogger.logException(e);
      }

   }

   public final void startCountDownTomato(@NotNull String arguments, @NotNull Context context) throws JSONException {
      JSONObject tomatoData = new JSONObject(arguments);
      NotificationController.getInstance(context).startNotificationControl(tomatoData);
   }

   public final void syncTomatoConfig(@NotNull String arguments, @NotNull Context context) throws JSONException {
      // Parse failures propagate as JSONException, so the caller gets no success reply.
      NotificationConfig.applyConfig(new JSONObject(arguments));
   }

   /**
    * Parses a comma-separated list of millisecond values and plays it as a one-shot vibration. Any
    * parse or vibrator failure replies VIBRATION_ERROR with the exception message.
    */
   public final void triggerVibration(String pattern, MethodChannel.Result result, Context context) {
      // String.valueOf turns null into the text null, which then fails parseLong and takes the
      // error path. An empty string likewise splits into one empty part and fails.
      String patternText = String.valueOf(pattern);

      try {
         // Calls Kotlin split with ignoreCase false and limit 0, which means no limit on the
         // number of parts. Each part is trimmed before parsing, so "100, 200" parses.
         List<String> parts = StringsKt.split(patternText, new String[]{","}, false, 0);
         List<Long> values = new ArrayList<>(parts.size());

         for (String part : parts) {
            values.add(Long.parseLong(StringsKt.trim(part).toString()));
         }

         // Pad the front with zeros so the pattern has at least four entries
         if (values.size() < 4) {
            // Example: 100,200 becomes [0, 0, 100, 200]. Android patterns alternate wait and
            // vibrate times starting with a wait, so 100,200,300 becomes [0, 100, 200, 300] and
            // starts with a 100 ms vibration after no wait.
            int missing = 4 - values.size();
            List<Long> padding = new ArrayList<>(missing);

            for (int i = 0; i < missing; i++) {
               padding.add(0L);
            }

            values = CollectionsKt.plus(padding, values);
         }

         long[] vibrationPattern = CollectionsKt.toLongArray(values);
         VibratorHelper.getInstance(context).vibrateWithPattern(vibrationPattern);
         // joinToString with limit -1 prints every entry, so the log shows the padded pattern.
         Log.d("MethodChnlOnAWait", "振动模式: " + ArraysKt.joinToString(vibrationPattern, ", ", "", "", -1, "...", null));
         result.success("Vibration triggered successfully");
      } catch (Exception e) {
         Log.e("MethodChnlOnAWait", "Failed to parse vibration pattern", e);
         result.error("VIBRATION_ERROR", "Failed to trigger vibration", e.getMessage());
      }

   }

   public final void syncTodayBarData(String arguments, Context context) {
      Log.i("MethodChnlOnAWait", "on andriod: syncTodayBarDataToAndroid");

      try {
         // An empty string is skipped without error; non-empty text that is not a JSON object is
         // logged and ignored.
         if (arguments.length() > 0) {
            JSONObject todayData = new JSONObject(arguments);
            RemoteViewUtils.updateTodayData(context, todayData);
         }
      } catch (Exception e) {
         ErrorLogger.logException(e);
      }

   }

   /**
    * Toast failures are only logged, so the dispatch still replies success with the text;
    * toastLong below works the same way.
    */
   public final void toastShort(String arguments, Context context) {
      try {
         ToastHelper.showShort(context, arguments);
      } catch (Exception e) {
         ErrorLogger.logException(e);
      }

   }

   public final void toastLong(String arguments, Context context) {
      try {
         ToastHelper.showLong(context, arguments);
      } catch (Exception e) {
         ErrorLogger.logException(e);
      }

   }
}
