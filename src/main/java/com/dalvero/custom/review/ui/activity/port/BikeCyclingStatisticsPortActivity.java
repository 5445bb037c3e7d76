/*
 * Shows a vehicle's total mileage, riding time, days and carbon emission at the top, with four
 * pages below, labelled by trip, day, week and month, that change only through the tabs.
 * initContent reads the vehicle code, subscribes to bus events, sets up the toolbar,
 * pull-to-refresh, the totals request, the pager and the tabs. A pull-to-refresh posts an
 * EventMessage whose code, 10 to 13, depends on the visible page; a later message with code 14
 * ends the refresh animation. The order of fragments in the pager must match the tab order,
 * because the tab position is used directly as the page index.
 */
package com.dalvero.custom.review.ui.activity.port;

import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.dalvero.custom.R;
import com.dalvero.custom.databinding.ActivityBikeCyclingStatisticsPortBinding;
import com.dalvero.custom.newversion.commonNet.baseNet.BaseObserver;
import com.dalvero.custom.newversion.commonNet.baseNet.HttpResult;
import com.dalvero.custom.review.base.activity.BaseBindingActivity;
import com.dalvero.custom.review.baseAdapter.ViewPager2Adapter;
import com.dalvero.custom.review.bean.TripInfoStatisticsBean;

import api.TripApi;

import bus.EventBus;
import bus.EventMessage;

import entity.TabEntity;

import java.util.ArrayList;
import java.util.List;

import util.ActivityHelper;

import tab.OnTabSelectListener;
import tab.TabItem;

import refresh.PageSwipeEvent;

import titlebar.TitleBarViewModel;

public class BikeCyclingStatisticsPortActivity extends BaseBindingActivity<ActivityBikeCyclingStatisticsPortBinding> {
    public String vehicleCode = "";

    @Override
    public int getLayoutRes() {
        return R.layout.activity_bike_cycling_statistics_port;
    }

    @Override
    public void initContent() {
        super.initContent();
        vehicleCode = getIntent().getStringExtra("code16");
        // Subscribed before the refresh listener is set, so a code-14 reply can always be
        // received.
        subscribeEvents();
        ActivityHelper.initStatusBar(this);
        TitleBarViewModel viewModel = new TitleBarViewModel(this);
        viewModel.title.set("骑行统计");
        binding.toolbar.setViewModel(viewModel);
        binding.refreshLayout.setOnRefreshListener(event -> onPageSwipe(event));
        // The totals are loaded once here; pull-to-refresh only notifies the pages and does not
        // reload them.
        loadTripStatistics();
        // Indexes 0–3 here must match the tab labels below and the cases in onPageSwipe.
        List<Fragment> items = new ArrayList<>();
        items.add(CyclingTimePortFragment.newInstance(vehicleCode));
        items.add(CyclingDayPortFragment.newInstance(vehicleCode));
        items.add(CyclingWeekPortFragment.newInstance(vehicleCode));
        items.add(CyclingMonthPortFragment.newInstance(vehicleCode));
        ViewPager2Adapter adapter = new ViewPager2Adapter(this, items);
        binding.viewPager.setAdapter(adapter);
        ArrayList<TabItem> tabEntities = new ArrayList<>();
        tabEntities.add(new TabEntity("次"));
        tabEntities.add(new TabEntity("日"));
        tabEntities.add(new TabEntity("周"));
        tabEntities.add(new TabEntity("月"));
        binding.tabLayout.setTabData(tabEntities);
        binding.tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // The tab position is the page index, so the tab and fragment lists must stay the
                // same length and order.
                binding.viewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {
            }
        });
        // 禁止Vp左右滑动
        binding.viewPager.setUserInputEnabled(false);
        // 关闭viewpager2的Fragment自动保存和恢复功能
        binding.viewPager.setSaveEnabled(false);
        // 设置关联Fragment个数
        binding.viewPager.setOffscreenPageLimit(2);
        // The page and the tab highlight are both set to 0 so they agree at start.
        binding.viewPager.setCurrentItem(0);
        binding.tabLayout.setCurrentTab(0);
    }

    private void loadTripStatistics() {
        // Without a vehicle code, no request is made and the totals keep their layout defaults.
        if (TextUtils.isEmpty(vehicleCode)) {
            return;
        }
        TripApi.getInstance().getTripStatistics(vehicleCode, new BaseObserver() {
            @Override
            public void onSuccess(HttpResult result) {
                TripInfoStatisticsBean bean = (TripInfoStatisticsBean) result.getData();
                if (bean != null) {
                    // Each total and its unit are updated only when the value is non-empty; the
                    // unit itself is not checked.
                    if (!TextUtils.isEmpty(bean.getTotalmilage())) {
                        binding.tvTotalMileage.setText(bean.getTotalmilage());
                        binding.tvTotalMileageUnit.setText(bean.getTotalmilageunit());
                    }
                    if (!TextUtils.isEmpty(bean.getTotaltooktime())) {
                        binding.tvTotalTime.setText(bean.getTotaltooktime());
                        binding.tvTotalTimeUnit.setText(bean.getTotaltooktimeunit());
                    }
                    if (!TextUtils.isEmpty(bean.getTotalday())) {
                        binding.tvTotalDay.setText(bean.getTotalday());
                        binding.tvTotalDayUnit.setText(bean.getTotaldayunit());
                    }
                    if (!TextUtils.isEmpty(bean.getTotalcarbonemission())) {
                        binding.tvCarbonEmission.setText(bean.getTotalcarbonemission());
                        binding.tvCarbonEmissionUnit.setText(bean.getTotalcarbonemissionunit());
                    }
                }
            }
        });
    }

    private void subscribeEvents() {
        // Receives every EventMessage; onRefreshEvent filters them by code.
        EventBus.getInstance().toObservable(this, EventMessage.class).subscribe(event -> onRefreshEvent(event));
    }

    private void onPageSwipe(PageSwipeEvent event) {
        // For example, refreshing on the week page (index 2) posts code 12; any other index posts
        // nothing, so no page is asked to refresh.
        switch (binding.viewPager.getCurrentItem()) {
            case 0:
                EventBus.getInstance().post(new EventMessage(10));
                break;
            case 1:
                EventBus.getInstance().post(new EventMessage(11));
                break;
            case 2:
                EventBus.getInstance().post(new EventMessage(12));
                break;
            case 3:
                EventBus.getInstance().post(new EventMessage(13));
                break;
        }
    }

    public final void onRefreshEvent(EventMessage event) {
        if (event.getCode() != 14) {
            return;
        }
        // Any code-14 message ends the refresh, whichever page sent it.
        binding.refreshLayout.finishRefresh();
    }
}
