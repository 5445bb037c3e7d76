/*
 * Sets up the firmware-upgrade screen. It sets the toolbar, reads the device code and the ota flag
 * from the launching intent, creates a full wake lock, and binds an OtaAdapter to otaData.
 * timeoutRunnable, meant to be posted on timeoutHandler, closes the loading dialog and shows a
 * timeout message chosen from orderContent. It then resets the BLE manager's function state.
 */
package com.dalvero.custom.review.ui.activity;

import android.content.Context;
import android.os.Handler;
import android.os.PowerManager;

import com.blankj.utilcode.util.ToastUtils;
import com.dalvero.custom.R;
import com.dalvero.custom.databinding.ActivityOtaBinding;
import com.dalvero.custom.review.adapter.OtaAdapter;
import com.dalvero.custom.review.bluetooth.manager.BleCommonManager;
import com.dalvero.custom.review.style.ActivityToolbarWhiteStyle;
import com.dalvero.custom.review.ui.activity.base.BaseCustomBindingActivity;
import com.dalvero.custom.review.utils.StatusBarUtils;

import java.util.ArrayList;
import java.util.List;

public class OtaActivity extends BaseCustomBindingActivity<ActivityOtaBinding> {

    public String mCode16;
    public PowerManager.WakeLock mWakeLock;
    public int type = 0;
    public int ota = 0;
    public String versionHex = "";
    public String newVersionHex = "";
    public String currentInfo = "";
    public int length = 0;
    public int blockNum = 0;
    public String crcHex = "";

    public final List bleDataList = new ArrayList<>();
    public String orderContent =  "";
    public OtaAdapter adapter;
    public List<String> otaData = new ArrayList<>();

    @Override
    public int getLayoutRes() {
        return R.layout.activity_ota;
    }

    @Override
    public void initView() {
        StatusBarUtils.transparentStatusBarFontBlackNaviWhite(this);
        ActivityToolbarWhiteStyle toolbarWhiteStyle = new ActivityToolbarWhiteStyle(this);
        toolbarWhiteStyle.title.set("固件升级");
        binding.toolbar.setActivityToolbarWhiteStyle(toolbarWhiteStyle);

        mCode16 = getIntent().getStringExtra("code16");
        ota = getIntent().getIntExtra("ota", 0);

        //唤醒锁
        PowerManager pm = (PowerManager)this.getSystemService(Context.POWER_SERVICE);
        if(pm != null){
            // Created only when the power service is returned, so mWakeLock can stay null.
            mWakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK, "WakeLock");
        }
        // The adapter is built on otaData itself, so entries added to that list are what the
        // recycler shows.
        adapter = new OtaAdapter(R.layout.item_ota, otaData);
        binding.recycler.setAdapter(adapter);
    }

    public Handler timeoutHandler = new Handler();
    /**
     * If orderContent contains "版本" (version), no toast is shown. Otherwise "申请升级" picks the
     * request-timeout message and "升级中" picks the upgrade-timeout message. resetFunctionEnum runs
     * in every case.
     */
    public final Runnable timeoutRunnable = () -> {
        closeLoading();
        if(!orderContent.contains("版本")){
            if(orderContent.contains("申请升级")){
                ToastUtils.showShort("申请升级应答超时");
            }else if(orderContent.contains("升级中")){
                ToastUtils.showShort("升级应答超时");
            }
        }
        BleCommonManager.resetFunctionEnum();
    };
}
