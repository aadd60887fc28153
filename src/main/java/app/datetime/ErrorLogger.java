/*
 * Writes an exception and its stack trace to the error log; logException ends in the same call as
 * log.
 */
package app.datetime;

import android.util.Log;

public class ErrorLogger {
    public static void log(Exception e) {
        Log.e("ErrorLogger", String.valueOf(e), e);
    }

    public static void logException(Exception e) {
        log(e);
    }
}
