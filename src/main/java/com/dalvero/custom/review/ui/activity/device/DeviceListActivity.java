/*
 * Lists the devices attached to the vehicle named by the "code16" extra and lets the user unbind
 * them or start binding new ones. initView wires the adapter, a bus listener and the refresh
 * layout, whose refresh events run loadDevices. loadDevices refills the shared deviceList in one
 * of two ways. For non-smart vehicles it shows every returned device and closes the screen when
 * none are left. For smart vehicles it shows only bound devices and offers the unbound GPS and
 * battery entries as add prompts. Unbinding drops a matching Bluetooth connection, reloads the
 * list and posts bus codes 0 and 104.
 */
package com.dalvero.custom.review.ui.activity.device;

import store.BikeCodeStore;

import bus.BusEvent;
import bus.EventBus;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.old.BaseQuickAdapter;
import com.dalvero.custom.R;
import com.dalvero.custom.databinding.ActivityDeviceListBinding;
import com.dalvero.custom.review.adapter.device.DeviceListAdapter;
import com.dalvero.custom.review.bean.device.DeviceListBean;
import com.dalvero.custom.review.bluetooth.common.BleConstant;
import com.dalvero.custom.review.net.base.HttpResult;
import com.dalvero.custom.review.net.base.StandardBaseObserver;
import com.dalvero.custom.review.ui.activity.NearbyShopActivity;
import com.dalvero.custom.review.ui.activity.base.BaseCustomBindingActivity;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import api.DeviceRepository;

import helper.ActivityHelper;

import refresh.RefreshEvent;

import titlebar.TitleBarViewModel;

public class DeviceListActivity extends BaseCustomBindingActivity<ActivityDeviceListBinding> {

    /**
     * The adapter is given this same list object. loadDevices clears and refills it in place, and
     * unbindDevice reads it by position, so it must not be replaced by a new list.
     */
    private List deviceList = new ArrayList();
    private DeviceListAdapter adapter;
    private String vehicleCode = "";
    /**
     * Defaults to true when the extra is missing. It picks the branch in loadDevices and is passed
     * on to every add screen.
     */
    private boolean isSmart = true;
    private Disposable eventDisposable = null;


    @Override
    protected int getLayoutRes() {
        return 2131427424;
    }

    @Override
    protected void initView() {
        ActivityHelper.initStatusBar(this);
        TitleBarViewModel titleBarViewModel = new TitleBarViewModel(this);
        titleBarViewModel.title.set("升级服务");
        binding.titleBar.setViewModel(titleBarViewModel);

        // Events are observed on the main thread, because finishOnEvent calls finish.
        eventDisposable = EventBus.getInstance().toObservable(this, BusEvent.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::finishOnEvent);

        adapter = new DeviceListAdapter(2131427676, deviceList);
        // Only taps on the iv_unbind child reach onChildClick.
        adapter.addChildClickViewIds(R.id.iv_unbind);
        adapter.setOnItemChildClickListener(this::onChildClick);
        binding.rvDevice.setAdapter(adapter);
        vehicleCode = getIntent().getStringExtra("code16");
        isSmart = getIntent().getBooleanExtra("isSmart", true);

        binding.refreshLayout.I(this::onRefreshRequested);
        binding.refreshLayout.m();

        binding.btnAddBattery.setOnClickListener(this::onAddBatteryClick);
        binding.btnAddGps.setOnClickListener(this::onAddGpsClick);
        binding.btnAddDevice.setOnClickListener(this::onAddDeviceClick);
        binding.btnNearbyShop.setOnClickListener(this::onNearbyShopClick);
    }

    private void finishOnEvent(BusEvent busEvent) {
        // Code 107 closes this list. DeviceNumActivity posts that code after every successful
        // bind.
        if (busEvent.getCode() == 107) {
            finish();
        }
    }

