/*
 * Foreground service that shows the notification for the goal being timed; its companion also
 * handles the rest reminder. start puts the notification config JSON and the goal id into the
 * intent. onStartCommand parses them, finds that goal in goalList, and gets the start time and the
 * notification from NotificationController. It then moves to the foreground, or stops itself on
 * missing data or any error. The rest reminder is a separate notification shown by onClickDelay;
 * handleDelayClick clears it and shows it again after a delay, keeping the pending task in the
 * companion so a clear can cancel it.
 */
package vip.timefriend.timefriend.service

import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.util.Log
import app.datetime.ErrorLogger
import app.datetime.JsonHelper
import app.notification.AppResources.Drawables
import app.notification.NotificationConfig.ChannelIds
import app.notification.NotificationConfig.NotificationIds
import app.notification.NotificationController
import app.notification.NotificationHelper
import org.json.JSONArray
import org.json.JSONObject
import androidx.core.app.NotificationCompat
import vip.timefriend.timefriend.MainActivity

/**
 * 目标计时的前台服务：显示正在计时的目标；伴生对象还管理休息提醒通知
 */
class MyGoalCountingFService : Service() {

    private val logTag = "GoalCountingFService"

    companion object {
        /**
         * The handler is created on first use. Delayed reminders run on the main thread, and the
         * same handler both posts and removes them.
         */
        private val handler by lazy { Handler(Looper.getMainLooper()) }

        // 延迟后再次显示休息提醒的任务
        private var pendingReminder: Runnable? = null

        @JvmStatic
        fun start(context: Context, notiConfig: JSONObject, countingGoalId: Int) {
            Log.i("GoalCountingFService", "start countingGoalId: $countingGoalId")
            val intent = Intent(context, MyGoalCountingFService::class.java)
            intent.putExtra("jsonObj", notiConfig.toString())
            intent.putExtra("countingGoalId", countingGoalId)
            // From API 26 a service started this way must call startForeground soon after;
            // onStartCommand does so when the notification is built.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(intent)
            } else {
                context.startService(intent)
            }
        }

        @JvmStatic
        fun stop(context: Context) {
            context.stopService(Intent(context, MyGoalCountingFService::class.java))
        }

        @JvmStatic
        fun clearRestReminderNotification(context: Context) {
            // Removes a reminder still waiting in the handler, then cancels the one on screen, so
            // neither comes back.
            pendingReminder?.let { handler.removeCallbacks(it) }
            pendingReminder = null
            NotificationController.cancelById(context, NotificationIds.restReminderNotificationId)
        }

        /**
         * 立即显示休息提醒，标题和内容取自 data 的 title、content
         */
        @JvmStatic
        fun onClickDelay(context: Context, data: String) {
            // Throws when data is not a JSON object; the task in handleDelayClick catches that,
            // but direct callers receive the exception.
            val json = JSONObject(data)
            val title = JsonHelper.getString(json, "title", "")
            val content = JsonHelper.getString(json, "content", "")
            // From API 26 a notification posted to a channel that does not exist is not shown.
            NotificationHelper.createNotificationChannels(context)
            val intent = Intent(context, MainActivity::class.java).apply {
                // SINGLE_TOP reuses a MainActivity already on top through onNewIntent instead of
                // stacking another; NEW_TASK is needed because context may not be an activity.
                flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            val pendingIntent = PendingIntent.getActivity(context, NotificationIds.restReminderNotificationId, intent, NotificationController.getPendingIntentFlags())
            val notification = NotificationCompat.Builder(context, ChannelIds.channelRemindRestForHealth)
                .setSmallIcon(Drawables.smallIcon)
                .setContentTitle(title)
                .setContentText(content)
                .setTicker(content)
                .setAutoCancel(true)
                .build()
            // Tapping opens the app, and setAutoCancel then removes the reminder.
            notification.contentIntent = pendingIntent
            val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // This is the same id that clearRestReminderNotification cancels, so a new reminder
            // replaces the one already shown.
            notificationManager.notify(NotificationIds.restReminderNotificationId, notification)
        }

        /**
         * 清除休息提醒，remindLeftSec 秒后再次显示
         */
        @JvmStatic
        fun handleDelayClick(context: Context, data: String, remindLeftSec: Int) {
            // Clearing first keeps only the latest pending reminder. For example, taps with 300
            // and then 600 seconds show the reminder once, 600 seconds after the second tap.
            clearRestReminderNotification(context)
            val task = Runnable {
                // Cleared before showing, so a later clear does not try to remove a task that has
                // already run.
                pendingReminder = null
                try {
                    onClickDelay(context, data)
                } catch (e: Exception) {
                    ErrorLogger.log(e)
                }
            }
            pendingReminder = task
            // For example, remindLeftSec 300 posts the task 300000 ms later; multiplying by a Long
            // keeps large values from overflowing Int.
            handler.postDelayed(task, remindLeftSec * 1000L)
        }
    }

    override fun onBind(intent: Intent?): IBinder? {
        // The service is only started, never bound.
        return null
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Log.i(logTag, "onStartCommand startId: $startId")
        val jsonData = intent?.getStringExtra("jsonObj")
        // With no config the service stops at once and builds no notification.
        if (jsonData.isNullOrEmpty()) {
            Log.e(logTag, "Received null or empty JSON data")
            stopSelf()
            return START_STICKY
        }
        try {
            val notiConfig = JSONObject(jsonData)
            // intent is non-null here because jsonData came from it; a missing goal id reads as 0.
            val countingGoalId = intent.getIntExtra("countingGoalId", 0)
            // 在目标列表中查找正在计时的目标
            val goalList = JsonHelper.getJSONArray(notiConfig, "goalList", JSONArray())
            var countingGoal: JSONObject? = null
            // The first goal whose id matches wins; if none matches, countingGoal stays null and
            // is passed on as null.
            for (i in 0 until goalList.length()) {
                val goal = goalList.getJSONObject(i)
                if (JsonHelper.getInt(goal, "id", 0) == countingGoalId) {
                    countingGoal = goal
                    break
                }
            }
            val controller = NotificationController.getInstance(this)
            // The start time is looked up in the whole config, not in the matched goal.
            val startTime = controller.findCountingStartTime(notiConfig, countingGoalId)
            val builder = controller.buildCountingNotification(notiConfig, countingGoal, startTime)
            if (builder != null) {
                // countingNotificationId is fixed, so each new start replaces the shown counting
                // notification in place.
                startForeground(NotificationIds.countingNotificationId, builder.build())
            } else {
                Log.e(logTag, "Failed to build notification")
                stopSelf()
            }
        } catch (e: Exception) {
            ErrorLogger.log(e)
            // Any parse or build error also stops the service.
            stopSelf()
        }
        return START_STICKY
    }

    override fun onDestroy() {
        Log.i(logTag, "onDestroy")
        // true also removes the counting notification.
        stopForeground(true)
        super.onDestroy()
    }
}
