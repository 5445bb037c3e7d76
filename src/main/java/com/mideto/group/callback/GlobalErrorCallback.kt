/*
 * Forwards an ErrorResponse to app code: the internal _onGlobalError calls the abstract
 * onGlobalError, which subclasses implement.
 */
package com.mideto.group.callback

import com.mideto.group.bean.ErrorResponse

abstract class GlobalErrorCallback {

    companion object {
        val GLOBAL_ERROR_CODE_LIST = listOf(1015)
    }

    internal open fun _onGlobalError(error: ErrorResponse) {
        onGlobalError(error)
    }

    abstract fun onGlobalError(error: ErrorResponse)
}
