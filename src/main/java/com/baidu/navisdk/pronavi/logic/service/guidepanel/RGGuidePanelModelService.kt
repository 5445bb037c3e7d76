/*
 * Forwards API requests to the guide panel model. Request id 30001 stores the integer paramA as
 * the panel state, and 30002 stores it as the panel style. Every request, matched or not, returns
 * null.
 */
package com.baidu.navisdk.pronavi.logic.service.guidepanel

import com.baidu.navisdk.apicenter.ApiRequest
import com.baidu.navisdk.apicenter.ApiResult
import com.baidu.navisdk.pronavi.data.model.GuidePanelModel
import com.baidu.navisdk.pronavi.logic.base.LogicContext
import com.baidu.navisdk.pronavi.logic.base.RGBaseLogicService

class RGGuidePanelModelService<C : LogicContext>(context: C) : RGBaseLogicService<C>(context) {

    /**
     * Looked up once when the service is constructed, so both request ids write into this same
     * model reference.
     */
    private val guideModel = context.getModel(GuidePanelModel::class.java)

    override fun execute(api: ApiRequest): ApiResult? {
        when (api.getApiId()) {
            30001 -> {
                val value = api.getIntParam("paramA")
                guideModel.setPanelState(value)
            }

            30002 -> {
                val value = api.getIntParam("paramA")
                guideModel.setPanelStyle(value)
            }
        }
        return null
    }

    override fun getName(): String {
        return "RGGuidePanelModelService"
    }
}
