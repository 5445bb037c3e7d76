/*
 * Shows shops on an AMap map above a bottom-sheet list, and fits the camera to the shops plus,
 * once a location fix arrives, the user's position. The intent's "type" extra picks the mode: with
 * -1 the shops come from the "shopList" extra, and with any other value they are fetched from
 * ShopApi around a one-shot location fix. Control runs from initView setup to the map-loaded
 * callback, then the permission request, then location start, and the location callback either
 * redraws markers or requests shops. shopList, the adapter and markers share index order, so list
 * position i matches marker i. Row taps move the camera, and the row's buttons open a
 * navigation-app chooser or a dial dialog.
 */
package com.dalvero.custom.review.ui.activity;

import android.Manifest;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.animation.AlphaAnimation;
import com.amap.api.maps.model.animation.Animation;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.PhoneUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.old.BaseQuickAdapter;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.dalvero.custom.BaseApplication;
import com.dalvero.custom.R;
import com.dalvero.custom.databinding.ActivityNearbyShopBinding;
import com.dalvero.custom.review.adapter.NearbyShopAdapter;
import com.dalvero.custom.review.bean.NearbyStoreBean;
import com.dalvero.custom.review.net.base.HttpResult;
import com.dalvero.custom.review.net.base.StandardBaseObserver;
import com.dalvero.custom.review.widget.pop.NavigationPop;
import com.wang.mvvmcore.base.activity.BaseBindingActivity;

import d6.ConfirmDialog2;

import j5.ShopApi;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import p6.PopupBuilder;

import r4.BikeCodeUtils;

import x5.ActivityHelper;
import x5.NavigationUtils;

import z5.PrivacyPopup;

public class NearbyShopActivity extends BaseBindingActivity<ActivityNearbyShopBinding> implements AMap.OnMapLoadedListener {

