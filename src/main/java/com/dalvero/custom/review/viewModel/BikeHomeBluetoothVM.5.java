package com.dalvero.custom.review.viewModel;

import android.text.TextUtils;
import android.util.Log;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;

import com.amap.api.location.AMapLocationListener;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dalvero.custom.database.WCDBUtils;
import com.dalvero.custom.database.entity.BikeDetailEntity;
import com.dalvero.custom.newversion.commonNet.baseNet.BaseObserver;
import com.dalvero.custom.newversion.commonNet.baseNet.HttpResult;
import com.dalvero.custom.newversion.commonNet.baseNet.MyResultException;
import com.dalvero.custom.newversion.dataStore.BikeDatastore;
import com.dalvero.custom.newversion.dataStore.UserDataStore;
import com.dalvero.custom.newversion.domain.data.bike.UserBikeData;
import com.dalvero.custom.review.adapter.AdBannerAdapter;
import com.dalvero.custom.review.base.baseViewModel.BaseFragmentLifecycleVM;
import com.dalvero.custom.review.base.style.SmartRefreshStyle;
import com.dalvero.custom.review.bean.AdBannerBean;
import com.dalvero.custom.review.bean.UserBikeDetailBean;
import com.dalvero.custom.review.bluetooth.common.BleConstant;
import com.dalvero.custom.review.bluetooth.manager.BleCommonManager;
import com.dalvero.custom.review.net.mock.MockModel;
import com.dalvero.custom.review.net.normal.model.DeviceModel;
import com.dalvero.custom.review.net.normal.model.UserBikeModel;
import com.dalvero.custom.review.utils.CoreLogUtils;
import com.dalvero.custom.review.utils.sp.SPBikeUtils;
import com.dalvero.custom.review.widget.dialog.CustomAlertDialog;

import java.util.ArrayList;
import java.util.List;

public class BikeHomeBluetoothVM extends BaseFragmentLifecycleVM implements AMapLocationListener {
    public SmartRefreshStyle smartRefreshStyle;
    public ObservableField<String> bikeName = new ObservableField<>("");
    public ObservableBoolean isShowBluetooth = new ObservableBoolean(false);

    public ObservableField<String> code16 = new ObservableField<>("");
    public ObservableBoolean isHasCar = new ObservableBoolean(true);
    public ObservableBoolean isShowADBanner = new ObservableBoolean(false);
    public AdBannerAdapter adBannerAdapter;
    private CustomAlertDialog showAddGpsDialog;


    private ObservableBoolean isSmart = new ObservableBoolean(true);
    private ObservableBoolean isSoe = new ObservableBoolean(false);

    private int scanType = -1;
    private final List<UserBikeData> userBikeData = new ArrayList<>();

    private final List<AdBannerBean> adBannerBeans = new ArrayList<>();

    private void getCacheBikeDetail() {
        Log.e(TAG, "setBikeDetailData1" + BleConstant.connectStatus);
        ThreadUtils.getCachedPool().execute(() -> {
            // Runs on a pool thread: a missing cache row goes straight to the network, but a row
            // with empty JSON stops here with no network request.
            BikeDetailEntity bikeDetailEntity = WCDBUtils.queryBikeDetail(code16.get());
            if (bikeDetailEntity == null) {
                getNetworkData();
                return;
            }

            String bikeDetailStr = bikeDetailEntity.bike_detail_json;
            if (TextUtils.isEmpty(bikeDetailStr)) {
                return;
            }

            try {
                UserBikeDetailBean userBikeDetailBean = GsonUtils.fromJson(bikeDetailStr, UserBikeDetailBean.class);
                // The cached detail is applied on the UI thread first so the screen shows data
                // before the network refresh below replaces it.
                ThreadUtils.runOnUiThread(() -> {
                    if (isSmart.get()) {
                        setBikeDetailData(userBikeDetailBean);
                    } else {
                        // A non-smart bike has no Bluetooth link, so any open connection is
                        // dropped and MAC cleared before its detail is shown.
                        if (BleCommonManager.isConnected()) {
                            BleCommonManager.disconnectBle();
                            BleConstant.MAC = "";
                        }
                        setNonIntelligentBikeDetailData(userBikeDetailBean);
                    }
                });

                // Offline, the permission request and history work that the network path would
                // start are done here from the cached state.
                if (NetworkUtils.isAvailable()) {
                    getNetworkData();
                } else {
                    if (isShowBluetooth.get()) {
                        ThreadUtils.runOnUiThread(this::requestBlePermission);
                    }
                    if (isSoe.get()) {
                        WCDBUtils.querySOEChargerHistory(code16.get());
                        WCDBUtils.querySOEDisplayHistory(code16.get());
                    } else {
                        uploadChargerHistory();
                    }
                }
            } catch (Exception e) {
                // A cached JSON that fails to parse is treated like a missing cache and reloaded
                // from the network.
                e.printStackTrace();
                getNetworkData();
            }
        });
    }

