/*
 * Abstract UI frame for the small-screen guidance page. On construction, it runs preInit and then
 * one of two setup hooks, chosen by whether the context is car-only. In onCreate, it registers
 * itself as the guide-state interceptor, shows the modules tagged "onCreate", and tells the map
 * controller whether the screen is portrait. Its module group inflates one fixed root layout on
 * first use, reuses it afterwards and detaches it on release. handleApi lets callers remove a
 * named module with code 10002.
 */
package com.baidu.navisdk.pronavi.smallscreen.uiframe

import android.content.Context
import android.content.res.Configuration
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import com.baidu.navisdk.apicenter.ApiRequest2
import com.baidu.navisdk.apicenter.ApiResult
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.pronavi.logic.guide.MapInterceptorListener
import com.baidu.navisdk.pronavi.ui.base.RGUiModuleGroup
import com.baidu.navisdk.pronavi.ui.base.RGUiFrame
import com.baidu.navisdk.pronavi.ui.base.UiContext
import com.baidu.navisdk.ui.widget.RGRootViewFrameLayout
import com.baidu.navisdk.uiframe.UiModuleGroup
import com.baidu.navisdk.util.common.NavLogger
import com.baidu.navisdk.util.common.ViewUtils2
import com.baidu.navisdk.util.jar.JarUtils

/**
 * 封装了RGSmallScreenUiModular的动态加载/创建逻辑
 */
abstract class RGSmallScreenBaseUiFrame<C : UiContext>(context: C, rootView: View?) :
    RGUiFrame<C>("RGSmallScreenUi", context, rootView, false), MapInterceptorListener {

    init {
        // This runs from the base constructor, so subclass overrides of preInit and the setup
        // hooks execute before the subclass's own property initialisers.
        initModules()
    }

    private fun initModules() {
        preInit()
        if (getContext().isCarOnly()) {
            initOnlyICarModule()
        } else {
            initOnlyPhoneModule()
        }
    }

    open fun initOnlyICarModule() {
        val logger = NavLogger.PRO_NAV
        if (logger.isEnabled()) {
            logger.e(TAG, "initOnlyICarModule: ")
        }
    }

    open fun initOnlyPhoneModule() {
        val logger = NavLogger.PRO_NAV
        if (logger.isEnabled()) {
            logger.e(TAG, "initOnlyPhoneModule: ")
        }
    }

    override fun onCreate() {
        super.onCreate()
        // Registering the interceptor here and removing it in onDestroy ties it to the frame's
        // lifetime.
        context.guideStateController()?.setInterceptor(this)
        showModules(context.orientation(), arrayOf("onCreate", "normal"))
        // Any orientation other than landscape, including an undefined one, is treated as
        // portrait.
        context.mapController()?.setPortrait(context.orientation() != Configuration.ORIENTATION_LANDSCAPE)
    }

    override fun onDestroy() {
        super.onDestroy()
        context.guideStateController()?.removeInterceptor(this)
    }

    override fun createModuleGroup(rootView: View?): UiModuleGroup<C> {
        return object : RGUiModuleGroup<C>(context) {
            override fun createRootView(flags: Int, view: View?): ViewGroup {
                // The module group's root is the view passed to createModuleGroup; it must be a
                // non-null ViewGroup for this cast to succeed.
                return rootView as ViewGroup
            }

            override fun createView(flags: Int, view: View?): View? {
                // The root layout is inflated only when nothing is cached yet. Later calls return
                // the mUiFrameRootView stored by loadUiFrameRootView.
                if (this@RGSmallScreenBaseUiFrame.mUiFrameRootView == null) {
                    return loadUiFrameRootView(context.getHostContext(), flags)
                }
                return this@RGSmallScreenBaseUiFrame.mUiFrameRootView
            }

            override fun release() {
                super.release()
                val rootView = this@RGSmallScreenBaseUiFrame.mUiFrameRootView
                if (rootView != null) {
                    // Detaching the cached root on release lets it be attached to a new parent
                    // later.
                    ViewUtils2.removeFromParent(rootView)
                }
            }

            /**
             * Both showing and hiding react only to the "onCreate" tag, which onCreate passes to
             * showModules.
             */
            override fun showTags(): Array<String> = arrayOf("onCreate")
            override fun hideTags(): Array<String> = arrayOf("onCreate")
            override fun moduleName(): String = "RGSmallScreenUiModular"
        }
    }

    override fun shouldInterceptBack() = false

    override fun handleApi(api: ApiRequest2): ApiResult? {
        // Code 10002 removes the module named by the "module" parameter and returns null; an empty
        // or missing name removes nothing. Every other code is passed to the base handler.
        if (api.code == 10002) {
            val module = api.getParam<String>("module")
            if (!TextUtils.isEmpty(module)) {
                removeModules(arrayOf(module!!))
            }
        } else {
            return super.handleApi(api)
        }
        return null
    }

    override fun getContext(): C {
        // This is an unchecked narrowing to C. It holds as long as the context given to the
        // constructor is a C.
        return super.getContext() as C
    }

    override fun onConfigurationChanged(newConfig: Configuration, newRootView: View) {
        super.onConfigurationChanged(newConfig, newRootView)
    }

    override fun loadUiFrameRootView(context: Context, flags: Int): ViewGroup {
        super.loadUiFrameRootView(context, flags)
        val logger = NavLogger.PRO_NAV
        if (logger.isEnabled()) {
            logger.e(TAG, "loadUiFrameRootView:" + flags)
        }
        // 加载新的根布局前先移除旧的根布局
        try {
            // The old root is detached, emptied and dropped so the new inflation replaces it. Any
            // failure here is printed and ignored, so inflation still goes ahead.
            val rootView = mUiFrameRootView
            if (rootView != null) {
                ViewUtils2.removeFromParent(rootView)
                mUiFrameRootView?.removeAllViews()
                mUiFrameRootView = null
            }
        } catch (t: Throwable) {
            t.printStackTrace()
        }
        // The inflated view must be an RGRootViewFrameLayout for this cast to succeed. Through
        // also, it becomes the new cached root.
        return (JarUtils.preloadInflate(context, getLayoutId(flags), null, false) as RGRootViewFrameLayout)
            .also { mUiFrameRootView = it }
    }

    /**
     * flags is not used: every call returns the same small-screen root layout.
     */
    fun getLayoutId(flags: Int): Int {
        return R.layout.nsdk_layout_rg_small_screen_root_view
    }

    /**
     * Empty hook that initModules runs before the car or phone setup hook.
     */
    open fun preInit() {

    }
}
