/*
 * Carries out the navigation bridge calls using the app's map, location, layer and account
 * helpers, and is the class the NaviBridge wrapper loads by name. Its capability getters all
 * return false because the wrapper answers those from its own flags. The other methods ask the
 * wrapper, through NaviBridge.getImpl(), for those flags to choose between the com.amap path and
 * the Baidu path. Location reads try navigation data first, then one-shot LBS results, then the
 * Baidu controller. startNavi builds a route bundle and then does one of three things: swaps it in
 * after the running navigation ends, pushes a route driver onto an existing map layer, or replaces
 * the top layer.
 */
package net.fennora.sytaren.bridge;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.reflect.AMapReflectUtil;

import net.fennora.sytaren.ActivityStackManager;
import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.EcActivity;
import net.fennora.sytaren.baidumap.BMapLocationController;
import net.fennora.sytaren.baidumap.BaiduMapEntryHelper;
import net.fennora.sytaren.common.CustomMadeManager;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.base.mirror.Layer;
import net.fennora.sytaren.common.base.mirror.LayerManager;
import net.fennora.sytaren.config.KeyConfig;
import net.fennora.sytaren.log.BundleInt;
import net.fennora.sytaren.log.LayerHelper;
import net.fennora.sytaren.ec.ReflectUtil;
import net.fennora.sytaren.group.GroupAppLication;
import net.fennora.sytaren.mapengine.MapEngineController;
import net.fennora.sytaren.navi.driver.bean.NavigationCompleteData;
import net.fennora.sytaren.navi.layer.AMapLayer;
import net.fennora.sytaren.navi.layer.MirrorBaseDriver;
import net.fennora.sytaren.navi.layer.driver.MirrorRouteDriver;
import net.fennora.sytaren.navi.location.LocationProviderProxy;
import net.fennora.sytaren.navi.model.LocationInfo;
import net.fennora.sytaren.navi.presenter.NaviDataManager;
import net.fennora.sytaren.navi.presenter.inter.callback.NavigationDataCallback;
import net.fennora.sytaren.navi.state.NavigationPage;
import net.fennora.sytaren.navi.state.NavigationStopType;
import net.fennora.sytaren.navi.utils.AMapMotoLicenseUtil;
import net.fennora.sytaren.navi.utils.SearchResultUtil;
import net.fennora.sytaren.sdk_communication.PXCService;
import net.fennora.sytaren.speech.GaoDeInnerTTSEngine;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.SpUtil;

public class NaviBridgeImpl implements NaviBridgeInterface {
    @Override
    public void autoJoinGroup() {
        GroupAppLication.reStoreRoom(true, true);
    }

    @Override
    @Deprecated
    public boolean enableNavi() {
        // The wrapper never forwards this call, so this false is only seen by code that calls this
        // class directly.
        return false;
    }

    @Override
    public boolean enableBaidu() {
        return false;
    }
    @Override
    @Deprecated
    public boolean enableWeather() {
        return false;
    }

    @Override
    public String getCurrentCity() {
        // Reads the cached "cityName" preference with "" as the default, so a missing entry counts
        // as empty.
        String city = SpUtil.getString(MainApplication.getInstance(),"cityName","");
        // NaviBridge.getImpl() returns the wrapper, so enableNavi() here reads its class-probe
        // flag, not this class's false. The stored city is used only when it is non-empty and that
        // flag is set. Otherwise the Baidu controller is asked if Baidu is enabled, and null is
        // returned when neither applies.
        if (!TextUtils.isEmpty(city) && NaviBridge.getImpl().enableNavi()) {
            return city;
        }
        if (NaviBridge.getImpl().enableBaidu()) {
            return BMapLocationController.get().getCurrentCity(); //百度地图
        }
        return null;
    }

