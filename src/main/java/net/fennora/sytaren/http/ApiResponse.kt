package net.fennora.sytaren.http

import com.google.gson.annotations.SerializedName

/**
 * Reply envelope of the server: code 0 means success and context carries the payload.
 */
data class ApiResponse<T>(
        @SerializedName("code")
        var code: Int,
        @SerializedName("message")
        var message: String?,
        @SerializedName("context")
        var context: T?) {

    companion object {
        const val CODE_SUCCESS = 0
        const val CODE_USER_TOKEN_INVALID = 1021
        const val CODE_DEVICE_TOKEN_INVALID = 1015
    }

    fun isSuccess(): Boolean = code == CODE_SUCCESS

    fun isUserTokenInvalid(): Boolean = code == CODE_USER_TOKEN_INVALID

    fun isDeviceTokenInvalid(): Boolean = code == CODE_DEVICE_TOKEN_INVALID
}
