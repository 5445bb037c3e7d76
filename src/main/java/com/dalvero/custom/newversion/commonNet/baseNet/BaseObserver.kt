/*
 * Turns each HttpResult emission into callbacks. A result with ok set goes to onSuccess; any other
 * result becomes a MyResultException and joins the stream's own errors in onError. onError passes
 * the throwable to onFail, which picks a toast and hook by exception type, and then calls
 * onFinish, so each path ends in one onFinish call. Subclasses implement onSuccess and may
 * override onFail, onFalse, onResponseError, onTimeout and onFinish.
 */
package com.dalvero.custom.newversion.commonNet.baseNet

import android.content.Intent
import android.text.TextUtils
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ToastUtils
import com.google.gson.JsonParseException
import com.dalvero.custom.BaseApplication
import com.dalvero.custom.newversion.commonLog.LogUtils
import com.dalvero.custom.newversion.dataStore.BikeDatastore
import com.dalvero.custom.newversion.dataStore.UserDataStore
import com.dalvero.custom.newversion.room.RoomUtils
import com.dalvero.custom.newversion.ui.activity.common.MainActivity
import com.dalvero.custom.review.utils.sp.SPUserUtils
import com.youzan.androidsdk.YouzanSDK
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable
import java.net.ConnectException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import retrofit2.HttpException

/**
 * 说明: 网络请求结果的基础观察者
 */
abstract class BaseObserver<T> : Observer<HttpResult<T>> {

    /**
     * 这个方法是预处理方法，在执行请求前自动调用，可以在这里展示加载框等，如果不需要可以不实现
     *
     */
    override fun onSubscribe(d: Disposable) {}

    /**
     * 请求成功的处理
     *
     * @param httpResult 请求后返回的数据
     */
    override fun onNext(httpResult: HttpResult<T>) {
        //请求成功并且后台返回成功
        if (httpResult.ok) {
            onSuccess(httpResult)
            onFinish()
        } else {
            // A failed result goes through onError rather than straight to onFail, so it gets the
            // same logging and onFinish as transport errors.
            onError(MyResultException(httpResult.error, httpResult.info, httpResult.map))
        }
    }

    /**
     * 请求异常的处理
     *
     * @param throwable 异常
     */
    override fun onError(throwable: Throwable) {
        LogUtils.sInstance.logE("observer", "onError", "desc", throwable.message.toString())
        onFail(throwable)
        onFinish()
    }

    /**
     * 请求完成的处理
     */
    override fun onComplete() {}

    /**
     * 请求成功
     *
     * @param t
     */
    abstract fun onSuccess(t: HttpResult<T>?)

    /**
     * 出现异常
     *
     * @param throwable
     */
    open fun onFail(throwable: Throwable) {
        // Order matters: ConnectException is a subclass of SocketException, so checking it later
        // would let the silent SocketException branch swallow it.
        if (throwable is ConnectException || throwable is UnknownHostException) {
            //网络错误
            ToastUtils.showShort("网络错误")
            onFalse(MyResultException("", "网络错误"))
        } else if (throwable is SocketTimeoutException) {
            //连接超时
            ToastUtils.showShort("连接超时，请重试")
            onFalse(MyResultException("", "操作超时"))
            // Only this branch calls onTimeout, and it runs after onFalse.
            onTimeout(throwable)
        } else if (throwable is HttpException) {
            //服务器错误
            ToastUtils.showShort("服务器错误(" + throwable.code() + ")")
            onFalse(MyResultException("", "服务器错误"))
        } else if (throwable is MyResultException) {                      //后台返回的错误
            val myResultException = throwable
            if ("user_not_logged" == myResultException.error) {
                // Locking on the class makes observers that fail at once run logout cleanup one at
                // a time. The toast shows only while UserDataStore.isLogin is true, checked inside
                // the lock before any clearing. This branch calls neither onFalse nor
                // onResponseError.
                synchronized(BaseObserver::class.java) {
                    if (UserDataStore.isLogin) {
                        ToastUtils.showShort("你的身份已过期,请重新登录")
                    }
                    UserDataStore.loginOutClear()
                    SPUserUtils.loginOutClear()
                    BikeDatastore.clearBikeData()
                    RoomUtils.clearDatabase()

                    // Each flag is written only when it is currently true, so nothing is set when
                    // it is already false or null.
                    if (BaseApplication.instance.sharedViewModel.isLoggedIn.value == true) {
                        BaseApplication.instance.sharedViewModel.isLoggedIn.value = false
                    }

                    if (BaseApplication.instance.sharedViewModel.isBikeNetOverdue.value == true) {
                        BaseApplication.instance.sharedViewModel.isBikeNetOverdue.value = false
                    }
                    BaseApplication.instance.sharedViewModel.bikeCode16.value = ""

                    YouzanSDK.userLogout(BaseApplication.instance)
                    val intent = Intent(BaseApplication.instance, MainActivity::class.java)
                    // NEW_TASK is needed to start an activity from the application context;
                    // CLEAR_TOP removes activities above an existing MainActivity, which also
                    // receives need_go_login.
                    intent.flags =
                        Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
                    intent.putExtra("need_go_login", true)
                    ActivityUtils.startActivity(intent)
                }
            } else {
                // A bike_internet_expire error skips onFalse's toast and only reaches the subclass
                // hook; every other server error is toasted first.
                if ("bike_internet_expire" == myResultException.error) {
                    onResponseError(myResultException)
                } else {
                    onFalse(myResultException)
                    onResponseError(myResultException)
                }
            }
        } else if (throwable is JsonParseException) {
            //数据解析错误
            throwable.printStackTrace()
            // Gson parse errors get a fixed toast and call no hook, not even onFalse.
            LogUtils.sInstance.logE("json", "error", "desc", throwable.message.toString())
            ToastUtils.showShort("数据解析错误")
        } else if (throwable is SocketException) {
            // 不提示
        } else {
            ToastUtils.showShort("未知异常:" + throwable.message)
        }
    }

    /**
     * 显示错误提示
     * @param e
     */
    open fun onFalse(e: MyResultException?) {
        // An "errorinfo" in the map wins over info, and info over error.
        if (e?.map?.get("errorinfo") != null) {
            //注意数据结构中key的命名，errorinfo的内容才会被toast出来
            ToastUtils.showShort("" + e.map!!["errorinfo"])
        } else {
            // TextUtils.isEmpty treats null and "" alike, so the network-error exceptions built
            // above with error "" show their info; if all three fields are empty, nothing is
            // toasted.
            if (!TextUtils.isEmpty(e?.info)) {
                ToastUtils.showShort(e?.info)
            } else {
                if (!TextUtils.isEmpty(e?.error)) {
                    ToastUtils.showShort(e?.error)
                }
            }
        }
    }

    /**
     * 后台返回错误的回调
     *
     * @param e
     */
    open fun onResponseError(e: MyResultException?) {}

    /**
     * 请求超时
     * @param e
     */
    open fun onTimeout(e: Throwable?) {}

    /**
     * 结束
     */
    open fun onFinish() {}
}
