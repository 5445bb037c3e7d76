/*
 * Shows a fixed grid of eight service tiles and a server-loaded list of common problems, and
 * routes taps to web pages, the login screen, the nearby-shop screen or a mini program. A refresh
 * on the layout calls loadProblems, which replaces the problem list when the request succeeds. The
 * charge-standard tile first checks location permission, then makes a one-shot location request;
 * onLocationChanged opens the price page with the coordinates. Links for logged-in users get the
 * user code appended, and when the session has no code, openUrlWithUser fetches it from UserApi
 * first. The AMap client is built in initView and destroyed in onDestroyView.
 */
package com.dalvero.custom.review.ui.fragment;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.old.BaseQuickAdapter;
import com.dalvero.custom.R;
import com.dalvero.custom.databinding.FragmentServiceBinding;
import com.dalvero.custom.review.adapter.ServiceAdapter;
import com.dalvero.custom.review.adapter.ServiceProblemAdapter;
import com.dalvero.custom.review.bean.ServiceBean;
import com.dalvero.custom.review.bean.ServiceProblemBean;
import com.dalvero.custom.review.bean.UserBean;
import com.dalvero.custom.review.net.base.HttpResult;
import com.dalvero.custom.review.net.base.MyResultException;
import com.dalvero.custom.review.net.base.StandardBaseObserver;
import com.dalvero.custom.review.ui.activity.AllProblemActivity;
import com.dalvero.custom.review.ui.activity.LoginActivity;
import com.dalvero.custom.review.ui.activity.NearbyShopActivity;
import com.dalvero.custom.newversion.ui.activity.common.WebViewActivity;
import com.dalvero.custom.review.ui.fragment.base.BaseCustomBindingFragment;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import api.AdApi;
import api.UserApi;
import session.UserSession;
import wechat.MiniProgramLauncher;
import x6.f_2;

public class ServiceFragment extends BaseCustomBindingFragment<FragmentServiceBinding> implements AMapLocationListener {
    /**
     * Filled once in initView. Each tile's index in this list is the case value in
     * onServiceItemClick, so reordering the adds changes which action a tile runs.
     */
    private final List<ServiceBean> services = new ArrayList<>();
    /**
     * Changed in place by loadProblems and read by position in onProblemItemClick, so its order
     * must match the rows shown.
     */
    private List<ServiceProblemBean> problems = new ArrayList<>();
    private ServiceAdapter serviceAdapter;
    private ServiceProblemAdapter problemAdapter;
    /**
     * 权限请求
     */
    private ActivityResultLauncher<String[]> permissionLauncher = null;
    //声明AMapLocationClient类对象
    private AMapLocationClient locationClient = null;
    //声明AMapLocationClientOption对象
    private AMapLocationClientOption locationOption = null;


    public static ServiceFragment newInstance() {
        return new ServiceFragment();
    }

