/*
 * Turns Retrofit results that carry an ApiResponse body into calls on up to four caller-supplied
 * lambdas. A parsed body goes to onSuccess, or to onTokenInvalid when either the user or the
 * device token is rejected. Any other body goes to onFailure with its own code and message. When
 * there is no body, the raw HTTP status code and message are used instead, and transport
 * exceptions go to onError. Only onSuccess is required; a null handler is skipped, but the error
 * is still logged.
 */
package net.fennora.sytaren.http

import net.fennora.sytaren.utils.L
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ApiCallback<T>(
    private val onFailure: ((Int, String) -> Unit)? = null,
    private val onError: ((Throwable) -> Unit)? = null,
    private val onTokenInvalid: (() -> Unit)? = null,
    private val onSuccess: (T?) -> Unit
): Callback<ApiResponse<T?>> {

    companion object {
        private const val TAG = "ApiCallback"
    }

    override fun onResponse(call: Call<ApiResponse<T?>>, response: Response<ApiResponse<T?>>) {
        val responseContext = response.body()
        if (null != responseContext) {
            if (responseContext.isSuccess()) {
                onSuccess(responseContext.context)
            } else {
                if (responseContext.isUserTokenInvalid()) {
                    onTokenInvalid?.invoke()
                } else if (responseContext.isDeviceTokenInvalid()) {
                    onTokenInvalid?.invoke()
                } else {
                    val message = responseContext.message
                    L.e(TAG, message)
                    // A null message is passed on as an empty string, so onFailure always receives
                    // a non-null String.
                    onFailure?.invoke(responseContext.code, message ?: "")
                }
            }
        } else {
            val rawResponse = response.raw()
            val message = rawResponse.message
            L.e(TAG, message)
            onFailure?.invoke(rawResponse.code, message)
        }
    }

    override fun onFailure(call: Call<ApiResponse<T?>>, t: Throwable) {
        val message = t.message
        if (null != message) {
            L.e(TAG, message)
        }
        onError?.invoke(t)
    }


}
