/*
 * Builds the message-center list from a fixed JSON page of notifications and pushes it to a
 * MessageAdapter. The constructor calls init, which sets up the adapter and then feeds the parsed
 * list to processData. processData groups notifications by the day part of their createtime into
 * NotificationListBean nodes, sorts days and each day's items newest first, and hands the groups
 * to the adapter on the UI thread. Tapping a child view of a notification opens the location or
 * battery screen, chosen by the text after '#' in its notifyforward.
 */
package com.dalvero.custom.review.ui.experience.vm;

import android.content.Intent;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.chad.library.adapter.old.entity.node.BaseNode;
import com.dalvero.custom.review.adapter.message.MessageAdapter;
import com.dalvero.custom.review.base.activity.BaseActivity;
import com.dalvero.custom.review.base.baseViewModel.BaseActivityLifecycleVM;
import com.dalvero.custom.review.bean.NotificationBean;
import com.dalvero.custom.review.bean.NotificationListBean;
import com.dalvero.custom.review.bean.NotificationPageBean;
import com.dalvero.custom.review.ui.experience.ui.activity.ExperienceBatteryManagerActivity;
import com.dalvero.custom.review.ui.experience.ui.activity.ExperienceBikeLocationActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 消息中心ViewModel
 */
public class ExperienceMessageVM extends BaseActivityLifecycleVM {

    public ObservableBoolean hasData = new ObservableBoolean(true);
    public ObservableField<String> code16 = new ObservableField<>("");
    /**
     * Day groups shown by the adapter; processData clears it on refresh, otherwise appends to it,
     * and re-sorts the whole list on every call.
     */
    public List<NotificationListBean> notificationListBeans = new ArrayList<>();
    /**
     * Assigned in init, which the constructor calls, so it is set before any outside code can
     * reach the view model.
     */
    public MessageAdapter messageAdapter;

    public ExperienceMessageVM(BaseActivity activity) {
        super(activity);
        // init needs mActivity for the click intents, so it runs only after super(activity).
        init();
    }

