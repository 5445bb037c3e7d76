/*
 * Handles taps on Umeng push notifications. The Umeng base class delivers the message intent to
 * onMessage, which parses the JSON "body" into a UMessage and routes on its extra map. A message
 * whose k1 is "notification" opens MainActivity if it is not in the activity stack, and otherwise
 * opens BikeMessageActivity on top of the running app. Either way, k2 is passed as the open type
 * and k3 as a batch id. Other messages fall back to the base class's handling, and the activity
 * then finishes without a transition animation.
 */
package com.dalvero.custom.newversion.ui.activity.common

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.util.Log
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.GsonUtils
import com.gyf.immersionbar.ImmersionBar
import com.dalvero.custom.R
import com.dalvero.custom.newversion.ui.activity.bike.BikeMessageActivity
import com.umeng.message.UmengNotifyClickActivity
import com.umeng.message.entity.UMessage

class PushActivity : UmengNotifyClickActivity() {
    var mHandler: Handler? = null
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mHandler = Handler(mainLooper)
        ImmersionBar.with(this)

            .transparentStatusBar()
            .init()
        setContentView(R.layout.activity_push)
        Log.e("push", "onCreate")
    }

    override fun onMessage(intent: Intent) {
        super.onMessage(intent)
        Log.e("push", "onMessage")
        val msg = intent.getStringExtra("body")
        val uMessage = GsonUtils.fromJson(msg, UMessage::class.java)
        val activityExistsInStack = ActivityUtils.isActivityExistsInStack(MainActivity::class.java)
        val extra = uMessage.extra
        // With no extras there is nothing to route on, so the method returns here.
        if (extra == null || extra.isEmpty()) {
            return
        }
        val k1 = extra["k1"]
        val k2 = extra["k2"]
        val k3 = extra["k3"]
        // A missing k2 falls back to "0" and a missing k3 becomes empty. An empty batch id is not
        // put on either intent.
        val openType = k2 ?: "0"
        val batchid = k3 ?: ""
        if (k1 == "notification") {
            if (!activityExistsInStack) {
                // When MainActivity is not running, it is launched with the open type and batch id
                // instead of opening the message screen directly.
                val mainIntent = Intent(this, MainActivity::class.java)
                mainIntent.putExtra("openType", openType)
                if (batchid.isNotEmpty()) mainIntent.putExtra("batchid", batchid)
                ActivityUtils.startActivity(mainIntent)

            } else {
                val messageIntent = Intent(this, BikeMessageActivity::class.java)
                // The message screen gets the open type under "type", while MainActivity gets it
                // under "openType".
                messageIntent.putExtra("type", openType)
                if (batchid.isNotEmpty()) messageIntent.putExtra("batchid", batchid)
                // SINGLE_TOP together with CLEAR_TOP reuses an existing BikeMessageActivity in the
                // task and clears any activities above it, so no second copy is stacked.
                messageIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                messageIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                messageIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                ActivityUtils.startActivity(messageIntent)
            }
        } else {
            super.onMessage(intent) //打开应用
        }
        finish()
    }

    override fun finish() {
        super.finish()
        // Zero for both animations closes this pass-through screen with no visible transition.
        overridePendingTransition(0, 0)
    }
}
