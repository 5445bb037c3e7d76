/*
 * When the request succeeds, triggers pull-to-refresh on the given BikeMoreFunctionActivity and
 * ignores the response body; nothing happens while its binding is null.
 */
package com.dalvero.custom.newversion.ui.activity.bike

import com.dalvero.custom.newversion.commonNet.baseNet.BaseObserver
import com.dalvero.custom.newversion.commonNet.baseNet.HttpResult

class ControllerVersionObserver(val activity: BikeMoreFunctionActivity) : BaseObserver<Any>() {

    override fun onSuccess(t: HttpResult<Any>?) {
        activity.apply {
            binding?.smartRefreshLayout?.autoRefresh()
        }
    }
}
