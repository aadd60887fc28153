/*
 * Checks the rest or study reminder that Dart shows and delays through the channel. The reminder
 * shows under id 7006 on its own channel, with the given title and text, and its tap opens
 * MainActivity. A delay hides it and shows it again once remindLeftSec has passed on the main
 * looper; clearing, or starting a counter from the goal list, removes it.
 */
package vip.timefriend.timefriend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RestReminderTest {
    /**
     * The object is left unclosed so tests can append fields before adding the closing brace.
     */
    static final String REMINDER = "{\"title\":\"Rest\",\"content\":\"Stand up\"";

    @Test
    public void reminderShowsItsTextsOpensTheAppAndIsReportedShowing() throws Exception {
        DartSide dart = new DartSide();
        // Text that is not JSON shows nothing, and the app then reports the reminder as not
        // showing.
        dart.call("showNotiWhenInvestOrRestTimeOutFromFlutter", "not json");
        assertNull(dart.notification(7006));
        assertEquals(false, dart.call("isInvestOrRestTimeOutNotiShowing", "").value);

        assertEquals("success", dart.call("showNotiWhenInvestOrRestTimeOutFromFlutter", REMINDER + "}").kind);
        Notification reminder = dart.notification(7006);
        assertEquals("CHANNEL_REMIND_REST_FOR_HEALTH", reminder.getChannelId());
        assertEquals("Rest", reminder.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Stand up", reminder.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(true, dart.call("isInvestOrRestTimeOutNotiShowing", "").value);

        reminder.contentIntent.send();
        assertEquals(MainActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void delayHidesTheReminderAndShowsItAgainLater() {
        DartSide dart = new DartSide();
        // remindLeftSec is accepted both as a number and as a quoted string; each pass shows the
        // reminder again before delaying it.
        for (String seconds : new String[]{"60", "\"60\""}) {
            dart.call("showNotiWhenInvestOrRestTimeOutFromFlutter", REMINDER + "}");
            assertEquals("success", dart.call("onClickDelayFromRestOrStudyView", REMINDER + ",\"remindLeftSec\":" + seconds + "}").kind);
            assertNull(dart.notification(7006));
            // After 59 s the reminder is still hidden, and it comes back once the full 60 s have
            // passed.
            dart.advance(59_000);
            assertNull(dart.notification(7006));
            dart.advance(1_000);
            assertNotNull(dart.notification(7006));
        }
        // Without remindLeftSec the delay leaves the showing reminder in place.
        dart.call("onClickDelayFromRestOrStudyView", REMINDER + "}");
        assertNotNull(dart.notification(7006));
    }

    @Test
    public void clearRemovesTheReminderAndItsPendingReshow() {
        DartSide dart = new DartSide();
        // The delay comes first, so a reshow is already pending when clear is called.
        dart.call("onClickDelayFromRestOrStudyView", REMINDER + ",\"remindLeftSec\":60}");
        dart.call("showNotiWhenInvestOrRestTimeOutFromFlutter", REMINDER + "}");
        assertEquals("success", dart.call("clearAndroidRestReminderNotification", "").kind);
        assertNull(dart.notification(7006));
        // 61 s later nothing has reappeared, so clearing also dropped the pending reshow.
        dart.advance(61_000);
        assertNull(dart.notification(7006));
    }

    @Test
    public void startingACounterFromTheGoalListClearsTheReminder() {
        DartSide dart = new DartSide();
        dart.call("sendGoalListToNativeAfterChange", GoalNotificationsTest.config(6, ""));
        dart.call("showNotiWhenInvestOrRestTimeOutFromFlutter", REMINDER + "}");
        dart.tap(7001, R.id.iv_noti_show_label_pre_1);
        // The reminder is only removed once time passes after the tap, so it is checked at once
        // and again after 300 ms.
        assertNotNull(dart.notification(7006));
        dart.advance(300);
        assertNull(dart.notification(7006));
    }
}
