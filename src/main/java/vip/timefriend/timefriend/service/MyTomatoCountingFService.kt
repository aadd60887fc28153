/*
 * Runs a countdown for a tomato timer as an Android service. The companion object packs the tomato
 * JSON and the remaining seconds into an Intent and starts the service. onStartCommand parses
 * them, then arms a CountDownTimer, a wake lock and an alarm, posts the foreground notification
 * and starts background music. The static runningService field holds the live instance so callers
 * can stop or replace it. When the timer ends, its callback releases the wake lock, stops the
 * service and shows a finish notification, while onDestroy tears down the timer, music, alarm,
 * wake lock and foreground state in one place.
 */
package vip.timefriend.timefriend.service

import android.annotation.SuppressLint
import android.app.Notification
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.CountDownTimer
import android.os.IBinder
import android.util.Log
import app.datetime.AlarmScheduler
import app.datetime.JsonHelper
import app.datetime.MusicPlayer
import app.datetime.WakeLockHelper
import app.notification.NotificationConfig.NotificationIds
import app.notification.NotificationController
import app.notification.NotificationHelper
import org.json.JSONObject

/**
 * 前台倒计时服务类，负责番茄钟倒计时功能
 * 主要功能：
 * 1. 在后台运行倒计时
 * 2. 显示前台服务通知
 * 3. 管理背景音乐播放
 * 4. 番茄钟完成后通知
 */
class MyTomatoCountingFService : Service() {
    
    /**
     * The nested timer reads this through its service reference; the companion's static methods
     * have no instance, so they repeat the same literal.
     */
    val logTag = "TomatoCountingFSe"
    
    // 静态变量，用于存储通知ID和通道ID
    companion object {
        const val NOTIFICATION_ID = NotificationIds.tomatoNotificationId
        const val CHANNEL_ID = "TF_CHANNEL_TOMATO"
        
        // 当前运行的服务实例
        var runningService: Service? = null
        
        // 外部公开的方法，用于停止当前服务
        fun closeNotification(context: Context) {
            Log.d("TomatoCountingFSe", "关闭番茄倒计时通知")
            // With no registered instance the call only logs; the context argument is not used.
            if (runningService != null) {
                // Stops the service; the system's onDestroy then cancels the timer, music, alarm
                // and wake lock, and clears runningService.
                runningService?.stopSelf()
            }
            Log.i("TomatoCountingFSe", "closeNotiTomatoCounting 完成")
        }
        
        // 外部公开的方法，用于启动倒计时服务
        @JvmStatic
        fun startCountdownNotification(context: Context, jsonObj: String, leftSeconds: Int) {
            Log.d("TomatoCountingFSe", "开始倒计时通知，剩余秒数: $leftSeconds")
            // 如果已经有服务在运行，先销毁
            if (runningService != null) {
                Log.d("TomatoCountingFSe", "服务已在运行，销毁之前的实例")
                // Runs the old instance's teardown directly: its timer, music, alarm and wake lock
                // are cleared and runningService becomes null. The call itself does not stop the
                // service, so the start below may deliver the new intent to that same instance.
                runningService?.onDestroy()
            }
            
            // 创建Intent并启动服务
            val intent = Intent(context, MyTomatoCountingFService::class.java)
            intent.putExtra("jsonObj", jsonObj)
            // Sent as a string and parsed back with toInt in onStartCommand.
            intent.putExtra("left_second", leftSeconds.toString())
            
            // From Android O a start from the background needs startForegroundService, which
            // obliges the service to call startForeground soon; onStartCommand does so only when
            // buildNotification returns a notification.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Log.d("TomatoCountingFSe", "启动前台服务 (Android O+)")
                context.startForegroundService(intent)
            } else {
                Log.d("TomatoCountingFSe", "启动普通服务 (pre-Android O)")
                context.startService(intent)
            }
        }
        
