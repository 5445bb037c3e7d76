/*
 * Backs the bike cycling statistics screen. The constructor stores the bike's code16, subscribes
 * to the event bus and requests four overall totals, whose values and units are exposed as
 * observable strings for data binding. setActivityBikeCyclingStatisticsBinding must be called once
 * the binding exists. It builds four fragments and four tabs in matching order, links tab
 * selection to the pager and creates the refresh style. A pull-to-refresh posts an event numbered
 * by the current page, and an event of type 14 from the bus turns the refresh indicator back on.
 */
package com.dalvero.custom.review.viewModel;

import android.text.TextUtils;

import androidx.databinding.ObservableField;
import androidx.fragment.app.Fragment;

import com.dalvero.custom.databinding.ActivityBikeCyclingStatisticsBinding;
import com.dalvero.custom.newversion.commonNet.baseNet.BaseObserver;
import com.dalvero.custom.newversion.commonNet.baseNet.HttpResult;
import com.dalvero.custom.review.base.activity.BaseActivity;
import com.dalvero.custom.review.base.baseViewModel.BaseActivityLifecycleVM;
import com.dalvero.custom.review.baseAdapter.ViewPager2Adapter;
import com.dalvero.custom.review.bean.TripInfoStatisticsBean;
import com.dalvero.custom.review.ui.fragment.CyclingDayFragment;
import com.dalvero.custom.review.ui.fragment.CyclingMonthFragment;
import com.dalvero.custom.review.ui.fragment.CyclingTimeFragment;
import com.dalvero.custom.review.ui.fragment.CyclingWeekFragment;

import d7.TripApi;

import f7.EventBus;
import f7.EventMessage;

import java.util.ArrayList;
import java.util.List;

import o6.RefreshStyle;

import s3.CustomTabEntity;
import s3.OnTabSelectListener;

import u8.OnRefreshListener;

import k7.TabEntity;

public class BikeCyclingStatisticsVM extends BaseActivityLifecycleVM {

    private ActivityBikeCyclingStatisticsBinding binding;
    /**
     * Held in an ObservableField although it is only read here. An empty value stops the totals
     * request and is passed unchanged to every fragment.
     */
    private ObservableField<String> code16 = new ObservableField<>("");
    /**
     * Each total starts at a placeholder number with a default unit, and both are replaced only
     * when the server sends a non-empty value.
     */
    public ObservableField<String> totalMileage = new ObservableField<>("0.0");
    public ObservableField<String> totalMileageUnit = new ObservableField<>("m");
    public ObservableField<String> totalHour = new ObservableField<>("0.0");
    public ObservableField<String> totalHourUnit = new ObservableField<>("h");
    public ObservableField<String> totalDay = new ObservableField<>("0.0");
    public ObservableField<String> totalDayUnit = new ObservableField<>("天");
    public ObservableField<String> totalCarbonemission = new ObservableField<>("0.0");
    public ObservableField<String> totalCarbonemissionUnit = new ObservableField<>("g");
    /**
     * Stays null until the binding is set, so type 14 events that arrive earlier are dropped by
     * the null check in initRxBus.
     */
    public RefreshStyle smartRefreshStyle;
    public ViewPager2Adapter viewPager2Adapter;

    public BikeCyclingStatisticsVM(BaseActivity activity, String code16) {
        super(activity);
        this.code16.set(code16);
        initRxBus();
        getTripInfoStatistics();
    }

