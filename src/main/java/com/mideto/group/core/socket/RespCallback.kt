/*
 * Reply handler for a socket request, with a success path and a failure path.
 */
package com.mideto.group.core.socket

import com.mideto.group.bean.ErrorResponse

interface RespCallback<T> {

    fun onResponse(response: T)

    fun onFailure(error: ErrorResponse)
}
