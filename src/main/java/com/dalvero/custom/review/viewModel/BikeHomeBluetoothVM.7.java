package com.dalvero.custom.review.viewModel;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;
import com.amap.api.location.AMapLocationListener;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.clj.fastble.BleManager;
import com.dalvero.custom.BaseApplication;
import com.dalvero.custom.R;
import com.dalvero.custom.database.WCDBUtils;
import com.dalvero.custom.newversion.commonNet.baseNet.BaseObserver;
import com.dalvero.custom.newversion.commonNet.baseNet.HttpResult;
import com.dalvero.custom.newversion.constant.UrlConstant;
import com.dalvero.custom.newversion.dataStore.BikeDatastore;
import com.dalvero.custom.newversion.domain.data.bike.UserBikeData;
import com.dalvero.custom.newversion.ui.activity.bike.BikeSelectActivity;
import com.dalvero.custom.newversion.utils.common.MiniProgramUtils;
import com.dalvero.custom.review.adapter.BikeHomeFunctionAdapter;
import com.dalvero.custom.review.base.baseViewModel.BaseFragmentLifecycleVM;
import com.dalvero.custom.review.bean.ChargerdataBean;
import com.dalvero.custom.review.bean.ModelBean;
import com.dalvero.custom.review.bean.UserBikeDetailBean;
import com.dalvero.custom.review.bluetooth.bleDevice.MyBleDevice;
import com.dalvero.custom.review.bluetooth.common.BleConstant;
import com.dalvero.custom.review.bluetooth.manager.BleCommonManager;
import com.dalvero.custom.review.net.normal.model.NotificationModel;
import com.dalvero.custom.review.utils.sp.SPBikeUtils;
import com.dalvero.custom.review.widget.dialog.FortifyAlertDialog;

import java.util.ArrayList;
import java.util.List;

public class BikeHomeBluetoothVM extends BaseFragmentLifecycleVM implements AMapLocationListener {


    public BikeHomeFunctionAdapter bikeHomeFunctionAdapter;

    /**
     * 充电器数据
     */
    private ChargerdataBean chargerdataBean;

    /**
     * 车辆型号
     */
    public ObservableField<String> bikeModel = new ObservableField<>("");
    /**
     * 消息数量
     */
    public ObservableField<String> messageNum = new ObservableField<>("0");
    /**
     * 是否显示消息
     */
    public ObservableBoolean messageNumShow = new ObservableBoolean(false);

    /**
     * 电量显示
     */
    public ObservableField<String> batteryElectric = new ObservableField<>("0%");
    /**
     * 电池图标
     */
    public ObservableInt batteryRes = new ObservableInt(R.mipmap.battery_green_100);
    /**
     * 是否显示电量
     */
    public ObservableBoolean isShowBatteryElectric = new ObservableBoolean(false);
    /**
     * 是否显示GPS
     */
    public ObservableBoolean isShowGps = new ObservableBoolean(false);
    /**
     * 是否显示蓝牙
     */
    public ObservableBoolean isShowBluetooth = new ObservableBoolean(false);

    /**
     * 车辆图片路径
     */
    public ObservableField<String> bikeUrl = new ObservableField<>("");

    /**
     * 横排车辆图片
     */
    public ObservableField<String> horizontalBikeUrl = new ObservableField<>("");

    /**
     * 16进制车辆编码
     */
    public ObservableField<String> code16 = new ObservableField<>("");
    /**
     * 是否支持静音
     */
    public ObservableBoolean isSupportSilence = new ObservableBoolean(false);


    /**
     * 设防声音（0关闭，1开启）
     */
    public ObservableInt voiceValue = new ObservableInt(0);
    /**
     * 静音设防（0关闭，1开启）
     */
    public ObservableInt silenceValue = new ObservableInt(0);
    /**
     * 是否供电
     */
    public ObservableBoolean power = new ObservableBoolean(false);
    /**
     * 车辆操控
     */
    public ObservableField<String> bikeControlText = new ObservableField<>("车辆操控");
    /**
     * 是否显示车辆操控
     */
    public ObservableBoolean isShowBikeControl = new ObservableBoolean(false);
    /**
     * 车型简图
     */
    public ObservableField<String> carTypePresentationUrl = new ObservableField<>("");

