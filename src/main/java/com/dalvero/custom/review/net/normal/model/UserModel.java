/*
 * Wraps the user-account network calls. Each method builds its request parameters, calls the
 * matching UserService endpoint and subscribes the caller's BaseObserver, which receives the
 * result, so nothing is returned. One UserModel is handed out by getInstance, and all methods
 * share a static userService proxy that RetrofitManager builds once when the class loads. Most
 * calls subscribe on an IO thread and deliver to the Android main thread. login, oneKeyLogin,
 * updateUserInfo, updateDeviceInfo and logOff deliver on an IO thread instead, so their observers
 * must switch threads before touching views.
 */
package com.dalvero.custom.review.net.normal.model;

import android.text.TextUtils;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.DeviceUtils;
import com.dalvero.custom.BaseApplication;
import com.dalvero.custom.newversion.commonNet.baseNet.BaseObserver;
import com.dalvero.custom.newversion.commonNet.baseNet.RetrofitManager;
import com.dalvero.custom.newversion.utils.common.ParamsUtils;
import com.dalvero.custom.review.net.normal.service.UserService;
import com.umeng.ut.device.UTDevice;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.HashMap;

import okhttp3.MultipartBody;

/**
 * function: 用户一些数据操作
 **/
public class UserModel {
    /**
     * Created lazily by getInstance. It holds no request state, because every call works only on
     * its own arguments.
     */
    public static UserModel mInstance;
    /**
     * Built during class initialization, so RetrofitManager must be usable the first time
     * UserModel is touched; every method sends its request through this one proxy.
     */
    public final static UserService userService = RetrofitManager.Companion.getInstance().createService(UserService.class);

    /**
     * Double-checked creation: the inner null test inside the lock stops a second thread that
     * passed the outer test from building another instance while the first is still constructing
     * one.
     */
    public static UserModel getInstance() {
        if (mInstance == null) {
            synchronized (UserModel.class) {
                if (mInstance == null) {
                    mInstance = new UserModel();
                }
            }
        }
        return mInstance;
    }

    public void login(String phoneNum, String inputVerifyCode, BaseObserver observer) {
        // Device description joined with fixed markers. For example, manufacturer "M", model "X1",
        // SDK name "13" and app version "2.0.1" give "MX1#Android13#APP2.0.1".
        String deviceNamePlus = DeviceUtils.getManufacturer() + DeviceUtils.getModel() + "#Android" +
                DeviceUtils.getSDKVersionName() + "#APP" + AppUtils.getAppVersionName();
        HashMap<String, String> map = new HashMap<>();
        map.put("cellphone", phoneNum);
        map.put("deviceid", UTDevice.getUtdid(BaseApplication.Companion.getInstance()));
        map.put("deviceinfo", deviceNamePlus);
        // The verification code is sent under the key "sign".
        map.put("sign", inputVerifyCode);
        map.put("devicetype", "android");
        // There is no subscribeOn here, and observeOn(Schedulers.io()) makes the observer's
        // callbacks run on an IO thread rather than the main thread.
        userService.login(map).observeOn(Schedulers.io()).subscribe(observer);
    }

    /**
     * Calls the same login endpoint as login, with the same device fields, but identifies the user
     * by an access token instead of phone number and code.
     */
    public void oneKeyLogin(String inputAccessToken, BaseObserver observer) {
        String deviceNamePlus = DeviceUtils.getManufacturer() + DeviceUtils.getModel() + "#Android" +
                DeviceUtils.getSDKVersionName() + "#APP" + AppUtils.getAppVersionName();
        HashMap<String, String> map = new HashMap<>();
        map.put("accesstoken", inputAccessToken);
        map.put("deviceid", UTDevice.getUtdid(BaseApplication.Companion.getInstance()));
        map.put("deviceinfo", deviceNamePlus);
        map.put("devicetype", "android");
        userService.login(map).observeOn(Schedulers.io()).subscribe(observer);
    }

    public void logout(BaseObserver observer) {
        // Takes no parameters, and the result is delivered on the main thread.
        userService.logout().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
    }

