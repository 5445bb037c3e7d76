/*
 * Turns each login step into an RxJava Observable whose work runs on a new thread at subscription,
 * with results delivered on the Android main thread. Third-party platform data is mapped into a
 * LoginRequest. SMS and login posts go through HttpApiBase listeners that feed the emitter. The
 * save methods then write successful responses into Accounts, preferences and the sync bridge. The
 * two login posts share the mIsRequesting flag, which isRequesting reads, and on failure they call
 * resumeCounter on the optional ICounterListener.
 */
package net.fennora.sytaren.system.model.imodel.impl;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import net.fennora.sytaren.amap3d.database.FootMarkUiHelper;
import net.fennora.sytaren.bridge.HttpSyncBridge;
import net.fennora.sytaren.bridge.SharePlatform;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.httpapi.HttpApiBase;
import net.fennora.sytaren.common.httpapi.api.Login;
import net.fennora.sytaren.common.httpapi.api.LoginOnSdk;
import net.fennora.sytaren.common.httpapi.api.SendSmsPassrod;
import net.fennora.sytaren.common.httpapi.model.UserDestinationsEntity;
import net.fennora.sytaren.common.httpapi.model.UserSettingsEntity;
import net.fennora.sytaren.common.httpapi.request.LoginRequest;
import net.fennora.sytaren.common.httpapi.request.LoginResponseUser;
import net.fennora.sytaren.common.httpapi.request.LoginTalkRequest;
import net.fennora.sytaren.common.httpapi.request.SmsRequest;
import net.fennora.sytaren.common.httpapi.response.LoginResponse;
import net.fennora.sytaren.common.httpapi.response.LoginResponseOnSdk;
import net.fennora.sytaren.common.httpapi.response.SmsResponse;
import net.fennora.sytaren.common.httpapi.response.UserFavoritesEntity;
import net.fennora.sytaren.common.httpapi.response.UserInfoEntity;
import net.fennora.sytaren.common.httpapi.response.UserRemindEntity;
import net.fennora.sytaren.system.model.imodel.ILoginFragmentModel;
import net.fennora.sytaren.utils.Accounts;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.SpUtil;

public class LoginFragmentModel implements ILoginFragmentModel {

    /**
     * Used only to read the stored token before a login post; the save methods use MainApplication
     * instead.
     */
    public final Context baseActivity;
    /**
     * Optional; when null, a failed login post notifies no one.
     */
    public ICounterListener mICounterListener;
    /**
     * True from the start of a login post until its success or failure callback runs;
     * getSmsResponse never touches it.
     */
    public boolean mIsRequesting;

    public LoginFragmentModel(Context baseActivity) {
        this.baseActivity = baseActivity;
    }

    public void setICounterListener(ICounterListener listener) {
        mICounterListener = listener;
    }

