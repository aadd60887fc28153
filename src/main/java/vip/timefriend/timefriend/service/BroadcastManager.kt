/*
 * Lets any number of Contexts each register their own receiver for one fixed set of counter,
 * widget and tomato actions, all backed by a single process-wide instance. Every receiver built by
 * createReceiver passes through one shared debounce check under lock before onBroadcast dispatches
 * by action string. The handlers check the goal's type in NotificationController.notificationInfo,
 * then call CounterManager and cancel notifications or floating windows. Because the last action
 * key and timestamp are shared, a broadcast delivered to several registered receivers within 200
 * ms is handled by only the first one. unregisterReceiver and unregisterAll undo registerReceiver
 * and drop the map entry.
 */
package vip.timefriend.timefriend.service

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.util.Log
import app.datetime.CounterManager
import app.datetime.ErrorLogger
import app.datetime.JsonHelper
import app.datetime.ToastHelper
import app.datetime.VibrationHelper
import app.notification.NotificationConfig.NotificationIds
import app.notification.NotificationController
import org.json.JSONArray
import org.json.JSONObject
import java.util.concurrent.ConcurrentHashMap

/**
 * 广播管理器
 * 负责处理所有广播相关的逻辑，支持多个Context注册并独立接收广播
 */
@Suppress("MemberVisibilityCanBePrivate")
class BroadcastManager private constructor() {

    private val logTag = "TFBroadcastManager"

    // 存储所有注册的广播接收器
    private val receivers = ConcurrentHashMap<Context, BroadcastReceiver>()

    // 防抖相关变量
    private var lastBroadcastTime = 0L
    /**
     * Read and written only inside synchronized(lock) in the receiver, together with
     * lastBroadcastTime.
     */
    private var lastActionKey = ""
    /**
     * Example: an identical intent arriving 150 ms after the previous one is dropped; one arriving
     * 250 ms later is handled.
     */
    private val debounceInterval = 200L // 200毫秒防抖间隔
    private val lock = Object()   // 同步锁

    // 单例实例
    companion object {
        // 按钮操作类型：0-不操作，1-开始，3-结束
        const val TYPE_NONE = 0
        const val TYPE_START = 1
        // handleStartOrStopCounter compares the button-type extras against these; any other
        // positive value, such as 2, matches neither branch and does nothing.
        const val TYPE_STOP = 3

        // Volatile makes the write done inside synchronized visible to the unlocked first read in
        // getInstance.
        @Volatile
        private var instance: BroadcastManager? = null

        fun getInstance(): BroadcastManager {
            // Double-checked locking on the companion object, so concurrent first calls still
            // create a single instance.
            return instance ?: synchronized(this) {
                instance ?: BroadcastManager().also { instance = it }
            }
        }
    }

    /**
     * A fresh filter is built for each registration and lists nine actions; onBroadcast has a
     * branch for each, four of which are only logged.
     */
    private fun createIntentFilter(): IntentFilter {
        // 添加动作过滤
        val intentFilter = IntentFilter().apply {
            addAction("TF_START_COUNTER")
            addAction("TF_STOP_COUNTER")

            addAction("TF_WIDGET_UPDATE_BAR_UI")
            addAction("TF_START_OR_STOP_COUNTER")
            addAction("TF_INTENT_ACTION_NOTI_ADD_SLEEP_TIME_FOR_ADD")
            addAction("TF_INTENT_ACTION_NOTI_ADD_SLEEP_TIME_FOR_EDIT")

            addAction("TF_INTENT_ACTION_SHOW_TOAST")

            //番茄钟
            addAction("TF_ACTION_TOMOTO_START")
            addAction("TF_ACTION_TOMOTO_STOP")
        }
        return intentFilter
    }

    fun handleWidgetUpdate(context: Context) {
        Log.i(logTag, "收到广播！INTENT_ACTION_WIDGET_UPDATE_BAR_UI")
        CounterManager.refreshWidget()
        ToastHelper.showShort(context, "更新成功（Update successful)")
    }

