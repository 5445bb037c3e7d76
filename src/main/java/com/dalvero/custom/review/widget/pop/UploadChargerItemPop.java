/*
 * A centered progress dialog for uploading a charger's battery history items over Bluetooth. The
 * caller sets chargerid, max and currentBatteryData, then calls setProgress as items arrive. An
 * arc and a percentage show progress against max, and the texts switch among the in-progress,
 * complete and disconnected states. The main button only closes the dialog. Cancel also clears
 * queued history item requests from the BLE queue and, if the upload is unfinished, queries the
 * stored history items for this charger.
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

public class UploadChargerItemPop extends CenterPopupView implements DialogControl {

    public AppCompatTextView tv_progress, tv_update, tv_cancel, tv_upload_hint, tv_current_battery_data;
    public ArcProgress arcProgress;

    public OnDismissListener onDismissListener;
    public OnShowListener onShowListener;
    public OnCancelClickListener onCancelClickListener;
    public String chargerid = "";
    /**
     * A value of -2 selects the disconnected state, just as a connectStatus other than 3 does.
     */
    public int progress = 0;
    public int max = 0;
    public String currentBatteryData = "";

    public UploadChargerItemPop(@NonNull Context context) {
        super(context);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        arcProgress = findViewById(com.dalvero.custom.R.id.arc_progress);
        tv_progress = findViewById(R.id.tv_progress);
        tv_update = findViewById(com.dalvero.custom.R.id.tv_update);
        tv_upload_hint = findViewById(com.dalvero.custom.R.id.tv_upload_hint);
        tv_cancel = findViewById(R.id.tv_cancel);
        tv_current_battery_data = findViewById(R.id.tv_current_battery_data);

        tv_update.setOnClickListener(v -> {
            dislogDismiss();
        });

        tv_cancel.setOnClickListener(v -> {
            // Pending history item orders are cleared first. The query below runs only when
            // progress has not reached max, and the cancel listener is called after the dialog has
            // been dismissed.
            BleQueueManager.getInstance().clearOrder(BluetoothFunctionEnum.CHARGER_INFO_HISTORY_ITEM);
            if(progress != max) WCDBUtils.queryAllChargerHistoryItem(chargerid, false);
            dislogDismiss();
            if (onCancelClickListener != null) onCancelClickListener.onCancelClick(v);
        });
    }

    @Override
    public int getPriority() {
        return 96;
    }

    @Override
    public void dialogShow() {
        super.show();
    }

    public void dislogDismiss() {
        dismiss();
    }

    /**
     * Both buttons reach this through dislogDismiss, and so does any direct call, so the listener
     * is always notified before the popup closes.
     */
    @Override
    public void dismiss() {
        if (onDismissListener != null) onDismissListener.onDismiss();
        super.dismiss();
    }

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

    @Override
    public int getImplLayoutId() {
        return com.dalvero.custom.R.layout.pop_upload_device_charger_item;
    }

    public void setChargerid(String chargerid) {
        this.chargerid = chargerid;
    }

    /**
     * Stores the value first, then returns without touching views while tv_cancel is still null,
     * which is before onCreate; beforeShow draws the stored value later. Set max before calling
     * this, because setMax does not redraw.
     */
    public void setProgress(int progress) {
        this.progress = progress;
        Log.e("progress", progress + "/" + max);
        if(tv_cancel == null) return;
        if (this.progress != -2 && BleConstant.connectStatus == 3) {
            // The percentage is an integer and is truncated: 37 of 50 gives 3700 / 50 = "74%", and
            // 1 of 3 gives "33%". When max is 0 the text is left unchanged, so there is no
            // division by zero.
            if (max != 0) tv_progress.setText(progress * 100 / max + "%");
            arcProgress.setMax(max);
            arcProgress.setProgress(progress);

            // Completion requires a nonzero max, so 0 of 0 still counts as in progress and keeps
            // cancel visible.
            if (max != 0 && progress == max) {
                tv_upload_hint.setText("电池信息上传完成");
                tv_update.setText("我知道了");
                tv_cancel.setVisibility(View.INVISIBLE);
            } else {
                tv_upload_hint.setText("电池信息上传进度");
                tv_update.setText("后台继续上传");
                tv_cancel.setVisibility(View.VISIBLE);
            }
            Log.e("progress1", progress + "---" + max);
        } else {
            tv_upload_hint.setText("蓝牙连接已断开请检查后重试");
            tv_update.setText("我知道了");
            tv_current_battery_data.setText("");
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
        // Repeats setProgress's rendering for values set before the views existed. It is the only
        // place in this class that writes currentBatteryData into its view.
        if (progress != -2 && BleConstant.connectStatus == 3) {
            if (max != 0) tv_progress.setText(progress * 100 / max + "%");
            arcProgress.setMax(max);
            arcProgress.setProgress(progress);
            tv_current_battery_data.setText(currentBatteryData);

            if (max != 0 && progress == max) {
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
            tv_current_battery_data.setText("");
            tv_cancel.setVisibility(View.INVISIBLE);
        }
    }
}
