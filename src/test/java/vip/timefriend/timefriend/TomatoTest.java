/*
 * Robolectric tests of the focus countdown as Dart drives it through dart.call, with the clock
 * moved by dart.advance and the alarm imitated by a direct broadcast. The tests check what the app
 * leaves behind: notifications 7001, 7003, 7006 and 7007, the wake lock, the scheduled alarm, the
 * vibrator pattern and which collected MediaPlayers are started. Each test starts from a fresh
 * DartSide, and every MediaPlayer created is recorded so that plays can inspect it.
 */
package vip.timefriend.timefriend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.SystemClock;
import android.os.Vibrator;
import android.widget.Chronometer;
import android.widget.TextView;

import app.datetime.AlarmScheduler;
import app.datetime.DateUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class TomatoTest {
    private DartSide dart;
    private final List<MediaPlayer> players = new ArrayList<>();

    @Before
    public void start() {
        dart = new DartSide();
        // The create listener records every player the app makes, so a test can later find the
        // started ones and their data sources.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        ((AudioManager) dart.context.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_RING, 5, 0);
    }

    /**
     * Builds the JSON Dart sends for a countdown, with a startTime of now minus secondsAgo in
     * "yyyy-MM-dd HH:mm:ss" form. extra is inserted just before the closing brace, so it must
     * begin with a comma, as in ",\"rebuildType\":0". For example, tomato(2000, 1500, 1, ...)
     * gives a 1500 s timer that started 2000 s ago and so ended 500 s earlier.
     */
    static String tomato(int secondsAgo, int totalSec, int timerType, String extra) {
        Calendar start = Calendar.getInstance();
        start.add(Calendar.SECOND, -secondsAgo);
        return "{\"showNotiCount\":6,\"goalList\":[],\"backgroundMusicUri\":\"content://music/focus\",\"currentTomatoInfo\":{\"startTime\":\""
                + DateUtil.formatCalendar(start, "yyyy-MM-dd HH:mm:ss") + "\",\"totalSec\":" + totalSec
                + ",\"timerType\":" + timerType + "}" + extra + "}";
    }

    private String title(int id) {
        return DartSide.title(dart.context, dart.notification(id));
    }

    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) dart.context.getSystemService(Context.ALARM_SERVICE));
    }

    private Vibrator vibrator() {
        return (Vibrator) dart.context.getSystemService(Context.VIBRATOR_SERVICE);
    }

    /**
     * A player matches if it is STARTED and, when uri is not null, its data source equals that
     * uri's. A null uri matches any started player.
     */
    private boolean plays(String uri) {
        return players.stream().anyMatch(player -> shadowOf(player).getState() == ShadowMediaPlayer.State.STARTED
                && (uri == null || shadowOf(player).getDataSource().equals(DataSource.toDataSource(dart.context, Uri.parse(uri)))));
    }

    /**
     * Sends the broadcast straight to AlarmReceiver, with timerType as the extra, instead of
     * waiting for AlarmManager. dart.settle() is then called before the test makes its assertions.
     */
    private void alarmFires(int timerType) {
        dart.context.sendBroadcast(new Intent(dart.context, AlarmScheduler.AlarmReceiver.class).putExtra("timerType", timerType));
        dart.settle();
    }

    @Test
    public void countdownShowsHoldsTheWakeLockSchedulesTheAlarmAndLoopsTheMusic() {
        dart.call("startCountDownTomato", tomato(0, 1500, 1, ""));

        assertNull(dart.notification(7006));
        assertEquals("正在专注（Focusing）", title(7003));
        Chronometer chronometer = DartSide.contentView(dart.context, dart.notification(7003)).findViewById(R.id.ch_counter);
        assertTrue(chronometer.isCountDown());
        // The base is 1500 s × 1000 = 1_500_000 ms ahead of now, within a 2 s tolerance for the
        // time spent in the call.
        assertEquals(SystemClock.elapsedRealtime() + 1_500_000, chronometer.getBase(), 2_000);
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
        assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarm.type);
        // The alarm is set 1_501_000 ms out, one second after the countdown's end.
        assertEquals(SystemClock.elapsedRealtime() + 1_501_000, alarm.triggerAtTime, 2_000);
        assertTrue(plays("content://music/focus"));
        assertTrue(players.get(0).isLooping());

        // A second start with timerType 2 replaces the title on the same notification 7003.
        dart.call("startCountDownTomato", tomato(0, 300, 2, ""));
        assertEquals("正在休息（Resting)", title(7003));
    }

    @Test
    public void timeUpShowsOneFinishNotificationAndEndsTheCountdown() {
        dart.call("startCountDownTomato", tomato(0, 60, 1, ",\"vibratePatten\":\"200|400\""));
        // 63 s passes the 60 s length plus the alarm's one-second offset.
        dart.advance(63_000);

        assertEquals(List.of(7007), Arrays.stream(dart.notifications()).map(shown -> shown.getId()).toList());
        assertEquals("Congratulations! ", title(7007));
        TextView chronometer = DartSide.contentView(dart.context, dart.notification(7007)).findViewById(R.id.ch_counter);
        assertEquals("恭喜！番茄完成！", chronometer.getText().toString());
        // The "200|400" pattern gains a leading 0 delay, giving [0, 200, 400].
        assertEquals("[0, 200, 400]", Arrays.toString(shadowOf(vibrator()).getPattern()));
        assertFalse(plays("content://music/focus"));
        // Exactly one player is still started, and it is not the focus track.
        assertEquals(1, players.stream().filter(player -> shadowOf(player).getState() == ShadowMediaPlayer.State.STARTED).count());
        assertTrue(alarms().getScheduledAlarms().isEmpty());
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());

        dart.call("cancelOrCloseSubmitTomatoNoti", "");
        // After the finish notification is closed, an alarm with timerType 2 shows the rest-over
        // title on the same id 7007.
        alarmFires(2);
        assertEquals("Rest time is over, let's get back to the challenge!", title(7007));
    }

    @Test
    public void expiredTomatoShowsTheSubmitViewHalfASecondLater() {
        dart.call("startCountDownTomato", tomato(0, 1500, 1, ""));
        dart.call("cancelOrStopTomato", "");
        dart.call("sendGoalListToNativeAfterChange", "{\"showNotiCount\":6,\"goalList\":[]}");
        assertNotNull(dart.notification(7001));

        // The start 2000 s ago with a 1500 s length is already past. Notification 7001 goes at
        // once, but 7007 appears only after 500 ms.
        dart.call("showSubmitTomatoNoti", tomato(2000, 1500, 1, ",\"rebuildType\":0"));
        assertNull(dart.notification(7001));
        assertNull(dart.notification(7007));
        dart.advance(500);
        assertEquals("Congratulations! ", title(7007));
    }

    @Test
    public void cancelOrStopTomatoEndsTheCountdown() {
        dart.call("startCountDownTomato", tomato(0, 60, 1, ""));
        dart.call("cancelOrStopTomato", "");

        assertNull(dart.notification(7003));
        assertFalse(plays(null));
        assertTrue(alarms().getScheduledAlarms().isEmpty());
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
        // Moving past the end after a stop shows no finish notification, because the stop removed
        // the scheduled alarm.
        dart.advance(63_000);
        assertNull(dart.notification(7007));
    }

    @Test
    public void cancelOrCloseSubmitTomatoNotiEndsTheNotificationAndItsVibration() {
        // The alarm shows notification 7007 even though no countdown was started.
        alarmFires(1);
        assertNotNull(dart.notification(7007));
        dart.call("cancelOrCloseSubmitTomatoNoti", "");
        assertNull(dart.notification(7007));
        assertTrue(shadowOf(vibrator()).isCancelled());
    }

    @Test
    public void syncTomatoConfigSetsTheNextFinish() {
        dart.call("syncTomatoConfig", "{\"isPlaySound\":0,\"isVibrate\":1,\"vibratePatten\":\"300|500\"}");
        // "300|x" does not parse, so the reply is an error.
        assertEquals("error", dart.call("syncTomatoConfig", "{\"isPlaySound\":0,\"isVibrate\":1,\"vibratePatten\":\"300|x\"}").kind);
        alarmFires(1);
        // The pattern is still the one from the first config, so the failed call changed nothing.
        // With isPlaySound 0, no player starts.
        assertEquals("[0, 300, 500]", Arrays.toString(shadowOf(vibrator()).getPattern()));
        assertFalse(plays(null));
    }

    @Test
    public void changeBackgroundMusicSwitchesTheTrackThatPlays() {
        dart.call("startCountDownTomato", tomato(0, 1500, 1, ""));
        dart.call("changeBackgroundMusic", "content://music/rain");
        assertFalse(plays("content://music/focus"));
        assertTrue(plays("content://music/rain"));
    }
}
