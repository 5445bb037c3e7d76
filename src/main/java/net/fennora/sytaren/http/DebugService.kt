package net.fennora.sytaren.http

import retrofit2.Call
import retrofit2.http.GET

/**
 * Probe of the configuration host: a 2xx reply means the test (Mideto) environment is reachable.
 */
interface DebugService {
    @GET("/sdk/debug/verify")
    fun verifyConfig(): Call<Any>
}
