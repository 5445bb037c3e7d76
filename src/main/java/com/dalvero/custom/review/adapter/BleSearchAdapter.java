/*
 * Lists scanned BLE devices as one text row each, showing the device name and a formatted MAC, and
 * registers the connect button for child clicks. Both bind paths write the same label, so a
 * payload refresh changes nothing beyond a full bind.
 */
package com.dalvero.custom.review.adapter;

import android.util.Log;

import com.chad.library.adapter.old.viewholder.BaseViewHolder;
import com.clj.fastble.data.BleDevice;
import com.dalvero.custom.review.R;
import com.wang.mvvmcore.adapter.singleAdapter.BaseSingleAdapter;

import java.util.List;

import ble.BleStore;

public class BleSearchAdapter extends BaseSingleAdapter<BleDevice, BaseViewHolder> {


    public BleSearchAdapter(int layResId, List<BleDevice> list) {
        super(layResId, list);
        Log.e("BleSearchAdapter", "BleSearchAdapter");
        // Taps on btnConnect reach the adapter's child click listener only because the id is
        // registered here.
        addChildClickViewIds(R.id.btnConnect);
    }

    @Override
    protected void convertItem(BaseViewHolder holder, BleDevice item) {
        Log.e("BleSearchAdapter", "bindData");
        // The label is item.getName(), a dash, then item.getMac() passed through BleStore.parse and format.
        holder.setText(R.id.txtBleName, item.getName() + "-" + BleStore.format(BleStore.parse(item.getMac())));
    }

    @Override
    public void convertItemWithPayloads(BaseViewHolder holder, BleDevice item, List<Object> payloads) {
        holder.setText(R.id.txtBleName, item.getName() + "-" + BleStore.format(BleStore.parse(item.getMac())));
    }
}
