/*
 * Shows an upgrade-binding hint page whose button opens one of two binding screens, chosen by the
 * "bindType" extra. Extras this screen received are copied onto the next one. The page is not
 * closed when it opens the next screen; it stays on the back stack until an RxBus MsgEvent of type
 * 107 arrives. The RxBus subscription is made in initView and released in onDestroy.
 */
package com.dalvero.custom.review.ui.activity.device;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.blankj.utilcode.util.ActivityUtils;
import com.dalvero.custom.R;
import com.dalvero.custom.databinding.ActivityAddDeviceHintBinding;
import com.dalvero.custom.newversion.ui.activity.device.DeviceNumActivity;
import com.dalvero.custom.newversion.ui.activity.device.HmsScanBindDeviceActivity;
import com.dalvero.custom.review.rxBus.MsgEvent;
import com.dalvero.custom.review.rxBus.RxBus;
import com.dalvero.custom.review.style.ActivityToolbarWhiteStyle;
import com.dalvero.custom.review.ui.activity.base.BaseCustomBindingActivity;
import com.dalvero.custom.review.utils.StatusBarUtils;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * 升级绑定提示页
 */
public class AddDeviceHintActivity extends BaseCustomBindingActivity<ActivityAddDeviceHintBinding> {
    /**
     * Holds the RxBus subscription so that onDestroy can pass it to unbind. It stays null until
     * initView subscribes.
     */
    public Disposable rxBusDpb = null;

    @Override
    public void initView() {

        StatusBarUtils.transparentStatusBarFontBlackNaviWhite(this);

        ActivityToolbarWhiteStyle activityToolbarWhiteStyle = new ActivityToolbarWhiteStyle(this);
        activityToolbarWhiteStyle.title.set("升级绑定");

        binding.toolbar.setActivityToolbarWhiteStyle(activityToolbarWhiteStyle);

        // Events are delivered on the main thread, so finish() is called from the UI thread.
        // Errors are only logged, and events of any other type are ignored.
        rxBusDpb = RxBus.getInstance().toObservable(this, MsgEvent.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mMsgEvent -> {
                    if (mMsgEvent.getType() == 107) {
                        finish();
                    }
                }, throwable -> Log.e(TAG, "rxbus-error111:" + throwable.getMessage()));

        binding.btnBind.setOnClickListener(view -> {
            // A missing "bindType" counts as 1 (scan). Values other than 1 and 2 make the button
            // do nothing.
            switch (getIntent().getIntExtra("bindType", 1)) {
                case 1: {
                    //扫码绑定设备
                    Intent intent = new Intent(AddDeviceHintActivity.this, HmsScanBindDeviceActivity.class);
                    // In the scan case "code16" is forwarded only when it is non-empty. The
                    // number-entry case below always copies it, even when it is null.
                    if (!TextUtils.isEmpty(getIntent().getStringExtra("code16"))) {
                        intent.putExtra("code16", getIntent().getStringExtra("code16"));
                    }
                    // "isSmart" defaults to true when the caller did not set it, in both cases.
                    intent.putExtra("isSmart", getIntent().getBooleanExtra("isSmart", true));
                    intent.putExtra("type", getIntent().getStringExtra("type"));
                    ActivityUtils.startActivity(intent);
                    break;
                }
                case 2: {
                    //填写设备编号绑定
                    Intent intent = new Intent(AddDeviceHintActivity.this, DeviceNumActivity.class);
                    intent.putExtra("code16", getIntent().getStringExtra("code16"));
                    intent.putExtra("isSmart", getIntent().getBooleanExtra("isSmart", true));
                    intent.putExtra("type", getIntent().getStringExtra("type"));
                    ActivityUtils.startActivity(intent);
                    break;
                }
            }

        });
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_add_device_hint;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the subscription made in initView, so that a later type-107 event cannot call
        // finish on a destroyed activity.
        RxBus.getInstance().unbind(rxBusDpb);
    }
}