    /**
     * Runs while the receiver holds lock, so at most one handler runs at a time across all
     * registered receivers.
     */
    private fun onBroadcast(
        context: Context,
        intent: Intent,
        action: String
    ) {
        when (action) {
            "TF_INTENT_ACTION_SHOW_TOAST",
            "TF_INTENT_ACTION_NOTI_ADD_SLEEP_TIME_FOR_ADD",
            "TF_INTENT_ACTION_NOTI_ADD_SLEEP_TIME_FOR_EDIT",
            "TF_ACTION_TOMOTO_STOP" -> {
                Log.i(logTag, "收到广播: $action，但尚未实现具体处理逻辑")
            }
            "TF_START_COUNTER" -> handleStartCounter(context, intent.getStringExtra("id"))
            "TF_STOP_COUNTER" ->
                handleStopCounter(context, intent.getStringExtra("id"), intent.getBooleanExtra("isNormal",true))

            "TF_START_OR_STOP_COUNTER" -> handleStartOrStopCounter(context, intent)

            "TF_ACTION_TOMOTO_START" -> handleTomatoStart(context)

            "TF_WIDGET_UPDATE_BAR_UI" -> handleWidgetUpdate(context)

            else -> {}
        }
    }

    /**
     * Checks int extras in priority order: a positive refreshGoalItem only refreshes that item;
     * otherwise myGoalId must be positive, and then the right button type takes precedence over
     * the left.
     */
    private fun handleStartOrStopCounter(context: Context, intent: Intent) {
        try { //仅更新
        // A positive value short-circuits everything else, even when myGoalId and the button types
        // are also present.
        val refreshGoalItem= intent.getIntExtra("refreshGoalItem",0)
            if(refreshGoalItem>0){
                CounterManager.refreshGoalItem(refreshGoalItem.toString())
                return
            }

            //onClickRightBtnType/onClickLeftBtnType:0-不操作，1-开始，3-结束
            val id = intent.getIntExtra("myGoalId", 0)
            // A missing extra yields the default 0 and is rejected here.
            if (id <= 0) {
                Log.i(logTag, "START_OR_STOP_COUNTER收到广播！Error! id: $id")
                return
            }
            val onClickRightBtnType = intent.getIntExtra("onClickRightBtnType", 0)
            val onClickLeftBtnType = intent.getIntExtra("onClickLeftBtnType", 0)
            Log.i(logTag, "START_OR_STOP_COUNTER收到广播！id: $id, onClickRightBtnType: $onClickRightBtnType, onClickLeftBtnType: $onClickLeftBtnType")
            // Left is examined only when the right type is 0 or negative. Example: myGoalId=5,
            // right=0, left=3 calls stopLeftCounter(context, "5").
            if(onClickRightBtnType>0){
                when(onClickRightBtnType){
                    TYPE_START->startRightCounter(context, id.toString())
                    TYPE_STOP->stopRightCounter(context, id.toString())
                }
            } else if(onClickLeftBtnType>0){
                when(onClickLeftBtnType){
                    TYPE_START->startLeftCounter(context, id.toString())
                    TYPE_STOP->stopLeftCounter(context, id.toString())
                }
            }
        } catch (e: Exception) {
            // Failures are both logged and reported to ErrorLogger; nothing is rethrown to the
            // receiver.
            Log.e(logTag, "处理START_OR_STOP_COUNTER广播失败", e)
            ErrorLogger.logException(e)
        }
    }

    /**
     * 在goalList中查找id为curId的目标类型：未找到返回-1，缺少type时返回-2，10表示不参与计时
     * @param jsonObj jsonData
     */
    fun findGoalType(curId: String?, jsonObj: JSONObject): Int {
        // Stays -1 when goalList is empty or absent, when no id matches, or when an exception
        // occurs before a match.
        var res=-1
        try {
            //目标
            val cur = JsonHelper.getJSONArray(jsonObj, "goalList", JSONArray())
            Log.i("override MyNoti", "通知栏--目标列表initNoti2 cur.getCount()：${cur.length()}")

            if (cur.length() > 0) {
                for (i in 0  until cur.length()) {
                    // A non-object element throws, and the catch below returns whatever res holds
                    // at that point.
                    val item = cur[i] as JSONObject
                    // Ids are compared as strings and the first matching item wins; later
                    // duplicates are ignored.
                    if (JsonHelper.getString(item, "id", "") == curId) {
                        res = JsonHelper.getInt(item, "type", -2)
                        break
                    }
                }
            }
        } catch (e: Exception) {
            ErrorLogger.logException(e)
        }
        return res
    }

