package com.dalvero.custom.review.viewModel;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import androidx.annotation.RequiresPermission;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.clj.fastble.BleManager;
import com.dalvero.custom.R;
import com.dalvero.custom.newversion.commonNet.baseNet.BaseObserver;
import com.dalvero.custom.newversion.commonNet.baseNet.HttpResult;
import com.dalvero.custom.newversion.commonNet.baseNet.MyResultException;
import com.dalvero.custom.newversion.constant.BikePlatformConstant;
import com.dalvero.custom.newversion.constant.BikePlatformEnum;
import com.dalvero.custom.newversion.constant.UrlConstant;
import com.dalvero.custom.newversion.dataStore.UserDataStore;
import com.dalvero.custom.newversion.domain.data.postData.PostChargeDataLogData;
import com.dalvero.custom.newversion.domain.data.postData.PostChargerHistoryItemData;
import com.dalvero.custom.newversion.domain.data.postData.PostUploadChargerHistoryItemData;
import com.dalvero.custom.newversion.domain.data.user.UserInfoData;
import com.dalvero.custom.newversion.ui.activity.common.WebViewActivity;
import com.dalvero.custom.review.base.baseViewModel.BaseFragmentLifecycleVM;
import com.dalvero.custom.review.bean.ChargerdataBean;
import com.dalvero.custom.review.bluetooth.bleQueue.BleQueueManager;
import com.dalvero.custom.review.bluetooth.bleQueue.BleQueueOrderTypeEnum;
import com.dalvero.custom.review.bluetooth.common.BleConstant;
import com.dalvero.custom.review.bluetooth.common.BluetoothFunctionEnum;
import com.dalvero.custom.review.bluetooth.manager.BleCommonManager;
import com.dalvero.custom.review.net.normal.model.ChargerModel;
import com.dalvero.custom.review.net.normal.model.UserBikeModel;
import com.dalvero.custom.review.net.normal.model.UserModel;
import com.dalvero.custom.review.ui.activity.CarTypePresentationActivity;
import com.dalvero.custom.review.ui.activity.MessageActivity;
import com.dalvero.custom.review.ui.experience.ui.activity.ExperienceBikeActivity;
import com.dalvero.custom.review.utils.CoreLogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * View model for the bike home screen's Bluetooth controls. It listens for map location results so
 * that a location fix can finish an action that needed a position, chosen by locationType.
 */
public class BikeHomeBluetoothVM extends BaseFragmentLifecycleVM implements AMapLocationListener {

    public ObservableBoolean isShowBluetooth = new ObservableBoolean(false);
    public ObservableField<String> code16 = new ObservableField<>("");

    public ObservableBoolean fortify = new ObservableBoolean(false);
    public ObservableBoolean isSupportSilence = new ObservableBoolean(false);//是否支持静音
    public ObservableField<String> fortifyText = new ObservableField<>("\u8bbe\u9632");
    public ObservableInt fortifyTextColor = new ObservableInt(2131100427);
    public ObservableInt voiceValue = new ObservableInt(0);
    public ObservableInt silenceValue = new ObservableInt(0);

    public ObservableBoolean isShowBikeControl = new ObservableBoolean(false);

    //车型展示的地址
    public ObservableField<String> carTypePresentationUrl = new ObservableField<>("");

    public ObservableInt fortifyImageRes = new ObservableInt(2131755100);

    public ObservableBoolean isShowFindBike = new ObservableBoolean(false);
    public ObservableBoolean isShowSaddle = new ObservableBoolean(false);

    public ObservableBoolean isUseBleOperate = new ObservableBoolean(false);
    //是否显示激活
    public ObservableBoolean isShowActivate = new ObservableBoolean(false);

    private ChargerdataBean chargerdataBean;
    private ObservableBoolean isSoe = new ObservableBoolean(false);
    private ObservableField<String> gpsid = new ObservableField<>("");

    //定位完成后的处理类型(0-开启鞍座,1-打开网页)
    private int locationType = -1;
    public long startOpertationTime = 0L;

    /**
     * With silence support, either voiceValue or silenceValue at 1 counts as fortified, and the
     * voice label wins when both are 1. Without silence support, only voiceValue counts.
     */
    private void setFortifyStatus(){
        if (isSupportSilence.get()){
            fortify.set(voiceValue.get() == 1 || silenceValue.get() == 1);
            if(voiceValue.get() == 1){
                fortifyText.set("\u6709\u58f0\u8bbe\u9632");
            }else if(silenceValue.get() == 1){
                fortifyText.set("\u9759\u97f3\u8bbe\u9632");
            }else if(voiceValue.get() == 0 && silenceValue.get() == 0){
                fortifyText.set("\u8bbe\u9632");
            }
        }else {
            fortify.set(voiceValue.get() == 1);
            if(voiceValue.get() == 1){
                fortifyText.set("\u6709\u58f0\u8bbe\u9632");
            } else {
                fortifyText.set("\u8bbe\u9632");
            }
        }
        // Colour and icon are read from fortify, so they must stay after the fortify.set calls
        // above.
        fortifyTextColor.set(fortify.get() ? 2131100322 : 2131100427);
        fortifyImageRes.set(fortify.get() ? 2131755099 : 2131755100);
    }

