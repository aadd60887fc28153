/*
 * Reads action_type from its intent. When the value is "battery_optimization", it asks the system
 * to exempt this app from battery optimization. In every case it finishes straight away, so it
 * shows no screen of its own.
 */
package vip.timefriend.timefriend.activity

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import app.datetime.ErrorLogger

/**
 * Opens a system screen for the bridge, named by action_type, then finishes.
 */
class BridgeActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val actionType = intent.getStringExtra("action_type")
        Log.i("BridgeActivity", "action_type: $actionType")
        if (actionType == "battery_optimization") {
            try {
                val request = Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS)
                // The request screen takes its target app as a package: uri.
                request.data = Uri.parse("package:$packageName")
                startActivity(request)
            } catch (e: Exception) {
                // startActivity throws when no activity handles the action; the error is logged,
                // and the activity still finishes.
                ErrorLogger.log(e)
            }
        }
        finish()
    }
}
