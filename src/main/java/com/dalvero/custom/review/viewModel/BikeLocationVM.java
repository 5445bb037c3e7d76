/*
 * Shows where a bike was last reported on an AMap map and, when location permission allows, where
 * the phone is too. getData fetches the bike's coordinates, address and sampling time from one of
 * two UserBikeModel endpoints, chosen by isAdd. It stores them in mLatitude, mLongitude and the
 * two bound fields, then asks for location permission. A granted permission starts a single
 * high-accuracy fix; the fix listener, a refused permission and a failed fix all end in
 * addMarkersToMap, which draws from the stored bike position and the phone position, or from the
 * bike alone when it receives the (-1, -1) sentinel. setmAmap must be called before any of these
 * callbacks run, because addMarkersToMap uses the map without a null check.
 */
package com.dalvero.custom.review.viewModel;

import android.Manifest;
import android.util.Log;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.databinding.ObservableField;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.StringUtils;
import com.dalvero.custom.BaseApplication;
import com.dalvero.custom.R;
import com.dalvero.custom.newversion.commonNet.baseNet.BaseObserver;
import com.dalvero.custom.newversion.commonNet.baseNet.HttpResult;
import com.dalvero.custom.newversion.domain.data.bike.BikeTripInfoDetailData;
import com.dalvero.custom.review.base.activity.BaseActivity;
import com.dalvero.custom.review.base.baseViewModel.BaseActivityLifecycleVM;
import com.dalvero.custom.review.net.normal.model.UserBikeModel;
import com.dalvero.custom.utils.common.DateUtils;

import io.reactivex.rxjava3.disposables.Disposable;

public class BikeLocationVM extends BaseActivityLifecycleVM {
    /**
     * Both stay empty until a fetch returns data; locationUpdateTime then holds a string resource
     * followed by the sampling time in yyyy-MM-dd HH:mm:ss form.
     */
    public ObservableField<String> locationAddress = new ObservableField<>("");
    public ObservableField<String> locationUpdateTime = new ObservableField<>("");

    public AMapLocationClient mLocationClient = null;
    public AMapLocationListener mLocationListener;
    public AMapLocationClientOption mLocationOption = null;

    private AMap mAmap;

    /**
     * Bike coordinates from the last successful fetch; addMarkersToMap counts them as a bike
     * position only when both are above zero, so the initial 0 means none yet.
     */
    private double mLongitude = 0;
    private double mLatitude = 0;
    private final String code16;
    /**
     * Fixed at construction; it decides which endpoint getData calls.
     */
    private boolean isAdd = false;//是否增驱加装

    public void setmAmap(AMap md) {
        mAmap = md;
    }

    /**
     * The location client is built here, so a later startLocation needs no further setup.
     */
    public BikeLocationVM(BaseActivity activity, String code16,boolean isAdd) {
        super(activity);
        this.code16 = code16;
        this.isAdd = isAdd;
        initLocation();
    }

    /**
     * Configures a one-shot, high-accuracy request with a 15 second network timeout, so each start
     * reports once and stops. If any step throws, the error is logged and mLocationClient may stay
     * null, which startLocation checks for.
     */
    private void initLocation() {
        try {
            mLocationClient = new AMapLocationClient(BaseApplication.Companion.getInstance());
            // 设置定位回调监听
            mLocationListener = aMapLocation -> {
                // Error code 0 marks a good fix; a null result or any other code becomes the (-1,
                // -1) sentinel, so only the bike is drawn.
                if (null != aMapLocation && aMapLocation.getErrorCode() == 0) {
                    //可在其中解析amapLocation获取相应内容。
                    addMarkersToMap(aMapLocation.getLatitude(), aMapLocation.getLongitude());
                } else {
                    // 定位失败
                    addMarkersToMap(-1, -1);
                }
            };
            // 设置定位监听
            mLocationClient.setLocationListener(mLocationListener);
            // 初始化定位参数
            mLocationOption = new AMapLocationClientOption();
            // 设置定位模式为高精度模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            // 获取一次定位结果
            mLocationOption.setOnceLocation(true);
            // 单位是毫秒
            mLocationOption.setHttpTimeOut(15000);
            // 给定位客户端对象设置定位参数
            mLocationClient.setLocationOption(mLocationOption);
        } catch (Exception e) {
            Log.e(TAG, "initLocationError:" + e.getMessage());
            e.printStackTrace();
        }

    }


    /**
     * Click handler: isAdd true uses the add-on endpoint, otherwise the normal one, and both
     * handle the response the same way.
     */
    public void getData(View view) {
        if(isAdd){
            getAddBikeLocation();
        }else{
            getBikeLocation();
        }
    }

