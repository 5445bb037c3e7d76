/*
 * Keeps a lazily created ScaleLogoView in step with two inputs: the toState strings passed to c
 * and the integer codes of ApiRequest2 requests. Creation happens only in the "NaviReady",
 * "SimpleGuide", "Voice" and "Highway" states and for codes 1000001 and 1000002, and e releases
 * the view. Every other call on the view is null-safe, so it does nothing while no view exists.
 * Each mode switch and scale refresh is also pushed to the ScaleViewModel found through uiContext,
 * so the view model receives the same values as the view.
 */
package com.baidu.navisdk.pronavi.ui.logo

import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.baidu.navisdk.apicenter.ApiRequest2
import com.baidu.navisdk.apicenter.ApiResult
import com.baidu.navisdk.pronavi.ui.base.RGUiComponent
import com.baidu.navisdk.pronavi.ui.base.UiContext
import com.baidu.navisdk.pronavi.vm.view.ScaleViewModel
import com.baidu.navisdk.ui.routeguide.asr.AsrManager
import com.baidu.navisdk.ui.routeguide.mapmode.subview.ScaleLogoView
import com.baidu.navisdk.ui.routeguide.model.RouteGuideModel
import com.baidu.navisdk.util.common.NavLogger

class RGScaleLogoComponent(context: UiContext) : RGUiComponent<UiContext>(context) {
    override fun m(): String {
        return "RGScaleLogoComponent"
    }

    /**
     * The super call always runs first; the return is parentView only when it is a ViewGroup, and
     * null for any other View or a null parent.
     */
    override fun a(containerViewId: Int, parentView: View?): ViewGroup? {
        super.a(containerViewId, parentView)
        return if (parentView is ViewGroup) {
            parentView
        } else {
            null
        }
    }

    override fun c(fromState: String?, toState: String?, extra: Bundle?) {
        super.c(fromState, toState, extra)
        // In these three states the view is created before updateScale and switchScaleViewMode
        // run, because both act only on a non-null scaleLogoView and would otherwise do nothing on
        // first entry.
        when (toState) {
            "NaviReady",
            "SimpleGuide",
            "Voice" -> {
                createScaleView()
                updateScale()
                switchScaleViewMode(1)
            }
            "NearbySearch" -> {
                switchScaleViewMode(2)
                // Mode 2 is always applied, but the scale is refreshed only while
                // AsrManager.k().d() returns true.
                if (AsrManager.k().d()) {
                    updateScale()
                }
            }
            "BrowseMap" -> {
                // Example: moving from "BrowseMap" to "BrowseMap" with a null extra returns early.
                // The same move with an extra holding "orientation_change" switches to mode 2
                // again.
                if (shouldSkipBrowseMap(fromState, extra)) {
                    return // 如果不需要处理BrowseMap，直接返回
                }
                switchScaleViewMode(2)
                if (AsrManager.k().d()) {
                    updateScale()
                }
            }
            "Highway" -> {
                // Unlike the states above, this branch leaves the current scale view mode
                // unchanged.
                createScaleView()
                updateScale()
            }
            "EnlargeRoadmap", "Colladamap" -> {
                // The refresh is skipped while RouteGuideModel.g().b() equals "NAV_STATE_OPERATE".
                // Only "EnlargeRoadmap" then forces mode 1, and "Colladamap" keeps its mode.
                if ("NAV_STATE_OPERATE" != RouteGuideModel.g().b()) {
                    updateScale()
                }
                if ("EnlargeRoadmap" == toState) {
                    switchScaleViewMode(1)
                }
            }
            "DynamicLayer" -> {
                // "DynamicLayer" sets mode 2 before hiding, while "IndoorPark" and "ArriveDest"
                // hide without changing the mode. Any toState not listed here gets only the super
                // handling.
                switchScaleViewMode(2)
                hideScaleAndLogo()
            }
            "IndoorPark",
            "ArriveDest" -> {
                hideScaleAndLogo()
            }
        }
    }

