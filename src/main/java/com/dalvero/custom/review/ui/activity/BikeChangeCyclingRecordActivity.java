/*
 * Shows one vehicle's cycling records for a chosen time range, with one parent node per day and
 * that day's trips beneath it. initView reads the vehicle code from the code16 extra, sets a
 * default range and makes the first request. The picker keeps startDate and endDate in order, and
 * Query re-reads the shown texts before requesting. On success, groupByDate sorts the records into
 * parentNodes for the adapter, and tapping a trip opens the track screen.
 */
package com.dalvero.custom.review.ui.activity;

import android.content.Intent;
import android.view.View;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.old.BaseQuickAdapter;
import com.chad.library.adapter.old.entity.node.BaseNode;
import com.dalvero.custom.R;
import com.dalvero.custom.databinding.ActivityBikeChangeCyclingRecordBinding;
import com.dalvero.custom.newversion.commonNet.baseNet.BaseObserver;
import com.dalvero.custom.newversion.commonNet.baseNet.HttpResult;
import com.dalvero.custom.review.adapter.BikeChangeCyclingRecordParentAdapter;
import com.dalvero.custom.review.base.activity.BaseBindingActivity;
import com.dalvero.custom.review.bean.BikeChangeCyclingChildBean;
import com.dalvero.custom.review.bean.BikeChangeCyclingParentBean;

import api.TripApi;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import utils.ActivityHelper;
import utils.DateChecker;

import v1.a_2;

import viewmodel.TitleBarViewModel;

/**
 * 骑行记录
 *
 */
public class BikeChangeCyclingRecordActivity extends BaseBindingActivity<ActivityBikeChangeCyclingRecordBinding> {

    public BikeChangeCyclingRecordParentAdapter parentAdapter;
    public Date startDate = null;
    public Date endDate = null;
    /**
     * These texts are what TripApi receives as the range; the Date fields are used only for the
     * ordering and 30-day checks.
     */
    public String startTimeText = "";
    public String endTimeText = "";
    public String vehicleCode = "";
    /**
     * The same list is reused: groupByDate clears and refills it on every successful request.
     */
    public List parentNodes = new ArrayList();

    @Override
    public int getLayoutRes() {
        return R.layout.activity_bike_change_cycling_record;
    }

    @Override
    public void initView() {
        super.initView();
        vehicleCode = getIntent().getStringExtra("code16");
        ActivityHelper.init(this);
        // 初始化标题栏
        TitleBarViewModel titleBarViewModel = new TitleBarViewModel(this);
        titleBarViewModel.title.set("骑行记录");
        binding.titleBar.setViewModel(titleBarViewModel);
        // 初始化列表适配器
        parentAdapter = new BikeChangeCyclingRecordParentAdapter();
        binding.rvRecord.setAdapter(parentAdapter);
        parentAdapter.setOnItemClickListener((adapter, view, position) -> {
            onChildItemClick(adapter, view, position);
        });
        // 设置默认时间范围
        endDate = DateChecker.getCurrentDate();
        startDate = DateChecker.getOffsetDate(-2);
        binding.tvStartTime.setText(TimeUtils.date2String(startDate, "yyyy-MM-dd HH:mm:ss"));
        binding.tvEndTime.setText(TimeUtils.date2String(endDate, "yyyy-MM-dd HH:mm:ss"));
        // Copying the formatted texts here gives requestRecords non-empty values for the first
        // load, before any tap on Query.
        startTimeText = binding.tvStartTime.getText().toString();
        endTimeText = binding.tvEndTime.getText().toString();
        // 设置默认事件监听器
        binding.tvStartTime.setOnClickListener(this::onStartTimeClick);
        binding.tvEndTime.setOnClickListener(this::onEndTimeClick);
        binding.btnReset.setOnClickListener(this::onResetClick);
        binding.btnQuery.setOnClickListener(this::onQueryClick);
        // 首次加载数据
        requestRecords();
    }

    private void onStartTimeClick(View v) {
        showDatePicker(0);
    }

    private void onEndTimeClick(View v) {
        showDatePicker(1);
    }

