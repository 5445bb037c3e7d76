/*
 * Shows the charging state of a digital lithium battery, read over Bluetooth from the charger
 * device shared in BleConstant. A refresh queues a read command when the charger is connected. The
 * reply arrives later as an EventBus MsgEvent of type 2004, which ends the refresh, re-enables the
 * refresh button and is parsed into temperature, charge level and charging time. The subscription
 * is registered in initView and removed in onDestroy.
 */
package com.dalvero.custom.review.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dalvero.custom.R;
import com.dalvero.custom.databinding.ActivityDigitalBatteryLithiumBinding;
import com.dalvero.custom.newversion.constant.UrlConstant;
import com.dalvero.custom.newversion.ui.activity.common.WebViewActivity;
import com.dalvero.custom.newversion.utils.common.MyNumberUtils;
import com.dalvero.custom.review.bluetooth.bleDevice.MyBleDevice;
import com.dalvero.custom.review.bluetooth.bleQueue.BleQueueOrderTypeEnum;
import com.dalvero.custom.review.bluetooth.common.BleConstant;
import com.dalvero.custom.review.bluetooth.common.BluetoothFunctionEnum;
import com.dalvero.custom.review.bluetooth.common.ParseSystemUtils;
import com.dalvero.custom.review.rxBus.MsgEvent;
import com.dalvero.custom.review.style.ActivityToolbarBikeStyle;
import com.dalvero.custom.review.ui.activity.base.BaseCustomBindingActivity;
import com.dalvero.custom.review.utils.StatusBarUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DigitalBatteryLithiumActivity extends BaseCustomBindingActivity<ActivityDigitalBatteryLithiumBinding> {

	/**
	 * Set from byte 25 of the last reply of valid length; stays false until one arrives.
	 */
	public boolean isCharging = false;

	@Override
	public int getLayoutRes() {
		return R.layout.activity_digital_battery_lithium;
	}

	@Override
	public void initView() {
		super.initView();
		// Registered before autoRefresh so the reply to the first query has a subscriber.
		registerEventBus();
		StatusBarUtils.transparentStatusBarFontWhiteNaviWhite(this);
		ActivityToolbarBikeStyle bluetoothFunction = new ActivityToolbarBikeStyle(this);
		bluetoothFunction.title.set("电池信息");
		binding.toolbar.setActivityToolbarBikeStyle(bluetoothFunction);

		MyBleDevice connectDevice = BleConstant.chargerBleDevice;
		if (connectDevice != null && !TextUtils.isEmpty(connectDevice.getChargerid())) {
			binding.tvChargerid.setText("充电器编码:" + BleConstant.chargerBleDevice.getChargerid());
		}
		binding.smartRefreshLayout.setOnRefreshListener(refreshLayout -> queryChargerConnectInfo());
		// Triggers the first query at once through the refresh listener.
		binding.smartRefreshLayout.autoRefresh();

		binding.clRefresh.setOnClickListener(v -> queryChargerConnectInfo());

		binding.tvUseGuide.setOnClickListener(v -> {
			Intent intent = new Intent(DigitalBatteryLithiumActivity.this, WebViewActivity.class);
			intent.putExtra("URL", UrlConstant.URL_DIGITAL_BATTERY_USE_GUIDE);
			intent.putExtra("title", "数字化电池使用指南");
			ActivityUtils.startActivity(intent);
		});
	}

	/**
	 * 查询充电器连接信息
	 */
	public void queryChargerConnectInfo() {
		// The button stays disabled until the no-device return, the disconnected branch or the
		// type 2004 reply re-enables it.
		binding.clRefresh.setEnabled(false);
		MyBleDevice myBleDevice = BleConstant.chargerBleDevice;
		if (myBleDevice == null) {//充电器连接对象为空
			binding.smartRefreshLayout.finishRefresh();
			binding.clRefresh.setEnabled(true);
			return;
		}
		// Status 3 is the only one treated as connected; the read is queued and the refresh stays
		// open until the reply event.
		if (myBleDevice.getConnectStatus() == 3) {
			binding.tvBindCharger.setText("充电器已连接");
			BleConstant.chargerBleDevice.addQueueOrder(BluetoothFunctionEnum.CHARGER_INFO_DIGITAL, BleQueueOrderTypeEnum.READ);
		} else {
			binding.tvBindCharger.setText("充电器未连接");
			binding.ivCharging.setVisibility(View.INVISIBLE);
			binding.smartRefreshLayout.finishRefresh();
			binding.clRefresh.setEnabled(true);
		}
	}


	public void registerEventBus() {
		EventBus.getDefault().register(this);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(MsgEvent event) {
		switch (event.getType()) {
			// 2004 carries the charger info reply; all other types are ignored.
			case 2004:
				binding.smartRefreshLayout.finishRefresh();
				binding.clRefresh.setEnabled(true);
				handleBatteryData(event.getMsg());
				break;
		}
	}

	public void unregisterEventBus() {
		EventBus.getDefault().unregister(this);
	}

	private void handleBatteryData(String data) {
		// Strips 12 leading and 4 trailing hex characters, then 10 and 4 more, so a 118-character
		// message leaves 88 characters, which is 44 bytes.
		String lengthData = data.substring(12, data.length() - 4);
		String systemData = lengthData.substring(10, lengthData.length() - 4);
		byte[] batteryData = ParseSystemUtils.parseHexStr2Byte(systemData);
		// A reply of any other length leaves the screen unchanged, although the refresh has
		// already ended.
		if (batteryData.length == 44) {
			// Java bytes are signed, so a byte 25 of 0x80 or above counts as not charging.
			isCharging = batteryData[25] > 0;
			if (isCharging) {//正在充电 显示数据
				binding.ivCharging.setVisibility(View.VISIBLE);
				// Hex characters 36 to 39 are bytes 18 and 19, a reading in tenths of a degree
				// offset by 50: 0x0320 = 800 shows 30.
				String temp = systemData.substring(36, 40);
				double tempData = Integer.parseInt(temp, 16);
				if (tempData == 0) {
					binding.tvTemperature.setText("0");
					ToastUtils.showShort("温度探头未连接");
				} else {
					binding.tvTemperature.setText(MyNumberUtils.INSTANCE.double2String("#.#", tempData * 0.1 - 50));
				}
				//电量
				byte power = batteryData[43];
				// Status 0x11 forces a full charge whatever byte 43 says.
				if (batteryData[25] == 0x11) {
					binding.tvElectricNum.setText("100%");
					power = 100;
				}
				// A level above 100 still shows 100%, and the arc is capped the same way.
				if (power > 100) {
					binding.tvElectricNum.setText("100%");
				} else {
					binding.tvElectricNum.setText(power + "%");
				}
				binding.arcProgress.setProgress(Math.min(power, 100));
				//充电时长
				String timeStr = systemData.substring(32, 36);
				int chargingTime = Integer.parseInt(timeStr, 16);
				binding.tvTime.setText("" + chargingTime);
				//更新时间
				binding.tvUpdateTime.setText("最近更新于 " + TimeUtils.getNowString());
			} else {
				binding.ivCharging.setVisibility(View.INVISIBLE);
				binding.tvTemperature.setText("--");
				binding.tvElectricNum.setText("--%");
				binding.arcProgress.setProgress(0);
				binding.tvTime.setText("--");
				binding.tvUpdateTime.setText("最近更新于 --");
			}
		}
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with registerEventBus in initView, so events stop reaching a destroyed screen.
		unregisterEventBus();
	}

}