        /**
         * 更新背景音乐
         * @param context 上下文
         * @param musicUri 音乐URI
         */
        @JvmStatic
        fun updateMusic(context: Context, musicUri: String) {
            Log.d("TomatoCountingFSe", "更换背景音乐: " + musicUri)
            // Goes straight to the MusicPlayer singleton, so it works whether or not the service
            // runs and leaves backgroundMusicUri unchanged.
            MusicPlayer.getInstance().changeMusic(context, musicUri)
        }
    }
    
    private var countDownTimer: CountDownTimer? = null
    private var tomatoInfo: JSONObject? = null
    /**
     * Starts at -1 and is replaced by the parsed intent value; it is never set back to null.
     */
    private var leftSeconds: Int? = -1
    private var backgroundMusicUri: String? = null
    /**
     * Overwritten from the JSON with a fallback of 0, so this 1 lasts only until the first valid
     * intent; the alarm, its cancellation and the finish notification all use it.
     */
    private var timerType = 1  // 默认为学习计时器
    
    /**
     * Ticks every 1000 ms and keeps the service to reach its logTag, context and timerType.
     */
    class TomatoCountDownTimer(millisInFuture: Long, private val service: MyTomatoCountingFService) : CountDownTimer(millisInFuture, 1000L) {
        
        /**
         * 每次计时器回调，记录剩余时间
         * @param millisUntilFinished 剩余毫秒数
         */
        override fun onTick(millisUntilFinished: Long) {
            val timeSecond = millisUntilFinished / 1000
            // Milliseconds are floored to whole seconds, so a tick at 14,980 ms counts as 14; only
            // multiples of 15 and the last five seconds are logged.
            if (timeSecond % 15 == 0L || timeSecond <= 5) {
                Log.i(service.logTag, "计时器: 剩余 " + timeSecond + " 秒")
            }
        }
        
        /**
         * 计时器完成回调
         */
        override fun onFinish() {
            // stopSelf leads to onDestroy, which stops music and cancels the alarm too; timerType
            // is not cleared there, so the finish notification below still reads the right type.
            Log.i(service.logTag, "计时器完成!")
            
            // 释放唤醒锁
            WakeLockHelper(service.getBaseContext()).release()
            Log.d(service.logTag, "唤醒锁已释放")
            
            // 停止前台服务
            service.stopSelf()
            Log.d(service.logTag, "服务已调用stopSelf")
            
            // 显示完成通知
            if (!NotificationHelper.isNotificationActive(service.baseContext, NotificationIds.submitTomatoNotificationId)) {
                // Skipped when the submit notification is already showing, so that notice is not
                // posted twice.
                Log.i(service.logTag, "CHANNEL_TOMATO_STUDY_FINISH未显示，正在显示!")
                MyTomatoFinishFService.showFinishNotification(service.getBaseContext(), service.timerType)
            } else {
                Log.i(service.logTag, "CHANNEL_TOMATO_STUDY_FINISH已显示，不再重复显示")
            }
            
            // 停止背景音乐
            Log.d(service.logTag, "计时完成，停止背景音乐")
            // Music is also stopped in onDestroy; stopping twice is expected here.
            MusicPlayer.getInstance().stop()
        }
    }


    /**
     * 构建通知对象
     * @return 构建好的通知对象
     */
    private fun buildNotification(): Notification? {
        // Returns null when leftSeconds is null or the controller yields no builder, and the
        // caller then skips startForeground and music.
        Log.d(logTag, "构建通知")
        // 根据剩余时间构建通知
        val notiBuilder = leftSeconds?.let {
            NotificationController.buildTomatoNotification(baseContext, tomatoInfo, true, it)
        }
        
        if (notiBuilder != null) {
            Log.d(logTag, "通知构建器创建成功")
            return notiBuilder.build()
        } else {
            Log.e(logTag, "创建通知构建器失败")
        }
        
        return null
    }
    
    /**
     * Binding is not supported; the service is only started.
     */
    override fun onBind(intent: Intent?): IBinder? {
        Log.d(logTag, "onBind被调用")
        return null
    }
    
    override fun onCreate() {
        super.onCreate()
        Log.d(logTag, "onCreate: 服务已创建")
    }
    
    @SuppressLint("LongLogTag")
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Log.d(logTag, "onStartCommand: 启动服务，flags=$flags, startId=$startId")
        
        // 设置运行服务实例
        runningService = this
        
        // A restart under START_STICKY delivers a null intent; with no data to resume, the service
        // stops.
        if (intent == null) {
            Log.e(logTag, "错误! onStartCommand intent为空!")
            // With START_STICKY a restart by the system delivers a null intent, which ends up here
            // without a timer to start, so the service stops.
            stopSelf()
            return START_STICKY
        }
        
        // 获取Intent中的数据
        val jsonObject = intent.getStringExtra("jsonObj")
        val leftSecondString = intent.getStringExtra("left_second")
        
        Log.d(logTag, "Intent数据 - 剩余秒数: $leftSecondString, jsonObj长度: ${jsonObject?.length}")
        
        // Returns without touching the timer or fields, so any countdown already running on this
        // instance keeps going.
        if (leftSecondString == null || jsonObject == null || jsonObject.isEmpty()) {
            Log.e(logTag, "无效的Intent数据 - 剩余秒数: $leftSecondString, jsonObj长度: ${jsonObject?.length}")
            return START_STICKY
        }
        
        // 解析JSON数据
        tomatoInfo = JSONObject(jsonObject)
        // JSONObject throws on malformed JSON and toInt throws on non-numeric text; neither is
        // caught here.
        leftSeconds = leftSecondString.toInt()
        backgroundMusicUri = tomatoInfo?.let { JsonHelper.getString(it, "backgroundMusicUri", "") }
        Log.i(logTag, "onStartCommand 背景音乐URI: $backgroundMusicUri")
        
        // 获取计时器类型（1=学习，2=休息）
        val currentTomatoInfo = JsonHelper.getJSONObject(tomatoInfo, "currentTomatoInfo", null)
        // A missing currentTomatoInfo or timerType yields 0.
        timerType = JsonHelper.getInt(currentTomatoInfo, "timerType", 0)
        Log.d(logTag, "计时器类型: $timerType (1=学习, 2=休息)")
        
        // 设置定时器，比实际时间多2秒
        leftSeconds?.let { seconds ->
            val timerDuration = (seconds + 2) * 1000L // 多2秒
            // For 1500 seconds, (1500 + 2) × 1000 = 1,502,000 ms.
            Log.d(logTag, "设置计时器时长: $timerDuration 毫秒")
            
            // 取消之前的定时器（如果存在）
            try {
                // Without this cancel, a second start on the same instance would leave two timers
                // running, each calling onFinish.
                if (countDownTimer != null) {
                    Log.d(logTag, "取消现有倒计时器")
                    countDownTimer?.cancel()
                }
            } catch (e: Exception) {
                Log.e(logTag, "取消倒计时器时出错: ${e.message}", e)
            }
            
            // 获取唤醒锁，避免设备休眠
            Log.d(logTag, "获取唤醒锁，持续时间: $timerDuration 毫秒")
            // The wake lock is held for the same span as the timer, so the device stays awake
            // until it finishes.
            WakeLockHelper(baseContext).acquire(timerDuration)
            
            // 设置闹钟在时间结束前1秒触发通知
            val triggerTime = timerDuration - 1000L
            // For 1,502,000 ms this gives 1,501,000 ms, one second before the timer ends.
            Log.d(logTag, "安排通知在 $triggerTime 毫秒后触发")
            AlarmScheduler.scheduleAlarm(baseContext, triggerTime, timerType)
            
            // 创建并启动倒计时器
            countDownTimer = TomatoCountDownTimer(timerDuration, this)
            Log.d(logTag, "启动倒计时器")
            countDownTimer?.start()
            
            // 构建通知并启动前台服务
            val notification = buildNotification()
            // Foreground state and music depend on the notification; when it is missing the timer,
            // alarm and wake lock still run.
            if (notification != null) {
                Log.d(logTag, "启动带通知的前台服务")
                startForeground(NOTIFICATION_ID, notification)
                
                // 开始播放背景音乐
                if (!backgroundMusicUri.isNullOrEmpty()) {
                    Log.d(logTag, "开始播放背景音乐: $backgroundMusicUri")
                    MusicPlayer.getInstance().play(baseContext, backgroundMusicUri!!)
                } else {
                    Log.d(logTag, "未提供背景音乐URI")
                }
            } else {
                Log.e(logTag, "错误! 构建通知失败")
            }
        }
        
        // Asks the system to recreate the service if killed, which leads to the null-intent branch
        // above.
        return START_STICKY
    }
    
    override fun onDestroy() {
        // Reached through stopSelf, closeNotification, or a direct call from
        // startCountdownNotification.
        Log.d(logTag, "onDestroy: 正在销毁服务")
        super.onDestroy()
        
        // 取消计时器
        if (countDownTimer != null) {
            Log.d(logTag, "取消倒计时器")
            countDownTimer?.cancel()
            countDownTimer = null
        }
        
        // 停止背景音乐
        Log.d(logTag, "停止背景音乐")
        MusicPlayer.getInstance().stop()
        
        // 取消番茄钟闹钟
        Log.d(logTag, "取消番茄钟闹钟")
        // Cancels using the current timerType, which must match the type the alarm was scheduled
        // with.
        AlarmScheduler.cancelAlarm(baseContext, timerType)
        
        // 释放唤醒锁
        Log.d(logTag, "释放唤醒锁")
        WakeLockHelper(baseContext).release()
        
        // 停止前台服务
        Log.d(logTag, "停止前台服务")
        // Passing true also removes the countdown notification.
        stopForeground(true)
        
        // 清除运行中的服务实例
        runningService = null
        
        Log.i(logTag, "服务已销毁")
    }
}