    /**
     * Query re-reads the TextViews, so blanking them makes the next query stop at the start-time
     * prompt. Nulling the dates lets the picker accept any start or end.
     */
    private void onResetClick(View v) {
        startDate = null;
        endDate = null;
        startTimeText = "";
        endTimeText = "";
        binding.tvStartTime.setText("");
        binding.tvEndTime.setText("");
    }

    /**
     * Only initView and the picker write these TextViews, and both set the matching Date first, so
     * each text either matches its Date or is empty after a reset.
     */
    public final void onQueryClick(View v) {
        startTimeText = binding.tvStartTime.getText().toString();
        endTimeText = binding.tvEndTime.getText().toString();
        requestRecords();
    }

    /**
     * 按日期分组
     *
     * @param records
     */
    public final void groupByDate(List<BikeChangeCyclingChildBean> records) {
        // Records are bucketed by the text before the first space of createtime, or by the whole
        // value if it has no space. HashMap order does not matter because the parents are sorted
        // afterwards.
        parentNodes.clear();
        Map<String, List<BikeChangeCyclingChildBean>> dateGroups = new HashMap<>();
        for (BikeChangeCyclingChildBean record : records) {
            String startTime = record.getCreatetime();
            String date = startTime.split(" ")[0];
            if (dateGroups.containsKey(date)) {
                dateGroups.get(date).add(record);
            } else {
                List<BikeChangeCyclingChildBean> temp = new ArrayList<>();
                temp.add(record);
                dateGroups.put(date, temp);
            }
        }
        for (String date : dateGroups.keySet()) {
            BikeChangeCyclingParentBean parentBean = new BikeChangeCyclingParentBean(date, dateGroups.get(date));
            parentNodes.add(parentBean);
        }
        // 按日期排序
        Collections.sort(parentNodes, new ParentTitleComparator());
        // Each parent's trips are sorted in descending createtime order after the parents
        // themselves are sorted by title.
        for (BaseNode baseNode : (List<BaseNode>) parentNodes) {
            BikeChangeCyclingParentBean parentBean = (BikeChangeCyclingParentBean) baseNode;
            // 按记录时间排序
            Collections.sort(parentBean.getList(), new ChildCreateTimeComparator());
        }

        parentAdapter.setList(parentNodes);
    }

    /**
     * 请求骑行记录
     */
    public final void requestRecords() {
        // The checks stop at the first failure, so the span is computed only when both texts are
        // non-empty, and by then both dates have been set.
        if (vehicleCode == null || vehicleCode.isEmpty()) {
            ToastUtils.showShort("车辆不存在");
            return;
        } else if (startTimeText.isEmpty()) {
            ToastUtils.showShort("请选择开始时间");
            return;
        } else if (endTimeText.isEmpty()) {
            ToastUtils.showShort("请选择结束时间");
            return;
        }
        // With unit 1000, getTimeSpan gives endDate minus startDate in seconds. The limit is 30 ×
        // 24 × 60 × 60 = 2,592,000 seconds, so exactly 30 days passes and one second more is
        // refused.
        long diff = TimeUtils.getTimeSpan(endDate, startDate, 1000);
        if (diff > 30 * 24 * 60 * 60) {
            ToastUtils.showShort("日期间隔不能大于30天");
            return;
        }
        showLoading();
        TripApi.getInstance().getCyclingRecords(vehicleCode, startTimeText, endTimeText, new BaseObserver() {
            @Override
            public void onFinish() {
                BikeChangeCyclingRecordActivity.this.closeLoading();
            }

            @Override
            public void onSuccess(HttpResult o) {
                // The data is cast unchecked to child beans; each must have a non-null createtime
                // because groupByDate splits it.
                List<BikeChangeCyclingChildBean> records = (List<BikeChangeCyclingChildBean>) o.getData();
                groupByDate(records);
            }
        });
    }


