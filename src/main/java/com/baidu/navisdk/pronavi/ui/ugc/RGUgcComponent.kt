/*
 * Owns a lazily created UgcPanel for reporting and viewing UGC items during navigation, and ties
 * it to the component lifecycle, app events, activity results and numeric API commands. The panel
 * field is the only shared state. Show paths and message handling create it on demand, while hide
 * and destroy paths tear it down and set it to null, so the next show builds a fresh panel.
 * handleApi answers query ids with Boolean results and runs action ids with a null result.
 * Activity results go to the panel or to UgcDialogManager, depending on which one claims the
 * request code.
 */
package com.baidu.navisdk.pronavi.ui.ugc

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.os.Message
import android.view.View
import android.view.ViewGroup
import com.baidu.navisdk.apicenter.ApiRequest2
import com.baidu.navisdk.apicenter.ApiResult
import com.baidu.navisdk.pronavi.ui.base.RGUiComponent
import com.baidu.navisdk.pronavi.ui.base.UiContext
import com.baidu.navisdk.ugc.UgcUtils
import com.baidu.navisdk.ugc.dialog.UgcDialogManager
import com.baidu.navisdk.ugc.external.UgcExternalConfig
import com.baidu.navisdk.ui.routeguide.mapmode.subview.UgcPanel
import com.baidu.navisdk.util.common.NavLogger
import com.baidu.navisdk.util.statistic.userop.UserOpStatistics

class RGUgcComponent(context: UiContext) : RGUiComponent<UiContext>(context) {

    override fun getComponentName(): String {
        return "RGUgcComponent"
    }

    //ugc上报panel
    private var ugcPanel: UgcPanel? = null

    /**
     * The panel field is null until first needed and again after any teardown, and every query
     * helper treats null as false. This getter creates the panel when it is missing, so onResume
     * and onPause always end up with a panel instance even if nothing was shown.
     */
    private fun getUgcPanel(): UgcPanel? {
        if (ugcPanel == null) {
            ugcPanel = UgcPanel()
        }
        return ugcPanel
    }

    override fun bindView(id: Int, view: View?): ViewGroup? {
        rootView = view as? ViewGroup
        return super.bindView(id, view)
    }