    /**
     * 登陆结果解析(第三方登录)
     */
    @Override
    public Observable<LoginRequest> onComplete(@NonNull SharePlatform shareType, int action, @Nullable Map<String, String> data) {

        // Each call makes its own new thread; the create block runs there when subscribed, and
        // observeOn hands the results to the main thread.
        Scheduler scheduler = Schedulers.newThread();

        return Observable.create((ObservableOnSubscribe<LoginRequest>) emitter -> {
            // With a null map, no item and no completion are emitted.
            if (!emitter.isDisposed() && data!=null) {

                LoginRequest loginRequest = new LoginRequest();
                loginRequest.setLogin_type(shareType.typeName());
                //用于第三方登录
                loginRequest.setThird_id(data.get("uid"));
                // A key absent from the map leaves the matching field null; for example, a
                // platform that gives no "unionid" entry leaves the union id unset.
                loginRequest.setUnion_id(data.get("unionid"));
                loginRequest.setThird_nick_name(data.get("name"));
                loginRequest.setThird_gender(data.get("gender"));
                loginRequest.setThird_avatar(data.get("iconurl"));

                emitter.onNext(loginRequest);
                emitter.onComplete();
            }
        }).subscribeOn(scheduler).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取短信验证码
     */
    @Override
    public Observable<SmsResponse> getSmsResponse(SmsRequest smsRequest) {
        Scheduler scheduler = Schedulers.newThread();

        return Observable.create((ObservableOnSubscribe<SmsResponse>) emitter -> {
            // A fresh API object is built per subscription, so each subscribe posts its own SMS
            // request.
            HttpApiBase<SmsRequest, SmsResponse> sendSmsApi = new SendSmsPassrod();
            sendSmsApi.setBody(smsRequest);
            sendSmsApi.setOnJsonHttpResponseListener(new HttpApiBase.JsonHttpResponseListener<SmsResponse>() {
                @Override
                public void onSuccess(SmsResponse smsResponse, String tips) {

                    // A success that arrives after the subscriber has disposed is dropped.
                    if (!emitter.isDisposed()) {
                        emitter.onNext(smsResponse);
                        emitter.onComplete();
                    }
                }

                @Override
                public void onFailure(Throwable throwable, String tips) {
                    L.d("LoginFragmentModel", "onFailure : " + tips);
                    emitter.onError(throwable);
                }
            });
            sendSmsApi.post();
        }).subscribeOn(scheduler).observeOn(AndroidSchedulers.mainThread());
    }



    /**
     * 向服务器post登录数据，获取token
     */
    @Override
    public Observable<LoginResponseOnSdk> getLoginResponseOnSdk(LoginTalkRequest loginRequest) {
        Scheduler scheduler = Schedulers.newThread();
        return Observable.create((ObservableOnSubscribe<LoginResponseOnSdk>) emitter -> {
            // A stored non-empty token ends the block early: nothing is posted or emitted, and
            // mIsRequesting stays as it was.
            String token = Accounts.getToken(baseActivity);
            if (!TextUtils.isEmpty(token)) {
                return;
            }
            L.p("LoginFragmentModel", "getLoginResponse");
            HttpApiBase<LoginTalkRequest, LoginResponseOnSdk> loginApi = new LoginOnSdk();
            L.d("LoginFragmentModel", "login send request:" + loginRequest.toString());
            // Set before the post. onSuccess and onFailure both clear it.
            mIsRequesting = true;
            loginApi.setBody(loginRequest);

            loginApi.setOnJsonHttpResponseListener(new HttpApiBase.JsonHttpResponseListener<LoginResponseOnSdk>() {
                @Override
                public void onSuccess(LoginResponseOnSdk loginReturnModel, String tips) {

                    mIsRequesting = false;
                    if (!emitter.isDisposed()) {
                        emitter.onNext(loginReturnModel);
                        emitter.onComplete();
                    }
                }

                @Override
                public void onFailure(Throwable throwable, String tips) {
                    // The error reaches the subscriber first, then resumeCounter runs, and only
                    // then is the flag cleared, so isRequesting still reads true while those two
                    // steps run.
                    emitter.onError(throwable);
                    if (mICounterListener != null) {
                        mICounterListener.resumeCounter();
                    }
                    mIsRequesting = false;
                }
            });
            loginApi.post();
        }).subscribeOn(scheduler).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 登陆成功
     * 向服务器post user数据，获取token
     */
    @Override
    public Observable<LoginResponse> getLoginResponse(@NonNull LoginRequest loginRequest) {
        Scheduler scheduler = Schedulers.newThread();
        return Observable.create((ObservableOnSubscribe<LoginResponse>) emitter -> {
            // This is the same early return as the SDK login: with a stored token, nothing is
            // posted or emitted.
            String token = Accounts.getToken(baseActivity);
            if (!TextUtils.isEmpty(token)) {
                return;
            }
            L.p("LoginFragmentModel", "getLoginResponse");
            HttpApiBase<LoginRequest, LoginResponse> loginApi = new Login();
            // 拿到未登录时未上传的 设置 数据。
            List<UserSettingsEntity> waitUploadSyncDataList = HttpSyncBridge.getImpl().getNoLoginWaitSyncUserSettings();
            // Each pending list is attached only when it is non-null and non-empty, so otherwise
            // the request keeps whatever the caller set in that field.
            if (waitUploadSyncDataList != null && !waitUploadSyncDataList.isEmpty()) {
                loginRequest.setUser_settings(waitUploadSyncDataList);
            }
            // 拿到未登录时未上传的 地点 数据。
            List<UserDestinationsEntity> waitUploadDestinationsDataList = HttpSyncBridge.getImpl().getNoLoginWaitSyncUserDestinations();
            if (waitUploadDestinationsDataList != null && !waitUploadDestinationsDataList.isEmpty()) {
                loginRequest.setUser_destinations(waitUploadDestinationsDataList);
            }
            // 拿到未登录时未上传的 提醒 数据。
            List<UserRemindEntity> waitUploadRemindDataList = HttpSyncBridge.getImpl().getNoLoginWaitSyncUserRemind();
            if (waitUploadRemindDataList != null && !waitUploadRemindDataList.isEmpty()) {
                loginRequest.setUser_remind(waitUploadRemindDataList);
            }
            // 拿到未登录时未上传的 收藏 数据。
            List<UserFavoritesEntity> waitUploadFavoritesDataList = HttpSyncBridge.getImpl().getNoLoginWaitSyncUserFavorites();
            if (waitUploadFavoritesDataList != null && !waitUploadFavoritesDataList.isEmpty()) {
                loginRequest.setUser_favorites(waitUploadFavoritesDataList);
            }
            L.d("LoginFragmentModel", "login send request:" + loginRequest.toString());
            // The flag is set only after the pending data is gathered; an exception thrown while
            // gathering reaches the subscriber as an error through Observable.create, and the flag
            // stays false.
            mIsRequesting = true;
            loginApi.setBody(loginRequest);

            loginApi.setOnJsonHttpResponseListener(new HttpApiBase.JsonHttpResponseListener<LoginResponse>() {
                @Override
                public void onSuccess(LoginResponse loginReturnModel, String tips) {

                    mIsRequesting = false;
                    if (!emitter.isDisposed()) {
                        emitter.onNext(loginReturnModel);
                        emitter.onComplete();
                    }
                }

                @Override
                public void onFailure(Throwable throwable, String tips) {
                    emitter.onError(throwable);
                    if (mICounterListener != null) {
                        mICounterListener.resumeCounter();
                    }
                    mIsRequesting = false;
                }
            });
            loginApi.post();
        }).subscribeOn(scheduler).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * @return 网络请求是否正在运行，防止多次发送请求
     */
    @Override
    public boolean isRequesting() {
        // This reads a plain field, true only while a post from getLoginResponse or
        // getLoginResponseOnSdk awaits its callback.
        return mIsRequesting;
    }

    /**
     * 计时器
     */
    @Override
    public Observable<Long> getCountDown() {
        // Emits 0, 1, 2 and so on, once per second, starting one second after subscription, and
        // never completes, so the caller must dispose it to stop. Ticks come from RxJava's
        // computation scheduler and are moved to the main thread.
        return Observable.interval(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 保存登录数据，并返回是否成功
     */
    @Override
    public Observable<Boolean> saveLoginResponse(@NonNull LoginResponse loginReturnModel) {

        Scheduler scheduler = Schedulers.newThread();
        return Observable.create((ObservableOnSubscribe<Boolean>) emitter -> {
            if (emitter.isDisposed()) {
                emitter.onNext(false);
            } else {
                Application application = MainApplication.getInstance();
                // resetAllField runs before saveFootMarkDistance below, so the distance set there
                // is not undone by the reset.
                FootMarkUiHelper.resetAllField();
                String token = loginReturnModel.getToken();
                Accounts.setToken(application, token);
                // 保存拿到的各项数据。
                HttpSyncBridge.getImpl().saveLoginSuccessData(loginReturnModel);
                // The sign-in value is stored under the "sign" preference key.
                SpUtil.put(application, "sign", loginReturnModel.getSign_in());
                UserInfoEntity user = loginReturnModel.getUser_info();
                if (user != null) {
                    // 保存用户信息
                    Accounts.saveUserInfo(user);
                }
                // This is called even when user is null; saveFootMarkDistance returns early in
                // that case.
                saveFootMarkDistance(user);
                Accounts.saveUserThirdPartyInfo(loginReturnModel.getUser_third_party_info());
                // True is emitted only after every save step has run; if any step throws, the
                // subscriber gets an error instead.
                emitter.onNext(true);
            }
            emitter.onComplete();
        }).subscribeOn(scheduler).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * SDK counterpart of saveLoginResponse. It stores the user id when a user is present, then the
     * token, the bridge data and the user info, and always passes null for the third-party info.
     */
    @Override
    public Observable<Boolean> saveLoginResponseOnSdk(LoginResponseOnSdk loginReturnModelOnSdk) {

        Scheduler scheduler = Schedulers.newThread();
        return Observable.create((ObservableOnSubscribe<Boolean>) emitter -> {
            if (emitter.isDisposed()) {
                emitter.onNext(false);
            } else {
                Application application = MainApplication.getInstance();
                FootMarkUiHelper.resetAllField();
                String token = loginReturnModelOnSdk.getToken();
                L.d("LoginFragmentModel", "login return token received");
                // With a null user, neither the user id nor the user info is saved, but the token
                // and the bridge data still are.
                if (loginReturnModelOnSdk.getUser() != null) {
                    Accounts.putUserId(application, loginReturnModelOnSdk.getUser().getUser_id());
                }
                Accounts.setToken(application, token);
                // 保存拿到的各项数据。
                HttpSyncBridge.getImpl().saveLoginSuccessDataOnSdk(loginReturnModelOnSdk);
                LoginResponseUser user = loginReturnModelOnSdk.getUser();
                if (user != null) {
                    // 保存用户信息
                    Accounts.saveUserInfo(user);
                }
                Accounts.saveUserThirdPartyInfo(null);
                emitter.onNext(true);
            }
            emitter.onComplete();
        }).subscribeOn(scheduler).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Parses total_distance into the static totalNavigationDistance. For example, "1234.5" sets
     * 1234.5f. Null info, an empty string or unparsable text such as "abc" leaves the previous
     * value in place, and the last case only logs the parse error.
     */
    public final void saveFootMarkDistance(UserInfoEntity userInfoEntity) {
        // 记录总里程。
        if (userInfoEntity == null || TextUtils.isEmpty(userInfoEntity.getTotal_distance())) {
            return;
        }
        try {
            FootMarkUiHelper.totalNavigationDistance = Float.parseFloat(userInfoEntity.getTotal_distance());
        } catch (NumberFormatException e) {
            L.e("LoginFragmentModel", e.getMessage());
        }
    }

    /**
     * 计时器
     */
    public interface ICounterListener {
        /**
         * Invoked from the failure callback of either login post, after the error has been passed
         * to the subscriber.
         */
        void resumeCounter();
    }

}
