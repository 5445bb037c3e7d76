/*
 * Builds a navigation page from one logic frame and a deque of UI frames, where the first element
 * is the visible frame. onCreate makes the logic frame and the main UI frame, and createView must
 * run after it to create that main frame. showUiFrame pushes a new frame on top: main frames stay
 * underneath, and a replaced non-main frame is destroyed. switchMainUiFrame returns to the next
 * main frame and rebuilds the stack around it. Both paths run the same hide/show callbacks in
 * order and hand the new frame its params as a diff. Start and resume reach only the top frame;
 * pause, stop and destroy reach every frame.
 */
package com.baidu.navisdk.pronavi.page

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.baidu.navisdk.framework.interfaces.PageLifecycle
import com.baidu.navisdk.logicframe.LogicFrame
import com.baidu.navisdk.logicframe.LogicFrameContext
import com.baidu.navisdk.pronavi.ui.base.BaseUiFrame
import com.baidu.navisdk.pronavi.ui.base.RGUiFrame
import com.baidu.navisdk.uiframe.framework.UiFrameContext
import com.baidu.navisdk.util.common.NavLogger
import kotlin.collections.ArrayDeque

abstract class AbstractPage<U : BaseUiFrame<*>, L : LogicFrame<*>> : PageLifecycle {
    private var logicFrame: L? = null

    private var mainUiFrame: U? = null

    private var activity: Activity? = null

    /**
     * Index 0 is the visible frame; main frames can remain below overlays, and the initial
     * capacity is 4.
     */
    val frameStack: ArrayDeque<BaseUiFrame<*>> by lazy {
        ArrayDeque(4)
    }

    /**
     * The logic frame is created before the UI frame, so a UI frame built in createUiFrame can
     * already read getLogicFrame().
     */
    override fun onCreate(context: Context?, bundle: Bundle?) {
        // The Context must be an Activity, otherwise this cast throws before anything is created.
        this.activity = context as Activity

        logicFrame = createLogicFrame()
        logicFrame!!.create()

        // A null UI frame leaves the stack empty, and createView then fails on mainUiFrame!!.
        mainUiFrame = createUiFrame()?.also {
            frameStack.add(it)
        }
    }

    abstract fun createLogicFrame(): L

    abstract fun createUiFrame(): U?


    fun isCurrentUiFrame(name: String): Boolean {
        // Compares only the top frame's tag; an empty stack gives false.
        val checkFrame = frameStack.firstOrNull()
        if (NavLogger.PRO_NAV.isLoggable()) {
            NavLogger.PRO_NAV.log("AbsBNPage", "isCurShowedUiFrame: $name, ${checkFrame?.getFrameTag()}")
        }
        return if (checkFrame != null) {
            checkFrame.getFrameTag() == name
        } else {
            false
        }
    }

    fun getActivity(): Activity? {
        return activity
    }

    open fun getBaseLogicFrame(): LogicFrameContext? {
        return logicFrame?.getContext() as LogicFrameContext?
    }

    fun getLogicFrame(): L? {
        return logicFrame
    }

    open fun getUiFrameView(): UiFrameContext? {
        return mainUiFrame?.getUiContext()
    }

    fun getMainUiFrame(): U? {
        return mainUiFrame
    }

    open fun isTopUiFrameActive(): Boolean {
        // An empty stack reports false.
        return frameStack.firstOrNull()?.isActive() ?: false
    }

    /**
     * Leaves an overlay and returns to the next main frame. The outgoing frame hears
     * onWillHide/onHide/onDeactivate before the new one starts and resumes, and it is destroyed
     * only after params are transferred.
     */
    fun switchMainUiFrame() {
        if (NavLogger.PRO_NAV.isLoggable()) {
            NavLogger.PRO_NAV.log("AbsBNPage", "switchMainUiFrame: ")
        }
        val curMainFrame = frameStack.firstOrNull()
        // Nothing to do when a main frame is already on top.
        if (curMainFrame != null && curMainFrame.isMainFrame()) {
            return
        }
        // Needs a non-empty stack, because removeFirst throws on an empty deque.
        frameStack.removeFirst()
        // Searches only the frames left below the removed top.
        val nextMainFrame = frameStack.firstOrNull { it.isMainFrame() }
        curMainFrame?.onWillHide(nextMainFrame)
        nextMainFrame?.onWillShow(curMainFrame)
        curMainFrame?.onHide(nextMainFrame)
        curMainFrame?.onDeactivate()
        nextMainFrame?.onShow(curMainFrame)

        // 切换旧主界面，进入新主界面
        nextMainFrame?.apply {
            start()
            resume()
        }
        // 传递参数
        transferFrameParams(curMainFrame, nextMainFrame)

        //销毁旧主界面
        curMainFrame?.apply {
            stop()
            onDidHide(nextMainFrame)
            destroy()
        }
        nextMainFrame?.onDidShow(curMainFrame)

        // Non-main frames still stacked are destroyed here, since clear alone would drop them
        // without teardown.
        frameStack.forEach {
            if (!it.isMainFrame()) {
                it.destroy()
            }
        }
        // After this, the stack holds only the new main frame, or nothing when none was found.
        frameStack.clear()
        nextMainFrame?.let {
            frameStack.add(it)
        }
    }

