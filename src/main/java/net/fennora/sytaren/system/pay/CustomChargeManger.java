package net.fennora.sytaren.system.pay;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.base.MediaProjectService;
import net.fennora.sytaren.common.httpapi.HttpApiBase;
import net.fennora.sytaren.common.httpapi.response.CommonResponse;
import net.fennora.sytaren.common.httpapi.response.CustomMade2CSetting;
import net.fennora.sytaren.common.inter.ProActionListener;
import net.fennora.sytaren.utils.ChannelUtil;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.SpUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 付费/试用（ConnectPro）的管理者：向服务器查询 2C 定制设置、申请试用、查询试用剩余天数，
 * 决定投屏画面是否加水印，并作为 {@link ProActionListener} 回答"能否使用"。
 * 未付费且试用已到期时回答不能使用；支付 SDK 未接入时支付一律回报失败（未付费）。
 */
public class CustomChargeManger implements ProActionListener {

    private static final String TAG = "CustomChargeManger";
    private static final int CODE_SUCCESS = 1000;

    private static volatile CustomChargeManger instance;

    @Nullable
    private ConnectPro connectPro;

    public interface OnSettingResultListener {
        /** isShow：服务器是否要求显示付费开关（即付费功能是否生效）。 */
        void onResult(boolean isShow);
    }

    public interface OnApplyListener {
        /**
         * @param success   试用申请是否成功
         * @param requested 是否真的向服务器发出了申请（用户选择"稍后"时为 false）
         */
        void onApplyListener(boolean success, boolean requested);
    }

    public interface OnTrialDaysListener {
        /** 试用剩余天数，-1 表示已过期。 */
        void onDays(int day);
    }

