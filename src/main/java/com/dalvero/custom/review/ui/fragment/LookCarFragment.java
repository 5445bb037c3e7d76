/*
 * Shows the car-look tab: a brand banner pager and a nearest-store card, each filled first from a
 * local cache and then from the network. Banner JSON comes from ConfigDataStore, and
 * getNetBannerData refreshes it; it rewrites the cache but only rebuilds the pager when the pager
 * has no adapter yet. Store data comes from a WCDB row, then from a location fix. Once location
 * permission is granted, startLocation leads to onLocationChanged, which stops the client and
 * requests stores by longitude and latitude, shows the first one and caches the list. The fields
 * nearbyStoreBean and nearbyStoreBeans are shared by the store loaders and by the call, navigate
 * and view-all buttons, and view updates from pool threads are posted to the main thread.
 */
package com.dalvero.custom.review.ui.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.PhoneUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.reflect.TypeToken;
import com.dalvero.custom.BaseApplication;
import com.dalvero.custom.R;
import com.dalvero.custom.database.WCDBUtils;
import com.dalvero.custom.database.entity.NearbyShopEntity;
import com.dalvero.custom.databinding.FragmentLookCarBinding;
import com.dalvero.custom.newversion.commonNet.baseNet.BaseObserver;
import com.dalvero.custom.newversion.commonNet.baseNet.HttpResult;
import com.dalvero.custom.newversion.dataStore.ConfigDataStore;
import com.dalvero.custom.newversion.dataStore.UserDataStore;
import com.dalvero.custom.newversion.ui.activity.bike.BikeBindGuideActivity;
import com.dalvero.custom.newversion.ui.activity.store.NearbyShopActivity;
import com.dalvero.custom.newversion.ui.activity.user.LoginActivity;
import com.dalvero.custom.review.base.fragment.BaseBindingFragment;
import com.dalvero.custom.review.baseAdapter.ViewPager2Adapter;
import com.dalvero.custom.review.bean.BrandBannerBean;
import com.dalvero.custom.newversion.domain.data.store.StoreItemData;
import com.dalvero.custom.review.net.mock.MockModel;
import com.dalvero.custom.review.ui.activity.BindBikeTypeActivity;
import com.dalvero.custom.review.ui.experience.ui.activity.ExperienceBikeActivity;
import com.dalvero.custom.review.utils.CommonUtils;
import com.dalvero.custom.review.utils.NavigationUtils;
import com.dalvero.custom.review.utils.popUtils.PrivacyPolicyExplainPopUtils;
import com.dalvero.custom.review.utils.sp.SPComplianceUtils;
import com.dalvero.custom.review.widget.dialog.CustomAlertDialog;
import com.dalvero.custom.review.widget.pop.NavigationPop;
import com.dalvero.custom.utils.common.MyActivityUtils;
import com.lxj.xpopup.XPopup;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * The fragment is its own AMap location listener, so each fix from mlocationClient arrives in
 * onLocationChanged here.
 */
public class LookCarFragment extends BaseBindingFragment<FragmentLookCarBinding> implements AMapLocationListener {
    /**
     * Registered in initView; both the nearby-store label and the view-all label launch it with
     * coarse and fine location, and its callback reads clickType to decide whether to open the
     * store list after a grant.
     */
    public ActivityResultLauncher<String[]> requestLocationPermissionLauncher = null;
    /**
     * Created in initLocation and left null if construction throws, which is why startLocation,
     * stopLocation and onDestroy all check it.
     */
    public AMapLocationClient mlocationClient;
    //声明AMapLocationClientOption对象
    public AMapLocationClientOption mLocationOption = null;
    /**
     * Holds the latest non-empty store list from cache or network; it is cleared when a load
     * returns an empty list.
     */
    public List<StoreItemData> nearbyStoreBeans = new ArrayList<>();
    /**
     * Raw list of BrandBannerFragment pages shared by both banner loaders and handed to the pager
     * adapter; its size also decides whether getNetBannerData shows the loading view.
     */
    public List baseFragments = new ArrayList<>();
    /**
     * Set in onResume and read in onPause to measure how long the tab stayed visible.
     */
    public long startTime = 0;
    /**
     * First store of the latest list, or null; the call button and the navigation popup read it
     * and refuse to act while it is null.
     */
    public StoreItemData nearbyStoreBean;
    /**
     * Built once by initPop and reused for every navigate tap.
     */
    public NavigationPop navigationPop;
    /**
     * 0 when the permission request came from the nearby-store label, 1 when it came from the
     * view-all label; only 1 makes a grant open NearbyShopActivity.
     */
    public int clickType = 0;

