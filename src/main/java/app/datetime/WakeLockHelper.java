/*
 * Holds the app's single partial wake lock in a static field, created from the given context on
 * the first acquire. Because the lock is shared, any helper instance can release a lock that
 * another instance took. Both acquire and release lock on the class.
 */
package app.datetime;

import android.content.Context;
import android.os.PowerManager;

/**
 * Every call site makes a new helper, so all of them share one partial wake lock.
 */
public class WakeLockHelper {
    private static PowerManager.WakeLock wakeLock;
    private final Context context;

    public WakeLockHelper(Context context) {
        this.context = context;
    }

    public void acquire(long timeoutMs) {
        synchronized (WakeLockHelper.class) {
            if (wakeLock == null) {
                PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "timefriend:tomato");
                // Because the lock is not reference counted, one release() undoes any number of
                // acquire calls.
                wakeLock.setReferenceCounted(false);
            }
            wakeLock.acquire(timeoutMs);
        }
    }

    public void release() {
        synchronized (WakeLockHelper.class) {
            // Skips the release when nothing was acquired or when the timeout has already let the
            // lock go.
            if (wakeLock != null && wakeLock.isHeld()) {
                wakeLock.release();
            }
        }
    }
}