    private void openSaddle(){
        // The timestamp is taken before the visibility checks, so even a rejected tap updates
        // startOpertationTime.
        startOpertationTime = TimeUtils.getNowMills();
        if (!isShowBikeControl.get() || !isShowSaddle.get())return;
        if (BikePlatformConstant.INSTANCE.getPlatform() == BikePlatformEnum.CAHNGE){
            isUseBleOperate.set(false);
            // Set the type before starting location, because onLocationChanged picks its branch
            // from locationType.
            locationType = 0;
            startLocation();
        }else {
            if (BikePlatformConstant.INSTANCE.getPlatform() == BikePlatformEnum.LY){
                // On the LY platform, the saddle opens over Bluetooth only for a gpsid of exactly
                // 9 characters that starts with "63". Any other id does nothing.
                if (gpsid.get().startsWith("63") && gpsid.get().length() == 9){
                    if (!BleManager.getInstance().isBlueEnable()) {
                        showOpenBleDialog();
                    } else {
                        if (isShowBluetooth.get()) {
                            // Commands are sent only when connectStatus is 3, the same value
                            // queryChargerConnectInfo requires before queueing reads. If
                            // isShowBluetooth is false, the tap is silently ignored.
                            if (BleConstant.connectStatus == 3) {
                                BleCommonManager.openSaddle();
                            }else {
                                ToastUtils.showShort("\u5f53\u524d\u84dd\u7259\u6ca1\u6709\u8fde\u63a5,\u8bf7\u8fde\u63a5\u540e\u91cd\u8bd5");
                            }
                        }
                    }
                }
            }
        }
    }

    private void findBike(){
        if (!isShowBikeControl.get() || !isShowFindBike.get())return;
        startOpertationTime = TimeUtils.getNowMills();
    }

    private void findBikeByGPS(){
        showLoading(mContext,"\u5bfb\u8f66\u4e2d...");
    }

