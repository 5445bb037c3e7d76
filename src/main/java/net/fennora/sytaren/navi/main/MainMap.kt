/*
 * Hosts one map content at a time in a FrameLayout and swaps between a navigation content and a
 * plain map content to match whether navigation is running. Host lifecycle calls set the shared
 * mIsDisplay flag and are forwarded to the current content. checkReplace compares the content type
 * with the navigation state and, only while displayed, rebuilds it through replaceContent. A data
 * callback is registered at construction, reacts to navigation start, finish and setting changes,
 * and is unregistered in onDestroy.
 */
package net.fennora.sytaren.navi.main

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.amap.api.maps.AMap
import net.fennora.sytaren.baidumap.StringBuilderBoolLogger
import net.fennora.sytaren.common.base.BaseActivity
import net.fennora.sytaren.navi.presenter.NaviDataManager
import net.fennora.sytaren.navi.presenter.NavigationPathData
import net.fennora.sytaren.navi.presenter.NavigationSetting
import net.fennora.sytaren.navi.presenter.bean.AgainNavigationData
import net.fennora.sytaren.navi.presenter.inter.callback.NavigationDataCallback
import net.fennora.sytaren.theme.OnThemeChangedListener
import net.fennora.sytaren.theme.Theme
import net.fennora.sytaren.utils.L

class MainMap @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : FrameLayout(context, attrs, defStyle), OnThemeChangedListener {
    /**
     * Set to a MainNaviContent or a MainMapContent by replaceContent, and null only after
     * onDestroy.
     */
    private var mContent: AbsMainMapContent? = null

    /**
     * Gates every swap in checkReplace. It stays false until onDisplay or onResume, and onHidden
     * and onPause clear it.
     */
    private var mIsDisplay = false

    private val mNaviDataCallback=object :NavigationDataCallback(){
        override fun onUpdateNaviSetting(setting: NavigationSetting) {
            super.onUpdateNaviSetting(setting)
            mContent?.onUpdateNaviSetting(setting)
        }

        override fun onNavigationStart(data: NavigationPathData?) {
            if (context is BaseActivity && (context as BaseActivity).isCoverType) {
                L.d(TAG, "onNavigationStart() isCoverType return replace")
                return
            }
            // Posted, so the check runs on the view's thread after the callback returns. A
            // MainNaviContent already in place is only resumed.
            post {
                if (!checkReplace()) {
                    if (mIsDisplay) {
                        if (mContent is MainNaviContent) {
                            mContent?.onResume()
                        }
                    }
                }
            }
        }

        override fun onNavigationFinish(data: AgainNavigationData?) {
            if (context is BaseActivity && (context as BaseActivity).isCoverType) {
                L.d(TAG, "onNavigationFinish() isCoverType return replace")
                return
            }
            post {
                // Only a finish with no follow-up data can lead to a swap back, and a non-null
                // AgainNavigationData leaves the content unchanged.
                if (data == null) {
                    if (checkReplace()) {
                        // the content was just replaced, resume the new one
                        mContent?.onResume()
                    } else if (mIsDisplay) {
                        if (mContent is MainMapContent) {
                            mContent?.onResume()
                        }
                    }
                }
            }
        }
        override fun getVisibleNaviPageAMap(): AMap? {
            return mContent?.getVisibleNaviPageAMap()
        }
    }

    init {
        NaviDataManager.get().registerDataCallback(mNaviDataCallback)
        // Runs inline, so mContent is set before construction ends. mIsDisplay is still false at
        // this point.
        replaceContent()
    }

    fun onDestroy() {
        L.d(TAG, "[Thread:" + Thread.currentThread().id + "] onDestroy() ->>>> mContent: " + mContent)
        // The view is removed before the content is destroyed, and clearing mContent makes later
        // checkReplace calls return false.
        mContent?.let{
            removeView(it.mView)
            it.onDestroy()
            mContent = null
        }
        NaviDataManager.get().unRegisterDataCallback(mNaviDataCallback)
    }

