/*
 * Lists a vehicle's bike trips, paged from the server, with date headers and summary totals, and
 * opens a trip's track or the statistics screen. A pull-to-refresh, started at the end of
 * initContent, reloads both the totals and the first page; scrolling to the end loads further
 * pages keyed by the last loaded trip's id. tripInfos is the adapter's backing list, so each load
 * changes it in place and then notifies the adapter. If the launching Intent flags an overdue
 * service, a popup that can't be dismissed is shown over the list.
 */
package com.dalvero.custom.review.ui.activity.port;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.old.BaseQuickAdapter;
import com.dalvero.custom.R;
import com.dalvero.custom.databinding.ActivityBikeTripPortReordsBinding;
import com.dalvero.custom.newversion.commonNet.baseNet.BaseObserver;
import com.dalvero.custom.newversion.commonNet.baseNet.HttpResult;
import com.dalvero.custom.review.adapter.BikeTripInfoAdapter;
import com.dalvero.custom.review.bean.BikeTripInfoBean;
import com.dalvero.custom.review.bean.BikeTripInfoPageBean;
import com.dalvero.custom.review.bean.TripInfoStatisticsBean;
import com.dalvero.custom.review.decoration.StickyDecoration;
import com.dalvero.custom.review.ui.activity.base.BaseCustomBindingActivity;
import com.dalvero.custom.review.widget.pop.CarServiceOverduePop;

import api.TripApi;

import popup.PopupBuilders;

import viewmodel.TitleBarViewModel;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import util.ActivityHelper;

import refresh.PageSwipeEvent;

public class BikeTripPortRecordsActivity extends BaseCustomBindingActivity<ActivityBikeTripPortReordsBinding> {

    /**
     * Shared with the adapter, so the sticky header and the click handler index into it directly
     * by adapter position.
     */
    public List<BikeTripInfoBean> tripInfos = new ArrayList<>();
    public BikeTripInfoAdapter bikeTripInfoAdapter;

    public String vehicleCode = "";
    public String bikeUrl = "";
    public boolean carServiceOverdue = false;

    public CarServiceOverduePop overduePop;

    @Override
    public int getLayoutRes() {
        return R.layout.activity_bike_trip_port_reords;
    }

    @SuppressLint("SimpleDateFormat")
    @Override
    public void initContent() {
        // code16 is sent with every request; when it is empty, loadTrips only stops the refresh
        // and loadStatistics does nothing.
        vehicleCode = getIntent().getStringExtra("code16");
        bikeUrl = getIntent().getStringExtra("bike_url");
        ActivityHelper.init(this);

        TitleBarViewModel titleBarViewModel = new TitleBarViewModel(this);
        titleBarViewModel.title.set("骑行记录");
        titleBarViewModel.rightImageVisible.set(true);
        titleBarViewModel.rightImageRes.set(R.drawable.ic_gather);
        titleBarViewModel.setRightImageViewClickListener(this::onRightClick);
        binding.toolBar.setViewModel(titleBarViewModel);

        carServiceOverdue = getIntent().getBooleanExtra("carServiceOverdue", false);
        if (carServiceOverdue) {
            // Created once and reused; cancelable and touch-outside are both off so back or
            // outside taps don't close it.
            if (overduePop == null) {
                overduePop = (CarServiceOverduePop) new PopupBuilders.PopupBuilder(this)
                        .setCancelable(false)
                        .setCanceledOnTouchOutside(false)
                        .setView(new CarServiceOverduePop(this));
            }
            overduePop.setDesc("续费前将无法记录新的骑行轨迹");
            overduePop.show();
        }

        bikeTripInfoAdapter = new BikeTripInfoAdapter(R.layout.adapter_trip_record_port, tripInfos);
        bikeTripInfoAdapter.setOnItemClickListener(this::onItemClick);
        // Load-more won't trigger while the first page doesn't fill the screen; when it does
        // trigger, loadNextPage requests the following page.
        bikeTripInfoAdapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
        bikeTripInfoAdapter.getLoadMoreModule().setOnLoadMoreListener(this::loadNextPage);

        binding.recyclerView.addItemDecoration(new StickyDecoration() {

            @SuppressLint("SimpleDateFormat")
            @Override
            public String getStickyHeaderName(int position) {
                // A position one past the last trip gets an empty header instead of an
                // out-of-range get.
                if (position == tripInfos.size()) {
                    return "";
                }
                BikeTripInfoBean bikeTripInfoBean = tripInfos.get(position);
                // The date part before the first space is parsed as yyyy-MM-dd and shown as
                // yyyy年MM月dd日, then two spaces and the Chinese weekday of the same date.
                Date date = TimeUtils.string2Date(bikeTripInfoBean.getStarttime().split(" ")[0], "yyyy-MM-dd");
                return String.format("%s  %s",
                        TimeUtils.date2String(date, "yyyy年MM月dd日"),
                        TimeUtils.getChineseWeek(bikeTripInfoBean.getStarttime().split(" ")[0], new SimpleDateFormat("yyyy-MM-dd"))
                );
            }
        });

        binding.recyclerView.setAdapter(bikeTripInfoAdapter);
        binding.srlRefresh.setOnRefreshListener(this::onPageSwipe);
        // Starts a refresh at launch, so the first load goes through onPageSwipe just like a
        // manual pull.
        binding.srlRefresh.autoRefresh();
    }

