/*
 * Observer for event-tracking requests whose success callback does nothing; the other callbacks
 * keep BaseObserver's behaviour.
 */
package com.dalvero.custom.newversion.ui.fragment.bike

import com.dalvero.custom.newversion.commonNet.baseNet.BaseObserver
import com.dalvero.custom.newversion.commonNet.baseNet.HttpResult

/**
 * 事件追踪
 */
class EventTrackingCommonObserver : BaseObserver<Any>() {
    override fun onSuccess(result: HttpResult<Any>?) {
        //不管成功失败不做处理
    }
}
