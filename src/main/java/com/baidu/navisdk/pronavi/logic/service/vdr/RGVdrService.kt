/*
 * A logic service whose only own behaviour is reporting the module name "RGVdrService"; everything
 * else comes from RGBaseLogicService.
 */
package com.baidu.navisdk.pronavi.logic.service.vdr

import com.baidu.navisdk.pronavi.logic.base.LogicContext
import com.baidu.navisdk.pronavi.logic.base.RGBaseLogicService

/**
 * Vdr的Service
 */
class RGVdrService<C : LogicContext>(context: C) : RGBaseLogicService<C>(context) {
    override fun getModuleName(): String {
        return "RGVdrService"
    }
}
