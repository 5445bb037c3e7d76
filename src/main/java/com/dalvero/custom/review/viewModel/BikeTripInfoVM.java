/*
 * Backs a trip history screen for one vehicle, identified by code16, with observable totals for
 * distance, riding time, days and carbon emission and a paged trip list shown through
 * BikeTripInfoAdapter. A refresh starts the statistics request and a first-page request; the first
 * page replaces the list. Reaching the end of the list asks for the page after the last loaded
 * trip's id and appends it. The adapter, the sticky date headers and the item click handler all
 * read the same bikeTripInfoBeans list, so it is cleared and appended in place rather than
 * replaced.
 */
package com.dalvero.custom.review.viewModel;

import android.content.Intent;
import android.text.TextUtils;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;

import com.blankj.utilcode.util.TimeUtils;
import com.dalvero.custom.R;
import com.dalvero.custom.databinding.ActivityTripInfoBinding;
import com.dalvero.custom.newversion.commonNet.baseNet.BaseObserver;
import com.dalvero.custom.newversion.commonNet.baseNet.HttpResult;
import com.dalvero.custom.review.adapter.BikeTripInfoAdapter;
import com.dalvero.custom.review.base.activity.BaseActivity;
import com.dalvero.custom.review.base.baseViewModel.BaseActivityLifecycleVM;
import com.dalvero.custom.review.bean.BikeTripInfoBean;
import com.dalvero.custom.review.bean.BikeTripInfoPageBean;
import com.dalvero.custom.review.bean.TripInfoStatisticsBean;
import com.dalvero.custom.review.decoration.StickyDecoration;
import com.dalvero.custom.review.ui.activity.BikeCyclingTrackActivity;
import com.dalvero.custom.review.widget.pop.CarServiceOverduePop;

import api.TripApi;

import i8.a_2;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import refresh.RefreshStyle;

import u8.g_2;

public class BikeTripInfoVM extends BaseActivityLifecycleVM {
    public ObservableField<String> code16 = new ObservableField<>("");
    public ObservableField<String> bikeUrl = new ObservableField<>("");
    /**
     * Default totals and units shown until statistics arrive; each value and its unit are
     * overwritten together, and only when the server sends a non-empty value.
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
     * Only read in the constructor, to decide whether the overdue pop is built.
     */
    private ObservableBoolean isCarServiceOverDue = new ObservableBoolean(false);

    //刷新与加载
    public RefreshStyle smartRefreshStyle = new RefreshStyle();

    private ActivityTripInfoBinding activityTripInfoBinding;

    private List<BikeTripInfoBean> bikeTripInfoBeans;

    public BikeTripInfoAdapter bikeTripInfoAdapter;


    private CarServiceOverduePop carServiceOverduePop;


    public BikeTripInfoVM(BaseActivity activity, String code16, String bikeUrl, boolean isCarServiceOverDue) {
        super(activity);
        this.bikeTripInfoBeans = new ArrayList<>();
        this.code16.set(code16);
        this.bikeUrl.set(bikeUrl);
        this.isCarServiceOverDue.set(isCarServiceOverDue);
        // When the service is overdue, the pop is built once, given a message saying new riding
        // tracks cannot be recorded before renewal, and then H is called on it.
        if (this.isCarServiceOverDue.get()) {
            if (carServiceOverduePop == null) {
                carServiceOverduePop = (CarServiceOverduePop) new a_2.a_3(activity).g(Boolean.FALSE).h(Boolean.FALSE).a(new CarServiceOverduePop(activity));
            }
            carServiceOverduePop.setDesc("续费前将无法记录新的骑行轨迹");
            carServiceOverduePop.H();
        }
        // Runs after bikeTripInfoBeans exists, because init hands that list to the adapter.
        init();
    }

    @Override
    public void init() {
        // The adapter keeps this same list, so later clear and addAll calls followed by
        // notifyDataSetChanged reach the screen.
        bikeTripInfoAdapter = new BikeTripInfoAdapter(R.layout.item_bike_trip_info, bikeTripInfoBeans);
        bikeTripInfoAdapter.setOnItemClickListener((adapter, view, position) -> {
            Intent intent = new Intent(mActivity, BikeCyclingTrackActivity.class);
            // The key spelling bikeTripeInfo must match what BikeCyclingTrackActivity reads.
            intent.putExtra("bikeTripeInfo", bikeTripInfoBeans.get(position));
            intent.putExtra("code16", code16.get());
            intent.putExtra("bike_url", bikeUrl.get());
            startActivity(mActivity, intent);
        });
        // With this off, load-more is not triggered while the first page is too short to fill the
        // screen.
        bikeTripInfoAdapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
        bikeTripInfoAdapter.getLoadMoreModule().setOnLoadMoreListener(() -> {
            // the next page starts after the id of the last loaded trip
            if (bikeTripInfoBeans != null && bikeTripInfoBeans.size() > 0) {
                getTripInfoMore(bikeTripInfoBeans.get(bikeTripInfoBeans.size() - 1).getId());
            }

        });
    }


