package com.dalvero.custom.review.viewModel;
import android.content.Intent;
import android.text.TextUtils;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;
import com.amap.api.location.AMapLocationListener;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dalvero.custom.BaseApplication;
import com.dalvero.custom.newversion.constant.BikePlatformConstant;
import com.dalvero.custom.newversion.constant.BikePlatformEnum;
import com.dalvero.custom.newversion.constant.UrlConstant;
import com.dalvero.custom.newversion.dataStore.UserDataStore;
import com.dalvero.custom.newversion.ui.activity.bike.BatteryManagerActivity;
import com.dalvero.custom.newversion.ui.activity.bike.BikeChangeCyclingRecordActivity;
import com.dalvero.custom.newversion.ui.activity.bike.BikeCheckActivity;
import com.dalvero.custom.newversion.ui.activity.bike.BikeDetailActivity;
import com.dalvero.custom.newversion.ui.activity.bike.BikeLocationActivity;
import com.dalvero.custom.newversion.ui.activity.bike.BikeTrackExtActivity;
import com.dalvero.custom.newversion.ui.activity.bike.BikeTripInfoActivity;
import com.dalvero.custom.newversion.ui.activity.bike.BikeTripPortRecordsActivity;
import com.dalvero.custom.newversion.ui.activity.bike.DigitalBatteryActivity;
import com.dalvero.custom.newversion.ui.activity.bike.DigitalBatterySOEActivity;
import com.dalvero.custom.newversion.ui.activity.bike.DigitalBatterySOEPortActivity;
import com.dalvero.custom.newversion.ui.activity.bike.ShareBikeManagerActivity;
import com.dalvero.custom.newversion.ui.activity.common.WebViewActivity;
import com.dalvero.custom.newversion.ui.activity.device.DeviceListActivity;
import com.dalvero.custom.newversion.utils.common.MiniProgramUtils;
import com.dalvero.custom.review.adapter.BikeHomeFunctionAdapter;
import com.dalvero.custom.review.base.baseViewModel.BaseFragmentLifecycleVM;
import com.dalvero.custom.review.bean.ChargerdataBean;
import com.dalvero.custom.review.bean.ModelBean;
import com.dalvero.custom.review.bluetooth.common.BleConstant;
import com.dalvero.custom.review.ui.activity.BikeFunctionActivity;
import com.dalvero.custom.review.ui.activity.BikeMileageStatisticsActivity;
import com.dalvero.custom.review.ui.activity.CycleFunctionActivity;
import com.dalvero.custom.review.ui.activity.DigitalBatteryLithiumActivity;
import com.dalvero.custom.review.ui.activity.NearbyDuduShopActvity;
import com.dalvero.custom.review.ui.activity.PcdsActivity;
import com.dalvero.custom.review.ui.activity.SecuritySettingActivity;
import com.dalvero.custom.review.ui.activity.device.DeviceDigitalBatteryActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * View model for the Bluetooth bike home screen. The function grid uses its observable fields, and
 * each grid item's name routes the tap to a page.
 */
public class BikeHomeBluetoothVM extends BaseFragmentLifecycleVM implements AMapLocationListener {

    public ObservableField<String> bikeModel = new ObservableField<>("");
    public ObservableField<String> bikeUrl = new ObservableField<>("");
    public ObservableField<String> horizontalBikeUrl = new ObservableField<>("");
    public ObservableField<String> code16 = new ObservableField<>("");


    public ObservableBoolean power = new ObservableBoolean(false);
    public ObservableBoolean isShare = new ObservableBoolean(false);
    public ObservableBoolean isShowActivate = new ObservableBoolean(false);
    private ObservableBoolean isCarServiceOverdue = new ObservableBoolean(false);//车辆服务到期
    private ObservableInt ota = new ObservableInt(0);
    private ObservableBoolean isSmart = new ObservableBoolean(true);
    private ObservableBoolean isSoe = new ObservableBoolean(false);
    //充电包对象
    private ChargerdataBean chargerdataBean;
    private int scanType = -1;//扫码类型，1换电兑换
    //杜杜ID
    public String duduid;

