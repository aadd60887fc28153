/*
 * Hosts the Flutter UI. configureFlutterEngine registers the splash plugin and the bridge's
 * channel. Every intent that opens the activity, either at creation or when a running instance is
 * reused, has its open extras forwarded to Dart. A ringtone picked through the bridge's request
 * comes back in onActivityResult, and its uri is sent over the same channel as a string.
 */
package vip.timefriend.timefriend

import android.content.Intent
import android.media.RingtoneManager
import android.net.Uri
import android.os.Bundle
import app.datetime.FlutterNativeBridge
import io.flutter.embedding.android.FlutterActivity
import io.flutter.embedding.engine.FlutterEngine
import splash.FlutterNativeSplashPlugin

class MainActivity : FlutterActivity() {

    override fun configureFlutterEngine(flutterEngine: FlutterEngine) {
        flutterEngine.plugins.add(FlutterNativeSplashPlugin())
        FlutterNativeBridge.INSTANCE.registerChannel(flutterEngine, this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        handOpenExtras(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent makes later getIntent calls return this intent rather than the one that first
        // created the activity.
        setIntent(intent)
        handOpenExtras(intent)
    }

    /**
     * The notifications open this screen with one of these extras; Dart shows the matching view.
     */
    private fun handOpenExtras(intent: Intent?) {
        for (extra in arrayOf("TF_ADD_RECORD", "TF_OPEN_TOMATO_VIEW", "TF_OPEN_SUBMIT_TOMATO_VIEW")) {
            if (intent?.hasExtra(extra) == true) {
                // Each extra that is present is forwarded with its int value, or 0 if it is not an
                // int; when there is no channel yet, the ?. skips the call.
                FlutterNativeBridge.channel?.invokeMethod(extra, intent.getIntExtra(extra, 0))
            }
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful pick with the bridge's request code is handled; a cancelled picker or
        // a null uri sends nothing.
        if (requestCode == FlutterNativeBridge.RINGTONE_REQUEST_CODE && resultCode == RESULT_OK) {
            @Suppress("DEPRECATION")
            val uri = data?.getParcelableExtra<Uri>(RingtoneManager.EXTRA_RINGTONE_PICKED_URI)
            if (uri != null) {
                FlutterNativeBridge.channel?.invokeMethod("onRingtonePicked", uri.toString())
            }
        }
    }
}
