/*
 * Backs a cabinet details screen keyed by the device code passed to the constructor. Construction
 * fetches the cabinet's details right away and copies the image, uppercased MAC, model, size and
 * share flag into observable fields; an empty code instead shows a dialog whose confirm button
 * finishes the activity. Unbinding goes through a confirmation dialog and then calls the
 * exit-share or the unbind endpoint, depending on isShare. On success both paths remove the
 * Bluetooth bond, disconnect, clear the saved name code when it contains this device code, post an
 * RxBus event, delete the cached database row off the main thread, and finish after one second.
 */
package com.dalvero.custom.review.viewModel.cabinet;

import android.text.TextUtils;
import android.view.View;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;

import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dalvero.custom.database.WCDBUtils;
import com.dalvero.custom.newversion.commonNet.baseNet.BaseObserver;
import com.dalvero.custom.newversion.commonNet.baseNet.HttpResult;
import com.dalvero.custom.review.base.activity.BaseActivity;
import com.dalvero.custom.review.base.baseViewModel.BaseActivityLifecycleVM;
import com.dalvero.custom.review.bean.cabinet.CabinetDetailBean;
import com.dalvero.custom.review.bluetooth.cabinet.CabinetMsgEvent;
import com.dalvero.custom.review.bluetooth.common.CabinetConstant;
import com.dalvero.custom.review.bluetooth.manager.CabinetBleManager;
import com.dalvero.custom.review.net.normal.model.CabinetModel;
import com.dalvero.custom.review.rxBus.RxBus;
import com.dalvero.custom.review.utils.BleUtils;
import com.dalvero.custom.review.utils.sp.SPCabinetUtils;
import com.dalvero.custom.review.widget.dialog.CustomAlertDialog;

import java.util.Locale;

public class CabinetInfoVM extends BaseActivityLifecycleVM {
    public ObservableField<String> deviceCode = new ObservableField<>("");//充电柜编码
    public ObservableField<String> cabinetUrl = new ObservableField<>("");//充电柜图片
    public ObservableField<String> cabinetName = new ObservableField<>("");//充电柜名称
    public ObservableField<String> cabinetSize = new ObservableField<>("");//充电柜长、宽、高
    public ObservableField<String> mac = new ObservableField<>("");//充电柜mac
    /**
     * Decides between the exit-share and unbind flows and sets the dialog and button wording. Only
     * the details response changes it.
     */
    public ObservableBoolean isShare = new ObservableBoolean(false);//是否是分享的充电柜
    public ObservableField<String> btnUnbindText = new ObservableField<>("解绑充电柜");//解绑按钮文字

    /**
     * Kept in a field so showUnbindDialog can see whether a dialog is already on screen.
     */
    private CustomAlertDialog unbindDialog;

    public CabinetInfoVM(BaseActivity activity,String deviceCode) {
        super(activity);
        this.deviceCode.set(deviceCode);
        getCabinetInfo();
    }

