/*
 * Foreground service started when a tomato timer ends. It shows the submit-tomato notification for
 * the given timer type, then vibrates and plays the default notification sound when the
 * NotificationConfig flags are set. AlarmScheduler's receiver starts it through
 * showFinishNotification. cancel stops the service, removes the notification and stops the
 * vibration. The notification content comes from NotificationController.notificationInfo.
 */
package vip.timefriend.timefriend.service

import android.app.Service
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.os.Build
import android.os.IBinder
import android.util.Log
import app.datetime.ErrorLogger
import app.datetime.VibratorHelper
import app.notification.NotificationConfig
import app.notification.NotificationConfig.NotificationIds
import app.notification.NotificationController

/**
 * 番茄完成（或休息结束）的前台服务：显示提交通知，按配置振动和播放提示音
 */
class MyTomatoFinishFService : Service() {

    private val logTag = "TomatoFinishFService"

    companion object {
        @JvmStatic
        fun showFinishNotification(context: Context, timerType: Int) {
            Log.i("TomatoFinishFService", "showFinishNotification timerType: $timerType")
            val intent = Intent(context, MyTomatoFinishFService::class.java)
            intent.putExtra("timerType", timerType)
            // From API 26 the service must call startForeground soon after; onStartCommand does so
            // unless building the notification fails.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(intent)
            } else {
                context.startService(intent)
            }
        }

        @JvmStatic
        fun cancel(context: Context) {
            Log.i("TomatoFinishFService", "cancel")
            context.stopService(Intent(context, MyTomatoFinishFService::class.java))
            // Cancelling by id also clears the notification when the service was not running to
            // remove it in onDestroy.
            NotificationController.cancelById(context, NotificationIds.submitTomatoNotificationId)
            VibratorHelper.getInstance(context).cancelVibration()
        }
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A null intent or a missing extra both fall back to type 1, the same default the alarm
        // receiver uses.
        val timerType = intent?.getIntExtra("timerType", 1) ?: 1
        Log.i(logTag, "onStartCommand timerType: $timerType")
        val builder = NotificationController.buildSubmitTomatoNotification(this, NotificationController.notificationInfo, true, timerType)
        if (builder == null) {
            Log.e(logTag, "Failed to build notification")
            stopSelf()
            // With NOT_STICKY a killed service is not restarted, so the notification and alert are
            // not repeated by the system.
            return START_NOT_STICKY
        }
        startForeground(NotificationIds.submitTomatoNotificationId, builder.build())
        // Each flag is an int compared with 1; any other value leaves that effect off.
        if (NotificationConfig.isVibrate == 1) {
            VibratorHelper.getInstance(this).vibrateWithPattern(NotificationConfig.vibratePattern)
        }
        if (NotificationConfig.isPlaySound == 1) {
            try {
                // When getRingtone returns null nothing plays, and a playback error is logged
                // without undoing the notification.
                RingtoneManager.getRingtone(this, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))?.play()
            } catch (e: Exception) {
                ErrorLogger.log(e)
            }
        }
        return START_NOT_STICKY
    }

    override fun onDestroy() {
        Log.i(logTag, "onDestroy")
        stopForeground(true)
        super.onDestroy()
    }
}
