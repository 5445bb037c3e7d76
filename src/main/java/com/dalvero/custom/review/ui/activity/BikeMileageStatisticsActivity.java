/*
 * Shows a bike's trip statistics. Four tabs drive a ViewPager2 of BikeMileageStatisticsFragment
 * pages for day, week, month and total, and below them sits a paged list of trips loaded through
 * UserBikeModel. The trip list lives in bikeTripInfoData, which the adapter shares. getTripInfo
 * replaces that list starting from cursor "0", and getTripInfoMore appends the page after the last
 * trip's id. Each then notifies the adapter and sets the load-more state from getHasNast. initView
 * reads code16 and bikeUrl from the Intent before any loading or navigation uses them, and pulling
 * smartRefreshLayout reloads the trips and rebuilds all four pages.
 */
package com.dalvero.custom.review.ui.activity;

import android.content.Intent;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.dalvero.custom.R;
import com.dalvero.custom.databinding.ActivityBikeMileageStatisticsBinding;
import com.dalvero.custom.newversion.commonNet.baseNet.BaseObserver;
import com.dalvero.custom.newversion.commonNet.baseNet.HttpResult;
import com.dalvero.custom.newversion.domain.data.bike.BikeTripInfoData;
import com.dalvero.custom.newversion.domain.data.bike.BikeTripInfoPageData;
import com.dalvero.custom.newversion.ui.activity.bike.BikeCyclingTrackPortActivity;
import com.dalvero.custom.review.adapter.BikeMileageStatisticsAdapter;
import com.dalvero.custom.review.baseAdapter.ViewPager2Adapter;
import com.dalvero.custom.review.decoration.StickyDecorationBikeMileage;
import com.dalvero.custom.review.net.normal.model.UserBikeModel;
import com.dalvero.custom.review.tab.TabEntity;
import com.dalvero.custom.review.ui.activity.base.BaseCustomBindingActivity;
import com.dalvero.custom.review.ui.fragment.BikeMileageStatisticsFragment;
import com.dalvero.custom.review.utils.StatusBarUtils;
import com.dalvero.custom.review.widget.pop.CarServiceOverduePop;
import com.lxj.xpopup.XPopup;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 单车行程统计
 */
public class BikeMileageStatisticsActivity extends BaseCustomBindingActivity<ActivityBikeMileageStatisticsBinding> {

    // 页面对应的车辆ID
    public String code16;
    /**
     * Bike image url from the bike_url extra, passed unchanged to the share screen and to the
     * track screen.
     */
    public String bikeUrl;
    // 车辆服务是否过期
    public boolean isCarServiceOverDue = false;

    /**
     * This is the same list instance the adapter is built on. It is changed in place and followed
     * by notifyDataSetChanged, so assigning a new list to this field would detach it from the
     * adapter.
     */
    public List<BikeTripInfoData> bikeTripInfoData = new ArrayList<>();

    public BikeMileageStatisticsAdapter bikeMileageStatisticsAdapter;

