/*
 * Shows one charger's charge history as a paged list, with three summary values, for the charger
 * whose code16 comes in the launching intent. initView sets up the toolbar, adapter,
 * pull-to-refresh and automatic load-more, then calls autoRefresh, which runs refreshData.
 * refreshData asks for the first page with cursor "0" and replaces the list. When the user scrolls
 * to the end, loadMoreData passes the id of the last loaded item as the cursor and appends the
 * next page. Each successful response rewrites the three summary texts, and a response whose
 * hasnext is false puts load-more into its end state.
 */
package com.dalvero.custom.review.ui.activity.port;

import net.sytaren.engine.map.R;
import com.dalvero.custom.databinding.ActivityChargerSoeHistoryPortBinding;
import com.dalvero.custom.newversion.commonNet.baseNet.BaseObserver;
import com.dalvero.custom.newversion.commonNet.baseNet.HttpResult;
import com.dalvero.custom.review.adapter.ChargerChargeHistoryAdapter;
import com.dalvero.custom.review.base.activity.BaseBindingActivity;
import com.dalvero.custom.review.bean.ChargerHistoryListBean;
import com.dalvero.custom.review.net.normal.model.ChargerModel;
import com.dalvero.custom.review.style.ActivityToolbarWhiteStyle;
import com.dalvero.custom.review.utils.StatusBarUtils;

public class ChargerSOEHistoryPortActivity extends BaseBindingActivity<ActivityChargerSoeHistoryPortBinding> {

    public ChargerChargeHistoryAdapter chargerChargeHistoryAdapter;
    /**
     * Starts empty and is overwritten in initView by the "code16" extra, which is null when the
     * extra is missing; both queries send it unchanged.
     */
    public String code16  ="";
    @Override
    public int getLayoutRes() {
        return R.layout.activity_charger_soe_history_port;
    }

    @Override
    public void initView() {
        super.initView();
        // Must be read before autoRefresh on the last line of initView, because the refresh it
        // starts sends this value.
        code16 = getIntent().getStringExtra("code16");
        StatusBarUtils.transparentStatusBarFontBlackNaviWhite(this);
        ActivityToolbarWhiteStyle activityToolbarWhiteStyle =
                new ActivityToolbarWhiteStyle(this);
        activityToolbarWhiteStyle.title.set("充电历史");
        binding.toolbar.setActivityToolbarWhiteStyle(activityToolbarWhiteStyle);

        chargerChargeHistoryAdapter = new ChargerChargeHistoryAdapter(R.layout.item_chager_charge_history_main);
        binding.recycler.setAdapter(chargerChargeHistoryAdapter);
        binding.smartRefreshLayout.setOnRefreshListener(refreshLayout -> refreshData());
        // With this off, load-more does not fire while the first page is too short to fill the
        // screen, so it only starts once the list can scroll.
        chargerChargeHistoryAdapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
        chargerChargeHistoryAdapter.getLoadMoreModule().setAutoLoadMore(true);
        chargerChargeHistoryAdapter.getLoadMoreModule().setOnLoadMoreListener(this::loadMoreData);
      // autoRefresh shows the refresh indicator and fires the refresh listener, so the first page
      // arrives through refreshData and not through a direct call.
      binding.smartRefreshLayout.autoRefresh();
    }

    private void refreshData() {
        // Cursor "0" asks for the first page, and setList replaces everything held, so a
        // pull-to-refresh drops any pages appended earlier.
        ChargerModel.getInstance()
                .queryChargerBatteryHistoryPort(code16, "0",
                        new BaseObserver() {
                            @Override
                            public void onSuccess(HttpResult result) {
                                binding.tvDianliang.setText(((ChargerHistoryListBean) result.getData()).getChargesum());
                                binding.tvTime.setText(((ChargerHistoryListBean) result.getData()).getChargecount());
                                binding.tvIntegral.setText(((ChargerHistoryListBean) result.getData()).getIntegral());
                                chargerChargeHistoryAdapter.setList(((ChargerHistoryListBean) result.getData()).getList());
                                // When hasnext is true, nothing is called here and load-more stays
                                // available for the next scroll to the end.
                                if (!((ChargerHistoryListBean) result.getData()).isHasnext()) {
                                    chargerChargeHistoryAdapter.getLoadMoreModule().loadMoreEnd();
                                }
                            }

                            @Override
                            public void onFinish() {
                                super.onFinish();
                                // Stopping the indicator in onFinish, not in onSuccess, ties it to
                                // the end of the request and not to a successful result.
                                binding.smartRefreshLayout.finishRefresh();
                            }
                        });

    }

    // Pages by the id of the last loaded item
    private void loadMoreData() {
        // Precondition: the adapter holds at least one item. For example, if the last loaded item
        // has id 1532, the cursor sent is "1532".
        ChargerModel.getInstance().queryChargerBatteryHistoryPort(code16,
                chargerChargeHistoryAdapter.getData().get(chargerChargeHistoryAdapter.getData().size() - 1).getId() + "",
                new BaseObserver() {
                    @Override
                    public void onSuccess(HttpResult result) {
                        binding.tvDianliang.setText(((ChargerHistoryListBean) result.getData()).getChargesum());
                        binding.tvTime.setText(((ChargerHistoryListBean) result.getData()).getChargecount());
                        binding.tvIntegral.setText(((ChargerHistoryListBean) result.getData()).getIntegral());
                        chargerChargeHistoryAdapter.addData(((ChargerHistoryListBean) result.getData()).getList());
                        // loadMoreComplete re-arms load-more for another page, while loadMoreEnd
                        // shows the end footer and stops further requests.
                        if (((ChargerHistoryListBean) result.getData()).isHasnext()) {
                            chargerChargeHistoryAdapter.getLoadMoreModule().loadMoreComplete();
                        } else {
                            chargerChargeHistoryAdapter.getLoadMoreModule().loadMoreEnd();
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // onSuccess already left the loading state through loadMoreComplete or
                        // loadMoreEnd, so this only fires when success was not reached, and the
                        // failed state lets the user retry.
                        if (chargerChargeHistoryAdapter.getLoadMoreModule().isLoading()) {
                            chargerChargeHistoryAdapter.getLoadMoreModule().loadMoreFail();
                        }
                    }
                });
    }
}
