/*
 * Wraps one Baidu map and draws on it: POI search results, a single selected point, collected
 * places, group users, a car marker and a circular fence, plus camera moves. Each marker overlay
 * is created on first use and kept, and it is removed from the map before it is added again, so
 * repeated calls replace markers rather than stack them. Whether the context is an Activity
 * decides the mode: outside an Activity, the overlays scale their icons by a scale taken from the
 * engine bridge. The fence centre and radius are saved through SpUtil under the key constants so a
 * later call can redraw the fence.
 */
package net.sytaren.baidumap.presenter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.baidu.platform.comjni.map.basemap.AppBaseMap;

import net.sytaren.baidumap.bridge.EngineBaiduBridge;
import net.sytaren.baidumap.model.StoragePoiInfo;
import net.sytaren.baidumap.overlayutil.CollectOverlay;
import net.sytaren.baidumap.overlayutil.GroupUserOverlay;
import net.sytaren.baidumap.overlayutil.MarkerOverlay;
import net.sytaren.baidumap.overlayutil.OverlayManager;
import net.sytaren.baidumap.overlayutil.PoiOverlay;
import net.sytaren.baidumap.utils.BdSearchManager;
import net.sytaren.baidumap.utils.FloatRootManager;
import net.sytaren.baidumap.utils.SpUtil;
import net.sytaren.baidumap.utils.reflect.BMapReflectUtil;
import net.fennora.sytaren.baidumap.R;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.utils.L;

/**
 * 地图封装类
 *
 */

public class SytarenMapViewPresenter {
    private final static String TAG = "SytarenMapViewPresenter";
    /**
     * Keys under which the fence radius and Baidu-coordinate centre are saved; showCircleMarker
     * both writes and reads them, so renaming one drops any saved fence.
     */
    public static final String KEY_FENCE_RADIUS = "meter_key_fence_radius";
    public static final String KEY_FENCE_LAT_BD = "meter_key_fence_lat_BD";
    public static final String KEY_FENCE_LNG_BD = "meter_key_fince_lng_BD";

    /**
     * Last car position resolved by addCarMarker, in Baidu coordinates; toCarPosition pans to it,
     * and it is reset to null at the start of every addCarMarker call.
     */
    public LatLng carMarkerPosition;
    /**
     * Stored from the constructor but not read anywhere in this class.
     */
    private int mType;
    private BaiduMap mBaiduMap;
    private Context mContext;

    public void onResume() {

    }

    public void onPause() {

    }

    /**
     * Removes all four marker overlays from the map, then drops their references so the next add
     * call builds fresh instances; the car marker and fence circle are left on the map.
     */
    public void onDestroy() {
        onClearPoiMarkers();
        onClearCollectOverlay();
        onClearGroupMarkers();
        onClearSelectMarkers();
        mPoiOverlay = null;
        mCollectOverlay = null;
        mGroupUserOverlay = null;
        mMarkerOverlay = null;
    }

    /**
     * Sets the screen point, in pixels, at which the map's target is drawn, animating the change;
     * other map status fields are not set in the builder.
     */
    public void setTargetScreen(int x, int y) {
        L.d(TAG, "setTargetScreen: x=" + x + " y=" + y);
        MapStatus.Builder builder = new MapStatus.Builder();
        builder.targetScreen(new Point(x, y));
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
    }

    public SytarenMapViewPresenter(Context context, int type, @NonNull BaiduMap baiduMap) {
        mContext = context;
        mType = type;
        mBaiduMap = baiduMap;
    }

    // ----- START DISPOSE EVENT

    // 0
    private PoiOverlay mPoiOverlay;

