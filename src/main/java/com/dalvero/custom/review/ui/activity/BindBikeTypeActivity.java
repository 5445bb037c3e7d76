/*
 * Entry screen for binding a bike or a charger. Each of the two buttons records a DeviceTypeEnum
 * and then goes through the camera-permission check. Once the permission is granted, startActivity
 * opens a BindDevicePop, and the "reason" string picked in it decides the next screen. For a bike,
 * the user goes to one of three bind screens, or to the bind guide if the guide has not been read
 * yet. For a charger, the user goes to the add-device hint screen. An RxBus event of type 107
 * closes this screen; onDestroy dismisses the explanation popup and unbinds the subscription.
 */
package com.dalvero.custom.review.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.dalvero.custom.R;
import com.dalvero.custom.databinding.ActivityBindBikeTypeBinding;
import com.dalvero.custom.newversion.dataStore.UserDataStore;
import com.dalvero.custom.newversion.ui.activity.bike.BikeBindGuideActivity;
import com.dalvero.custom.newversion.ui.activity.bike.BikeBleSearchActivity;
import com.dalvero.custom.newversion.ui.activity.bike.BikeFrameNumActivity;
import com.dalvero.custom.newversion.ui.activity.bike.BikeScanCode16Activity;
import com.dalvero.custom.review.adapter.LocalImageAdapter;
import com.dalvero.custom.review.base.activity.BaseBindingActivity;
import com.dalvero.custom.review.enums.DeviceTypeEnum;
import com.dalvero.custom.review.interfaces.OnSureReasonClickListener;
import com.dalvero.custom.review.rxBus.MsgEvent;
import com.dalvero.custom.review.rxBus.RxBus;
import com.dalvero.custom.review.style.ActivityToolbarWhiteStyle;
import com.dalvero.custom.review.ui.activity.device.AddDeviceHintActivity;
import com.dalvero.custom.review.utils.StatusBarUtils;
import com.dalvero.custom.review.utils.popUtils.PrivacyPolicyExplainPopUtils;
import com.dalvero.custom.review.widget.pop.BindDevicePop;
import com.lxj.xpopup.XPopup;
import com.tbruyelle.rxpermissions3.RxPermissions;
import com.youth.banner.indicator.RectangleIndicator;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;

public class BindBikeTypeActivity extends BaseBindingActivity<ActivityBindBikeTypeBinding> {
    /**
     * Kept so onDestroy can unbind the RxBus subscription.
     */
    public Disposable rxBusDpb = null;
    /**
     * Set by a button press before requestPermission runs; the popup listener switches on it, and
     * switching on a null enum throws NullPointerException, so it must be set first.
     */
    public DeviceTypeEnum deviceTypeEnum = null;

    @Override
    public void initView() {
        super.initView();
        StatusBarUtils.transparentStatusBarFontBlackNaviWhite(this);
        ActivityToolbarWhiteStyle style = new ActivityToolbarWhiteStyle(this);
        style.title.set("绑定车辆");
        binding.toolbar.setActivityToolbarWhiteStyle(style);

        // The list stays empty, so the banner is set up with no images.
        ArrayList list = new ArrayList<>();
        // 设置适配器
        binding.banner.setAdapter(new LocalImageAdapter(list),true);
        // 设置指示器
        binding.banner.setIndicator(new RectangleIndicator(this),true);
        binding.banner.setDatas(list);
        binding.banner.addBannerLifecycleObserver(this);

        binding.btnBindBle.setOnClickListener(view -> {
            deviceTypeEnum = DeviceTypeEnum.BIKE;
            requestPermission();
        });

        binding.btnBindAdd.setOnClickListener(view -> {
            deviceTypeEnum = DeviceTypeEnum.CHARGER;
            requestPermission();
        });

        // Events are observed on the main thread so that finish() runs on the UI thread.
        rxBusDpb = RxBus.getInstance().toObservable(this, MsgEvent.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(msgEvent -> {
                    if(msgEvent.getType() == 107){
                        finish();
                    }
                });
    }

    /**
     * 获取手机摄像头权限
     */
    @SuppressLint("CheckResult")
    public final void requestPermission() {
        // When the permission is already granted, no explanation popup or request is shown.
        boolean isCameraGranted = PermissionUtils.isGranted(Manifest.permission.CAMERA);
        if (isCameraGranted) {
            startActivity();
        } else {
            // The explanation popup stays visible while the system permission request is pending
            // and is dismissed when the result arrives, whether granted or not.
            PrivacyPolicyExplainPopUtils.getInstance().showPrivacyPolicyExplainPop(this, binding.getRoot(), "摄像头权限使用说明", "用于扫码绑定硬件设备时使用。");
            RxPermissions rxPermissions = new RxPermissions(this);
            //请求权限全部结果
            rxPermissions.request(Manifest.permission.CAMERA)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(aBoolean -> {
                        PrivacyPolicyExplainPopUtils.getInstance().dismissPrivacyPolicyExplainPop();
                        // A denial only dismisses the explanation; no screen is opened.
                        if (aBoolean) {
                            startActivity();
                        }
                    });
        }
    }

    public final void startActivity() {
        BindDevicePop bindDevicePop = (BindDevicePop) new XPopup.Builder(this)
                .dismissOnBackPressed(false) // 按下返回键是否关闭弹窗，默认为true
                .dismissOnTouchOutside(false)// 点击外部是否关闭弹窗，默认为true
                .asCustom(new BindDevicePop(this));
        bindDevicePop.setOnSureReasonClickListener(new OnSureReasonClickListener() {
            @Override
            public void onSureReasonClick(String reason, View view) {
                // Routing uses the type chosen by the last button press together with the option
                // string returned by the popup.
                switch (deviceTypeEnum) {
                    case BIKE:
                        if (UserDataStore.isReadBindGuide()) {
                            // Only "0", "1" and "2" open a screen; any other value starts nothing.
                            switch (reason) {
                                case "0":
                                    ActivityUtils.startActivity(BikeBleSearchActivity.class);
                                    break;
                                case "1":
                                    ActivityUtils.startActivity(BikeScanCode16Activity.class);
                                    break;
                                case "2":
                                    ActivityUtils.startActivity(BikeFrameNumActivity.class);
                                    break;
                            }
                        } else {
                            Intent intent = new Intent(BindBikeTypeActivity.this, BikeBindGuideActivity.class);
                            // The option string is passed on as a number, for example "1" becomes
                            // type 1; a non-numeric value throws NumberFormatException.
                            intent.putExtra("type", Integer.parseInt(reason));
                            ActivityUtils.startActivity(intent);
                        }
                        break;
                    case CHARGER:
                        Intent intent = new Intent(BindBikeTypeActivity.this, AddDeviceHintActivity.class);
                        intent.putExtra("isSmart", false);
                        // The charger path passes the option as bindType and always sends isSmart
                        // false.
                        intent.putExtra("bindType", Integer.parseInt(reason));
                        ActivityUtils.startActivity(intent);
                        break;
                }
            }
        });
        // The popup receives the current type before it is shown.
        bindDevicePop.setDeviceTypeEnum(deviceTypeEnum);
        bindDevicePop.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses the explanation popup in case the screen is destroyed while a permission
        // request is still pending.
        PrivacyPolicyExplainPopUtils.getInstance().dismissPrivacyPolicyExplainPop();
        RxBus.getInstance().unbind(rxBusDpb);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_bind_bike_type;
    }
}
