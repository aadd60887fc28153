/*
 * A started service that registers the shared BroadcastManager receiver under its own Context in
 * onCreate and unregisters it in onDestroy. Counter broadcasts are therefore handled for as long
 * as the service lives. Returning START_STICKY asks the system to recreate the service after it is
 * killed, which runs onCreate and registers again. The public methods forward to BroadcastManager
 * unchanged.
 */
package vip.timefriend.timefriend.service

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder
import android.util.Log
import app.datetime.ErrorLogger
import org.json.JSONObject

/**
 * 保持后台任务的服务
 * 使用BroadcastManager统一处理广播
 */
@Suppress("MemberVisibilityCanBePrivate")
class MyBackgroundService : Service() {

    /**
     * Returning null means the service cannot be bound; it is used only as a started service.
     */
    override fun onBind(intent: Intent?): IBinder? {
        Log.i(logTag, "MyBackgroundService onBind")
        return null
    }

    private val logTag = "TFMyBackgroundService"

    override fun onCreate() {
        super.onCreate()
        Log.i(logTag, "MyBackgroundService onCreate")

        // 注册广播接收器
        try {
            // BroadcastManager catches its own registration errors, so this catch mainly covers
            // getInstance.
            BroadcastManager.getInstance().registerReceiver(this)
        } catch (e: Exception) {
            Log.e(logTag, "注册广播管理器失败", e)
            ErrorLogger.logException(e)
        }
    }

    override fun onDestroy() {
        Log.i(logTag, "MyBackgroundService onDestroy")

        // Unregistering happens before super.onDestroy, while the service Context is still valid.
        try {
            // 注销广播接收器
            BroadcastManager.getInstance().unregisterReceiver(this)
        } catch (e: Exception) {
            Log.e(logTag, "注销广播管理器失败", e)
            ErrorLogger.logException(e)
        }

        super.onDestroy()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Log.i(logTag, "MyBackgroundService onStartCommand")
        // START_STICKY lets the system restart the service after it is killed, with a null intent.
        return START_STICKY
    }

    fun findGoalType(curId: String?, jsonObj: JSONObject): Int {
        return BroadcastManager.getInstance().findGoalType(curId, jsonObj)
    }

    private fun logInfo(message: String) {
        Log.i(logTag, message)
    }

    /**
     * 委托给BroadcastManager
     */
    fun refreshNotification(context: Context) {
        BroadcastManager.getInstance().refreshNotification(context)
    }

    /**
     * 委托给BroadcastManager
     */
    fun startRightCounter(context: Context, id: String?) {
        BroadcastManager.getInstance().startRightCounter(context, id)
    }

    /**
     * 委托给BroadcastManager
     */
    fun startLeftCounter(context: Context, id: String?) {
        BroadcastManager.getInstance().startLeftCounter(context, id)
    }

    /**
     * 委托给BroadcastManager
     */
    fun stopRightCounter(context: Context, id: String?) {
        BroadcastManager.getInstance().stopRightCounter(context, id)
    }

    /**
     * 委托给BroadcastManager
     */
    fun stopLeftCounter(context: Context, id: String?) {
        BroadcastManager.getInstance().stopLeftCounter(context, id)
    }

    companion object {

        @JvmField
        val TYPE_NONE = 0
        @JvmField
        val STATE_NONE = 0

        @JvmField
        val TYPE_START = 1
        @JvmField
        val TYPE_STOP = 3

        @JvmField
        val STATE_START = 1
        @JvmField
        val STATE_STOP = 3
    }
}