    /**
     * 是否显示远程供电
     */
    public ObservableBoolean isShowPower = new ObservableBoolean(false);
    /**
     * 是否显示智能防盗
     */
    public ObservableBoolean isShowFortify = new ObservableBoolean(false);
    /**
     * 是否显示智能寻车
     */
    public ObservableBoolean isShowFindBike = new ObservableBoolean(false);
    /**
     * 是否显示坐垫解锁
     */
    public ObservableBoolean isShowSaddle = new ObservableBoolean(false);

    /**
     * 是否共享车辆
     */
    public ObservableBoolean isShare = new ObservableBoolean(false);

    /**
     * 是否显示激活按钮
     */
    public ObservableBoolean isShowActivate = new ObservableBoolean(false);
    /**
     * 车联网是否过期
     */
    private ObservableBoolean isCarServiceOverdue = new ObservableBoolean(false);

    private ObservableInt ota = new ObservableInt(0);

    private ObservableInt otapush = new ObservableInt(0);

    private ObservableField<String> gpsid = new ObservableField<>("");

    private int batteryRetryCount = -1;
    /**
     * 是否有bikeRetrofit模块
     */
    private boolean isHasBikeRetrofit = false;
    /**
     * 是否有充电器
     */
    private boolean isHasNumericBatteryExt = false;

    /**
     * 是否有numericBattery模块
     */
    private boolean isHasNumericBattery = false;


    private boolean isBikeLocationExt = false;


    private final List<ModelBean> modelBeans = new ArrayList<>();

    public long startOpertationTime = 0;


    public String duduid;
    public String dudupath;

