/*
 * Guides the user through the setup steps for sensing unlock: a permission row,
 * battery-optimization, auto-start and app-lock rows, and a next button. initView picks the
 * permission wording by Android version and wires each row to its handler. The permission handler
 * either just toasts when everything is already granted, or requests it through RxPermissions and
 * routes the single result to a bluetooth or location callback. The dialog rows open confirm
 * popups whose listeners act only on confirm, and the next button forwards the launching extras to
 * the pair guide and closes this screen.
 */
package com.dalvero.custom.review.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.view.View;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dalvero.custom.databinding.ActivityInsensibilityGuidePermissionBinding;
import com.tbruyelle.rxpermissions3.RxPermissions;
import com.wang.mvvmcore.base.activity.BaseBindingActivity;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import listener.ConfirmListener;

import popup.PopupBuilder;

import power.PowerSettingsHelper;

import rxutil.RxDisposeManager;

import titlebar.TitleBarViewModel;

import util.ActivityHelper;

public class InsensibilityGuidePermissionActivity extends BaseBindingActivity<ActivityInsensibilityGuidePermissionBinding> {

    /**
     * Holds the latest permission request subscription so onDestroy can pass it on for disposal;
     * it stays null when no request was started, for example when the permissions were already
     * granted.
     */
    private Disposable permissionDisposable;

    @Override
    protected int getLayoutRes() {
        return 2131427448;
    }

    @Override
    protected void initView() {
        ActivityHelper.setup(this);

        TitleBarViewModel titleBarViewModel = new TitleBarViewModel(this);
        titleBarViewModel.title.set("感应解锁");
        binding.includeTitle.setViewModel(titleBarViewModel);

        // From Android 12 (API 31) nearby-device bluetooth permissions are asked for; older
        // versions ask for location instead. This is the same split
        // requestBluetoothOrLocationPermission uses, so the wording matches what is requested.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            binding.tvPermissionTitle.setText("蓝牙权限");
            binding.tvPermissionDesc.setText("打开附近的设备权限，并允许App【始终使用】");
        } else {
            binding.tvPermissionTitle.setText("定位权限");
            binding.tvPermissionDesc.setText("打开位置(定位)权限，并允许App【始终使用】");
        }

