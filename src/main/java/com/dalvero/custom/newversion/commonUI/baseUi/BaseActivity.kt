/*
 * Base activity that gives subclasses a shared loading popup, a context adjusted by
 * AppConfigUtils, analytics session calls and optional EventBus registration. showLoading creates
 * the popup once and reuses it, and closeLoading dismisses it after a 200 ms delay on the main
 * thread. onDestroy closes the popup and unregisters from EventBus, so subclasses that call
 * registerEventBus need no cleanup of their own.
 */
package com.dalvero.custom.newversion.commonUI.baseUi

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import com.dalvero.custom.newversion.commonTools.AppConfigUtils
import com.dalvero.custom.newversion.eventbus.EventBusMsg
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.impl.LoadingPopupView
import com.umeng.analytics.MobclickAgent
import java.util.Timer
import java.util.TimerTask
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

open class BaseActivity : AppCompatActivity() {

    var TAG = javaClass.name


    //loading弹窗
    var loadingPopupView: LoadingPopupView? = null
    fun showLoading(title: String) {
        // Runs on the main dispatcher, so callers on any thread can show the popup.
        CoroutineScope(Dispatchers.Main).launch {
            if (loadingPopupView == null) {
                loadingPopupView = XPopup.Builder(this@BaseActivity)
                    .dismissOnBackPressed(false)
                    .dismissOnTouchOutside(false)
                    .asLoading()
            }
            loadingPopupView?.setTitle(title)

            // Shows the popup only when it is not already visible. A repeated call just updates
            // the title.
            if (loadingPopupView?.isShow!!) else loadingPopupView!!.show()
        }
    }

    fun showLoading() {
        showLoading("")
    }

    fun closeLoading() {
        val timer = Timer()
        // Waits 200 ms on a Timer thread, then cancels the one-shot timer and switches to the main
        // thread. There the popup is dismissed only if it exists and is showing.
        timer.schedule(object : TimerTask() {
            override fun run() {
                timer.cancel()
                CoroutineScope(Dispatchers.Main).launch {
                    if (loadingPopupView != null && loadingPopupView!!.isShow) {
                        loadingPopupView!!.dismiss()
                    }
                }
            }
        }, 200)
    }

    override fun attachBaseContext(newBase: Context?) {
        // Lets AppConfigUtils supply the context that every resource lookup in this activity goes
        // through.
        super.attachBaseContext(AppConfigUtils.getConfigurationContext(newBase))
    }


    fun registerEventBus() {
        EventBus.getDefault().register(this)
    }

    private fun unregisterEventBus() {
        EventBus.getDefault().unregister(this)
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(this)
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
    }

    open override fun onDestroy() {
        super.onDestroy()
        closeLoading()
        unregisterEventBus()
    }


    /**
     * Empty main-thread handler. Subclasses override it to receive EventBusMsg posts after calling
     * registerEventBus.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onMessageEvent(eventBusMsg: EventBusMsg?) {}

}