    override fun onEvent(screen: String?, action: String?, bundle: Bundle?) {
        super.onEvent(screen, action, bundle)
        //通用事件透传
        when(action) {
            "IndoorPark", "ArriveDest", "Voice", "Colladamap", "EnlargeRoadmap" -> {
                // Any of these event actions hides the panel and tears it down.
                hideUgcPanel()
                destroyPanel()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        //清理数据
        ugcPanel?.reset()
        // Order matters here. hideUgcPanel clears the field when the panel is active, which leaves
        // destroyPanel nothing to do; otherwise destroyPanel tears the panel down if it is
        // showing. The static flag on UgcPanel is cleared last.
        hideUgcPanel()
        destroyPanel()
        applyStaticFlag(false)
    }

    override fun onStop() {
        super.onStop()
        // When UGC is disabled, a stop also tears the panel down instead of keeping it for resume.
        if (!UgcUtils.isEnabled()) {
            hideUgcPanel()
            destroyPanel()
        }
    }

    override fun onResume() {
        super.onResume()
        getUgcPanel()?.onResume()
    }

    override fun onPause() {
        super.onPause()
        getUgcPanel()?.onPause()
    }

    override fun onBackPressed(): Boolean {
        super.onBackPressed()
        // 如果UGC页面展示, 则关闭
        if (isPanelActive()) {
            closePanel()
            return true
        }else if (isPanelShowing()) {
            resumePanel()
            return true
        }
        return false
    }

    override fun onDetach() {
        super.onDetach()
        ugcPanel?.release()
    }

    private fun destroyPanel() {
        // The panel is destroyed only while it reports showing; a panel that exists but is not
        // showing is kept.
        if (isPanelShowing()) {
            ugcPanel?.destroy()
            ugcPanel = null
        }
    }

    private fun isPanelReady(): Boolean {
        return ugcPanel?.isReady() == true
    }

    private fun isPanelShowing(): Boolean {
        return ugcPanel?.isShowing() == true
    }

    private fun isPanelActive(): Boolean {
        return ugcPanel?.isActive() == true
    }

    private fun pausePanel() {
        ugcPanel?.pause()
    }

    private fun closePanel() {
        ugcPanel?.close()
    }

    private fun resumePanel() {
        ugcPanel?.resume()
    }

    /**
     * 开源配置变化需要重置UGC弹窗
     */
    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        // Only an existing panel is touched. It is always reset, and it gets
        // onConfigurationChanged with the new orientation only when UgcExternalConfig.isEnabled is
        // set; the orientation falls back to portrait when newConfig is null.
        ugcPanel?.apply {
            reset()
            //切换时是否需要重新显示弹窗
            if (UgcExternalConfig.isEnabled) {


                onConfigurationChanged(
                    rootView, newConfig?.orientation ?: Configuration.ORIENTATION_PORTRAIT
                )
            }
        }
    }

    private fun onUgcMessage(message: Message?) {
        message ?: return
        // A message is delivered even when no panel exists yet, so one is created first.
        if (ugcPanel == null) {
            ugcPanel = UgcPanel()
        }
        ugcPanel?.handleMessage(message)
    }

    private fun applyStaticFlag(flag: Boolean) {
        UgcPanel.setStaticFlag(flag)
    }

    override fun handleApi(api: ApiRequest2): ApiResult? {
        // Ids 10001, 10002, 10004 and 10007 are queries that return Booleans: active, ready,
        // active or ready, and showing. The other ids act and then return null, and unknown ids go
        // to the base class.
        when (api.id) {
            10001 -> {
                return ApiResult.obtain().setValue(isPanelActive())
            }

            10002 -> {
                return ApiResult.obtain().setValue(isPanelReady())
            }

            10003 -> {
                pausePanel()
            }

            10004 -> {
                return ApiResult.obtain().setValue(isPanelActive() || isPanelReady())
            }



            10005 -> {
                // 10005 works as a toggle. An active panel is hidden and destroyed; otherwise a
                // statistic is recorded and the report is shown, with the Int paramA as the source
                // and the Boolean paramB as the settings flag.
                if (isPanelActive()) {
                    hideUgcPanel()
                } else {
                    UserOpStatistics.getInstance().record("3.u", "2", null, null)
                    showUgcReport(
                        api.getInt("paramA"),
                        api.getBoolean("paramB")
                    )
                }
            }

            10007 -> {
                return ApiResult.obtain().setValue(isPanelShowing())
            }

            10008 -> {
                hideUgcPanel()
                destroyPanel()
            }

            10009 -> {
                showUgcDetail(
                    api.getValue("paramA", null),
                    api.getValue<Any>("paramB") as? Bundle,
                    api.getBoolean("paramC")
                )
            }

            10010 -> {
                // A value that is not a Message becomes null, and onUgcMessage then returns early.
                onUgcMessage(api.getValue<Any>("paramA") as? Message)
            }
            else -> {
                return super.handleApi(api)
            }
        }
        return null
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The checks run in a fixed order and only the first match handles the result: the panel's
        // detail codes, then its report codes, then UgcDialogManager.
        if (isUgcPanelRequest(requestCode)) {
            onUgcDetailResult(requestCode, resultCode, data)
        } else if (isReportRequest(requestCode)) {
            onUgcReportResult(requestCode, resultCode, data)
        } else if (isDialogRequest(requestCode)) {
            dispatchDialogResult(requestCode, resultCode, data)
        }
    }

    private fun isReportRequest(requestCode: Int): Boolean {
        return ugcPanel?.handlesRequest(requestCode) == true
    }

    private fun isUgcPanelRequest(requestCode: Int): Boolean {
        return ugcPanel?.matchesRequest(requestCode) == true
    }

    private fun isDialogRequest(requestCode: Int) : Boolean {
        return UgcDialogManager.getInstance().isRequest(requestCode)
    }

    /**
     * 结果回调-弹窗
     */
    private fun dispatchDialogResult(requestCode: Int, resultCode: Int, data: Intent?) {
        UgcDialogManager.getInstance().handleResult(requestCode, resultCode, data)
    }

    /**
     * 结果回调-详情
     */
    private fun onUgcDetailResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val logger = NavLogger.UGC
        if (logger.isDebug()) {
            logger.e(TAG, "onUgcDetailActivityResult: $requestCode,$resultCode")
        }
        ugcPanel?.onDetailResult(requestCode, resultCode, data)
    }

    /**
     * 结果回调-上报
     */
    private fun onUgcReportResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val logger = NavLogger.PRO_NAV
        if (logger.isDebug()) {
            logger.e(TAG, "onUgcReportActivityResult: $requestCode,$resultCode")
        }
        ugcPanel?.onReportResult(requestCode, resultCode, data)
    }

    private fun showUgcReport(comeFrom: Int, fromSetting: Boolean) {
        if (ugcPanel == null) {
            ugcPanel = UgcPanel()
        }
        // The panel receives uiContext, the root view and the panel config, together with the
        // caller's source and settings flag.
        ugcPanel?.showReport(
            uiContext,
            rootView,
            uiContext.getPanelConfig(),
            comeFrom,
            fromSetting
        )
    }

    /**
     * 吐司面板-显示吐司流程
     */
    private fun showUgcDetail(requestType: String?, bundle: Bundle?, fromSetting: Boolean) {
        if (ugcPanel == null) {
            ugcPanel = UgcPanel()
        }
        ugcPanel?.showDetail(rootView, uiContext.getPanelConfig(), requestType, bundle, fromSetting)
    }

    private fun hideUgcPanel() {
        // Only an active panel is hidden. It is then destroyed and the field is cleared so the
        // next show builds a new UgcPanel.
        if (ugcPanel?.isActive() == true) {
            ugcPanel?.hide()
            ugcPanel?.destroy()
            ugcPanel = null
        }
    }
}
