/*
 * Binds Wi-Fi Direct devices to list rows, each showing the device name, a status label visible
 * only for a connected peer, and themed icons and background. The adapter keeps the caller's list
 * reference rather than a copy, so the owner changes the contents in place and then calls
 * notifyDataSetChanged. Row taps are passed on by position through OnItemClickListener.
 */
package net.fennora.sytaren.fragment;

import android.net.wifi.p2p.WifiP2pDevice;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import net.fennora.sytaren.common.base.WifiDirectDevice;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.ec.R;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;

public class WifiDirectDeviceAdapter extends RecyclerView.Adapter<WifiDirectDeviceAdapter.NormalHolder> {
    /**
     * Raw list shared with the owner; each entry is cast to WifiDirectDevice when bound.
     */
    public List devices;
    /**
     * May be null; row taps are then ignored.
     */
    public OnItemClickListener listener;

    public WifiDirectDeviceAdapter(List<WifiDirectDevice> devices) {
        this.devices = devices;
    }

    @Override
    public int getItemCount() {
        return devices.size();
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull NormalHolder holder, int position) {
        WifiDirectDevice device = (WifiDirectDevice) devices.get(position);
        holder.deviceNameView.setText(device.getName());
        WifiP2pDevice wifiP2pDevice = device.getWifiP2pDevice();
        // A device without a WifiP2pDevice is treated as not connected.
        if (wifiP2pDevice != null && wifiP2pDevice.status == WifiP2pDevice.CONNECTED) {
            holder.statusView.setVisibility(View.VISIBLE);
        } else {
            holder.statusView.setVisibility(View.GONE);
        }
        // The theme is looked up on every bind, so a notifyDataSetChanged after a theme change
        // recolours all visible rows.
        Theme theme = ThemeManager.get().getTheme(holder.itemLayout.getContext());
        holder.deviceNameView.setTextColor(theme.color(R.color.P_Text_main));
        holder.statusView.setTextColor(theme.color(R.color.p_Text_fade));
        holder.itemLayout.setBackground(theme.drawable(holder.itemLayout.getContext(), R.drawable.theme_phone_dialog_close_bg));
        holder.moreIcon.setImageDrawable(theme.drawable(holder.itemLayout.getContext(), R.drawable.theme_ivi_common_list_ic_enter));
        holder.iconView.setImageDrawable(theme.drawable(holder.itemLayout.getContext(), R.drawable.theme_ivi_connect_ic_wifi));
    }

    @NonNull
    @Override
    public NormalHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new NormalHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_wifi_direct_device, parent, false));
    }

    /**
     * Inner, not static, so its click handler can reach the adapter's listener.
     */
    public class NormalHolder extends RecyclerView.ViewHolder {
        public TextView deviceNameView;
        public TextView statusView;
        public ImageView iconView;
        public ImageView moreIcon;
        public View itemLayout;

        public NormalHolder(View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.v_item);
            deviceNameView = itemView.findViewById(R.id.tv_device_name);
            statusView = itemView.findViewById(R.id.tv_status);
            moreIcon = itemView.findViewById(R.id.iv_more);
            iconView = itemView.findViewById(R.id.iv_icon);
            itemLayout.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View view) {
                    int adapterPosition = getAdapterPosition();
                    // -1 is RecyclerView.NO_POSITION, returned when the holder is no longer tied
                    // to an item, for example while its row is being removed; such taps are
                    // dropped.
                    if (adapterPosition == -1) {
                        return;
                    }
                    if (listener != null) {
                        listener.onItemClick(adapterPosition);
                    }
                }
            });
        }
    }


    /**
     * Receives the adapter position of a tapped row, which the receiver still has to check against
     * its list.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