    /**
     * UI frames are torn down before the logic frame they may depend on.
     */
    override fun onDestroy() {
        frameStack.forEach {
            it.destroy()
        }
        logicFrame?.destroy()
    }

    override fun onPause() {
        frameStack.forEach {
            it.pause()
        }
        logicFrame?.pause()
    }

    override fun onResume() {
        // Only the visible frame resumes; frames underneath stay paused from showUiFrame.
        frameStack.firstOrNull()?.resume()
        logicFrame?.resume()
    }

    override fun onStart() {
        frameStack.firstOrNull()?.start()
        logicFrame?.start()
    }

    override fun onStop() {
        frameStack.forEach {
            // Every stacked frame gets onPageStop, not stop, so its own stop state is left to the
            // frame switches.
            it.onPageStop()
        }
        logicFrame?.stop()
    }

    override fun createView(
        activity: Activity?,
        bundle: Bundle?,
        parentView: View?
    ): View? {
        // Requires onCreate to have run. Returning null means this page supplies no view of its
        // own here.
        mainUiFrame!!.create()
        return null
    }

    fun dispatchConfigurationChanged(newConfig: Configuration?, rootView: ViewGroup) {
        frameStack.firstOrNull()?.onConfigurationChanged(newConfig, rootView)
        updateInactiveFrames(newConfig)
    }

    private fun updateInactiveFrames(newConfig: Configuration?) {
        // Every frame except the top is told it is hidden and receives the configuration as
        // inactive.
        val curMainFrame = frameStack.firstOrNull()
        frameStack.forEach {
            if (curMainFrame != it) {
                it.onHide(null as BaseUiFrame<*>?)
                it.onInactiveConfigurationChanged(newConfig)
            }
        }
    }

    /**
     * The previous frame is paused and hidden first. The new frame is then fully created, started
     * and resumed before it goes on the stack, so params can be diffed against the previous frame.
     */
    fun showUiFrame(id: Int, newUiFrame: BaseUiFrame<*>) {
        val preFrame = frameStack.firstOrNull()
        preFrame?.onWillHide(newUiFrame)
        newUiFrame.onWillShow(preFrame)
        // 隐藏当前界面，显示下一个界面
        preFrame?.onHide(newUiFrame)
        preFrame?.pause()
        newUiFrame.onShow(preFrame)
        newUiFrame.create()
        newUiFrame.start()
        newUiFrame.resume()
        // 新界面入栈
        frameStack.addFirst(newUiFrame)
        // 传递参数
        transferFrameParams(preFrame, newUiFrame)
        // 旧界面不是主界面时，销毁并出栈
        preFrame?.apply {
            stop()
            onDidHide(newUiFrame)
            // Main frames stay stacked, stopped, for switchMainUiFrame to return to; other frames
            // are removed for good.
            if (!isMainFrame()) {
                destroy()
                frameStack.remove(preFrame)
            }
        }
        newUiFrame.onDidShow(preFrame)
    }

    /**
     * Sends curFrame only what changed. With pre {a=1,b=2} and cur {a=1,b=5,c=3}: a is equal and
     * is dropped, b differs and c is new, giving added {b=5,c=3} and removed {} (empty, not null).
     */
    private fun transferFrameParams(preFrame: BaseUiFrame<*>?, curFrame: BaseUiFrame<*>?) {
        if (curFrame == null) {
            return
        }
        //传递参数
        if (preFrame != null && curFrame.needParamsDiff()) {
            val preParams = preFrame.getParams()
            val curParams = curFrame.getParams()
            val addParams = HashMap<String, Any?>(8, 1f)
            // With no previous params the removed map is null, and every current param counts as
            // added.
            val removeParams = if (preParams.isEmpty()) {
                null
            } else {
                HashMap(preParams)
            }
            curParams.forEach {
                if (removeParams?.contains(it.key) == true) {
                    if (removeParams[it.key] != it.value) {
                        addParams[it.key] = it.value
                    }
                    removeParams.remove(it.key)
                } else {
                    addParams[it.key] = it.value
                }
            }
            curFrame.onParamsChanged(addParams, removeParams)
        } else {
            // Without a previous frame, or when diffing is not wanted, the whole current param map
            // is sent as added.
            curFrame.onParamsChanged(curFrame.getParams(), null)
        }
    }

    fun setDayNightMode(isNightMode: Boolean) {
        // Only frames that are RGUiFrame receive the mode; other stacked frames are skipped.
        frameStack.forEach {
            if (it is RGUiFrame<*>) {
                it.onDayNightModeChanged(isNightMode)
            }
        }
    }
}
