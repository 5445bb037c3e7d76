/*
 * List of scanned devices, deduplicated by address. onScanDevice records each device in mScanData
 * and either appends a new row or refreshes the existing one. mConnectingDevicePosition names the
 * one row whose connecting indicator is shown, or -1 for none. A scan flagged isInit, or a tap on
 * a row while no row is connecting, claims that position, and the tap also calls the listener;
 * onNotifyConnectingDevice releases it. Rows are themed during binding, so refreshTheme only needs
 * to rebind them.
 */
package net.fennora.sytaren.system.view.hud;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.Map;

import net.fennora.sytaren.bluetooth.bean.IDevice;
import net.fennora.sytaren.common.recycler.RecyclerAdapter;
import net.fennora.sytaren.common.recycler.RecyclerViewHolder;
import net.fennora.sytaren.common.utils.CToast;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.system.R;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.utils.L;

public class HudDeviceScanView extends RecyclerView {
    public ScanDevicesAdapter mAdapter;
    public OnActionListener mActionListener;
    /**
     * Keyed by device address; a non-null result from put means the address was already listed.
     */
    public Map<String, IDevice> mScanData = new HashMap<>();
    public int mConnectingDevicePosition = -1;

    public HudDeviceScanView(@NonNull Context context) {
        this(context, null);
    }

    public HudDeviceScanView(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HudDeviceScanView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A zero change duration lets the frequent notifyItemChanged calls redraw rows without a
        // cross-fade.
        getItemAnimator().setChangeDuration(0);
        setLayoutManager(new LinearLayoutManager(context));
        mAdapter = new ScanDevicesAdapter();
        mAdapter.setItemLayout(R.layout.fragment_scan_device_item);
        setAdapter(mAdapter);
    }

    /**
     * Synchronized so that concurrent calls do not interleave map and adapter updates; devices
     * with a null or empty address are ignored.
     */
    public synchronized void onScanDevice(@NonNull IDevice device, boolean isInit) {
        L.d("HudDeviceScanView", String.format("onScanDevice : device address : %s", device.address));
        if (device.address != null && device.address.length() > 0) {
            IDevice obj = mScanData.put(device.address, device);
            L.d("HudDeviceScanView", "onScanDevice() put: " + obj + " autoConnect: " + isInit);
            if (obj == null) {
                mAdapter.add(device);
                int position = mAdapter.getItemCount() - 1;
                if (position >= 0) {
                    if (isInit) {
                        // The previous connecting row is rebound so its indicator hides: with two
                        // rows and row 0 connecting, a new isInit device becomes position 2 and
                        // row 0 is refreshed.
                        if (mConnectingDevicePosition != -1) {
                            mAdapter.notifyItemChanged(mConnectingDevicePosition);
                        }
                        mConnectingDevicePosition = position;
                    }
                    mAdapter.notifyItemInserted(position);
                }
            } else {
                // A negative position from the adapter skips both the refresh and the connecting
                // change.
                int position = mAdapter.getPosition(device);
                if (position >= 0) {
                    if (isInit) {
                        if (mConnectingDevicePosition != -1) {
                            mAdapter.notifyItemChanged(mConnectingDevicePosition);
                        }
                        mConnectingDevicePosition = position;
                    }
                    mAdapter.notifyItemChanged(position);
                }
            }
            if (null != mActionListener) {
                mActionListener.onScanDevicesDataChange();
            }
        }
    }

    public void onNotifyConnectingDevice() {
        // Rebinding happens on a later layout pass, by which time the field is -1, so every
        // indicator hides.
        mAdapter.notifyDataSetChanged();
        mConnectingDevicePosition = -1;
    }

    public void clearScanCache() {
        mScanData.clear();
        mAdapter.clear();
    }

    public void refreshTheme() {
        if (null != mAdapter) {
            mAdapter.notifyDataSetChanged();
        }
    }

    public boolean isDeviceEmpty() {
        return mAdapter.getItemCount() <= 0;
    }

    public void setActionListener(OnActionListener mActionListener) {
        this.mActionListener = mActionListener;
    }

    public interface OnActionListener {
        void onClickConnectedDevice(IDevice device);

        void onScanDevicesDataChange();
    }

    public class ScanDevicesAdapter extends RecyclerAdapter<IDevice> {
        private ScanDevicesAdapter() {
        }

        @Override
        public void convert(@NonNull RecyclerViewHolder holder, @NonNull IDevice device, int position) {
            // Theme colors are applied on every bind, which is how refreshTheme recolors the rows.
            Theme theme = ThemeManager.get().getTheme(HudDeviceScanView.this.getContext());
            holder.getView(R.id.v_item).setBackgroundColor(theme.color(R.color.P_List_bg));
            ((TextView) holder.getView(R.id.tv_name)).setTextColor(theme.color(R.color.P_Text_main));
            ((TextView) holder.getView(R.id.tv_address)).setTextColor(theme.color(R.color.P_Text_scend));
            ((TextView) holder.getView(R.id.tv_connecting)).setTextColor(theme.color(R.color.P_Text_scend));
            holder.setText(R.id.tv_name, device.name);
            holder.setText(R.id.tv_address, device.getShowMac());
            holder.setVisibility(R.id.tv_connecting, mConnectingDevicePosition == position ? View.VISIBLE : View.GONE);
            // position is captured at bind time and compared with the connecting position when the
            // row is tapped.
            holder.setOnClickListener(R.id.v_item, new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    // While any row is connecting, taps only show a toast, with one text for the
                    // same row and another for a different row.
                    if (mConnectingDevicePosition != -1) {
                        if (mConnectingDevicePosition != position) {
                            CToast.show("当前已有设备正在连接,请稍后点击");
                        } else {
                            CToast.show("当前设备正在连接,请稍后点击");
                        }
                    } else {
                        // The indicator is shown at once on this holder, and the field is set
                        // before the listener runs.
                        holder.setVisibility(R.id.tv_connecting, View.VISIBLE);
                        mConnectingDevicePosition = position;
                        if (null != mActionListener) {
                            mActionListener.onClickConnectedDevice(device);
                        }
                    }
                }
            });
        }
    }
}
