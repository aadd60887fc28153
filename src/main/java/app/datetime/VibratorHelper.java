/*
 * Shares one helper instance but refreshes the static Vibrator on every getInstance call: from
 * Android 12 (S) it takes VibratorManager's default vibrator, and before that the vibrator
 * service. Callers must obtain the helper through getInstance so that vibrator is set before
 * vibrateWithPattern uses it. Playback failures are logged, not thrown.
 */
package app.datetime;

import android.content.Context;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.os.VibratorManager;
import android.util.Log;

public class VibratorHelper {
    public static VibratorHelper instance;

    public static Vibrator vibrator;

    public static VibratorHelper getInstance(Context context) {
        Log.i("MethodChnlOnAWait", "on andriod vibrateAfterTomatoFinish. vibrator: " + vibrator + ",helper:" + instance);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            VibratorManager vibratorManager = (VibratorManager) context.getSystemService(Context.VIBRATOR_MANAGER_SERVICE);
            vibrator = vibratorManager.getDefaultVibrator();
        } else {
            vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        }
        if (instance == null) {
            instance = new VibratorHelper();
        }
        return instance;
    }

    public void cancelVibration() {
        // The null check covers a cancel before any getInstance call has set the vibrator.
        if (vibrator != null)
            vibrator.cancel();
    }


    public void vibrateFinishPattern() {
        try {
            long[] vibrationPattern = {200, 200, 200};  // 振动模式：开始时间，振动时间，停止时间
            vibrateWithPattern(vibrationPattern);
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }
    }


    /**
     * Plays the pattern once (repeat index -1), with entries alternating wait and vibrate
     * milliseconds and starting with a wait. From S it goes through
     * VibrationEffect.createWaveform, and on earlier versions through the long[] overload.
     */
    public void vibrateWithPattern(long[] vibratePattern) {
        try {
            Log.i("MethodChnlOnAWait", "on andriod vibrateAfterTomatoFinish. vibratePattern" + vibratePattern.length);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                vibrator.vibrate(VibrationEffect.createWaveform(vibratePattern, -1));
                Log.i("MyTomatoFinish", "on andriod vibrateAfterTomatoFinish1" + vibratePattern.toString());
            } else {
                vibrator.vibrate(vibratePattern, -1);
                Log.i("MyTomatoFinish", "on andriod vibrateAfterTomatoFinish2" + vibratePattern.toString());
            }
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }
    }
}
