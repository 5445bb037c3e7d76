/*
 * BaseObserver subclass with an empty onSuccess, so a successful response has no effect here.
 */
package com.dalvero.custom.newversion.ui.fragment.bike

import com.dalvero.custom.newversion.commonNet.baseNet.BaseObserver
import com.dalvero.custom.newversion.commonNet.baseNet.HttpResult

/** helloTrack 请求回调，成功时不做处理。 */
internal class HelloTrackObserver : BaseObserver<Any>() {
    override fun onSuccess(result: HttpResult<Any>?) {}
}
