/*
 * Gives fragments a root view that is inflated once from the subclass layout, a shared loading
 * popup and EventBus hookup. onCreateView inflates the view and calls initView only when no view
 * is cached. showLoading and closeLoading both work on loadingPopupView on the main dispatcher.
 * onDestroy drops the cached view, closes the popup and unregisters from EventBus.
 */
package com.dalvero.custom.newversion.commonUI.baseUi

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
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
import org.json.JSONException

abstract class BaseFragment : Fragment() {
    val TAG: String = javaClass.simpleName
    var isFirstLoad = true
    /**
     * Cached root view. It lives until onDestroy, so later onCreateView calls return the same View
     * instance instead of inflating again.
     */
    private var initView: View? = null
    var loadingPopupView: LoadingPopupView? = null

    abstract fun getLayoutRes(): Int
    abstract fun initView(savedInstanceState: Bundle?, view: View)

    /**
     * Does nothing by default; subclasses override it. Events arrive on the main thread, and only
     * after registerEventBus has been called.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Throws(JSONException::class)
    open fun onMessageEvent(msg: EventBusMsg?) {

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The layout is inflated and initView runs only on the first call; later calls skip both
        // and return the cached view.
        if (initView == null) {
            initView = inflater.inflate(getLayoutRes(), container, false)
            initView(savedInstanceState, initView!!)
        }
        return initView
    }


    /**
     * The popup is built on the first call and reused afterwards; back press and outside taps
     * cannot dismiss it. Each call replaces the title, and show runs only if the popup is not
     * already showing, so repeated calls do not stack popups.
     */
    fun showLoading(title: String) {
        CoroutineScope(Dispatchers.Main).launch {
            if (loadingPopupView == null) {
                loadingPopupView = XPopup.Builder(context)
                    .dismissOnBackPressed(false)
                    .dismissOnTouchOutside(false)
                    .asLoading()
            }
            loadingPopupView?.setTitle(title)
            if (!loadingPopupView!!.isShow)
                loadingPopupView!!.show()
        }
    }

    fun showLoading() {
        showLoading("")
    }

    /**
     * Dismissal waits 200 ms on a Timer thread, then switches to the main dispatcher. The one-shot
     * timer cancels itself inside its task. If showLoading never built a popup, nothing happens.
     */
    fun closeLoading() {
        val timer = Timer()
        val task: TimerTask = object : TimerTask() {
            override fun run() {
                timer.cancel()
                CoroutineScope(Dispatchers.Main).launch {
                    if (loadingPopupView != null) {
                        if (loadingPopupView!!.isShow) {
                            loadingPopupView!!.dismiss()
                        }
                    }
                }
            }
        }
        timer.schedule(task, 200L)
    }

     fun registerEventBus() {
        EventBus.getDefault().register(this)
    }

    private fun unregisterEventBus() {
        EventBus.getDefault().unregister(this)
    }

    /**
     * Clearing initView makes the next onCreateView inflate and run initView again.
     */
    override fun onDestroy() {
        super.onDestroy()
        initView = null
        closeLoading()
        unregisterEventBus()
    }
}