    /**
     * Replaces the POI markers with a new result: the overlay is reused if present, emptied,
     * refilled with labels counted from startLabel, then the marker at selectIndex is highlighted
     * before any zoom.
     */
    public void onAddPoiMarkers(PoiResult data, int selectIndex,
                                int startLabel,
                                int paddingLeft,
                                int paddingTop,
                                int paddingRight,
                                int paddingBottom,
                                boolean reZoom) {
        L.d(TAG, "showMarkers() selectIndex=" + selectIndex + " , startLabel=" + startLabel
                + " ,paddingLeft=" + paddingLeft + " ,paddingTop=" + paddingTop
                + " ,paddingRight=" + paddingRight + " ,paddingBottom=" + paddingBottom);
        if (mPoiOverlay == null) {
            mPoiOverlay = new MyPoiOverlay(mBaiduMap);
        } else {
            mPoiOverlay.removeFromMap();
        }
        mPoiOverlay.setData(data, startLabel);
        mPoiOverlay.addToMap();
        // 根据选中Poi，更新数据
        mPoiOverlay.setSelectPoint(selectIndex, true);
        // 再重新缩放
        Rect rect = mPoiOverlay.getMarkerRect();
        L.d(TAG, "showMarkers() width=" + rect.width() + "  ,height=" + rect.height());
        // Each padding grows by one marker width or height so edge markers are not cut off, e.g.
        // paddingLeft 20 with a rect 40 wide gives 60 on the left, and the same 40 is added on the
        // right.
        if (reZoom) {
            int paddingNewLeft = paddingLeft + rect.width();
            int paddingNewTop = paddingTop + rect.height();
            int paddingNewRight = paddingRight + rect.width();
            int paddingNewBottom = paddingBottom + rect.height();
            L.d(TAG, "showMarkers paddingNewLeft=" + paddingNewLeft + " ,paddingNewTop=" + paddingNewTop
                    + " ,paddingNewRight=" + paddingNewRight + " ,paddingNewBottom=" + paddingNewBottom);
            mPoiOverlay.zoomToSpanPaddingBounds(paddingNewLeft, paddingNewTop, paddingNewRight, paddingNewBottom, false);
        }
    }

    /**
     * Fits the camera to all group-user markers using the same padding widening as
     * onAddPoiMarkers, but passes true as the last argument; does nothing if addGroupOverlay was
     * never called.
     */
    public void onSeeAllGroupMarkers(int paddingLeft, int paddingTop, int paddingRight, int paddingBottom) {
        L.d(TAG, "onSeeAllGroupMarkers");
        if (mGroupUserOverlay != null) {
            Rect rect = mGroupUserOverlay.getMarkerRect();
            L.d(TAG, "showMarkers() width=" + rect.width() + "  ,height=" + rect.height());
            mGroupUserOverlay.zoomToSpanPaddingBounds(paddingLeft + rect.width(),
                    paddingTop + rect.height(),
                    paddingRight + rect.width(),
                    paddingBottom + rect.height(), true);
        }
    }

    /**
     * Selects or deselects the POI marker at index without rebuilding the overlay; ignored when no
     * POI overlay exists yet.
     */
    public void onUpDatePoiMarkers(boolean select, int index) {
        L.d(TAG, "onUpDatePoiMarkers select=" + select + " , index=" + index);
        if (mPoiOverlay != null) {
            // 选中图标
            mPoiOverlay.setSelectPoint(index, select);
        }
    }

    public void onClearPoiMarkers() {
        L.d(TAG, "onClearPoiMarkers");
        if (mPoiOverlay != null) {
            mPoiOverlay.removeFromMap();
        }
    }

    // 1
    private MarkerOverlay mMarkerOverlay;

    /**
     * True when either the selected-point overlay or the POI overlay is currently on the map;
     * collect and group overlays are not counted.
     */
    public boolean isAddMarker() {
        boolean marker = false;
        if (mMarkerOverlay != null) {
            marker = mMarkerOverlay.isAddToMap();
        }
        boolean poi = false;
        if (mPoiOverlay != null) {
            poi = mPoiOverlay.isAddToMap();
        }
        return marker || poi;
    }

    /**
     * Shows one checked-point icon at location; a null location is ignored, and the single overlay
     * is refilled and refreshed rather than adding a second marker.
     */
    public void onAddSelectMarker(LatLng location) {
        if (location == null) {
            return;
        }
        L.d(TAG, "onAddSelectMarker location=" + location);
        if (mMarkerOverlay == null) {
            mMarkerOverlay = new MyMarkerOverlay(mBaiduMap);
        }
        // 选中图标
        mMarkerOverlay.setData(R.drawable.theme_ivi_bd_ic_point_checked, location);
        mMarkerOverlay.refreshData();
    }

    public void onClearSelectMarkers() {
        L.d(TAG, "onClearSelectMarkers");
        if (mMarkerOverlay != null) {
            mMarkerOverlay.removeFromMap();
        }
    }

    // 2
    private MyCollectOverlay mCollectOverlay;

    /**
     * Draws the collected-places overlay, removing any earlier drawing first so calling this twice
     * does not duplicate markers.
     */
    public void addCollectOverlay() {
        if (mCollectOverlay == null) {
            mCollectOverlay = new MyCollectOverlay(mBaiduMap);
        } else {
            mCollectOverlay.removeFromMap();
        }
        mCollectOverlay.addToMap();
    }