    fun onDisplay() {
        L.d(TAG, "onDisplay()")
        mIsDisplay = true
        // When the swap is posted 200 ms later, onDisplay is forwarded to neither the old content
        // nor the new one.
        if (!checkReplace(200)) {
            mContent?.onDisplay()
        }
    }

    fun onHidden() {
        L.d(TAG, "onHidden() isDisplay:$mIsDisplay, mContent:$mContent")
        mIsDisplay = false
        mContent?.onHidden()
    }

    fun onLbsLocationSuccess() {
        StringBuilderBoolLogger.logBoolean(StringBuilder("onLbsLocationSuccess() isDisplay:"), mIsDisplay, TAG)
        if (mIsDisplay) {
            onResume()
        }
    }

    fun onPause() {
        // Clearing the flag keeps navigation callbacks from swapping content while paused.
        mIsDisplay = false
        mContent?.onPause()
    }

    fun onPhonePause() {
        mContent?.onPhonePause()
    }

    fun onPxcConnectStatusChanged(isConnected: Boolean) {
        L.d(TAG, "onPxcConnectStatusChanged() connected:" + isConnected + " context:" + context)
        post {
            if (context is BaseActivity) {
                if (!isConnected) {
                    if (!checkReplace()) {
                        if (mIsDisplay) {
                            mContent?.onResume()
                        }
                    } else {
                        if (mContent is MainNaviContent) {
                            (mContent as MainNaviContent).changeNaviOverlayResources("onPxcDisconnect")
                        }
                    }
                }
            }
        }
    }

    fun onResume() {
        mIsDisplay = true
        if (!checkReplace()) {
            mContent?.onResume()
        } else {
            // Here the swap ran inline, so a new MainNaviContent gets its overlay resources
            // refreshed instead of onResume.
            if (mContent is MainNaviContent) {
                (mContent as MainNaviContent).changeNaviOverlayResources("onResume")
            }
        }
    }

    @Synchronized
    private fun replaceContent(delayMills: Long) {
        val replaceTask = Runnable {
            val startTime = System.currentTimeMillis()
            val lastView = mContent
            // The type follows the navigation state when the task runs, not when it was scheduled.
            mContent = if (NaviDataManager.isOnNavigation()) {
                MainNaviContent(context)
            } else {
                MainMapContent(context)
            }
            mContent?.let { content ->
                val view = content.onCreateView()
                L.d(TAG, content.javaClass.simpleName + ".onCreateView()")
                content.onViewCreate(view)
                // The new view is added before the old one is removed, so the container is never
                // empty in between.
                addView(view)
                synchronized(this) {
                    lastView?.let {
                        removeView(it.mView)
                        it.onDestroy()
                    }
                }
                L.d(TAG, "[Thread:" + Thread.currentThread().id + "] replace() cost: " + (System.currentTimeMillis() - startTime))
            }
        }
        // A delay of zero or less runs the swap inline, so the content has changed before
        // checkReplace returns.
        if (delayMills > 0) {
            postDelayed(replaceTask, delayMills)
        } else {
            replaceTask.run()
        }
    }

    private fun replaceContent() {
        replaceContent(0)
    }

    override fun onThemeChanged(theme: Theme) {
        mContent?.onThemeChanged(theme)
    }

    /**
     * @param millis 防抖
     */
    fun checkReplace(millis: Long=0): Boolean {
        L.d(TAG, "checkReplace() isDisplay:" + mIsDisplay + ", mContent:" + mContent
                + ", onNavigation:" + NaviDataManager.isOnNavigation())
        // Example: while displayed, with navigation running and a MainMapContent shown, the
        // replace is scheduled after millis and true is returned. The reverse case ignores millis
        // and replaces at once.
        if (mIsDisplay && mContent != null) {
            if (NaviDataManager.isOnNavigation()) {
                if (mContent is MainMapContent) {
                    replaceContent(millis)
                    return true
                }
            } else {
                if (mContent is MainNaviContent) {
                    replaceContent()
                    return true
                }
            }
        }
        return false
    }

    companion object {
        private const val TAG = "MainMap"
    }
}
