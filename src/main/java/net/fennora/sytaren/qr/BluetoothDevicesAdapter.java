/*
 * Binds scanned Bluetooth devices to list rows and lets only one connection attempt run at a time.
 * Each row shows the device name and display MAC. Tapping a row calls the ClickListener and
 * records that row in connectingPosition; while that field is not -1, further taps only show a
 * toast. The caller clears or moves the marker through setmConnectingDevicePosition.
 */
package net.fennora.sytaren.qr;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import net.fennora.sytaren.bluetooth.bean.IDevice;
import net.fennora.sytaren.common.recycler.RecyclerAdapter;
import net.fennora.sytaren.common.recycler.RecyclerViewHolder;
import net.fennora.sytaren.common.utils.CToast;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.ec.R;

public class BluetoothDevicesAdapter extends RecyclerAdapter<IDevice> {

	public int connectingPosition = -1; /// 连接中的item的position
	public Context context;
	public ClickListener clickListener;

	public BluetoothDevicesAdapter(Context context, ClickListener clickListener) {
		this.context = context;
		this.clickListener = clickListener;
	}

	/**
	 * The click handler keeps the position from this bind, so it refers to the row as it was when
	 * bound.
	 */
	@Override public void convert(final RecyclerViewHolder holder, final IDevice device, final int position) {

		holder.setText(R.id.tv_name, device.name);
		holder.setText(R.id.tv_address, device.getShowMac());
		holder.setOnClickListener(R.id.view_guide, new OnSingleClickListener() {
			@Override public void onSingleClick(View v) {
				// A tap while any row is connecting is refused, and the toast says whether the
				// connecting row is this one or another.
				if(connectingPosition != -1) {
					if(connectingPosition == position) {
						CToast.show(R.string.this_ble_connecting);
					}else {
						CToast.show(R.string.other_ble_connecting);
					}
					return;
				}

				// With no listener the tap does nothing and no row is marked.
				if (clickListener != null) {
					clickListener.connect(device);
					if(connectingPosition != position) {
						holder.setText(R.id.tv_to_connect, context.getString(R.string.connecting));
					}
					connectingPosition = position;
				}
			}
		});

		// 显示连接状态
		if (connectingPosition == position) {
			holder.setText(R.id.tv_to_connect, context.getString(R.string.connecting));
		} else {
			holder.setText(R.id.tv_to_connect, context.getString(R.string.bluetooth_to_connect));
		}

		// setMargins takes pixels, so the first row gets a 20 px top gap. Other rows reset the
		// margin to 0 because a recycled view may still carry the first row's gap.
		if(position == 0){
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			lp.setMargins(0,20,0,0);
			holder.itemView.setLayoutParams(lp);
		} else if (holder.itemView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
			((ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams()).topMargin = 0;
			holder.itemView.requestLayout();
		}
	}

	@Override
	public void onViewAttachedToWindow(@NonNull RecyclerViewHolder holder) {
		super.onViewAttachedToWindow(holder);
	}

	/**
	 * Pass -1 to clear the marker so taps work again. Row labels change only when rows are bound
	 * again.
	 */
	public void setmConnectingDevicePosition(int connectingDevicePosition) {
		this.connectingPosition = connectingDevicePosition;
	}

	public interface ClickListener {
		void connect(IDevice device);
	}

}