    /**
     * Applies one bike detail response to the bound fields. It is synchronized with setBikePower
     * on this instance, so the two never interleave.
     */
    private synchronized void setNonIntelligentBikeDetailData(UserBikeDetailBean responseBody) {
        /***重置模块状态***********/
        UrlConstant.URL_VIP = "";
        // These flags are only ever set to true by the module loop below, so they must be cleared
        // first or an earlier bike's modules would carry over.
        isHasBikeRetrofit = false;
        isHasNumericBatteryExt = false;
        isHasNumericBattery = false;
        isBikeLocationExt = false;
        /*************************/
        //默认不显示激活按钮
        isShowActivate.set(false);
        this.ota.set(0);
        this.otapush.set(0);
        // A response without charger data keeps the previously stored bean, so the charger branch
        // below may still act on the earlier charger.
        if (responseBody.getChargerdata() != null)
            chargerdataBean = responseBody.getChargerdata();
        /************************************电池状态*********************************************/
        if (responseBody.isBatterystatus()) {
            if (responseBody.getElectricquantitypct() == null) {
                isShowBatteryElectric.set(false);
            } else {
                isShowBatteryElectric.set(true);
                // -1 shows "--%" here and the gray empty icon in setQuantitypct.
                if (responseBody.getElectricquantitypct() == -1) {
                    batteryElectric.set("--%");
                } else {
                    batteryElectric.set(responseBody.getElectricquantitypct() + "%");
                }
                // The value was null-checked above, so unboxing it to int here cannot fail.
                setQuantitypct(responseBody.getElectricquantitypct());

            }
        } else {
            isShowBatteryElectric.set(false);
        }


        modelBeans.clear();
        // The final list is cleared and refilled in place rather than replaced.
        modelBeans.addAll(responseBody.getModels());
        bikeHomeFunctionAdapter.notifyDataSetChanged();
        isShowGps.set(!TextUtils.isEmpty(responseBody.getUserbike().getGpsid()));
        isShare.set(false);

        /*********************************车辆操控***********************************/
        ModelBean modelBean = responseBody.getInstruction();
        if (modelBean != null) {
            bikeControlText.set(modelBean.getModule());
            isShowBikeControl.set(true);
            // These are substring checks on the inside string, not exact name matches.
            isShowPower.set(modelBean.getInside().contains("onPower"));
            isShowFortify.set(modelBean.getInside().contains("protect"));
            isShowFindBike.set(modelBean.getInside().contains("findBike"));
            isShowSaddle.set(modelBean.getInside().contains("saddle"));
            // An empty remark leaves the silence flag at its previous value instead of clearing
            // it.
            if (!TextUtils.isEmpty(modelBean.getRemark())) {
                isSupportSilence.set(modelBean.getRemark().contains("silence"));
            }
        } else {
            isShowBikeControl.set(false);
        }

        /**********************车辆图片设置*********************/
        if (responseBody.getBikeimage() != null) {
            if (!TextUtils.isEmpty(responseBody.getBikeimage().getBikeshadowurl())) {
                bikeUrl.set(responseBody.getBikeimage().getBikeshadowurl());
            } else {
                bikeUrl.set("");
            }

            if (!TextUtils.isEmpty(responseBody.getBikeimage().getBikeurl())) {
                horizontalBikeUrl.set(responseBody.getBikeimage().getBikeurl());
            } else {
                horizontalBikeUrl.set("");
            }

        } else {
            bikeUrl.set("");
            horizontalBikeUrl.set("");
        }

        carTypePresentationUrl.set(responseBody.getBikeimage() != null ? responseBody.getBikeimage().getBikesmallurl() : "");

        UserBikeData mUserBikeData = responseBody.getUserbike();
        if (mUserBikeData != null) {
            gpsid.set(responseBody.getUserbike().getGpsid());
            bikeModel.set(responseBody.getUserbike().getModel());
            SPBikeUtils.setBikeMode(responseBody.getUserbike().getModel());
            SPBikeUtils.setBikeCode16(responseBody.getUserbike().getCode16());
        } else {
            gpsid.set("");
        }
        // Stores an empty string when the response has no user bike.
        BikeDatastore.INSTANCE.setBikeGps(gpsid.get());

        // Publishes whatever code16 currently holds. This method does not change it.
        BaseApplication.Companion.getInstance().getSharedViewModel().getBikeCode16().setValue(code16.get());

        /*************************************************充电器模块*****************************************************/
        if (chargerdataBean == null) {
            // Without charger data the shared device is destroyed and cleared, so a later response
            // creates a fresh one below.
            startConnectAnim(0);
            isShowBluetooth.set(false);
            if (BleConstant.chargerBleDevice != null) {
                BleConstant.chargerBleDevice.destory();
                BleConstant.chargerBleDevice = null;
            }
        } else {
            isShowBluetooth.set(!TextUtils.isEmpty(chargerdataBean.getChargermac16()));
        }

        for (ModelBean mbean : modelBeans) {

            if ("bikeInternet".equals(mbean.getName()) || "bikeInternetExt".equals(mbean.getName())) {
                // Every matching module overwrites URL_VIP, so when both internet modules are
                // present the later one in the list wins. The overdue lookup below takes the first
                // one instead.
                UrlConstant.URL_VIP = mbean.getInside();
            }
            if ("bikeRetrofit".equals(mbean.getName()))
                isHasBikeRetrofit = true;
            if ("numericBatteryExt".equals(mbean.getName()))
                isHasNumericBatteryExt = true;
            if ("numericBattery".equals(mbean.getName()))
                isHasNumericBattery = true;

        }


        // 连接数字化充电器
        if (isHasNumericBatteryExt) {
            // The shared charger device is created on demand the first time a numericBatteryExt
            // bike is shown.
            if (BleConstant.chargerBleDevice == null) {
                BleConstant.chargerBleDevice = new MyBleDevice();
            }
            if (isShowBluetooth.get()) {
                Log.e(TAG + "---connectStatus", BleConstant.chargerBleDevice.getConnectStatus() + "---");
                //如果获取的mac 和缓存的 mac相同
                if (BleConstant.chargerBleDevice.getMacAddress().equals(chargerdataBean.getChargermac16())) {
                    switch (BleConstant.chargerBleDevice.getConnectStatus()) {
                        case 0:
                            startConnectAnim(0);
                            BleConstant.chargerBleDevice.setMacAddress(chargerdataBean.getChargermac16(), responseBody.getUserbike().getUserid(),
                                    code16.get(), chargerdataBean.getBattery(),mContext);
                            BleConstant.chargerBleDevice.setChargerid(chargerdataBean.getChargerid());
                            break;
                        case 3:
                            startConnectAnim(2);
                            break;
                    }
                } else {
                    // Switching to a different charger address drops any live link first, so the
                    // old charger is not kept connected.
                    if (BleConstant.chargerBleDevice.isConnected()) {
                        BleConstant.chargerBleDevice.disconnectBle();
                    }
                    startConnectAnim(0);
                    BleConstant.chargerBleDevice.setMacAddress(chargerdataBean.getChargermac16(), responseBody.getUserbike().getUserid(),
                            code16.get(), chargerdataBean.getBattery(),mContext);
                    BleConstant.chargerBleDevice.setChargerid(chargerdataBean.getChargerid());
                }
            } else {
                // The bike has the charger module but no charger MAC, so the shared device is torn
                // down.
                if (BleConstant.chargerBleDevice != null) {
                    BleConstant.chargerBleDevice.destory();
                    BleConstant.chargerBleDevice = null;
                }
            }
        }


        ModelBean overdueServiceBean = null;
        for (ModelBean model : modelBeans) {
            if (model.getName().equals("bikeInternet") || model.getName().equals("bikeInternetExt")) {
                overdueServiceBean = model;
                break;
            }
        }
        if (overdueServiceBean == null) {
            isCarServiceOverdue.set(false);
        } else {
            // The remark is expected as "flag#text". Only the literal "true" before the '#' counts
            // as not overdue. split drops trailing empty strings, so "false#" yields one part and
            // ends up not overdue with no popup.
            String[] remarkParts = overdueServiceBean.getRemark().split("#");
            if (remarkParts.length == 2) {
                isCarServiceOverdue.set(!TextUtils.equals(remarkParts[0], "true"));
                showBikeInternetPop(remarkParts[1], isBikeLocationExt ? 1 : 0);
            } else {
                isCarServiceOverdue.set(false);
            }
        }
        //同步车联网是否过期
        BaseApplication.Companion.getInstance().getSharedViewModel().isBikeNetOverdue().setValue(isCarServiceOverdue.get());
    }