    /*
    获取充电柜信息
     */
    private void getCabinetInfo() {
        // With no code there is nothing to query, so the dialog only offers a way out: confirm
        // finishes the activity and cancel does nothing.
        if (TextUtils.isEmpty(deviceCode.get())) {
            new CustomAlertDialog(mActivity, "标识码错误,请重试", "取消", "确定",
                    true, v -> {}, v -> mActivity.finish()).show();
            return;
        }

        showLoading(mActivity,"获取信息中");
        CabinetModel.getInstance().getCabinetDetail(deviceCode.get(), new BaseObserver<CabinetDetailBean>() {
            @Override
            public void onSuccess(HttpResult<CabinetDetailBean> response) {
                if (response!= null && response.getData() != null) {
                    cabinetUrl.set(response.getData().getCabinetimage());
                    // Uppercased with Locale.ROOT so the result does not depend on the device
                    // locale; for example, aa:bb becomes AA:BB. unbond later uses this value to
                    // remove the bond.
                    mac.set(response.getData().getBtmac().toUpperCase(Locale.ROOT));
                    cabinetName.set(response.getData().getModel());
                    // Joins length, width and height in millimetres; for example, 300, 200 and 100
                    // give 300mm*200mm*100mm.
                    cabinetSize.set(response.getData().getLength() + "mm*" + response.getData().getWidth()
                            + "mm*" + response.getData().getHeight() + "mm");
                    isShare.set(response.getData().isShare());
                    // The button text follows isShare: exit-share wording for shared cabinets,
                    // unbind wording otherwise.
                    btnUnbindText.set(isShare.get() ? "退出共享" : "解绑充电柜");
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                closeLoading();
            }
        });

    }

    /**
     * 解绑充电柜
     */
    public void unBind(View view) {
        // Without a code the unbind request would have no target, so only a toast is shown.
        if (TextUtils.isEmpty(deviceCode.get())) {
            ToastUtils.showShort("充电柜编码为空");
            return;
        }
        requestBlePermission();
    }

    /**
     * 解绑
     */
    private void requestBlePermission() {
        showUnbindDialog();
    }

    private void showUnbindDialog() {
        ThreadUtils.runOnUiThread(() -> {
            // A dialog cannot be shown on an activity that is gone or finishing, so this case is
            // skipped.
            if (mActivity != null && !mActivity.isFinishing()) {
                // The dialog is rebuilt and shown whenever it is not showing, so its message
                // reflects the current isShare.
                if (unbindDialog == null || !unbindDialog.isShowing()) {
                    unbindDialog = new CustomAlertDialog(mActivity, isShare.get() ? "确定退出共享?" : "确定解绑?",
                            view -> {
                            },
                            view -> unbindCabinet());
                    unbindDialog.show();
                }
            }
        });
    }

    /**
     * 解绑充电柜
     */
    private void unbindCabinet() {
        // For shared cabinets the user leaves the share, and owned cabinets are unbound. Both
        // success paths then run the same local cleanup.
        if (isShare.get()) {
            showLoading(mActivity,"正在退出共享...");
            CabinetModel.getInstance().exitShare(deviceCode.get(), new BaseObserver<String>() {
                @Override
                public void onSuccess(HttpResult<String> response) {
                    ToastUtils.showShort("解除绑定成功");
                    unbond();
                    // contains is a substring test, so a stored name code that includes this
                    // device code anywhere is cleared entirely.
                    if (SPCabinetUtils.getCabinetNameCode().contains(deviceCode.get())) {
                        SPCabinetUtils.setCabinetNameCode("");
                    }
                    // Posts a CabinetMsgEvent so RxBus subscribers learn about the change.
                    RxBus.getInstance().post(new CabinetMsgEvent(2500));
                    // The database delete runs on a cached pool thread, which keeps disk work off
                    // the main thread.
                    ThreadUtils.getCachedPool().execute(() -> WCDBUtils.deleteCabinetDetailByDeviceCode(deviceCode.get()));
                    // The activity finishes one second after success, not at once.
                    ThreadUtils.runOnUiThreadDelayed(() -> {
                        mActivity.finish();
                    }, 1000);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    closeLoading();
                }
            });
            return;
        }
        // Owned-cabinet path; its success handling matches the exit-share branch above.
        showLoading(mActivity,"正在解除绑定");
        CabinetModel.getInstance().unbindCabinet(deviceCode.get(), new BaseObserver<String>() {
            @Override
            public void onSuccess(HttpResult<String> response) {
                ToastUtils.showShort("解除绑定成功");
                unbond();
                if (SPCabinetUtils.getCabinetNameCode().contains(deviceCode.get())) {
                    SPCabinetUtils.setCabinetNameCode("");
                }
                RxBus.getInstance().post(new CabinetMsgEvent(2500));
                ThreadUtils.getCachedPool().execute(() -> WCDBUtils.deleteCabinetDetailByDeviceCode(deviceCode.get()));
                ThreadUtils.runOnUiThreadDelayed(() -> {
                    mActivity.finish();
                }, 1000);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                closeLoading();
            }
        });
    }

    /**
     * 发送指令
     */
    private void sendOrder() {
        // Sends the unbond command only when a cabinet connection is already open; otherwise it
        // does nothing.
        if (BleUtils.isCabinetConnect()) {
            //已连接
            CabinetBleManager.getInstance().unbond();
        }
    }


    /*
    解绑
     */
    private void unbond() {
        // Removes the system bond for the stored MAC, drops the connection, and clears the shared
        // CabinetConstant.MAC.
        BleUtils.removeBoundDevice(mActivity, mac.get());
        CabinetBleManager.getInstance().disconnectBle();
        CabinetConstant.MAC = "";
    }
}
