/*
 * Shows one device's experimental settings and lets the user toggle them. initView reads the
 * device code and bike mode from the intent; refreshes load the server list into items, which the
 * adapter displays. Tapping the volume row opens the volume screen, or offers a firmware upgrade
 * when the row is not supported. Tapping a row's checkbox records its position and sends a save
 * request. If the save fails or times out, the row's value is set back to what it was and the row
 * is redrawn.
 */
package com.dalvero.custom.review.ui.activity;

import android.content.Intent;
import android.view.View;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.chad.library.adapter.old.BaseQuickAdapter;
import com.dalvero.custom.R;
import com.dalvero.custom.databinding.ActivityLaboratoryBinding;
import com.dalvero.custom.review.adapter.LaboratoryAdapter;
import com.dalvero.custom.review.bean.LaboratoryBean;
import com.dalvero.custom.review.net.base.HttpResult;
import com.dalvero.custom.review.net.base.MyResultException;
import com.dalvero.custom.review.net.base.StandardBaseObserver;
import com.dalvero.custom.review.ui.activity.base.BaseCustomBindingActivity;

import dialog.TipDialog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import api.ApiClient;

import titlebar.TitleBarViewModel;

import helper.ActivityHelper;

import x6.f_2;

public class LaboratoryActivity extends BaseCustomBindingActivity<ActivityLaboratoryBinding> {

    /**
     * Built in initView over items, so anything that calls the adapter assumes initView has
     * already run.
     */
    public LaboratoryAdapter laboratoryAdapter;
    /**
     * This same list instance is handed to the adapter, so getData refills it in place rather than
     * replacing it.
     */
    private List<LaboratoryBean> items = new ArrayList<>();
    /**
     * Row of the last checkbox tap. Save callbacks read it only when the response arrives, so a
     * second tap before then moves their target to the newer row.
     */
    private int selectedPosition = 0;