    /**
     * A null result or a non-zero error code closes the loading dialog and clears isUseBleOperate.
     * On success, a locationType other than 0 or 1 (such as the initial -1) does nothing.
     * locationType stays set afterwards, so a later fix repeats the same branch.
     */
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (aMapLocation != null) {
            if (aMapLocation.getErrorCode() == 0) {
                CoreLogUtils.logE("address=" + aMapLocation.getAddress());

                switch (locationType){
                    case 0:
                        showLoading(mContext,"\u5f00\u542f\u978d\u5ea7\u4e2d...");
                        UserBikeModel.getInstance().calculationDistance(code16.get(), aMapLocation.getLongitude(), aMapLocation.getLatitude(), new BaseObserver<String>() {
                            @Override
                            public void onSuccess(HttpResult<String> result) {

                            }

                            @Override
                            public void onFalse(MyResultException e) {
                                super.onFalse(e);
                                closeLoading();
                            }

                            @Override
                            public void onResponseError(MyResultException e) {
                                super.onResponseError(e);
                                closeLoading();
                            }

                            @Override
                            public void onFinish() {
                                super.onFinish();
                                // onFinish runs after either outcome, so the BLE-operation flag is
                                // always cleared here.
                                isUseBleOperate.set(false);
                            }
                        });
                        break;
                    case 1:
                        //h5界面
                        closeLoading();
                        // With no stored user code, the user info is fetched first, and
                        // getUserInfo builds the key once the code is saved.
                        if (TextUtils.isEmpty(UserDataStore.getUserCode())) {
                            getUserInfo(0, aMapLocation.getLatitude(), aMapLocation.getLongitude());
                        } else {
                            //乱序一点混淆
                            String appendTime = System.currentTimeMillis() + "";
                            String userCode = UserDataStore.getUserCode();
                            // userCode must have at least 12 characters, or substring throws
                            // StringIndexOutOfBoundsException. Example: code "ABCDEFGHIJKLMN" with
                            // time "1234567890123" gives "ABCDEFGH123456IJKL7890123MN".
                            String key = userCode.substring(0, 8) + appendTime.substring(0, 6)
                                    + userCode.substring(8, 12) + appendTime.substring(6) + userCode.substring(12);
                            String url = "";

                            Intent intent = new Intent(mContext, WebViewActivity.class);
                            intent.putExtra("URL", url);
                            ActivityUtils.startActivity(intent);

                            cancelBannerPop();
                        }
                        break;
                }

            } else {
                closeLoading();
                ToastUtils.showShort("\u5b9a\u4f4d\u5931\u8d25,\u8bf7\u7a0d\u540e\u91cd\u8bd5");
                CoreLogUtils.logE("AmapError", "location Error, ErrCode:"
                        + aMapLocation.getErrorCode() + ", errInfo:"
                        + aMapLocation.getErrorInfo());
                isUseBleOperate.set(false);
            }
        } else {
            closeLoading();
            isUseBleOperate.set(false);
        }
    }

    //获取用户信息
    public void getUserInfo(final int type, double latitude, double longitude){
        UserModel.getInstance().fetchUserInfo(new BaseObserver<UserInfoData>() {
            @Override
            public void onSuccess(HttpResult<UserInfoData> result) {
                UserInfoData userInfo = result.getData();
                if (userInfo != null) {
                    //本地保存数据
                    UserDataStore.setUserCode(result.getData().getUserCode());
                    //用户头像
                    UserDataStore.setHeaderUrl(userInfo.getAvatarUrl());
                    //用户昵称
                    UserDataStore.setNickname(userInfo.getNickName());
                    //用户性别
                    UserDataStore.setSex(userInfo.getSex());

                    //乱序一点混淆
                    String appendTime = System.currentTimeMillis() + "";
                    String userCode = UserDataStore.getUserCode();
                    // Same interleaving as in onLocationChanged. The code was stored just above,
                    // so it is read back from UserDataStore here.
                    String key = userCode.substring(0, 8) + appendTime.substring(0, 6)
                            + userCode.substring(8, 12) + appendTime.substring(6) + userCode.substring(12);
                    String url = "";
                    if (type == 1){
                        url = UrlConstant.URL_VIP + "&key=" + key + "&p=android&v=" + AppUtils.getAppVersionCode();
                    }

                    Intent intent = new Intent(mContext, WebViewActivity.class);
                    intent.putExtra("URL", url);
                    ActivityUtils.startActivity(intent);

                    cancelBannerPop();
                }
            }
        });
    }

    public void experience(final View view){
        Intent intent = new Intent(mContext, ExperienceBikeActivity.class);
        ActivityUtils.startActivity(intent);
    }

    /**
     * Fortify, find bike and saddle are blocked while the activation prompt is shown. The message
     * buttons are not blocked.
     */
    @SuppressLint("NonConstantResourceId")
    public void onClick(View view){
        switch (view.getId()){
            case R.id.message01:
            case R.id.message02:
                Intent intent1 = new Intent(mContext, MessageActivity.class);
                intent1.putExtra("code16",code16.get());
                startActivity(mContext,intent1);
                break;
            case R.id.tv_fortify:
                if (isShowActivate.get()){
                    ToastUtils.showShort("\u8bf7\u5148\u6fc0\u6d3b\u540e\u4f7f\u7528");
                    return;
                }
                setFortification();
                break;
            case R.id.tv_findbike:
                if (isShowActivate.get()){
                    ToastUtils.showShort("\u8bf7\u5148\u6fc0\u6d3b\u540e\u4f7f\u7528");
                    return;
                }
                findBike();
                break;
            case R.id.tv_saddle:
                if (isShowActivate.get()){
                    ToastUtils.showShort("\u8bf7\u5148\u6fc0\u6d3b\u540e\u4f7f\u7528");
                    return;
                }
                openSaddle();
                break;
        }
    }

    /**
     * 跳转车型展示页面
     */
    public void go2CarTypePresentation(final View view){
        // Without an image URL, the presentation page is not opened.
        if (TextUtils.isEmpty(carTypePresentationUrl.get()))return;

        Intent intent = new Intent(mContext,CarTypePresentationActivity.class);
        intent.putExtra("imageUrl",carTypePresentationUrl.get());
        startActivity(mContext,intent);
    }

    @RequiresPermission("android.permission.INTERNET")
    private void bleBackBrush(int interval,int time){
        ThreadUtils.getCachedPool().execute(()->{
            if (!NetworkUtils.isAvailable() || TextUtils.isEmpty(code16.get()))return;
        });
    }

    private void instructionBrushNew(String control,String controldata,String timemillis,String endmillis,long dotcount,String questCodeA,String questCodeB){
        Log.e("tag",control+"---"+controldata+"---"+timemillis+"---"+endmillis+"---"+questCodeA+"---"+dotcount);
        ThreadUtils.getCachedPool().execute(()->{
            if (!NetworkUtils.isAvailable() || TextUtils.isEmpty(code16.get()))return;
        });
    }

    /********************************充电器数据采集上传**************************************/
    private int chargerProgress = 0;
    private int chargerCount = 0;
    /**
     * Starts at -1 so that it differs from 0. Only exactly 0 is reported as connect "0" in the
     * charge log.
     */
    private int batteryRetryCount = -1;
    private boolean isStopUploadBatteryData = false;
    private boolean isHasNumericBattery = false;

    private PostChargeDataLogData postChargeDataLogData;

    /**
     * 查询充电器连接信息
     */
    private void queryChargerConnectInfo(){
        if (isSoe.get()){
            if (BleConstant.connectStatus == 3){
                BleQueueManager.getInstance().addQueueOrder(BluetoothFunctionEnum.SOE_CHARGER_HISTORY_COUNT,BleQueueOrderTypeEnum.READ);
            }
        } else {
            if (!isHasNumericBattery){
                return;
            }
            if (chargerdataBean == null || chargerdataBean.isChargerbind() || TextUtils.isEmpty(chargerdataBean.getChargerid()))return;

            if (isStopUploadBatteryData)return;
            if (BleConstant.connectStatus == 3){
                BleQueueManager.getInstance().addQueueOrder(BluetoothFunctionEnum.CHARGER_CONNECT_INFO,BleQueueOrderTypeEnum.READ);
            }
        }
    }

    private void checkOTAUpgrade(String ota,String modelType){
        //检查OTA升级
        UserBikeModel.getInstance().checkOTAUpgrade(code16.get(),ota,modelType,new BaseObserver<Boolean>() {
            @Override
            public void onSuccess(HttpResult<Boolean> result) {
                // getData() is unboxed here, so a null Boolean would throw. The charger query runs
                // only when no OTA upgrade is offered.
                if (result.getData()){
                    showOtaUpdatePop();
                }else {
                    queryChargerConnectInfo();
                }
            }
        });
    }

    /**
     * 上报充电器充电信息
     */
    private void uploadingChargerDataReal(String connectInfo){
        // Each call uploads a single sample, stamped in epoch milliseconds.
        if (TextUtils.isEmpty(connectInfo) || chargerdataBean == null || TextUtils.isEmpty(chargerdataBean.getChargerid()))return;

        PostUploadChargerHistoryItemData postUploadChargerHistoryItemData = new PostUploadChargerHistoryItemData();
        postUploadChargerHistoryItemData.uploaddate = TimeUtils.getNowString();
        postUploadChargerHistoryItemData.chargerid = chargerdataBean.getChargerid();

        List<PostChargerHistoryItemData> postChargeDataItemData = new ArrayList<>();
        PostChargerHistoryItemData data = new PostChargerHistoryItemData();
        data.data = connectInfo;
        data.sampletime = System.currentTimeMillis() + "";
        postChargeDataItemData.add(data);

        postUploadChargerHistoryItemData.setBatteryUpLoadBos(postChargeDataItemData);

        ChargerModel.getInstance().uploadingChargerDataReal(postUploadChargerHistoryItemData, new BaseObserver<String>() {
            @Override
            public void onSuccess(HttpResult<String> result) {
            }
        });
    }

    /**
     * 上报充电流程日志给后台
     */
    private void uploadingChargerDataLog(String startTime,String connectInfo,String finalResult,boolean isUpload){
        if (chargerdataBean == null || TextUtils.isEmpty(chargerdataBean.getChargerid())
                || TextUtils.isEmpty(code16.get()))return;

        if (postChargeDataLogData == null) {
            postChargeDataLogData = new PostChargeDataLogData();
        }

        //开始充电时间
        if (!TextUtils.isEmpty(startTime)){
            postChargeDataLogData.starttime = startTime;
        }
        if (!TextUtils.isEmpty(connectInfo)){
            try {
                String substring = connectInfo.substring(connectInfo.lastIndexOf(" ") + 1);
                if (!postChargeDataLogData.connectinfos.contains(substring)){
                    postChargeDataLogData.connectinfos.add(connectInfo);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        if (isUpload){
            postChargeDataLogData.chargerid = chargerdataBean.getChargerid();
            // Any value other than 0, including the initial -1, reports "1".
            postChargeDataLogData.connect = batteryRetryCount == 0 ? "0" : "1";
            postChargeDataLogData.code16 = code16.get();
            postChargeDataLogData.endtime = TimeUtils.getNowString();
            postChargeDataLogData.finalresult = finalResult;
            // Progress out of total, for example chargerProgress 3 and chargerCount 10 give
            // uploadcount "3" and totalcount "10".
            postChargeDataLogData.uploadcount = String.valueOf(chargerProgress);
            postChargeDataLogData.totalcount = String.valueOf(chargerCount);

            ChargerModel.getInstance().uploadingChargerDataLog(postChargeDataLogData, new BaseObserver<String>() {
                @Override
                public void onFinish() {
                    super.onFinish();
                    // Cleared in onFinish whatever the result, so the next charge cycle starts a
                    // new log even if this upload failed.
                    postChargeDataLogData = null;
                }

                @Override
                public void onSuccess(HttpResult<String> result) {
                }
            });
        }

    }
}