    private void getData() {
        Log.e(TAG, "getData");
        String codeName = BikeDatastore.INSTANCE.getBikeCode16();
        Log.e(TAG,"codeName-" +codeName+"-"+ BleConstant.connectStatus);
        if (TextUtils.isEmpty(codeName)) { //没有已保存的车辆编号时从网络获取
            getNetworkData();
        } else {
            // code16 and isSmart must be restored before the cache lookup, which is keyed on
            // code16 and branches on isSmart.
            code16.set(BikeDatastore.INSTANCE.getBikeCode16());
            isSmart.set(BikeDatastore.INSTANCE.getBikeIsSmart());
            getCacheBikeDetail();
        }
    }

    private void getNetworkData() {
        getUnreadNotificationNum();
        // 获取车辆列表
        getUserBikeList();
    }

    public void getUserBikeList() {
        UserBikeModel.getInstance().getUserBikes(new BaseObserver<List<UserBikeData>>() {
            @Override
            public void onFinish() {
                super.onFinish();
                // The refresh indicator is stopped whether the request succeeds or fails.
                smartRefreshStyle.finishRefresh.set(true);
            }

            @Override
            public void onSuccess(HttpResult<List<UserBikeData>> result) {
                if (result.getOk() && !result.getData().isEmpty()) {
                    // 有车辆
                    UserDataStore.setHasCar(true);
                    ThreadUtils.getCachedPool().execute(() -> WCDBUtils.insertBikeList(GsonUtils.toJson(result.getData())));
                    isHasCar.set(true);
                    userBikeData.clear();
                    userBikeData.addAll(result.getData());
                    boolean isFlag = false;
                    //如果已经选过，默认上次已选项，需要更新智能不智能的状态
                    for (UserBikeData data : userBikeData) {
                        // If the bike chosen earlier is still in the list, it stays selected and
                        // its name and smart flag are refreshed; otherwise the first bike is used.
                        if (data.getCode16().equals(code16.get())) {
                            bikeName.set(TextUtils.isEmpty(data.getNickname()) ? data.getModel() : data.getNickname());
                            isSmart.set(data.getSmart());
                            isFlag = true;
                            break;
                        }
                    }
                    CoreLogUtils.logE(TAG,bikeName.get()+"---"+code16.get());
                    // The list is known to be non-empty here, so index 0 always exists. The
                    // nickname is preferred and the model is the fallback.
                    if (TextUtils.isEmpty(userBikeData.get(0).getNickname())) {
                        bikeName.set(isFlag ? bikeName.get() : userBikeData.get(0).getModel());
                    } else {
                        bikeName.set(isFlag ? bikeName.get() : userBikeData.get(0).getNickname());
                    }
                    code16.set(isFlag ? code16.get() : result.getData().get(0).getCode16());
                    isSmart.set(isFlag ? isSmart.get() : result.getData().get(0).getSmart());
                    BikeDatastore.INSTANCE.setBikeCode16(code16.get());
                    // Saved as "name,code16,isSmart" joined by commas, e.g. "X,0A1B,true".
                    SPBikeUtils.setBikeNameCode16(bikeName.get() + "," + code16.get() + "," + isSmart.get());

                    if (isSmart.get()) {
                        // A smart bike uses the main Bluetooth connection, so any charger device
                        // is destroyed and cleared first.
                        if (BleConstant.chargerBleDevice != null) {
                            BleConstant.chargerBleDevice.destory();
                            BleConstant.chargerBleDevice = null;
                        }
                        getUserBikeDetail();
                    } else {
                        if (BleCommonManager.isConnected()) {
                            BleCommonManager.disconnectBle();
                            BleConstant.MAC = "";
                        }
                        queryNonIntelligentBikeDetail();
                    }
                } else { // 没有车辆
                    UserDataStore.setHasCar(false);
                    // With no bikes, the cached list is overwritten with an empty string, so old
                    // bikes are not shown offline.
                    ThreadUtils.getCachedPool().execute(() -> WCDBUtils.insertBikeList(""));
                    isHasCar.set(false);
                }
            }
        });
    }


