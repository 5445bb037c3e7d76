/*
 * Shows the connected device as a name and address row, plus a version row that is hidden until
 * needed, all built from one inflated layout. setDevice() fills the first row. show() makes the
 * view visible but hides the version row, so setVersion() must be called after show() for the
 * version to appear. Taps on the device row go to the registered OnActionListener.
 */
package net.fennora.sytaren.system.view.wrc;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import net.fennora.sytaren.bluetooth.bean.IWrcDevice;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.system.R;

public class WrcDeviceConnectedView extends LinearLayout {

    public TextView vDeviceName;
    public TextView vDeviceMac;
    public View vVersionItem;
    public TextView vVersionCode;
    public OnActionListener mActionListener;

    public WrcDeviceConnectedView(Context context) {
        this(context, null);
    }

    public WrcDeviceConnectedView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WrcDeviceConnectedView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        inflate(context, R.layout.view_ble_device_connected, this);
        // 已连接的设备信息
        View v = findViewById(R.id.v_connected_item);
        // Both rows reuse the tv_name and tv_address ids, so each lookup is scoped to its own row
        // container rather than the whole view.
        vDeviceName = v.findViewById(R.id.tv_name);
        vDeviceMac = v.findViewById(R.id.tv_address);
        v.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // With no listener set, the tap is ignored.
                if (mActionListener != null) {
                    mActionListener.onDisconnectedYetDeviceClick();
                }
            }
        });
        // 设备版本信息
        vVersionItem = findViewById(R.id.v_version_item);
        TextView vTName = vVersionItem.findViewById(R.id.tv_name);
        // In the version row, the address text view holds the version code and the name view gets
        // a fixed label.
        vVersionCode = vVersionItem.findViewById(R.id.tv_address);
        vTName.setText(R.string.wrc_version);
    }

    public void setDevice(@NonNull IWrcDevice device) {
        vDeviceName.setText(device.name);
        vDeviceMac.setText(device.getShowMac());
    }

    public void setVersion(@NonNull IWrcDevice device) {
        vVersionCode.setText(device.getShowVersionCode());
        vVersionItem.setVisibility(VISIBLE);
    }

    public void show() {
        // The version row is hidden on every show, so a version set earlier stays hidden until
        // setVersion() runs again.
        vVersionItem.setVisibility(GONE);
        setVisibility(VISIBLE);
    }

    public void hide() {
        this.setVisibility(GONE);
    }

    public void setActionListener(OnActionListener mActionListener) {
        this.mActionListener = mActionListener;
    }

    public interface OnActionListener {
        void onDisconnectedYetDeviceClick();
    }
}
