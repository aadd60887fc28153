/*
 * Clears the rest reminder notification, then plays a short non-repeating vibration, either at
 * once or 300 ms later; a failure in either step is logged without stopping the other.
 */
package app.datetime;

import android.content.Context;
import android.os.Handler;
import android.os.Vibrator;

import vip.timefriend.timefriend.service.MyGoalCountingFService;

public class VibrationHelper {
    public Context context;
    public VibrationHelper(Context context) {
        this.context = context;
    }

    public void vibrateDelayed() {
        // new Handler() uses the calling thread's Looper, so this must run on a thread that has
        // one, such as the main thread.
        new Handler().postDelayed(() -> vibrateOnceFromTask(this), 300);
    }

    public static void vibrateOnceFromTask(VibrationHelper helper) {
        helper.vibrateOnce();
    }

    public final void vibrateOnce() {
        try {
            MyGoalCountingFService.clearRestReminderNotification(context);
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }
        try {
            Vibrator v = (Vibrator) (context.getSystemService(Context.VIBRATOR_SERVICE));
            long[] pattern = {100, 50, 100};
            v.vibrate(pattern, -1);
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }
    }
}
