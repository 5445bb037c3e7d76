/*
 * Gives bottom popups a data-binding object of type B over their content view, four listener slots
 * and a loading indicator that is built on first use. showLoading and closeLoading both do their
 * view work on the main thread. onDestroy unbinds the view and then calls closeLoading, so an
 * indicator that is still open is dismissed 200 ms later.
 */
package com.dalvero.custom.newversion.utils.pop.base

import android.content.Context
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.dalvero.custom.newversion.interfaces.btnClickListener.OnCancelListener
import com.dalvero.custom.newversion.interfaces.btnClickListener.OnOtherListener
import com.dalvero.custom.newversion.interfaces.btnClickListener.OnReasonListener
import com.dalvero.custom.newversion.interfaces.btnClickListener.OnSureListener
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BottomPopupView
import com.lxj.xpopup.impl.LoadingPopupView
import java.util.Timer
import java.util.TimerTask
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

abstract class BaseBindingBottomPop<B : ViewDataBinding>(context: Context) : BottomPopupView(context) {

    var binding: B? = null
    var onReasonListener: OnReasonListener? = null
    var onSureListener: OnSureListener? = null
    var onCancelListener: OnCancelListener? = null
    var onOtherListener: OnOtherListener? = null
    /**
     * Created by the first showLoading call and kept after dismissal, so later calls reuse the
     * same instance.
     */
    var loadingPopupView: LoadingPopupView? = null
    override fun onCreate() {
        super.onCreate()
        binding = DataBindingUtil.bind(popupImplView)
    }

    fun showLoading(title: String) {
        // Launching on the main dispatcher lets callers on any thread ask for the indicator,
        // because showing it touches views.
        CoroutineScope(Dispatchers.Main).launch {
            if (null == loadingPopupView) {
                // Back presses and outside taps cannot close it, so it stays until code dismisses
                // it, for example through closeLoading.
                loadingPopupView = XPopup.Builder(context).dismissOnBackPressed(false)
                    .dismissOnTouchOutside(false)
                    .asLoading()
            }
            loadingPopupView?.setTitle(title)
            // Skips show when the indicator is already visible, so a second showLoading call only
            // changes the title.
            if (!loadingPopupView?.isShow!!) {
                loadingPopupView?.show()
            }
        }
    }

    // Dismisses the loading popup on the main thread after a short delay
    fun closeLoading() {
        val timer = Timer()
        timer.schedule(object : TimerTask() {
            override fun run() {
                // The timer runs this one task and is then cancelled, which ends the timer's
                // background thread.
                timer.cancel()
                CoroutineScope(Dispatchers.Main).launch {
                    // Nothing happens if showLoading was never called, so closeLoading is harmless
                    // when no indicator exists.
                    if (null != loadingPopupView) {
                        if (loadingPopupView!!.isShow) {
                            loadingPopupView!!.dismiss()
                        }
                    }
                }
            }
        }, 200)
    }

    override fun onDestroy() {
        super.onDestroy()
        binding?.let {
            it.unbind()
        }
        binding = null
        // Called after unbinding, so any loading indicator still showing is dismissed once its 200
        // ms delay ends.
        closeLoading()
    }
}
