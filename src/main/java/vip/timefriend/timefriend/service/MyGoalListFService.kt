/*
 * Shows a persistent foreground notification whose custom layout lists goal shortcut buttons under
 * a row of header buttons, all built from a JSON string. openGoalList stops any instance held in
 * runningService, then starts the service with the string as the "jsonObj" extra. onStartCommand
 * records the instance, parses the string into goalListJson and passes the built notification to
 * startForeground. buildGoalListBuilder first binds the header actions, then fillGoalItems fills
 * one label slot per goal and hides the slots it does not use. onCreate registers with
 * BroadcastManager and onDestroy unregisters, so each instance is registered exactly once for its
 * lifetime.
 */
package vip.timefriend.timefriend.service

import android.app.Notification
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.IBinder
import android.util.Log
import android.view.View
import android.widget.RemoteViews
import kotlin.jvm.JvmStatic
import app.notification.NotificationConfig
import app.notification.IconResources
import app.notification.NotificationController
import app.notification.ResourceIds
import org.json.JSONArray
import org.json.JSONObject
import androidx.core.app.NotificationCompat
import app.datetime.ErrorLogger
import app.datetime.JsonHelper
import vip.timefriend.timefriend.MainActivity

class MyGoalListFService : Service() {
    private val TAG = "GoalListFService"
    /**
     * Set by onStartCommand just before buildNotification reads it, and null until the first
     * payload has been parsed.
     */
    private var goalListJson: JSONObject? = null

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    companion object GoalListController {

        /**
         * Passed to startForeground, so the notification it posts goes away when onDestroy calls
         * stopForeground(true).
         */
        const val NOTIFICATION_ID = 7001
        const val CHANNEL_ID: String = "TF_CHANNEL_GOAL_LIST"

        // 当前运行中的服务实例
        var runningService: Service? = null

        @JvmStatic
        fun closeGoalList(context: Context) {
            closeNotification(context)
        }

        @JvmStatic
        fun openGoalList(context: Context, jsonObj: String) {
            openNotification(context, jsonObj)
        }

        private fun closeNotification(context: Context) {
            Log.i("GoalListFService", "Closing goal list notification")
            // Stops the running instance; the system then runs onDestroy, which unregisters the
            // receiver, drops foreground state with its notification and clears runningService.
            // It is a no-op when no instance has started.
            runningService?.stopSelf()
        }

        private fun openNotification(context: Context, jsonObj: String) {
            Log.i("GoalListFService", "Opening goal list notification with data: $jsonObj")

            // 如果服务已经在运行，先关闭它
            if (runningService != null) {
                Log.i("GoalListFService", "Destroying existing service before starting new one")
                // Stop it first, so the receiver registration and foreground notification are
                // released before the new payload arrives, and a new instance registers again.
                runningService?.stopSelf()
            }

            // The extra key must match the getStringExtra("jsonObj") call in onStartCommand, or
            // every start is rejected as empty data.
            val intent = Intent(context, MyGoalListFService::class.java).apply {
                putExtra("jsonObj", jsonObj)
            }

            // From Android O on, a service started with startForegroundService must call
            // startForeground soon after it starts. onStartCommand does so only when a
            // notification was built, and otherwise calls stopSelf.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Log.i("GoalListFService", "Starting foreground service (Android O+)")
                context.startForegroundService(intent)
            } else {
                Log.i("GoalListFService", "Starting regular service (Pre-Android O)")
                context.startService(intent)
            }
        }
    }

    /**
     * 构建通知
     */
    private fun buildNotification(): Notification? {
        Log.i(TAG, "Building notification")
        try {
            // Any failure turns into null, and onStartCommand then stops the service instead of
            // going to the foreground.
            val builder = buildGoalListBuilder(baseContext, goalListJson, true)
            return builder?.build()
        } catch (e: Exception) {
            Log.e(TAG, "Error building notification: ${e.message}")
            e.printStackTrace()
            return null
        }
    }

    /**
     * Returns an unbuilt builder, or null if binding throws. The same RemoteViews serves as the
     * collapsed, heads-up and expanded view, so all three show the same buttons.
     */
    fun buildGoalListBuilder(context: Context, jsonObj: JSONObject?, isRebuild: Boolean): NotificationCompat.Builder? {
        val remoteView = RemoteViews(context.packageName, ResourceIds.LayoutIds.goalListNotification)

        try {
            bindHeaderActions(context, remoteView)

            // showNotiCount caps how many goal slots are filled. It defaults to 6 when the key is
            // missing.
            val notiCount = JsonHelper.getInt(jsonObj, "showNotiCount", 6)
            val goalListJsonArr = JsonHelper.getJSONArray(jsonObj, "goalList", JSONArray())
            Log.i("MyNotification", "Processing goal list with ${goalListJsonArr.length()} items")
            fillGoalItems(context, remoteView, goalListJsonArr!!, notiCount)

            return NotificationCompat.Builder(context, GoalListController.CHANNEL_ID)
                .setSmallIcon(ResourceIds.DimenIds.notificationSmallIcon)
                .setCustomContentView(remoteView)
                .setCustomHeadsUpContentView(remoteView)
                .setCustomBigContentView(remoteView)
                .setOngoing(true)
                .setAutoCancel(false)
        } catch (e: Exception) {
            Log.e("MyNotification", "Error creating goal list notification: ${e.message}")
            e.printStackTrace()
            return null
        }
    }

    /**
     * Hides slots startPosition through 8, looking up each view id by name at run time. A
     * startPosition of 9 or more hides nothing.
     */
    private fun hideUnusedLabels(remoteView: RemoteViews, startPosition: Int) {
        for (i in startPosition until 9) {
            remoteView.setViewVisibility(
                resources.getIdentifier("rl_noti_show_label_bg_$i", "id", packageName),
                View.GONE
            )
        }
    }

    private fun fillGoalItems(context: Context, remoteView: RemoteViews, goalListJsonArr: JSONArray, notiNumber: Int) {
        // An empty list returns before any hiding, so every slot keeps the visibility the layout
        // gives it.
        if (goalListJsonArr.length() <= 0) {
            return
        }

        // With five or more goals the open-app area bound in bindHeaderActions is hidden, which
        // also removes its tap target.
        if (goalListJsonArr.length() > 4) {
            remoteView.setViewVisibility(ResourceIds.DrawableIds.openAppArea, View.GONE)
        }

        var index = 0
        while (index < goalListJsonArr.length()) {
            // Slot numbers are 1-based, so array index 0 fills slot 1.
            val labelIndex = index + 1
            try {
                val goal = goalListJsonArr.getJSONObject(index)
                val id = JsonHelper.getString(goal, "id", "")
                JsonHelper.getInt(goal, "type", 11)
                val image = JsonHelper.getString(goal, "image", "")
                val color = JsonHelper.getString(goal, "color", "")
                val startIntent = Intent("TF_START_COUNTER").apply {
                    putExtra("id", id)
                    putExtra("isToast", true)
                    setPackage(context.packageName)
                }
                // The request code is id + 255, so goals with different ids get separate
                // PendingIntents. Two intents that differ only in extras would otherwise share
                // one. For example, id "12" gives code 267. A non-numeric id throws
                // NumberFormatException, which the catch below handles.
                val startPI = PendingIntent.getBroadcast(
                    context,
                    Integer.parseInt(id!!) + 255,
                    startIntent,
                    NotificationConfig.getBroadcastFlags()
                )
                // Only slots 1 to 8 exist. A ninth or later goal is not bound to any view.
                when (labelIndex) {
                    1 -> bindLabelItem(remoteView, 1, startPI!!, image!!, color!!)
                    2 -> bindLabelItem(remoteView, 2, startPI!!, image!!, color!!)
                    3 -> bindLabelItem(remoteView, 3, startPI!!, image!!, color!!)
                    4 -> bindLabelItem(remoteView, 4, startPI!!, image!!, color!!)
                    5 -> bindLabelItem(remoteView, 5, startPI!!, image!!, color!!)
                    6 -> bindLabelItem(remoteView, 6, startPI!!, image!!, color!!)
                    7 -> bindLabelItem(remoteView, 7, startPI!!, image!!, color!!)
                    8 -> bindLabelItem(remoteView, 8, startPI!!, image!!, color!!)
                }
                // Stops at the showNotiCount limit or at the last goal, then hides the remaining
                // slots. For example, with 3 goals and a limit of 6, index 2 is slot 3 and the
                // last goal, so slots 4 to 8 are hidden. With 10 goals and a limit of 6, index 5
                // is slot 6, so only slots 7 and 8 are hidden.
                if (labelIndex >= notiNumber || index == goalListJsonArr.length() - 1) {
                    hideUnusedLabels(remoteView, index + 2)
                    return
                }
            } catch (e: Exception) {
                // A goal that fails is logged and skipped, and the loop moves on to the next
                // index.
                Log.e("MyNotification", "Error processing goal at position $labelIndex: ${e.message}")
                e.printStackTrace()
            }
            index = labelIndex
        }
    }

    /**
     * Binds the tap targets in the header. The fixed request codes 194 and 203 keep the two
     * activity PendingIntents apart, since both target MainActivity and differ only by the
     * TF_ADD_RECORD extra.
     */
    private fun bindHeaderActions(context: Context, remoteView: RemoteViews) {
        val mainIntent = Intent(context, MainActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
            // FLAG_ACTIVITY_NEW_TASK is required to start an activity from a non-activity context
            // such as this service.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        val mainPendingIntent = PendingIntent.getActivity(
            context,
            194,
            mainIntent,
            NotificationController.getPendingIntentFlags()
        )
        remoteView.setOnClickPendingIntent(ResourceIds.DrawableIds.openAppArea, mainPendingIntent)

        val addRecordIntent = Intent(context, MainActivity::class.java).apply {
            putExtra("TF_ADD_RECORD", 1)
            flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        val addPendingIntent =
            PendingIntent.getActivity(context, 203, addRecordIntent, NotificationController.getPendingIntentFlags())

        remoteView.setOnClickPendingIntent(ResourceIds.DrawableIds.addRecordButton, addPendingIntent)
        remoteView.setViewVisibility(ResourceIds.DrawableIds.addRecordLayout, View.VISIBLE)
        // A missing "bg_blue1" entry falls back to resource id 0.
        remoteView.setImageViewResource(ResourceIds.DrawableIds.addRecordButton, IconResources.backgroundMap["bg_blue1"] ?: 0)

        // The tomato start button is only shown on Android N and above. On older versions its
        // whole layout is hidden.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val startIntent = Intent("TF_ACTION_TOMOTO_START").apply {
                setPackage(context.packageName)
            }

            val startPendingIntent = PendingIntent.getBroadcast(
                context,
                NotificationConfig.AlarmCodes.tomatoStartRequestCode,
                startIntent,
                NotificationConfig.getBroadcastFlags()
            )

            remoteView.setOnClickPendingIntent(ResourceIds.DrawableIds.tomatoStartButton, startPendingIntent)
            remoteView.setImageViewResource(ResourceIds.DrawableIds.tomatoStartIcon, ResourceIds.DimenIds.tomatoIcon)
            remoteView.setViewVisibility(ResourceIds.DrawableIds.tomatoStartLayout, View.VISIBLE)
            remoteView.setImageViewResource(ResourceIds.DrawableIds.tomatoStartButton, IconResources.backgroundMap["bg_blue1"] ?: 0)
        } else {
            remoteView.setViewVisibility(ResourceIds.DrawableIds.tomatoStartLayout, View.GONE)
        }
    }

    /**
     * Builds the three view ids from the slot number. For example, position 3 resolves
     * rl_noti_show_label_bg_3, iv_noti_show_label_pre_3 and iv_noti_show_label_3. The "pre" view
     * takes the click and the colour background, and the other image view shows the goal icon.
     */
    private fun bindLabelItem(
        remoteView: RemoteViews,
        position: Int,
        pendingIntent: PendingIntent,
        image: String,
        color: String
    ) {
        val backgroundId = resources.getIdentifier("rl_noti_show_label_bg_$position", "id", packageName)
        val buttonId = resources.getIdentifier("iv_noti_show_label_pre_$position", "id", packageName)
        val iconId = resources.getIdentifier("iv_noti_show_label_$position", "id", packageName)

        remoteView.setOnClickPendingIntent(buttonId, pendingIntent)
        remoteView.setImageViewResource(iconId, IconResources.iconByName(image))
        remoteView.setViewVisibility(backgroundId, View.VISIBLE)
        // A colour with no entry in backgroundMap falls back to resource id 0.
        remoteView.setImageViewResource(buttonId, IconResources.backgroundMap[color] ?: 0)
    }

    override fun onCreate() {
        super.onCreate()
        Log.i(TAG, "Service onCreate")
        
        // 通过BroadcastManager注册广播接收器
        try {
            BroadcastManager.getInstance().registerReceiver(this)
            Log.d(TAG, "已通过BroadcastManager注册广播接收器")
        } catch (e: Exception) {
            Log.e(TAG, "通过BroadcastManager注册广播接收器失败", e)
            ErrorLogger.log(e)
        }
    }

    /**
     * Undoes onCreate's registration, removes the foreground notification, and clears
     * runningService so the next openGoalList sees no running instance.
     */
    override fun onDestroy() {
        Log.i(TAG, "Service onDestroy")
        
        // 通过BroadcastManager注销广播接收器
        try {
            BroadcastManager.getInstance().unregisterReceiver(this)
            Log.d(TAG, "已通过BroadcastManager注册广播接收器")
        } catch (e: Exception) {
            Log.e(TAG, "通过BroadcastManager注册广播接收器失败", e)
            ErrorLogger.log(e)
        }
        
        stopForeground(true)
        // 清除静态引用
        GoalListController.runningService = null
        super.onDestroy()
    }

    /**
     * runningService is set before the input checks, so closeGoalList can still reach an instance
     * that is about to reject its intent, until onDestroy clears the reference.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Log.i(TAG, "Service onStartCommand - Start ID: $startId")
        // 设置静态引用为当前服务实例
        GoalListController.runningService = this

        if (intent == null) {
            Log.e(TAG, "Received null intent")
            stopSelf()
            // Every path returns START_STICKY. A sticky restart by the system delivers a null
            // intent, which lands here and stops the service again.
            return Service.START_STICKY
        }

        val jsonData = intent.getStringExtra("jsonObj")
        if (jsonData.isNullOrEmpty()) {
            Log.e(TAG, "Received null or empty JSON data")
            stopSelf()
            return Service.START_STICKY
        }

        try {
            Log.i(TAG, "Processing JSON data for notification")
            // Malformed JSON throws here, and the catch below logs it and stops the service.
            goalListJson = JSONObject(jsonData)
            val notification = buildNotification()

            if (notification != null) {
                Log.i(TAG, "Starting foreground service with notification")
                startForeground(GoalListController.NOTIFICATION_ID, notification)
            } else {
                Log.e(TAG, "Failed to build notification")
                stopSelf()
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error processing JSON data: ${e.message}")
            e.printStackTrace()
            stopSelf()
        }

        return Service.START_STICKY
    }
}
