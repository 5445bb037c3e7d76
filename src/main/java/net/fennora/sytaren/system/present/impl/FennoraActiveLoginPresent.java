/*
 * Drives an activation login by phone number. Every server call goes through FennoraActiveHttp
 * with a FennoraActiveRequest whose action string ("get-status", "send_captcha" or "login")
 * selects the operation, and whose data carries the phone number and deviceId. deviceId starts as
 * AppUtil.getImei() and may be replaced by a "phone-XXXX" value when a captcha is requested. A
 * successful login saves deviceId through AppUtil.setNewImei and stores the phone under
 * "fennora_active_phone_num", which getActiveStatus reads later. Each HTTP callback that touches
 * the view or the listener first moves to the UI thread with runOnUiThread.
 */
package net.fennora.sytaren.system.present.impl;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.fennora.sytaren.common.base.BaseActivity;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.debug.AppUtil;
import net.fennora.sytaren.common.httpapi.HttpApiBase;
import net.fennora.sytaren.common.httpapi.api.FennoraActiveHttp;
import net.fennora.sytaren.common.httpapi.model.FennoraActiveModel;
import net.fennora.sytaren.common.httpapi.request.FennoraActiveRequest;
import net.fennora.sytaren.common.utils.CToast;
import net.fennora.sytaren.system.R;
import net.fennora.sytaren.system.model.imodel.ILoginFragmentModel;
import net.fennora.sytaren.system.model.imodel.impl.LoginFragmentModel;
import net.fennora.sytaren.system.present.BasePresent;
import net.fennora.sytaren.system.source_bean.StringBean;
import net.fennora.sytaren.system.view.sub_inter.ILoginView;
import net.fennora.sytaren.umeng.UmengAccounts;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.SpUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class FennoraActiveLoginPresent implements BasePresent, LoginFragmentModel.ICounterListener {

    /**
     * 获取client 状态
     */
    public interface OnFennoraActiveListener{
        /**
         * success gets the "client_info" object from the reply, and failure gets the server error
         * code; failure is called only for a JsonHttpResponseException.
         */
        void success(JSONObject clientInfo);

        void failure(int code);
    }

    /**
     * The pattern matches exactly 11 digits starting with 1 or 2: "13800000000" matches, while
     * "33800000000" and a 10-digit number do not.
     */
    public Pattern p = Pattern.compile("^[12]\\d{10}$");
    public ILoginView view;
    public ILoginFragmentModel model;
    public Disposable mCountDownScription;
    public StringBean mStringBean;

    public Activity baseActivity;

    public FennoraActiveLoginPresent(ILoginView iLoginView, BaseActivity baseActivity){
        this.view = iLoginView;
        this.model = new LoginFragmentModel(baseActivity);
        mStringBean = StringBean.getInstance(MainApplication.getInstance());
        this.baseActivity = baseActivity;

        setListener();
        // The starting id comes from AppUtil.getImei(). getRegularExpression treats a null value
        // here as having no earlier id to reuse.
        deviceId = AppUtil.getImei(this.baseActivity);
    }

    private void setListener(){
        // setListener() runs right after the constructor assigns a LoginFragmentModel, so at that
        // point the cast succeeds and the presenter becomes the model's counter listener.
        if(model instanceof LoginFragmentModel){
            LoginFragmentModel fragmentModel = (LoginFragmentModel)this.model;
            fragmentModel.setICounterListener(this);
        }
    }

    @Override
    public void resume() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void destroy() {
        unCountDownScription();
        // Besides stopping the countdown, destroy also clears the listeners held by the
        // UmengAccounts singleton.
        UmengAccounts.getInstance().clearListener();

    }


    public void setPhoneNum(){
        // This always writes an empty string, which clears the phone field in the view.
        String phoneNum = "";
        view.setPhoneNum(phoneNum);
    }

    /**
     * 判断是否是手机号码
     *
     * @param phoneNum 手机号码
     */
    public boolean isMatcher(@NonNull String phoneNum) {
        Matcher matcher = p.matcher(phoneNum);
        return matcher.matches();
    }

    public String deviceId;

    public void getActiveStatus(OnFennoraActiveListener listener){
        // The phone is saved only after a successful login. If it is empty, no request is sent and
        // the listener is never called.
        String phoneNum = SpUtil.getString(this.baseActivity, "fennora_active_phone_num", "");

        if(!TextUtils.isEmpty(phoneNum)){
            //get-status获取激活状态
            FennoraActiveRequest request = new FennoraActiveRequest();
            request.action = "get-status";
            FennoraActiveModel model = new FennoraActiveModel();
            model.phone_num = phoneNum;
            model.device_id = deviceId;

            request.data = model;
            HttpApiBase<FennoraActiveRequest, Object> fennoraActive = new FennoraActiveHttp();
            fennoraActive.setBody(request);
            fennoraActive.setOnJsonHttpResponseListener(new HttpApiBase.JsonHttpResponseListener() {
                @Override
                public void onSuccess(Object object, final String info) {
                    baseActivity.runOnUiThread(() -> {
                        try {

                            // A reply without "client_info" makes getJSONObject throw. The
                            // exception is only printed, so the listener gets neither callback.
                            JSONObject obj = new JSONObject(info);
                            JSONObject jsonObject = obj.getJSONObject("client_info");
                            if(null != listener && null != jsonObject){
                                listener.success(jsonObject);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    });
                }

                @Override
                public void onFailure(Throwable e, String info) {

                    baseActivity.runOnUiThread(() -> {
                        // Failures that are not a JsonHttpResponseException show no toast and do
                        // not reach the listener.
                        if (e instanceof HttpApiBase.JsonHttpResponseException) {
                            int code = ((HttpApiBase.JsonHttpResponseException) e).getCode();
                            CToast.show(((HttpApiBase.JsonHttpResponseException) e).getMessage());

                            if(null != listener){
                                listener.failure(code);
                            }
                        }
                    });
                }

            });
            fennoraActive.post();
        }
    }

    /**
     * 发送手机验证码
     */
    public void getRegularExpression() {
        // The countdown starts before the phone is checked. It stops only on request failure,
        // expiry, resumeCounter() or destroy(); a successful send leaves it running.
        setVerificationCode();
        String phoneNum = view.getPhoneNum();
        if (!TextUtils.isEmpty(phoneNum)) {
            FennoraActiveRequest request = new FennoraActiveRequest();
            request.action = "send_captcha";

            // The device id is reused per phone. If the old id's text before the first "-" equals
            // the phone, the old id is kept; otherwise a new one is made. For example, old
            // "13800000000-A1B2" with phone "13800000000" stays as it is, while phone
            // "13900000000" gets a new id such as "13900000000-K7QZ".
            String currentDeviceID = phoneNum + "-" + getRandom4Char();
            String oldDeviceId = this.deviceId;
            this.deviceId = currentDeviceID;
            if(null != oldDeviceId){
                //切割字符串
                String[] splitString = oldDeviceId.split("-");
                if(null != splitString && splitString.length > 0){

                    if(phoneNum.equals(splitString[0])){
                        this.deviceId = oldDeviceId;
                    }
                }
            }

            FennoraActiveModel model = new FennoraActiveModel();
            model.phone_num = phoneNum;
            model.device_id = this.deviceId;
            request.data = model;
            HttpApiBase<FennoraActiveRequest, Object> fennoraActive = new FennoraActiveHttp();
            fennoraActive.setBody(request);
            fennoraActive.setOnJsonHttpResponseListener(new HttpApiBase.JsonHttpResponseListener() {
                @Override
                public void onSuccess(Object object, final String info) {

                }

                @Override
                public void onFailure(Throwable e, String info) {

                    baseActivity.runOnUiThread(() -> {
                        // On failure the button label goes back to the "get" text, and a toast
                        // shows the server message or a generic error. The countdown is then
                        // stopped and the button re-enabled.
                        view.setCountDown(mStringBean.system_user_login_text_get);
                        if (e instanceof HttpApiBase.JsonHttpResponseException) {
                            int code = ((HttpApiBase.JsonHttpResponseException) e).getCode();
                            CToast.show(((HttpApiBase.JsonHttpResponseException) e).getMessage());
                        } else {
                            CToast.show(R.string.verify_code_get_error);
                        }
                        unCountDownScription();
                        view.setBtnGetCanClick();
                    });
                }

            });
            fennoraActive.post();
        }
    }

    /**
     * 开始倒计时
     */
    private void setVerificationCode() {
        view.setBtnGetNotClick();
        model.getCountDown().subscribe(new Observer<Long>() {
            @Override
            public void onSubscribe(@io.reactivex.rxjava3.annotations.NonNull Disposable d) {
                mCountDownScription = d;
            }

            @Override
            public void onNext(Long aLong) {
                // As in the other presenters, tick 0 shows "60" and tick 60 ends the countdown.
                // Here the expiry also restores the "get" label before stopping the ticks.
                long time = 60 - aLong;
                if (time >= 1) {
                    view.setBtnGetNotClick();
                    view.setCountDown(time + "");
                } else {
                    view.setBtnGetCanClick();
                    view.setCountDown(mStringBean.system_user_login_text_get);
                    unCountDownScription();
                }
            }

            @Override
            public void onError(Throwable e) {

                view.setBtnGetCanClick();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 取消倒计时
     */
    final void unCountDownScription() {
        // Clearing the field after disposal means later calls, from resumeCounter or destroy, do
        // nothing.
        if (null != mCountDownScription && !mCountDownScription.isDisposed()) {
            mCountDownScription.dispose();
            mCountDownScription = null;
        }
    }




    /**
     * Returns the text of a non-loopback IPv4 address, or null if none is found or the lookup
     * throws (that error is logged). The break leaves only the inner loop, so each later interface
     * that has such an address replaces the value; the result comes from the last one enumerated.
     */
    public final String getHostIP() {

        String hostIp = null;
        try {
            Enumeration nisEnumeration = NetworkInterface.getNetworkInterfaces();
            InetAddress ia = null;
            while (nisEnumeration.hasMoreElements()) {
                NetworkInterface ni = (NetworkInterface) nisEnumeration
                        .nextElement();
                Enumeration<InetAddress> ias = ni.getInetAddresses();
                while (ias.hasMoreElements()) {
                    ia = ias.nextElement();
                    if (ia instanceof Inet6Address) {
                        continue;// skip ipv6
                    }
                    String ip = ia.getHostAddress();

                    // 过滤掉127.0.0.1
                    if (!"127.0.0.1".equals(ip)) {
                        hostIp = ia.getHostAddress();
                        break;
                    }
                }
            }
        } catch (SocketException e) {
            L.i("LoginPresent", e.getMessage());
        }
        return hostIp;
    }

    public static final char[] chars = {'0', '1', '2', '3', '4', '5', '6', '7', '8',
            '9', 'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'J', 'K', 'L', 'M',
            'N', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z'};

    public static String getRandom4Char() {
        // The generator is seeded with the current milliseconds, so two calls in the same
        // millisecond return the same four characters. Each index is drawn separately from 0 to
        // 33.
        Random random = new Random(System.currentTimeMillis());
        int nextInt1 = random.nextInt(chars.length);
        int nextInt2 = random.nextInt(chars.length);
        int nextInt3 = random.nextInt(chars.length);
        int nextInt4 = random.nextInt(chars.length);
        return String.valueOf(chars[nextInt1]) + chars[nextInt2] + chars[nextInt3] + chars[nextInt4];
    }

    /**
     * 激活登录
     *
     * @param captcha 验证码
     * @param remark  备注
     */
    public void clickBtnLogin(String captcha, String remark) {
        L.d("LoginPresent", "clickBtnLogin");
        // The progress view is shown and the login button disabled until one of the two callbacks
        // below restores both.
        view.showProgress();
        view.setLoginBtnNotClick();
        FennoraActiveRequest request = new FennoraActiveRequest();
        request.action = "login";

        final FennoraActiveModel model = new FennoraActiveModel();
        model.captcha = captcha;
        // ip is null when getHostIP finds no address, and the request is still sent.
        model.ip = getHostIP();
        model.phone_num = view.getPhoneNum();
        model.device_id = deviceId;
        model.remark = remark;

        request.data = model;
        HttpApiBase<FennoraActiveRequest, Object> fennoraActive = new FennoraActiveHttp();
        fennoraActive.setBody(request);
        fennoraActive.setOnJsonHttpResponseListener(new HttpApiBase.JsonHttpResponseListener() {
            @Override
            public void onSuccess(Object object, final String info) {
                baseActivity.runOnUiThread(()->{
                    view.setLoginBtnCanClick();
                    view.hideProgress();
                    // The reply body is not read. Saving the phone enables getActiveStatus later,
                    // and storing deviceId keeps the id the server has just seen.
                    SpUtil.put(baseActivity, "fennora_active_phone_num", model.phone_num);
                    AppUtil.setNewImei(baseActivity, deviceId);
                    view.saveLoginResponse(true);
                });

            }

            @Override
            public void onFailure(Throwable e, String info) {

                baseActivity.runOnUiThread(()->{
                    view.setLoginBtnCanClick();
                    view.hideProgress();
                    if (e instanceof HttpApiBase.JsonHttpResponseException) {
                        int code = ((HttpApiBase.JsonHttpResponseException) e).getCode();
                        CToast.show(((HttpApiBase.JsonHttpResponseException) e).getMessage());

                    } else {
                        // Errors without a server code show a fixed error string instead of a
                        // server message.
                        CToast.show(R.string.error_code_3001);
                    }
                });

            }

        });
        fennoraActive.post();
    }

    @Override
    public void resumeCounter() {
        // LoginFragmentModel calls this through ICounterListener. The handler restores the button
        // and its "get" label and stops the countdown on the UI thread; it is skipped if there is
        // no activity.
        L.e("LoginPresent", "login：resumeCounter");
        if(null != baseActivity){
            baseActivity.runOnUiThread(()->{
                view.setBtnGetCanClick();
                view.setCountDown(mStringBean.system_user_login_text_get);
                unCountDownScription();
            });
        }
    }
}
