/*
 * Shows a centered XPopup dialog that tracks the upload of riding history over Bluetooth, using an
 * arc gauge, a percentage label and hint text. Like UploadDeviceChargerItemPop, setCode16 and
 * setMax store values, beforeShow paints them on opening, and setProgress repaints while the
 * dialog is visible. Each path chooses an in-progress, finished or disconnected look. Unlike that
 * class, it checks the shared BleConstant.connectStatus, has no battery text, and cancelling
 * leaves the BLE queue alone.
 */
package com.dalvero.custom.review.widget.pop;

import android.content.Context;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.github.lzyzsd.circleprogress.ArcProgress;
import com.dalvero.custom.database.WCDBUtils;
import com.dalvero.custom.review.bluetooth.common.BleConstant;
import com.dalvero.custom.review.interfaces.OnCancelClickListener;
import com.dalvero.custom.review.interfaces.OnDismissListener;
import com.dalvero.custom.review.interfaces.OnShowListener;
import com.dalvero.custom.review.widget.popManager.DialogControl;
import com.lxj.xpopup.core.CenterPopupView;

import net.sytaren.engine.map.R;

public class UploadSOEDisplayItemPop extends CenterPopupView implements DialogControl {

    public OnDismissListener onDismissListener;
    public AppCompatTextView tv_cancel;
    public OnCancelClickListener onCancelClickListener;
    public OnShowListener onShowListener;

    public AppCompatTextView tv_progress;

    /**
     * Key passed to WCDBUtils.querySOEDisplayHistory when cancel is pressed before the upload
     * finishes; it stays empty until setCode16 is called.
     */
    public String code16 = "";

    /**
     * progress and max are the counts shown by the gauge. While max is 0 the percentage label is
     * not written, and a progress of -2 selects the disconnected look.
     */
    public int progress = 0, max = 0;
    public AppCompatTextView tv_update;

    public ArcProgress arcProgress;

    public AppCompatTextView tv_upload_hint;


    public UploadSOEDisplayItemPop(@NonNull Context context) {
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

        // The primary button only closes the dialog, whatever its current label says.
        tv_update.setOnClickListener(v -> dislogDismiss());


        tv_cancel.setOnClickListener(v -> {
            // Only an unfinished upload (progress differs from max) runs the history query; no
            // queued BLE orders are cleared here.
            if (progress != max) WCDBUtils.querySOEDisplayHistory(code16);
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


    public void setCode16(String code16) {
        this.code16 = code16;
    }

    /**
     * Stores progress and repaints using the max set earlier through setMax. If tv_cancel is still
     * null, the views are not bound yet (onCreate has not run), so it returns after storing and
     * beforeShow shows the value later.
     */
    public void setProgress(int progress) {
        this.progress = progress;
        Log.e("progress", this.progress + "/" + this.max);
        if (tv_cancel == null) return;
        if (this.progress != -2) {
            if ((BleConstant.connectStatus == 3)) {
                // Integer percentage, truncated: progress 5 of max 20 gives 500/20 = 25, shown as
                // "25%". It is skipped when max is 0, which avoids dividing by zero.
                if (max != 0) tv_progress.setText((this.progress * 100 / this.max + "%"));
                arcProgress.setMax(max);
                arcProgress.setProgress(this.progress);
                // A non-zero max is needed for completion, so the initial 0/0 state keeps the
                // in-progress hint and the cancel button.
                if (this.max != 0 && this.progress == this.max) {
                    tv_upload_hint.setText("骑行信息上传完成");
                    tv_update.setText("我知道了");
                    tv_cancel.setVisibility(View.INVISIBLE);
                } else {
                    tv_upload_hint.setText("骑行信息上传进度");
                    tv_update.setText("后台继续上传");
                    tv_cancel.setVisibility(View.VISIBLE);
                }
                Log.e("progress1", this.progress + "---" + this.max);
            } else {
                // Any connectStatus other than 3 shows the disconnected message and hides cancel,
                // even when progress is valid.
                tv_upload_hint.setText("蓝牙连接已断开请检查后重试");
                tv_update.setText("我知道了");
                tv_cancel.setVisibility(View.INVISIBLE);
            }

        } else {
            tv_upload_hint.setText("蓝牙连接已断开请检查后重试");
            tv_update.setText("我知道了");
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


    @Override
    public void beforeShow() {

        super.beforeShow();
        if (this.progress != -2) {
            if (BleConstant.connectStatus == 3) {

                if (max != 0) tv_progress.setText((this.progress * 100 / this.max + "%"));
                arcProgress.setMax(max);
                arcProgress.setProgress(this.progress);

                if (max != 0 && this.progress == this.max) {
                    tv_upload_hint.setText("骑行信息上传完成");
                    tv_update.setText("我知道了");
                    tv_cancel.setVisibility(View.INVISIBLE);
                } else {
                    tv_upload_hint.setText("骑行信息上传进度");
                    tv_update.setText("后台继续上传");
                    tv_cancel.setVisibility(View.VISIBLE);

                }


            } else {
                tv_upload_hint.setText("蓝牙连接已断开请检查后重试");
                tv_update.setText("我知道了");
                tv_cancel.setVisibility(View.INVISIBLE);
            }

        } else {
            tv_upload_hint.setText("蓝牙连接已断开请检查后重试");
            tv_update.setText("我知道了");
            tv_cancel.setVisibility(View.INVISIBLE);
        }


    }

    @Override
    public int getImplLayoutId() {
        // Reuses the charger pop's layout, so every view id looked up in onCreate must exist in
        // that layout.
        return com.dalvero.custom.R.layout.pop_upload_device_charger_item;
    }

    @Override
    public int getPriority() {
        // Same fixed priority value, 97, as UploadDeviceChargerItemPop, reported through
        // DialogControl.
        return 97;
    }
}