    /**
     * Applies the same goal-type gate as startRightCounter, then also cancels the goal-list
     * notification and closes MyGoalListFService.
     */
    private fun handleStartCounter(context: Context, id: String?) {
        try {
            Log.i(logTag, "START收到广播！id: ${id}")
            val lastTimeNotiJson=NotificationController.notificationInfo
            // Looks up the id in the goalList held by NotificationController.notificationInfo.
            val goalType=findGoalType(id,lastTimeNotiJson)
            //   不参与计时
            if (goalType==10) {
                NotificationController.showMessageNotification(context, "此项不参与计时，请您新建目标后再对目标计时", "This item does not count towards the timing. Please create a new goal and start the timer for it.")
                ToastHelper.showLong(context, "此项不参与计时，请您新建目标后再对目标计时。(This item does not count towards the timing. Please create a new goal and start the timer for it.)")
                return
            }
            CounterManager.startCounter(id)
            // Here this only triggers a delayed vibration as feedback.
            refreshNotification(context)

            //关闭通知
            NotificationController.cancelById(context, NotificationIds.goalListNotificationId)
            MyGoalListFService.closeGoalList(context)

        } catch (e: Exception) {
            ErrorLogger.logException(e)
        }
    }

    /**
     * Has no goal-type check and no try/catch, so exceptions reach the receiver's catch.
     */
    private fun handleTomatoStart(context: Context) {
        Log.i(logTag, "ACTION_TOMOTO_START收到广播！")
        NotificationController.cancelById(context, NotificationIds.goalListNotificationId)
        // timing with tomato
        CounterManager.startTomatoCounter()
        refreshNotification(context)
    }

    /**
     * isNormal is only logged. Without a try block, a throw from CounterManager.stopCounter skips
     * the notification cancel and the floating-window stop.
     */
    private fun handleStopCounter(context: Context, id: String?, isNormal:Boolean=true) {
        CounterManager.stopCounter(id)
        Log.i(logTag, "STOP收到广播！id: ${id}, isNormal: ${isNormal}")
        NotificationController.cancelById(context, NotificationIds.notificationIdBase)
        //关闭计时悬浮窗
        MyGoalCountingFService.stop(context)
    }

    /**
     * The body only creates a VibrationHelper and calls vibrateDelayed; failures are reported, not
     * thrown.
     */
    fun refreshNotification(context: Context) {
        try {
            val vibratorHelper = VibrationHelper(context)
            vibratorHelper.vibrateDelayed()
        } catch (e: Exception) {
            ErrorLogger.logException(e)
        }
    }

    /**
     * Same as handleStartCounter but leaves the goal-list notification and window open; reached
     * from handleStartOrStopCounter and from MyBackgroundService's delegates.
     */
    fun startRightCounter(context: Context, id: String?) {
            try {
                Log.i(logTag, "START收到广播！id: $id")
                val lastTimeNotiJson=NotificationController.notificationInfo
                val goalType=findGoalType(id,lastTimeNotiJson)
                //   不参与计时
                if (goalType==10) {
                    NotificationController.showMessageNotification(context, "此项不参与计时，请您新建目标后再对目标计时",
                        "This item does not count towards the timing. Please create a new goal and start the timer for it.")
                    ToastHelper.showLong(context, "此项不参与计时，请您新建目标后再对目标计时。(This item does not count towards the timing. Please create a new goal and start the timer for it.)")
                    return
                }
                CounterManager.startCounter(id)
                refreshNotification(context)
            } catch (e: Exception) {
                ErrorLogger.logException(e)
            }
    }

    /**
     * Same type-10 gate as the right side, but starts through CounterManager.startLeftCounter.
     */
    fun startLeftCounter(context: Context, id: String?) {
        try {
            Log.i(logTag, "startLeftCounterLogicInService！id: $id")

            val lastTimeNotiJson=NotificationController.notificationInfo
            val goalType=findGoalType(id,lastTimeNotiJson)
            //   不参与计时
            if (goalType==10) {
                NotificationController.showMessageNotification(context, "此项不参与计时，请您新建目标后再对目标计时", "This item does not count towards the timing. Please create a new goal and start the timer for it.")
                ToastHelper.showLong(context, "此项不参与计时，请您新建目标后再对目标计时。(This item does not count towards the timing. Please create a new goal and start the timer for it.)")
                return
            }
            CounterManager.startLeftCounter(id)
            refreshNotification(context)

        } catch (e: Exception) {
            ErrorLogger.logException(e)
        }
    }

    /**
     * The notification is cancelled before the counter stops, and there is no try block, so
     * exceptions propagate to the caller.
     */
    fun stopRightCounter(context: Context, id: String?) {
        Log.i(logTag, "STOP收到广播！id: ${id}")
        NotificationController.cancelById(context, NotificationIds.notificationIdBase)
        CounterManager.stopCounter(id)
    }

