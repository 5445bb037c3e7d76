/*
 * Supplies bindable totals for mileage, riding time, days and carbon emission, plus a four-page
 * pager driven by a tab bar. The constructor seeds "0.0" and default units, then parses a fixed
 * JSON string into TripInfoStatisticsData and copies every value whose number string is non-empty.
 * The binding setter must be called after construction, once the layout binding exists, to build
 * the fragments, adapter and tabs. Swiping is disabled, so tab selection is the only way the page
 * changes.
 */
package com.dalvero.custom.review.ui.experience.vm;

import android.text.TextUtils;

import androidx.databinding.ObservableField;
import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.GsonUtils;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.dalvero.custom.databinding.ActivityExperienceBikeCyclingStatisticsBinding;
import com.dalvero.custom.newversion.domain.data.bike.TripInfoStatisticsData;
import com.dalvero.custom.review.base.activity.BaseActivity;
import com.dalvero.custom.review.base.baseViewModel.BaseActivityLifecycleVM;
import com.dalvero.custom.review.baseAdapter.ViewPager2Adapter;
import com.dalvero.custom.review.tab.TabEntity;
import com.dalvero.custom.review.ui.experience.ui.fragment.ExperienceCyclingDayFragment;
import com.dalvero.custom.review.ui.experience.ui.fragment.ExperienceCyclingMonthFragment;
import com.dalvero.custom.review.ui.experience.ui.fragment.ExperienceCyclingTimeFragment;
import com.dalvero.custom.review.ui.experience.ui.fragment.ExperienceCyclingWeekFragment;

import java.util.ArrayList;
import java.util.List;

public class ExperienceBikeCyclingStatisticsVM extends BaseActivityLifecycleVM {

  /**
   * Stays null until setActivityExperienceBikeCyclingStatisticsBinding runs.
   */
  public ActivityExperienceBikeCyclingStatisticsBinding binding;

  public ObservableField totalMileage;
  public ObservableField totalMileageUnit;
  public ObservableField totalHour;
  public ObservableField totalHourUnit;
  public ObservableField totalDay;
  public ObservableField totalDayUnit;
  public ObservableField totalCarbonemission;
  public ObservableField totalCarbonemissionUnit;
  /**
   * Created in the binding setter, so it is null before that call.
   */
  public ViewPager2Adapter viewPager2Adapter;

  public ExperienceBikeCyclingStatisticsVM(BaseActivity activity) {
    super(activity);

    totalMileage = new ObservableField<>("0.0");
    totalMileageUnit = new ObservableField<>("m");
    totalHour = new ObservableField<>("0.0");
    totalHourUnit = new ObservableField<>("h");
    totalDay = new ObservableField<>("0.0");
    totalDayUnit = new ObservableField<>("天");
    totalCarbonemission = new ObservableField<>("0.0");
    totalCarbonemissionUnit = new ObservableField<>("g");

    getTripInfoStatistics();
  }

  public void setActivityExperienceBikeCyclingStatisticsBinding(ActivityExperienceBikeCyclingStatisticsBinding binding) {
    this.binding = binding;
    // Fragment order must match the tab order below: 0 per ride ("次"), 1 day, 2 week, 3 month. The
    // listener passes the tab position straight through as the pager index.
    List<Fragment> fragments = new ArrayList<>();
    fragments.add(ExperienceCyclingTimeFragment.newInstance());
    fragments.add(ExperienceCyclingDayFragment.newInstance());
    fragments.add(ExperienceCyclingWeekFragment.newInstance());
    fragments.add(ExperienceCyclingMonthFragment.newInstance());
    viewPager2Adapter = new ViewPager2Adapter(mActivity, fragments);

    ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    mTabEntities.add(new TabEntity("次"));
    mTabEntities.add(new TabEntity("日"));
    mTabEntities.add(new TabEntity("周"));
    mTabEntities.add(new TabEntity("月"));
    binding.commonTabLayout.setTabData(mTabEntities);
    binding.commonTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
      @Override
      public void onTabSelect(int position) {
        // The position is forwarded unchanged, so reordering either list breaks the pairing
        // between tabs and pages.
        binding.viewPager2.setCurrentItem(position);
      }

      @Override
      public void onTabReselect(int position) {
      }
    });
    // With swiping off, the pager never changes page by itself, so no pager-to-tab callback is
    // needed to keep the two in sync.
    binding.viewPager2.setUserInputEnabled(false);
    binding.viewPager2.setSaveEnabled(false);
    // Keeps up to two pages on each side of the current one alive; from page 0 that means pages 1
    // and 2 of the four.
    binding.viewPager2.setOffscreenPageLimit(2);
    // Tab bar and pager are both set to index 0 so they start on the same page.
    binding.viewPager2.setCurrentItem(0);
    binding.commonTabLayout.setCurrentTab(0);
  }

  private void getTripInfoStatistics() {
    //测试数据
    TripInfoStatisticsData statisticsData = GsonUtils.fromJson("{\n" +
        "        \"totaltooktime\": \"7.20\",\n" +
        "        \"totaltooktimeunit\": \"h\",\n" +
        "        \"totalmilage\": \"123.40\",\n" +
        "        \"totalmilageunit\": \"km\",\n" +
        "        \"totalcarbonemission\": \"1.99\",\n" +
        "        \"totalcarbonemissionunit\": \"kg\",\n" +
        "        \"totalday\": \"9\",\n" +
        "        \"totaldayunit\": \"天\"\n" +
        "    }", TripInfoStatisticsData.class);
    // If parsing yields null, the seeded "0.0" values and default units stay in place.
    if (statisticsData != null) {
      // Each value is copied together with its unit, both under the value's non-empty check. With
      // the fixed JSON, mileage becomes "123.40" with "km" and riding time "7.20" with "h".
      if (!TextUtils.isEmpty(statisticsData.totalmilage)) {
        totalMileage.set(statisticsData.totalmilage);
        totalMileageUnit.set(statisticsData.totalmilageunit);
      }
      if (!TextUtils.isEmpty(statisticsData.totaltooktime)) {
        totalHour.set(statisticsData.totaltooktime);
        totalHourUnit.set(statisticsData.totaltooktimeunit);
      }
      if (!TextUtils.isEmpty(statisticsData.totalday)) {
        totalDay.set(statisticsData.totalday);
        totalDayUnit.set(statisticsData.totaldayunit);
      }
      if (!TextUtils.isEmpty(statisticsData.totalcarbonemission)) {
        totalCarbonemission.set(statisticsData.totalcarbonemission);
        totalCarbonemissionUnit.set(statisticsData.totalcarbonemissionunit);
      }
    }
  }
}
