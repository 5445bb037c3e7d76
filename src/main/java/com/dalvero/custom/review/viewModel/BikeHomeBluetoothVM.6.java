package com.dalvero.custom.review.viewModel;

import android.text.TextUtils;
import android.util.Log;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;

import com.amap.api.location.AMapLocationListener;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.dalvero.custom.BaseApplication;
import com.dalvero.custom.database.WCDBUtils;
import com.dalvero.custom.database.entity.BikeStatusEntity;
import com.dalvero.custom.newversion.constant.BikePlatformConstant;
import com.dalvero.custom.newversion.constant.BikePlatformEnum;
import com.dalvero.custom.newversion.constant.UrlConstant;
import com.dalvero.custom.newversion.dataStore.BikeDatastore;
import com.dalvero.custom.newversion.domain.data.bike.UserBikeData;
import com.dalvero.custom.review.adapter.BikeHomeFunctionAdapter;
import com.dalvero.custom.review.base.baseViewModel.BaseFragmentLifecycleVM;
import com.dalvero.custom.review.bean.ChargerdataBean;
import com.dalvero.custom.review.bean.InstructionStatusBean;
import com.dalvero.custom.review.bean.ModelBean;
import com.dalvero.custom.review.bean.UserBikeDetailBean;
import com.dalvero.custom.review.bluetooth.bleDevice.MyBleDevice;
import com.dalvero.custom.review.bluetooth.bleQueue.BleQueueManager;
import com.dalvero.custom.review.bluetooth.bleQueue.BleQueueOrderTypeEnum;
import com.dalvero.custom.review.bluetooth.common.BleConstant;
import com.dalvero.custom.review.bluetooth.common.BluetoothFunctionEnum;
import com.dalvero.custom.review.bluetooth.dalvero.LYBluetoothConstant;
import com.dalvero.custom.review.bluetooth.manager.BleCommonManager;
import com.dalvero.custom.review.utils.CommonUtils;
import com.dalvero.custom.review.utils.sp.SPBikeUtils;
import com.dalvero.custom.review.widget.pop.UploadChargerItemPop;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * View model for the bike home screen when the bike is reached over Bluetooth. Its observable
 * fields feed data binding. setBikeDetailData also rewrites shared state: BleConstant,
 * UrlConstant.URL_VIP, BikeDatastore and the shared view model.
 */
public class BikeHomeBluetoothVM extends BaseFragmentLifecycleVM implements AMapLocationListener {

    public ObservableBoolean isShare = new ObservableBoolean(false);
    public ObservableField<String> bikeModel = new ObservableField<>("");
    public ObservableField<String> batteryElectric = new ObservableField<>("0%");
    public ObservableBoolean isShowBatteryElectric = new ObservableBoolean(false);
    public ObservableInt gpsRes = new ObservableInt(2131755116);
    public ObservableBoolean isShowGps = new ObservableBoolean(false);
    public ObservableBoolean isShowBluetooth = new ObservableBoolean(false);
    public ObservableField<String> bikeUrl = new ObservableField<>("");
    public ObservableField<String> horizontalBikeUrl = new ObservableField<>("");
    public ObservableField<String> code16 = new ObservableField<>("");
    public ObservableBoolean isShowActivate = new ObservableBoolean(false);
    public ObservableBoolean isSupportSilence = new ObservableBoolean(false);
    public ObservableInt voiceValue = new ObservableInt(0);
    public ObservableInt silenceValue = new ObservableInt(0);
    public ObservableBoolean power = new ObservableBoolean(false);
    public ObservableField<String> bikeControlText = new ObservableField<>("车辆操控");
    public ObservableBoolean isShowBikeControl = new ObservableBoolean(false);
    public ObservableField<String> carTypePresentationUrl = new ObservableField<>("");

    public ObservableBoolean isShowPower = new ObservableBoolean(false);
    public ObservableBoolean isShowFortify = new ObservableBoolean(false);
    public ObservableBoolean isShowFindBike = new ObservableBoolean(false);
    public ObservableBoolean isShowSaddle = new ObservableBoolean(false);
    public String dudupath;
    public String duduid;
    private ObservableField<String> mac = new ObservableField<>("");
    private ObservableBoolean isCarServiceOverdue = new ObservableBoolean(false);
    private ObservableInt ota = new ObservableInt(0);
    private ObservableBoolean isSoe = new ObservableBoolean(false);
    private ObservableInt otapush = new ObservableInt(0);
    private ObservableField<String> gpsid = new ObservableField<>("");
    private int batteryRetryCount = -1;

