/*
 * Backs a notification list screen. It loads notifications page by page through UserModel, groups
 * them by the date part of their creation time into NotificationListBean nodes, and hands the
 * grouped list to MessageAdapter. Tapping an item parses its forward string into either a native
 * bike screen or a web URL. The $LYHY...$ placeholders in that URL are filled from stored user,
 * bike and app data. When the URL needs coordinates, the tap only starts a location request, and
 * onLocationChanged finishes the URL in the shared url field. Refresh starts from cursor 0, while
 * load more passes the id of the last shown item.
 */
package com.dalvero.custom.review.viewModel;

import android.Manifest;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.old.entity.node.BaseNode;
import com.dalvero.custom.newversion.commonNet.baseNet.BaseObserver;
import com.dalvero.custom.newversion.commonNet.baseNet.HttpResult;
import com.dalvero.custom.newversion.commonNet.baseNet.MyResultException;
import com.dalvero.custom.newversion.dataStore.UserDataStore;
import com.dalvero.custom.newversion.domain.data.user.UserInfoData;
import com.dalvero.custom.newversion.ui.activity.bike.BatteryManagerActivity;
import com.dalvero.custom.newversion.ui.activity.bike.BikeLocationActivity;
import com.dalvero.custom.newversion.ui.activity.common.WebViewActivity;
import com.dalvero.custom.review.adapter.message.MessageAdapter;
import com.dalvero.custom.review.base.activity.BaseActivity;
import com.dalvero.custom.review.base.baseViewModel.BaseActivityLifecycleVM;
import com.dalvero.custom.review.base.style.SmartRefreshStyle;
import com.dalvero.custom.review.bean.NotificationBean;
import com.dalvero.custom.review.bean.NotificationListBean;
import com.dalvero.custom.review.bean.NotificationPageBean;
import com.dalvero.custom.review.net.normal.model.NotificationModel;
import com.dalvero.custom.review.net.normal.model.UserModel;
import com.dalvero.custom.review.utils.sp.SPBikeUtils;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.tbruyelle.rxpermissions3.RxPermissions;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Also acts as the location listener, so the single client created in initLocation reports back to
 * onLocationChanged.
 */
public class MessageVM extends BaseActivityLifecycleVM implements AMapLocationListener {
    //用于控制第一次进入页面刷新转圈的效果
    public SmartRefreshStyle smartRefreshStyle;
    //用于控制数据为0时页面显示
    public ObservableBoolean hasData = new ObservableBoolean(true);
    //刷新
    public OnRefreshListener onRefreshListener;
    public MessageAdapter messageAdapter;
    /**
     * Holds the code16 passed to the constructor; item taps use each notification's own code16
     * instead.
     */
    public ObservableField<String> code16 = new ObservableField<>("");
    //分组之后的列表
    private List<BaseNode> notificationListBeans = new ArrayList<>();
    /**
     * URL built by the latest tap. It is kept in a field because, when coordinates are needed,
     * onLocationChanged fills the remaining placeholders after the tap handler has already
     * returned.
     */
    private String url = "";

    /*声明AMapLocationClient类对象*/
    private AMapLocationClient mlocationClient = null;
    /*声明AMapLocationClientOption对象*/
    private AMapLocationClientOption mLocationOption = null;
    private int locationType = -1;

    /**
     * Order matters: init creates the adapter and listeners, initLocation prepares the client that
     * startLocation needs, and getUserInfo prefetches the user code that the signed URL tokens
     * require.
     */
    public MessageVM(BaseActivity activity, String code16) {
        super(activity);
        this.code16.set(code16);
        init();
        initLocation();
        getUserInfo();
    }

