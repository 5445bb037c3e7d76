/*
 * Runs the login screen's presenter logic: it takes calls from the login view, sends SMS-code,
 * phone, SDK and third-party login requests through the model, and pushes results back to the
 * view. A successful login response is persisted through the model and then either reported to the
 * view directly or, when the view's argument is "UserFootMarkFragment", after foot-mark data is
 * loaded from the server or the local database into FootMarkUiHelper's static fields. After the
 * save, a device token is sent. A shared countdown disposable ties the SMS button countdown to the
 * request error path, the model's counter callback and destroy().
 */
package net.fennora.sytaren.system.present.impl;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import net.fennora.sytaren.ActivityStackManager;
import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.amap3d.database.FootMarkUiHelper;
import net.fennora.sytaren.amap3d.database.dao.UserFootMarkDao;
import net.fennora.sytaren.amap3d.database.model.FootMarkResult;
import net.fennora.sytaren.amap3d.util.UserFootMarkUtil;
import net.fennora.sytaren.bridge.SharePlatform;
import net.fennora.sytaren.bridge.TBoxBridge;
import net.fennora.sytaren.bridge.UmengBridge;
import net.fennora.sytaren.common.CustomMadeManager;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.base.MediaProjectService;
import net.fennora.sytaren.common.base.SplitMirrorManager;
import net.fennora.sytaren.common.base.mirror.MToast;
import net.fennora.sytaren.common.httpapi.HttpApiBase;
import net.fennora.sytaren.common.httpapi.api.DeviceTokenHttp;
import net.fennora.sytaren.common.httpapi.api.FootMark;
import net.fennora.sytaren.common.httpapi.api.WeChatDeviceBindHttp;
import net.fennora.sytaren.common.httpapi.request.DeviceTokenRequest;
import net.fennora.sytaren.common.httpapi.request.FootMarkRequest;
import net.fennora.sytaren.common.httpapi.request.LoginRequest;
import net.fennora.sytaren.common.httpapi.request.LoginTalkRequest;
import net.fennora.sytaren.common.httpapi.request.SmsRequest;
import net.fennora.sytaren.common.httpapi.response.EditUserInfoResponse;
import net.fennora.sytaren.common.httpapi.response.FootMarkResponse;
import net.fennora.sytaren.common.httpapi.response.LoginResponse;
import net.fennora.sytaren.common.httpapi.response.LoginResponseOnSdk;
import net.fennora.sytaren.common.httpapi.response.SmsResponse;
import net.fennora.sytaren.common.utils.CToast;
import net.fennora.sytaren.common.utils.CarUtil;
import net.fennora.sytaren.common.utils.CheckFrontAppUtils;
import net.fennora.sytaren.sdk_communication.PXCForCar;
import net.fennora.sytaren.sdk_communication.PXCService;
import net.fennora.sytaren.system.R;
import net.fennora.sytaren.system.model.imodel.ILoginFragmentModel;
import net.fennora.sytaren.system.model.imodel.impl.EditUserInfoModel;
import net.fennora.sytaren.system.model.imodel.impl.LoginFragmentModel;
import net.fennora.sytaren.system.present.BasePresent;
import net.fennora.sytaren.system.source_bean.StringBean;
import net.fennora.sytaren.system.view.sub_inter.ILoginView;
import net.fennora.sytaren.umeng.UmengAccounts;
import net.fennora.sytaren.umeng.UmengLoginListener;
import net.fennora.sytaren.utils.Accounts;
import net.fennora.sytaren.utils.Config;
import net.fennora.sytaren.utils.ImageUtils;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.NetUtils;
import net.fennora.sytaren.utils.SpUtil;

/**
 * Acts as the presenter for ILoginView, as the listener for third-party login results from
 * UmengAccounts, and as the counter listener of LoginFragmentModel.
 */
public class LoginPresent implements BasePresent, UmengLoginListener, LoginFragmentModel.ICounterListener {