    /**
     * Unlike the right side, no notification is cancelled here.
     */
    fun stopLeftCounter(context: Context, id: String?) {
        Log.i(logTag, "stopLeftCounterLogicInService！id: $id")
        CounterManager.stopLeftCounter(id)
    }

    /**
     * 注册广播接收器
     * @param context 上下文
     */
    fun registerReceiver(context: Context) {
        // A second call with the same Context returns early, so that Context never gets two
        // receivers delivering the same broadcast.
        try {
            // 检查是否已经注册过
            if (receivers.containsKey(context)) {
                Log.i(logTag, "该Context已注册广播接收器，跳过: ${context.hashCode()}")
                return
            }
            
            val receiver = createReceiver()
            val intentFilter = createIntentFilter()

            // 注册接收器时指定不导出
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // RECEIVER_NOT_EXPORTED, available from API 33, limits delivery to broadcasts sent
                // by this app.
                context.registerReceiver(
                    receiver,
                    intentFilter,
                 Context.RECEIVER_NOT_EXPORTED
                )
            } else {
                // Before Android 13 a signature permission keeps other apps' broadcasts out
                context.registerReceiver(
                    receiver,
                    intentFilter,
                    "${context.packageName}.DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION",
                    null
                )
            }

            // 存储接收器引用
            receivers[context] = receiver
            
            // The map entry is stored only after platform registration succeeded, so a failed
            // attempt leaves no entry and a later call can retry.
            Log.i(logTag, "广播接收器注册成功: ${context.hashCode()}, 当前注册数: ${receivers.size}")
        } catch (e: Exception) {
            Log.e(logTag, "注册广播接收器失败: ${context.hashCode()}", e)
            ErrorLogger.logException(e)
        }
    }

    /**
     * 注销指定Context的广播接收器
     * @param context 上下文
     */
    fun unregisterReceiver(context: Context) {
        try {
            // Removal happens only after the platform unregister returns, so a throw there leaves
            // the entry in the map.
            val receiver = receivers[context]
            if (receiver != null) {
                context.unregisterReceiver(receiver)
                receivers.remove(context)
                Log.i(logTag, "广播接收器注销成功: ${context.hashCode()}, 剩余注册数: ${receivers.size}")
            } else {
                Log.w(logTag, "尝试注销未注册的广播接收器: ${context.hashCode()}")
            }
        } catch (e: Exception) {
            Log.e(logTag, "注销广播接收器失败: ${context.hashCode()}", e)
            ErrorLogger.logException(e)
        }
    }

    /**
     * 注销所有广播接收器
     */
    fun unregisterAll() {
        try {
            // Iterates over a snapshot of the keys because unregisterReceiver removes entries;
            // each failure is caught inside that call, so the loop continues.
            val contextsToRemove = receivers.keys.toList()
            contextsToRemove.forEach { context ->
                unregisterReceiver(context)
            }
            Log.i(logTag, "已注销所有广播接收器")
        } catch (e: Exception) {
            Log.e(logTag, "注销所有广播接收器失败", e)
            ErrorLogger.logException(e)
        }
    }

    /**
     * 创建广播接收器
     */
    private fun createReceiver(): BroadcastReceiver {
        // Each call returns a new receiver, but all of them share the singleton's lock and
        // debounce state.
        return object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                intent?.let { it ->
                    try {
                        // An intent with no action ends onReceive without any handling.
                        val action = it.action ?: return

                        if(context==null){
                            Log.e(logTag, "上下文为空，无法处理广播")
                            return
                        }
                        
                        // 防抖处理，避免短时间内重复广播
                        synchronized(lock) {
                            val currentTime = System.currentTimeMillis()
                            // toUri(0) includes the intent's extras, so the same action with
                            // different extras, such as another goal id, is not debounced.
                            val currentActionKey = "${action}_${it.toUri(0)}"

                            if (currentActionKey == lastActionKey &&
                                currentTime - lastBroadcastTime < debounceInterval) {
                                Log.i(logTag, "跳过重复广播处理: $action, context: ${context.hashCode()}")
                                return
                            }

                            lastActionKey = currentActionKey
                            lastBroadcastTime = currentTime

                            Log.i(logTag, "接收到广播: $action, 由接收器处理: ${context.hashCode()}")
                            // The handler runs inside the lock, which keeps the debounce update
                            // and the dispatch atomic.
                            onBroadcast(context, it, action)
                        }
                    } catch (e: Exception) {
                        Log.e(logTag, "处理广播失败", e)
                        ErrorLogger.logException(e)
                    }
                }
            }
        }
    }
}
