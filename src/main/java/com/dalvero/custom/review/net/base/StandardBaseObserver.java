package com.dalvero.custom.review.net.base;

import android.content.Intent;
import android.text.TextUtils;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dalvero.custom.BaseApplication;
import com.dalvero.custom.newversion.dataStore.BikeDatastore;
import com.dalvero.custom.newversion.dataStore.UserDataStore;
import com.dalvero.custom.newversion.room.RoomUtils;
import com.dalvero.custom.newversion.ui.activity.common.MainActivity;
import com.dalvero.custom.review.utils.sp.SPUserUtils;
import com.google.gson.JsonParseException;

import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import retrofit2.HttpException;

/**
 * 说明: 网络请求结果的基础观察者（旧版页面使用，处理方式与 newversion 的 BaseObserver 相同）
 */
public abstract class StandardBaseObserver<T> implements Observer<HttpResult<T>> {

    /**
     * 请求开始前调用，需要时可重写（如保存 Disposable）
     */
    @Override
    public void onSubscribe(Disposable d) {
    }

    /**
     * 后台返回成功时回调 onSuccess，否则按错误处理
     */
    @Override
    public void onNext(HttpResult<T> httpResult) {
        if (httpResult.isOk()) {
            onSuccess(httpResult);
            onFinish();
        } else {
            onError(new MyResultException(httpResult.getError(), httpResult.getInfo(), httpResult.getMap()));
        }
    }

    @Override
    public void onError(Throwable throwable) {
        onFail(throwable);
        onFinish();
    }

    @Override
    public void onComplete() {
    }

    /**
     * 请求成功
     */
    public abstract void onSuccess(HttpResult<T> result);

    /**
     * 出现异常
     */
    public void onFail(Throwable throwable) {
        if (throwable instanceof ConnectException || throwable instanceof UnknownHostException) {
            ToastUtils.showShort("网络错误");
            onFalse(new MyResultException("", "网络错误"));
        } else if (throwable instanceof SocketTimeoutException) {
            ToastUtils.showShort("连接超时，请重试");
            onFalse(new MyResultException("", "操作超时"));
            onTimeout(throwable);
        } else if (throwable instanceof HttpException) {
            ToastUtils.showShort("服务器错误(" + ((HttpException) throwable).code() + ")");
            onFalse(new MyResultException("", "服务器错误"));
        } else if (throwable instanceof MyResultException) {
            MyResultException myResultException = (MyResultException) throwable;
            if ("user_not_logged".equals(myResultException.getError())) {
                synchronized (StandardBaseObserver.class) {
                    if (UserDataStore.isLogin()) {
                        ToastUtils.showShort("你的身份已过期,请重新登录");
                    }
                    UserDataStore.loginOutClear();
                    SPUserUtils.loginOutClear();
                    BikeDatastore.INSTANCE.clearBikeData();
                    RoomUtils.clearDatabase();
                    if (Boolean.TRUE.equals(BaseApplication.instance.getSharedViewModel().isLoggedIn().getValue())) {
                        BaseApplication.instance.getSharedViewModel().isLoggedIn().setValue(false);
                    }
                    Intent intent = new Intent(BaseApplication.instance, MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("need_go_login", true);
                    ActivityUtils.startActivity(intent);
                }
            } else {
                onFalse(myResultException);
                onResponseError(myResultException);
            }
        } else if (throwable instanceof JsonParseException) {
            throwable.printStackTrace();
            ToastUtils.showShort("数据解析错误");
        } else if (!(throwable instanceof SocketException)) {
            ToastUtils.showShort("未知异常:" + throwable.getMessage());
        }
    }

    /**
     * 显示错误提示：map 中的 errorinfo 优先，其次 info，再次 error
     */
    public void onFalse(MyResultException e) {
        if (e == null) return;
        if (e.getMap() != null && e.getMap().get("errorinfo") != null) {
            ToastUtils.showShort("" + e.getMap().get("errorinfo"));
        } else if (!TextUtils.isEmpty(e.getInfo())) {
            ToastUtils.showShort(e.getInfo());
        } else if (!TextUtils.isEmpty(e.getError())) {
            ToastUtils.showShort(e.getError());
        }
    }

    /**
     * 后台返回错误的回调
     */
    public void onResponseError(MyResultException e) {
    }

    /**
     * 请求超时
     */
    public void onTimeout(Throwable e) {
    }

    /**
     * 结束（成功或失败后都会调用）
     */
    public void onFinish() {
    }
}
