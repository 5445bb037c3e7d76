/*
 * Forwards route-guide messages to an IntervalSpeedModel. Route changes, whether from 4432 or from
 * certain 4172 results, all end in onDrivingRouteChange. Codes 4383, 4384 and 4385 drive the show,
 * update and hide steps of the interval camera display. The show step also takes the SpeedModel
 * component's data from the page logic. onDestroy releases the model once the base teardown has
 * finished.
 */
package com.baidu.navisdk.speed.service

import android.os.Message
import com.baidu.navisdk.base.service.BNModuleBaseService
import com.baidu.navisdk.pageframe.logic.PageLogic
import com.baidu.navisdk.speed.model.IntervalSpeedModel
import com.baidu.navisdk.speed.model.SpeedModel
import com.baidu.navisdk.util.common.NavLogger.PRO_NAV

open class BNBaseIntervalSpeedService<C : PageLogic> : BNModuleBaseService<C>() {
    /**
     * The model is obtained through the base service's model delegate, shared by every branch of
     * handleMessage and released in onDestroy.
     */
    private val model by model(IntervalSpeedModel::class.java)
    override val tag: String
        get() = "BNIntervalSpeedService"


    override fun getMsgWhats(): IntArray {
        return intArrayOf(
            4172,
            4432,
            4383,
            4384,
            4385,
        )
    }

    /**
     * This override adds nothing beyond super; because the class is open, subclasses may replace
     * it.
     */
    override fun onStart() {
        super.onStart()
    }

    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)

        when (msg.what) {
            4432 -> {
                if (PRO_NAV.isEnabled) PRO_NAV.log(TAG, "handleRouteGuideMsg: MSG_NAVI_Type_DrivingRouteChange")
                model.onDrivingRouteChange()
            }
            4383 -> {
                if (PRO_NAV.isEnabled) PRO_NAV.log(TAG, "handleRouteGuideMsg: MSG_NAVI_TYPE_INTERVAL_CAMERA_OUT_MAP_SHOW")
                // arg1 and arg2 are passed through unchanged, together with the SpeedModel
                // component's data as it stands when the message arrives.
                model.onCameraOutMapShow(
                    msg.arg1,
                    msg.arg2,
                    getLogic().getComponent(SpeedModel::class.java).data
                )
            }
            4384 -> {
                if (PRO_NAV.isEnabled) PRO_NAV.log(TAG, "handleRouteGuideMsg: MSG_NAVI_TYPE_INTERVAL_CAMERA_OUT_MAP_UPDATE")
                model.onCameraOutMapUpdate(msg.arg1, msg.arg2)
            }
            4385 -> {
                if (PRO_NAV.isEnabled) PRO_NAV.log(TAG, "handleRouteGuideMsg: MSG_NAVI_TYPE_INTERVAL_CAMERA_OUT_MAP_HIDE")
                model.onCameraOutMapHide()
            }
            4172 -> {
                // When arg1 is 6 or 11, a route change is triggered unconditionally; when arg1 is
                // 0, it happens only if arg2 is 1. Any other arg1 is ignored, so arg1=0 with
                // arg2=0 does nothing.
                when (msg.arg1) {
                    6, 11 -> {
                        if (PRO_NAV.isEnabled) PRO_NAV.log(TAG, "handleRouteGuideMsg: CHECK_OTHER_ROUTE_FORCE_SWITCH_SUCESS or CHECK_OTHER_ROUTE_STATUS_offline_to_online_suc")
                        model.onDrivingRouteChange()
                    }
                    0 -> {
                        if (msg.arg2 == 1) {
                            if (PRO_NAV.isEnabled) PRO_NAV.log(TAG, "handleRouteGuideMsg: CHECK_OTHER_ROUTE_SWITCH_SUCCESS")
                            model.onDrivingRouteChange()
                        }
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Release runs after super.onDestroy(), so the base teardown finishes before the model is
        // released.
        model.release()
    }

}
