/*
 * Keeps a process-wide clock and battery state and pushes them to registered HomeListener objects.
 * init starts a timer that fires on each minute boundary and registers a battery broadcast
 * receiver. Both the timer and the receiver notify every listener, and the timer does so on the
 * main thread. registerHomeListener reads dateFormat, so init must run before any listener is
 * added. destroy stops the timer and unregisters the receiver, and init may be called again
 * afterwards.
 */
package net.fennora.sytaren.utils

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import android.os.Build

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Collections
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * 首页显示管理工具-显示时间与电量
 */
@SuppressLint("SimpleDateFormat")
class HomeManager {
    companion object{
        /**
         * 双重校验锁单例模式
         */
        @Volatile private var instance: HomeManager? = null

        /**
         * Double-checked locking: the volatile field lets the unsynchronized first check see a
         * fully built instance, and the second check inside the lock stops two threads from each
         * creating one.
         */
        fun getInstance():HomeManager{
            if(instance == null){
                synchronized(HomeManager::class.java){
                    if(instance == null){
                        instance = HomeManager()
                    }
                }
            }
            return instance!!
        }
    }

    private val TAG: String = "HomeManager"

    /**
     * 通知监听
     */
    private val listeners: MutableList<HomeListener> = Collections.synchronizedList(ArrayList())

    /**
     * 时间显示格式
     */
    private var dateFormat: SimpleDateFormat? = null

    /**
     * 时间间隔
     */
    private var timeDisposable: Disposable? = null
    /**
     * 电池信息
     */
    private var batteryReceiver: MyBatteryReceiver? = null
    /**
     * 是否在充电
     */
    private var charging: Boolean = false
    /**
     * 电池等级
     */
    private var batteryLevel: Int = 0

    fun destroy(context: Context?){
        //取消时间订阅
        if(timeDisposable != null){
            if (!timeDisposable!!.isDisposed) {
                timeDisposable!!.dispose()
            }
            timeDisposable = null
        }
        //取消电量广播监听
        L.d(TAG, "unRegisterBatteryStatus")
        unregisterBatteryReceiver(context)
    }

    private fun unregisterBatteryReceiver(context: Context?) {
        synchronized(this) {
            // Any error from unregisterReceiver, such as for a receiver that is not registered, is
            // swallowed. In that case the field is not cleared.
            try {
                this.batteryReceiver?.let {
                    context?.unregisterReceiver(it)
                    batteryReceiver = null
                }
            } catch (t: Throwable){}
        }
    }
    /**
     * 初始化 - 监听当前时间
     */
    fun init(context: Context?){
        dateFormat = SimpleDateFormat("HH:mm")
        //取消时间间隔
        if(timeDisposable != null) {
            if (!timeDisposable!!.isDisposed) {
                timeDisposable!!.dispose()
            }
            timeDisposable = null
        }
        val calendar = Calendar.getInstance(Locale.CHINA)
        val date = Date()
        calendar.time = date
        val second = calendar.get(Calendar.SECOND)
        val scheduler: Scheduler = Schedulers.newThread()
        // The first tick waits until the next full minute, then repeats every 60 seconds. For
        // example, at second 42 the first update comes 18 seconds later. An error emits -1, which
        // still triggers one update, and then ends the timer.
        timeDisposable = Observable.interval((60 - second).toLong(), 60, TimeUnit.SECONDS,scheduler)
            .observeOn(AndroidSchedulers.mainThread())
            // 错误直接断开接口
            .onErrorReturn { -1 }
            .subscribe {
                listeners.forEach {
                    // The time is formatted when the tick is handled, so each listener gets the
                    // current HH:mm rather than the scheduled time.
                    val formatDate = dateFormat!!.format(Date())
                    it.showTime(formatDate)
                }
            }
        //电量初始化
        val intentFilter = IntentFilter(Intent.ACTION_BATTERY_CHANGED)
        // An earlier receiver is unregistered before its reference is replaced, so only one stays
        // registered.
        unregisterBatteryReceiver(context)
        batteryReceiver = MyBatteryReceiver { isCharging: Boolean, level: Int ->
            charging = isCharging
            // Integer division keeps tenths of the percentage. For example, 87 becomes 8 and a
            // full battery's 100 becomes 10.
            batteryLevel = level / 10
            listeners.forEach {
                it.showBattery(charging, batteryLevel)
            }
        }
        // ACTION_BATTERY_CHANGED is sticky, so registering also delivers the current battery state
        // at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context?.registerReceiver(batteryReceiver, intentFilter, Context.RECEIVER_EXPORTED)
        } else {
            context?.registerReceiver(batteryReceiver, intentFilter)
        }
    }

    /**
     * 注册监听
     */
    fun registerHomeListener(homeListener: HomeListener){
        if(!listeners.contains(homeListener)){
            listeners.add(homeListener)
        }
        // Every listener, not only the new one, is refreshed with the current time and the last
        // known battery state. Before any battery broadcast, these values are false and 0.
        listeners.forEach {
            //显示时间
            val formatDate = dateFormat!!.format(Date())
            it.showTime(formatDate)
            //显示电量
            it.showBattery(charging , batteryLevel)
        }
    }

    /**
     * 注销监听
     */
    fun unRegisterHomeListener(homeListener: HomeListener){
        if(listeners.contains(homeListener)){
            listeners.remove(homeListener)
        }
    }

    class MyBatteryReceiver(val action : (isCharging: Boolean, level : Int) -> Unit) : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // 进行获取与判断
            val level = intent?.getIntExtra("level", 0)
            val scale = intent?.getIntExtra("scale", 0)
            // A scale of 0 yields 0 rather than dividing by zero. Otherwise, level 45 of scale
            // 100, for example, gives 45 percent.
            val percent = if (scale != 0) {
                (level!! * 1.0f / scale!! * 100).toInt()
            } else {
                0
            }
            val status = intent?.getIntExtra("status", BatteryManager.BATTERY_STATUS_UNKNOWN)
            // Only the charging, discharging, not-charging and full statuses reach the callback.
            // Any other status, such as unknown, leaves the last state unchanged. A full battery
            // is reported as charging at 100 percent.
            when (status) {//分情况判断状态
                BatteryManager.BATTERY_STATUS_CHARGING -> {//在充电
                    action(true, percent)
                }
                BatteryManager.BATTERY_STATUS_DISCHARGING,
                BatteryManager.BATTERY_STATUS_NOT_CHARGING -> {//未充电
                    action(false, percent)
                }
                BatteryManager.BATTERY_STATUS_FULL -> {//充满
                    action(true, 100)
                }
            }
        }
    }


    interface HomeListener {
        fun showTime(time: String)
        fun showBattery(charging: Boolean , level: Int)
    }

}
