/*
 * Binds each scanned Bluetooth device into a list row. The row shows the device name, a hyphen and
 * a short suffix derived from its MAC address, and the row's top area is registered for child
 * clicks. Both bind overloads do the same work, so a payload refresh redraws the whole label.
 */
package com.dalvero.custom.review.adapter.cabinet;

import android.util.Log;

import androidx.annotation.NonNull;

import com.chad.library.adapter.old.viewholder.BaseViewHolder;
import com.clj.fastble.data.BleDevice;
import com.dalvero.custom.review.adapter.singleAdapter.BaseSingleAdapter;
import com.dalvero.custom.review.bluetooth.common.ParseSystemUtils;

import java.util.List;

import net.sytaren.engine.map.R;

public class CabinetBleSearchAdapter extends BaseSingleAdapter<BleDevice, BaseViewHolder> {

    public CabinetBleSearchAdapter(int layoutResId, List<BleDevice> data) {
        super(layoutResId, data);
        Log.e("CabinetBleSearchAdapter","CabinetBleSearchAdapter");
        // Clicks on cl_top reach the adapter's child-click listener, not the item-click listener.
        addChildClickViewIds(R.id.cl_top);
    }

    @Override
    public void bindData(@NonNull BaseViewHolder holder, BleDevice bleDevice) {
        Log.e("CabinetBleSearchAdapter","bindData");
        // The MAC goes through mac2dec and that result through getLast4str. A null device name
        // prints as "null", because of string concatenation.
        holder.setText(R.id.tv_name,bleDevice.getName() + "-" + ParseSystemUtils.getLast4str(ParseSystemUtils.mac2dec(bleDevice.getMac())));
    }

    @Override
    public void bindData(@NonNull BaseViewHolder holder, BleDevice bleDevice, @NonNull List<?> payloads) {
        Log.e("CabinetBleSearchAdapter","bindData");
        holder.setText(R.id.tv_name,bleDevice.getName() + "-" + ParseSystemUtils.getLast4str(ParseSystemUtils.mac2dec(bleDevice.getMac())));
    }
}