    @Override
    public void init() {
        smartRefreshStyle = new SmartRefreshStyle();
        smartRefreshStyle.autoRefresh.set(true);

        onRefreshListener = refreshLayout -> {
            // Skipped while a load more request is running, so a refresh cannot clear the list
            // under a pending page that would then be appended to it.
            if (messageAdapter != null && !messageAdapter.getLoadMoreModule().isLoading()) {
                getData();
            }
        };


        messageAdapter = new MessageAdapter();
        // Load more stays off while the first page does not fill the screen, so a short first page
        // does not fire a cursor query at once.
        messageAdapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
        messageAdapter.getLoadMoreModule().setOnLoadMoreListener(this::loadMoreData);
        messageAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            BaseNode baseNode = messageAdapter.getData().get(position);

            if (baseNode instanceof NotificationBean) {
                NotificationBean item = (NotificationBean) baseNode;
                String pushType = item.getNotifyforward();
                // The forward string is split on '#'. Three or four parts mean a web link in part
                // 2, and part 3 is a URL fragment cut off by the split, so it is rejoined. Other
                // lengths of two or more use part 1 to pick a native screen, e.g. 'x#battery'
                // opens BatteryManagerActivity.
                String[] shopId = pushType.split("#");
                if ((shopId.length == 3 || shopId.length == 4)) {
                    if (shopId.length == 3) {
                        url = shopId[2];
                    } else {

                        url = shopId[2] + "#" + shopId[3];
                    }
                    //需拼接userCode
                    if (url.contains("$LYHYUserCode$")) {
                        url = url.replace("$LYHYUserCode$", UserDataStore.getUserCode());
                    }

                    //加密字段需要完整的userCode
                    if (url.contains("$LYHYUserCodeTimestamp$") || url.contains("$LYHYForumSign$") || url.contains("$LYHYCouponSign$")) {
                        String userCode = UserDataStore.getUserCode();
                        if (TextUtils.isEmpty(userCode) || userCode.length() < 12) {
                            getUserInfo();
                            ToastUtils.showShort("用户信息获取中,请稍后重试");
                            return;
                        }
                    }

                    //userCode与时间戳交错拼接
                    if (url.contains("$LYHYUserCodeTimestamp$")) {
                        String timeStamp = System.currentTimeMillis() + "";
                        String s = UserDataStore.getUserCode();
                        // Interleaves the user code with the current milliseconds. Code
                        // 'AAAAAAAABBBBCC' and time '1234567890123' give
                        // 'AAAAAAAA'+'123456'+'BBBB'+'7890123'+'CC'.
                        s = s.substring(0, 8) + timeStamp.substring(0, 6) + s.substring(8, 12) + timeStamp.substring(6) + s.substring(12);
                        url = url.replace("$LYHYUserCodeTimestamp$", s);
                    }

                    if (url.contains("$LYHYCellPhone$")) {
                        url = url.replace("$LYHYCellPhone$", UserDataStore.getCellphone());
                    }

                    if (url.contains("$LYHYRealName$")) {
                        url = url.replace("$LYHYRealName$", UserDataStore.getRealName());
                    }

                    //论坛需要拼接加密字段
                    if (url.contains("$LYHYForumSign$")) {
                        String timeStamp = System.currentTimeMillis() + "";
                        String s = UserDataStore.getUserCode();
                        s = s.substring(0, 8) + timeStamp.substring(0, 6) + s.substring(8, 12) + timeStamp.substring(6) + s.substring(12);
                        // Same interleaving as the user code timestamp token, computed from a
                        // fresh time value.
                        url = url.replace("$LYHYForumSign$", s);
                    }

                    //需增加加密字段
                    if (url.contains("$LYHYCouponSign$")) {
                        String timeStamp = System.currentTimeMillis() + "";
                        String s = UserDataStore.getUserCode();
                        s = s.substring(0, 8) + timeStamp.substring(0, 6) + s.substring(8, 12) + timeStamp.substring(6) + s.substring(12);
                        url = url.replace("$LYHYCouponSign$", s);

                    }
                    //需增加版本号参数
                    if (url.contains("$LYHYWechatVersion$")) {
                        url = url.replace("$LYHYWechatVersion$", AppUtils.getAppVersionName());
                    }
                    //需增加时间戳参数
                    if (url.contains("$LYHYTimestamp$")) {
                        String timeStamp = System.currentTimeMillis() + "";
                        url = url.replace("$LYHYTimestamp$", timeStamp);
                    }
                    //需增加车辆code16参数
                    if (url.contains("$LYHYBikeCode16$")) {
                        url = url.replace("$LYHYBikeCode16$", SPBikeUtils.getBikeCode16());
                    }
                    //需增加车型参数
                    if (url.contains("$LYHYBikeModel$")) {
                        url = url.replace("$LYHYBikeModel$", SPBikeUtils.getBikeMode());
                    }

                    //需增加平台参数
                    if (url.contains("$LYHYPlatform$")) {
                        url = url.replace("$LYHYPlatform$", "android");
                    }

                    //需增加经纬度参数，先定位
                    if (url.contains("$LYHYLongitude$") || url.contains("$LYHYLatitude$")) {
                        //判断权限
                        if (PermissionUtils.isGranted(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)) {
                            startLocation();
                        } else {
                            // Asks for both location permissions at once; location starts only
                            // when the combined result is granted.
                            new RxPermissions(mActivity)
                                    .request(Manifest.permission.ACCESS_COARSE_LOCATION,
                                            Manifest.permission.ACCESS_FINE_LOCATION)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribeOn(AndroidSchedulers.mainThread())
                                    .subscribe(granted -> {
                                        if (granted) {
                                            startLocation();
                                        } else {
                                            ToastUtils.showShort("为了更好的使用APP,请打开位置权限");
                                        }
                                    });
                        }
                        // Returns without opening the page. onLocationChanged opens it once a fix
                        // arrives; after a denial nothing opens.
                        return;
                    }

                    Intent intent = new Intent(mActivity, WebViewActivity.class);
                    // Passed under the 'URL' extra, the same key that onLocationChanged uses for
                    // the located variant.
                    intent.putExtra("URL", url);
                    ActivityUtils.startActivity(intent);
                    return;
                }

                if (shopId.length < 2) {
                    return;
                }
                // Any other keyword in part 1 falls through with no action.
                switch (shopId[1]) {
                    case "location":
                        Intent intent = new Intent(mActivity, BikeLocationActivity.class);
                        intent.putExtra("code16", item.getCode16());
                        startActivity(mActivity, intent);
                        break;
                    case "battery":
                        intent = new Intent(mActivity, BatteryManagerActivity.class);
                        intent.putExtra("code16", item.getCode16());
                        startActivity(mActivity, intent);
                        break;

                }
            }
        });
    }

    private void initLocation() {
        try {
            // If the constructor throws, mlocationClient stays null, which startLocation then
            // reports with a failure toast.
            mlocationClient = new AMapLocationClient(mActivity);
            //初始化定位参数
            mLocationOption = new AMapLocationClientOption();
            //设置定位监听
            mlocationClient.setLocationListener(this);
            //设置定位模式为Hight_Accuracy高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //设置定位间隔,单位毫秒
            mLocationOption.setInterval(2000);
            //设置定位参数
            mlocationClient.setLocationOption(mLocationOption);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startLocation() {
        if (null != mlocationClient) {
            // The loading dialog stays up until onLocationChanged closes it.
            showLoading(mActivity, "正在获取定位信息...");
            //启动定位
            mlocationClient.startLocation();
        } else {
            ToastUtils.showShort("定位失败,请重试");
        }
    }

    /**
     * 停止定位
     */
    private void stopLocation() {
        if (null != mlocationClient) {
            //停止定位
            mlocationClient.stopLocation();
        }
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Stops after the first callback, so the 2000 ms interval yields one fix per request. The
        // loading shown by startLocation is closed whatever the result.
        stopLocation();
        closeLoading();
        // Error code 0 is success. Any other code, or a null location, only shows the retry toast
        // and keeps the half-built url.
        if (aMapLocation != null && 0 == aMapLocation.getErrorCode()) {
            //拼接参数
            if (url.contains("$LYHYLongitude$") || url.contains("$LYHYLatitude$")) {
                url = url.replace("$LYHYLongitude$", aMapLocation.getLongitude() + "").replace("$LYHYLatitude$", aMapLocation.getLatitude() + "");
            }
            Log.e("onLocationChanged", "location url ready");
            Intent intent = new Intent(mActivity, WebViewActivity.class);
            intent.putExtra("URL", url);
            ActivityUtils.startActivity(intent);
            return;
        }
        ToastUtils.showShort("定位失败,请重试");

    }


    /**
     * Orders groups by title in descending string order. Its private constructor means only
     * MessageVM can create it.
     */
    public static class CalendarComparator1 implements Comparator {

        private CalendarComparator1() {
        }

        @Override
        public int compare(Object lhs, Object rhs) {
            NotificationListBean calendar1 = (NotificationListBean) lhs;
            NotificationListBean calendar2 = (NotificationListBean) rhs;
            return (calendar2.getTitle()).compareTo(calendar1.getTitle());
        }
    }

    /**
     * Orders notifications by createtime in descending string order, so greater strings come first
     * within each group.
     */
    public static class CalendarComparator implements Comparator {

        private CalendarComparator() {
        }

        @Override
        public int compare(Object lhs, Object rhs) {
            NotificationBean calendar1 = (NotificationBean) lhs;
            NotificationBean calendar2 = (NotificationBean) rhs;
            return (calendar2.getCreatetime()).compareTo(calendar1.getCreatetime());
        }
    }


    /**
     * Refresh path: fetches from cursor 0 with isRefresh true, so the old groups are cleared
     * before the new page is grouped.
     */
    private void getData() {
        // Reset here and set back in onFinish once the request ends, whether it succeeded or not.
        smartRefreshStyle.finishRefresh.set(false);
        UserModel.getInstance().queryNotification(0, new BaseObserver<NotificationPageBean>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {
                addDisposable(d);
            }

            @Override
            public void onSuccess(HttpResult<NotificationPageBean> t) {
                // An empty first page sets hasData false, which drives the empty view described on
                // the field.
                hasData.set(t.getData().getList().size() > 0);
                processData(t.getData().getList(), true);
            }

            @Override
            public void onFinish() {
                smartRefreshStyle.finishRefresh.set(true);
            }
        });

    }

    /**
     * 加载新数据
     */
    private void loadMoreData() {
        // With no groups there is no cursor to page from, so paging ends.
        if (notificationListBeans.size() == 0) {
            messageAdapter.getLoadMoreModule().loadMoreEnd();
            return;
        }
        NotificationListBean notificationListBean = null;
        NotificationBean notificationBean = null;
        // After processData's descending sorts, the last item of the last group has the smallest
        // title and the smallest createtime string, and its id becomes the paging cursor.
        BaseNode last = notificationListBeans.get(notificationListBeans.size() - 1);
        if (last instanceof NotificationListBean) {
            notificationListBean = (NotificationListBean) last;
        }

        BaseNode item = notificationListBean.getNotificationBeans().get(notificationListBean.getNotificationBeans().size() - 1);
        if (item instanceof NotificationBean) {
            notificationBean = (NotificationBean) item;
        }

        if (notificationBean == null) {
            messageAdapter.getLoadMoreModule().loadMoreEnd();
            return;
        }

        UserModel.getInstance().queryNotification(notificationBean.getId(), new BaseObserver<NotificationPageBean>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {
                addDisposable(d);
            }

            @Override
            public void onSuccess(HttpResult<NotificationPageBean> t) {
                processData(t.getData().getList(), false);
                // isHasnext in the reply decides whether the footer stays ready for another page
                // or shows the end.
                if (t.getData().isHasnext()) {
                    messageAdapter.getLoadMoreModule().loadMoreComplete();
                } else {
                    messageAdapter.getLoadMoreModule().loadMoreEnd();
                }
            }

            @Override
            public void onFalse(MyResultException e) {
                super.onFalse(e);
                // Marks the page as failed rather than ended, so load more can be retried.
                messageAdapter.getLoadMoreModule().loadMoreFail();
            }
        });
    }


    /**
     * 根据创建时间进行分组
     *
     * @param list
     */
    private void processData(List<NotificationBean> list, boolean isRefresh) {
        // Refresh replaces the groups; load more keeps them and merges the new page into them.
        if (isRefresh) {
            notificationListBeans.clear();
        }
        Map<String, List<NotificationBean>> map = new HashMap<>();

        for (NotificationBean item : list) {
            // The group key is the createtime text before the first space, e.g. 'D T' gives 'D'.
            String strList[] = item.getCreatetime().split(" ");
            String index = strList[0];
            if (map.containsKey(index)) {
                map.get(index).add(item);
            } else {
                List<NotificationBean> bankCardBeans = new ArrayList<>();
                bankCardBeans.add(item);
                map.put(index, bankCardBeans);
            }
        }

        Set<String> keys = map.keySet();
        //同一类型
        for (String key : keys) {
            // A new page can continue a day that is already shown. Its items are then appended to
            // that group instead of creating a second group with the same title.
            NotificationListBean existing = null;
            for (BaseNode node : notificationListBeans) {
                if (key.equals(((NotificationListBean) node).getTitle())) {
                    existing = (NotificationListBean) node;
                }
            }
            if (existing != null) {
                existing.getNotificationBeans().addAll(map.get(key));
                continue;
            }
            NotificationListBean groupDetailBeanAll = new NotificationListBean(key, map.get(key));
            notificationListBeans.add(groupDetailBeanAll);
        }
        // Groups and then their items are sorted again after every merge, because HashMap keys and
        // appended items arrive in no fixed order.
        Collections.sort(notificationListBeans, new CalendarComparator1());

        for (BaseNode baseNode : notificationListBeans) {
            List<BaseNode> baseNodeList = ((NotificationListBean) baseNode).getNotificationBeans();
            Collections.sort(baseNodeList, (Comparator<? super BaseNode>) new CalendarComparator());
        }

        // Posted to the UI thread because the adapter drives views; the same list instance is
        // passed on every call.
        ThreadUtils.runOnUiThread(() -> messageAdapter.setList(notificationListBeans));
    }

    //单条标记已读
    private void readMessage(int id) {
        NotificationModel.getInstance().readNotification(id, new BaseObserver<String>() {

            @Override
            public void onSuccess(HttpResult<String> t) {
            }
        });
    }

    /**
     * Fetches only when no user code is stored. The reply is written to UserDataStore, where the
     * tap handler reads it on a later tap.
     */
    public void getUserInfo() {
        if (!TextUtils.isEmpty(UserDataStore.getUserCode())) {
            return;
        }

        UserModel.getInstance().fetchUserInfo(new BaseObserver<UserInfoData>() {
            @Override
            public void onSuccess(HttpResult<UserInfoData> t) {
                UserInfoData userInfoData = t.getData();
                if (userInfoData != null) {
                    UserDataStore.setUserCode(t.getData().getUserCode());
                    UserDataStore.setHeaderUrl(userInfoData.getAvatarUrl());
                    UserDataStore.setNickname(userInfoData.getNickName());
                    UserDataStore.setSex(userInfoData.getSex());
                }
            }
        });
    }
}