    private void getBikeTripInfo() {

        getTripInfo();
    }

    /**
     * Each call adds another StickyDecoration, so calling it twice draws headers twice.
     */
    public void setActivityTripInfoBinding(ActivityTripInfoBinding activityTripInfoBinding) {
        this.activityTripInfoBinding = activityTripInfoBinding;
        activityTripInfoBinding.recyclerView.addItemDecoration(new StickyDecoration() {
            @Override
            public String getStickyHeaderName(int stickyPos) {
                // A position one past the last trip gets an empty header instead of an
                // out-of-range read.
                if (stickyPos == bikeTripInfoBeans.size()) return "";
                BikeTripInfoBean bikeTripInfoBean = bikeTripInfoBeans.get(stickyPos);

                String starttime = bikeTripInfoBean.getStarttime();
                // Assumes starttime holds a date and a time separated by a space, with the date
                // part in yyyy-MM-dd form; a value without that date part fails in parsing.
                String[] split = starttime.split(" ");


                // Builds the header as the date in year/month/day form with Chinese labels, two
                // spaces, then the Chinese weekday for that date.
                return String.format("%s  %s", TimeUtils.date2String(TimeUtils.string2Date(split[0], "yyyy-MM-dd"), "yyyy年MM月dd日"), TimeUtils.getChineseWeek(bikeTripInfoBean.getStarttime().split(" ")[0], new SimpleDateFormat("yyyy-MM-dd")));
            }

        });

    }


    private void getTripInfo() {
        // Marked unfinished while loading; onFinish sets it back to true whatever the outcome.
        smartRefreshStyle.refreshFinished.set(false);
        // "0" requests the first page
        TripApi.getInstance().getTripInfoPage(code16.get(), "0", new BaseObserver<BikeTripInfoPageBean>() {
            @Override
            public void onFinish() {
                smartRefreshStyle.refreshFinished.set(true);
            }

            @Override
            public void onSuccess(HttpResult<BikeTripInfoPageBean> result) {
                // Clearing first means a refresh drops every page loaded before it.
                bikeTripInfoBeans.clear();
                bikeTripInfoBeans.addAll(result.getData().getList());
                bikeTripInfoAdapter.notifyDataSetChanged();

                // hasnext decides whether load-more stays open for another page or shows that no
                // more pages exist.
                if (result.getData().isHasnext()) {
                    bikeTripInfoAdapter.getLoadMoreModule().loadMoreComplete();
                } else {
                    bikeTripInfoAdapter.getLoadMoreModule().loadMoreEnd();
                }


            }
        });
    }

    private void getTripInfoMore(String lastId) {
        TripApi.getInstance().getTripInfoPage(code16.get(), lastId, new BaseObserver<BikeTripInfoPageBean>() {
            @Override
            public void onFinish() {
                // A request that ended without a page marks load-more failed so it can be retried.
                if (bikeTripInfoAdapter.getLoadMoreModule().isLoading()) {
                    bikeTripInfoAdapter.getLoadMoreModule().loadMoreFail();
                }
            }

            @Override
            public void onSuccess(HttpResult<BikeTripInfoPageBean> result) {
                // Appends rather than replaces, so pages stack in load order.
                bikeTripInfoBeans.addAll(result.getData().getList());
                bikeTripInfoAdapter.notifyDataSetChanged();
                if (result.getData().isHasnext()) {
                    bikeTripInfoAdapter.getLoadMoreModule().loadMoreComplete();
                } else {
                    bikeTripInfoAdapter.getLoadMoreModule().loadMoreEnd();
                }


            }
        });
    }

    private void getTripInfoStatistics() {
        TripApi.getInstance().getTripInfoStatistics(code16.get(), new BaseObserver<TripInfoStatisticsBean>() {
            @Override
            public void onSuccess(HttpResult<TripInfoStatisticsBean> result) {
                TripInfoStatisticsBean data = result.getData();
                if (data != null) {
                    // An empty value leaves both the current number and its unit as they were.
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

    /**
     * Both requests start together and neither waits for the other; only the trip request reports
     * back through refreshFinished.
     */
    public g_2 onRefreshListener = refreshLayout -> {
        getTripInfoStatistics();
        getBikeTripInfo();
    };


}
