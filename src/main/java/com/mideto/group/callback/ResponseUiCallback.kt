/*
 * Wraps both outcomes in UiHandler.runOnUiThread, so onResponse and onFailure run where that
 * helper schedules them, not on the caller.
 */
package com.mideto.group.callback

import com.mideto.group.bean.ErrorResponse
import com.mideto.group.core.UiHandler

abstract class ResponseUiCallback<T> : ResponseCallback<T>() {

    override fun _onResponse(response: T) {
        UiHandler.runOnUiThread { onResponse(response) }
    }

    override fun _onFailure(error: ErrorResponse) {
        UiHandler.runOnUiThread { onFailure(error) }
    }
}