    /**
     * Read from the code16 extra. It is sent with every list and save request and passed on to the
     * volume and firmware screens.
     */
    private String deviceCode;
    private String bikeMode;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_laboratory;
    }

    @Override
    protected void initView() {
        super.initView();
        ActivityHelper.init(this);

        TitleBarViewModel titleBarViewModel = new TitleBarViewModel(this);
        titleBarViewModel.title.set("实验室");
        binding.includeTitle.setViewModel(titleBarViewModel);

        deviceCode = getIntent().getStringExtra("code16");
        bikeMode = getIntent().getStringExtra("bikeMode");

        // Each refresh reloads the whole list through onRefresh, which ignores the event object.
        binding.refreshLayout.I(this::onRefresh);
        binding.refreshLayout.m();

        laboratoryAdapter = new LaboratoryAdapter(R.layout.item_laboratory, items);
        laboratoryAdapter.addChildClickViewIds(R.id.cb_loc);

        laboratoryAdapter.setOnItemClickListener(this::onItemClick);
        laboratoryAdapter.setOnItemChildClickListener(this::onItemChildClick);

        binding.recyclerView.setAdapter(laboratoryAdapter);
    }

    private void onRefresh(f_2 event) {
        getData();
    }

    private void getData() {
        ApiClient.getInstance().getLaboratoryList(deviceCode, new StandardBaseObserver() {
            @Override
            public void onFinish() {
                super.onFinish();
                // t() on the refresh layout is called here, apart from onSuccess.
                binding.refreshLayout.t();
            }

            @Override
            public void onSuccess(HttpResult result) {
                items.clear();
                // The response data is cast unchecked to a collection of LaboratoryBean. Clearing
                // first means a reload never duplicates rows.
                items.addAll((Collection<? extends LaboratoryBean>) result.getData());
                laboratoryAdapter.notifyDataSetChanged();
            }
        });
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        LaboratoryBean item = items.get(position);
        // Only rows of type menu whose bike mode is volume react; any other type or mode does
        // nothing.
        if ("menu".equals(item.getType())) {
            switch (item.getBikemode()) {
                case "volume":
                    // If supported, opens the volume screen with the row's current setting value.
                    // Otherwise shows a tip dialog whose confirm button leads to openUpgradePage.
                    if (item.isIssupport()) {
                        Intent volumeIntent = new Intent(this, BikeVolumeActivity.class);
                        volumeIntent.putExtra("volume", item.getSettingvalue());
                        volumeIntent.putExtra("code16", deviceCode);
                        ActivityUtils.startActivity(volumeIntent);
                    } else {
                        new TipDialog(this)
                                .setTitle("提醒")
                                .setMessage("该功能需要升级至体验版才能使用，请前往车辆信息-固件升级内进行升级")
                                .setCancelText("我已知晓")
                                .setConfirmText("前往升级")
                                .setOnConfirmListener(this::openUpgradePage)
                                .show();
                    }
                    break;
            }
        }
    }

    /**
     * Passes both extras this screen received on to the firmware version screen.
     */
    private void openUpgradePage(View v) {
        Intent intent = new Intent(this, SmartFirmwareVersionActivity.class);
        intent.putExtra("code16", deviceCode);
        intent.putExtra("bikeMode", bikeMode);
        ActivityUtils.startActivity(intent);
    }

    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        selectedPosition = position;
        LaboratoryBean item = items.get(position);
        // The requested value is the opposite of the current one: 0 asks for 1, and any other
        // value asks for 0. The row's value is not changed here.
        if (item.getSettingvalue() == 0) {
            showLoading("正在开启" + item.getContent());
            saveSetting(1, item.getBikemode(), 1);
        } else {
            showLoading("正在关闭" + item.getContent());
            saveSetting(0, item.getBikemode(), 1);
        }
    }

    /**
     * tempChoice is the requested value and mode is the row's bike mode. requestType is 1 for
     * every call in this class.
     */
    private void saveSetting(int tempChoice, String mode, int requestType) {
        showLoading("正在保存设置...");
        ApiClient.getInstance().saveLaboratorySetting(deviceCode,
                tempChoice,
                mode,
                requestType,
                new StandardBaseObserver() {
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Hides the loading shown at the start of saveSetting.
                        closeLoading();
                    }

                    @Override
                    public void onSuccess(HttpResult result) {

                    }

                    // 保存失败时恢复原来的设置值
                    @Override
                    public void onResponseError(MyResultException myResultException) {
                        super.onResponseError(myResultException);
                        // Restores the row's value from before the tap. tempChoice 1 means the old
                        // value was 0, so 0 is restored; tempChoice 0 restores 1. The redraw is
                        // posted to the UI thread.
                        items.get(selectedPosition).setSettingvalue(tempChoice == 0 ? 1 : 0);
                        ThreadUtils.runOnUiThread(() -> laboratoryAdapter.notifyItemChanged(selectedPosition));
                    }

                    @Override
                    public void onFalse(MyResultException myResultException) {
                        super.onFalse(myResultException);
                        // Does the same restore as for a response error, with the redraw done
                        // through refreshItemAfterFalse on the UI thread.
                        items.get(selectedPosition).setSettingvalue(tempChoice == 0 ? 1 : 0);
                        ThreadUtils.runOnUiThread(this::refreshItemAfterFalse);
                    }

                    private void refreshItemAfterFalse() {
                        laboratoryAdapter.notifyItemChanged(selectedPosition);
                    }

                    @Override
                    public void onTimeout(Throwable e) {
                        super.onTimeout(e);
                        // A timeout gets the same restore and row redraw.
                        items.get(selectedPosition).setSettingvalue(tempChoice == 0 ? 1 : 0);
                        ThreadUtils.runOnUiThread(this::refreshItemAfterTimeout);
                    }

                    private void refreshItemAfterTimeout() {
                        laboratoryAdapter.notifyItemChanged(selectedPosition);
                    }
                });
    }
}
