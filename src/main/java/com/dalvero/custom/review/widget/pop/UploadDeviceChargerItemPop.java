/*
 * Shows a centered XPopup dialog that tracks the upload of charger battery history items over
 * Bluetooth, using an arc gauge, a percentage label and hint text. Callers store state through
 * setChargerid, setMax, setProgress and setCurrentBatteryData. beforeShow paints that state when
 * the dialog opens, and setProgress repaints it while the dialog is visible. Both paths pick one
 * of three looks: in progress with cancel shown, finished, or disconnected. The disconnected look
 * is chosen when progress is -2 or the charger device status is not 3.
 */
package com.dalvero.custom.review.widget.pop;

import android.content.Context;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.github.lzyzsd.circleprogress.ArcProgress;
import com.dalvero.custom.database.WCDBUtils;
import com.dalvero.custom.review.bluetooth.bleQueue.BleQueueManager;
import com.dalvero.custom.review.bluetooth.common.BleConstant;
import com.dalvero.custom.review.bluetooth.common.BluetoothFunctionEnum;
import com.dalvero.custom.review.interfaces.OnCancelClickListener;
import com.dalvero.custom.review.interfaces.OnDismissListener;
import com.dalvero.custom.review.interfaces.OnShowListener;
import com.dalvero.custom.review.widget.popManager.DialogControl;
import com.lxj.xpopup.core.CenterPopupView;

import net.sytaren.engine.map.R;

public class UploadDeviceChargerItemPop extends CenterPopupView implements DialogControl {

    public OnDismissListener onDismissListener;
    public AppCompatTextView tv_cancel;
    public OnCancelClickListener onCancelClickListener;
    public OnShowListener onShowListener;

    public AppCompatTextView tv_progress;

    public AppCompatTextView tv_current_battery_data;

    /**
     * Charger id passed to WCDBUtils.queryAllChargerHistoryItem when cancel is pressed before the
     * upload finishes; it stays empty until setChargerid is called.
     */
    public String chargerid="";

    /**
     * progress and max are the counts shown by the gauge. max stays 0 until setMax, and while it
     * is 0 the percentage label is not written. A progress of -2 selects the disconnected look.
     */
    public int progress = 0, max = 0;
    /**
     * Written to tv_current_battery_data only by beforeShow; the disconnected branches blank that
     * view instead.
     */
    public String currentBatteryData = "";
    public AppCompatTextView tv_update;

    public ArcProgress arcProgress;

    public AppCompatTextView tv_upload_hint;


    public UploadDeviceChargerItemPop(@NonNull Context context) {
        super(context);
    }


    @Override
    public void onCreate() {
        super.onCreate();
        arcProgress = findViewById(R.id.arcProgress);
        tv_progress = findViewById(R.id.tv_progress);
        tv_update = findViewById(R.id.tv_update);
        tv_upload_hint = findViewById(R.id.tv_upload_hint);
        tv_cancel = findViewById(R.id.tv_cancel);
        tv_current_battery_data = findViewById(R.id.tv_current_battery_data);

        // The primary button always just closes the dialog, whether its label offers to continue
        // in the background or simply acknowledges.
        tv_update.setOnClickListener(v -> dislogDismiss());


        tv_cancel.setOnClickListener(v -> {
            // Drops pending CHARGER_INFO_HISTORY_ITEM orders from the BLE queue, so no further
            // items are requested after cancelling.
            BleQueueManager.getInstance().clearOrder(BluetoothFunctionEnum.CHARGER_INFO_HISTORY_ITEM);
            // Only an unfinished upload (progress differs from max) runs the history query for
            // chargerid; a finished one skips it.
            if (progress != max) WCDBUtils.queryAllChargerHistoryItem(chargerid, true);
            // Dismissal runs before the cancel callback, so the dismiss listener fires first.
            dislogDismiss();
            if (onCancelClickListener != null) {
                onCancelClickListener.onCancelClick(v);
            }
        });
    }

    @Override
    public void dialogShow() {
        super.show();
    }

    public void dislogDismiss() {
        dismiss();
    }

    @Override
    public void dismiss() {
        // Every close path, including both buttons, notifies onDismissListener before the popup's
        // own dismissal runs.
        if (onDismissListener != null) {
            onDismissListener.onDismiss();
        }
        super.dismiss();
    }

