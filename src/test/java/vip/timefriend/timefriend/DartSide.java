package vip.timefriend.timefriend;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.service.notification.StatusBarNotification;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.datetime.MusicPlayer;
import app.datetime.WakeLockHelper;
import app.notification.NotificationController;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowMediaPlayer;

import vip.timefriend.timefriend.service.MyGoalListFService;
import vip.timefriend.timefriend.service.MyTomatoCountingFService;

import widget.RemoteViewUtils;

/**
 * Plays Dart's side of the app under Robolectric, and the parts of the host that Robolectric
 * leaves out: it starts MainActivity, delivers calls through the engine stand-in to the handlers
 * the app registered, runs the services that were started (and destroys those stopped, by others
 * or by themselves), and lets the main looper's time pass. Any media source plays, and due alarms
 * fire.
 */
public final class DartSide {
    public static final String BRIDGE = "vip.timefriend.www/flutterToNative";

    public final ActivityController<MainActivity> activityController;
    public final MainActivity activity;
    public final DartExecutor dart;
    public final Context context;
    public final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    private int startId;

    public DartSide() {
        this(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
    }

    public DartSide(Intent launch) {
        newProcess();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3_600_000, 0));
        ShadowAlarmManager.setAutoSchedule(true);
        context = RuntimeEnvironment.getApplication();
        activityController = Robolectric.buildActivity(MainActivity.class, launch).setup();
        activity = activityController.get();
        dart = activity.getFlutterEngine().getDartExecutor();
        settle();
    }

    /** The app's process-wide state starts empty, as in a new process. */
    private static void newProcess() {
        clear(NotificationController.class, "instance", "notificationInfo", "goalListNotification",
                "countingNotification", "tomatoNotification", "submitTomatoNotification");
        clear(MyGoalListFService.class, "runningService");
        clear(MyTomatoCountingFService.class, "runningService");
        clear(WakeLockHelper.class, "wakeLock");
        clear(MusicPlayer.class, "instance");
        RemoteViewUtils.todayData = new JSONObject();
    }

    private static void clear(Class<?> owner, String... fields) {
        try {
            for (String name : fields) {
                Field field = owner.getDeclaredField(name);
                field.setAccessible(true);
                field.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** What Dart receives for one call. */
    public static final class Reply implements MethodChannel.Result {
        public String kind;
        public Object value;

        @Override
        public void success(Object result) {
            kind = "success";
            value = result;
        }

        @Override
        public void error(String errorCode, String errorMessage, Object errorDetails) {
            kind = "error";
            value = errorCode + ": " + errorMessage;
        }

        @Override
        public void notImplemented() {
            kind = "notImplemented";
        }

        @Override
        public String toString() {
            if (kind == null) {
                return "no reply";
            }
            return kind + (value == null ? "" : " " + value);
        }
    }

    public Reply call(String method, Object arguments) {
        return call(BRIDGE, method, arguments);
    }

    public Reply call(String channel, String method, Object arguments) {
        Reply reply = new Reply();
        dart.deliver(channel, new MethodCall(method, arguments), reply);
        settle();
        return reply;
    }

    /** Sends a broadcast as a notification button or widget does, and runs what it started. */
    public void broadcast(Intent intent) {
        context.sendBroadcast(intent.setPackage(context.getPackageName()));
        settle();
    }

    /** Taps a view of a notification's custom view, and runs what that started. */
    public void tap(int notificationId, int viewId) {
        contentView(context, notification(notificationId)).findViewById(viewId).performClick();
        settle();
    }

    /** Lets time pass on the main looper, running what starts meanwhile within 100 ms, as the system would. */
    public void advance(long ms) {
        for (long left = ms; left > 0; left -= 100) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(Math.min(100, left)));
            settle();
        }
    }

    /** Runs the services started and stopped meanwhile, as the system would, until all is idle. */
    public void settle() {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        boolean more = true;
        while (more) {
            shadowOf(getMainLooper()).idle();
            more = false;
            Intent intent;
            while ((intent = app.getNextStartedService()) != null) {
                more = true;
                start(intent);
            }
            while ((intent = app.getNextStoppedService()) != null) {
                more = true;
                ServiceController<? extends Service> controller = services.remove(intent.getComponent().getClassName());
                if (controller != null) {
                    controller.destroy();
                }
            }
            for (String name : List.copyOf(services.keySet())) {
                more |= destroyIfStoppedItself(name);
            }
        }
    }

    /** A service that called stopSelf is destroyed, and a later start makes a new instance. */
    private boolean destroyIfStoppedItself(String name) {
        ServiceController<? extends Service> controller = services.get(name);
        if (controller == null || !shadowOf(controller.get()).isStoppedBySelf()) {
            return false;
        }
        services.remove(name).destroy();
        return true;
    }

    @SuppressWarnings("unchecked")
    private void start(Intent intent) {
        String name = intent.getComponent().getClassName();
        destroyIfStoppedItself(name);
        ServiceController<? extends Service> controller = services.get(name);
        if (controller == null) {
            try {
                controller = Robolectric.buildService((Class<? extends Service>) Class.forName(name), intent).create();
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            services.put(name, controller);
        }
        controller.withIntent(intent).startCommand(0, ++startId);
    }

    /** The calls native code sent toward Dart so far, as "method(arguments)". */
    public List<String> sentToDart() {
        List<String> calls = new ArrayList<>();
        for (DartExecutor.SentCall sent : dart.getSentToDart()) {
            MethodCall call = sent.call;
            calls.add(call.method + "(" + (call.arguments == null ? "" : call.arguments) + ")");
        }
        return calls;
    }

    /** The notification showing under that id, or null. */
    public Notification notification(int id) {
        return shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
    }

    public StatusBarNotification[] notifications() {
        return ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getActiveNotifications();
    }

    /** The notification's custom view as it would be drawn. */
    public static View contentView(Context context, Notification notification) {
        return notification.contentView.apply(context, new FrameLayout(context));
    }

    /** The title, or else the text of the title view in the notification's custom view. */
    public static String title(Context context, Notification notification) {
        CharSequence title = notification.extras.getCharSequence(Notification.EXTRA_TITLE);
        if (title != null) {
            return title.toString();
        }
        TextView titleView = contentView(context, notification).findViewById(R.id.tv_counter_title);
        return titleView == null ? "" : String.valueOf(titleView.getText());
    }
}