    /**
     * 设置电池电量显示
     *
     * @param Quantitypct 电池电量百分比
     */
    private void setQuantitypct(int Quantitypct) {
        int beatNum;
        if (Quantitypct == -1) {
            batteryRes.set(R.mipmap.battery_gray_0);
            return;
        }

        // Rounds the percentage to the nearest of seven steps: 50 gives 50 / 14.2 + 0.5 = 4.02, so
        // step 4 and the 57 icon. 100 gives 7.54, so step 7. Values of 107 or more, or below -7,
        // match no case and keep the previous icon.
        beatNum = (int) Math.floor(Quantitypct / 14.2 + 0.5);

        switch (beatNum) {
            case 0:
                batteryRes.set(R.mipmap.battery_gray_0);
                break;
            case 1:
                batteryRes.set(R.mipmap.battery_gray_14);
                break;
            case 2:
                if (Quantitypct <= 20) {
                    batteryRes.set(R.mipmap.battery_gray_28);
                    break;
                }
                batteryRes.set(R.mipmap.battery_green_28);
                break;
            case 3:
                batteryRes.set(R.mipmap.battery_green_42);
                break;
            case 4:
                batteryRes.set(R.mipmap.battery_green_57);
                break;
            case 5:
                batteryRes.set(R.mipmap.battery_green_71);
                break;
            case 6:
                batteryRes.set(R.mipmap.battery_green_85);
                break;
            case 7:
                batteryRes.set(R.mipmap.battery_green_100);
                break;
        }
    }


    /**
     * 查询本地充电器充电历史记录
     */
    private void uploadChargerHistory() {
        // An unbound numericBattery charger with an id takes precedence and returns early. A bound
        // one falls through to the numericBatteryExt query.
        if (isHasNumericBattery) {
            if (chargerdataBean != null && !chargerdataBean.isChargerbind() && !TextUtils.isEmpty(chargerdataBean.getChargerid())) {
                WCDBUtils.queryAllChargerHistoryItem(chargerdataBean.getChargerid(), false);
                return;
            }
        }

        if (isHasNumericBatteryExt) {
            if (chargerdataBean != null && !TextUtils.isEmpty(chargerdataBean.getChargerid())) {
                WCDBUtils.queryAllChargerHistoryItem(chargerdataBean.getChargerid(), true);
            }
        }
    }


    /**
     * 获取消息数量
     */

    public void getUnreadNotificationNum(){
        NotificationModel.getInstance().getUnreadNotificationNum(new BaseObserver<Integer>() {
            @Override
            public void onSuccess(HttpResult<Integer> result) {

                // A count of 0 hides the badge. Larger counts are capped in the text, so 120 shows
                // "99+" and 99 shows "99".
                messageNumShow.set(result.getData() != 0);
                //最大展示99
                if (result.getData() > 99) {
                    messageNum.set("99+");
                }else{
                    messageNum.set(result.getData().toString());
                }

            }
        });
    }

