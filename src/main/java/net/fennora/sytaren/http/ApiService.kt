package net.fennora.sytaren.http

import net.fennora.sytaren.common.httpapi.HttpConstants
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

/**
 * Builds Retrofit services whose calls pass through EcHttpSDK's interceptors, with Gson bodies.
 */
object ApiService {

    private const val TIMEOUT_SECONDS = 15L

    /**
     * The base URL goes through HttpConstants.chooseBaseUrl, so the "server.url" property replaces
     * it when set.
     */
    @JvmStatic
    fun <T> create(baseUrl: String, service: Class<T>): T {
        val builder = OkHttpClient.Builder()
                .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
        // A copy, so interceptors added or removed later do not change a client being built.
        for (interceptor in ArrayList(EcHttpSDK.interceptors)) {
            builder.addInterceptor(interceptor)
        }
        return Retrofit.Builder()
                .baseUrl(HttpConstants.chooseBaseUrl(baseUrl) + "/")
                .client(builder.build())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(service)
    }
}
