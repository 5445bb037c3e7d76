/*
 * Bottom sheet offering three ways to bind a device: Bluetooth, scanning a code, or manual input.
 * Each choice reports a fixed string through onSureReasonClickListener from BaseBottomPopupView
 * and then closes the sheet. The Bluetooth row is shown only when deviceTypeEnum is BIKE, and that
 * is decided in beforeShow.
 */
package com.dalvero.custom.review.widget.pop;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.dalvero.custom.review.enums.DeviceTypeEnum;

import net.fennora.sytaren.ec.R;

public class BindDevicePop extends BaseBottomPopupView {

    /**
     * Defaults to BIKE, so the Bluetooth option shows unless setDeviceTypeEnum is called before
     * showing.
     */
    public DeviceTypeEnum deviceTypeEnum = DeviceTypeEnum.BIKE;
    public BindDevicePop (@NonNull Context context) {
        super(context);
    }

    @Override
    public int getImplLayoutId() {
        return com.dalvero.custom.R.layout.pop_bind_device;
    }

    public AppCompatTextView tv_ble;
    public AppCompatTextView tv_scan_code;
    public AppCompatTextView tv_input;
    public AppCompatTextView tv_cancel;
    @Override
    public void onCreate() {
        tv_ble = findViewById(R.id.tv_ble);
        tv_scan_code = findViewById(com.dalvero.custom.R.id.tv_scan_code);
        tv_input = findViewById(net.sytaren.engine.map.R.id.tv_input);
        tv_cancel = findViewById(net.sytaren.engine.map.R.id.tv_cancel);

        // Reason codes: "0" means Bluetooth, "1" means scan code and "2" means manual input. The
        // callback runs before dismiss, and the sheet closes even when no listener is set.
        tv_ble.setOnClickListener(v -> {
            if (onSureReasonClickListener != null){
                onSureReasonClickListener.onSureReasonClick("0", v);
            }
            dismiss();
        });

        tv_scan_code.setOnClickListener(v -> {
            if (onSureReasonClickListener != null){
                onSureReasonClickListener.onSureReasonClick("1", v);
            }
            dismiss();
        });

        tv_input.setOnClickListener(v -> {
            if (onSureReasonClickListener != null){
                onSureReasonClickListener.onSureReasonClick("2", v);
            }
            dismiss();
        });
        // Cancel only closes the sheet and does not fire onCancelClickListener.
        tv_cancel.setOnClickListener(v -> {
            dismiss();
        });
    }

    @Override
    public void beforeShow() {
        if (deviceTypeEnum == DeviceTypeEnum.BIKE){
            tv_ble.setVisibility(View.VISIBLE);
        } else {
            tv_ble.setVisibility(View.GONE);
        }
    }

    public void setDeviceTypeEnum(DeviceTypeEnum deviceTypeEnum) {
        this.deviceTypeEnum = deviceTypeEnum;
    }
}