    private void openStatistics() {
        Intent intent = new Intent(this, BikeCyclingStatisticsPortActivity.class);
        intent.putExtra("code16", vehicleCode);
        ActivityUtils.startActivity(intent);
    }

    private void onRightClick(View view) {
        // Opens the statistics screen on the UI thread, passing only the vehicle code.
        ThreadUtils.runOnUiThread(this::openStatistics);
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Intent intent = new Intent(this, BikeCyclingTrackPortActivity.class);
        // Keys must match what BikeCyclingTrackPortActivity reads: the trip bean, code16 and
        // bike_url.
        intent.putExtra("bikeTripeInfo", (Serializable) tripInfos.get(position));
        intent.putExtra("code16", vehicleCode);
        intent.putExtra("bike_url", bikeUrl);
        ActivityUtils.startActivity(intent);
    }

    private void onPageSwipe(PageSwipeEvent event) {
        loadStatistics();
        loadTrips();
    }

    public final void loadTrips() {
        if (TextUtils.isEmpty(vehicleCode)) {
            binding.srlRefresh.finishRefresh();
            return;
        }
        // Page id "0" asks for the first page, and its response replaces the list rather than
        // appending.
        TripApi.getInstance().getTripInfoPage(vehicleCode, "0", new BaseObserver() {

            @Override
            public void onFinish() {
                // The refresh indicator is stopped in onFinish rather than onSuccess, so stopping
                // it doesn't depend on a successful response.
                binding.srlRefresh.finishRefresh();
            }

            @Override
            public void onSuccess(HttpResult result) {
                tripInfos.clear();
                tripInfos.addAll(((BikeTripInfoPageBean) result.getData()).getList());
                bikeTripInfoAdapter.notifyDataSetChanged();
                // hasnext decides whether load-more stays available (loadMoreComplete) or shows
                // its end state (loadMoreEnd).
                if (((BikeTripInfoPageBean) result.getData()).isHasnext()) {
                    bikeTripInfoAdapter.getLoadMoreModule().loadMoreComplete();
                } else {
                    bikeTripInfoAdapter.getLoadMoreModule().loadMoreEnd();
                }
            }
        });
    }

    /**
     * Requests the page after pageId, the id of the last trip already listed, so pages chain like
     * a cursor.
     */
    public final void loadMoreTrips(String pageId) {
        TripApi.getInstance().getTripInfoPage(vehicleCode, pageId, new BaseObserver() {
            @Override
            public void onFinish() {
                // A request that ended without a page marks load-more failed so it can be retried.
                if (bikeTripInfoAdapter.getLoadMoreModule().isLoading()) {
                    bikeTripInfoAdapter.getLoadMoreModule().loadMoreFail();
                }
            }

            @Override
            public void onSuccess(HttpResult result) {
                // Appended, not replaced, so trips from earlier pages keep their positions and
                // headers.
                tripInfos.addAll(((BikeTripInfoPageBean) result.getData()).getList());
                bikeTripInfoAdapter.notifyDataSetChanged();
                if (((BikeTripInfoPageBean) result.getData()).isHasnext()) {
                    bikeTripInfoAdapter.getLoadMoreModule().loadMoreComplete();
                } else {
                    bikeTripInfoAdapter.getLoadMoreModule().loadMoreEnd();
                }
            }
        });
    }

    /**
     * Fills four value-and-unit pairs from the totals; a pair is updated only when its value is
     * non-empty, so an empty field leaves the view's current text, and a null bean changes
     * nothing.
     */
    public final void loadStatistics() {
        if (TextUtils.isEmpty(vehicleCode)) {
            return;
        }
        TripApi.getInstance().getTripStatistics(vehicleCode, new BaseObserver() {
            @Override
            public void onSuccess(HttpResult result) {
                TripInfoStatisticsBean statisticsBean = (TripInfoStatisticsBean) result.getData();
                if (statisticsBean != null) {
                    if (!TextUtils.isEmpty(statisticsBean.getTotalmilage())) {
                        binding.tvTotalmilage.setText(statisticsBean.getTotalmilage());
                        binding.tvTotalmilageUnit.setText(statisticsBean.getTotalmilageunit());
                    }

                    if (!TextUtils.isEmpty(statisticsBean.getTotaltooktime())) {
                        binding.tvTotaltooktime.setText(statisticsBean.getTotaltooktime());
                        binding.tvTotaltooktimeUnit.setText(statisticsBean.getTotaltooktimeunit());
                    }

                    if (!TextUtils.isEmpty(statisticsBean.getTotalday())) {
                        binding.tvTotalday.setText(statisticsBean.getTotalday());
                        binding.tvTotaldayUnit.setText(statisticsBean.getTotaldayunit());
                    }

                    if (!TextUtils.isEmpty(statisticsBean.getTotalcarbonemission())) {
                        binding.tvTotalcarbonemission.setText(statisticsBean.getTotalcarbonemission());
                        binding.tvTotalcarbonemissionUnit.setText(statisticsBean.getTotalcarbonemissionunit());
                    }
                }
            }
        });
    }

    public final void loadNextPage() {
        // An empty list has no last id to page from, so no request is made.
        if (tripInfos != null && tripInfos.size() > 0) {
            loadMoreTrips(tripInfos.get(tripInfos.size() - 1).getId());
        }
    }
}
