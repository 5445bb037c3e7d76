/*
 * Handles a tap on a push notification: the activity shows a transparent-status-bar layout, then,
 * when the push library delivers the message, opens the main screen and, for messages whose extras
 * mark them as notifications, also opens the bike message list.
 */
package com.dalvero.custom.review.ui.activity

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.util.Log

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.StringUtils
import com.gyf.immersionbar.ImmersionBar
import com.dalvero.custom.R
import com.dalvero.custom.newversion.ui.activity.bike.BikeMessageActivity
import com.dalvero.custom.newversion.ui.activity.common.MainActivity
import com.umeng.message.UmengNotifyClickActivity
import com.umeng.message.entity.UMessage

class PushActivity : UmengNotifyClickActivity() {

    lateinit var mainHandler: Handler

    override fun finish() {
        super.finish()
        // Zero animation resources turn off the closing transition.
        overridePendingTransition(0, 0)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mainHandler = Handler(mainLooper)

        // 沉浸式状态栏
        ImmersionBar.with(this)
            .transparentStatusBar().init()
        setContentView(R.layout.activity_push)
        Log.e("push", "onCreate")
    }

    public override fun onMessage(intent: Intent) {
        super.onMessage(intent)
        Log.e("push", "onMessage")

        //获取消息数据
        val uMessage: UMessage =
            GsonUtils.fromJson(intent.getStringExtra("body"), UMessage::class.java)

        // The main screen is started before the extras are checked, so the message list opens on
        // top of it.
        startActivity(Intent(this, MainActivity::class.java))
        overridePendingTransition(0, 0)

        val map = uMessage.extra

        // Only when extra key k1 equals "notification" is the message list opened and this
        // activity finished.
        if (!map.isNullOrEmpty() && StringUtils.equals(map["k1"], "notification")) {
            // 跳转消息列表
            ActivityUtils.startActivity(BikeMessageActivity::class.java)
            finish()
        }
    }
}