    /**
     * Holds the countdown subscription captured in onSubscribe; it is null when no countdown is
     * running and is reset only through unCountDownScription.
     */
    public Disposable mCountDownScription;
    public ILoginFragmentModel model;
    public ILoginView view;
    public Context baseActivity;
    /**
     * Set to true when a third-party login starts, and back to false in onLoginSuccess and
     * onLoginFail; clickThridLogin reads it before changing it.
     */
    public boolean isLoginProcess = false;
    /**
     * Supplies localized UI text, such as the get-code label that the countdown label falls back
     * to.
     */
    public StringBean mStringBean;
    /**
     * Matches exactly 11 digits whose first digit is 1 or 2; for example "13800000000" matches,
     * while "03800000000" and "138000000001" do not.
     */
    public Pattern p = Pattern.compile("^[12]\\d{10}$");

    public LoginPresent(ILoginView iLoginView, Context baseActivity) {
        this.view = iLoginView;
        // The model is created from the same context that is stored as baseActivity.
        this.model = new LoginFragmentModel(baseActivity);
        this.mStringBean = StringBean.getInstance(MainApplication.getInstance());
        this.baseActivity = baseActivity;
        // Must run after model is assigned, because setListener reads this.model.
        setListener();
    }

    private void setListener() {
        ILoginFragmentModel iLoginFragmentModel = this.model;
        // Only the concrete LoginFragmentModel exposes the counter listener, so with any other
        // ILoginFragmentModel resumeCounter is never registered.
        if (iLoginFragmentModel instanceof LoginFragmentModel) {
            ((LoginFragmentModel) iLoginFragmentModel).setICounterListener(this);
        }
    }

    @Override
    public void resume() {
        // Forwards the lifecycle resume to the shared UmengAccounts singleton.
        UmengAccounts.getInstance().onResume();
    }

    @Override
    public void pause() {

    }

    @Override
    public void destroy() {
        // Disposing the countdown first stops further ticks from updating the view after teardown,
        // and the login listener registered through clickThridLogin is then cleared.
        unCountDownScription();
        UmengAccounts.getInstance().clearListener();
    }

    public void setPhoneNum() {
        // Resets the view's phone field to an empty string.
        view.setPhoneNum("");
    }

    public boolean isMatcher(@NonNull String mobiles) {
        // matches() tests the whole input against p, so extra leading or trailing characters cause
        // a mismatch.
        return p.matcher(mobiles).matches();
    }

    /**
     * The countdown starts and the button is disabled only for a non-empty phone number. A
     * non-empty number is stored under "phone_number_auth" before the SMS request. useMToast selects
     * MToast (true) or CToast (false) for error messages.
     */
    public void getRegularExpression(boolean useMToast) {
        String phoneNum = view.getPhoneNum();
        // With an empty or null number nothing happens: no countdown, no stored value and no
        // request.
        if (!TextUtils.isEmpty(phoneNum)) {
            // The countdown starts before the request is sent, so the button is disabled at once;
            // a failed request stops the countdown again in onError.
            setVerificationCode();
            SpUtil.put(baseActivity, "phone_number_auth", phoneNum);
            SmsRequest smsRequest = new SmsRequest(phoneNum);
            // Successful responses are ignored; only the error path changes the UI.
            model.getSmsResponse(smsRequest).subscribe(new Observer<SmsResponse>() {
                @Override
                public void onSubscribe(@NonNull Disposable d) {
                }

                @Override
                public void onNext(@NonNull SmsResponse smsResponse) {

                }

                @Override
                public void onError(Throwable e) {
                    // Puts the get-code label back in place of the seconds shown by the countdown.
                    view.setCountDown(mStringBean.system_user_login_text_get);
                    if (e instanceof HttpApiBase.JsonHttpResponseException) {
                        int requestErrorCode = ((HttpApiBase.JsonHttpResponseException) e).getCode();
                        String message = e.getMessage();
                        // Error code 3002 gets its own string; other JSON errors show the server
                        // message when it is non-empty, otherwise a generic string. Non-JSON
                        // errors always show the generic string.
                        if (requestErrorCode == 3002) {
                            showToast(useMToast, R.string.verify_code_get_error_max);
                        } else if (message != null && message.length() > 0) {
                            showToast(useMToast, message);
                        } else {
                            showToast(useMToast, R.string.verify_code_get_error);
                        }
                    } else {
                        showToast(useMToast, R.string.verify_code_get_error);
                    }
                    // Disposing before re-enabling matters: a countdown tick arriving afterwards
                    // would disable the button again and overwrite the label.
                    unCountDownScription();
                    view.setBtnGetCanClick();
                }

                @Override
                public void onComplete() {
                }
            });

        }
    }