    /**
     * 优先取导航中的位置，取不到时走 LBS；未启用高德时取百度定位
     */
    @Nullable
    @Override
    public Location getCurrentLocation() {
        // With the com.amap flag set, the Baidu branch is never tried, even when both com.amap
        // sources come back empty.
        if (NaviBridge.getImpl().enableNavi()) {
            AMapNaviLocation location = NaviDataManager.get().getCurrentLocation();
            // With no navigation fix yet, this falls back to the last LBS result; the provider
            // name "LBS" lets callers tell it apart from the "GPS" result.
            if (location == null) {
                LocationInfo lbsLocation = LocationProviderProxy.get().getCurrentLocation();
                if (lbsLocation != null) {
                    Location result = new Location("LBS");
                    result.setLatitude(lbsLocation.latitude);
                    result.setLongitude(lbsLocation.longitude);
                    return result;
                }
            } else {
                NaviLatLng naviLatLng = location.getCoord();
                // A navigation location without coordinates returns null directly, without trying
                // LBS.
                if (naviLatLng != null) {
                    Location result = new Location("GPS");
                    result.setLatitude(naviLatLng.getLatitude());
                    result.setLongitude(naviLatLng.getLongitude());
                    return result;
                }
            }
        } else if (NaviBridge.getImpl().enableBaidu()) {
            Location result = new Location("GPS");
            double lati = BMapLocationController.get().getLatitude();
            double lng = BMapLocationController.get().getLongitude();
            // Both values must be strictly positive, so 0 or any southern or western coordinate
            // gives null. For example, 31.2, 121.5 is returned, while -33.9, 151.2 is not.
            if (lati > 0 && lng > 0) {
                result.setLatitude(lati);
                result.setLongitude(lng);
                return result;
            }
        }
        return null;
    }

    @Override
    public Object getGaoDeInnerTTSEngine() {
        if (NaviBridge.getImpl().enableNavi()) {
            // Builds a new engine on each call and returns null when the com.amap flag is off, so
            // callers must null-check the returned Object.
            return new GaoDeInnerTTSEngine();
        }
        return null;
    }

    @Override
    public boolean isConnectNiType(Context context) {
        PXCService pxcService = PXCService.getInstance(context);
        return pxcService.getPXCForCar().isNiProduct();
    }

    @Override
    public boolean isSupportBaidu() {
        return BaiduMapEntryHelper.getInstance().isSupportBaidu();
    }

    @Override
    public void onBackHomeClick() {
        Activity activity = ActivityStackManager.getInstance().getTopActivity();
        // Only an EcActivity on top of the stack gets the home click; any other top activity, or
        // none, makes this a no-op.
        if (activity instanceof EcActivity) {
            ((EcActivity) activity).onHomeClick();
        }
    }

    @Override
    public void setupLicenseForTesting(String licenseId, String deviceId) {
        try {
            L.d("NaviBridgeImpl", "setupLicenseForTesting() licenseId = " + licenseId + ", deviceId = " + deviceId);
            // Both ids must be non-empty; otherwise the call is only logged and nothing is set.
            if (!TextUtils.isEmpty(licenseId) && !TextUtils.isEmpty(deviceId)) {
                AMapMotoLicenseUtil.setupLicenseForTesting(licenseId, deviceId);
            }
        } catch (Throwable e) {
            L.d("NaviBridgeImpl", "setupLicenseForTesting: " + e.getMessage());
        }
    }

    @Override
    public void startLbsOnce() {
        LocationProviderProxy.get().startLbsOnce();
    }

    @Override
    public void startLbsOnce(final OnResultListener listener) {
        // The com.amap path is chosen from the map engine's previous map type, not from the enable
        // flags. When neither this nor Baidu navi support applies, the listener is never called.
        if (MapEngineController.get().isPreMapTypeGd()) {
            LocationProviderProxy.get().startLbsOnce(new LocationProviderProxy.ILocationListener() {

                @Override
                public void onLbsLocationProvider(@NonNull LocationInfo info) {
                    super.onLbsLocationProvider(info);
                    // Removes itself before reporting, so each request answers the listener once
                    // and the proxy does not keep the anonymous listener.
                    LocationProviderProxy.get().removeLbsLocationProviderListener(this);
                    listener.onResult(true);
                }

                @Override
                public void onLocationError(int errCode, String errMsg) {
                    super.onLocationError(errCode, errMsg);
                    L.e("NaviBridgeImpl", "onLocationError: " + errCode + ", " + errMsg);
                    // Same cleanup on error, so a failure also ends this one-shot request.
                    LocationProviderProxy.get().removeLbsLocationProviderListener(this);
                    listener.onResult(false);
                }
            });
        } else if (CustomMadeManager.config().supportBaiduNavi()) {
            // Success and error map straight to onResult(true) and onResult(false); unlike the
            // com.amap path, nothing is unregistered here.
            BMapLocationController.get().addCityCodeCallback(new BaiduCallBack() {
                @Override
                public boolean isError() {
                    listener.onResult(false);
                    return false;
                }

                @Override
                public boolean isSuccess() {
                    listener.onResult(true);
                    return false;
                }
            });
        }
    }


    @Override
    public void startNavi(@NonNull Location start, @NonNull Location destination, String address, String from) {
        // Treats every four-argument request as not externally followed.
        startNavi(start, destination, address, from, false);
    }