    public BikeHomeFunctionAdapter bikeHomeFunctionAdapter;
    private boolean isHasBikeRetrofit = false;

    private boolean isHasNumericBatteryExt = false;//是否有外接端口功能
    private boolean isHasNumericBattery = false;//是否有锁端口功能

    private boolean isBikeLocationExt = false;

    private final List<ModelBean> modelBeans = new ArrayList<>();

    private ChargerdataBean chargerdataBean;

    private UploadChargerItemPop uploadChargerItemPop;

    /**
     * Applies one bike detail response to every bound field and to the shared Bluetooth state. It
     * is synchronized so two responses cannot interleave their resets and re-derivations.
     */
    private synchronized void setBikeDetailData(UserBikeDetailBean bean) {
        //region 数据操作
        gpsid.set("");
        // This is cleared so that a bike without a bikeInternet or bikeInternetExt module keeps no
        // URL from the bike shown before. The model loop sets it again, and if several matching
        // modules are present the last one in the list wins.
        UrlConstant.URL_VIP = "";
        isShowActivate.set(bean.getDudu() != null && !bean.getDudu().isActivate());
        ota.set(bean.getOta());
        otapush.set(bean.getOtapush());
        if (null != bean.getDudu()) {
            duduid = bean.getDudu().getDuduid();
            dudupath = bean.getDudu().getPath();
        } else {
            duduid = "";
            dudupath = "";
        }

        // Capability flags are reset on every call and rebuilt from the models list below, so
        // switching bikes never carries over the previous bike's capabilities.
        isHasBikeRetrofit = false;
        isHasNumericBatteryExt = false;
        isHasNumericBattery = false;
        isBikeLocationExt = false;
        // A response without charger data leaves the previously stored chargerdataBean in place.
        if (null != bean.getChargerdata()) {
            chargerdataBean = bean.getChargerdata();
        }
        Log.e(TAG, "setBikeDetailData");
        if (bean.isBatterystatus()) {
            if (bean.getElectricquantitypct() == null) {
                isShowBatteryElectric.set(false);
            } else {
                isShowBatteryElectric.set(true);
                // -1 means the percentage is unknown and is shown as "--%". For example, 57 is
                // shown as "57%". setQuantitypct receives the raw value in both cases.
                if (bean.getElectricquantitypct() == -1) {
                    batteryElectric.set("--%");
                } else {
                    batteryElectric.set(bean.getElectricquantitypct() + "%");
                }
                setQuantitypct(bean.getElectricquantitypct());
            }
        } else {
            isShowBatteryElectric.set(false);
        }


        final UserBikeData userbike = bean.getUserbike();

        if (userbike != null) {
            BikeDatastore bikeDatastore = BikeDatastore.INSTANCE;
            bikeDatastore.setBikeCode16(userbike.getCode16());
            bikeDatastore.setBikeNickname(userbike.getNickname());
            bikeDatastore.setBikeUrl(bean.getBikeimage().getBikeurl());
            bikeDatastore.setBikeMode(userbike.getModel());
            bikeDatastore.setBikeBindTime(userbike.getCreatetime());

            BaseApplication.Companion.getInstance().getSharedViewModel().getBikeCode16().setValue(bikeDatastore.getBikeCode16());

            isSoe.set(userbike.isSoe());
            bikeModel.set(userbike.getModel());
            //将车辆型号存入sp
            SPBikeUtils.setBikeMode(userbike.getModel());
            SPBikeUtils.setBikeCode16(userbike.getCode16());

            bikeDatastore.setBikeGps(gpsid.get());
            BaseApplication.Companion.getInstance().getSharedViewModel().getBikeCode16().setValue(code16.get());

            // The Bluetooth section is shown only when the bike has a non-empty Bluetooth address.
            isShowBluetooth.set(!TextUtils.isEmpty(userbike.getBtmac()));
            if (isShowBluetooth.get()) {
                Log.e(TAG + "---connectStatus", BleConstant.connectStatus + "---" + BleConstant.MAC + "---" + userbike.getBtmac());
                //如果蓝牙连接地址跟当前选中车辆蓝牙一致才计算
                if (BleConstant.MAC.equals(userbike.getBtmac().toUpperCase(Locale.ROOT))) {
                    //3: 已连接, 0: 未连接
                    if (BleConstant.connectStatus == 3) {
                        // This starts at -1, so the first pass that sees a connected bike brings
                        // it to 0.
                        batteryRetryCount += 1;
                        startConnectAnim(2);
                        // The BIKE_INFO read is queued only while this activity is in the
                        // foreground.
                        if (CommonUtils.isForeground(mActivity,mActivity.getClass().getName())) {
                            BleQueueManager.getInstance().addQueueOrder(BluetoothFunctionEnum.BIKE_INFO, BleQueueOrderTypeEnum.READ);
                        }
                    } else if (BleConstant.connectStatus == 0) {
                        startConnectAnim(0);
                        // The platform comes from a substring of the platform text, and the first
                        // match in this order wins. If nothing matches, the previous platform
                        // stays set.
                        if (userbike.getPlatform().contains("绿动")) {
                            BikePlatformConstant.INSTANCE.setPlatform(BikePlatformEnum.LY);
                        } else if (userbike.getPlatform().contains("爱德邦")) {
                            BikePlatformConstant.INSTANCE.setPlatform(BikePlatformEnum.ADB);
                        } else if (userbike.getPlatform().contains("换电")) {
                            BikePlatformConstant.INSTANCE.setPlatform(BikePlatformEnum.CAHNGE);
                        } else if (userbike.getPlatform().contains("IOTV1")) {
                            BikePlatformConstant.INSTANCE.setPlatform(BikePlatformEnum.IOTV1);
                        }

                        BleConstant.MAC = bean.getUserbike().getBtmac().toUpperCase(Locale.ROOT);
                        mac.set(BleConstant.MAC);
                        BleConstant.isShare = bean.getUserbike().getShare();
                        LYBluetoothConstant.userId = bean.getUserbike().getUserid();
                    }
                } else {
                    // The connected address belongs to another bike. That link is dropped and MAC
                    // cleared before the globals are pointed at the selected bike.
                    startConnectAnim(0);
                    BleCommonManager.disconnectBle();
                    BleConstant.MAC = "";

                    if (userbike.getPlatform().contains("绿动")) {
                        BikePlatformConstant.INSTANCE.setPlatform(BikePlatformEnum.LY);
                    } else if (userbike.getPlatform().contains("爱德邦")) {
                        BikePlatformConstant.INSTANCE.setPlatform(BikePlatformEnum.ADB);
                    } else if (userbike.getPlatform().contains("换电")) {
                        BikePlatformConstant.INSTANCE.setPlatform(BikePlatformEnum.CAHNGE);
                    } else if (userbike.getPlatform().contains("IOTV1")) {
                        BikePlatformConstant.INSTANCE.setPlatform(BikePlatformEnum.IOTV1);
                    }

                    BleConstant.MAC = bean.getUserbike().getBtmac().toUpperCase(Locale.ROOT);
                    mac.set(BleConstant.MAC);
                    BleConstant.isShare = bean.getUserbike().getShare();
                    LYBluetoothConstant.userId = bean.getUserbike().getUserid();
                }
            } else {
                // Without a Bluetooth address, any existing link is dropped.
                BleCommonManager.disconnectBle();
                BleConstant.MAC = "";
            }
        } else {
            startConnectAnim(0);
            isShowBluetooth.set(false);
            BleCommonManager.disconnectBle();
            BleConstant.MAC = "";
        }

        // Models containing this text never show GPS. Any other model shows it only when gpsid is
        // non-empty.
        if (userbike.getModel().contains("4G云盒")) {
            isShowGps.set(false);
        } else {
            isShowGps.set(!TextUtils.isEmpty(bean.getUserbike().getGpsid()));
        }

        isShare.set(bean.getUserbike().getShare());

        final ModelBean instruction = bean.getInstruction();
        if (instruction != null) {
            bikeControlText.set(instruction.getModule());
            isShowBikeControl.set(true);

            // Each control is enabled when its keyword appears in the instruction's inside text.
            isShowPower.set(instruction.getInside().contains("onPower"));
            isShowFortify.set(instruction.getInside().contains("protect"));
            isShowFindBike.set(instruction.getInside().contains("findBike"));
            isShowSaddle.set(instruction.getInside().contains("saddle"));
            // An empty remark leaves isSupportSilence at its previous value.
            if (!TextUtils.isEmpty(instruction.getRemark())) {
                isSupportSilence.set(instruction.getRemark().contains("silence"));
            }

        } else {
            isShowBikeControl.set(false);
        }

        final InstructionStatusBean instructionStatus = bean.getInstructionStatus();
        if (instructionStatus != null) {

            // The local status row is read off the main thread. Observable updates and the entity
            // merge are posted back to the UI thread.
            ThreadUtils.getCachedPool().execute(() -> {
                final BikeStatusEntity entity = WCDBUtils.queryBikeStatusByCode16(code16.get());
                if (entity != null) {

                    //以采样时间较新的状态为准
                    ThreadUtils.runOnUiThread(() -> {

                        // Each value is merged on its own, taking whichever side has the newer
                        // sampling time, and a tie goes to the server. With a local
                        // accSamplingTime of 1000 and a server time of 900, the local acc is kept.
                        power.set((entity.accSamplingTime <= instructionStatus.getAccSamplingTime() ?
                                instructionStatus.getAcc() : entity.acc) == 1);
                        updatePower();
                        voiceValue.set(entity.defendSamplingTime <= instructionStatus.getDefendSamplingTime() ?
                                instructionStatus.getDefend() : entity.defend);
                        silenceValue.set(entity.silenceSamplingTime <= instructionStatus.getSilenceSamplingTime() ?
                                instructionStatus.getSilence() : entity.silence);
                        setFortifyStatus();

                        // The write-back keeps the larger sampling time per field, so the stored
                        // row always holds the newest time seen from either side.
                        entity.acc = power.get() ? 1 : 0;
                        entity.accSamplingTime = Math.max(entity.accSamplingTime, instructionStatus.getAccSamplingTime());
                        entity.defend = voiceValue.get();
                        entity.defendSamplingTime = Math.max(entity.defendSamplingTime, instructionStatus.getDefendSamplingTime());
                        entity.silence = silenceValue.get();
                        entity.silenceSamplingTime = Math.max(entity.silenceSamplingTime, instructionStatus.getSilenceSamplingTime());
                    });

                    WCDBUtils.updateBikeStatus(entity);
                } else {

                    ThreadUtils.runOnUiThread(() -> {
                        power.set(instructionStatus.getAcc() == 1);
                        updatePower();
                        voiceValue.set(instructionStatus.getDefend());
                        silenceValue.set(instructionStatus.getSilence());
                        setFortifyStatus();
                    });

                    // No row exists yet for this code16, so the server values become the stored
                    // baseline.
                    WCDBUtils.insertBikeStatus(code16.get(),
                            instructionStatus.getAcc(), instructionStatus.getAccSamplingTime(),
                            instructionStatus.getDefend(), instructionStatus.getDefendSamplingTime(),
                            instructionStatus.getSilence(), instructionStatus.getSilenceSamplingTime()
                    );
                }
            });

        }
        //endregion

        modelBeans.clear();
        modelBeans.addAll(bean.getModels());
        // The adapter is refreshed after the shared list has been replaced in full.
        bikeHomeFunctionAdapter.notifyDataSetChanged();

        //region 查看车辆过期信息
        ModelBean bikeInternetModel = null;
        // Only the first bikeInternet or bikeInternetExt module decides the overdue state.
        for (ModelBean model : modelBeans) {
            if (model.getName().equals("bikeInternet") || model.getName().equals("bikeInternetExt")) {
                bikeInternetModel = model;
                break;
            }
        }
        if (bikeInternetModel == null) {
            isCarServiceOverdue.set(false);
        } else {
            // The remark must split into exactly two parts on "#". A first part of "true" means
            // not overdue. "true#x" gives ["true","x"], so not overdue, while "false#x" is
            // overdue. "true#" splits to a single part because trailing empty strings are dropped,
            // so it counts as not overdue.
            String[] split = bikeInternetModel.getRemark().split("#");
            if (split.length == 2) {
                isCarServiceOverdue.set(!TextUtils.equals(split[0], "true"));
                showBikeInternetPop(split[1], isBikeLocationExt ? 1 : 0);
            } else {
                isCarServiceOverdue.set(false);
            }
        }
        //endregion

        for (ModelBean modelBean : modelBeans) {
            /**设置不同车辆连接后台UrlConstant.URL_VIP*/
            if ("bikeInternet".equals(modelBean.getName()) || "bikeInternetExt".equals(modelBean.getName())) {
                UrlConstant.URL_VIP = modelBean.getInside();
            }
            //region 判断锁端口功能
            if ("numericBatteryExt".equals(modelBean.getName())) {
                isHasNumericBatteryExt = true;
            }
            if ("numericBattery".equals(modelBean.getName())) {
                isHasNumericBattery = true;
            }
            if ("bikeRetrofit".equals(modelBean.getName())) {
                isHasBikeRetrofit = true;
            }
            if ("bikeLocationExt".equals(modelBean.getName())) {
                isBikeLocationExt = true;
            }
            //endregion
        }
        //region 锁端口车辆信息
        if (isHasNumericBattery && chargerdataBean != null) {
            // A bound charger opens the bind pop-up. An unbound one only passes its charger id to
            // the upload pop-up if that pop-up already exists.
            if (chargerdataBean.isChargerbind()) {
                //弹窗
                showBindChargerPop();
            } else {
                //存储从锁号
                if (uploadChargerItemPop != null) {
                    uploadChargerItemPop.setChargerid(chargerdataBean.getChargerid());
                }
            }
        }
        // One global charger device is reused. When the address is unchanged it is re-targeted
        // only while disconnected. A different address disconnects first and then re-targets.
        if (isHasNumericBatteryExt) {
            if (BleConstant.chargerBleDevice == null) {
                BleConstant.chargerBleDevice = new MyBleDevice();
            }
            Log.e(TAG + "---connectStatus", BleConstant.connectStatus + "---");
            if (BleConstant.chargerBleDevice.getMacAddress().equals(chargerdataBean.getChargermac16())) {
                //0: 未连接
                if (BleConstant.chargerBleDevice.getConnectStatus() == 0) {
                    BleConstant.chargerBleDevice.setMacAddress(chargerdataBean.getChargermac16(), bean.getUserbike()
                            .getUserid(), code16.get(), -1, mContext);
                    BleConstant.chargerBleDevice.setChargerid(chargerdataBean.getChargerid());
                }
            } else {
                if (BleConstant.chargerBleDevice.isConnected()) {
                    BleConstant.chargerBleDevice.disconnectBle();
                }
                BleConstant.chargerBleDevice.setMacAddress(chargerdataBean.getChargermac16(), bean.getUserbike().
                        getUserid(), code16.get(), -1, mContext);
                BleConstant.chargerBleDevice.setChargerid(chargerdataBean.getChargerid());
            }
        } else {
            //关闭上次连接
            if (BleConstant.chargerBleDevice != null) {
                BleConstant.chargerBleDevice.destory();
                BleConstant.chargerBleDevice = null;
            }
        }
        //endregion
        BaseApplication.Companion.getInstance().getSharedViewModel().isBikeNetOverdue().setValue(isCarServiceOverdue.get());

        /**设置车辆图片*/
        if (bean.getBikeimage() != null) {
            if (!TextUtils.isEmpty(bean.getBikeimage().getBikeshadowurl()))
                bikeUrl.set(bean.getBikeimage().getBikeshadowurl());
            else bikeUrl.set("");
            if (!TextUtils.isEmpty(bean.getBikeimage().getBikeurl()))
                horizontalBikeUrl.set(bean.getBikeimage().getBikeurl());
            else horizontalBikeUrl.set("");

        } else {
            bikeUrl.set("");
            horizontalBikeUrl.set("");
        }


        carTypePresentationUrl.set(bean.getBikeimage().getBikesmallurl());
        //GPS信号图标资源
        switch (bean.getGpssignal()) {
            case 1:
                gpsRes.set(2131755116);
                break;
            case 2:
                gpsRes.set(2131755117);
                break;
            case 3:
                gpsRes.set(2131755118);
                break;
            case 0:
                gpsRes.set(2131755120);
                break;
            default:
                gpsRes.set(2131755119);
                break;
        }

        //广告位，已标记不再显示时不弹出
        if (bean.getPopup() != null) {
            // The popup image URL itself is the preference key, so each distinct image has its own
            // no-show flag.
            boolean noShow = SPUtils.getInstance().getBoolean(bean.getPopup().getImgurl());
            if (!noShow) {
                showBannerPop(bean.getPopup().getImgurl(), bean.getPopup().getLinkurl(), bean.getPopup().getActivityname());
            } else {
                cancelBannerPop();
            }
        } else {
            cancelBannerPop();
        }

    }


}
