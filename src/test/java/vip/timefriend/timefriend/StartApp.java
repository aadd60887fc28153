package vip.timefriend.timefriend;

import android.service.notification.StatusBarNotification;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: runs MainActivity and plays Dart's side from a file of calls (system property
 * "calls"), each {"channel", "method", "arguments", "advanceMs"}. For each call it prints the
 * reply, the notifications then showing and the calls native sent toward Dart.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void run() throws Exception {
        String path = System.getProperty("calls");
        JSONArray calls = new JSONArray(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8));
        DartSide dart = new DartSide();
        int seen = 0;
        for (int i = 0; i < calls.length(); i++) {
            JSONObject call = calls.getJSONObject(i);
            Object arguments = call.opt("arguments");
            if (arguments instanceof JSONObject || arguments instanceof JSONArray) {
                // Dart sends an object as its JSON text
                arguments = arguments.toString();
            } else if (arguments == JSONObject.NULL) {
                arguments = null;
            }
            String method = call.getString("method");
            DartSide.Reply reply = dart.call(call.optString("channel", DartSide.BRIDGE), method, arguments);
            long advanceMs = call.optLong("advanceMs", 0);
            if (advanceMs > 0) {
                dart.advance(advanceMs);
            }
            System.out.println("> " + method + ": " + reply);
            for (StatusBarNotification shown : dart.notifications()) {
                System.out.println("  notification " + shown.getId() + " [" + shown.getNotification().getChannelId() + "] "
                        + DartSide.title(dart.context, shown.getNotification()));
            }
            List<String> sent = dart.sentToDart();
            for (; seen < sent.size(); seen++) {
                System.out.println("  to Dart: " + sent.get(seen));
            }
        }
    }
}
