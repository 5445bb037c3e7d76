package com.dalvero.custom.newversion.utils.common

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.dalvero.custom.R

/**
 * 导航保活服务：导航期间以前台服务运行，息屏或切到后台时导航不被系统回收。
 * 通知点击回到发起导航的页面。
 */
class NaviKeepAliveService : Service() {

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val targetClass = intent?.getStringExtra(EXTRA_TARGET)
        val notification = buildNotification(targetClass)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            startForeground(NOTIFICATION_ID, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION)
        } else {
            startForeground(NOTIFICATION_ID, notification)
        }
        return START_STICKY
    }

    private fun buildNotification(targetClass: String?): Notification {
        val manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(CHANNEL_ID, "导航", NotificationManager.IMPORTANCE_LOW)
            manager.createNotificationChannel(channel)
        }
        val builder = NotificationCompat.Builder(this, CHANNEL_ID)
            .setSmallIcon(R.mipmap.logo_app_os)
            .setContentTitle("导航中")
            .setContentText("正在为您导航")
            .setOngoing(true)
        if (!targetClass.isNullOrEmpty()) {
            val intent = Intent().setClassName(this, targetClass)
            intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
            builder.setContentIntent(
                PendingIntent.getActivity(
                    this, 0, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
            )
        }
        return builder.build()
    }

    override fun onDestroy() {
        stopForeground(STOP_FOREGROUND_REMOVE)
        super.onDestroy()
    }

    companion object {
        private const val CHANNEL_ID = "navi_keep_alive"
        private const val NOTIFICATION_ID = 1001
        private const val EXTRA_TARGET = "target_activity"

        /**
         * 启动保活服务
         * @param activityClass 通知点击后回到的页面
         */
        fun start(context: Context, activityClass: Class<*>) {
            val intent = Intent(context, NaviKeepAliveService::class.java)
            intent.putExtra(EXTRA_TARGET, activityClass.name)
            ContextCompat.startForegroundService(context, intent)
        }

        /**
         * 停止保活服务
         */
        fun stop(context: Context) {
            context.stopService(Intent(context, NaviKeepAliveService::class.java))
        }
    }
}
