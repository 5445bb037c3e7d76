/*
 * Retrofit POST sending an ApiRequest-wrapped SdkDispatcherRequest and expecting an
 * ApiResponse-wrapped SdkDispatcherResponse.
 */
package net.fennora.sytaren.config.http

import net.fennora.sytaren.http.ApiRequest
import net.fennora.sytaren.http.ApiResponse

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

interface DispatchService {
    @POST("/sdk/distribution/get")
    fun sdkDispatch(@Body request: ApiRequest<SdkDispatcherRequest>): Call<ApiResponse<SdkDispatcherResponse>>
}