        // Each row opens its own step, and nothing enforces an order between them; only the next
        // button leaves the screen.
        binding.layoutPermission.setOnClickListener(this::requestBluetoothOrLocationPermission);
        binding.layoutBatteryOptimization.setOnClickListener(this::showBatteryOptimizationDialog);
        binding.layoutAutoStart.setOnClickListener(this::showAutoStartDialog);
        binding.layoutAppLock.setOnClickListener(this::showAppLockDialog);
        binding.btnNext.setOnClickListener(this::openPairActivity);
    }

    private void requestBluetoothOrLocationPermission(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // If all three bluetooth permissions are already granted, only a toast appears and no
            // request or subscription is made.
            if (PermissionUtils.isGranted(
                    Manifest.permission.BLUETOOTH_CONNECT,
                    Manifest.permission.BLUETOOTH_SCAN,
                    Manifest.permission.BLUETOOTH_ADVERTISE)) {
                ToastUtils.showShort("权限申请成功");
            } else {

                // RxPermissions emits a single Boolean that is true only when every listed
                // permission is granted. The result is observed on the main thread so the callback
                // can show toasts and dialogs.
                permissionDisposable = new RxPermissions(this)
                        .request(
                                Manifest.permission.BLUETOOTH_CONNECT,
                                Manifest.permission.BLUETOOTH_SCAN,
                                Manifest.permission.BLUETOOTH_ADVERTISE)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::handleBluetoothPermissionResult);
            }
        } else {

            if (PermissionUtils.isGranted(
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION)) {
                ToastUtils.showShort("权限申请通过");
            } else {
                permissionDisposable = new RxPermissions(this)
                        .request(
                                Manifest.permission.ACCESS_COARSE_LOCATION,
                                Manifest.permission.ACCESS_FINE_LOCATION)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::handleLocationPermissionResult);
            }
        }
    }

    /**
     * On denial, a confirm popup offers to open the app's system settings page through
     * BluetoothDeniedListener; the cancel button passes no listener.
     */
    private void handleBluetoothPermissionResult(Boolean granted) {
        if (granted) {
            ToastUtils.showShort("权限申请成功");
        } else {
            new PopupBuilder.ConfirmDialogBuilder(this)
                    .createConfirmPopup("权限申请失败", "为了更好的使用体验请允许附近设备的权限", "取消", "去设置", new BluetoothDeniedListener(), null, false)
                    .show();

        }
    }

    /**
     * Location counterpart of handleBluetoothPermissionResult, differing only in the dialog text
     * and the listener class.
     */
    private void handleLocationPermissionResult(Boolean granted) {
        if (granted) {
            ToastUtils.showShort("权限申请成功");
        } else {

            new PopupBuilder.ConfirmDialogBuilder(this)
                    .createConfirmPopup("权限申请失败",
                            "为了更好的使用体验请允许定位的权限",
                            "取消", "去设置",
                            new LocationDeniedListener(),
                            null, false)
                    .show();

        }
    }

    /**
     * The static nested listeners hold no reference to the activity. This one and
     * LocationDeniedListener both open the app details settings screen, where a denied permission
     * can be granted by hand.
     */
    private static class BluetoothDeniedListener implements ConfirmListener {

        BluetoothDeniedListener() {

        }

        @Override
        public void onConfirm() {
            AppUtils.launchAppDetailsSettings();
        }
    }

    private static class LocationDeniedListener implements ConfirmListener {

        LocationDeniedListener() {

        }

        @Override
        public void onConfirm() {
            AppUtils.launchAppDetailsSettings();
        }
    }


    private void showBatteryOptimizationDialog(View view) {

        new PopupBuilder.ConfirmDialogBuilder(this)
                .createConfirmPopup("是否关闭电池优化?",
                        "关闭后,示例出行将再后台保持运行，以及时接收应用信息,但可能消耗更多电量。",
                        "取消", "允许",
                        new BatteryOptimizationListener(this),
                        null, false)
                .show();
    }

    /**
     * Unlike the other listeners, this one needs the activity for PowerSettingsHelper, so it keeps
     * it in a final field set by the constructor.
     */
    private static class BatteryOptimizationListener implements ConfirmListener {
        private final InsensibilityGuidePermissionActivity activity;

        BatteryOptimizationListener(InsensibilityGuidePermissionActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onConfirm() {
            PowerSettingsHelper.openBatterySettings(activity);
        }
    }

    /**
     * Auto-start has no dedicated screen here; confirming opens the same app details settings page
     * as the permission listeners.
     */
    private void showAutoStartDialog(View view) {

        new PopupBuilder.ConfirmDialogBuilder(this)
                .createConfirmPopup("打开自启动",
                        "需要您在手机设置中打开示例出行APP自启动开关。",
                        "取消", "去设置",
                        new AutoStartSettingsListener(),
                        null, false)
                .show();
    }

    private static class AutoStartSettingsListener implements ConfirmListener {

        AutoStartSettingsListener() {

        }

        @Override
        public void onConfirm() {
            AppUtils.launchAppDetailsSettings();
        }
    }


    private void showAppLockDialog(View view) {

        new PopupBuilder.ConfirmDialogBuilder(this)
                .createConfirmPopup("打开应用锁",
                        "请在手机多任务页面中开启示例出行APP的应用锁。",
                        "取消", "好的",
                        new AppLockDialogListener(),
                        null, true)
                .show();
    }

    private static class AppLockDialogListener implements ConfirmListener {

        AppLockDialogListener() {

        }

        @Override
        public void onConfirm() {

        }
    }


    /**
     * Passes the modeBean and code16 extras this screen was started with straight through to the
     * pair guide. It then finishes, so going back from pairing skips this page.
     */
    private void openPairActivity(View view) {
        Intent intent = new Intent(this, InsensibilityGuidePairActivity.class);
        intent.putExtra("modeBean", getIntent().getSerializableExtra("modeBean"));
        intent.putExtra("code16", getIntent().getStringExtra("code16"));
        ActivityUtils.startActivity(intent);
        finish();
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy and hands the stored permission subscription to
        // RxDisposeManager.
        RxDisposeManager.getInstance().dispose(permissionDisposable);
    }
}