    @Override
    public void init() {
        messageAdapter = new MessageAdapter();
        // Load-more is switched off entirely: the sample page has hasnext false and arrives in one
        // piece.
        messageAdapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
        messageAdapter.getLoadMoreModule().setEnableLoadMore(false);
        messageAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // position indexes the adapter's node data; only NotificationBean entries react to the
            // click, and any other node type is ignored.
            BaseNode baseNode = messageAdapter.getData().get(position);
            if (baseNode instanceof NotificationBean) {
                String notifyforward = ((NotificationBean) baseNode).getNotifyforward();
                // For a value like "label#battery" the split gives ["label", "battery"] and s
                // becomes "battery"; an empty notifyforward splits to [""], so length is 1 and s
                // is "".
                String[] parts = notifyforward.split("#");
                String s = parts.length > 1 ? parts[1] : "";

                // Any other suffix, including the empty one, matches no case, so nothing opens.
                switch (s) {
                    case "location":
                        ActivityUtils.startActivity(new Intent(mActivity, ExperienceBikeLocationActivity.class));
                        break;
                    case "battery":
                        ActivityUtils.startActivity(new Intent(mActivity, ExperienceBatteryManagerActivity.class));
                        break;
                }
            }
        });
        // The embedded page holds five notifications that share one day, so processData yields a
        // single group; isRefresh true replaces anything already in notificationListBeans.
        processData(GsonUtils.fromJson("{\n" +
                "\"hasnext\": false, \n" +
                " \n" +
                "\"list\": [\n" +
                "{\n" +
                "\"id\": 0, \n" +
                " \n" +
                "\"createtime\": \"2022-08-09 17:30:40\", \n" +
                " \n" +
                "\"code16\": \"247622EA0200FFFF\", \n" +
                " \n" +
                "\"model\": \"INNO9\", \n" +
                " \n" +
                "\"bikenickname\": \"INNO9\", \n" +
                " \n" +
                "\"notifytype\": \"车辆异常轮动提醒\", \n" +
                " \n" +
                "\"notifycontent\": \"您的车辆疑似发生非正常移动，请及时检查车辆定位和防盗情况。\", \n" +
                " \n" +
                "\"notifyforward\": \"查看车辆定位#location\", \n" +
                " \n" +
                "\"readstatus\": true \n" +
                " \n" +
                "},\n" +
                "{\n" +
                "\"id\": 1, \n" +
                " \n" +
                "\"createtime\": \"2022-08-09 18:00:40\", \n" +
                " \n" +
                "\"code16\": \"247622EA0200FFFF\", \n" +
                " \n" +
                "\"model\": \"INNO9\", \n" +
                " \n" +
                "\"bikenickname\": \"INNO9\", \n" +
                " \n" +
                "\"notifytype\": \"充电提醒\", \n" +
                " \n" +
                "\"notifycontent\": \"您的车辆电量低于30%，请及时充电。\", \n" +
                " \n" +
                "\"notifyforward\": \"查看电量#battery\", \n" +
                " \n" +
                "\"readstatus\": true \n" +
                " \n" +
                "},\n" +
                "{\n" +
                "\"id\": 2, \n" +
                " \n" +
                "\"createtime\": \"2022-08-09 18:30:40\", \n" +
                " \n" +
                "\"code16\": \"247622EA0200FFFF\", \n" +
                " \n" +
                "\"model\": \"INNO9\", \n" +
                " \n" +
                "\"bikenickname\": \"INNO9\", \n" +
                " \n" +
                "\"notifytype\": \"车辆侧翻提醒\", \n" +
                " \n" +
                "\"notifycontent\": \"您的车辆疑似发生震动和倾斜，请及时检查车辆是否翻倒。\", \n" +
                " \n" +
                "\"notifyforward\": \"查看车辆定位#location\", \n" +
                " \n" +
                "\"readstatus\": true \n" +
                " \n" +
                "},\n" +
                "{\n" +
                "\"id\": 3, \n" +
                " \n" +
                "\"createtime\": \"2022-08-09 19:00:40\", \n" +
                " \n" +
                "\"code16\": \"247622EA0200FFFF\", \n" +
                " \n" +
                "\"model\": \"INNO9\", \n" +
                " \n" +
                "\"bikenickname\": \"INNO9\", \n" +
                " \n" +
                "\"notifytype\": \"异常移动提醒\", \n" +
                " \n" +
                "\"notifycontent\": \"您的车辆疑似发生非正常移动，请及时检查车辆定位和防盗情况。\", \n" +
                " \n" +
                "\"notifyforward\": \"查看车辆定位#location\", \n" +
                " \n" +
                "\"readstatus\": true \n" +
                " \n" +
                "},\n" +
                "{\n" +
                "\"id\": 4, \n" +
                " \n" +
                "\"createtime\": \"2022-08-09 19:30:40\", \n" +
                " \n" +
                "\"code16\": \"247622EA0200FFFF\", \n" +
                " \n" +
                "\"model\": \"INNO9\", \n" +
                " \n" +
                "\"bikenickname\": \"INNO9\", \n" +
                " \n" +
                "\"notifytype\": \"车辆震动提醒\", \n" +
                " \n" +
                "\"notifycontent\": \"您的车辆疑似发生异常震动，请及时检查车辆状态\", \n" +
                " \n" +
                "\"notifyforward\": \"\", \n" +
                " \n" +
                "\"readstatus\": true \n" +
                " \n" +
                "}\n" +
                "] \n" +
                " \n" +
                "}", NotificationPageBean.class).getList(), true);

    }


    /**
     * With isRefresh false, new day groups are appended as separate entries and are not merged
     * into an existing group with the same title.
     */
    public final void processData(List<NotificationBean> list, boolean isRefresh) {
        if (isRefresh) {
            notificationListBeans.clear();
        }
        //将返回的数据按天分组存入集合
        Map<String, List<NotificationBean>> listMap = new HashMap<>();
        for (NotificationBean item : list) {
            // The key is the text before the first space, so "yyyy-MM-dd HH:mm:ss" gives
            // "yyyy-MM-dd"; a createtime without a space uses the whole string as its key.
            String time = item.getCreatetime().split(" ")[0];
            // Items are added in input order here; their final order comes from the per-group sort
            // below.
            if (listMap.containsKey(time)) {
                listMap.get(time).add(item);
            } else {
                List<NotificationBean> notificationBeans = new ArrayList<>();
                notificationBeans.add(item);
                listMap.put(time, notificationBeans);
            }
        }

        // HashMap iteration order is arbitrary, which is why the groups are sorted after they are
        // added.
        Set<String> strings = listMap.keySet();
        for (String s : strings) {
            NotificationListBean notificationListBean = new NotificationListBean(s, listMap.get(s));
            notificationListBeans.add(notificationListBean);
        }

        //日期排序
        Collections.sort(notificationListBeans, new CalendarComparator1());
        //时间排序
        for (BaseNode data : notificationListBeans) {
            // The cast holds because only NotificationListBean objects are ever added to this
            // list.
            NotificationListBean data1 = (NotificationListBean) data;
            // Sorts each day's notifications in place, latest time first.
            Collections.sort(data1.getNotificationBeans(), new CalendarComparator());
        }

        // Posted to the main thread so that processData may be called from a background thread.
        ThreadUtils.runOnUiThread(() -> {
            messageAdapter.setList(notificationListBeans);
        });


    }


    /**
     * Orders day groups by title in descending string order; for zero-padded dates such as those
     * in the sample, this puts the newest day first.
     */
    public static class CalendarComparator1 implements java.util.Comparator {
        @Override
        public int compare(Object lhs, Object rhs) {
            NotificationListBean order1 = (NotificationListBean) lhs;
            NotificationListBean order2 = (NotificationListBean) rhs;
            return order2.getTitle().compareTo(order1.getTitle());
        }
    }

    /**
     * Orders notifications by createtime in descending string order, which is newest first for
     * same-format zero-padded timestamps.
     */
    public static class CalendarComparator implements java.util.Comparator {
        @Override
        public int compare(Object lhs, Object rhs) {
            NotificationBean order1 = (NotificationBean) lhs;
            NotificationBean order2 = (NotificationBean) rhs;
            return order2.getCreatetime().compareTo(order1.getCreatetime());
        }
    }
}
