/*
 * Receives a network result of any type on success and does nothing with it, leaving no state
 * changed.
 */
package com.dalvero.custom.newversion.ui.fragment.bike

import com.dalvero.custom.newversion.commonNet.baseNet.BaseObserver
import com.dalvero.custom.newversion.commonNet.baseNet.HttpResult

internal class BikeHomePermissionsObserver : BaseObserver<Any>() {
    override fun onSuccess(result: HttpResult<Any>?) {
    }
}