    @Override
    public void startNavi(@NonNull Location start, @NonNull Location destination, String address, String from, boolean isExternalFollow) {
        L.d("NaviBridgeImpl", String.format("startNavi() start:%s,end:%s,address:%s,from:%s,isExternalFollow:%s", start, destination, address, from, isExternalFollow));
        // Bundle building and all layer changes run inside the runnable given to runOnMainThread
        // rather than on the calling thread.
        CBThreadPoolExecutor.runOnMainThread(() -> {
            Bundle bundle = BundleInt.createBundle("Type", 6);
            // Start and end are copied into NaviLatLng using only latitude and longitude, so other
            // Location fields are dropped.
            bundle.putParcelable("ROUTE_START", new NaviLatLng(start.getLatitude(), start.getLongitude()));
            bundle.putParcelable("ROUTE_END", new NaviLatLng(destination.getLatitude(), destination.getLongitude()));

            // The destination also travels as a search-result object carrying the caller's address
            // text.
            LocationInfo endInfo = new LocationInfo(destination);
            endInfo.address = address;

            bundle.putParcelable("ROUTE_DESTINATION_INFO", SearchResultUtil.convert(endInfo));
            bundle.putString("ROUTE_FROM", from);
            bundle.putBoolean("is_external_follow", isExternalFollow);
            // 当前已经处于导航中，则准备结束导航，导航结束以后替换新的导航
            if (NaviDataManager.isOnNavigation()) {
                // One-shot callback: on completion it unregisters itself and replaces all layers
                // with a fresh AMapLayer carrying the new route bundle.
                NavigationDataCallback navigationDataCallback = new NavigationDataCallback() {

                    @Override
                    public void onNavigationComplete(NavigationCompleteData navigationCompleteData) {
                        super.onNavigationComplete(navigationCompleteData);
                        NaviDataManager.get().unRegisterDataCallback(this);
                        LayerManager.get().replaceAll(new AMapLayer(), bundle);
                    }
                };
                // Registered before stopNavigation so that a completion raised during the stop
                // call still reaches it; the return then leaves the new route to the callback.
                NaviDataManager.get().registerDataCallback(navigationDataCallback);
                NaviDataManager.get().stopNavigation(NavigationPage.SPEECH, NavigationStopType.CLICK);
                return;
            }

            // The speech layer is skipped, so a voice overlay on top does not hide an underlying
            // map layer.
            Layer top = LayerManager.get().getTopExcludeSpeech();
            L.d("NaviBridgeImpl", "toRoutePlan() ->>> top: " + top);
            if (top instanceof AMapLayer) {
                // Marks the existing layer only when the flag is true; a false flag leaves any
                // earlier mark in place.
                if (isExternalFollow) {
                    ((AMapLayer) top).setOpenedFromExternalApp(true);
                }

                AMapLayer amapLayer = (AMapLayer) top;
                MirrorBaseDriver oldDriver = amapLayer.getTopDriver();
                // Done before the new driver is added or swapped in, so the old route driver is
                // told not to destroy its voice presenter.
                if (oldDriver instanceof MirrorRouteDriver) { // 顶层有 MirrorRouteDriver 则要设置为 false
                    ((MirrorRouteDriver) oldDriver).setDestroyVoicePresenter(false);
                }


                // 当前配置支持地图首页时优先 addDriver
                if (KeyConfig.sdkConfig().supportMapHome()) {
                    // Either way a fresh MirrorRouteDriver gets the same bundle, and the return
                    // keeps the layer replacement below from running.
                    amapLayer.addDriver(new MirrorRouteDriver(), bundle);
                } else {
                    amapLayer.replaceDriver(new MirrorRouteDriver(), bundle);
                }
                return;
            }
            // Reached only when no navigation is running and no AMapLayer is on top once speech is
            // skipped.
            LayerHelper.replaceWithAMapLayer(LayerManager.get(), bundle);
        }, 400L);
    }

    @Override
    public void toMotoLogin(@Nullable OnMotoLoginListener listener) {
        // Login handling and the listener callback are left entirely to ReflectUtil.onMotoLogin,
        // and a null listener is passed through as is.
        ReflectUtil.onMotoLogin(listener);
    }

    /**
     * Both calls use the application context, and the dialog-shown state is set before agreement
     * is recorded, with both flags passed as true.
     */
    @Override
    public void updatePrivacy(Context context) {
        // 显示隐私弹窗
        AMapReflectUtil.updatePrivacyShow(context.getApplicationContext(), true, true);
        // 同意隐私政策
        AMapReflectUtil.updatePrivacyAgree(context.getApplicationContext(), true);
    }

}
