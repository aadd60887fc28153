/*
 * Two static helpers, logMessage and logInfo, each writing the message to Logcat at info level
 * under the same fixed tag.
 */
package app.notification;

import android.util.Log;

public class LogUtil {
    /**
     * 日志
     * @param msg
     */
    public static void logMessage(String msg) {
        Log.i("override----", msg);
    }

    /**
     * 日志
     * @param msg
     */
    public static void logInfo(String msg) {
        Log.i("override----", msg);
    }
}
