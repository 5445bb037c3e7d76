/*
 * Shows the charge history for the device given by the "code16" extra as a paged list, with
 * summary totals and an update time. Pull to refresh fetches the first page with cursor "0" and
 * replaces the list. Auto load-more sends the last loaded item's id as the cursor and appends the
 * result. Each response also rewrites the summary fields, and a false hasnext stops paging. Both
 * requests go through ChargerModel.querySoeChargerHistoryList with the same code16.
 */
package com.dalvero.custom.review.ui.activity;

import android.text.TextUtils;

import com.dalvero.custom.R;
import com.dalvero.custom.databinding.ActivityChargerSoeChargeHistoryBinding;
import com.dalvero.custom.newversion.commonNet.baseNet.BaseObserver;
import com.dalvero.custom.newversion.commonNet.baseNet.HttpResult;
import com.dalvero.custom.review.adapter.ChargerChargeHistoryAdapter;
import com.dalvero.custom.review.base.activity.BaseBindingActivity;
import com.dalvero.custom.review.bean.ChargerChargeHistoryBean;
import com.dalvero.custom.review.bean.ChargerHistoryListBean;
import com.dalvero.custom.review.net.normal.model.ChargerModel;
import com.dalvero.custom.review.style.ActivityToolbarWhiteStyle;
import com.dalvero.custom.review.utils.StatusBarUtils;

public class ChargerSOEChargeHistoryActivity extends BaseBindingActivity<ActivityChargerSoeChargeHistoryBinding> {

    public ChargerChargeHistoryAdapter chargerChargeHistoryAdapter;
    /**
     * The empty default is replaced in initView by the intent extra, which is null if the extra
     * was not supplied.
     */
    public String code16="";

    @Override
    public int getLayoutRes() {
        return R.layout.activity_charger_soe_charge_history;
    }

    @Override
    public void initView() {
        super.initView();
        // Read before autoRefresh below, because refreshData sends this value in its first
        // request.
        code16=getIntent().getStringExtra("code16");
        StatusBarUtils.transparentStatusBarFontBlackNaviWhite(this);
        ActivityToolbarWhiteStyle activityToolbarStyle = new ActivityToolbarWhiteStyle(this);
        activityToolbarStyle.title.set("充电历史");
        binding.toolbar.setActivityToolbarWhiteStyle(activityToolbarStyle);

        chargerChargeHistoryAdapter = new ChargerChargeHistoryAdapter(R.layout.item_chager_charge_history_main);
        binding.recycler.setAdapter(chargerChargeHistoryAdapter);
        binding.smartRefreshLayout.setOnRefreshListener(refreshLayout -> refreshData());
        // Load-more waits until the list fills the screen, so a short first page does not set off
        // a second request.
        chargerChargeHistoryAdapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
        chargerChargeHistoryAdapter.getLoadMoreModule().setAutoLoadMore(true);
        chargerChargeHistoryAdapter.getLoadMoreModule().setOnLoadMoreListener(this::loadMoreData);
        // Triggers refreshData through the refresh listener, so the first page loads with the
        // spinner shown.
        binding.smartRefreshLayout.autoRefresh();
    }

    /**
     * 刷新数据
     */
    private void refreshData() {
        // Unlike the other history screen, there is no empty-id check here; code16 is sent as it
        // is, and "0" asks for the first page.
        ChargerModel.getInstance().querySoeChargerHistoryList(this.code16, "0", new BaseObserver() {
            @Override
            public void onSuccess(HttpResult baseResult) {
                binding.tvDianliang.setText(((ChargerHistoryListBean) baseResult.getData()).getChargesum());
                binding.tvTime.setText(((ChargerHistoryListBean) baseResult.getData()).getChargecount());
                binding.tvIntegral.setText(((ChargerHistoryListBean) baseResult.getData()).getIntegral());
                // An empty date is shown as "--".
                if (TextUtils.isEmpty(((ChargerHistoryListBean) baseResult.getData()).getDate()))
                    binding.tvUpdateTime.setText("更新时间: --");
                else
                    binding.tvUpdateTime.setText("更新时间: " + ((ChargerHistoryListBean) baseResult.getData()).getDate());
                // Replaces the whole list. If hasnext is false, load-more is ended at once so no
                // extra page is requested.
                chargerChargeHistoryAdapter.setList(((ChargerHistoryListBean) baseResult.getData()).getList());
                if (!((ChargerHistoryListBean) baseResult.getData()).isHasnext())
                    chargerChargeHistoryAdapter.getLoadMoreModule().loadMoreEnd();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                binding.smartRefreshLayout.finishRefresh();
            }

        });
    }

    /**
     * 加载更多
     */
    private void loadMoreData() {
        // The cursor is the last loaded row's id as text. A last id of 120 sends "120", and the
        // server should return rows after it.
        ChargerModel.getInstance().querySoeChargerHistoryList(this.code16, ((ChargerChargeHistoryBean) chargerChargeHistoryAdapter.getData().get(chargerChargeHistoryAdapter.getData().size() - 1)).getId() + "", new BaseObserver() {
            @Override
            public void onSuccess(HttpResult baseResult) {
                binding.tvDianliang.setText(((ChargerHistoryListBean) baseResult.getData()).getChargesum());
                binding.tvTime.setText(((ChargerHistoryListBean) baseResult.getData()).getChargecount());
                binding.tvIntegral.setText(((ChargerHistoryListBean) baseResult.getData()).getIntegral());
                if (TextUtils.isEmpty(((ChargerHistoryListBean) baseResult.getData()).getDate()))
                    binding.tvUpdateTime.setText("更新时间: --");
                else
                    binding.tvUpdateTime.setText("更新时间: " + ((ChargerHistoryListBean) baseResult.getData()).getDate());
                // Appends the page, which moves the cursor for the next load to the new last row.
                chargerChargeHistoryAdapter.addData(((ChargerHistoryListBean) baseResult.getData()).getList());
                if (((ChargerHistoryListBean) baseResult.getData()).isHasnext())
                    chargerChargeHistoryAdapter.getLoadMoreModule().loadMoreComplete();
                else
                    chargerChargeHistoryAdapter.getLoadMoreModule().loadMoreEnd();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // A successful load has already completed or ended loading. A footer still in the
                // loading state means no success, so it is marked failed, which allows a retry.
                if (chargerChargeHistoryAdapter.getLoadMoreModule().isLoading())
                    chargerChargeHistoryAdapter.getLoadMoreModule().loadMoreFail();
            }

        });
    }
}
