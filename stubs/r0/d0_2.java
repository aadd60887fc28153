// Stand-in for the support library's notification compat builder that the code calls under these
// short names (not served by any registry here): a thin layer over android.app.Notification.Builder
// in which every setter returns the builder itself.
package r0;

import android.app.Notification;
import android.content.Context;
import android.os.Build;
import android.widget.RemoteViews;

public final class d0_2 {
    public static class n_2 {
        private final Notification.Builder builder;

        public n_2(Context context, String channelId) {
            builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                    ? new Notification.Builder(context, channelId)
                    : new Notification.Builder(context);
        }

        /** Small icon. */
        public n_2 t0(int icon) {
            builder.setSmallIcon(icon);
            return this;
        }

        /** Custom content view. */
        public n_2 K(RemoteViews views) {
            builder.setCustomContentView(views);
            return this;
        }

        /** Custom big content view. */
        public n_2 P(RemoteViews views) {
            builder.setCustomBigContentView(views);
            return this;
        }

        /** Custom heads-up view. */
        public n_2 Q(RemoteViews views) {
            builder.setCustomHeadsUpContentView(views);
            return this;
        }

        /** Auto-cancel. */
        public n_2 C(boolean autoCancel) {
            builder.setAutoCancel(autoCancel);
            return this;
        }

        /** Ongoing. */
        public n_2 i0(boolean ongoing) {
            builder.setOngoing(ongoing);
            return this;
        }

        /** Only alert once. */
        public n_2 E0(boolean onlyAlertOnce) {
            builder.setOnlyAlertOnce(onlyAlertOnce);
            return this;
        }

        /** Content title. */
        public n_2 O(CharSequence title) {
            builder.setContentTitle(title);
            return this;
        }

        /** Content text. */
        public n_2 N(CharSequence text) {
            builder.setContentText(text);
            return this;
        }

        /** Ticker. */
        public n_2 L(CharSequence ticker) {
            builder.setTicker(ticker);
            return this;
        }

        /** Builds the notification. */
        public Notification h() {
            return builder.build();
        }
    }
}
