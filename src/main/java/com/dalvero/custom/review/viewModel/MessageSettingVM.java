/*
 * Backs a notification-settings list. init builds the adapter, its click handlers and the refresh
 * hooks. getData flattens the server's groups and their child settings into one list, and clicks
 * call updateValue. messageSettingBeans is shared with the adapter, so it is refilled in place and
 * the adapter is then notified. position records which row an update belongs to; it is set before
 * each request and read in that request's callbacks.
 */
package com.dalvero.custom.review.viewModel;

import androidx.databinding.ObservableField;

import com.dalvero.custom.newversion.commonNet.baseNet.BaseObserver;
import com.dalvero.custom.newversion.commonNet.baseNet.HttpResult;
import com.dalvero.custom.newversion.commonNet.baseNet.MyResultException;
import com.dalvero.custom.review.adapter.MessageSettingAdapter;
import com.dalvero.custom.review.base.activity.BaseActivity;
import com.dalvero.custom.review.base.baseViewModel.BaseActivityLifecycleVM;
import com.dalvero.custom.review.base.style.SmartRefreshStyle;
import com.dalvero.custom.review.bean.MessageSettingBean;
import com.dalvero.custom.review.bean.MessageSettingChildBean;
import com.dalvero.custom.review.bean.MessageSettingParentBean;
import com.dalvero.custom.review.net.normal.model.NotificationModel;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class MessageSettingVM extends BaseActivityLifecycleVM {
    public ObservableField<String> code16 = new ObservableField<>(""); // 整车编码
    public MessageSettingAdapter messageSettingAdapter; //消息设置列表
    public SmartRefreshStyle smartRefreshStyle; //刷新样式
    public OnRefreshListener onRefreshListener; //刷新监听


    /**
     * Handed to the adapter in init and only ever changed in place, each time followed by an
     * adapter notification.
     */
    private List<MessageSettingBean> messageSettingBeans = new ArrayList<>();
    /**
     * -1 until a row is clicked. Both click paths set it before calling updateValue.
     */
    private int position = -1;

    public MessageSettingVM(BaseActivity baseActivity, String code16) {
        super(baseActivity);

        this.code16.set(code16);
        init();
    }

    @Override
    public void init() {
        super.init();

        messageSettingAdapter = new MessageSettingAdapter(messageSettingBeans);
        // A child-view click flips a two-state setting: value 0 sends 1, and any other value sends
        // 0.
        messageSettingAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            this.position = position;
            MessageSettingBean messageSettingBean = messageSettingBeans.get(position);
            int a;
            if (messageSettingBean.getValue() == 0)
                a = 1;
            else a = 0;
            updateValue(messageSettingBean.getKey(), a);
        });
        messageSettingAdapter.setListener(new MessageSettingAdapter.Clicklistener() {
            @Override
            public void click(int position, String updateType, int updateIndex) {
                // Option clicks send updateIndex + 1. For example, index 2 sends 3, and if the row
                // already holds 3 no request is made.
                if (messageSettingBeans.get(position).getValue() == updateIndex + 1) return;
                MessageSettingVM.this.position = position;
                updateValue(updateType, updateIndex + 1);
            }
        });

        //刷新相关
        smartRefreshStyle = new SmartRefreshStyle();
        // getData runs only through this listener; init itself does not fetch.
        onRefreshListener = refreshLayout -> getData();

    }

    private void getData() {
        // finishRefresh is set false at the start and back to true in onFinish, on success or
        // failure.
        smartRefreshStyle.finishRefresh.set(false);
        NotificationModel.getInstance().getNotificationSettingList(new BaseObserver<List<MessageSettingParentBean>>() {
            @Override
            public void onSuccess(HttpResult<List<MessageSettingParentBean>> data) {
                messageSettingBeans.clear();
                for (MessageSettingParentBean messageSettingParentBean : data.getData()) {
                    // Each group adds a header row with its key and the fixed value -10, then one
                    // row per child with its key, value and info. For example, two groups of three
                    // children give eight rows.
                    messageSettingBeans.add(new MessageSettingBean(messageSettingParentBean.getKey(), -10));
                    for (MessageSettingChildBean messageSettingChildBean : messageSettingParentBean.getValue()) {
                        MessageSettingBean temp = new MessageSettingBean(messageSettingChildBean.getKey(), messageSettingChildBean.getValue());
                        temp.setInfo(messageSettingChildBean.getInfo());
                        messageSettingBeans.add(temp);
                    }
                }
                messageSettingAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                smartRefreshStyle.finishRefresh.set(true);
            }
        });
    }

    /**
     * Sends the key and the new value. Only on success is the row at position updated; a false
     * result redraws the row with its old value. The loader closes in onFinish.
     */
    private void updateValue(String type, int i) {
        showLoading(mActivity, "正在保存设置...");
        NotificationModel.getInstance().updateNotificationSettingValue(type, i, new BaseObserver<String>() {
            @Override
            public void onSuccess(HttpResult<String> data) {
                messageSettingBeans.get(position).setValue(i);
                messageSettingAdapter.notifyItemChanged(position);
            }

            @Override
            public void onFalse(MyResultException exception) {
                super.onFalse(exception);
                messageSettingAdapter.notifyItemChanged(position);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                closeLoading();
            }
        });
    }
}