    /**
     * The two-argument overloads let the caller choose the toast type, while the one-argument
     * overloads below choose MToast whenever MediaProjectService reports incoming data.
     */
    public final void showToast(boolean useMToast, int tip) {
        if (useMToast) {
            MToast.show(tip);
        } else {
            CToast.show(tip);
        }
    }

    public final void showToast(boolean useMToast, String tip) {
        if (useMToast) {
            MToast.show(tip);
        } else {
            CToast.show(tip);
        }
    }
    public final void showToast(int tip) {
        if (MediaProjectService.isDataReceiving()) {
            MToast.show(tip);
        } else {
            CToast.show(tip);
        }
    }

    private void showToast(String tip) {
        if (MediaProjectService.isDataReceiving()) {
            MToast.show(tip);
        } else {
            CToast.show(tip);
        }
    }

    /**
     * Drives the SMS button: it disables the button, then relabels it once per model tick until
     * the count reaches zero.
     */
    private void setVerificationCode() {
        view.setBtnGetNotClick();
        model.getCountDown().subscribe(new Observer<Long>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {
                // Stored so that unCountDownScription can stop the countdown from any path.
                mCountDownScription = d;
            }

            @Override
            public void onNext(@NonNull Long aLong) {

                // Treats the tick as elapsed seconds: tick 0 shows "60s", tick 59 shows "1s", and
                // tick 60 gives 0, which re-enables the button and ends the subscription.
                long second = 60 - aLong;
                if (second >= 1) {
                    view.setBtnGetNotClick();
                    view.setCountDown(second + "s");
                } else {
                    view.setBtnGetCanClick();
                    view.setCountDown(mStringBean.system_user_login_text_get);
                    // Disposing here stops ticks past 60, which would otherwise keep resetting the
                    // label.
                    unCountDownScription();
                }
            }

            @Override
            public void onError(Throwable e) {
                // A countdown error only re-enables the button; the label keeps the last seconds
                // value.
                view.setBtnGetCanClick();
            }

            @Override
            public void onComplete() {
            }
        });
    }

    private void unCountDownScription() {
        // Idempotent: a second call, or a call after the countdown has been disposed, finds null
        // or a disposed subscription and does nothing.
        if (mCountDownScription != null && !mCountDownScription.isDisposed()) {
            mCountDownScription.dispose();
            mCountDownScription = null;
        }
    }

    public void clickBtnLogin(LoginRequest loginRequest) {
        L.d("LoginPresent", "clickBtnLogin");
        // A click is ignored without any feedback when a token is already stored or the model has
        // a request in flight, which prevents duplicate logins.
        if (TextUtils.isEmpty(Accounts.getToken(baseActivity)) && !model.isRequesting()) {
            // Progress is shown and the button is disabled before subscribing, and both are undone
            // in either onError or onComplete.
            view.showProgress();
            view.setLoginBtnNotClick();
            model.getLoginResponse(loginRequest).
                    subscribe(new Observer<LoginResponse>() {
                        @Override
                        public void onSubscribe(@NonNull Disposable d) {
                            L.d("LoginPresent", "getLoginResponse()-> onSubscribe()");
                        }

                        @Override
                        public void onNext(LoginResponse loginResponse) {
                            L.d("LoginPresent", "getLoginResponse()-> onNext()");
                            // Persists the response before anything else; the save outcome reaches
                            // the view separately through view.saveLoginResponse.
                            saveLoginResponse(loginResponse);

                            // For the isMotorGy and isMotoOrEasyRide configurations, a user with
                            // no avatar gets the bundled circle icon uploaded as the avatar.
                            if (TextUtils.isEmpty(loginResponse.getUser_info().getUser_avatar()) &&
                                    (Config.isMotorGy() || Config.isMotoOrEasyRide())) {
                                Bitmap bitmap = BitmapFactory.decodeResource(MainApplication.getInstance().getResources(), R.drawable.general_icon_im_user_circle);
                                requestUserAvatarApi(bitmap);
                            }

                            // Notifies CustomMadeManager that the logged-in user changed.
                            CustomMadeManager.get().onUserUserLoginChanged();
                        }

                        @Override
                        public void onError(@NonNull Throwable e) {
                            L.d("LoginPresent", "getLoginResponse()-> onError()");
                            view.setLoginBtnCanClick();
                            view.hideProgress();
                            // Reports failure to the view after the button and progress are
                            // restored.
                            view.loginResult(false);
                            if (e instanceof HttpApiBase.JsonHttpResponseException) {
                                int requestErrorCode = ((HttpApiBase.JsonHttpResponseException) e).getCode();
                                // Code 3022 with a non-null message shows the fixed 3022 string;
                                // any other JSON error shows its message as given. Non-JSON errors
                                // show the 3001 string.
                                if (requestErrorCode == 3022 && e.getMessage() != null) {
                                    showToast(R.string.error_code_3022);
                                } else {
                                    showToast(e.getMessage());
                                }
                            } else {
                                showToast(R.string.error_code_3001);
                            }
                        }

                        @Override
                        public void onComplete() {
                            L.d("LoginPresent", "getLoginResponse()-> onComplete()");
                            view.hideProgress();
                            view.setLoginBtnCanClick();
                            // The login result is reported as true on completion, independently of
                            // whether the asynchronous save in saveLoginResponse succeeds.
                            view.loginResult(true);
                        }
                    });
        }
    }

    /**
     * Uploads a bitmap as the user's avatar through EditUserInfoModel; the response and any error
     * are ignored.
     */
    public void requestUserAvatarApi(Bitmap bitmap) {
        EditUserInfoModel editUserInfoModel = new EditUserInfoModel(MainApplication.getInstance());
        // The bitmap is JPEG-encoded and then Base64-encoded with NO_WRAP, so the string has no
        // line breaks.
        String encode = Base64.encodeToString(ImageUtils.bitmapToJPEGByte(bitmap),  Base64.NO_WRAP);
        // The field name "avatar" selects which user-info field the edit request changes.
        editUserInfoModel.getEditUserInfoResponse("avatar", encode).
                subscribe(new Observer<EditUserInfoResponse>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull EditUserInfoResponse editUserInfoResponse) {
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Follows the same guard, progress and error handling as clickBtnLogin, but for
     * LoginTalkRequest; it persists through saveLoginResponseOnSdk and does no avatar upload or
     * CustomMadeManager call.
     */
    public void clickBtnLoginOnSdk(LoginTalkRequest loginTalkRequest) {
        L.d("LoginPresent", "clickBtnLogin");
        if (TextUtils.isEmpty(Accounts.getToken(baseActivity)) && !model.isRequesting()) {
            view.showProgress();
            view.setLoginBtnNotClick();
            model.getLoginResponseOnSdk(loginTalkRequest).
                    subscribe(new Observer<LoginResponseOnSdk>() {
                        @Override
                        public void onSubscribe(@NonNull Disposable d) {
                        }

                        @Override
                        public void onNext(LoginResponseOnSdk loginResponse) {
                            // Only the save runs here; the view gets loginResult(true) in
                            // onComplete.
                            saveLoginResponseOnSdk(loginResponse);
                        }

                        @Override
                        public void onError(@NonNull Throwable e) {
                            view.setLoginBtnCanClick();
                            view.hideProgress();
                            view.loginResult(false);
                            if (e instanceof HttpApiBase.JsonHttpResponseException) {
                                int requestErrorCode = ((HttpApiBase.JsonHttpResponseException) e).getCode();
                                if (requestErrorCode == 3022 && e.getMessage() != null) {
                                    showToast(R.string.error_code_3022);
                                } else {
                                    showToast(e.getMessage());
                                }
                            } else {
                                showToast(R.string.error_code_3001);
                            }
                        }

                        @Override
                        public void onComplete() {
                            view.hideProgress();
                            view.setLoginBtnCanClick();
                            view.loginResult(true);
                        }
                    });
        }
    }

    /**
     * 保存登陆接口数据
     */
    public final void saveLoginResponse(LoginResponse loginResponse) {
        L.d("LoginPresent", "save login response");
        // The model reports true or false for the save, and only the true value combined with the
        // foot-mark argument takes the deferred path.
        model.saveLoginResponse(loginResponse).subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {

            }

            @Override
            public void onNext(@NonNull Boolean aBoolean) {
                L.d("LoginPresent", "saveLoginResponse -- onNext -- " + aBoolean);
                // When opened from "UserFootMarkFragment" and the save succeeded,
                // view.saveLoginResponse and the device token request are deferred to the foot
                // mark callbacks. Those callbacks report true.
                if (aBoolean && "UserFootMarkFragment".equals(view.getArgument())) {
                    getFootMarkDataByService();
                } else {
                    view.saveLoginResponse(aBoolean);
                    sendDeviceTokenRequest();
                    // Here the car brand refresh is skipped only when Config.isMoto() is true,
                    // unlike the SDK variant, which also checks isMotoOrEasyRide and isMotorGy.
                    if (!Config.isMoto()) {
                        CarUtil.refreshCarBrand(MainApplication.getInstance());
                    }
                }

                // Runs on both branches, so the TBox bind status refreshes even when the save
                // failed.
                if (Config.isMotorGy()) {
                    TBoxBridge.getImpl().refreshBindStatus();
                }

                if (!Config.isMoto()) {
                    // Reads the registration id and updates the device token on a worker thread,
                    // outside the observer callback.
                    CBThreadPoolExecutor.runOnSubThread(() -> {
                        String deviceToken = UmengBridge.getImpl().getRegistrationId();
                        WeChatDeviceBindHttp.updataDeviceToken(baseActivity, deviceToken);
                    });
                }

            }

            @Override
            public void onError(Throwable e) {
                L.e("LoginPresent", "onError : " + e.getMessage());
                // A failed save is reported as false; the view still received loginResult from the
                // login request separately.
                view.saveLoginResponse(false);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 保存登陆接口数据
     */
    public final void saveLoginResponseOnSdk(LoginResponseOnSdk loginResponse) {
        L.d("LoginPresent", "save login response");
        model.saveLoginResponseOnSdk(loginResponse).subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {

            }

            @Override
            public void onNext(@NonNull Boolean aBoolean) {
                L.d("LoginPresent", "saveLoginResponse -- onNext -- " + aBoolean);
                // Same deferral rule as saveLoginResponse: a successful save opened from
                // "UserFootMarkFragment" waits for foot-mark data before notifying the view.
                if (aBoolean && "UserFootMarkFragment".equals(view.getArgument())) {
                    getFootMarkDataByService();
                } else {
                    view.saveLoginResponse(aBoolean);
                    sendDeviceTokenRequest();
                    // The car brand refresh and the device-token binding below are both skipped
                    // for the isMotoOrEasyRide and isMotorGy configurations.
                    if (!Config.isMotoOrEasyRide() && !Config.isMotorGy()) {
                        CarUtil.refreshCarBrand(MainApplication.getInstance());
                    }
                }

                // Runs whatever the save result was.
                if (Config.isMotorGy()) {
                    TBoxBridge.getImpl().refreshBindStatus();
                }
                if (!Config.isMotoOrEasyRide() && !Config.isMotorGy()) {
                    CBThreadPoolExecutor.runOnSubThread(() -> {
                        String deviceToken = UmengBridge.getImpl().getRegistrationId();
                        WeChatDeviceBindHttp.updataDeviceToken(baseActivity, deviceToken);
                    });
                }

            }

            @Override
            public void onError(Throwable e) {
                L.e("LoginPresent", "onError : " + e.getMessage());
                view.saveLoginResponse(false);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 通过网络获取足迹数据,并存入缓存和数据库
     */
    public final void getFootMarkDataByService() {
        // When no network is open, nothing is posted, so neither view.saveLoginResponse nor
        // sendDeviceTokenRequest runs on this path.
        if (NetUtils.isOpenNetWork(baseActivity)) {
            FootMarkRequest body = new FootMarkRequest();
            // The "show_list" action asks the server for the navigation history list.
            body.setActions("show_list");
            FootMark mark = new FootMark();
            mark.setBody(body);
            mark.setOnJsonHttpResponseListener(new HttpApiBase.JsonHttpResponseListener<FootMarkResponse>() {
                @Override
                public void onSuccess(@Nullable FootMarkResponse response, String result) {
                    L.p("LoginPresent", String.format("request %s onSuccess result json data %s", mark.getApiName(), result));
                    // A null parsed response falls back to the local database, with the
                    // native-data flag set to true.
                    if (response == null) {
                        getFootMarkDataByMemory(true);
                    } else {

                        final int total_num = response.getTotal_num();
                        final int over_cities = response.getOver_cities();
                        final List<FootMarkResponse.NaviHistory> navi_history = response.getNavi_history();

                        // Server reupload instructions are applied to the local table before the
                        // server's history is added to it.
                        UserFootMarkDao.get().disposeFootMarkResponse(baseActivity, response.getReupload());
                        UserFootMarkDao.get().addFromService(baseActivity, navi_history);
                        SpUtil.put(baseActivity, "navigation_city_number", over_cities);
                        // Marks the display data as coming from the server rather than the local
                        // database.
                        FootMarkUiHelper.isUseNativeFootMarkData = false;
                        FootMarkUiHelper.resetTotalNum = response.getRest_total_num();

                        // Appends to the shared cache; nothing on this path clears it first.
                        FootMarkUiHelper.sCacheDisplayData.addAll(UserFootMarkUtil.getFootMarkModelTypeData(navi_history));
                        FootMarkUiHelper.totalNavigationDistance = response.getMileage();
                        FootMarkUiHelper.totalNavigationCount = total_num;
                        Accounts.saveUserRewardInfo(response.getUser_reward_info(), -1);
                    }

                    // Both success branches report true to the view and send the device token on
                    // the main thread, because this callback may run elsewhere.
                    CBThreadPoolExecutor.runOnMainThread(() -> {
                        view.saveLoginResponse(true);
                        sendDeviceTokenRequest();
                    });

                }

                @Override
                public void onFailure(Throwable e, String errorResult) {
                    // On failure, local data is loaded with the native-data flag set to false, and
                    // the view is still told that saving succeeded.
                    getFootMarkDataByMemory(false);

                    CBThreadPoolExecutor.runOnMainThread(() -> {
                        view.saveLoginResponse(true);
                        sendDeviceTokenRequest();
                    });
                }
            });
            // Sends the request; the result arrives asynchronously in one of the listener methods
            // above.
            mark.post();
        }

    }

    /**
     * 通过本地数据库获取数据
     */
    public final void getFootMarkDataByMemory(boolean isUseNativeFootMarkData) {
        // The flag is set on the calling thread before the database is queried there, while the
        // totals and cache are updated later on the main thread.
        FootMarkUiHelper.isUseNativeFootMarkData = isUseNativeFootMarkData;
        final FootMarkResult result = UserFootMarkDao.get().queryAllFromFootMark(baseActivity);
        final List nativeData = result.getNativeData();
        CBThreadPoolExecutor.runOnMainThread(() -> {
            FootMarkUiHelper.totalNavigationDistance = result.getDistance();
            // The navigation count is the number of local records, and the distance comes from the
            // query result.
            FootMarkUiHelper.totalNavigationCount = nativeData.size();
            FootMarkUiHelper.sCacheDisplayData.addAll(nativeData);
        });
    }

    /**
     * 向服务器发送deviceToken请求
     */
    public final void sendDeviceTokenRequest() {
        L.d("LoginPresent", "send device token request");
        // Without a context the token cannot be read, so nothing is sent.
        if(baseActivity == null)
        {
            return;
        }
        // An empty string is sent if no device token has been stored.
        String deviceToken = SpUtil.getString(baseActivity, "device_token", "");
        // MotorGy builds hand the token to UmengBridge; all others post it over HTTP with device
        // type "android" and ignore the response.
        if (Config.isMotorGy()) {
            UmengBridge.getImpl().uploadUmengToken(deviceToken);
        } else {
            HttpApiBase<DeviceTokenRequest, Object> deviceTokenHttp = new DeviceTokenHttp();
            DeviceTokenRequest body = new DeviceTokenRequest();
            body.setDevice_token(deviceToken);
            body.setDevice_type("android");
            deviceTokenHttp.setBody(body);
            deviceTokenHttp.setOnJsonHttpResponseListener(new HttpApiBase.JsonHttpResponseListener() {
                @Override
                public void onSuccess(Object response, String result) {

                }

                @Override
                public void onFailure(Throwable e,String errorResult) {

                }
            });
            deviceTokenHttp.post();
        }
    }

    /**
     * 第三方登录点击
     */
    public void clickThridLogin(@NonNull SharePlatform plat) {
        L.d("LoginPresent", "clickThridLogin plat: " + plat + " isLoginProcess: " + isLoginProcess);
        // The PXCForCar check runs only for a fresh attempt while mirroring data is being
        // received.
        if (!isLoginProcess && MediaProjectService.isDataReceiving()) {
            PXCForCar pxcForCar = PXCService.getInstance(baseActivity).getPXCForCar();
            if (!pxcForCar.isFixTrueMirror()) {
                pxcForCar.isNiProduct();
            }
        }
        // Set even if no top activity exists; in that case login is not started, and nothing in
        // this code resets the flag.
        isLoginProcess = true;
        Activity topActivity = ActivityStackManager.getInstance().getTopActivity();
        if (topActivity != null) {
            // Passes this presenter as the result listener, so onLoginSuccess or onLoginFail
            // receives the outcome.
            UmengAccounts.getInstance().login(topActivity, plat, this, baseActivity);
        }
    }

    @Override
    public void resumeCounter() {
        L.e("LoginPresent", "login：resumeCounter");
        // Resets the SMS button on the main thread, because the model may call this from another
        // thread.
        if (baseActivity != null) {
            CBThreadPoolExecutor.runOnMainThread(() -> {
                view.setBtnGetCanClick();
                view.setCountDown(mStringBean.system_user_login_text_get);
                unCountDownScription();
            });
        }
    }

    @Override
    public void onLoginSuccess(SharePlatform plat, int type, Map<String, String> loginInfo) {
        // A type of 1 only clears isLoginProcess; any other type converts the login info into a
        // LoginRequest.
        boolean isLogin = type != 1;
        isLoginProcess = false;
        if (isLogin) {
            model.onComplete(plat, type, loginInfo).subscribe(new Observer<LoginRequest>() {
                @Override
                public void onSubscribe(@NonNull Disposable d) {
                    L.d("LoginPresent", "onSubscribe : ");
                }

                @Override
                public void onNext(@NonNull LoginRequest loginRequest) {
                    L.d("LoginPresent", "onNext : " + Thread.currentThread());
                    // The converted request is handed to the view, and errors from the conversion
                    // are only logged.
                    view.setmLoginRequest(loginRequest);
                }

                @Override
                public void onError(Throwable e) {
                    L.d("LoginPresent", "onError : ");
                }

                @Override
                public void onComplete() {
                    L.d("LoginPresent", "onCompleted : " + Thread.currentThread());
                }
            });

            boolean isPhoneStarted = ActivityStackManager.getInstance().isAppStarted();
            // While split mirroring is active and the app has started, the app is moved to the
            // background after the login.
            if(SplitMirrorManager.getInstance().onMirroring() && isPhoneStarted) {
                CheckFrontAppUtils.moveToBackGround("LoginPresent onLoginSuccess");
            }
        }
    }

    @Override
    public void onLoginFail(SharePlatform plat, int type, String error) {
        L.d("LoginPresent", "onLoginFail : " + Thread.currentThread().getName());
        // Clears the in-progress flag so that the next clickThridLogin runs the mirroring check
        // again.
        isLoginProcess = false;
        boolean isPhoneStarted = ActivityStackManager.getInstance().isAppStarted();
        if(SplitMirrorManager.getInstance().onMirroring() && isPhoneStarted) {
            CheckFrontAppUtils.moveToBackGround("LoginPresent onLoginFail");
        }
    }
}
