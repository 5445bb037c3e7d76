/*
 * A RecyclerView that lists the devices found by a TPMS scan below a header row and tracks which
 * row the user chose to connect. onScanDevice adds each device once per address, using mScanData
 * to drop repeats. A row click starts a connection only when mConnectingDevicePosition is -1, and
 * that row's position is kept until onNotifyConnectingDevice or resetConnectingDevicePosition
 * clears it. New entries and clicks are reported through OnActionListener.
 */
package net.fennora.sytaren.system.view.tpms;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.Map;

import net.fennora.sytaren.common.entity.TPMSDevice;
import net.fennora.sytaren.common.recycler.HeaderRecyclerAdapter;
import net.fennora.sytaren.common.recycler.RecyclerAdapter;
import net.fennora.sytaren.common.recycler.RecyclerViewHolder;
import net.fennora.sytaren.common.utils.CToast;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.system.R;
import net.fennora.sytaren.system.view.custom.DeviceScanHeaderView;

public class TPMSDeviceScanView extends RecyclerView {
    public Context mContext;
    public HeaderRecyclerAdapter mAdapter;
    public Map mScanData = new HashMap<String, TPMSDevice>();
    /**
     * -1 means no row is connecting; any other value is the bind position of the clicked row.
     */
    public int mConnectingDevicePosition = -1;
    public OnActionListener mActionListener;

    public TPMSDeviceScanView(@NonNull Context context) {
        this(context, null);
    }

    public TPMSDeviceScanView(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TPMSDeviceScanView(@NonNull Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initParams();
    }

    private void initParams() {
        setLayoutManager(new LinearLayoutManager(mContext));
        RecyclerAdapter<TPMSDevice> adapter = new ScanDevicesAdapter();
        adapter.setItemLayout(R.layout.fragment_scan_device_item);
        // The item adapter is wrapped with a header, and devices are added and cleared through the
        // wrapper.
        mAdapter = new HeaderRecyclerAdapter(adapter);
        DeviceScanHeaderView headerView = new DeviceScanHeaderView(mContext);
        mAdapter.setHeaderView(headerView);
        setAdapter(mAdapter);
    }

    public void onScanDevice(@Nullable TPMSDevice device) {
        if (device != null && !TextUtils.isEmpty(device.address)) {
            // put returns the previous value, so null means the address is new. A repeated report
            // replaces the stored device but adds no row and fires no callback; for example, the
            // same address reported twice gives one row.
            if (mScanData.put(device.address, device) == null) {
                mAdapter.add(device);
                if (mActionListener != null) mActionListener.onScanDevicesDataChange();
            }
        }
    }

    public void onNotifyConnectingDevice() {
        // Rebinding runs convert for every row, which hides each connecting label. Resetting the
        // position then lets the next click start a new connection.
        mAdapter.notifyDataSetChanged();
        mConnectingDevicePosition = -1;
    }

    public void clearScanCache() {
        // Clearing the map lets addresses seen before be added again. The connecting position is
        // not changed.
        mScanData.clear();
        mAdapter.clear();
    }

    public void resetConnectingDevicePosition() {
        mConnectingDevicePosition = -1;
    }

    public boolean isOnHandConnecting() {
        return mConnectingDevicePosition != -1;
    }

    public void setActionListener(OnActionListener actionListener) {
        mActionListener = actionListener;
    }

    public interface OnActionListener {
        void onScanDevicesDataChange();

        void onClickConnectedDevice(TPMSDevice device);
    }

    public class ScanDevicesAdapter extends RecyclerAdapter<TPMSDevice> {
        private ScanDevicesAdapter() {
        }

        @Override
        public void convert(@NonNull RecyclerViewHolder holder, @NonNull final TPMSDevice device, final int position) {
            holder.setText(R.id.tv_name, device.name);
            holder.setText(R.id.tv_address, device.getShowMac());
            // Rows are reused, so the connecting label is hidden again on every bind.
            holder.setVisibility(R.id.tv_connecting, View.GONE);
            holder.setOnClickListener(R.id.v_item, new OnSingleClickListener() {
                @Override
                public void onSingleClick(View view) {
                    // Example: with the position at -1, a click on row 2 shows its label, stores 2
                    // and notifies the listener. Another click on row 2 then shows the same-device
                    // toast, and a click on row 3 shows the other-device toast.
                    if (mConnectingDevicePosition == -1) {
                        holder.setVisibility(R.id.tv_connecting, View.VISIBLE);
                        mConnectingDevicePosition = position;
                        if (mActionListener != null) mActionListener.onClickConnectedDevice(device);
                    } else {
                        if (mConnectingDevicePosition == position) {
                            CToast.show("当前设备正在连接,请稍后点击");
                        } else {
                            CToast.show("当前已有设备正在连接,请稍后点击");
                        }
                    }
                }
            });
        }
    }
}