    private void getBikeLocation() {
        showLoading(mActivity, "获取数据中");
        // The subscription is handed to the base class through addDisposable, and onFinish closes
        // the loading dialog opened above.
        UserBikeModel.getInstance().getBikeLocation(code16, new BaseObserver<BikeTripInfoDetailData>() {
            @Override
            public void onSubscribe(Disposable d) {
                BikeLocationVM.this.addDisposable(d);
            }

            @Override
            public void onSuccess(HttpResult<BikeTripInfoDetailData> t) {
                // With no data nothing is stored and no permission is requested, so the map stays
                // as it was. The coordinates are stored before requestPermission because the
                // location callback reads them to place the bike marker.
                if (t.getData() != null) {
                    mLatitude = t.getData().latitude;
                    mLongitude = t.getData().longitude;
                    locationAddress.set(t.getData().address);
                    locationUpdateTime.set(StringUtils.getString(R.string.show_report_status_update_time) + DateUtils.convertTimestamp2Date(t.getData().samplingtime, "yyyy-MM-dd HH:mm:ss"));
                    requestPermission();
                }
            }

            @Override
            public void onFinish() {
                BikeLocationVM.this.closeLoading();
            }
        });
    }
    private void getAddBikeLocation() {
        showLoading(mActivity, "获取数据中");
        UserBikeModel.getInstance().getBikeAddLocation(code16, new BaseObserver<BikeTripInfoDetailData>() {
            @Override
            public void onSubscribe(Disposable d) {
                BikeLocationVM.this.addDisposable(d);
            }

            @Override
            public void onSuccess(HttpResult<BikeTripInfoDetailData> t) {
                // Same handling as getBikeLocation: store the position first, then start the
                // permission and locating chain.
                if (t.getData() != null) {
                    mLatitude = t.getData().latitude;
                    mLongitude = t.getData().longitude;
                    locationAddress.set(t.getData().address);
                    locationUpdateTime.set(StringUtils.getString(R.string.show_report_status_update_time) + DateUtils.convertTimestamp2Date(t.getData().samplingtime, "yyyy-MM-dd HH:mm:ss"));
                    requestPermission();
                }
            }

            @Override
            public void onFinish() {
                BikeLocationVM.this.closeLoading();
            }
        });
    }


    /**
     * Chooses one of three drawings. Example: bike at (30.2, 120.1) and a phone fix at (30.3,
     * 120.2) animate the camera to the bike at zoom 15 with no tilt or bearing, then add both
     * markers. With (-1, -1) only the bike marker is drawn. With no bike position and a real fix,
     * the camera pans to the phone at the current zoom and only the phone marker is drawn. With
     * (-1, -1) and no bike position nothing is drawn.
     */
    private void addMarkersToMap(double latitude, double longitude) {
        if (latitude == -1 && longitude == -1) {
            if (mLongitude > 0 && mLatitude > 0) {
                LatLng des = new LatLng(mLatitude, mLongitude);
                mAmap.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(des, 15, 0, 0)));
                // Clearing before adding keeps repeated calls from stacking markers; anchor 0.5,
                // 0.5 centres each icon on its point.
                mAmap.clear();
                mAmap.addMarker((new MarkerOptions()).icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_bike))
                        .anchor(0.5f, 0.5f)
                        .position(new LatLng(mLatitude, mLongitude))
                        .draggable(false));
            }
        } else {
            if (mLongitude > 0 && mLatitude > 0) {
                LatLng des = new LatLng(mLatitude, mLongitude);
                mAmap.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(des, 15, 0, 0)));
                mAmap.clear();
                mAmap.addMarker((new MarkerOptions()).icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_bike))
                        .anchor(0.5f, 0.5f)
                        .position(new LatLng(mLatitude, mLongitude))
                        .draggable(false));
                mAmap.addMarker((new MarkerOptions()).icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_user_location))
                        .anchor(0.5f, 0.5f)
                        .position(new LatLng(latitude, longitude))
                        .draggable(false));
            } else {
                LatLng des = new LatLng(latitude, longitude);
                mAmap.animateCamera(CameraUpdateFactory.newLatLng(des));
                mAmap.clear();
                mAmap.addMarker((new MarkerOptions()).icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_user_location))
                        .anchor(0.5f, 0.5f)
                        .position(new LatLng(latitude, longitude))
                        .draggable(false));
            }
        }
        // Returning true consumes marker taps, so the map's default handling of a tapped marker
        // does not run.
        mAmap.setOnMarkerClickListener(marker -> {
            //消费marker的点击事件
            return true;
        });
    }

    /**
     * This field initializer runs after super(activity) has set mActivity. AndroidX requires the
     * registration before the activity reaches STARTED, so this view model must be built early in
     * the activity's life.
     */
    private final ActivityResultLauncher<String[]> requestLocationPermissionLauncher =
            mActivity.registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), result -> {
                // The null checks come before the Boolean values are unboxed; locating starts only
                // when both permissions come back true, and any other outcome draws the bike alone
                // through the sentinel.
                if (result.get(Manifest.permission.ACCESS_FINE_LOCATION) != null && result.get(Manifest.permission.ACCESS_COARSE_LOCATION) != null) {
                    if (result.get(Manifest.permission.ACCESS_FINE_LOCATION) && result.get(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                        //同意授权
                        startLocation();
                    } else {
                        addMarkersToMap(-1, -1);
                    }
                } else {
                    addMarkersToMap(-1, -1);
                }
            });

    /**
     * The system dialog is skipped when both permissions are already held.
     */
    private void requestPermission() {
        if (PermissionUtils.isGranted(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION)) {
            startLocation();
        } else {
            requestLocationPermissionLauncher.launch(new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION});
        }
    }

    /**
     * The client is null when construction failed in initLocation; then no fix is requested and
     * this path draws no marker.
     */
    private void startLocation() {
        if (mLocationClient != null) {
            mLocationClient.startLocation();
        }
    }
}