    public void sendCaptcha(String phoneNumber, BaseObserver observer) {
        // The parameter map is built by ParamsUtils from the key "sign" and the phone number.
        HashMap map = ParamsUtils.INSTANCE.getParam("sign", phoneNumber);
        userService.sendCaptcha(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
    }

    public void uploadHead(MultipartBody body, BaseObserver observer) {
        userService.uploadAvatar(body).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
    }

    /**
     * Passes the four profile fields as separate service arguments, whereas updateUserInfo sends a
     * map that may leave some out.
     */
    public void changeNickname(String nickname, String sex, String location, String birthday, BaseObserver observer) {
        userService.changeNickname(nickname, sex, location, birthday)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
    }

    public void updateUserInfo(String nickname, String sex, String location, String birthday, BaseObserver observer) {
        HashMap<String, String> map = new HashMap<>();
        // TextUtils.isEmpty treats null and "" alike, so such fields are dropped rather than sent
        // blank. For example, nickname "Ann" with the other three null sends only {nickname=Ann}.
        if (!TextUtils.isEmpty(nickname)) {
            map.put("nickname", nickname);
        }
        if (!TextUtils.isEmpty(sex)) {
            map.put("sex", sex);
        }
        if (!TextUtils.isEmpty(location)) {
            map.put("location", location);
        }
        if (!TextUtils.isEmpty(birthday)) {
            map.put("birthday", birthday);
        }
        // Both the subscription and the delivery happen on IO threads.
        userService.updateUserInfo(map).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(observer);
    }

    public void changeMobile(String newMobile, String smsCode, BaseObserver observer) {
        userService.changeMobile(newMobile, smsCode).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
    }

    /**
     * 上报设备信息
     */
    public void updateDeviceInfo(String clientId, String deviceType, BaseObserver observer) {
        HashMap<String, String> map = new HashMap<>();
        // The client id goes under "deviceInfo" with a capital I, unlike the "deviceinfo" key that
        // login uses for the description string.
        map.put("deviceInfo", clientId);
        map.put("devicetype", deviceType);
        userService.updateDeviceInfo(map).observeOn(Schedulers.io()).subscribe(observer);
    }

    /**
     * 注销账号
     *
     * @param code 验证码
     */
    public void logOff(String code, BaseObserver observer) {
        HashMap<String, String> map = new HashMap<>();
        map.put("sign", code);
        // The code goes under "sign", as in login, and the result is delivered on an IO thread.
        userService.logOff(map).observeOn(Schedulers.io()).subscribe(observer);
    }

    /**
     * 是否可以导入平台数据
     */
    public void getPlatformImport(BaseObserver observer) {
        userService.getPlatformImport().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
    }

    /**
     * 有赞授权
     */
    public void setYouzanAuth(int type, BaseObserver observer) {
        userService.setYouzanAuth(type).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
    }

    /**
     * 拉取用户信息
     */
    public void fetchUserInfo(BaseObserver observer) {
        userService.fetchUserInfo().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
    }

    /**
     * 查询通知
     */
    public void queryNotification(int type, BaseObserver observer) {
        userService.queryNotification(type).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
    }

    /**
     * 拉取系统设置
     */
    public void querySettingList(BaseObserver observer) {
        userService.querySettingList().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
    }

    /**
     * 更新系统设置
     */
    public void updateSettingList(String settingtype, int settingvalue, BaseObserver observer) {
        // A raw map is used here. The int setting is sent as its decimal string, so 1 becomes "1".
        HashMap map = new HashMap();
        map.put("settingtype", settingtype);
        map.put("settingvalue", settingvalue + "");
        userService.updateSettingList(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
    }

    /**
     * 查询消息列表
     */
    public void queryMessageList(String type, String id, BaseObserver observer) {
        HashMap<String, String> map = new HashMap<>();
        map.put("type", type);
        map.put("id", id);
        userService.queryMessageList(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
    }

    /**
     * 查询用户当前佩戴的勋章
     */
    public void getMedalUserShow(BaseObserver observer) {
        userService.getMedalUserShow().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
    }

    /**
     * 获取勋章列表
     */
    public void getMedalList(String type, BaseObserver observer) {
        userService.getMedalList(type).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
    }

    /**
     * 点击勋章
     */
    public void clickMedal(String id, BaseObserver observer) {
        userService.clickMedal(id).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
    }

    /**
     * 绑定勋章
     */
    public void medalUserBind(String medalId, String isBind, BaseObserver observer) {
        HashMap<String, String> map = new HashMap<>();
        map.put("id", medalId);
        // isBind is passed through unchanged as the "bind" value.
        map.put("bind", isBind);
        userService.medalUserBind(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
    }

    /**
     * 优惠券领取
     */
    public void medalReceiveUserCoupon(String id, BaseObserver observer) {
        userService.medalReceiveUserCoupon(id).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
    }

    /**
     * 获取详情
     */
    public void getMessageByBatchId(String type, String batchId, BaseObserver observer) {
        HashMap<String, String> map = new HashMap<>();
        map.put("type", type);
        // The batch id is sent under the all-lowercase key "batchid".
        map.put("batchid", batchId);
        userService.getMessageByBatchId(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
    }

    /**
     * 打开消息中心记录
     */
    public void messageOpenRecord(int type, int id, BaseObserver observer) {
        // The map takes Object values, so type and id stay Integers, while the other map-based
        // calls in this class send only strings.
        HashMap<String, Object> map = new HashMap<>();
        map.put("type", type);
        map.put("id", id);
        userService.messageOpenRecord(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
    }
}
