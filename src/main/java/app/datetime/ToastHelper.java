/*
 * Shows a text as a short or a long toast; Toast must be created on a thread with a Looper,
 * normally the main one.
 */
package app.datetime;

import android.content.Context;
import android.widget.Toast;

public class ToastHelper {
    public static void showShort(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void showLong(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }
}