    /**
     * 判断是否需要跳过BrowseMap的处理逻辑
     * 来源是BrowseMap且不是由方向变化或退出语音态引起时跳过
     */
    private fun shouldSkipBrowseMap(fromState: String?, extra: Bundle?): Boolean {
        // The caller reaches this check only when toState is "BrowseMap", so a true result means
        // BrowseMap was re-entered from itself. Example: an extra whose "run_event" is "退出语音态" and
        // which has no "orientation_change" key returns false, and the state is handled.
        if ("BrowseMap" != fromState) {
            return false // 不是BrowseMap来源，正常处理
        }
        
        // 检查特定标识
        val isOrientationChange = extra?.containsKey("orientation_change") ?: false
        // If the key is missing the default "" is returned, and the elvis operator turns a null
        // extra into "" as well, so the comparison never sees null.
        val runEvent = extra?.getString("run_event", "") ?: ""
        val isExitVoiceMode = "退出语音态" == runEvent
        
        // 没有extra，或既不是方向变化也不是退出语音态时跳过处理
        return extra == null || (!isOrientationChange && !isExitVoiceMode)
    }

    private fun hideScaleAndLogo() {
        if (NavLogger.PRO_NAV.d()) {
            NavLogger.PRO_NAV.e(TAG, "hideScaleLevelAndLogo ")
        }
        scaleLogoView?.R()
    }

    override fun e() {
        super.e()
        // The reference is cleared after b() so later calls become no-ops, and the next creating
        // state or request builds a fresh view.
        scaleLogoView?.b()
        scaleLogoView = null
    }

    override fun d(visibility: Boolean) {
        super.d(visibility)
        scaleLogoView?.a(visibility)
    }

    override fun a(newConfig: Configuration?) {
        super.a(newConfig)
        // The host view, orientation and the last scaleMode from request 10003 are applied to the
        // view again. Mode 2 is forced on top of that while uiContext.c("BrowseMap") is true.
        scaleLogoView?.a(mHostView, orientation)
        scaleLogoView?.g(scaleMode)
        if (uiContext.c("BrowseMap")) {
            switchScaleViewMode(2)
        }
    }

    // 业务方法区
    private fun updateScale() {
        if (NavLogger.PRO_NAV.d()) {
            NavLogger.PRO_NAV.e(TAG, "updateScale: ")
        }
        scaleLogoView?.S()
        // 同步到ViewModel
        val scaleViewModel = uiContext.c(ScaleViewModel::class.java)
        // The view model's d() is called after the view's S(), and it is called even when no view
        // exists yet.
        scaleViewModel?.d()
    }

    private fun createScaleView() {
        // The null check makes repeated creating states and requests reuse the same view.
        if (scaleLogoView == null) {
            scaleLogoView = ScaleLogoView(uiContext.e(), uiContext, mHostView)
        }
    }

    private fun nearbySearchSwitchMode(mode: Int) {
        if (NavLogger.PRO_NAV.d()) {
            NavLogger.PRO_NAV.e(TAG, "nearbySearchSwitchMode: $mode")
        }
        // This uses the view's f and the view model's b, a different pair from the e and a calls
        // in switchScaleViewMode.
        scaleLogoView?.f(mode)
        // 同步到ViewModel
        val scaleViewModel = uiContext.c(ScaleViewModel::class.java)
        scaleViewModel?.b(mode)
    }

    /**
     * Holds 0 until request 10003 arrives. It is applied at once if a view exists, and applied
     * again on each configuration change.
     */
    private var scaleMode: Int = 0
    private fun switchScaleViewMode(mode: Int) {
        if (NavLogger.PRO_NAV.d()) {
            NavLogger.PRO_NAV.e(TAG, "switchScaleViewMode: $mode")
        }
        scaleLogoView?.e(mode)
        // 同步到ViewModel
        val scaleViewModel = uiContext.c(ScaleViewModel::class.java)
        scaleViewModel?.a(mode)
    }

    override fun a(request: ApiRequest2): ApiResult? {
        if (NavLogger.PRO_NAV.d()) {
            NavLogger.PRO_NAV.e(TAG, "execute: $request")
        }
        // Each listed code returns null. Any other code falls through to super.a, whose result is
        // returned.
        return when (request.f()) {
            1000001, 1000002 -> {
                createScaleView()
                updateScale()
                null
            }

            10001 -> {
                updateScale()
                null
            }

            10002 -> {
                // The "paramA" int of codes 10002, 10003 and 10004 is passed through as a mode
                // value without any range check.
                nearbySearchSwitchMode(request.c("paramA"))
                null
            }

            10003 -> {
                scaleMode = request.c("paramA")
                scaleLogoView?.g(scaleMode)
                null
            }

            10004 -> {
                switchScaleViewMode(request.c("paramA"))
                null
            }

            else -> {
                super.a(request)
            }
        }
    }

    // 成员变量区
    private var scaleLogoView: ScaleLogoView? = null
}