    private void onChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
            case R.id.iv_unbind:
                // position indexes deviceList directly, and that list holds exactly the rows the
                // adapter shows, including the bound-only filter for smart vehicles.
                unbindDevice(((DeviceListBean) deviceList.get(position)).getEquipmentid(), position);
                break;
        }
    }

    private void onAddBatteryClick(View view) {
        Intent intent = new Intent(this, AddDeviceHintActivity.class);
        intent.putExtra("code16", getIntent().getStringExtra("code16"));
        intent.putExtra("isSmart", isSmart);
        // The type extra names the device kind for the add screen. The generic add button sends
        // none.
        intent.putExtra("type", "numericBatteryExt");
        ActivityUtils.startActivity(intent);
    }

    private void onAddGpsClick(View view) {
        Intent intent = new Intent(this, AddDeviceHintActivity.class);
        intent.putExtra("code16", getIntent().getStringExtra("code16"));
        intent.putExtra("isSmart", isSmart);
        intent.putExtra("type", "bikeGpsExt");
        ActivityUtils.startActivity(intent);
    }

    private void onAddDeviceClick(View view) {
        Intent intent = new Intent(this, AddDeviceHintActivity.class);
        intent.putExtra("code16", getIntent().getStringExtra("code16"));
        intent.putExtra("isSmart", isSmart);
        ActivityUtils.startActivity(intent);
    }

    private void onNearbyShopClick(View view) {
        Intent intent = new Intent(this, NearbyShopActivity.class);
        intent.putExtra("type", 0);
        ActivityUtils.startActivity(intent);
    }

    private void loadDevices() {
        // An empty vehicle code shows a toast and sends no request.
        if (TextUtils.isEmpty(vehicleCode)) {
            ToastUtils.showShort("车辆不存在");
            binding.refreshLayout.t();
            return;
        }
        DeviceRepository.getInstance().getDeviceList(vehicleCode, new StandardBaseObserver() {
            @Override
            public void onFinish() {
                super.onFinish();
                binding.refreshLayout.t();
            }

            @Override
            public void onSuccess(HttpResult httpResult) {
                deviceList.clear();
                // The adapter is told about the clearing first, so the ranged insert from position
                // 0 below starts from an empty list.
                adapter.notifyDataSetChanged();
                if (!isSmart) {
                    deviceList.addAll((Collection) httpResult.getData());
                    adapter.notifyItemRangeInserted(0, deviceList.size());
                    binding.rvDevice.setVisibility(View.VISIBLE);
                    binding.btnAddDevice.setVisibility(View.VISIBLE);
                    binding.layoutBattery.setVisibility(View.GONE);
                    binding.layoutGps.setVisibility(View.GONE);
                    // When a non-smart vehicle has no devices left, the stored bike info is set to
                    // "" and the screen closes.
                    if (deviceList.isEmpty()) {
                        BikeCodeStore.setBikeInfo("");
                        finish();
                    }
                    return;
                }
                binding.btnAddDevice.setVisibility(View.GONE);
                // Smart vehicles list only the bound devices
                for (DeviceListBean deviceListBean : (List<DeviceListBean>) httpResult.getData()) {
                    if (deviceListBean.getBinding().equals("1")) {
                        deviceList.add(deviceListBean);
                    }
                }
                adapter.notifyItemRangeInserted(0, deviceList.size());
                if (deviceList.isEmpty()) {
                    binding.rvDevice.setVisibility(View.GONE);
                } else {
                    binding.rvDevice.setVisibility(View.VISIBLE);
                }
                // A second pass over the same response picks unbound ("0") GPS and battery
                // entries. If several match, the last wins: for [gps A "0", gps B "0"] the remark
                // of B is shown.
                DeviceListBean bikeGpsExt = null;
                DeviceListBean numericBatteryExt = null;
                for (DeviceListBean deviceListBean : (List<DeviceListBean>) httpResult.getData()) {
                    if (deviceListBean.getEquipmenttype().equals("bikeGpsExt") && deviceListBean.getBinding().equals("0")) {
                        bikeGpsExt = deviceListBean;
                    }
                    if (deviceListBean.getEquipmenttype().equals("numericBatteryExt") && deviceListBean.getBinding().equals("0")) {
                        numericBatteryExt = deviceListBean;
                    }
                }
                // Each add prompt is visible only when an unbound entry of its type exists, and it
                // shows that entry's remark.
                if (bikeGpsExt == null) {
                    binding.layoutGps.setVisibility(View.GONE);
                } else {
                    binding.layoutGps.setVisibility(View.VISIBLE);
                    binding.tvGpsRemark.setText(bikeGpsExt.getRemark());
                }
                if (numericBatteryExt == null) {
                    binding.layoutBattery.setVisibility(View.GONE);
                } else {
                    binding.layoutBattery.setVisibility(View.VISIBLE);
                    binding.tvBatteryRemark.setText(numericBatteryExt.getRemark());
                }
            }
        });
    }

    private void unbindDevice(String equipmentId, int position) {
        // An empty equipment id stops before the loading dialog opens.
        if (TextUtils.isEmpty(equipmentId)) {
            ToastUtils.showShort("智能设备不存在");
            return;
        }
        // The dialog is closed in onFinish, which runs however the request ends.
        showLoading("正在解绑智能设备");
        DeviceRepository.getInstance().unbindDevice(equipmentId, new StandardBaseObserver() {
            @Override
            public void onFinish() {
                super.onFinish();
                closeLoading();
            }

            @Override
            public void onSuccess(HttpResult httpResult) {
                // Drop the Bluetooth connection if it belongs to the unbound device
                if (BleConstant.bleDevice != null) {
                    if (BleConstant.bleDevice.isConnected()) {
                        // The row is looked up by the position from the click, before loadDevices
                        // replaces the list. Both MACs are compared in upper case.
                        if (BleConstant.bleDevice.getMac().equals(((DeviceListBean) deviceList.get(position)).getBtmac16().toUpperCase())) {
                            BleConstant.bleDevice.disconnect();
                            BleConstant.bleDevice = null;
                        }
                    }
                }
                // The list is reloaded from the server, not edited locally, and the bus codes are
                // posted after the reload starts.
                loadDevices();
                EventBus.getInstance().post(new BusEvent(0));
                EventBus.getInstance().post(new BusEvent(104));
            }
        });
    }

    private void onRefreshRequested(RefreshEvent refreshEvent) {
        loadDevices();
    }


}