    /**
     * Uses high-accuracy mode with this fragment as the listener. If the constructor throws, the
     * exception is only printed and locationClient stays null, which startLocating reports with a
     * failure toast.
     */
    private void initLocation() {
        try {
            locationClient = new AMapLocationClient(this.getContext());
            locationOption = new AMapLocationClientOption();
            locationClient.setLocationListener(this);
            locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            // The 2000 ms interval matters only until the first fix, because onLocationChanged
            // stops the client on every callback.
            locationOption.setInterval(2000);
            locationClient.setLocationOption(locationOption);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_service;
    }

    @Override
    protected void initView(Bundle savedInstanceState, View contentView) {
        super.initView(savedInstanceState, contentView);
        // onRefresh ignores its argument and reloads the problem list; loadProblems calls t on
        // this same layout from its onFinish.
        binding.refreshLayout.I(this::onRefresh);
        binding.refreshLayout.m();
        binding.allProblems.setOnClickListener(v -> {
            ActivityUtils.startActivity(AllProblemActivity.class);
        });

        // Tiles 0–2 open the mini program, 3 opens online chat, 4 opens nearby shops, 5 opens the
        // guide, 6 opens the warranty page and 7 opens the charge standard through location.
        services.add(new ServiceBean("道路救援",R.mipmap.icon_service_rescue));
        services.add(new ServiceBean("到店维修",R.mipmap.icon_service_maintenance));
        services.add(new ServiceBean("预约上门",R.mipmap.icon_service_appointment));
        services.add(new ServiceBean("在线客服",R.mipmap.icon_online_service));
        services.add(new ServiceBean("附近门店",R.mipmap.icon_service_nearby_shops));
        services.add(new ServiceBean("使用指南",R.mipmap.icon_service_guide));
        services.add(new ServiceBean("保修说明",R.mipmap.icon_service_warranty_tip));
        services.add(new ServiceBean("收费标准",R.mipmap.icon_charge_standard));

        serviceAdapter = new ServiceAdapter(R.layout.item_service, services);
        binding.serviceList.setAdapter(serviceAdapter);
        serviceAdapter.setOnItemClickListener(this::onServiceItemClick);

        problemAdapter = new ServiceProblemAdapter(R.layout.item_service_problem, problems);
        binding.problemList.setAdapter(problemAdapter);
        problemAdapter.setOnItemClickListener(this::onProblemItemClick);

        // The launcher is registered here, during view setup, rather than on tap, because AndroidX
        // requires registerForActivityResult to be called before the fragment is started.
        initLocation();
        //动态权限申请
        permissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), this::onPermissionResult);
    }

    @Override
    public void onLazyLoad() {

    }

    /**
     * On success the list is cleared, the adapter is notified, and the list is refilled from the
     * response payload cast to a collection of ServiceProblemBean.
     */
    private void loadProblems() {
        AdApi.getInstance().getServiceProblems(new StandardBaseObserver() {
            @Override
            public void onFinish() {
                super.onFinish();
                binding.refreshLayout.t();
            }

            @Override
            public void onSuccess(HttpResult data) {
                problems.clear();
                problemAdapter.notifyDataSetChanged();
                problems.addAll((Collection<ServiceProblemBean>) data.getData());
                problemAdapter.notifyDataSetChanged();

            }


        });

    }


    /**
     * 刷新
     *
     * @param refreshLayout 刷新操作
     */
    private void onRefresh(f_2 refreshLayout) {
        // Every refresh does the same full reload.
        loadProblems();
    }


    /**
     * 服务列表项点击
     *
     * @param adapter  item列表
     * @param view     点击View
     * @param position 位置
     */
    private void onServiceItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        // The case values are tile positions from the services list.
        switch (position) {
            case 0:
            case 1:
            case 2:
                // The first three tiles all open the same mini program page.
                MiniProgramLauncher.launch("YOUR_MINI_PROGRAM_ID",
                        "pages/index/index");
                break;
            case 3:
                // Online chat requires login. Guests go to LoginActivity with open_login_type 1,
                // and this code does not reopen the chat after they log in.
                if (UserSession.isLoggedIn()) {
                    Intent intent = new Intent(context, WebViewActivity.class);
                    // The session user code becomes the visitor id unencoded, while the nickname
                    // is URI-encoded because it may hold characters that are not safe in a query.
                    String url = String.format("https://im3f7eb39.7x24cc.com/phone_webChat.html?accountId=YOUR_ACCOUNT_ID&chatId=YOUR_CHAT_ID&visitorId=%s&nickName=%s", UserSession.getUserCode(), Uri.encode(UserSession.getNickname()));
                    intent.putExtra("URL", url);
                    intent.putExtra("isRefresh", false);
                    intent.putExtra("title", "示例客服");
                    ActivityUtils.startActivity(intent);
                } else {
                    Intent intent = new Intent(context, LoginActivity.class);
                    intent.putExtra("open_login_type", 1);
                    ActivityUtils.startActivity(intent);

                }

                break;
            case 4:
                Intent intent = new Intent(context, NearbyShopActivity.class);
                // The nearby shop screen is opened with type 0.
                intent.putExtra("type", 0);
                ActivityUtils.startActivity(intent);
                break;
            case 5:
                Intent guideIntent = new Intent(context, WebViewActivity.class);
                guideIntent.putExtra("URL", "https://custom.example/web/guide/index.html");
                ActivityUtils.startActivity(guideIntent);
                break;
            case 6:
                Intent warrantyIntent = new Intent(getContext(), WebViewActivity.class);
                String weUrlion = "https://tspapph5.example/ad/service/index.html#/threepackageservice";
                warrantyIntent.putExtra("URL", weUrlion);
                ActivityUtils.startActivity(warrantyIntent);
                break;
            case 7:
                // The price page needs coordinates, so it opens later from onLocationChanged, not
                // here.
                requestLocationPermission();
                break;
            default:
                break;
        }

    }


    /**
     * 问题列表项点击
     *
     * @param adapter  item列表
     * @param view     点击View
     * @param position 位置
     */
    private void onProblemItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        Intent intent = new Intent(getContext(), WebViewActivity.class);
        // The FAQ link of the tapped problem is used, so the position must still be valid in
        // problems.
        String url = problems.get(position).getFaqurl();
        Log.e(tag, url);
        // A logged-in user with a code gets "&usercode=<code>" appended; for example "…?id=5" with
        // code "U1" becomes "…?id=5&usercode=U1". A logged-in user with an empty code goes through
        // openUrlWithUser, which appends the code asynchronously. Guests get the bare link.
        if (UserSession.isLoggedIn()) {
            //如果usercode为空，需要特殊处理，getUserInfo
            if (TextUtils.isEmpty(UserSession.getUserCode())) {
                openUrlWithUser(url);
            } else {
                String newUrl = url + "&usercode=" + UserSession.getUserCode();
                Log.e(tag, newUrl);
                intent.putExtra("URL", newUrl);
                ActivityUtils.startActivity(intent);
            }
        } else {
            Log.e(tag, url);
            intent.putExtra("URL", url);
            ActivityUtils.startActivity(intent);
        }
    }

    /**
     * Nothing happens unless the result map has entries for both fine and coarse location. Both
     * must be granted to start locating, so granting only coarse still shows the toast asking for
     * location permission.
     */
    private void onPermissionResult(Map<String, Boolean> result) {
        if (result.get(Manifest.permission.ACCESS_FINE_LOCATION) == null || result.get(Manifest.permission.ACCESS_COARSE_LOCATION) == null) {
            return;
        }
        if (Boolean.TRUE.equals(result.get(Manifest.permission.ACCESS_FINE_LOCATION)) && Boolean.TRUE.equals(result.get(Manifest.permission.ACCESS_COARSE_LOCATION))) {
            startLocating();
        } else {
            ToastUtils.showShort("请允许定位权限");
        }
    }


    /**
     * 申请定位动态权限
     */
    private void requestLocationPermission() {
        // If both permissions are already granted, the launcher is skipped and locating starts at
        // once.
        if (PermissionUtils.isGranted(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)) {
            startLocating();
            return;
        }

        permissionLauncher.launch(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION});

    }

    /**
     * 定位获取当前经纬度
     */
    private void startLocating() {
        if (null != locationClient) {
            // The loading dialog is hidden in onLocationChanged.
            showLoading("正在获取定位信息...");
            locationClient.startLocation();
        } else {
            ToastUtils.showShort("定位失败");
        }

    }

    /**
     * 停止定位
     */
    private void stopLocating() {
        if (null != locationClient) {
            locationClient.stopLocation();
        }
    }

    @Override
    public void onDestroyView() {
        if (null != locationClient) {
            // Nulling the field after destroying the client makes a later startLocating show a
            // toast instead of using the destroyed client.
            locationClient.onDestroy();
            locationClient = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // The client is stopped and the loading dialog hidden before the result is checked, so one
        // tap opens at most one page. A null location hides the dialog and shows nothing else.
        stopLocating();
        hideLoading();
        if (aMapLocation != null) {
            // Error code 0 means success. Longitude is formatted first and latitude second; for
            // example, longitude 116.4 and latitude 39.9 give "longitude=116.4&latitude=39.9".
            if (aMapLocation.getErrorCode() == 0) {
                String priceUrl = "https://tspapph5.example/ad/service/index.html#/chargerule?longitude=%s&latitude=%s";
                Intent intent = new Intent(getContext(), WebViewActivity.class);
                intent.putExtra("URL", String.format(priceUrl,aMapLocation.getLongitude(), aMapLocation.getLatitude()));
                ActivityUtils.startActivity(intent);

            } else {
                ToastUtils.showShort("定位失败");
            }
        }

    }

    /**
     * Fetches the profile before opening the link. On failure the link opens unchanged. On success
     * the code, avatar, nickname and sex are stored in the session and the code is appended. A
     * null payload opens nothing.
     */
    public void openUrlWithUser(String url) {
        UserApi.getInstance().getUserInfo(new StandardBaseObserver() {

            @Override
            public void onFalse(MyResultException e) {
                super.onFalse(e);
                Intent intent = new Intent(getContext(), WebViewActivity.class);
                Log.e(tag, url);
                intent.putExtra("URL", url);
                ActivityUtils.startActivity(intent);
            }

            @Override
            public void onSuccess(HttpResult data) {
                UserBean mUserBean = (UserBean) data.getData();
                if (mUserBean != null) {
                    UserSession.setUserCode(((UserBean) data.getData()).getUsercode());
                    UserSession.setAvatarUrl(mUserBean.getAvatarurl());
                    UserSession.setNickname(mUserBean.getNickname());
                    UserSession.setSex(mUserBean.getSex());
                    Intent intent = new Intent(getContext(), WebViewActivity.class);
                    String newUrl = url + "&usercode=" + UserSession.getUserCode();
                    Log.e(tag, newUrl);
                    intent.putExtra("URL", newUrl);
                    ActivityUtils.startActivity(intent);
                }

            }


        });
    }


}
