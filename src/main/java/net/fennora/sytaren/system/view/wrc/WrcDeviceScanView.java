/*
 * Lists scanned devices without repeating an address, and marks at most one row as connecting.
 * onScanDevice() feeds each result in: mScanData tells new addresses from repeats, and the adapter
 * holds the row order. mConnectingDevicePosition is shared by scan updates, row binding and taps,
 * and is set by an autoConnect scan or a tap. The owner clears it through
 * onNotifyConnectingDevice() or resetConnectingDevicePosition().
 */
package net.fennora.sytaren.system.view.wrc;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.Map;

import net.fennora.sytaren.bluetooth.bean.IWrcDevice;
import net.fennora.sytaren.common.recycler.RecyclerAdapter;
import net.fennora.sytaren.common.recycler.RecyclerViewHolder;
import net.fennora.sytaren.common.utils.CToast;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.system.R;
import net.fennora.sytaren.utils.L;

/**
 * 显示扫描设备列表视图
 */
public class WrcDeviceScanView extends RecyclerView{

    /**
     * Adapter index of the row showing the connecting label, or -1 when there is none; any other
     * value blocks taps on every row.
     */
    public int mConnectingDevicePosition = -1;
    public ScanDevicesAdapter mAdapter;
    /**
     * Keyed by device address, and used only to tell a new address from a repeat; row positions
     * live in mAdapter.
     */
    public Map mScanData = new HashMap();
    public OnActionListener mActionListener;

    public WrcDeviceScanView(@NonNull Context context) {
        this(context, null);
    }

    public WrcDeviceScanView(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WrcDeviceScanView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setLayoutManager(new LinearLayoutManager(context));
        mAdapter = new ScanDevicesAdapter();
        mAdapter.setItemLayout(R.layout.fragment_scan_device_item);
        setAdapter(mAdapter);
    }

    public void onScanDevice(@NonNull  IWrcDevice device, boolean autoConnect) {
        // A result with no address cannot be keyed, so it is dropped before the listener hears of
        // it.
        if (TextUtils.isEmpty(device.address)){
            return;
        }
        // put returns the device stored before under this address, or null the first time, and
        // that picks the branch below.
        IWrcDevice iWrcDevice = (IWrcDevice)mScanData.put(device.address, device);
        L.d("WrcDeviceScanView", "onScanDevice() put: " + iWrcDevice + " autoConnect: " + autoConnect);
        if (iWrcDevice == null) {
            // 增加当前设备
            mAdapter.add(device);
            int size = mAdapter.getItemCount();
            // The new row is the last one: after adding a third device the count is 3 and its
            // index is 2.
            int deviceIndex = size - 1;
            if (deviceIndex >= 0) {
                if (autoConnect) {
                    // 刷新之前正在连接的设备
                    if (mConnectingDevicePosition != -1) {
                        // Rebind the old connecting row so its label is hidden, since convert
                        // shows the label only at the current position.
                        mAdapter.notifyItemChanged(mConnectingDevicePosition);
                    }
                    mConnectingDevicePosition = deviceIndex;
                }
                mAdapter.notifyItemInserted(deviceIndex);
            }
        } else {
            // 查询当前设备所在的位置
            final int deviceIndex = mAdapter.getPosition(device);
            if (deviceIndex >= 0) {
                if (autoConnect) {
                    // 刷新之前正在连接的设备
                    if (mConnectingDevicePosition != -1) {
                        mAdapter.notifyItemChanged(mConnectingDevicePosition);
                    }
                    mConnectingDevicePosition = deviceIndex;
                }
                // 刷新列表
                mAdapter.notifyItemChanged(deviceIndex);
            }
        }
        // Runs for every device with an address, whether it was added, refreshed or not found in
        // the adapter.
        if (mActionListener != null) {
            mActionListener.onScanDevicesDataChange();
        }
    }

    public void onNotifyConnectingDevice() {
        // Rebinds every row and drops the connecting mark, so no row keeps its connecting label.
        mAdapter.notifyDataSetChanged();
        mConnectingDevicePosition = -1;
    }

    public void clearScanCache() {
        mScanData.clear();
        mAdapter.clear();
    }

    public boolean isDeviceEmpty() {
        return mAdapter.getItemCount() <= 0;
    }

    public void resetConnectingDevicePosition() {
        mConnectingDevicePosition = -1;
    }

    public boolean isOnHandConnecting() {
        return mConnectingDevicePosition != -1;
    }
    
    public void setActionListener(OnActionListener mActionListener) {
        this.mActionListener = mActionListener;
    }
    
    /**
     * As an inner class it reads the enclosing view's connecting position and listener directly
     * while binding and handling clicks.
     */
    public class ScanDevicesAdapter extends RecyclerAdapter<IWrcDevice> {
        private ScanDevicesAdapter() {}

        @Override
        public void convert(@NonNull RecyclerViewHolder holder, @NonNull IWrcDevice device, int position) {
            holder.setText(R.id.tv_name, device.name);
            holder.setText(R.id.tv_address, device.getShowMac());
            holder.setVisibility(R.id.tv_connecting, mConnectingDevicePosition == position ? VISIBLE : GONE);
            holder.setOnClickListener(R.id.v_item, new OnSingleClickListener() {
                @Override
                public void onSingleClick(View view) {
                    // While any device is connecting, a tap only shows a toast saying whether this
                    // row or another one is busy.
                    if (mConnectingDevicePosition != -1) {
                        if (mConnectingDevicePosition == position) {
                            CToast.show("当前设备正在连接,请稍后点击");
                        } else {
                            CToast.show("当前已有设备正在连接,请稍后点击");
                        }
                        return;
                    }
                    // The label is shown on this holder at once, without waiting for a rebind, and
                    // the position recorded is the one captured at bind time.
                    holder.setVisibility(R.id.tv_connecting, VISIBLE);
                    mConnectingDevicePosition = position;
                    if (mActionListener != null) {
                        mActionListener.onClickConnectedDevice(device);
                    }
                }
            });
        }
    }
    
    public interface OnActionListener {
        /**
         * 扫描数据变化
         */
        void onScanDevicesDataChange();

        /**
         * 点击扫描列表上的一个未连接设备
         * @param device 扫描到的设备
         */
        void onClickConnectedDevice(IWrcDevice device);
    }
}