    public void onClearCollectOverlay() {
        if (mCollectOverlay != null) {
            mCollectOverlay.removeFromMap();
        }
    }

    /**
     * Adds or deletes one collected place on the drawn overlay, as chosen by addOrDel; a no-op
     * until addCollectOverlay has run.
     */
    public void onUpDateCollect(StoragePoiInfo poiInfo, boolean addOrDel) {
        if (mCollectOverlay != null) {
            mCollectOverlay.updateCollectMarkers(poiInfo, addOrDel);
        }
    }

    // 3
    private GroupUserOverlay mGroupUserOverlay;

    /**
     * Draws the group-user overlay, reusing the instance and removing its old markers before
     * adding them again.
     */
    public void addGroupOverlay() {
        if (mGroupUserOverlay == null) {
            mGroupUserOverlay = new MyGroupUserOverlay(mBaiduMap);
        } else {
            mGroupUserOverlay.removeFromMap();
        }
        mGroupUserOverlay.addToMap();
    }

    /**
     * Asks the existing group overlay to refresh its markers; nothing happens before
     * addGroupOverlay.
     */
    public void onUpDateGroup() {
        if (mGroupUserOverlay != null) {
            mGroupUserOverlay.onUpDateGroup();
        }
    }

    public void onClearGroupMarkers() {
        L.d(TAG, "onClearGroupMarkers");
        if (mGroupUserOverlay != null) {
            mGroupUserOverlay.removeFromMap();
        }
    }


    // ---------- FENCE AND CAR INFO

    private Overlay mCarFenceCircle;

    /**
     * Handle to the car marker on the map, kept so the next addCarMarker can remove the old marker
     * before adding a new one.
     */
    private Overlay mCarMarker;

    /**
     * Both strings are "lat,lng"; the Baidu one wins, and the other is used only when the Baidu
     * one is empty or parses to exactly 0,0. A string without a comma or with a non-number makes
     * parsing throw.
     */
    public void addCarMarker(String gdLatLng, String bdLatLng) {
        carMarkerPosition = null;
        double tag_lng = 0;
        double tag_lat = 0;
        if (!TextUtils.isEmpty(bdLatLng)) {
            String[] point = bdLatLng.split(",");
            tag_lat = Double.parseDouble(point[0]);
            tag_lng = Double.parseDouble(point[1]);
            carMarkerPosition = new LatLng(tag_lat, tag_lng);
            L.d(TAG, "addCarMarker bd   lat:" + tag_lat + " lng:" + tag_lng);
        }
        if (tag_lat == 0 && tag_lng == 0) {
            if (!TextUtils.isEmpty(gdLatLng)) {
                String[] point = gdLatLng.split(",");
                tag_lat = Double.parseDouble(point[0]);
                tag_lng = Double.parseDouble(point[1]);
                // The fallback pair is converted from COMMON coordinates into Baidu coordinates,
                // so carMarkerPosition is always in Baidu coordinates; tag_lat and tag_lng keep
                // the unconverted values and are used only for the zero check.
                carMarkerPosition = new CoordinateConverter().from(CoordinateConverter.CoordType.COMMON)
                        .coord(new LatLng(tag_lat, tag_lng)).convert();
                L.d(TAG, "addCarMarker gd   lat:" + tag_lat + " lng:" + tag_lng);
            }
        }

        // A position of exactly 0,0 is treated as no position, so in that case the old marker is
        // kept and nothing new is drawn.
        if (tag_lat != 0 || tag_lng != 0) {
            if (carMarkerPosition != null) {
                if (mCarMarker != null) {
                    mCarMarker.remove();
                }
                BitmapDescriptor bitmap = BitmapDescriptorFactory
                        .fromResource(R.mipmap.marker_car);
                MarkerOptions option = new MarkerOptions().position(carMarkerPosition).icon(bitmap);
                mCarMarker = mBaiduMap.addOverlay(option);
            }
        }
    }

