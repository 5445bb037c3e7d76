/*
 * Lets the user choose how to bind a charging cabinet. One button opens the Bluetooth search
 * screen, and the other opens the scan screen once the camera permission is held. Each path
 * finishes this chooser after starting the next screen, so pressing back does not return to it.
 */
package com.dalvero.custom.review.ui.activity.cabinet;

import android.Manifest;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.dalvero.custom.R;
import com.dalvero.custom.databinding.ActivityBindCabinetTypeBinding;
import com.dalvero.custom.review.style.ActivityToolbarWhiteStyle;
import com.dalvero.custom.review.ui.activity.base.BaseCustomBindingActivity;
import com.dalvero.custom.review.utils.StatusBarUtils;
import com.tbruyelle.rxpermissions3.RxPermissions;

public class BindCabinetTypeActivity extends BaseCustomBindingActivity<ActivityBindCabinetTypeBinding> {

    @Override
    public void initView() {
        super.initView();
        StatusBarUtils.transparentStatusBarFontBlackNaviWhite(this);

        ActivityToolbarWhiteStyle activityToolbarStyle = new ActivityToolbarWhiteStyle(this);
        activityToolbarStyle.title.set("绑定充电柜");
        binding.toolbar.setActivityToolbarWhiteStyle(activityToolbarStyle);

        binding.btnBindBle.setOnClickListener(v -> {
            ActivityUtils.startActivity(CabinetBleSearchActivity.class);
            finish();
        });
        binding.btnBindScan.setOnClickListener(v -> {
            requestPermission();
        });
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_bind_cabinet_type;
    }

    /**
     * Checks the camera permission first, so an app that already has it goes straight to scanning
     * without a prompt. Otherwise RxPermissions asks the user, and the scan screen opens only if
     * the result is granted.
     */
    private void requestPermission(){
        if (PermissionUtils.isGranted(Manifest.permission.CAMERA)) {
            ActivityUtils.startActivity(HmsScanCabinetActivity.class);
            finish();
        }else {
            RxPermissions rxPermissions = new RxPermissions(this);
            rxPermissions.request(Manifest.permission.CAMERA)
                    .subscribe(granted -> {
                        // On denial nothing happens and this screen stays open, so tapping the
                        // scan button again asks again.
                        if (granted) {
                            ActivityUtils.startActivity(HmsScanCabinetActivity.class);
                            finish();
                        }
                    });
        }
    }
}
