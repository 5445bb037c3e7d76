/*
 * Keeps process-wide HTTP settings in a singleton: the base URL, the token, a shared interceptor
 * list and an environment flag. The two interceptor properties keep that list in step with their
 * values: assigning a value appends it, and assigning null removes the one held before.
 * initMidetoEnvironment probes a fixed config host asynchronously and records whether the host
 * answered with a success status.
 */
package net.fennora.sytaren.http

import net.fennora.sytaren.http.interceptor.MidetoInterceptor
import net.fennora.sytaren.http.interceptor.GroupInterceptor
import net.fennora.sytaren.utils.L
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

object EcHttpSDK {

    var baseUrl: String = ""

    var token: String = ""

    /**
     * A non-null value is appended without removing the previous one. Only assigning null removes
     * an interceptor, and it uses the old field before that field is overwritten.
     */
    var midetoInterceptor: MidetoInterceptor? = null
        set(value) {
            if (null != value) {
                interceptors.add(value)
            } else {
                if (null != field) {
                    interceptors.remove(field!!)
                }
            }
            field = value
        }

    /**
     * Same list bookkeeping as midetoInterceptor.
     */
    var groupInterceptor: GroupInterceptor? = null
        set(value) {
            if (null != value) {
                interceptors.add(value)
            } else {
                if (null != field) {
                    interceptors.remove(field!!)
                }
            }
            field = value
        }

    var isMidetoEnvironment = false

    var interceptors: ArrayList<Interceptor> = arrayListOf()

    fun buildRequestBody(mediaType: MediaType?, content: String): RequestBody {
        return content.toRequestBody(mediaType)
    }

    /**
     * Probes the config host and calls back with the resulting isMidetoEnvironment flag.
     */
    fun initMidetoEnvironment(function: (Boolean) -> Unit) {
        val service = ApiService.create("http://config.example", DebugService::class.java)
        service.verifyConfig().enqueue(object : Callback<Any> {
            override fun onResponse(call: Call<Any>, response: Response<Any>) {
                // A 2xx status sets the flag to true, and any other status sets it to false.
                isMidetoEnvironment = response.isSuccessful
                L.d("EcHttpSDK", "isMidetoEnvironment = $isMidetoEnvironment")
                function.invoke(isMidetoEnvironment)
            }
            override fun onFailure(call: Call<Any>, throwable: Throwable) {
                L.e("EcHttpSDK", throwable)
                // On a network failure the flag stays as it was, so the callback gets the prior
                // value, which is false unless it was set earlier.
                function.invoke(isMidetoEnvironment)
            }
        })
    }

}