    /**
     * Uses an empty argument bundle; no arguments are read back.
     */
    public static LookCarFragment newInstance() {
        Bundle args = new Bundle();
        LookCarFragment fragment = new LookCarFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_look_car;
    }

    /**
     * Left empty: all loading starts in initView.
     */
    @Override
    public void onLazyLoadData() {
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState, @NonNull View view) {
        super.initView(savedInstanceState, view);

        // The launcher is registered during view setup because the Activity Result API requires
        // registration before the fragment reaches STARTED; the click listeners launch it later.
        requestLocationPermissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), permissions -> {
            // The explanation popup shown before the request is closed whatever the outcome.
            PrivacyPolicyExplainPopUtils.getInstance().dismissPrivacyPolicyExplainPop();
            // Only acts when the result map has entries for both permissions; otherwise the
            // callback returns with nothing changed.
            if (permissions.get(Manifest.permission.ACCESS_FINE_LOCATION) != null && permissions.get(Manifest.permission.ACCESS_COARSE_LOCATION) != null) {
                if (Boolean.TRUE.equals(permissions.get(Manifest.permission.ACCESS_FINE_LOCATION)) && Boolean.TRUE.equals(permissions.get(Manifest.permission.ACCESS_COARSE_LOCATION))) {
                    // Both granted: start a location fix, whose callback reloads stores, and store
                    // 0 as the permission state.
                    startLocation();

                    SPComplianceUtils.setPermissionLocation(0);

                    // The grant came from the view-all label, so the store list opens as that tap
                    // asked.
                    if (clickType == 1) {
                        Intent intent = new Intent(mContext, NearbyShopActivity.class);
                        intent.putExtra("type", 0);
                        ActivityUtils.startActivity(intent);
                    }
                } else {
                    // On denial, stop here if the host activity is gone, because the binding views
                    // are touched next.
                    if (MyActivityUtils.isDestroy(mActivity)) {
                        return;
                    }
                    // Ends any pull-to-refresh in progress, since no location fix will follow to
                    // end it. The label then returns to the grey search prompt, view-all is hidden
                    // and -2 is stored.
                    binding.smartRefreshLayout.finishRefresh();
                    binding.tvNearbyShop.setText("搜索附近门店");
                    binding.tvLook.setVisibility(View.INVISIBLE);
                    binding.tvNearbyShop.setTextColor(ColorUtils.getColor(R.color.color_787D95));

                    SPComplianceUtils.setPermissionLocation(-2);
                }
            }
        });

        // Builds the client before any click can call startLocation; a failure leaves
        // mlocationClient null.
        initLocation();

        //获取品牌Banner
        getBannerData();
        // Cached stores are shown first; a fresh list only arrives after a location fix.
        getNearbyShopData();
        initPop();
        // Resets clickType to 0 so a grant started from this label only starts location. With
        // permission already held it locates at once; otherwise it shows the explanation popup and
        // asks for both permissions.
        binding.tvNearbyShop.setOnClickListener(v -> {
            clickType = 0;
            if (PermissionUtils.isGranted(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)) {
                SPComplianceUtils.setPermissionLocation(0);
                startLocation();
            } else {
                PrivacyPolicyExplainPopUtils.getInstance().showPrivacyPolicyExplainPop(mContext, binding.viewParent, "定位权限使用说明", "用于向您提供附近门店服务时使用");
                requestLocationPermissionLauncher.launch(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION});
            }
        });

        // Without permission at startup the card begins in its search-prompt state with the store
        // details hidden; the cached list, which is posted later from a pool thread, may still
        // show them.
        if (!PermissionUtils.isGranted(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)) {
            if (MyActivityUtils.isDestroy(mActivity)) {
                return;
            }
            binding.tvNearbyShop.setText("搜索附近门店");
            binding.tvLook.setVisibility(View.INVISIBLE);
            binding.tvNearbyShop.setTextColor(ColorUtils.getColor(R.color.color_787D95));
            binding.clData.setVisibility(View.GONE);
        }

        // Navigation needs at least one supported map app installed; the popup then lets the user
        // pick one.
        binding.btnGo.setOnClickListener(v -> {
            MobclickAgent.onEvent(BaseApplication.Companion.getInstance(), "ac_toshop");
            if (NavigationUtils.isAllNotInstalled()) {
                ToastUtils.showShort("您没有安装地图软件,暂时无法使用导航功能");
            } else {
                showNavigationPop();
            }

        });

        binding.btnCall.setOnClickListener(v -> {
            MobclickAgent.onEvent(BaseApplication.Companion.getInstance(), "ac_callshop");
            // A store phone is required. The dialog shows the number, only the right button dials
            // it, and the left-button handler is empty.
            if (nearbyStoreBean == null || TextUtils.isEmpty(nearbyStoreBean.getStorePhone())) {
                ToastUtils.showShort("门店电话待补全，敬请谅解");
                return;
            }
            CustomAlertDialog customAlertDialog = new CustomAlertDialog(mActivity, "是否拨打电话?\n" + nearbyStoreBean.getStorePhone(), "取消", "确定", true, true, true, view1 -> {

            }, new CustomAlertDialog.OnDialogRightClickListener() {
                @SuppressLint("MissingPermission")
                @Override
                public void onRightClick(View v) {
                    PhoneUtils.dial(nearbyStoreBean.getStorePhone());

                }
            });
            customAlertDialog.show();

        });

        // With permission held, view-all opens the store list directly; otherwise it sets
        // clickType to 1 so the permission callback opens the list after a grant.
        binding.tvLook.setOnClickListener(v -> {
            //查看全部
            MobclickAgent.onEvent(BaseApplication.Companion.getInstance(), "ac_shoplists");
            if (PermissionUtils.isGranted(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)) {
                SPComplianceUtils.setPermissionLocation(0);
                Intent intent = new Intent(mContext, NearbyShopActivity.class);
                intent.putExtra("type", 0);
                ActivityUtils.startActivity(intent);
            } else {
                clickType = 1;
                PrivacyPolicyExplainPopUtils.getInstance().showPrivacyPolicyExplainPop(mContext, binding.viewParent, "定位权限使用说明", "用于向您提供附近门店服务时使用");
                requestLocationPermissionLauncher.launch(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION});
            }

        });

        // Refresh reloads banners from the network and stores from the cache. With permission it
        // also starts a fix, and the spinner is then ended by the store request's onFinish or by a
        // failed fix.
        binding.smartRefreshLayout.setOnRefreshListener(refreshLayout -> {
            getNetBannerData();
            getNearbyShopData();

            if (PermissionUtils.isGranted(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)) {
                startLocation();
            }
        });

        // Logged-in users go to bike type selection if they have read the bind guide, or to the
        // guide first if not; everyone else goes to login.
        binding.btnBindCar.setOnClickListener(v -> {
            //跳转绑定车辆
            MobclickAgent.onEvent(BaseApplication.Companion.getInstance(), "ac_bind");
            if (UserDataStore.isLogin()) {
                if (UserDataStore.isReadBindGuide()) {
                    ActivityUtils.startActivity(new Intent(mContext, BindBikeTypeActivity.class));
                } else {
                    ActivityUtils.startActivity(new Intent(mContext, BikeBindGuideActivity.class));
                }
            } else {
                ActivityUtils.startActivity(LoginActivity.class);
            }
        });

        //体验车
        binding.btnExperience.setOnClickListener(v -> {
            ActivityUtils.startActivity(new Intent(mContext, ExperienceBikeActivity.class));
        });
    }

    /**
     * 初始化定位
     */
    private void initLocation() {

        // Any exception while building the client is printed and swallowed, leaving the fragment
        // without location. The 2000 ms interval would repeat fixes, but onLocationChanged stops
        // the client after each result.
        try {
            //初始化定位
            mlocationClient = new AMapLocationClient(mContext);
            //初始化AMapLocationClientOption对象
            mLocationOption = new AMapLocationClientOption();
            //设置定位监听
            mlocationClient.setLocationListener(this);
            //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //2秒定位一次
            mLocationOption.setInterval(2000);
            //给定位客户端对象设置定位参数
            mlocationClient.setLocationOption(mLocationOption);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 从缓存获取Banner数据
     */
    public final void getBannerData() {
        //从缓存获取Banner数据
        String brandBanners = ConfigDataStore.INSTANCE.getBrandBanner();
        // With an empty cache the pager is left to the network load, which shows the loading view
        // because baseFragments is still empty.
        if (TextUtils.isEmpty(brandBanners)) {
            //Banner为空，则从网络重新拉取
            getNetBannerData();
        } else {
            binding.exoBuffering.setVisibility(View.GONE);
            // Builds one page per cached entry, then still calls the network so the cache is kept
            // current. For example, three cached banners give three pages, an offscreen limit of 3
            // so all stay created, and a visible indicator; one banner hides the indicator.
            List<BrandBannerBean> beans = GsonUtils.fromJson(brandBanners, new TypeToken<List<BrandBannerBean>>() {
            }.getType());
            long time = System.currentTimeMillis();
            baseFragments.clear();
            for (BrandBannerBean bean : beans) {
                baseFragments.add(BrandBannerFragment.newInstance(bean));
            }
            ViewPager2Adapter pagerAdapter = new ViewPager2Adapter(getChildFragmentManager(), getLifecycle(), baseFragments);
            // The pager does not save or restore its own state, so pages always come from this
            // data.
            binding.viewPager2.setSaveEnabled(false);
            binding.viewPager2.setOffscreenPageLimit(baseFragments.size());
            long time1 = System.currentTimeMillis();
            binding.viewPager2.setAdapter(pagerAdapter);
            if (baseFragments.size() <= 1) {
                binding.indicatorView.setVisibility(View.INVISIBLE);
            } else {
                binding.indicatorView.setVisibility(View.VISIBLE);
            }
            binding.indicatorView.setSliderWidth(getResources().getDimension(R.dimen.app_banner_indicator_width));
            binding.indicatorView.setSliderHeight(getResources().getDimension(R.dimen.app_banner_indicator_width));
            binding.indicatorView.setupWithViewPager(binding.viewPager2);

            //从网络拉取Banner
            getNetBannerData();
            Log.e("eee2", time + "---" + time1 + "---" + (time1 - time));
        }

    }

    /**
     * 从网络获取Banner数据
     */
    public final void getNetBannerData() {
        // The loading view only appears when no pages exist yet, so a banner already shown from
        // the cache is never covered by it.
        if (baseFragments.size() == 0) {
            //Banner初始化的时候显示加载状态
            binding.exoBuffering.setVisibility(View.VISIBLE);
        }

        // onFinish hides the loading view again after the request ends.
        MockModel.getInstance().getBrandBanner(new BaseObserver<List<BrandBannerBean>>() {
            @Override
            public void onSuccess(HttpResult<List<BrandBannerBean>> listHttpResult) {
                // Empty or null responses are neither stored nor shown, so the last non-empty
                // banner list is kept.
                if (listHttpResult.getData() == null || listHttpResult.getData().isEmpty()) {
                    return;
                }
                // The cache is written off the UI thread.
                ThreadUtils.getCachedPool().execute(() -> {
                    //存储更新Banner的本地缓存
                    ConfigDataStore.INSTANCE.setBrandBanner(GsonUtils.toJson(listHttpResult.getData()));
                });

                //已有适配器时只更新缓存
                if (binding.viewPager2 != null && binding.viewPager2.getAdapter() != null) {
                    // When a pager was already built from the cache, fresh banners only reach the
                    // cache and show the next time getBannerData runs.
                    return;
                }
                // The pages are built on the main thread; this path runs only when no adapter
                // existed, as on a first launch with an empty cache.
                ThreadUtils.runOnUiThread(() -> {
                    baseFragments.clear();
                    for (BrandBannerBean bean : listHttpResult.getData()) {
                        baseFragments.add(BrandBannerFragment.newInstance(bean));
                    }
                    ViewPager2Adapter pagerAdapter = new ViewPager2Adapter(getChildFragmentManager(), getLifecycle(), baseFragments);
                    binding.viewPager2.setOffscreenPageLimit(baseFragments.size());
                    binding.viewPager2.setAdapter(pagerAdapter);
                    if (baseFragments.size() <= 1) {
                        binding.indicatorView.setVisibility(View.INVISIBLE);
                    } else {
                        binding.indicatorView.setVisibility(View.VISIBLE);
                    }
                    binding.indicatorView.setSliderWidth(getResources().getDimension(R.dimen.app_banner_indicator_width));
                    binding.indicatorView.setSliderHeight(getResources().getDimension(R.dimen.app_banner_indicator_width));
                    binding.indicatorView.setupWithViewPager(binding.viewPager2);
                });
            }


            @Override
            public void onFinish() {
                super.onFinish();
                //结束Banner的加载状态
                binding.exoBuffering.setVisibility(View.GONE);
            }
        });


    }

    /**
     * 从缓存获取附近门店数据
     */
    public final void getNearbyShopData() {
        // The database read and JSON parse run on a pool thread; view updates are posted back to
        // the main thread and skipped if the activity is gone.
        ThreadUtils.getCachedPool().execute(() -> {
            NearbyShopEntity nearbyShopEntity = WCDBUtils.queryNearbyShop();
            // No row or an empty JSON string leaves the card as it is; a parse error is printed
            // and also changes nothing.
            if (nearbyShopEntity != null) {

                String nearbyShopStr = nearbyShopEntity.nearby_shop_json;
                if (!TextUtils.isEmpty(nearbyShopStr)) {
                    try {
                        List<StoreItemData> beans = GsonUtils.fromJson(nearbyShopStr, new TypeToken<List<StoreItemData>>() {
                        }.getType());

                        ThreadUtils.runOnUiThread(() -> {
                            if (MyActivityUtils.isDestroy(mActivity)) {
                                return;
                            }
                            if (beans != null && beans.size() > 0) {
                                nearbyStoreBeans.clear();
                                nearbyStoreBeans.addAll(beans);

                                binding.clData.setVisibility(View.VISIBLE);
                                binding.tvLook.setVisibility(View.VISIBLE);
                                // The first entry is featured as the nearest store. For a list of
                                // 4 the label shows the count 4 and the card shows entry 0's
                                // address, its distance passed through CommonUtils.myM2KM, and its
                                // name; the label then stops being clickable.
                                nearbyStoreBean = beans.get(0);
                                binding.tvNearbyShop.setText(String.format("您附近有%s家门店", beans.size()));
                                binding.tvNearbyShop.setClickable(false);
                                binding.tvNearbyShop.setTextColor(ColorUtils.getColor(R.color.color_3477EB));
                                binding.tvAddress.setText(nearbyStoreBean.getLocationAddress());
                                binding.tvDistance.setText("距离您" + CommonUtils.myM2KM(nearbyStoreBean.getDistance()));
                                binding.tvShopName.setText(nearbyStoreBean.getStoreName());
                            } else {

                                // An empty list shows a count of 0 and hides the store card while
                                // keeping view-all. It also clears the featured store, so call and
                                // navigate refuse to act.
                                nearbyStoreBean = null;
                                binding.tvNearbyShop.setText(String.format("您附近有%s家门店", 0));
                                binding.tvNearbyShop.setClickable(false);
                                binding.tvNearbyShop.setTextColor(ColorUtils.getColor(R.color.color_3477EB));
                                binding.tvLook.setVisibility(View.VISIBLE);
                                binding.clData.setVisibility(View.GONE);
                                nearbyStoreBeans.clear();
                            }

                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });


    }

    /**
     * 从网络获取附近门店数据
     */
    public final void getNearbyShopData(double longitude, double latitude) {
        // Arguments go longitude first, matching this method's parameter order.
        MockModel.getInstance().getStoreList(longitude, latitude, new BaseObserver<List<StoreItemData>>() {

            @Override
            public void onSuccess(HttpResult<List<StoreItemData>> nearbyStoreBeanHttpResult) {
                // The result is dropped when the host activity is already destroyed.
                if (MyActivityUtils.isDestroy(mActivity)) {
                    return;
                }
                ThreadUtils.runOnUiThread(() -> {
                    if (nearbyStoreBeanHttpResult.getData() != null && nearbyStoreBeanHttpResult.getData().size() > 0) {
                        nearbyStoreBeans.clear();
                        nearbyStoreBeans.addAll(nearbyStoreBeanHttpResult.getData());

                        binding.clData.setVisibility(View.VISIBLE);
                        binding.tvLook.setVisibility(View.VISIBLE);
                        nearbyStoreBean = nearbyStoreBeanHttpResult.getData().get(0);
                        binding.tvNearbyShop.setText(String.format("您附近有%s家门店", nearbyStoreBeanHttpResult.getData().size()));
                        binding.tvNearbyShop.setClickable(false);
                        binding.tvNearbyShop.setTextColor(ColorUtils.getColor(R.color.color_3477EB));
                        binding.tvAddress.setText(nearbyStoreBean.getLocationAddress());
                        binding.tvDistance.setText("距离您" + CommonUtils.myM2KM(nearbyStoreBean.getDistance()));
                        binding.tvShopName.setText(nearbyStoreBean.getStoreName());

                        // Only non-empty results are cached, so an empty response leaves the
                        // previous cached list for the next start.
                        ThreadUtils.getCachedPool().execute(() -> {
                            //存储更新附近门店的本地缓存
                            WCDBUtils.insertNearbyShop(GsonUtils.toJson(nearbyStoreBeanHttpResult.getData()));
                        });
                    } else {

                        nearbyStoreBean = null;
                        binding.tvNearbyShop.setText(String.format("您附近有%s家门店", 0));
                        binding.tvNearbyShop.setTextColor(ColorUtils.getColor(R.color.color_3477EB));
                        binding.tvNearbyShop.setClickable(false);
                        binding.tvLook.setVisibility(View.VISIBLE);
                        binding.clData.setVisibility(View.GONE);
                        nearbyStoreBeans.clear();
                    }

                });


            }


            @Override
            public void onFinish() {
                super.onFinish();
                // Ends pull-to-refresh whenever the store request completes.
                binding.smartRefreshLayout.finishRefresh();
            }
        });


    }

    /**
     * The popup is built once; later calls keep the existing instance.
     */
    private void initPop() {
        if (navigationPop == null) {
            navigationPop = new XPopup.Builder(mContext)
                    .dismissOnTouchOutside(true)
                    .dismissOnBackPressed(true)
                    .asCustom(new NavigationPop(mContext));
            navigationPop.setOnSureReasonClickListener((type, view1) -> {
                // The popup closes before the store check, so it closes even when there is no
                // store.
                cancelNavigationPop();
                if (nearbyStoreBean == null) {
                    ToastUtils.showShort("未获取到门店信息");
                    return;
                }
                // Each key opens its map app with the store's latitude, longitude and address; any
                // other key does nothing.
                switch (type) {
                    case "baidu":
                        NavigationUtils.openBaiDuNavi(nearbyStoreBean.getLatitude(), nearbyStoreBean.getLongitude(), nearbyStoreBean.getLocationAddress());
                        break;
                    case "gaode":
                        NavigationUtils.openGaoDeNavi(nearbyStoreBean.getLatitude(), nearbyStoreBean.getLongitude(), nearbyStoreBean.getLocationAddress());
                        break;

                    case "tencent":
                        NavigationUtils.openTencentMap(nearbyStoreBean.getLatitude(), nearbyStoreBean.getLongitude(), nearbyStoreBean.getLocationAddress());
                        break;

                }

            });
        }
    }

    /**
     * 开始定位
     */
    private void startLocation() {
        if (mlocationClient != null) {
            mlocationClient.startLocation();
        }

    }

    /**
     * 停止定位
     */
    private void stopLocation() {
        // 停止定位
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
        }
    }

    /**
     * 定位结果回调函数
     */
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // Stopping on every result means each startLocation call leads to at most one store
        // request, despite the 2-second interval.
        stopLocation();
        if (amapLocation != null) {
            // Error code 0 is a successful fix; any other code, or a null result, only ends the
            // refresh.
            if (amapLocation.getErrorCode() == 0) {
                //定位成功回调信息，设置相关消息
                double mLatitude = amapLocation.getLatitude();//获取纬度
                double mLongitude = amapLocation.getLongitude();//获取经度

                //获取到经纬度，重新加载附近门店数据
                getNearbyShopData(mLongitude, mLatitude);
            } else {
                binding.smartRefreshLayout.finishRefresh();
            }
        } else {
            binding.smartRefreshLayout.finishRefresh();
        }
    }

    public final void showNavigationPop() {
        // The isShow checks keep repeated taps from reshowing an open popup, or dismissing a
        // hidden one.
        if (navigationPop != null && !navigationPop.isShow()) {
            navigationPop.show();
        }
    }

    public final void cancelNavigationPop() {
        if (navigationPop != null && navigationPop.isShow()) {
            navigationPop.dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        startTime = System.currentTimeMillis();
    }

    @Override
    public void onPause() {
        super.onPause();
        long endTime = System.currentTimeMillis();
        // The elapsed milliseconds are cast to int before dividing by 1000. For example, 2500 ms
        // gives 2 and is reported as the event value, while 1999 ms gives 1 and is skipped.
        int time = (int) (endTime - startTime) / 1000;

        if (time > 1) {
            MobclickAgent.onEventValue(BaseApplication.Companion.getInstance(), "kc", null, time);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Location is stopped before the client is destroyed, and the explanation popup is closed
        // so it does not outlive the fragment.
        stopLocation();
        if (mlocationClient != null) {
            mlocationClient.onDestroy();
        }
        PrivacyPolicyExplainPopUtils.getInstance().dismissPrivacyPolicyExplainPop();
    }

}
