package compat;

import android.app.NotificationChannel;

import androidx.annotation.RequiresApi;

@RequiresApi(26)
public class NotificationChannelFactory {
    public static NotificationChannel create(String id, CharSequence name, int importance) {
        return new NotificationChannel(id, name, importance);
    }
}