    /**
     * 日期选择器
     *
     * @param pickerType 选择类型 0-起始时间 1-结束时间
     */
    public final void showDatePicker(int pickerType) {
        // These local Calendars shadow the fields, so the fields are reached through
        // BikeChangeCyclingRecordActivity.this. selectedDate stays at the current time unless this
        // picker's field is set.
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        Calendar selectedDate = Calendar.getInstance();
        startDate.set(2024, 0, 1);
        // 设置最小可选时间 (2024年1月1日)

        if (pickerType == 0 && this.startDate != null) {
            // 如果已经有开始时间，则设置为选择器的初始时间
            selectedDate.setTime(this.startDate);
        }

        if (pickerType == 1 && this.endDate != null) {
            // 如果已经有结束时间，则设置为选择器的初始时间
            selectedDate.setTime(this.endDate);
        }

        // 创建选择器
        new a_2(this, new x1.c() {
            @Override
            public void a(Date date, View v) {
                switch (pickerType) {
                    case 0:
                        // A start is refused only when an end exists and lies strictly before it;
                        // equal times pass, and a refused pick leaves both the field and the text
                        // unchanged.
                        if (BikeChangeCyclingRecordActivity.this.endDate != null && BikeChangeCyclingRecordActivity.this.endDate.compareTo(date) < 0) {
                            ToastUtils.showShort("开始时间不能大于结束时间");
                            return;
                        } else {
                            BikeChangeCyclingRecordActivity.this.startDate = date;
                        }
                        // 更新文本显示
                        binding.tvStartTime.setText(TimeUtils.date2String(date, "yyyy-MM-dd HH:mm:ss"));
                        break;
                    case 1:
                        // An end is refused only when it lies strictly before an existing start;
                        // equal times pass.
                        if (BikeChangeCyclingRecordActivity.this.startDate != null && BikeChangeCyclingRecordActivity.this.startDate.compareTo(date) > 0) {
                            ToastUtils.showShort("结束时间不能小于开始时间");
                            return;
                        } else {
                            BikeChangeCyclingRecordActivity.this.endDate = date;
                        }
                        // 更新文本显示
                        binding.tvEndTime.setText(TimeUtils.date2String(date, "yyyy-MM-dd HH:mm:ss"));
                        break;
                }
            }
        }).m(new boolean[]{true, true, true, true, true, true})// 显示年、月、日、时、分、秒
                .e("取消").j("确定").l("选择时间").k(ColorUtils.getColor(R.color.color999)).d(ColorUtils.getColor(R.color.color999)).h(false)
                .f(selectedDate) // 初始选中时间
                .b(false).i(startDate, endDate).g("年", "月", "日", "时", "分", "秒").c(false).a().t();
    }

    /**
     * Compares getTitle with the arguments swapped, giving descending string order.
     */
    public static class ParentTitleComparator implements Comparator {
        @Override
        public int compare(Object o1, Object o2) {
            BikeChangeCyclingParentBean bean1 = (BikeChangeCyclingParentBean) o1;
            BikeChangeCyclingParentBean bean2 = (BikeChangeCyclingParentBean) o2;
            return bean2.getTitle().compareTo(bean1.getTitle());
        }
    }

    public static class ChildCreateTimeComparator implements Comparator {
        @Override
        public int compare(Object o1, Object o2) {
            BikeChangeCyclingChildBean bean1 = (BikeChangeCyclingChildBean) o1;
            BikeChangeCyclingChildBean bean2 = (BikeChangeCyclingChildBean) o2;
            return bean2.getCreatetime().compareTo(bean1.getCreatetime());
        }
    }


    /**
     * 点击骑行记录里面的item
     *
     * @param adapter
     * @param view
     * @param position
     */
    public final void onChildItemClick(BaseQuickAdapter adapter, View view, int position) {
        // position indexes the adapter's current data, which can hold parent and child nodes; only
        // a child bean opens the track screen.
        BaseNode item = (BaseNode) parentAdapter.getData().get(position);
        if (item instanceof BikeChangeCyclingChildBean) {
            BikeChangeCyclingChildBean bean = (BikeChangeCyclingChildBean) item;
            Intent intent = new Intent(this, BikeChangeCyclingTrackActivity.class);
            intent.putExtra("code16", vehicleCode);
            // The bean goes as a Serializable extra, together with the vehicle code under the same
            // code16 key this screen was started with.
            intent.putExtra("bean", bean);
            ActivityUtils.startActivity(intent);
        }
    }


}