    public BikeHomeFunctionAdapter bikeHomeFunctionAdapter;
    private final List<ModelBean> modelBeans = new ArrayList<>();
    /**
     * Builds the function grid adapter and routes each tap by the item's name. Unknown names do
     * nothing.
     */
    private void initAdapter() {
        // The adapter shares the modelBeans list, so changes to that list are what the grid shows.
        bikeHomeFunctionAdapter = new BikeHomeFunctionAdapter(2131560628, modelBeans);
        bikeHomeFunctionAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Lookups go by adapter position into modelBeans. This works because the adapter was
            // built on this same list instance, so it must not be replaced, only changed in place.
            if (!modelBeans.isEmpty()) {
                switch (modelBeans.get(position).getName()) {
                    case "bikeShare":
                        // Items that need the bike to be activated check isShowActivate and stop
                        // with a toast. Detail, mileage, health check, retrofit and several other
                        // items skip this check.
                        if (isShowActivate.get()) {
                            ToastUtils.showShort("请先激活后使用");
                            return;
                        }
                        Intent intent = new Intent(mContext, ShareBikeManagerActivity.class);
                        intent.putExtra("code16", code16.get());
                        startActivity(mContext, intent);
                        return;
                    case "bikeDetail":
                        Intent intent2 = new Intent(mContext, BikeDetailActivity.class);
                        intent2.putExtra("code16", code16.get());
                        intent2.putExtra("isShare", isShare.get());
                        intent2.putExtra("ota", ota.get());
                        intent2.putExtra("isSmart", isSmart.get());
                        startActivity(mContext, intent2);
                        return;
                    case "bikeLocation":
                        if (isShowActivate.get()) {
                            ToastUtils.showShort("请先激活后使用");
                            return;
                        }
                        Intent intent1 = new Intent(mContext, BikeLocationActivity.class);
                        intent1.putExtra("code16", code16.get());
                        startActivity(mContext, intent1);
                        break;
                    case "bikeBattery":
                        if (isShowActivate.get()) {
                            ToastUtils.showShort("请先激活后使用");
                            return;
                        }
                        Intent battery = new Intent(mContext, BatteryManagerActivity.class);
                        battery.putExtra("code16", code16.get());
                        // Treated as a Dudu bike whenever duduid is neither null nor empty.
                        battery.putExtra("isDudu", !TextUtils.isEmpty(duduid));
                        battery.putExtra("carServiceOverdue", isCarServiceOverdue.get());
                        startActivity(mContext, battery);
                        break;
                    case "batterySwap":
                        if (isShowActivate.get()) {
                            ToastUtils.showShort("请先激活后使用");
                            return;
                        }
                        MiniProgramUtils.openWechatMiniProgram("YOUR_MINI_PROGRAM_ID", "pages/index/bikeindex");
                        break;
                    case "bikeTrip":
                        if (isShowActivate.get()) {
                            ToastUtils.showShort("请先激活后使用");
                            return;
                        }
                        // The IOTV1 platform uses the port-based trip records page. Every other
                        // platform uses the trip info page. Both get the same extras.
                        if (BikePlatformConstant.INSTANCE.getPlatform() == BikePlatformEnum.IOTV1) {
                            Intent trip = new Intent(mContext, BikeTripPortRecordsActivity.class);
                            trip.putExtra("code16", code16.get());
                            trip.putExtra("bike_url", bikeUrl.get());
                            trip.putExtra("carServiceOverdue", isCarServiceOverdue.get());
                            startActivity(mContext, trip);
                        } else {
                            Intent trip = new Intent(mContext, BikeTripInfoActivity.class);
                            trip.putExtra("code16", code16.get());
                            trip.putExtra("bike_url", bikeUrl.get());
                            trip.putExtra("carServiceOverdue", isCarServiceOverdue.get());
                            startActivity(mContext, trip);
                        }
                        break;
                    case "mileageStats":
                        Intent mileageStats = new Intent(mContext, BikeMileageStatisticsActivity.class);
                        mileageStats.putExtra("code16", code16.get());
                        mileageStats.putExtra("bike_url", bikeUrl.get());
                        mileageStats.putExtra("carServiceOverdue", isCarServiceOverdue.get());
                        startActivity(mContext, mileageStats);
                        break;
                    case "numericBattery":
                        if (isShowActivate.get()) {
                            ToastUtils.showShort("请先激活后使用");
                            return;
                        }
                        Intent digitalBattery = new Intent(mContext, DigitalBatteryActivity.class);
                        digitalBattery.putExtra("code16", code16.get());
                        // chargerdataBean must be non-null before this item can be tapped.
                        digitalBattery.putExtra("chargerbind", chargerdataBean.isChargerbind());
                        digitalBattery.putExtra("url", bikeUrl.get());
                        digitalBattery.putExtra("chargerid", chargerdataBean.getChargerid());
                        digitalBattery.putExtra("chargermac16", chargerdataBean.getChargermac16());
                        startActivity(mContext, digitalBattery);
                        break;
                    case "numericBatteryExt":
                        // Without a connected charger BLE device, the tap does nothing and shows
                        // no message.
                        if (BleConstant.chargerBleDevice == null) {
                            return;
                        }
                        // Battery type 0 opens the device digital battery page and 1 opens the
                        // lithium page. Any other value does nothing. chargerdataBean must already
                        // be set here, or this call throws.
                        if (chargerdataBean.getBattery() == 0) {
                            Intent digit = new Intent(mContext, DeviceDigitalBatteryActivity.class);
                            digit.putExtra("code16", code16.get());
                            digit.putExtra("url", bikeUrl.get());
                            ActivityUtils.startActivity(digit);
                        } else if (chargerdataBean.getBattery() == 1) {
                            ActivityUtils.startActivity(DigitalBatteryLithiumActivity.class);
                        }
                        break;
                    case "bikePCDS": {
                        if (isShowActivate.get()) {
                            ToastUtils.showShort("请先激活后使用");
                            return;
                        }
                        Intent cs = new Intent(mContext, PcdsActivity.class);
                        cs.putExtra("code16", code16.get());
                        // The page title comes from the tapped item's description, not from a
                        // fixed string.
                        cs.putExtra("title", modelBeans.get(position).getDescribe());
                        cs.putExtra("horizontalBikeUrl", horizontalBikeUrl.get());
                        cs.putExtra("bikeUrl", bikeUrl.get());
                        cs.putExtra("acc", power.get());
                        ActivityUtils.startActivity(cs);
                        break;

                    }
                    case "bikeInternet": {
                        // Logs the analytics event before the user-code check, so it counts taps
                        // even when the page does not open.
                        MobclickAgent.onEvent(BaseApplication.Companion.getInstance(), "ac_vip_click");
                        // With no stored user code, this tap only calls getUserInfo and opens
                        // nothing. The key below cannot be built without the code.
                        if (TextUtils.isEmpty(UserDataStore.getUserCode())){
                            getUserInfo(1,0.0,0.0);
                            return;
                        }
                        long time = System.currentTimeMillis();
                        // Converts the millisecond time to its plain decimal digits. The key is
                        // split after the sixth digit, so the time needs more than six digits.
                        String substring = time + "";
                        String str = UserDataStore.getUserCode();
                        // Builds the key by splicing the timestamp into the user code: the first 8
                        // code characters, then the first 6 timestamp digits, then code characters
                        // 8 to 11, then the remaining timestamp digits, then the rest of the code.
                        // For example, code "ABCDEFGHIJKLMN" and time 1234567890123 give
                        // "ABCDEFGH123456IJKL7890123MN". The user code must be at least 12
                        // characters long, or substring throws.
                        String s = str.substring(0, 8) + substring.substring(0, 6) + str.substring(8, 12) + substring.substring(6) + str.substring(12);
                        Intent vip = new Intent(mContext, WebViewActivity.class);
                        vip.putExtra("URL", UrlConstant.URL_VIP + "&key=" + s + "&p=android&v=" + AppUtils.getAppVersionCode());
                        ActivityUtils.startActivity(vip);
                        break;
                    }
                    case "exchangeBranch":
                        //交换点
                        ActivityUtils.startActivity(NearbyDuduShopActvity.class);
                        break;
                    case "cyclingFeatures": {
                        //骑行特权
                        Intent intent3 = new Intent(mContext, CycleFunctionActivity.class);
                        intent3.putExtra("code16", code16.get());
                        intent3.putExtra("bikeMode", bikeModel.get());
                        intent3.putExtra("horizontalBikeUrl", horizontalBikeUrl.get());
                        intent3.putExtra("bikeUrl", bikeUrl.get());
                        intent3.putExtra("acc", power.get());
                        ActivityUtils.startActivity(intent3);
                        break;
                    }
                    case "securitySettings": {
                        //安全防护
                        Intent intent3 = new Intent(mContext, SecuritySettingActivity.class);
                        intent3.putExtra("code16", code16.get());
                        ActivityUtils.startActivity(intent3);
                        break;
                    }
                    case "bikeFunction":
                        //车辆设置
                        if (isShowActivate.get()) {
                            ToastUtils.showShort("请先激活后使用");
                            return;
                        }
                        Intent intent3 = new Intent(mContext, BikeFunctionActivity.class);
                        intent3.putExtra("code16", code16.get());
                        intent3.putExtra("bikeMode", bikeModel.get());
                        ActivityUtils.startActivity(intent3);
                        break;
                    case "healthCheck":
                        //车辆诊断
                        Intent intent4 = new Intent(mContext, BikeCheckActivity.class);
                        intent4.putExtra("code16", code16);
                        intent4.putExtra("horizontalBikeUrl", horizontalBikeUrl.get());
                        ActivityUtils.startActivity(intent4);
                        break;
                    // Both names open the same battery-swap cycling record page.
                    case "bikeTripWCZX":
                    case "bikeTripWCZXExt":
                        //换电骑行记录
                        Intent intent5 = new Intent(mContext, BikeChangeCyclingRecordActivity.class);
                        intent5.putExtra("code16", code16.get());
                        ActivityUtils.startActivity(intent5);
                        break;
                    case "numericBatterySoe":
                        if (isSoe.get()) {
                            // Only reached when isSoe is true; otherwise the tap does nothing. On
                            // IOTV1 the port page gets only code16, while other platforms also get
                            // the bike image URL.
                            if (BikePlatformConstant.INSTANCE.getPlatform() == BikePlatformEnum.IOTV1) {
                                Intent intent6 = new Intent(mContext, DigitalBatterySOEPortActivity.class);
                                intent6.putExtra("code16", code16.get());
                                ActivityUtils.startActivity(intent6);
                            } else {
                                Intent intent6 = new Intent(mContext, DigitalBatterySOEActivity.class);
                                intent6.putExtra("code16", code16.get());
                                intent6.putExtra("url", bikeUrl.get());
                                ActivityUtils.startActivity(intent6);
                            }
                        }
                        break;
                    // Unlike "numericBatterySoe", this item always opens the port page and checks
                    // neither isSoe nor the platform.
                    case "numericBatterySoeSP":
                        Intent intent6 = new Intent(mContext, DigitalBatterySOEPortActivity.class);
                        intent6.putExtra("code16", code16.get());
                        ActivityUtils.startActivity(intent6);
                        break;
                    case "bikeLocationExt":
                        if (isShowActivate.get()) {
                            ToastUtils.showShort("请先激活后使用");
                            return;
                        }
                        Intent intent7 = new Intent(mContext, BikeLocationActivity.class);
                        intent7.putExtra("code16", code16.get());
                        intent7.putExtra("isAdd",true);
                        startActivity(mContext, intent7);
                        break;
                    case "bikeTripExt":
                        if (isShowActivate.get()) {
                            ToastUtils.showShort("请先激活后使用");
                            return;
                        }
                        Intent intent8 = new Intent(mContext, BikeTrackExtActivity.class);
                        intent8.putExtra("code16", code16.get());
                        startActivity(mContext, intent8);
                        break;
                    case "bikeTripSPExt":
                        if (isShowActivate.get()) {
                            ToastUtils.showShort("请先激活后使用");
                            return;
                        }
                        Intent intent9 = new Intent(mContext, BikeTripPortRecordsActivity.class);
                        intent9.putExtra("code16", code16.get());
                        intent9.putExtra("bike_url", bikeUrl.get());
                        intent9.putExtra("carServiceOverdue", isCarServiceOverdue.get());
                        startActivity(mContext, intent9);
                        break;
                    case "bikeRetrofit":
                        Intent intent10 = new Intent(mContext, DeviceListActivity.class);
                        intent10.putExtra("code16", code16.get());
                        intent10.putExtra("isSmart", isSmart.get());
                        ActivityUtils.startActivity(intent10);
                        break;
                    case "exchangeScan":
                        // Set before asking for camera permission so later scan handling can tell
                        // this is an exchange scan (1). The value is not reset here.
                        scanType = 1;
                        requestCameraPermission();
                        break;
                    case "bikeInternetExt":{
                        // Same as "bikeInternet" without the analytics event: with no user code,
                        // this tap only calls getUserInfo.
                        if (TextUtils.isEmpty(UserDataStore.getUserCode())){
                            getUserInfo(1,0.0,0.0);
                            return;
                        }
                        long time = System.currentTimeMillis();
                        String substring = time + "";
                        String str = UserDataStore.getUserCode();
                        // Uses the same key splicing as "bikeInternet" and has the same
                        // 12-character minimum for the user code.
                        String s = str.substring(0, 8) + substring.substring(0, 6) + str.substring(8, 12) + substring.substring(6) + str.substring(12);
                        Intent vip = new Intent(mContext, WebViewActivity.class);
                        vip.putExtra("URL", UrlConstant.URL_VIP + "&key=" + s + "&p=android&v=" + AppUtils.getAppVersionCode());
                        ActivityUtils.startActivity(vip);
                    }
                }
            }
        });
    }

}