    public static CustomChargeManger getInstance() {
        if (instance == null) {
            synchronized (CustomChargeManger.class) {
                if (instance == null) {
                    instance = new CustomChargeManger();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化状态：建好 ConnectPro，并读回上次保存的付费开关。
     */
    public void intState() {
        ConnectPro pro = getConnectPro();
        pro.isSwitchShow = SpUtil.getBoolean(MainApplication.getInstance(), "connect_pro_switch_key", false);
        showWaterPrint();
    }

    @NonNull
    public synchronized ConnectPro getConnectPro() {
        if (connectPro == null) {
            connectPro = new ConnectPro();
        }
        return connectPro;
    }

    /**
     * 免费渠道的车机上，付费开关打开且未付费、试用已过期（剩余天数不大于 0）时给投屏画面加水印。
     * 结果同时写到 MediaProjectService，由画面编码时读取。
     */
    public boolean showWaterPrint() {
        ConnectPro pro = getConnectPro();
        boolean show = ConnectPro.isFreeChannel() && pro.isSwitchShow && !pro.isPreConnectPayed && pro.days <= 0;
        MediaProjectService service = MediaProjectService.mMediaProjectService;
        if (service != null) {
            service.setShowWaterPrint(show);
        }
        L.d(TAG, "showWaterPrint = " + show);
        return show;
    }

    public void onEasyConnect(boolean connected) {
        getConnectPro().onEasyConnect(connected);
    }

    public void clearPXCState(boolean cleanSaved) {
        getConnectPro().clearPXCState(cleanSaved);
    }

    /**
     * 一次 H5 支付结束后，清掉等待中的检查，水印按新状态刷新。
     */
    public void reset() {
        getConnectPro().onInterruptPro();
        showWaterPrint();
    }

    public void onDestroy() {
        ConnectPro pro;
        synchronized (this) {
            pro = connectPro;
            connectPro = null;
        }
        if (pro != null) {
            pro.onDestroy();
        }
    }

    /**
     * 查询渠道的 2C 定制设置，保存到 ConnectPro 后回报是否显示付费开关。请求失败时回报上次的开关值。
     */
    public void customMade2CSetting(@Nullable String channel, @NonNull OnSettingResultListener listener) {
        querySetting(channel, new HttpApiBase.JsonHttpResponseListener<CustomMade2CSetting>() {
            @Override
            public void onSuccess(CustomMade2CSetting response, String responseString) {
                ConnectPro pro = getConnectPro();
                if (response != null && response.getCode() == CODE_SUCCESS && response.getCustomer_settings() != null) {
                    listener.onResult(pro.saveConnectPro(response.getCustomer_settings()));
                } else {
                    L.d(TAG, "customMade2CSetting failed: " + responseString);
                    listener.onResult(pro.isSwitchShow);
                }
            }

            @Override
            public void onFailure(Throwable error, String responseString) {
                L.e(TAG, "customMade2CSetting error: " + responseString);
                listener.onResult(getConnectPro().isSwitchShow);
            }
        });
    }

    /**
     * 查询试用剩余天数，记到 ConnectPro.days。请求失败按已过期（-1）处理。
     */
    public void customMade2CTrial(@NonNull OnTrialDaysListener listener) {
        querySetting(ChannelUtil.getLinkChannel(MainApplication.getInstance()), new HttpApiBase.JsonHttpResponseListener<CustomMade2CSetting>() {
            @Override
            public void onSuccess(CustomMade2CSetting response, String responseString) {
                int day = -1;
                if (response != null && response.getCode() == CODE_SUCCESS && response.getCustomer_settings() != null) {
                    day = response.getCustomer_settings().getDays();
                }
                getConnectPro().days = day;
                showWaterPrint();
                listener.onDays(day);
            }

            @Override
            public void onFailure(Throwable error, String responseString) {
                L.e(TAG, "customMade2CTrial error: " + responseString);
                getConnectPro().days = -1;
                showWaterPrint();
                listener.onDays(-1);
            }
        });
    }

    /**
     * 申请试用；成功后 ConnectPro 记为试用中。
     */
    public void customMade2CApply(@NonNull OnApplyListener listener, @NonNull String type) {
        ApplyApi api = new ApplyApi();
        api.setBody(new CustomMade2CRequest(BasePro.getSaveUUid(), type));
        api.setOnJsonHttpResponseListener(new HttpApiBase.JsonHttpResponseListener<CommonResponse>() {
            @Override
            public void onSuccess(CommonResponse response, String responseString) {
                boolean success = response != null && response.getCode() == CODE_SUCCESS;
                if (success) {
                    getConnectPro().isTrial = true;
                }
                showWaterPrint();
                listener.onApplyListener(success, true);
            }

            @Override
            public void onFailure(Throwable error, String responseString) {
                L.e(TAG, "customMade2CApply error: " + responseString);
                listener.onApplyListener(false, true);
            }
        });
        api.post();
    }

    /**
     * 发起支付。微信/支付宝支付 SDK 没有接入本程序，支付一律回报失败（未付费），
     * 并把失败结果发给 ConnectPro。
     */
    public void pay(@Nullable Context context, @Nullable String itemId, int payType,
                    @Nullable PayHttpAction.CheckResultListener listener) {
        L.d(TAG, "pay itemId = " + itemId + ", payType = " + payType + ": no pay SDK, not paid");
        PayResult payResult = new PayResult();
        payResult.setPayType("connectPro");
        payResult.setSuccess(false);
        EventBus.getDefault().post(payResult);
        if (listener != null) {
            listener.onResult(false);
        }
    }

    private void querySetting(@Nullable String channel, HttpApiBase.JsonHttpResponseListener<CustomMade2CSetting> responseListener) {
        SettingApi api = new SettingApi();
        api.setBody(new CustomMade2CRequest(BasePro.getSaveUUid(), channel));
        api.setOnJsonHttpResponseListener(responseListener);
        api.post();
    }

    // ProActionListener

    @Override
    public String getSavedUid() {
        return BasePro.getSaveUUid();
    }

    @Override
    public boolean needRemind(int type) {
        return getConnectPro().needRemind();
    }

    @Override
    public boolean hasCheckPro(int source, String uid) {
        return getConnectPro().hasCheckPro(uid);
    }

    @Override
    public boolean supportUse(int type) {
        return getConnectPro().supportUse(BasePro.TYPE_NOT_TRIAL, ConnectPro.isFreeChannel());
    }

    @Override
    public boolean supportUse(int type, boolean hideRemand) {
        return getConnectPro().supportUse(BasePro.TYPE_NOT_TRIAL, ConnectPro.isFreeChannel());
    }

    @Override
    public void checkPro(Activity activity, @NonNull CheckProEntity proEntity) {
        getConnectPro().checkConnectProState(activity, proEntity);
    }

    /** 2C 定制接口的请求体：车机 uid（渠道.HUID）和渠道或申请类型。 */
    public static class CustomMade2CRequest {
        public String uid;
        public String channel;

        public CustomMade2CRequest(String uid, String channel) {
            this.uid = uid;
            this.channel = channel;
        }
    }

    static class SettingApi extends HttpApiBase<CustomMade2CRequest, CustomMade2CSetting> {
        @Override
        public String getApiName() {
            return "customMade2CSetting";
        }

        @Override
        public Class<CustomMade2CSetting> getClazz() {
            return CustomMade2CSetting.class;
        }
    }

    static class ApplyApi extends HttpApiBase<CustomMade2CRequest, CommonResponse> {
        @Override
        public String getApiName() {
            return "customMade2CApply";
        }

        @Override
        public Class<CommonResponse> getClazz() {
            return CommonResponse.class;
        }
    }
}