    /**
     * Backing list that is handed to NearbyShopAdapter, so it is cleared and refilled in place
     * rather than replaced.
     */
    private List shopList = new ArrayList();
    /**
     * Markers in the order they were added; index i is shopList item i, and the current-location
     * marker comes last when shown.
     */
    private List markers = new ArrayList();
    private NearbyShopAdapter adapter;
    /**
     * Row whose navigation button was tapped last; onNavigationSelected reads it after the chooser
     * returns.
     */
    private int selectedIndex = 0;
    private BottomSheetBehavior bottomSheetBehavior;
    private AMap aMap;
    private NavigationPop navigationPop;
    /**
     * Mode from the "type" intent extra: -1 means shops are supplied by the intent, any other
     * value means they are fetched near the current location.
     */
    private int shopType = -1;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_nearby_shop;
    }

    @Override
    public void onMapLoaded() {
        // Permission is requested only after the map has loaded, so the marker drawing that
        // follows has a ready aMap.
        requestLocationPermission();
    }

    /**
     * Registered as a field initializer, i.e. during construction, which the activity result API
     * requires before the activity is started.
     */
    private final ActivityResultLauncher<String[]> permissionLauncher = registerForActivityResult(
            new ActivityResultContracts.RequestMultiplePermissions(),
            this::onPermissionResult
    );

    /**
     * The explanation popup shown with the request is closed first. Location starts only when the
     * fine and coarse entries are both present and both true; a missing entry returns without
     * action.
     */
    private void onPermissionResult(Map<String, Boolean> map) {
        PrivacyPopup.getInstance().dismiss();
        if (null == map.get(Manifest.permission.ACCESS_FINE_LOCATION) || null == map.get(Manifest.permission.ACCESS_COARSE_LOCATION)) {
            return;
        }
        if (Boolean.TRUE.equals(map.get(Manifest.permission.ACCESS_FINE_LOCATION)) && Boolean.TRUE.equals(map.get(Manifest.permission.ACCESS_COARSE_LOCATION))) {
            startLocation();
        }
    }

    /**
     * If permission is already granted, location starts at once. Otherwise, in intent-supplied
     * mode the shops are drawn first without a location, so the map is filled while the system
     * dialog is up, and a popup explaining the purpose is shown next to it.
     */
    private void requestLocationPermission() {
        if (PermissionUtils.isGranted(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)) {
            startLocation();
            return;
        }
        if (shopType == -1) {
            List<LatLng> latLngs = new ArrayList<>();
            for (NearbyStoreBean bean : (List<NearbyStoreBean>) shopList) {
                latLngs.add(new LatLng(bean.getLatitude(), bean.getLongitude()));
            }
            showShopMarkers(latLngs, false);
        }
        PrivacyPopup.getInstance().show(NearbyShopActivity.this, binding.rootLayout, "定位权限使用说明", "用于向您提供附近门店服务时使用");
        permissionLauncher.launch(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION});
    }

    /**
     * Created in initLocation and set back to null in onDestroy; startLocation checks for null.
     */
    public AMapLocationClient mLocationClient = null;
    public AMapLocationClientOption mLocationOption = null;
    public AMapLocationListener mLocationListener;

    /**
     * The null guard keeps a single configured AMap and a single load listener if this is called
     * more than once.
     */
    private void initMap() {
        if (null == aMap) {
            aMap = binding.mapView.getMap();
            aMap.showBuildings(true);
            aMap.getUiSettings().setZoomControlsEnabled(false);
            aMap.getUiSettings().setScaleControlsEnabled(true);
            aMap.getUiSettings().setCompassEnabled(false);
            aMap.setOnMapLoadedListener(this);
        }
    }

    /**
     * Built once; the selection callback receives the key of the chosen map app.
     */
    private void initNavigationPop() {
        if (navigationPop == null) {
            navigationPop = (NavigationPop) new PopupBuilder.ConfirmDialogBuilder(this).setDismissOnTouchOutside(true).setHasShadow(true).asCustom(new NavigationPop(this));
            navigationPop.setOnSelectListener(this::onNavigationSelected);
        }
    }

    /**
     * Sets up a one-shot, high-accuracy fix with a 15 000 ms HTTP timeout, so each startLocation
     * yields a single onLocationResult call. If the client constructor throws, the error is
     * logged, mLocationClient stays null and startLocation does nothing.
     */
    private void initLocation() {
        try {
            mLocationClient = new AMapLocationClient(BaseApplication.instance);
            mLocationListener = this::onLocationResult;
            mLocationClient.setLocationListener(mLocationListener);
            mLocationOption = new AMapLocationClientOption();
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            mLocationOption.setOnceLocation(true);
            mLocationOption.setHttpTimeOut(15 * 1000);
            mLocationClient.setLocationOption(mLocationOption);
        } catch (Exception e) {
            Log.e(TAG, "initLocationError:" + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * A null fix or a non-zero error code is ignored without feedback. In intent mode the fix is
     * appended after the shop points, so showShopMarkers treats the last point as the user marker;
     * in fetch mode the fix drives a server query.
     */
    private void onLocationResult(AMapLocation aMapLocation) {
        if (null == aMapLocation) {
            return;
        }
        if (aMapLocation.getErrorCode() != 0) {
            return;
        }
        if (shopType == -1) {
            List<LatLng> latLngList = new ArrayList<>();
            for (NearbyStoreBean bean : (List<NearbyStoreBean>) shopList) {
                latLngList.add(new LatLng(bean.getLatitude(), bean.getLongitude()));
            }
            latLngList.add(new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude()));
            showShopMarkers(latLngList, true);
        } else {
            showLoading("正在获取数据");
            // Longitude is passed before latitude here, matching the order of requestNearbyShops'
            // parameters.
            requestNearbyShops(aMapLocation.getLongitude(), aMapLocation.getLatitude());
        }
    }

    private void startLocation() {
        if (null != mLocationClient) {
            mLocationClient.startLocation();
        }
    }

    /**
     * onFinish closes the loading indicator that onLocationResult opened before this call.
     */
    private void requestNearbyShops(double lon, double lat) {
        ShopApi.getInstance().fetchNearby(lon, lat, new StandardBaseObserver() {

            @Override
            public void onFinish() {
                super.onFinish();
                closeLoading();
            }

            @Override
            public void onSuccess(HttpResult result) {
                // A null or empty result keeps the previous list and markers unchanged.
                if (null == result.getData() || ((List) result.getData()).size() <= 0) {
                    return;
                }
                shopList.clear();
                shopList.addAll((List<NearbyStoreBean>) result.getData());
                adapter.notifyDataSetChanged();
                List<LatLng> latLngs = new ArrayList<>();
                for (NearbyStoreBean bean : (List<NearbyStoreBean>) shopList) {
                    latLngs.add(new LatLng(bean.getLatitude(), bean.getLongitude()));
                }
                // LatLng takes latitude first, so the order is swapped back here; the point goes
                // last so it is drawn as the location marker.
                latLngs.add(new LatLng(lat, lon));
                showShopMarkers(latLngs, true);
                // The shop JSON is cached on a pooled background thread so that serialising and
                // storing it stays off the UI callback.
                ThreadUtils.getCachedPool().execute(() -> BikeCodeUtils.cacheShops(NearbyShopActivity.this, GsonUtils.toJson(result.getData())));
            }
        });
    }

    /**
     * Reads the mode, then in mode -1 copies the intent's "shopList" extra, which must be a list
     * of NearbyStoreBean. Registering the two child view ids is what makes handleChildClick fire
     * for the navigation and phone buttons.
     */
    private void initAdapter() {
        shopList.clear();
        shopType = this.getIntent().getIntExtra("type", -1);
        if (shopType == -1) {
            shopList.addAll((List) this.getIntent().getSerializableExtra("shopList"));
        }
        adapter = new NearbyShopAdapter(R.layout.item_nearby_shop, shopList);
        adapter.addChildClickViewIds(R.id.tv_navigation, R.id.tv_phone);
        adapter.setOnItemChildClickListener(this::handleChildClick);
        adapter.setOnItemClickListener(this::handleItemClick);
        binding.recyclerView.setAdapter(adapter);
        binding.locate.setOnClickListener(this::onLocateClick);
    }

    private void onLocateClick(View v) {
        requestLocationPermission();
    }

    // With isShowLocation the last point is the current location, the others are the shops.
    private void showShopMarkers(List<LatLng> latLngs, boolean isShowLocation) {
        if (null == latLngs || latLngs.size() == 0) {
            return;
        }
        // The bounds enclose every point, shops and the location alike.
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (LatLng pointLatLng : latLngs) {
            builder.include(pointLatLng);
        }
        // Padding is 40dp on the left, right and top; the bottom adds the size_100 dimension to
        // 40dp.
        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBoundsRect(builder.build(),
                SizeUtils.dp2px(40), SizeUtils.dp2px(40),
                SizeUtils.dp2px(40), SizeUtils.dp2px(40) + getResources().getDimensionPixelSize(R.dimen.size_100));
        aMap.animateCamera(cameraUpdate, 500, null);
        // Both are cleared before redrawing, so the markers stay index-aligned with shopList;
        // aMap.clear also removes the previous location marker.
        markers.clear();
        aMap.clear();
        // One alpha animation, from 0 to 1 over 10 000 ms, is shared by every marker added below.
        Animation animation = new AlphaAnimation(0, 1);
        animation.setDuration(10000);
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        if (isShowLocation) {
            // Example: 3 shops plus a location give 4 points, so i runs from 0 to 2 to draw shop
            // markers titled from shopList.get(i), and point 3 becomes the location marker. The
            // titles depend on point i being shopList item i.
            if (latLngs.size() > 1) {
                for (int i = 0; i < latLngs.size() - 1; i++) {
                    LatLng latLng = latLngs.get(i);
                    Marker marker = aMap.addMarker(new MarkerOptions()
                            .position(new LatLng(latLng.latitude, latLng.longitude))
                            .title(((NearbyStoreBean) shopList.get(i)).getStoreName())
                            .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.icon_marker)))
                    );
                    marker.setAnimation(animation);
                    markers.add(marker);
                }
            }
            Marker marker = aMap.addMarker(new MarkerOptions()
                    .position(new LatLng(latLngs.get(latLngs.size() - 1).latitude, latLngs.get(latLngs.size() - 1).longitude))
                    .title("当前位置")
                    .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.icon_shop_my_location)))
            );
            marker.setAnimation(animation);
            markers.add(marker);
        } else {
            // Without a location, every point is drawn as a shop marker and no title is set.
            for (int i = 0; i < latLngs.size(); i++) {
                LatLng latLng = latLngs.get(i);
                Marker marker = aMap.addMarker(new MarkerOptions()
                        .position(new LatLng(latLng.latitude, latLng.longitude))
                        .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.icon_marker)))
                );
                marker.setAnimation(animation);
                markers.add(marker);
            }
        }
        // Returning true consumes the tap, so the map skips its default marker handling and only
        // the info window opens.
        aMap.setOnMarkerClickListener(marker -> {
            marker.showInfoWindow();
            return true;
        });
    }

    /**
     * The navigation button is blocked with a toast when no map app is installed; otherwise the
     * position is saved for onNavigationSelected. The phone button confirms and then dials, and an
     * empty number shows a toast instead.
     */
    private void handleChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (position == -1 && shopList.size() == 0) {
            return;
        }
        if (view.getId() == R.id.tv_navigation) {
            if (NavigationUtils.isMapNotInstalled()) {
                ToastUtils.showShort("您没有安装地图软件,暂时无法使用导航功能");
                return;
            }
            selectedIndex = position;
            showNavigationPop();
        } else if (view.getId() == R.id.tv_phone) {
            NearbyStoreBean item = (NearbyStoreBean) shopList.get(position);
            if (null != item && !TextUtils.isEmpty(item.getStorePhone())) {
                (new ConfirmDialog2(this, "是否拨打电话?\n" + item.getStorePhone(), "取消", "确定", true, true, true, (v) -> {
                }, (v) -> {
                    PhoneUtils.dial(item.getStorePhone());
                })).show();
                return;
            }
            ToastUtils.showShort("门店电话待补全，敬请谅解");
        }
    }

    /**
     * An expanded sheet is collapsed and its list scrolled to the top so the map is visible, then
     * the camera zooms to level 14 on the shop. An info window opens only if a marker exists at
     * that index.
     */
    private void handleItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (position == -1 || null == aMap) {
            return;
        }
        if (null != bottomSheetBehavior && bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            binding.recyclerView.scrollToPosition(0);
        }
        aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(((NearbyStoreBean) shopList.get(position)).getLatitude(), ((NearbyStoreBean) shopList.get(position)).getLongitude()), 14));
        if (position < markers.size()) {
            ((Marker) markers.get(position)).showInfoWindow();
        }
    }


    /**
     * The isShow checks on both sides avoid showing an open popup twice or dismissing a closed
     * one.
     */
    private void showNavigationPop() {
        if (null != navigationPop && !navigationPop.isShow()) {
            navigationPop.show();
        }
    }

    private void hideNavigationPop() {
        if (null != navigationPop && navigationPop.isShow()) {
            navigationPop.dismiss();
        }
    }


    /**
     * Uses selectedIndex from handleChildClick. The keys "gaode", "baidu" and "tencent" map to the
     * matching NavigationUtils call; any other key only closes the popup.
     */
    private void onNavigationSelected(String item, View view) {
        hideNavigationPop();
        NearbyStoreBean data = (NearbyStoreBean) shopList.get(selectedIndex);
        if (null == data) {
            ToastUtils.showShort("未获取到门店信息");
            return;
        }
        switch (item) {
            case "gaode":
                NavigationUtils.navigateGaode(data.getLatitude(),
                        data.getLongitude(),
                        data.getLocationAddress());
                break;
            case "baidu":
                NavigationUtils.navigateBaidu(data.getLatitude(),
                        data.getLongitude(),
                        data.getLocationAddress());
                break;
            case "tencent":
                NavigationUtils.navigateTencent(data.getLatitude(),
                        data.getLongitude(),
                        data.getLocationAddress());
                break;
        }
    }

    private void onBackClick(View v) {
        finish();
    }

    /**
     * initLocation and initAdapter prepare the location client and shopList, which the map-loaded
     * path later reads through requestLocationPermission.
     */
    @Override
    protected void initView() {
        super.initView();

        ActivityHelper.register(this);
        binding.back.setOnClickListener(this::onBackClick);
        // Capping the sheet at the app screen height lets it expand to cover the full screen.
        binding.bottomSheetLayout.setMaxHeight(ScreenUtils.getAppScreenHeight());
        bottomSheetBehavior = BottomSheetBehavior.from(binding.bottomSheetLayout);
        initMap();
        initLocation();
        initNavigationPop();
        initAdapter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // MapView needs the host's lifecycle forwarded; this call and the overrides below each
        // pass on the matching event.
        binding.mapView.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        binding.mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        binding.mapView.onPause();
    }

    @Override
    protected void onCreateBundle(Bundle outBundle) {
        // Saves the map's own state into the bundle the base class hands over.
        binding.mapView.onSaveInstanceState(outBundle);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        binding.mapView.onDestroy();
        // Stops and releases the location client, then nulls it so any later startLocation does
        // nothing.
        if (null != mLocationClient) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
            mLocationClient = null;
        }
    }
}
