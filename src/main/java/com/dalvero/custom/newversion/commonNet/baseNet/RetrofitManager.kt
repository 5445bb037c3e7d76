package com.dalvero.custom.newversion.commonNet.baseNet

import android.content.Context
import com.google.gson.GsonBuilder
import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * 说明: Retrofit 管理类，全局一个实例
 *
 * 用法: getInstance().setBaseUrl(url)?.addInterceptor(interceptor)?.init(context)，
 * 之后各个 Model 通过 createService 拿到接口实现。
 */
class RetrofitManager private constructor() {

    /** 接口的基础地址，init 之前设置 */
    var baseUrl: String? = null
        private set

    private val interceptors = mutableListOf<Interceptor>()

    private var retrofit: Retrofit? = null

    /**
     * 设置基础地址；地址为空时返回 null，后面的链式调用不再执行
     */
    fun setBaseUrl(url: String?): RetrofitManager? {
        if (url.isNullOrEmpty()) return null
        // Retrofit requires a base URL that ends in '/'.
        baseUrl = if (url.endsWith("/")) url else "$url/"
        retrofit = null
        return this
    }

    /**
     * 添加拦截器，按添加顺序执行
     */
    fun addInterceptor(interceptor: Interceptor): RetrofitManager {
        interceptors.add(interceptor)
        retrofit = null
        return this
    }

    /**
     * 根据已设置的地址和拦截器创建 Retrofit
     */
    fun init(context: Context): RetrofitManager {
        val builder = OkHttpClient.Builder()
            .connectTimeout(BaseNetConstant.CONNECT_TIMEOUT.toLong(), TimeUnit.SECONDS)
            .readTimeout(BaseNetConstant.READ_TIMEOUT.toLong(), TimeUnit.SECONDS)
            .writeTimeout(BaseNetConstant.WRITE_TIMEOUT.toLong(), TimeUnit.SECONDS)
            .cache(okhttp3.Cache(java.io.File(context.cacheDir, "http"), CACHE_SIZE))
        interceptors.forEach { builder.addInterceptor(it) }
        val logging = HttpLoggingInterceptor()
        logging.level = HttpLoggingInterceptor.Level.BASIC
        builder.addInterceptor(logging)
        retrofit = Retrofit.Builder()
            .baseUrl(baseUrl ?: throw IllegalStateException("setBaseUrl must be called before init"))
            .client(builder.build())
            .addConverterFactory(GsonConverterFactory.create(GsonBuilder().create()))
            // Requests run on the IO scheduler; callers pick the thread they observe on.
            .addCallAdapterFactory(RxJava3CallAdapterFactory.createWithScheduler(io.reactivex.rxjava3.schedulers.Schedulers.io()))
            .build()
        return this
    }

    /**
     * 创建接口实现；init 之前调用会抛出异常
     */
    fun <T> createService(service: Class<T>): T {
        val r = retrofit ?: throw IllegalStateException("RetrofitManager.init must run before createService")
        return r.create(service)
    }

    companion object {
        private const val CACHE_SIZE = 10L * 1024 * 1024

        @Volatile
        private var instance: RetrofitManager? = null

        fun getInstance(): RetrofitManager {
            return instance ?: synchronized(RetrofitManager::class.java) {
                instance ?: RetrofitManager().also { instance = it }
            }
        }
    }
}
