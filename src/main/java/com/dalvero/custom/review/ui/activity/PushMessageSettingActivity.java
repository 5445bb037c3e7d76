/*
 * Lists the user's push-notification settings from UserApi in a pull-to-refresh list and toggles
 * one when a row child is tapped. initView builds the title bar, divider and adapter, then
 * auto-refreshes, which runs getData, and its finish callback stops the refresh indicator. A tap
 * sends the row's flipped 0/1 value through updatePushSetting, and selectedPosition carries the
 * row to the request callbacks. Those callbacks store the new value on success or restore the old
 * one on failure, then redraw the row.
 */
package com.dalvero.custom.review.ui.activity;

import android.view.View;

import com.blankj.utilcode.util.ThreadUtils;
import com.chad.library.adapter.old.BaseQuickAdapter;
import com.dalvero.custom.R;
import com.dalvero.custom.databinding.ActivityPushMessageSettingBinding;
import com.dalvero.custom.review.adapter.PushMessageSettingAdapter;
import com.dalvero.custom.review.bean.PushMessageSettingBean;
import com.dalvero.custom.review.net.base.HttpResult;
import com.dalvero.custom.review.net.base.StandardBaseObserver;
import com.wang.mvvmcore.base.activity.BaseBindingActivity;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import k5.UserApi;

import q5.TitleBarViewModel;

import x5.ActivityHelper;

import x6.RefreshEvent;

/**
 * @desc :PushMessageSetting
 */
public class PushMessageSettingActivity extends BaseBindingActivity<ActivityPushMessageSettingBinding> {

    private PushMessageSettingAdapter adapter;
    /**
     * Same list instance the adapter holds, so it is cleared and refilled in place.
     */
    private List<PushMessageSettingBean> settings = new ArrayList<>();

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_push_message_setting;
    }

    private void getData() {
        UserApi.getInstance().fetchPushSettings(new StandardBaseObserver() {
            @Override
            public void onFinish() {
                super.onFinish();
                binding.refreshLayout.finishRefresh();
            }

            @Override
            public void onSuccess(HttpResult result) {
                // The adapter is told the list is empty before the new items are added, then told
                // again after the refill.
                settings.clear();
                adapter.notifyDataSetChanged();
                settings.addAll((Collection) result.getData());
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void onRefresh(RefreshEvent e) {
        getData();
    }

    /**
     * Row being saved; callbacks read it when the request returns, so a later tap overwrites it.
     */
    private int selectedPosition = -1;

    private void onSettingClick(BaseQuickAdapter adapter, View view, int position) {
        selectedPosition = position;
        // Example: a stored value of 1 sends 0, and 0 sends 1; any non-zero value sends 0.
        updateSetting(settings.get(position).getSettingtype(), settings.get(selectedPosition).getSettingvalue() == 0 ? 1 : 0);
    }

    private void updateSetting(String type, int value) {
        showLoading("正在保存设置...");
        UserApi.getInstance().updatePushSetting(type, value, new StandardBaseObserver() {
            @Override
            public void onFinish() {
                super.onFinish();
                closeLoading();
            }

            @Override
            public void onFail(Throwable e) {
                super.onFail(e);
                // On failure the stored value is set to the opposite of the requested one, which
                // restores the old 0/1 value, and the row is redrawn on the UI thread.
                settings.get(selectedPosition).setSettingvalue(value == 0 ? 1 : 0);
                ThreadUtils.runOnUiThread(() -> {
                    refreshItem();
                });
            }

            @Override
            public void onSuccess(HttpResult result) {
                // Success stores the requested value and redraws only that row.
                settings.get(selectedPosition).setSettingvalue(value);
                adapter.notifyItemChanged(selectedPosition);
            }

            private void refreshItem(){
                adapter.notifyItemChanged(selectedPosition);
            }
        });
    }

    @Override
    protected void initView() {
        super.initView();
        ActivityHelper.register(this);
        TitleBarViewModel titleBarViewModel = new TitleBarViewModel(this);
        titleBarViewModel.title.set("消息通知");
        binding.titleBar.setViewModel(titleBarViewModel);
        adapter = new PushMessageSettingAdapter(R.layout.item_push_message_setting, settings);
        binding.recyclerView.addItemDecoration(
                new HorizontalDividerItemDecoration.Builder(this)
                        .colorResId(R.color.color_D3)
                        .sizeResId(R.dimen.size_1)
                        .build()
        );
        binding.recyclerView.setAdapter(adapter);
        binding.refreshLayout.setOnRefreshListener(this::onRefresh);
        // autoRefresh fires the refresh listener, which performs the first load.
        binding.refreshLayout.autoRefresh();
        // Toggling is wired to child-view clicks within a row, not to whole-row clicks.
        adapter.setOnItemChildClickListener(this::onSettingClick);
    }
}
