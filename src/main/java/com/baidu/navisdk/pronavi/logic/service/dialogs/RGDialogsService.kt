/*
 * Sets the dialogs model's show-dialog value to true when certain route-guide messages or
 * route-plan callbacks arrive. Message 4172, branched on arg1, and route-plan types 2 and 18 all
 * end in the same private showDialog step, so an observer of that value gets the same signal
 * whichever event caused it.
 */
package com.baidu.navisdk.pronavi.logic.service.dialogs

import android.os.Bundle
import android.os.Message
import com.baidu.navisdk.comapi.routeplan.v2.RoutePlanListener
import com.baidu.navisdk.comapi.routeplan.v2.RoutePlanParam
import com.baidu.navisdk.pronavi.data.model.RGDialogsModel
import com.baidu.navisdk.pronavi.logic.base.LogicContext
import com.baidu.navisdk.pronavi.logic.base.RGBaseLogicService
import com.baidu.navisdk.ui.routeguide.model.RouteGuideSettings
import com.baidu.navisdk.util.common.NavLogger

class RGDialogsService<C : LogicContext>(context: C) : RGBaseLogicService<C>(context) {

    /**
     * Resolved from the logic context on first use rather than at construction.
     */
    private val dataModel: RGDialogsModel by lazy {
        mContext.getModel(RGDialogsModel::class.java)
    }

    private fun showDialog() {
        // Only ever writes true; nothing in this class sets it back to false.
        dataModel.getShowDialog().value = true
    }

    override fun getServiceName(): String = "RGDialogService"

    /**
     * Subscribes to this single message type; handleMessage ignores every other what value and
     * every arg1 not matched below.
     */
    override fun getMessageTypes(): IntArray = intArrayOf(4172)

    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)
        when (msg.what) {
            4172 -> {
                when (msg.arg1) {
                    0 -> {
                        // For arg1 0, the dialog is shown only when arg2 is exactly 1; any other
                        // arg2 is dropped.
                        if (msg.arg2 == 1) {
                            showDialog()
                        }
                    }

                    6 -> {
                        // Skipped while the route-guide settings report dialogs as blocked.
                        if (!RouteGuideSettings.getInstance().isDialogBlocked()) {
                            showDialog()
                        }
                    }

                    11 -> {
                        // This case shows the dialog with no further condition.
                        showDialog()
                    }
                }
            }
        }
    }

    override fun getRoutePlanListener(): RoutePlanListener {
        return object : RoutePlanListener {
            override fun getName(): String = "RGDialogsService"
            override fun onRoutePlan(type: Int, arg: Int, param: RoutePlanParam?, extraData: Bundle?) {
                // Every other route-plan type is ignored and not logged.
                if (type == 2 || type == 18) {
                    if (NavLogger.PRO_NAV.isEnabled()) {
                        NavLogger.PRO_NAV.log(tag, "onRoutePlan $type, $arg, $extraData")
                    }
                    showDialog()
                }
            }
        }
    }
}