    public void getUserBikeDetail() {
        Log.e(TAG, "setBikeDetailData2");
        // With no bike selected, no request is sent.
        if (TextUtils.isEmpty(code16.get())) {
            ToastUtils.showShort("请选择车辆");
            return;
        }
        UserBikeModel.getInstance().getUserBikeDetail(code16.get(), new BaseObserver<UserBikeDetailBean>() {
            @Override
            public void onSuccess(HttpResult<UserBikeDetailBean> result) {
                if (result.getOk()){
                    ThreadUtils.runOnUiThread(() -> {
                        // Only when the detail has no dudu but carries a withoutgpsid is the user
                        // asked to bind the GPS again.
                        if (result.getData().getDudu() == null){
                            if (!TextUtils.isEmpty(result.getData().getWithoutgpsid())){
                                // 弹窗提示需要重新绑定GPS
                                showAddGpsDialog(result.getData().getWithoutgpsid());
                            }
                        }
                    });
                    ThreadUtils.getCachedPool().execute(() -> WCDBUtils.insertBikeDetail(code16.get(), GsonUtils.toJson(result.getData())));
                    setBikeDetailData(result.getData());
                    if (isShowBluetooth.get()) {
                        requestBlePermission();
                    }
                    if (isSoe.get()) {
                        WCDBUtils.querySOEChargerHistory(code16.get());
                        WCDBUtils.querySOEDisplayHistory(code16.get());
                    }
                    // Unlike the offline cache path, the charger history upload runs here for SOE
                    // bikes too.
                    uploadChargerHistory();
                }

            }
        });
    }

    /**
     * 查询非智能车辆详情
     */
    public void queryNonIntelligentBikeDetail() {
        DeviceModel.getInstance().queryNonIntelligentBikeDetail(code16.get(), new BaseObserver<UserBikeDetailBean>() {
            @Override
            public void onSuccess(HttpResult<UserBikeDetailBean> result) {
                setNonIntelligentBikeDetailData(result.getData());
                if (isShowBluetooth.get()) {
                    requestBlePermission();
                }
            }
        });
    }

    /**
     * 查询首页广告
     */
    private void queryAppConfigAdList() {
        MockModel.getInstance().queryAppConfigAdList(new BaseObserver<List<AdBannerBean>>() {
            @Override
            public void onSuccess(HttpResult<List<AdBannerBean>> result) {
                adBannerBeans.clear();
                adBannerBeans.addAll(result.getData());
                adBannerAdapter.notifyDataSetChanged();
                // The banner is visible only while the ad list is non-empty.
                isShowADBanner.set(!adBannerBeans.isEmpty());
            }
        });
    }

    /**
     * 绑定GPS设备
     */
    public void addGps(String gpsId) {
        showLoading(mContext, "绑定gpsID中...");
        UserBikeModel.getInstance().addGPS(code16.get(), gpsId, new BaseObserver<String>() {
            @Override
            public void onSuccess(HttpResult<String> result) {
                ToastUtils.showShort("绑定GPS成功");
                // Reloading the detail re-checks dudu, so the rebind prompt only appears again if
                // the binding did not take effect.
                getUserBikeDetail();
            }

            @Override
            public void onFalse(MyResultException e) {
                super.onFalse(e);
                ThreadUtils.runOnUiThread(() -> {
                    // The failure dialog is skipped once the activity is gone or finishing, since
                    // it cannot be shown there.
                    if (mActivity != null && !mActivity.isFinishing()){
                        new CustomAlertDialog(mContext, "绑定GPS失败,请重新绑定",
                                "取消", "确定",
                                true, false, false, view -> {
                        }, view -> {
                            scanType = 0;
                            requestCameraPermission();
                        }).show();
                    }
                });
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // The loading dialog opened above is closed here, after success or failure.
                closeLoading();
            }
        });
    }
}
