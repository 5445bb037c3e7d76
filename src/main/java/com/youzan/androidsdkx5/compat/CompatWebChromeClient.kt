/*
 * Shows a page's video in a black full-screen layer over the activity's content view when the
 * config's compatVideo is true, and removes it again on hide. Entering stores the video view and
 * its callback. Exiting detaches the layer, clears the stored view and tells that callback the
 * view is hidden. The config's videoCallback hears true on entry and false on exit, and
 * pageCanGoBack lets a back press close the video first.
 */
package com.youzan.androidsdkx5.compat

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient
import com.tencent.smtt.sdk.WebChromeClient

class CompatWebChromeClient(var config: WebChromeClientConfig? = null) : WebChromeClient() {


    /**
     * Non-null while a video is shown; isShowing and both fullscreen methods use it as the state
     * flag.
     */
    private var customView: View? = null
    private var fullscreenHolder: FullscreenHolder? = null
    private var customViewCallback: IX5WebChromeClient.CustomViewCallback? = null

    /**
     * One shared params object that fills the parent, used for both the video view and the holder.
     */
    private val fullscreenParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT)

    override fun onShowCustomView(view: View?, callback: IX5WebChromeClient.CustomViewCallback?) {
        super.onShowCustomView(view, callback)
        try {
            if (config?.compatVideo == true) {
                // The !! throws on a null view or callback, and the catch below then skips
                // fullscreen.
                enterFullscreen(view!!, callback!!)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onHideCustomView() {
        super.onHideCustomView()
        try {
            if (config?.compatVideo == true) {
                exitFullscreen()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun enterFullscreen(view: View, callback: IX5WebChromeClient.CustomViewCallback) {
        // A second show request while one is active is refused by telling its callback the view is
        // already hidden.
        if (customView != null) {
            callback.onCustomViewHidden()
            return
        }

        val contentView = getContentView(view)
        if (contentView != null) {
            fullscreenHolder = FullscreenHolder(view.context)
            fullscreenHolder?.addView(view, fullscreenParams)
            (contentView as ViewGroup).addView(fullscreenHolder, fullscreenParams)
        }
        customView = view
        customViewCallback = callback
        config?.videoCallback?.onVideoCallback(true)
    }

    fun isShowing(): Boolean {
        return customView != null
    }

    /**
     * While a video is shown, this closes it and returns false, so the back press leaves
     * fullscreen and does not navigate.
     */
    fun pageCanGoBack(): Boolean {
        if (isShowing()) {
            exitFullscreen()
            return false
        }
        return true
    }

    private fun exitFullscreen() {
        if (customView != null) {
            val contentView = getContentView(customView!!)
            (contentView as? ViewGroup)?.removeView(fullscreenHolder)
            customView = null
            customViewCallback?.onCustomViewHidden()
            config?.videoCallback?.onVideoCallback(false)
        }
    }

    // Resolves the activity's content view from the base context of the view's wrapper context.
    fun getContentView(view: View): View? {
        // This yields a view only when the context is a ContextWrapper whose base context is an
        // Activity; otherwise it is null.
        val context: Context? = (view.context as? ContextWrapper)?.baseContext
        return (context as? Activity)?.window?.decorView?.findViewById(android.R.id.content)
    }

    class FullscreenHolder(ctx: Context) : FrameLayout(ctx) {

        init {
            setBackgroundColor(ctx.resources.getColor(android.R.color.black))
        }

        /**
         * Consuming every touch keeps taps from reaching the page beneath the video.
         */
        override fun onTouchEvent(event: MotionEvent?): Boolean {
            return true
        }
    }
}