    private void getTripInfoStatistics() {
        // No request is made for an empty code16, so every total keeps its default.
        if (TextUtils.isEmpty(code16.get()))
            return;
        TripApi.getInstance().getTripInfoStatistics(code16.get(), new BaseObserver<TripInfoStatisticsBean>() {
            @Override
            public void onSuccess(HttpResult<TripInfoStatisticsBean> t) {
                TripInfoStatisticsBean data = t.getData();
                if (data != null) {
                    // A value and its unit are updated together or not at all. For example, an
                    // empty mileage keeps 0.0 m even if the server sent a unit.
                    if (!TextUtils.isEmpty(data.getTotalmilage())) {
                        totalMileage.set(data.getTotalmilage());
                        totalMileageUnit.set(data.getTotalmilageunit());
                    }
                    if (!TextUtils.isEmpty(data.getTotaltooktime())) {
                        totalHour.set(data.getTotaltooktime());
                        totalHourUnit.set(data.getTotaltooktimeunit());
                    }
                    if (!TextUtils.isEmpty(data.getTotalday())) {
                        totalDay.set(data.getTotalday());
                        totalDayUnit.set(data.getTotaldayunit());
                    }
                    if (!TextUtils.isEmpty(data.getTotalcarbonemission())) {
                        totalCarbonemission.set(data.getTotalcarbonemission());
                        totalCarbonemissionUnit.set(data.getTotalcarbonemissionunit());
                    }
                }
            }

        });

    }

    private void initRxBus() {
        // Uses mActivity as the lifecycle owner. Only type 14 messages are acted on, and they set
        // refreshing to true once the refresh style exists.
        EventBus.getDefault().observe(mActivity, EventMessage.class)
                .subscribe(eventMessage -> {
                    // 刷新
                    if (eventMessage.getType() == 14) {
                        if (smartRefreshStyle != null) {
                            smartRefreshStyle.refreshing.set(true);
                        }
                    }
                });
    }

    public void setActivityBikeCyclingStatisticsBinding(ActivityBikeCyclingStatisticsBinding binding) {
        this.binding = binding;
        // The fragment order fixes page indexes 0 to 3. The tab list below and the switch in
        // onRefreshListener both depend on that order.
        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(CyclingTimeFragment.newInstance(code16.get()));
        fragmentList.add(CyclingDayFragment.newInstance(code16.get()));
        fragmentList.add(CyclingWeekFragment.newInstance(code16.get()));
        fragmentList.add(CyclingMonthFragment.newInstance(code16.get()));
        viewPager2Adapter = new ViewPager2Adapter(mActivity, fragmentList);

        ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();
        tabEntities.add(new TabEntity("次"));
        tabEntities.add(new TabEntity("日"));
        tabEntities.add(new TabEntity("周"));
        tabEntities.add(new TabEntity("月"));
        // This listener is the only link from tabs to pages, so tab and page indexes must stay
        // aligned.
        this.binding.tabLayout.setTabData(tabEntities);
        this.binding.tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                binding.viewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        // Swiping is off, so pages change only through the tab bar and the highlighted tab always
        // matches the page.
        binding.viewPager.setUserInputEnabled(false);
        binding.viewPager.setSaveEnabled(false);
        // Keeps up to two pages on each side of the current one alive, so switching between nearby
        // tabs does not recreate them.
        binding.viewPager.setOffscreenPageLimit(2);
        binding.viewPager.setCurrentItem(0);
        binding.tabLayout.setCurrentTab(0);
        // Created last, so the binding null check in onRefreshListener also guarantees this field
        // is non-null.
        smartRefreshStyle = new RefreshStyle();
    }

    /**
     * Hides the indicator at once and hands the reload off by posting event 10, 11, 12 or 13 for
     * pages 0 to 3. For example, refreshing on the week page (index 2) posts 12. Any other index
     * posts nothing, and nothing happens before the binding is set.
     */
    public OnRefreshListener onRefreshListener = refreshLayout -> {
        if (binding != null) {
            smartRefreshStyle.refreshing.set(false);
            int currentItem = binding.viewPager.getCurrentItem();
            switch (currentItem) {
                case 0:
                    EventBus.getDefault().post(new EventMessage(10));
                    break;
                case 1:
                    EventBus.getDefault().post(new EventMessage(11));
                    break;
                case 2:
                    EventBus.getDefault().post(new EventMessage(12));
                    break;
                case 3:
                    EventBus.getDefault().post(new EventMessage(13));
                    break;
            }
        }
    };
}
