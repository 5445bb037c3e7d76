/*
 * Gives view models a shared loading popup and lifecycle hooks. As a LifecycleEventObserver, it
 * turns each event from an owner it observes into one open hook that subclasses override. The
 * destroy hook dismisses the popup, drops EventBus subscriptions and clears the popup field.
 * showLoading and closeLoading change the popup only on the main thread.
 */
package cn.dalvero.lyva.base.baseViewModel

import android.content.Context
import android.util.Log
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.dalvero.custom.newversion.commonUI.baseViewModel.BaseViewModel
import com.dalvero.custom.newversion.eventbus.EventBusMsg
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.impl.LoadingPopupView
import java.util.Timer
import java.util.TimerTask
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

abstract class BaseLifecycleViewModel : BaseViewModel(), LifecycleEventObserver{

    /**
     * Created by the first showLoading call and reused after that, so it stays tied to that first
     * call's Context until onDestroy sets it to null.
     */
    var loadingPopupView: LoadingPopupView? = null


    fun showLoading(context: Context, title: String){
        // The work is posted to the main thread, so callers may use any thread. Each call makes a
        // new scope, so the launch is not cancelled along with the view model.
        CoroutineScope(Dispatchers.Main).launch {
            if (loadingPopupView == null){
                    loadingPopupView = XPopup.Builder(context)
                        .dismissOnBackPressed(false) //按返回键不关闭弹窗
                         .dismissOnTouchOutside(false) //点击外部不关闭弹窗
                        .asLoading()
            }
            // An already visible popup just gets its text replaced, and show is skipped, so
            // repeated calls never stack popups.
            loadingPopupView?.setTitle(title)
                if (!loadingPopupView?.isShow!!) {
                    loadingPopupView?.show()
                }
        }
    }

    fun closeLoading() {
        // Dismissal waits 200 ms on a timer thread, then moves back to the main thread. The popup
        // held now is kept for the case that onDestroy clears the field meanwhile.
        val popup = loadingPopupView
        val timer = Timer()
        timer.schedule(object : TimerTask() {
            override fun run() {
                // Cancelling inside the task lets this single run finish and then ends the timer's
                // thread.
                timer.cancel()
                CoroutineScope(Dispatchers.Main).launch {
                    val current = loadingPopupView ?: popup
                    if (current != null && current.isShow) {
                        current.dismiss()
                    }
                }
            }
        }, 200)
    }
    /**
     * 将生命周期事件分发到对应回调
     */
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        // ON_ANY falls through to the empty branch, so each hook runs once per real event.
        when (event) {
            Lifecycle.Event.ON_CREATE -> onCreate()
            Lifecycle.Event.ON_START -> onStart()
            Lifecycle.Event.ON_RESUME -> onResume()
            Lifecycle.Event.ON_PAUSE -> onPause()
            Lifecycle.Event.ON_STOP -> onStop()
            Lifecycle.Event.ON_DESTROY -> onDestroy()
            else -> {}
        }
    }

    private fun unregisterEventBus(){
        // Removes this instance's subscriptions from the default bus, so onMessageEvent gets no
        // posts after destruction.
        EventBus.getDefault().unregister(this)
    }

    open fun onCreate(){
        Log.e(TAG, "onCreate") }
    open fun onStart(){
        Log.e(TAG, "onStart")}
    open fun onResume(){
        Log.e(TAG, "onResume")
    }
    open fun onPause(){
        Log.e(TAG, "onPause")
    }
    open fun onStop(){
        Log.e(TAG, "onStop")
    }
    open fun onDestroy(){
        // This must run before the field is cleared below, or the pending dismissal would find no
        // popup.
        closeLoading()
        unregisterEventBus()
        loadingPopupView = null
    }

    /**
     * Delivered on the main thread. It is empty here, so subclasses override it to handle
     * messages.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onMessageEvent(msg: EventBusMsg?) {
    }
}