    /**
     * Same as the two-string version but with only the Baidu pair, so there is no fallback or
     * conversion; "0,0" sets carMarkerPosition yet draws no marker.
     */
    public void addCarMarker(String bdLatLng) {
        carMarkerPosition = null;
        double tag_lng = 0;
        double tag_lat = 0;
        if (!TextUtils.isEmpty(bdLatLng)) {
            String[] point = bdLatLng.split(",");
            tag_lat = Double.parseDouble(point[0]);
            tag_lng = Double.parseDouble(point[1]);
            carMarkerPosition = new LatLng(tag_lat, tag_lng);
            L.d(TAG, "addCarMarker bd   lat:" + tag_lat + " lng:" + tag_lng);
        }

        if (tag_lat != 0 || tag_lng != 0) {
            if (carMarkerPosition != null) {
                if (mCarMarker != null) {
                    mCarMarker.remove();
                }
                BitmapDescriptor bitmap = BitmapDescriptorFactory
                        .fromResource(R.mipmap.marker_car);
                MarkerOptions option = new MarkerOptions().position(carMarkerPosition).icon(bitmap);
                mCarMarker = mBaiduMap.addOverlay(option);
            }
        }
    }


    /**
     * With show true, any old circle is removed and one is drawn. hasRadius true restores the
     * saved centre and radius and ignores the radius argument; false uses the current map centre
     * and saves it with the given radius.
     */
    public void showCircleMarker(boolean show, boolean hasRadius, int radius) {
        if (show) {
            if (mCarFenceCircle != null) {
                mCarFenceCircle.remove();
                mCarFenceCircle = null;
            }
            LatLng latLng = null;
            if (hasRadius) {
                double lat = SpUtil.getDouble(mContext, KEY_FENCE_LAT_BD, 0.0);
                double lng = SpUtil.getDouble(mContext, KEY_FENCE_LNG_BD, 0.0);
                // The saved radius overrides the argument here, so if no fence was saved this
                // reads 0 and no circle is drawn.
                radius = SpUtil.getInt(mContext, KEY_FENCE_RADIUS, 0);
                latLng = new LatLng(lat, lng);
            } else {
                // The fence is centred on the map's current target, so the caller should move the
                // map before calling with hasRadius false.
                latLng = mBaiduMap.getMapStatus().target;
                SpUtil.put(mContext, KEY_FENCE_RADIUS, radius);
                SpUtil.put(mContext, KEY_FENCE_LAT_BD, Double.valueOf(latLng.latitude).toString());
                SpUtil.put(mContext, KEY_FENCE_LNG_BD, Double.valueOf(latLng.longitude).toString());
            }
            // A zero radius, whether passed in or read back, leaves the map without a circle even
            // though the old one was removed above.
            if (radius != 0) {
                CircleOptions option = new CircleOptions()
                        .center(latLng)
                        .radius(radius)
                        .fillColor(-com.baidu.R.anim.abc_fade_in);
                L.d(TAG, " showCircleMarker:  lat:" + latLng.latitude + " lng:" + latLng.longitude + " radius:" + radius);
                mCarFenceCircle = mBaiduMap.addOverlay(option);
            }
        } else {
            // Hiding resets the saved radius and centre to zero, but only when a circle is
            // currently drawn; with no circle on the map the saved values stay.
            if (mCarFenceCircle != null) {
                SpUtil.put(mContext, KEY_FENCE_RADIUS, 0);
                SpUtil.put(mContext, KEY_FENCE_LAT_BD, 0.0);
                SpUtil.put(mContext, KEY_FENCE_LNG_BD, 0.0);
                mCarFenceCircle.remove();
                mCarFenceCircle = null;
            }
        }
    }

    // ------  car position

    public void toCarPosition() {
        // Pans only when addCarMarker has resolved a position; otherwise the camera does not move.
        if (carMarkerPosition != null) {
            showMapAtLatLng(carMarkerPosition);
        }
    }

    /**
     * Animates the map centre to latLng while keeping zoom, rotation and overlook.
     */
    private void showMapAtLatLng(LatLng latLng) {
        L.d(TAG, "showMapAtLatLng()");
        if (latLng == null) return;
        MapStatusUpdate update = MapStatusUpdateFactory.newLatLng(latLng);
        mBaiduMap.animateMapStatus(update);
    }

    // ---- DPI

    public void setMapDpiScale() {
        // Multiplies the engine's current DPI scale by getMapScale, so each call compounds: 2.0
        // with a scale of 1.5 becomes 3.0, and a second call gives 4.5. Call it once per map;
        // nothing happens if the base map cannot be reached.
        if (mBaiduMap != null) {
            AppBaseMap appBaseMap = BMapReflectUtil.getBaseMap(mBaiduMap);
            if (appBaseMap != null) {
                L.d(TAG, "scale=" + appBaseMap.getDpiScale());
                float scale = getMapScale();
                appBaseMap.setDpiScale(appBaseMap.getDpiScale() * scale);
                L.d(TAG, "scale=" + appBaseMap.getDpiScale());
            }
        }
    }

