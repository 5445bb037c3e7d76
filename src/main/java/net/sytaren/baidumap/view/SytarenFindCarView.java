/*
 * Shows a vehicle's parked position on a Baidu TextureMapView together with the user's own
 * location, fills a card with the vehicle's address and update time, and starts route planning to
 * the vehicle. createMap builds the map. Only after the map reports loaded does it register for
 * location fixes and switch to the car-only camera state. addCarMarker parses a "lat,lng" string
 * and places the marker. When the card is visible, it also reverse-geocodes the position, and
 * setCarPoiInfo stores and shows the nearest POI. The location icon cycles through three camera
 * states, and the navigation button plans a route to the stored POI or to a cached position.
 */
package net.sytaren.baidumap.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.platform.comjni.map.basemap.AppBaseMap;

import java.util.ArrayList;
import java.util.List;

import net.sytaren.baidumap.base.BaseMapView;
import net.sytaren.baidumap.bridge.EngineBaiduBridge;
import net.sytaren.baidumap.customview.PressEffectLinearLayout;
import net.sytaren.baidumap.helper.result.OnReverseGeoCodeResultListener;
import net.sytaren.baidumap.inter.ApiLocationCallBack;
import net.sytaren.baidumap.inter.OnMapLoadedSuccessCallback;
import net.sytaren.baidumap.utils.BdLocationManager;
import net.sytaren.baidumap.utils.BdNaviDataManager;
import net.sytaren.baidumap.utils.BdSearchManager;
import net.sytaren.baidumap.utils.DialogUtils;
import net.sytaren.baidumap.utils.DistanceUtil;
import net.sytaren.baidumap.utils.MapLogoUtils;
import net.sytaren.baidumap.utils.SpUtil;
import net.sytaren.baidumap.utils.reflect.BMapReflectUtil;
import net.fennora.sytaren.baidumap.R;
import net.fennora.sytaren.bridge.BMapBridge;
import net.fennora.sytaren.bridge.MotoCustomMadeBridge;
import net.fennora.sytaren.utils.L;

/**
 * Implements ApiLocationCallBack so that location fixes from BdLocationManager reach
 * onReceiveLocation once createMap's load callback has registered this view.
 */
public class SytarenFindCarView extends BaseMapView implements ApiLocationCallBack {
    private static final String TAG = "SytarenFindCarView";
    private BaiduMap mBaiduMap;
    private TextureMapView mapview;
    /**
     * Set only by addCarMarker. It is null when no position string was given, and the location
     * icon's click handler then shows a toast instead of changing state.
     */
    public LatLng carMarkerPosition;
    private Overlay carOverlay;
    /**
     * Overwritten by every setMapLocationMode call: NORMAL when the camera is fitted to bounds,
     * FOLLOWING when it tracks the user.
     */
    private MyLocationConfiguration.LocationMode mLocationMode = MyLocationConfiguration.LocationMode.FOLLOWING;
    /**
     * Preferred navigation destination. While it is null, the navigation click falls back to the
     * cached "lat,lng" string in shared preferences.
     */
    private PoiInfo mCarPoiInfo;
    private View.OnClickListener mToNaviListener;
    private FrameLayout flMapContainer;
    private ConstraintLayout layoutRoot;
    private PressEffectLinearLayout ivLocation;
    private ImageView ivLocationIcon;
    private LinearLayout llNavi;
    private TextView tvMotoAddress;
    private TextView tvUpdateTime;
    private TextView tvNavi;
    private LinearLayout llMenu;
    private LinearLayout llCreateFence;
    private ImageView ivCreateFence;
    private TextView tvCreateFence;
    private LinearLayout llRemoveFence;
    private ImageView ivRemoveFence;
    private TextView tvRemoveFence;
    private LinearLayout llTrack;
    private Guideline guide;

    public SytarenFindCarView(Context context) {
        this(context, null);
    }