    // 实现DialogControl接口中的方法
    @Override
    public void setOnDismissListener(OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

    @Override
    public void setOnShowListener(OnShowListener onShowListener) {
        this.onShowListener = onShowListener;
    }


    public void setOnCancelClickListener(OnCancelClickListener onCancelClickListener) {
        this.onCancelClickListener = onCancelClickListener;
    }

    public boolean isShowing() {
        return isShow();
    }

    public void setChargerid(String chargerid) {
        this.chargerid = chargerid;
    }

    /**
     * Stores progress and repaints using the max last given to setMax; the max argument here is
     * not stored. If tv_cancel is still null, the views are not bound yet (onCreate has not run),
     * so it returns after storing and beforeShow paints the value later.
     */
    public void setProgress(int progress, int max) {
        this.progress = progress;
        Log.e("progress", this.progress + "/" + this.max);
        if (tv_cancel == null) return;
        if (this.progress != -2) {
            if ((BleConstant.chargerBleDevice.getConnectStatus() == 3)) {
                // Integer percentage, truncated: progress 3 of max 8 gives 300/8 = 37, shown as
                // "37%". It is skipped when max is 0, which avoids dividing by zero.
                if (this.max != 0) tv_progress.setText((this.progress * 100 / this.max + "%"));
                arcProgress.setMax(this.max);
                arcProgress.setProgress(this.progress);
                // Completion needs a non-zero max, so the initial 0/0 state still counts as in
                // progress and keeps cancel visible.
                if (this.max != 0 && this.progress == this.max) {
                    tv_upload_hint.setText("电池信息上传完成");
                    tv_update.setText("我知道了");
                    tv_cancel.setVisibility(View.INVISIBLE);
                } else {
                    tv_upload_hint.setText("电池信息上传进度");
                    tv_update.setText("后台继续上传");
                    tv_cancel.setVisibility(View.VISIBLE);
                }
                Log.e("progress1", this.progress + "---" + this.max);
            } else {
                // Any device status other than 3 shows the disconnected message, relabels the
                // button as an acknowledgement, hides cancel and blanks the battery text.
                tv_upload_hint.setText("蓝牙连接已断开请检查后重试");
                tv_update.setText("我知道了");
                if (tv_current_battery_data != null) tv_current_battery_data.setText("");
                tv_cancel.setVisibility(View.INVISIBLE);
            }

        } else {
            tv_upload_hint.setText("蓝牙连接已断开请检查后重试");
            tv_update.setText("我知道了");
            if (tv_current_battery_data != null) tv_current_battery_data.setText("");
            tv_cancel.setVisibility(View.INVISIBLE);
        }
    }

    public int getProgress() {
        return progress;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public int getMax() {
        return max;
    }

    public void setCurrentBatteryData(String currentBatteryData) {
        this.currentBatteryData = currentBatteryData;
    }

    @Override
    public void beforeShow() {

        super.beforeShow();
        if (this.progress != -2) {
            if (BleConstant.chargerBleDevice.getConnectStatus() == 3) {

                if (max != 0) tv_progress.setText((this.progress * 100 / this.max + "%"));
                arcProgress.setMax(max);
                arcProgress.setProgress(this.progress);
                if (tv_current_battery_data != null) tv_current_battery_data.setText(currentBatteryData);


                if (max != 0 && this.progress == this.max) {
                    tv_upload_hint.setText("电池信息上传完成");
                    tv_update.setText("我知道了");
                    tv_cancel.setVisibility(View.INVISIBLE);
                } else {
                    tv_upload_hint.setText("电池信息上传进度");
                    tv_update.setText("后台继续上传");
                    tv_cancel.setVisibility(View.VISIBLE);

                }


            } else {
                tv_upload_hint.setText("蓝牙连接已断开请检查后重试");
                tv_update.setText("我知道了");
                if (tv_current_battery_data != null) tv_current_battery_data.setText("");
                tv_cancel.setVisibility(View.INVISIBLE);
            }

        } else {
            tv_upload_hint.setText("蓝牙连接已断开请检查后重试");
            tv_update.setText("我知道了");
            if (tv_current_battery_data != null) tv_current_battery_data.setText("");
            tv_cancel.setVisibility(View.INVISIBLE);
        }


    }

    @Override
    public int getImplLayoutId() {
        return com.dalvero.custom.R.layout.pop_upload_device_charger_item;
    }

    @Override
    public int getPriority() {
        // Fixed priority value reported through DialogControl; UploadSOEDisplayItemPop returns the
        // same 97.
        return 97;
    }
}
