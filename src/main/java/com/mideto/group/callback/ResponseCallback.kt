/*
 * Delivers one request outcome: internal _onResponse and _onFailure forward to the abstract
 * onResponse and onFailure that callers implement.
 */
package com.mideto.group.callback

import com.mideto.group.bean.ErrorResponse

abstract class ResponseCallback<T> {

    internal open fun _onResponse(response: T) {
        onResponse(response)
    }

    abstract fun onResponse(response: T)

    internal open fun _onFailure(error: ErrorResponse) {
        onFailure(error)
    }

    abstract fun onFailure(error: ErrorResponse)
}