    public SytarenFindCarView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The view references are looked up before any map exists, and addListener only installs
     * lambdas, which read the map fields when clicked.
     */
    public SytarenFindCarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        flMapContainer = findViewById(R.id.fl_map_container);
        layoutRoot = findViewById(R.id.layout_root);
        ivLocation = findViewById(R.id.iv_location);
        ivLocationIcon = findViewById(R.id.iv_location_icon);
        llNavi = findViewById(R.id.ll_navi);
        tvMotoAddress = findViewById(R.id.tv_moto_address);
        tvUpdateTime = findViewById(R.id.tv_update_time);
        tvNavi = findViewById(R.id.tv_navi);
        llMenu = findViewById(R.id.ll_menu);
        llCreateFence = findViewById(R.id.ll_create_fence);
        ivCreateFence = findViewById(R.id.iv_create_fence);
        tvCreateFence = findViewById(R.id.tv_create_fence);
        llRemoveFence = findViewById(R.id.ll_remove_fence);
        ivRemoveFence = findViewById(R.id.iv_remove_fence);
        tvRemoveFence = findViewById(R.id.tv_remove_fence);
        llTrack = findViewById(R.id.ll_track);
        guide = findViewById(R.id.guide);


        addListener();
    }


    @SuppressLint("ClickableViewAccessibility")
    public void createMap(OnMapLoadedSuccessCallback callback) {
    	long start = SystemClock.elapsedRealtime();
    	mapview = new TextureMapView(context);
    	
		L.d(TAG,"createMap  001 context ="+ context+ ", mapview:"+mapview+" , type=");
        MapLogoUtils.setMapLogoGone(mapview);
        mapview.showZoomControls(false);
        mBaiduMap = mapview.getMap();
    	setMapDpiScale(mBaiduMap);
        flMapContainer.addView(mapview);
        mBaiduMap.setMyLocationEnabled(true);
        // 设置是否同意隐私政策
        LocationClient.setAgreePrivacy(true);

        mBaiduMap.setOnMapLoadedCallback(() -> {
        	L.d(TAG, "onMapLoaded 地图加载耗时："+(SystemClock.elapsedRealtime() - start) + " ,size: " + mapview.getWidth() + " : " + mapview.getHeight());
            // Location updates are registered only after the map has loaded, so onReceiveLocation
            // can use mBaiduMap without a null check.
            BdLocationManager.get().registerListener(this);
            callback.onMapLoaded();

            // Sets the icon tag to 0, so the first tap on the location icon moves on to state 1.
            showState(0);
        });
        

    }

    /**
     * Multiplies the engine's current DPI scale rather than replacing it. Example: a current scale
     * of 2.0 with a mirror factor of 0.5 becomes 1.0. Outside mirror mode the factor is 1.0, which
     * leaves the scale unchanged. If reflection yields no base map, nothing changes.
     */
    public void setMapDpiScale(BaiduMap baiduMap){
		AppBaseMap appBaseMap = BMapReflectUtil.getBaseMap(baiduMap);
		if(appBaseMap != null) {
			L.d("SytarenFindCarView", "scale=" + appBaseMap.getDpiScale());
			float scale = 1.0f;
			if(isMirror()){

				scale = EngineBaiduBridge.getImpl().getMapScale(getContext());
			}
			appBaseMap.setDpiScale(appBaseMap.getDpiScale() *  scale);
			L.d("SytarenFindCarView", "scale=" + appBaseMap.getDpiScale());
		}
	}


    private void addListener() {
        ivLocationIcon.setOnClickListener(v -> {
            if (carMarkerPosition == null) {
                Toast.makeText(getContext(), getContext().getString(R.string.empty_car_position), Toast.LENGTH_SHORT).show();
            } else {
                // The tag, written by showState, drives the cycle 0 → 1 → 2 → 0. A missing tag
                // reads as -1 and matches no branch, so the tap does nothing.
                int s = ivLocationIcon.getTag() == null ? -1 : (int) ivLocationIcon.getTag();
                L.d(TAG, "onClick tag:" + s);
                if (s == 0) {
                    showState(1);
                } else if (s == 1) {
                    showState(2);
                } else if (s == 2) {
                    showState(0);
                }
            }
        });
        tvNavi.setOnClickListener(v -> {
            boolean supportBaiduCar = MotoCustomMadeBridge.getImpl().isSupportBaiduCar();
            boolean supportBaiduMoto = MotoCustomMadeBridge.getImpl().isSupportBaiduMoto();
            boolean supportBaiduVehicle = MotoCustomMadeBridge.getImpl().isSupportBaiduVehicle();

            // Navigation is refused only when all three support flags are false.
            if(!supportBaiduCar && !supportBaiduMoto &&  !supportBaiduVehicle){
                Toast.makeText(getContext(),getContext().getString(R.string.not_support_find_car), Toast.LENGTH_SHORT).show();
                return;
            }

            // Any running navigation is stopped before a new route is planned.
            BdNaviDataManager.get().getNaviStatusListener().stopNavigation(BMapBridge.StopType.CLICK);
            if (mCarPoiInfo == null) {
                // The cached value uses the same "lat,lng" format as addCarMarker. Name, address
                // and uid are passed as empty strings because only coordinates are stored.
                String carPosition = SpUtil.getString(getContext(), "sp_cache_car_position2", "");
                if (TextUtils.isEmpty(carPosition)) {
                    Toast.makeText(getContext(), getContext().getString(R.string.empty_car_position), Toast.LENGTH_SHORT).show();
                    return;
                }
                String[] arr = carPosition.split(",");
                double lat = Double.parseDouble(arr[0]);
                double lng = Double.parseDouble(arr[1]);
                planRoute(context, lat, lng,  "", "" ,"");
            } else {
                planRoute(context, mCarPoiInfo.getLocation().latitude, mCarPoiInfo.getLocation().longitude,mCarPoiInfo.getName(), mCarPoiInfo.getAddress(), mCarPoiInfo.getUid());
            }
            // The external listener runs after planRoute is called, including when planRoute
            // returned early because the home screen was not started.
            if (mToNaviListener != null) {
                mToNaviListener.onClick(v);
            }
        });
    }

    /**
     *   0 车辆定位  1车辆+我的定位   2 我的定位
     */
    private void showState(int state) {
        if(ivLocationIcon != null) {
            L.d(TAG, "showState state:" + state);
            // The state is stored on the icon so the click handler can pick the next state.
            ivLocationIcon.setTag(state);
            if (state == 0) {
                ivLocationIcon.setImageResource(R.drawable.mode_show_car);
                toCarPosition();
                onZoomTo(17);
            } else if (state == 1) {
                ivLocationIcon.setImageResource(R.drawable.mode_car_location);
                // In state 1 no fixed zoom is applied, so the bounds fit decides how far the map
                // zooms out to show both points.
                toCarAndMinePosition();
            } else if (state == 2) {
                ivLocationIcon.setImageResource(R.drawable.baidu_button_ic_cr_bottom);
                toMineLocation();
                onZoomTo(17);
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_moto_find_car;
    }

    @Override
    public void onResume() {
        if(mapview != null) {

            mapview.onResume();
        }
    }

    @Override
    public void onPause() {
    	if(mapview != null) {
            mapview.onPause();
        }
    }

    @Override
    public void onDestroy() {
        L.d(TAG, " onDestroy");
        BdLocationManager.get().unRegisterListener(this);
        if (mapview != null) {
            mBaiduMap.setMyLocationEnabled(false);
            mapview.onDestroy();
        }
        mapview = null;
        super.onDestroy();
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    /**
     * True whenever the view's context is not an Activity. createMap uses it, through
     * setMapDpiScale, to decide whether to apply the bridge's map scale.
     */
    public boolean isMirror() {
        return !(getContext() instanceof Activity);
    }

    public void setToNaviListener(View.OnClickListener toNaviListener) {
        this.mToNaviListener = toNaviListener;
    }

    /**
     * 展示车辆卡片
     */
    public void showNaviCard(boolean visible) {
        // INVISIBLE keeps the card in the layout, so llNavi.getTop() in setMapBound still gives
        // the card's position. addCarMarker runs the reverse geocode only while the card is
        // VISIBLE.
        llNavi.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }


    /**
     * 移除车辆Marker
     */
    public void removeCarMarker() {
        // removeOverLays takes a list, so the single marker is wrapped. Clearing carOverlay makes
        // repeated calls do nothing.
        if (carOverlay != null && mBaiduMap != null) {
            ArrayList<Overlay> viewList = new ArrayList<>();
            viewList.add(carOverlay);
            mBaiduMap.removeOverLays(viewList);
            carOverlay = null;
        }
    }

    /**
     * 添加车辆位置的marker
     */
    public void addCarMarker(String info) {
        // A null or empty info leaves carMarkerPosition null and adds no marker. "0,0" sets a
        // non-null position, but the zero check below skips the marker. Example: "31.2,121.5"
        // gives a marker at that point.
        double lat = 0, lng = 0;
        carMarkerPosition = null;
        if (!TextUtils.isEmpty(info)) {
            String[] arr = info.split(",");
            lat = Double.parseDouble(arr[0]);
            lng = Double.parseDouble(arr[1]);
            carMarkerPosition = new LatLng(lat, lng);
            L.d(TAG, "addCarMarker bd   lat:" + lat + " lng:" + lng);
        }
        if (lat != 0 || lng != 0) {
            if (carMarkerPosition != null) {
                BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.mipmap.marker_car);
                MarkerOptions option = new MarkerOptions()
                        .position(carMarkerPosition)  // 经纬度
                        .icon(bitmap);
                // The new overlay reference replaces carOverlay, and this is the overlay
                // removeCarMarker will remove.
                carOverlay = mBaiduMap.addOverlay(option);

                if (llNavi.getVisibility() == View.VISIBLE) {
                    // Runs asynchronously. On failure it only logs, so the previous mCarPoiInfo
                    // and address text remain.
                    BdSearchManager.get().reverseGeoCode(carMarkerPosition, new OnReverseGeoCodeResultListener() {
                        @Override
                        public void onFailure(Throwable throwable) {
                            L.d(TAG, "addCarMarker onFailure");
                        }

                        @Override
                        public void onSuccess(@Nullable ReverseGeoCodeResult reverseGeoCodeResult) {

                            // Reads carMarkerPosition when the result arrives, not when the
                            // request was sent.
                            PoiInfo poiInfo = SytarenFindCarView.this.ReverseGeoCodePoi(carMarkerPosition, reverseGeoCodeResult);
                            setCarPoiInfo(poiInfo);
                        }
                    });
                }

            }
        }
    }

    /**
     * 更新车辆停车时间的显示
     */
    public void updateFindCarTime(String lastCarLocateTime) {
        tvUpdateTime.setText(lastCarLocateTime);
    }


    public void setCarPoiInfo(PoiInfo poiInfo) {
        mCarPoiInfo = poiInfo;
        // Passing null clears the address text, and the navigation click then falls back to the
        // cached position.
        if (mCarPoiInfo != null) {
            tvMotoAddress.setText(mCarPoiInfo.address);
        } else {
            tvMotoAddress.setText("");
        }
    }


    /**
     * 启动路径规划
     */
    public void planRoute(Context context, double lat, double lon, String name, String AddrStr, String uid) {
        // If the home screen is not started, only a toast appears: no loading dialog is shown and
        // no route is requested.
        if(!EngineBaiduBridge.getImpl().isHomeStarted()){
            DialogUtils.INSTANCE.showToast(context,context.getString(R.string.please_app_to_front));
            return;
        }


        L.ps(TAG, "planRoute() " + lat + "," + lon + " name:" + name + " description:" + AddrStr+" ,uid:"+uid);
        // The loading dialog is shown before the bridge call and is not dismissed in this class.
        DialogUtils.INSTANCE.showLoadingDialogByApp(context, null);
        BMapBridge.get().planRoute(context, new BMapBridge.RoutePlanInfo(null, new BMapBridge.RoutePlanNode(lat, lon, name, AddrStr, uid)));
    }


    @Override
    public void onReceiveLocation(MyLocationData locData, boolean isFirst) {
    	// Every fix is forwarded to the map's own-location layer. isFirst is not used.
    	mBaiduMap.setMyLocationData(locData);
    }


    /**
     * 点击我的定位按钮回调此方法
     */
    private void toMineLocation() {
    	// Moves the screen anchor to the centre of the area above the card, then FOLLOWING mode
    	// keeps the user's location at that anchor.
    	setMapBound();
        setMapLocationMode(MyLocationConfiguration.LocationMode.FOLLOWING);
    }
    
    public void setMapBound() {
        // Example: a view width of 1080 and a card top of 1400 give a target point of (540, 700).
        int mapRootWidth = getMeasuredWidth();
        int mapRootHeight = llNavi.getTop();

        int targetScreenX =  mapRootWidth / 2;
        int targetScreenY = mapRootHeight / 2;
        L.d(TAG,"setTargetScreen: x="+targetScreenX+ " y="+targetScreenY);
        
        MapStatus.Builder builder = new MapStatus.Builder();
        builder.targetScreen(new Point(targetScreenX,targetScreenY));
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
	}

    /**
     * 修改地图放大倍数
     */
    public void onZoomTo(float zoomLevel) {
        L.d(TAG, "onZoomTo");
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.zoomTo(zoomLevel));
    }

    /**
     * 设置地图定位模式
     */
    public void setMapLocationMode(MyLocationConfiguration.LocationMode locationMode) {
        // Returns without effect until createMap has assigned mBaiduMap.
        if (mBaiduMap == null) return;
        L.ps(TAG, "onSetLocationMode:" + locationMode);
        mLocationMode = locationMode;
        // Enables the direction indicator; null keeps the SDK's default location icon.
        MyLocationConfiguration config = new MyLocationConfiguration(mLocationMode, true, null);
        mBaiduMap.setMyLocationConfiguration(config);
    }

    /**
     * 切换布局点击回调该方法
     */
    public void toCarPosition() {
        L.d(TAG, "showMapAtLatLng()");
        // With no own position, the bounds contain only the car. The fixed zoom of 17 that follows
        // overrides the zoom chosen by the bounds fit.
        moveMapPosition(null, carMarkerPosition);
    	onZoomTo(17);
    }

    /**
     * 切换布局点击回调该方法
     */
    public void toCarAndMinePosition() {
        // Uses the latest latitude and longitude held by BdLocationManager as the user's position.
        LatLng myPosition = new LatLng(BdLocationManager.get().getLatitude(), BdLocationManager.get().getLongitude());
        L.d(TAG,"toCarAndMinePosition() P:"+myPosition.toString()+"  carMarkerPosition:"+carMarkerPosition);
    	moveMapPosition(myPosition, carMarkerPosition);
    }

    
    public void moveMapPosition(LatLng myPosition,LatLng carPosition) {
    	// Switching to NORMAL stops following mode from pulling the camera back to the user's
    	// location after the bounds animation.
    	setMapLocationMode(MyLocationConfiguration.LocationMode.NORMAL);

        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        if (myPosition != null) {
            builder.include(myPosition);
        }
        if (carPosition != null) {
            builder.include(carPosition);
        }
        
        // 60 dp in pixels. Example: at density 3 this is 180 px.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getContext().getResources().getDisplayMetrics());
        int top = padding;
        // Extra bottom padding covers the area below the guideline. Example: a view height of 2000
        // and a guide top of 1500 give 500 + 180 = 680 px.
        int bottomViewH = getMeasuredHeight() - guide.getTop();
        int bottom = bottomViewH + padding;
        
        // All sides get the 60 dp padding except the bottom, which also clears the area below the
        // guideline.
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLngZoom(builder.build(),padding,padding,top,bottom);
        mBaiduMap.animateMapStatus(mapStatusUpdate);
    }

    /**
     * Picks the POI nearest to latLng, with distances truncated to whole metres. Only distances
     * under 10000 can be chosen, and ties keep the earlier entry. Example: distances 120, 45 and
     * 45 choose index 1.
     */
    private synchronized PoiInfo ReverseGeoCodePoi(LatLng latLng, ReverseGeoCodeResult result) {
        if (result == null) {
            return null;
        }
        PoiInfo poiInfo = null;
        List<PoiInfo> searchPoiInfoList = result.getPoiList();
        int minIndex = -1;
        int disMin = 10000;
        if (searchPoiInfoList != null && searchPoiInfoList.size() > 0) {
            for (int i = 0; i < searchPoiInfoList.size(); i++) {
                PoiInfo info = searchPoiInfoList.get(i);
                int dis = (int)DistanceUtil.getDistance(latLng, info.location);
                L.d(TAG, "ReverseGeoCodePoi info: " + info + " , 距离:" + dis);
                if (dis < disMin) {
                    disMin = dis;
                    minIndex = i;
                }
            }
            if (minIndex >= 0) {
                poiInfo = searchPoiInfoList.get(minIndex);
            }
            L.d(TAG, "ReverseGeoCodePoi 距离最近 minIndex: " + minIndex + " , poiInfo=" + poiInfo);

        }
        //这里没有搜索到数据，创建一个以结果的地址
        if (poiInfo == null) {
            poiInfo = new PoiInfo();
            poiInfo.setName(result.getAddress());
            poiInfo.setAddress("");
            poiInfo.setLocation(latLng);
        }
        return poiInfo;
    }
}
