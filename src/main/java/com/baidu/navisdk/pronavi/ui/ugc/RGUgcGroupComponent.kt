/*
 * Groups the UGC child components and decides which reporting path each request takes. onCreate
 * looks up the classic RGUgcComponent and the Talos report panel by name and sets useTalos, which
 * every later routing decision reads. handleApi forwards commands to one or both children as newly
 * obtained requests, so the incoming request's parameters are not passed along. showUgcReport
 * chooses between the Talos panel and the classic panel. UgcPanel's static parameter config is set
 * up in onCreate, reset on 10012 and released in onDestroy.
 */
package com.baidu.navisdk.pronavi.ui.ugc

import android.view.View
import android.view.ViewGroup
import com.baidu.navisdk.NavSettingsUtil
import com.baidu.navisdk.apicenter.ApiRequest2
import com.baidu.navisdk.apicenter.ApiResult
import com.baidu.navisdk.module.cloudconfig.CloudConfigManager
import com.baidu.navisdk.pronavi.ui.base.RGUiModuleGroup
import com.baidu.navisdk.pronavi.ui.base.UiContext
import com.baidu.navisdk.ui.routeguide.mapmode.subview.UgcPanel
import com.baidu.navisdk.ugc.replenishdetails.ReplenishDetailsManager
import com.baidu.navisdk.ugc.utils.AudioFocusHelper
import com.baidu.navisdk.util.common.NavLogger
import com.baidu.navisdk.util.statistic.userop.UserOpStatistics

class RGUgcGroupComponent(uiContext: UiContext) : RGUiModuleGroup<UiContext>(uiContext) {
    override fun getComponentName(): String {
        return "RGUgcGroupComponent"
    }

    override fun createView(id: Int, view: View?): View? {
        return view as? ViewGroup?
    }

    private var ugcComponent: RGUgcComponent? = null
    private var reportPanel: RGUgcReportPanelTalosComponent? = null

    private var useTalos = false

    override fun onCreate() {
        super.onCreate()
        UgcPanel.initParamConfig()
        // Either lookup may return null, and every use below goes through a null-safe call.
        // useTalos is true only when the cloud UGC config is enabled and the Talos panel was
        // found, so a missing panel always falls back to the classic path.
        ugcComponent = findComponent("RGUgcComponent") as RGUgcComponent?
        reportPanel =
            findComponent("RGUgcReportPanelTalosComponent") as RGUgcReportPanelTalosComponent?


        useTalos = CloudConfigManager.getInstance().ugcConfig.isEnabled && reportPanel != null
        val logger = NavLogger.PRO_NAV
        if (logger.isDebug()) {
            NavSettingsUtil.dump()
            logger.e(
                TAG,
                "onCreate: " + useTalos + ", " + CloudConfigManager.getInstance().ugcConfig.isEnabled + ", " + reportPanel
            )
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // A failure while releasing the static config is logged and not rethrown, so destruction
        // still finishes.
        try {
            UgcPanel.uninitParamConfig()
        } catch (e: Exception) {
            NavLogger.PRO_NAV.logError("uninitUgcParamConfig err :" + e.localizedMessage)
        }
    }

    override fun handleApi(api: ApiRequest2): ApiResult? {
        when (api.id) {
            10001 -> {
                // A new 10001 request is sent to the Talos panel when useTalos is set, or else to
                // the classic component, whose 10001 answers whether its panel is active. If the
                // chosen child is null, the branch falls through and returns null.
                if (useTalos) {
                    reportPanel?.let {
                        val api = ApiRequest2.obtain().find(10001)
                        return it.handleApi(api)
                    }
                } else {
                    ugcComponent?.let {
                        val api = ApiRequest2.obtain().find(10001)
                        return it.handleApi(api)
                    }
                }
            }

            10002 -> {
                showUgcReport(api.getInt("paramA"), api.getBoolean("paramB"))
            }

            10003 -> {
                // With Talos on, id 12 is also sent to the report panel and its result is dropped.
                // The classic component is then always asked to pause through 10003, and its
                // result is returned.
                if (useTalos) {
                    reportPanel?.let {
                        val api = ApiRequest2.obtain().find(12)
                        it.handleApi(api)
                    }
                }
                ugcComponent?.let {
                    val api = ApiRequest2.obtain().find(10003)
                    return it.handleApi(api)
                }
            }

            10008 -> {
                // Teardown follows the same pattern: Talos gets id 12, and then the classic
                // component hides and destroys its panel through 10008.
                if (useTalos) {
                    reportPanel?.let {
                        val api = ApiRequest2.obtain().find(12)
                        it.handleApi(api)
                    }
                }
                ugcComponent?.let {
                    val api = ApiRequest2.obtain().find(10008)
                    return it.handleApi(api)
                }
            }

            10012 -> {
                UgcPanel.resetParamConfig()
            }

            else -> {
                return super.handleApi(api)
            }
        }
        return null
    }

    private fun showUgcReport(comeFrom: Int, fromSetting: Boolean) {
        val logger = NavLogger.PRO_NAV
        if (logger.isDebug()) {
            logger.e(TAG, "showUgcReport comeFrom:$comeFrom, $fromSetting, isTalos:$useTalos ")
        }
        // 如果开启talos 并且talos上报面板可以展示,此时不进入EventVerify逻辑
        if (useTalos && !ReplenishDetailsManager.getInstance().isBlocked(2)) {
            // This branch is reached when useTalos is set and isBlocked(2) is false. If
            // isAvailable(2) holds, it opens either the Talos supply-detail page or the classic
            // report, depending on shouldShowDetail, and records a statistic in both cases;
            // otherwise it opens the Talos report page.
            if (ReplenishDetailsManager.getInstance().isAvailable(2)) {
                if (logger.isDebug()) {
                    logger.e(TAG, "showUgcReport: ${ReplenishDetailsManager.getInstance().shouldShowDetail()}")
                }
                if (ReplenishDetailsManager.getInstance().shouldShowDetail()) {
                    reportPanel?.let {
                        it.handleApi(
                            uiContext.obtainApi().to("RGUgcReportPanelTalosComponent")
                                .find(11).setA("supply_detail")
                                .setB(ReplenishDetailsManager.getInstance().getTalosSupplyDetailParams())
                        )
                    }
                } else {
                    // The classic component treats 10005 as a toggle, so this request hides its
                    // panel instead if one is already active.
                    ugcComponent?.handleApi(
                        ApiRequest2.obtain().find(10005)
                            .setA(comeFrom).setB(fromSetting)
                    )
                }
                UserOpStatistics.getInstance().record(
                    "8.8.1.5",
                    AudioFocusHelper.getVehicleTypeCode(),
                    "2",
                    "" + ReplenishDetailsManager.getInstance().getSupplyStatus()
                )
            } else {
                // If reportPanel is null, nothing is shown on this path.
                reportPanel?.let {
                    it.handleApi(
                        uiContext.obtainApi().to("RGUgcReportPanelTalosComponent")
                            .find(11)
                            .setA("report")
                    )
                    return
                }
            }
        } else {
            if (logger.isDebug()) {
                logger.e(TAG, "showUgcReport: isShowEventVerifyPanel || isUseTalos:$useTalos")
            }
            // This branch is reached when useTalos is false or isBlocked(2) is true; it asks the
            // classic component for its report, passing comeFrom and fromSetting along.
            ugcComponent?.handleApi(
                ApiRequest2.obtain().find(10005)
                    .setA(comeFrom).setB(fromSetting)
            )
        }
    }

}