    public void setBatteryRetryCount(int batteryRetryCount) {
        this.batteryRetryCount = batteryRetryCount;
    }



    //点击选择车辆
    public void clickSelectBike(View view){
        Intent intent=new Intent(mContext, BikeSelectActivity.class);
        intent.putExtra("code16", code16.get());
        ActivityUtils.startActivity(intent);

    }


    //点击激活
    public void onClickDuduActivate(View view) {
        MiniProgramUtils.openWechatMiniProgram(duduid,dudupath);
    }


    //连接蓝牙
    public void connectBle() {
        // Does nothing when the Bluetooth adapter is off.
        if(BleManager.getInstance().isBlueEnable()){
            BleCommonManager.connectBle();
        }
    }







/**
 ******************************************************供电********************************************
 */

    public synchronized void setBikePower(){
        // Only records when the operation started, and only if both bike control and remote power
        // are shown.
        if (isShowBikeControl.get() && isShowPower.get()) {
            startOpertationTime = TimeUtils.getNowMills();
        }


    }

    private void setBikePowerByGPS() {
        // The message follows the current state: with power on it reports switching off.
        if (power.get()) {
            showLoading(mContext,"关闭电源中...");
        } else {
            showLoading(mContext,"开启电源中...");
        }

    }

/**
 ******************************************************设防********************************************
 */

    private void setFortification()  {
        if (isShowBikeControl.get() && isShowFortify.get()) {
            startOpertationTime = TimeUtils.getNowMills();
            // Silence support opens a dialog instead, and each of its callbacks refreshes the
            // operation start time before applying the choice.
            if (isSupportSilence.get()) {
                new FortifyAlertDialog(mContext, silenceValue.get(), voiceValue.get(),
                        (status1, message1) -> {
                            startOpertationTime = TimeUtils.getNowMills();
                            setFortifySilence(status1);
                        }, (silence, voice) -> {
                    startOpertationTime = TimeUtils.getNowMills();
                            setFortifyVoice(voice);
                        }
                ).show();
                return;
            }else{
                startOpertationTime = TimeUtils.getNowMills();
                // Without silence support the voiced state simply toggles: 1 becomes 0, anything
                // else becomes 1.
                setFortifyVoice(voiceValue.get() == 1 ? 0 : 1);
            }

        }
    }


    private void setFortifyVoiceByGPS(int status) {
        if (status == 1) {
            showLoading(mContext,"有声设防中...");
        } else {
            showLoading(mContext,"有声撤防中...");
        }
    }

    /**
     * 保存有声设防状态
     */
    private void saveFortifyVoice() {
        // Voiced and silent arming exclude each other on bikes that support silence. Turning voice
        // on forces silence off and persists that too.
        if (isSupportSilence.get()) {
            if (voiceValue.get() == 1) {
                silenceValue.set(0);
                // The lambda reads code16 and silenceValue when the pool runs it, not when it is
                // submitted, so a later change is what gets written.
                ThreadUtils.getCachedPool().execute(() -> WCDBUtils.updateBikeStatusSilence(code16.get(), silenceValue.get(), TimeUtils.getNowMills()));
            }
        }
        setFortifyStatus();
        ThreadUtils.getCachedPool().execute(() -> WCDBUtils.updateBikeStatusDefend(code16.get(), voiceValue.get(), TimeUtils.getNowMills()));
    }


    /**
     * 显示静音设防/撤防的加载提示
     */
    private void setFortifySilenceByGPs(int status)  {
        if (status == 1) {
            //静音设防
            showLoading(mContext,"静音设防中...");
        } else {
            //静音撤防
            showLoading(mContext,"静音撤防中...");
        }
    }

    /**
     * 保存静音设防状态
     */
    private void saveFortifySilence() {
        // Mirror of saveFortifyVoice: silent arming forces voice arming off and stores both values
        // in the background.
        if (silenceValue.get() == 1) {
            voiceValue.set(0);
            ThreadUtils.getCachedPool().execute(() -> WCDBUtils.updateBikeStatusDefend(code16.get(), voiceValue.get(), TimeUtils.getNowMills()));
        }
        setFortifyStatus();
        ThreadUtils.getCachedPool().execute(() -> WCDBUtils.updateBikeStatusSilence(code16.get(), silenceValue.get(), TimeUtils.getNowMills()));
    }

}
