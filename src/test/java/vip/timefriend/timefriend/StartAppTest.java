/*
 * Runs StartApp on a two-call file written to a temporary file and checks its printed replies. The
 * first call names the flutter_native_splash channel, while the second has no channel, so StartApp
 * sends it on DartSide.BRIDGE.
 */
package vip.timefriend.timefriend;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartAppTest {
    @Test
    public void startPrintsTheRepliesToACallsFile() throws Exception {
        Path calls = Files.createTempFile("calls", ".json");
        Files.writeString(calls, "[{\"channel\":\"flutter_native_splash\",\"method\":\"getPlatformVersion\"},"
                + "{\"method\":\"toastShortToAndroid\",\"arguments\":\"hi\"}]");
        System.setProperty("calls", calls.toString());
        // Standard output is captured for the run and restored in the finally block, so a failing
        // run cannot leave later tests printing into the buffer.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true, StandardCharsets.UTF_8));
        try {
            new StartApp().run();
        } finally {
            System.setOut(out);
        }
        String text = printed.toString(StandardCharsets.UTF_8);
        assertTrue(text, text.contains("> getPlatformVersion: success Android 15"));
        // The reply to the toast call carries back the text it was given.
        assertTrue(text, text.contains("> toastShortToAndroid: success hi"));
    }
}