    @Override
    public void initView() {
        StatusBarUtils.transparentStatusBarFontBlackNaviWhite(this, binding.clTitle);
        // The extras are read first, before the click handlers and fragments that use code16 and
        // bikeUrl are created.
        code16 = getIntent().getStringExtra("code16");
        bikeUrl = getIntent().getStringExtra("bike_url");

        binding.ivBack.setOnClickListener(view -> finish());
        binding.ivHelp.setOnClickListener(view -> {
            Intent intent = new Intent(BikeMileageStatisticsActivity.this, BikeMileageStatisticsDescribeActivity.class);
            ActivityUtils.startActivity(intent);
        });
        // The share screen receives the url under the key bikeUrl, while the track screen below
        // receives it under bike_url.
        binding.ivShare.setOnClickListener(v -> {
            Intent intent = new Intent(BikeMileageStatisticsActivity.this, BikeMileageStatisticsShareActivity.class);
            intent.putExtra("bikeUrl", bikeUrl);
            intent.putExtra("code16", code16);
            ActivityUtils.startActivity(intent);
        });

        // When the carServiceOverdue extra is true, a popup that cannot be closed by back or
        // outside taps is shown at start. It is built lazily and kept in carServiceOverduePop.
        isCarServiceOverDue = getIntent().getBooleanExtra("carServiceOverdue", false);
        if (isCarServiceOverDue) {
            if (carServiceOverduePop == null) {
                XPopup.Builder builder = new XPopup.Builder(this);
                carServiceOverduePop = (CarServiceOverduePop) builder
                        .dismissOnBackPressed(false)
                        .dismissOnTouchOutside(false)
                        .asCustom(new CarServiceOverduePop(this));
            }
            carServiceOverduePop.setDesc("续费前将无法记录新的骑行轨迹");
            carServiceOverduePop.show();
        }

        // The tab order must match the fragment order below, because a tab's index is used
        // directly as the pager position.
        ArrayList<CustomTabEntity> tabEntityList = new ArrayList<>();
        tabEntityList.add(new TabEntity("天"));
        tabEntityList.add(new TabEntity("周"));
        tabEntityList.add(new TabEntity("月"));
        tabEntityList.add(new TabEntity("总计"));
        binding.commonTabLayout.setTabData(tabEntityList);
        binding.commonTabLayout.setCurrentTab(0);


        List<Fragment> myFragments = new ArrayList<>();
        // The period keys passed to the fragments are day, week, mouth and all, and each page gets
        // the same code16.
        myFragments.add(BikeMileageStatisticsFragment.newInstance("day", code16));
        myFragments.add(BikeMileageStatisticsFragment.newInstance("week", code16));
        myFragments.add(BikeMileageStatisticsFragment.newInstance("mouth", code16));
        myFragments.add(BikeMileageStatisticsFragment.newInstance("all", code16));

        viewPager2Adapter = new ViewPager2Adapter(this, myFragments);
        binding.viewPager2.setAdapter(viewPager2Adapter);
        // 禁用用户滑动切换Fragment
        binding.viewPager2.setUserInputEnabled(false);
        // 不保存viewpager2的状态
        binding.viewPager2.setSaveEnabled(false);
        binding.viewPager2.setCurrentItem(0);
        binding.viewPager2.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // The layout request is posted so it runs after the page change, letting the pager
                // measure again for the newly selected page.
                binding.viewPager2.post(() -> binding.viewPager2.requestLayout());
            }
        });

        binding.commonTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Passing false switches pages without a scroll animation, and reselecting a tab
                // does nothing.
                binding.viewPager2.setCurrentItem(position, false);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });

        // The adapter is built on bikeTripInfoData itself, so the click handler and the sticky
        // header read the same items the adapter shows.
        bikeMileageStatisticsAdapter = new BikeMileageStatisticsAdapter(R.layout.item_bike_mileage_statistics, bikeTripInfoData);
        bikeMileageStatisticsAdapter.setOnItemClickListener((adapter, view, position) -> {
            Intent intent = new Intent(this, BikeCyclingTrackPortActivity.class);
            // The trip is cast to Serializable for the extra, so BikeTripInfoData must implement
            // it or the cast throws ClassCastException.
            intent.putExtra("bikeTripeInfo", (Serializable) bikeTripInfoData.get(position));
            intent.putExtra("code16", code16);
            intent.putExtra("bike_url",bikeUrl);
            ActivityUtils.startActivity(intent);
        });
        // Load-more does not trigger while the first page does not fill the screen.
        bikeMileageStatisticsAdapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
        bikeMileageStatisticsAdapter.getLoadMoreModule().setOnLoadMoreListener(() -> {
            // The last trip's id is the cursor for the next page. With trips a, b, c loaded,
            // getTripInfoMore("c") is called, and with an empty list nothing is requested.
            if (bikeTripInfoData != null && bikeTripInfoData.size() > 0) {
                getTripInfoMore(bikeTripInfoData.get(bikeTripInfoData.size() - 1).id);
            }
        });
        binding.recycler.addItemDecoration(new StickyDecorationBikeMileage() {
            @Override
            public String getStickyHeaderName(int pos) {
                // A position equal to the list size is the row after the last trip, such as the
                // load-more footer, and gets an empty header. Otherwise the text before the first
                // space of starttime, in yyyy-MM-dd form, is shown as yyyy年MM月dd日, then two
                // spaces, then its Chinese weekday, so trips on the same date yield the same
                // header text.
                return pos == bikeTripInfoData.size() ? "" : String.format("%s  %s", TimeUtils.date2String(TimeUtils.string2Date(bikeTripInfoData.get(pos).starttime.split(" ")[0], "yyyy-MM-dd"), "yyyy年MM月dd日"), TimeUtils.getChineseWeek(bikeTripInfoData.get(pos).starttime.split(" ")[0], new SimpleDateFormat("yyyy-MM-dd")));
            }
        });

        binding.recycler.setAdapter(bikeMileageStatisticsAdapter);
        binding.refreshLayout.setOnRefreshListener(refreshLayout -> getTripInfo());
        // autoRefresh fires the listener above, so the first trip page loads through getTripInfo.
        binding.refreshLayout.autoRefresh();
        // This rebuilds the four fragments and sets a new adapter, so each page reloads its
        // statistics for code16. Each pull also registers one more page callback on the pager.
        binding.smartRefreshLayout.setOnRefreshListener(refreshLayout -> {
            getTripInfo();
            binding.commonTabLayout.setCurrentTab(0);
            // myFragments is the list created above and captured by this lambda; it is cleared and
            // refilled, not replaced.
            myFragments.clear();
            myFragments.add(BikeMileageStatisticsFragment.newInstance("day", code16));
            myFragments.add(BikeMileageStatisticsFragment.newInstance("week", code16));
            myFragments.add(BikeMileageStatisticsFragment.newInstance("mouth", code16));
            myFragments.add(BikeMileageStatisticsFragment.newInstance("all", code16));

            viewPager2Adapter = new ViewPager2Adapter(this, myFragments);
            binding.viewPager2.setAdapter(viewPager2Adapter);
            // 禁用用户滑动切换Fragment
            binding.viewPager2.setUserInputEnabled(false);
            // 不保存viewpager2的状态
            binding.viewPager2.setSaveEnabled(false);
            binding.viewPager2.setCurrentItem(0);
            binding.viewPager2.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
                @Override
                public void onPageSelected(int position) {
                    binding.viewPager2.post(() -> binding.viewPager2.requestLayout());
                }
            });
        });
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_bike_mileage_statistics;
    }

    public ViewPager2Adapter viewPager2Adapter;
    /**
     * The popup is created on first need in initView and reused if already set.
     */
    public CarServiceOverduePop carServiceOverduePop;

    /**
     * Loads the first page with cursor "0" and replaces the whole list with it.
     */
    private void getTripInfo() {
        // With no bike code nothing is requested, but both spinners are still stopped.
        if (TextUtils.isEmpty(code16)) {
            binding.refreshLayout.finishRefresh();
            binding.smartRefreshLayout.finishRefresh();
            return;
        }
        UserBikeModel.getInstance().getBikeTripList(code16, "0", new BaseObserver<BikeTripInfoPageData>() {
            @Override
            public void onSuccess(HttpResult<BikeTripInfoPageData> t) {
                // Clearing before adding means a refresh never keeps trips from an earlier load.
                bikeTripInfoData.clear();
                bikeTripInfoData.addAll(t.getData().list);
                bikeMileageStatisticsAdapter.notifyDataSetChanged();
                // When getHasNast is true, load-more stays enabled for the next page; when it is
                // false, the list is marked as ended and no further requests are made.
                if (t.getData().getHasNast()) {
                    bikeMileageStatisticsAdapter.getLoadMoreModule().loadMoreComplete();
                } else {
                    bikeMileageStatisticsAdapter.getLoadMoreModule().loadMoreEnd();
                }
            }

            @Override
            public void onFinish() {
                // Both spinners are stopped because this load serves both refresh layouts.
                binding.refreshLayout.finishRefresh();
                binding.smartRefreshLayout.finishRefresh();
            }
        });
    }

    /**
     * Appends the page that follows the given trip id. Unlike getTripInfo, code16 is not checked
     * here; this method is only reached from load-more once the list already holds trips.
     */
    public final void getTripInfoMore(String id) {
        UserBikeModel.getInstance().getBikeTripList(code16, id, new BaseObserver<BikeTripInfoPageData>() {
            @Override
            public void onSuccess(HttpResult<BikeTripInfoPageData> t) {
                // The new rows are added after the current ones without clearing.
                bikeTripInfoData.addAll(t.getData().list);
                bikeMileageStatisticsAdapter.notifyDataSetChanged();
                if (t.getData().getHasNast()) {
                    bikeMileageStatisticsAdapter.getLoadMoreModule().loadMoreComplete();
                } else {
                    bikeMileageStatisticsAdapter.getLoadMoreModule().loadMoreEnd();
                }
            }

            @Override
            public void onFinish() {
                // A request that ended without a page leaves load-more loading; it is marked failed
                // so it can be retried.
                if (bikeMileageStatisticsAdapter.getLoadMoreModule().isLoading()) {
                    bikeMileageStatisticsAdapter.getLoadMoreModule().loadMoreFail();
                }
            }
        });
    }
}