    /**
     * Mirror mode means the presenter was built with a non-Activity context; getMapScale and the
     * overlay subclasses branch on this.
     */
    public boolean isMirror() {
        return !(mContext instanceof Activity);
    }


    /**
     * Returns 1.0 inside an Activity and the bridge-provided scale otherwise, so DPI and icon
     * scaling only change in mirror mode.
     */
    public float getMapScale() {
        float scale = 1.0f;
        if (isMirror()) {
            scale = EngineBaiduBridge.getImpl().getMapScale(mContext);
        }
        L.d(TAG, "getMapScale=" + scale);
        return scale;
    }

    // ---- ROTATE

    public void setMapDirection(float angle) {
        // Applies the rotation at once without animation; only the rotate field is set in the
        // builder.
        if (mBaiduMap != null) {
            MapStatus.Builder builder = new MapStatus.Builder();
            builder.rotate(angle);
            mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
        }
    }

    /**
     * POI overlay whose icon scale follows getMapScale outside an Activity and whose clicks are
     * forwarded to the search manager.
     */
    public final class MyPoiOverlay extends PoiOverlay {
        public MyPoiOverlay(BaiduMap baiduMap) {
            super(baiduMap);
        }

        @Override
        public float getOverlayScale() {
            if (mContext instanceof Activity) {
                return super.getOverlayScale();
            } else {
                return getMapScale();
            }
        }

        @Override
        public boolean onPoiClick(int index) {
            super.onPoiClick(index);
            PoiInfo poiInfo = getPoiResult().getAllPoi().get(index);
            if (poiInfo != null) {
                L.d(TAG, "onPoiClick() index=" + index + " addr=" + poiInfo.address);
                BdSearchManager.get().onPoiClick(index, poiInfo);
            }
            return true;
        }
    }

    /**
     * Collected-places overlay whose marker clicks start route planning to the tapped place.
     */
    public final class MyCollectOverlay extends CollectOverlay {
        public MyCollectOverlay(BaiduMap baiduMap) {
            super(baiduMap);
        }

        @Override
        public float getOverlayScale() {
            if (mContext instanceof Activity) {
                return super.getOverlayScale();
            } else {
                return getMapScale();
            }
        }

        @Override
        public boolean onPoiClick(Marker marker) {
            L.d(TAG, "onPoiClick() marker=" + marker);
            //发起导航
            Bundle bundle = marker.getExtraInfo();
            if (bundle == null) {
                L.w(TAG, "extraInfo is null");
                return false;
            }
            LatLng baiduLatLng = bundle.getParcelable("LatLng");
            if (baiduLatLng == null) {
                L.w(TAG, "latLng is null");
                return false;
            }

            String addressName = bundle.getString("Name");
            String keyword = bundle.getString("Uid");
            FloatRootViewPresenter floatRootViewPresenter = null;
            if (mContext instanceof Activity) {
                floatRootViewPresenter = FloatRootManager.get().getPhoneRootViewPresenter();
            } else {
                floatRootViewPresenter = FloatRootManager.get().getCarRootViewPresenter();
            }
            if (floatRootViewPresenter != null) {
                floatRootViewPresenter.planRoute(MainApplication.getInstance(), baiduLatLng.latitude, baiduLatLng.longitude, addressName, null, keyword);
            }
            return true;
        }
    }

    /**
     * Group-user overlay that only changes the icon scale, using getMapScale outside an Activity.
     */
    public final class MyGroupUserOverlay extends GroupUserOverlay {
        public MyGroupUserOverlay(@NonNull BaiduMap baiduMap) {
            super(baiduMap);
        }

        @Override
        public float getOverlayScale() {
            if (mContext instanceof Activity) {
                return super.getOverlayScale();
            } else {
                return getMapScale();
            }
        }
    }

    /**
     * Selected-point overlay that only changes the icon scale, using getMapScale outside an
     * Activity.
     */
    public final class MyMarkerOverlay extends MarkerOverlay {
        public MyMarkerOverlay(@NonNull BaiduMap baiduMap) {
            super(baiduMap);
        }

        @Override
        public float getOverlayScale() {
            if (mContext instanceof Activity) {
                return super.getOverlayScale();
            } else {
                return getMapScale();
            }
        }
    }

}
