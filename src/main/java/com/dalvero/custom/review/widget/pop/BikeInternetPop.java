/*
 * Center popup warning that the connected-vehicle network service expires on a given date, and
 * offering renewal or cancel. The expiry date comes from setDate and is reformatted in onCreate.
 * Renewal needs the stored user code. If that code is missing, getUserInfo fetches and saves the
 * profile first, then opens the same renewal page. Both paths build a key by interleaving the
 * current millisecond timestamp into the user code and open UrlConstant.URL_VIP in
 * WebViewActivity. The popup implements DialogControl, so a manager can show it, rank it by
 * priority and be notified on dismiss.
 */
package com.dalvero.custom.review.widget.pop;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.dalvero.custom.newversion.commonNet.baseNet.BaseObserver;
import com.dalvero.custom.newversion.commonNet.baseNet.HttpResult;
import com.dalvero.custom.newversion.constant.UrlConstant;
import com.dalvero.custom.newversion.dataStore.UserDataStore;
import com.dalvero.custom.newversion.domain.data.user.UserInfoData;
import com.dalvero.custom.newversion.ui.activity.common.WebViewActivity;
import com.dalvero.custom.review.interfaces.OnDismissListener;
import com.dalvero.custom.review.interfaces.OnShowListener;
import com.dalvero.custom.review.net.normal.model.UserModel;
import com.dalvero.custom.newversion.utils.common.MyTimeUtils;
import com.dalvero.custom.review.utils.sp.SPBikeUtils;
import com.dalvero.custom.review.widget.popManager.DialogControl;
import com.lxj.xpopup.core.CenterPopupView;

import java.util.Date;

import net.sytaren.engine.map.R;

public class BikeInternetPop extends CenterPopupView  implements DialogControl {

    public AppCompatTextView tv_desc1;
    public AppCompatTextView tv_update;
    public AppCompatTextView tv_cancel;
    /**
     * Kept so the asynchronous getUserInfo callback can still build its Intent after onCreate has
     * returned.
     */
    public Context context;

    /**
     * Expected in yyyy-MM-dd form and read only in onCreate, so setDate must be called before the
     * popup is created.
     */
    public String date = "";
    public int add = 0;

    public BikeInternetPop(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    public OnDismissListener onDismissListener;
    public OnShowListener onShowListener;
    @Override
    public void onCreate() {

        super.onCreate();

        tv_update = findViewById(com.dalvero.custom.R.id.tv_update);
        tv_cancel = findViewById(R.id.tv_cancel);
        tv_desc1 = findViewById(com.dalvero.custom.R.id.tv_desc1);

        // Converts the stored date from yyyy-MM-dd to the year-month-day Chinese pattern shown
        // inside the message.
        String times = MyTimeUtils.formatDate(date, "yyyy-MM-dd", "yyyy年MM月dd日");
        String message = "智能车联服务将在" + times + "到期" + "\n"
                + "如需继续使用，请在到期日起90天内续费" +"\n"+ "由于运营商政策，车辆内置数据卡欠费90天后" +"\n"
                + "将被注销，无法再续费网络服务"
        ;
        tv_desc1.setText(message);


        tv_update.setOnClickListener(v -> {
            String userCode = UserDataStore.getUserCode();
            // With no cached user code, the renewal page is opened only after the network fetch
            // succeeds, and only if the fetch returns data.
            if (TextUtils.isEmpty(userCode)) {
                getUserInfo();
            } else {
                // 将时间戳拆开插入用户编码，拼成 key
                String timeStr = String.valueOf(System.currentTimeMillis());
                // The user code must be at least 12 characters long, or substring throws. For
                // example, the code ABCDEFGHIJKLMN with the timestamp 1234567890123 gives ABCDEFGH
                // + 123456 + IJKL + 7890123 + MN.
                String code = userCode.substring(0, 8)
                        + timeStr.substring(0, 6) + userCode.substring(8, 12) + timeStr.substring(6)
                        + userCode.substring(12);
                Intent intent = new Intent(context, WebViewActivity.class);
                final String url = UrlConstant.URL_VIP + "&key=" + code + "&p=android" + "&v=" + AppUtils.getAppVersionCode();
                intent.putExtra("URL", url);
                ActivityUtils.startActivity(intent);
                // Saves today's date as the last reminder, in the same way as cancel. The popup is
                // then dismissed, which also notifies the manager's listener.
                SPBikeUtils.setRemindInternet(TimeUtils.date2String(new Date(), "yyyy-MM-dd"));
                dislogDismiss();
            }
        });
        tv_cancel.setOnClickListener(v -> {

            // Saves today's date in yyyy-MM-dd form as the reminder date.
            SPBikeUtils.setRemindInternet(TimeUtils.date2String(new Date(), "yyyy-MM-dd"));
            dislogDismiss();
        });
    }

    @Override
    public int getImplLayoutId() {
        return com.dalvero.custom.R.layout.pop_bike_internet;    //将布局设置给弹窗
    }

    public void setDate(String date){
        this.date =  date;
    }

    public void setAdd(int add){
        this.add =  add;
    }

    /**
     * Saves the returned user code, avatar, nickname and sex to UserDataStore. It then reads the
     * code back to build the key in the same way as the direct click path. A null data payload
     * does nothing, and the popup stays open.
     */
    public void getUserInfo(){
        UserModel.getInstance().fetchUserInfo(new BaseObserver() {
            @Override
            public void onSuccess(HttpResult result) {
                UserInfoData data = (UserInfoData) result.getData();
                if (data != null) {
                    UserDataStore.setUserCode(((UserInfoData) result.getData()).getUserCode());
                    UserDataStore.setHeaderUrl(data.getAvatarUrl());
                    UserDataStore.setNickname(data.getNickName());
                    UserDataStore.setSex(data.getSex());

                    String timeStr = String.valueOf(System.currentTimeMillis());
                    String userCode = UserDataStore.getUserCode();
                    String code = userCode.substring(0, 8)
                            + timeStr.substring(0, 6) + userCode.substring(8, 12) + timeStr.substring(6)
                            + userCode.substring(12);

                    final String url = UrlConstant.URL_VIP + "&key=" + code + "&p=android" + "&v=" + AppUtils.getAppVersionCode();
                    Intent intent = new Intent(BikeInternetPop.this.context, WebViewActivity.class);
                    intent.putExtra("URL", url);
                    ActivityUtils.startActivity(intent);
                    dislogDismiss();
                }
            }
        });
    }

    public void dislogDismiss() {
        dismiss();
    }

    @Override
    public void setOnDismissListener(OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

    @Override
    public void dialogShow(){
        super.show();
    }

    @Override
    public void setOnShowListener(OnShowListener onShowListener) {
        this.onShowListener = onShowListener;
    }

    @Override
    public void dismiss() {
        if (onDismissListener != null){
            onDismissListener.onDismiss();
        }
        super.dismiss();
    }

    @Override
    public void onShow() {
        super.onShow();
    }

    @Override
    public int getPriority() {
        return 2;
    }
}
