/*
 * Connects a Baidu map to the floating-window presenter. The constructor sets itself as the
 * presenter's map update listener and registers with BdSearchManager. The map comes from attach,
 * or lazily from ensureMap when a call arrives first. Presenter requests for zoom, centring,
 * padding and markers become animated map-status changes or overlay updates. The last padding is
 * kept so later re-centring lands inside the visible area. A tapped map POI opens or refreshes a
 * SearchDetailView, and a tapped overlay marker is forwarded to BdSearchManager. detach
 * unregisters, clears both overlays and drops every reference.
 */
package net.sytaren.baidumap.presenter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.navisdk.adapter.BaiduNaviManagerFactory;

import java.util.ArrayList;

import net.sytaren.baidumap.base.BaseFloatChildView;
import net.sytaren.baidumap.bridge.EngineBaiduBridge;
import net.sytaren.baidumap.inter.OnMapUpdateListener;
import net.sytaren.baidumap.inter.PoiSearchResultListener;
import net.sytaren.baidumap.overlayutil.MarkerOverlay;
import net.sytaren.baidumap.overlayutil.PoiOverlay;
import net.sytaren.baidumap.utils.BdSearchManager;
import net.sytaren.baidumap.view.SytarenRoutePlanView;
import net.sytaren.baidumap.view.SearchDetailView;
import net.sytaren.baidumap.view.SearchResultView;
import net.sytaren.baidumap.view.map.FloatFlowView;
import net.fennora.sytaren.baidumap.R;
import net.fennora.sytaren.utils.L;

public class MapViewController implements OnMapUpdateListener , PoiSearchResultListener {

    private static final String TAG = "MapViewController";

    private final Context mContext;
    /**
     * Null until attach or ensureMap succeeds, and null again after detach. onZoomTo, getZoom,
     * onSetLocationMode and onTraffic do not fetch it lazily and simply return when it is null.
     */
    private BaiduMap mBaiduMap;
    private MapView mMapView;
    private MarkerOverlay mMarkerOverlay;      // 已选目的地 marker

    /**
     * Compared with an all-zero Rect. When every side is 0, onUpdateMapScreen only re-centres on
     * the point.
     */
    private final Rect mSafePadding = new Rect(); // 记录上次设置的 padding，onUpdateMapScreen 取中心时使用
    /**
     * Created by the first onAddPoiMarkers and reused for later searches. isPoiInOverlay reads its
     * result to filter map POI taps.
     */
    private PoiOverlay mPoiOverlay;            // POI 搜索结果 marker

    /**
     * Cleared by detach, after which isSupportedTopView returns false and
     * openOrRefreshSearchDetail does nothing.
     */
    private FloatRootViewPresenter mPresenter;

    /**
     * Registration happens before any map exists; detach undoes both this link and the presenter's
     * listener field.
     */
    public MapViewController(Context context, FloatRootViewPresenter presenter) {
        this.mContext = context;
        this.mPresenter = presenter;
        presenter.mapUpdateListener = this;
        setActive(true); // 注册 POI 搜索结果监听
    }

    /** attach 时注入 MapView，做 BaiduMap 引用准备 */
    public void attach(MapView mapView, FloatRootViewPresenter presenter) {
        // Replaces any map that ensureMap found earlier and installs the POI click listener on
        // this map. The presenter argument is not stored; the one from the constructor stays in
        // use.
        this.mMapView = mapView;
        this.mBaiduMap = mapView.getMap();
        setupPoiListeners();
        L.d(TAG, "attach");
    }

    /** 注册或注销 POI 搜索结果监听 */
    public void setActive(boolean active) {
        if (active) {
            BdSearchManager.get().registerPoiSearchResultListener(this);
        } else {
            BdSearchManager.get().unRegisterPoiSearchResultListener(this);
        }
    }

    /** detach 时释放引用，不做 destroy */
    public void detach() {
        L.d(TAG, "detach");
        // Overlays are removed from the map before their references are dropped, and click
        // listeners are unset before mBaiduMap is nulled, so the map object outlives this
        // controller without its markers or callbacks.
        BdSearchManager.get().unRegisterPoiSearchResultListener(this);
        onClearPoiMarkers();
        onClearSelectMarkers();
        mMarkerOverlay = null;
        mPoiOverlay = null;
        if (mBaiduMap != null) {
            mBaiduMap.setOnMapClickListener(null);
            mBaiduMap.setOnMapLongClickListener(null);
        }
        if (mPresenter != null) mPresenter.mapUpdateListener = null;
        mBaiduMap = null;
        mMapView = null;
        mPresenter = null;
    }

    /** 确保 mBaiduMap 已获取；为 null 时从 map manager 懒获取 */
    private boolean ensureMap() {
        // Fallback for calls that arrive before attach: it takes the MapView held by the
        // navigation SDK's map manager. It returns false, and callers skip their work, if the view
        // or its map is still unavailable. On success it installs the click listener, and later
        // calls return at the first check.
        if (mBaiduMap != null) return true;
        MapView mapView = BaiduNaviManagerFactory.getMapManager().getMapView();
        if (mapView == null) {
            L.e(TAG, "ensureMap: mapView still null");
            return false;
        }
        mMapView = mapView;
        mBaiduMap = mapView.getMap();
        if (mBaiduMap == null) {
            L.e(TAG, "ensureMap: getMap() still null");
            return false;
        }
        L.d(TAG, "ensureMap: BaiduMap obtained lazily");
        setupPoiListeners();
        return true;
    }

    /** 设置地图点击监听，POI 点击派发 SearchDetailView */
    private void setupPoiListeners() {
        // Only POI taps are handled; a tap on an empty area is ignored.
        mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                // 空白区不做处理
            }

            @Override
            public void onMapPoiClick(MapPoi mapPoi) {
                // Two filters run before anything opens: the top view must be one of the supported
                // types, and the POI must belong to the current search results.
                if (!isSupportedTopView()) {
                    L.d(TAG, "onMapPoiClick: skip, unsupported top view");
                    return;
                }
                if (!isPoiInOverlay(mapPoi)) {
                    L.d(TAG, "onMapPoiClick: skip, poi not in overlay list name=" + mapPoi.getName());
                    return;
                }
                L.d(TAG, "onMapPoiClick: " + mapPoi.getName());
                // A MapPoi carries only a name, uid and position, so the address is set empty.
                PoiInfo poiInfo = new PoiInfo();
                poiInfo.setName(mapPoi.getName());
                poiInfo.setAddress("");
                poiInfo.setUid(mapPoi.getUid());
                poiInfo.setLocation(mapPoi.getPosition());
                openOrRefreshSearchDetail(buildBundle(poiInfo));
            }
        });
    }

    /** 判断 MapPoi 是否在当前搜索结果列表中（按 uid 或 location 匹配） */
    private boolean isPoiInOverlay(MapPoi mapPoi) {
        // For each result, a uid match is tried first and then exact LatLng equality. An empty uid
        // therefore falls back to position only: a POI with no uid at the same coordinates as a
        // search result still matches. Without an overlay or a result, no tap passes.
        if (mPoiOverlay == null) return false;
        PoiResult result = mPoiOverlay.getPoiResult();
        if (result == null || result.getAllPoi() == null) return false;
        String uid = mapPoi.getUid();
        LatLng loc = mapPoi.getPosition();
        for (PoiInfo poi : result.getAllPoi()) {
            if (!TextUtils.isEmpty(uid) && uid.equals(poi.uid)) return true;
            if (loc != null && loc.equals(poi.location)) return true;
        }
        return false;
    }

    private boolean isSupportedTopView() {
        if (mPresenter == null) return false;
        BaseFloatChildView topView = mPresenter.getTopView();
        // A null top view, or any type not listed here, makes POI taps do nothing.
        return topView instanceof SearchDetailView
                || topView instanceof FloatFlowView
                || topView instanceof SytarenRoutePlanView
                || topView instanceof SearchResultView;
    }

    private Bundle buildBundle(PoiInfo poiInfo) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("bundle_key_poi_info", poiInfo);
        // An empty details list is stored, so the key is present rather than absent.
        bundle.putParcelableArrayList("bundle_key_poi_details", new ArrayList<>());
        return bundle;
    }

    /** 栈顶已是 SearchDetailView 则刷新，否则压入新的 */
    private void openOrRefreshSearchDetail(Bundle bundle) {
        if (mPresenter == null) return;
        BaseFloatChildView topView = mPresenter.getTopView();
        // Refreshing in place keeps the view stack from growing when several POIs are tapped in a
        // row.
        if (topView instanceof SearchDetailView) {
            ((SearchDetailView) topView).refreshBundleInfo(bundle);
        } else {
            mPresenter.addView(new SearchDetailView(mContext), bundle);
        }
    }

    @Override
    public void onZoomIn() {
        if (!ensureMap()) return;
        MapStatus status = mBaiduMap.getMapStatus();
        // The zoom animates only below the SDK's max level, so a press at the limit sends no
        // update; onZoomOut mirrors this at the min level.
        if (status != null && status.zoom < mBaiduMap.getMaxZoomLevel()) {
            mBaiduMap.animateMapStatus(MapStatusUpdateFactory.zoomIn());
        }
    }

    @Override
    public void onZoomOut() {
        if (!ensureMap()) return;
        MapStatus status = mBaiduMap.getMapStatus();
        if (status != null && status.zoom > mBaiduMap.getMinZoomLevel()) {
            mBaiduMap.animateMapStatus(MapStatusUpdateFactory.zoomOut());
        }
    }

    @Override
    public void onZoomTo(float zoom) {
        // Unlike onZoomIn and onZoomOut, this does not fetch the map lazily. onZoomDefault runs
        // ensureMap first so that this check passes.
        if (mBaiduMap == null) return;
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.zoomTo(zoom));
    }

    @Override
    public void onZoomDefault() {
        if (!ensureMap()) return;
        onZoomTo(17);
    }

    @Override
    public void onZoomRefresh(boolean isViewMove) {

    }

    @Override
    public float getZoom() {
        // Returns 0 when there is no map or no status yet.
        if (mBaiduMap == null) return 0;
        MapStatus status = mBaiduMap.getMapStatus();
        return status != null ? status.zoom : 0;
    }

    @Override
    public void toCarPosition() {

    }

    @Override
    public void toCarAndMinePosition() {

    }

    @Override
    public void onResumeFollowView() {

    }

    @Override
    public void onResumeNearbyView() {

    }

    @Override
    public void onUpdateMapScreen(LatLng latLng) {
        if (!ensureMap() || latLng == null) return;
        // When padding is recorded, the point is placed at the centre of the area inside the
        // padding. Example: a 1000x600 view with padding left 300, top 0, right 0, bottom 100
        // gives cx=(1000+300-0)/2=650 and cy=(600+0-100)/2=250.
        if (mMapView != null && !mSafePadding.equals(new Rect())) {
            int cx = (mMapView.getWidth() + mSafePadding.left - mSafePadding.right) / 2;
            int cy = (mMapView.getHeight() + mSafePadding.top - mSafePadding.bottom) / 2;
            L.d(TAG, "onUpdateMapScreen: latLng=" + latLng + " targetScreen=(" + cx + "," + cy + ")");
            setTargetScreen(cx, cy, latLng);
        } else {
            mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(latLng));
        }
    }

    @Override
    public void onSetLocationMode(MyLocationConfiguration.LocationMode mode) {
        if (mBaiduMap == null) return;
        // The true argument enables direction display; null leaves the SDK's default location
        // icon.
        mBaiduMap.setMyLocationConfiguration(
                new MyLocationConfiguration(mode, true, null));
    }

    @Override
    public void onTraffic(boolean enable) {
        if (mBaiduMap != null) mBaiduMap.setTrafficEnabled(enable);
    }

    @Override
    public void showCircleMarker(boolean isShow, boolean isRoot, int radius) {

    }

    @Override
    public void onSetMapBounds(int left, int top, int right, int bottom) {
        if (!ensureMap()) return;
        // Uses the centre of the given rectangle as the target screen point without recording
        // padding, so onUpdateMapScreen is unaffected. Example: bounds 0,0,800,400 give (400,200).
        int cx = (left + right) / 2;
        int cy = (top + bottom) / 2;
        L.d(TAG, "onSetMapBounds x=" + cx + " y=" + cy);
        setTargetScreen(cx, cy);
    }

    @Override
    public void onSetMapPadding(int left, int top, int right, int bottom) {
        if (!ensureMap() || mMapView == null) return;
        // Uses the same centring formula as onUpdateMapScreen, but the map keeps its current
        // target. The view size is needed, so the method returns early without mMapView. The
        // padding is stored for later re-centring.
        int cx = (mMapView.getWidth() + left - right) / 2;
        int cy = (mMapView.getHeight() + top - bottom) / 2;
        L.d(TAG, "onSetMapPadding x=" + cx + " y=" + cy);
        mSafePadding.set(left, top, right, bottom);
        setTargetScreen(cx, cy);
    }

    @Override
    public void onAddSelectMarker(LatLng latLng) {
        if (latLng == null || !ensureMap()) return;
        L.d(TAG, "onAddSelectMarker location=" + latLng);
        if (mMarkerOverlay == null) {
            // A single overlay is reused: setData replaces the icon and position, and refreshData
            // redraws it.
            mMarkerOverlay = new MarkerOverlay(mBaiduMap);
        }
        mMarkerOverlay.setData(R.drawable.theme_ivi_bd_ic_point_checked, latLng);
        mMarkerOverlay.refreshData();
    }

    @Override
    public void onClearSelectMarkers() {
        L.d(TAG, "onClearSelectMarkers");
        // The overlay object is kept, so the next onAddSelectMarker reuses it.
        if (mMarkerOverlay != null) mMarkerOverlay.removeFromMap();
    }

    @Override
    public void onAddPoiMarkers(PoiResult poiResult, int focusPoiIndex, int initIndex,
                                int startAddNum, int startAddNum1, int startAddNum2,
                                int endAddNum, boolean isMove) {
        L.d(TAG, "onAddPoiMarkers: poiResult=" + poiResult
                + " selectIndex=" + focusPoiIndex
                + " mBaiduMap=" + mBaiduMap);

        if (!ensureMap()) {
            L.e(TAG, "onAddPoiMarkers: map not ready, skip");
            return;
        }
        if (poiResult == null || poiResult.getAllPoi() == null) {
            L.e(TAG, "onAddPoiMarkers: poiResult or getAllPoi is null, skip");
            return;
        }

        L.d(TAG, "onAddPoiMarkers: poi size=" + poiResult.getAllPoi().size());
        // The overlay is reused across searches, and the previous search's markers are removed
        // before new data is set.
        if (mPoiOverlay == null) {
            mPoiOverlay = new MyPoiOverlay(mBaiduMap);
        } else {
            mPoiOverlay.removeFromMap();
        }

        // initIndex goes to setData, and focusPoiIndex selects a marker only after the markers are
        // on the map.
        mPoiOverlay.setData(poiResult, initIndex);
        mPoiOverlay.addToMap();
        mPoiOverlay.setSelectPoint(focusPoiIndex, true);

        if (isMove) {
            // Each padding grows by the marker size so that markers near an edge stay fully
            // visible. Example: a 40x60 marker with paddings 100,50,100,200 gives 140,110,140,260.
            Rect markRect = mPoiOverlay.getMarkerRect();
            L.d(TAG, "onAddPoiMarkers: markRect=" + markRect.width() + "x" + markRect.height());
            int el = startAddNum + markRect.width();
            int et = startAddNum1 + markRect.height();
            int er = startAddNum2 + markRect.width();
            int eb = endAddNum + markRect.height();
            mPoiOverlay.zoomToSpanPaddingBounds(el, et, er, eb, false);
        }
        // The unexpanded paddings are stored even when isMove is false, so a later
        // onUpdateMapScreen centres inside them.
        mSafePadding.set(startAddNum, startAddNum1, startAddNum2, endAddNum);
    }

    public void setTargetScreen(int x, int y) {
        setTargetScreen(x, y, null);
    }

    /**
     * The new status is built from the current one so other status values are kept. targetScreen
     * sets where on screen the map target is drawn; target, when given, also changes which
     * geographic point that is. The method returns silently if the map or its status is missing.
     */
    public void setTargetScreen(int x, int y, @Nullable LatLng target) {
        if (!ensureMap()) return;
        MapStatus ms = mBaiduMap.getMapStatus();
        if (ms == null) return;
        L.d(TAG, "setTargetScreen: x=" + x + " y=" + y + " target=" + target);
        MapStatus.Builder builder = new MapStatus.Builder(ms);
        builder.targetScreen(new Point(x, y));
        if (target != null) {
            builder.target(target);
        }
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
    }

    @Override
    public void onClearPoiMarkers() {
        L.d(TAG, "onClearPoiMarkers");
        if (mPoiOverlay != null) mPoiOverlay.removeFromMap();
    }

    @Override
    public void onUpDatePoiMarkers(boolean isFlag, int havePoiTempIndex) {
        // Does nothing until onAddPoiMarkers has created the overlay.
        if (mPoiOverlay != null) {
            mPoiOverlay.setSelectPoint(havePoiTempIndex, isFlag);
        }
    }

    @Override
    public int getType() {
        return 1;
    }

    @Override
    public boolean hasCarPosition() {
        return false;
    }

    public float getMapScale() {
        // The scale is 1 for an Activity context; otherwise it comes from the engine bridge for
        // this context.
        float mapScale = 1;
        if (isMirror()) {
            mapScale = EngineBaiduBridge.getImpl().getMapScale(mContext);
        }
        L.d(TAG, "getMapScale=" + mapScale);
        return mapScale;
    }

    public boolean isMirror() {
        // Any context that is not an Activity counts as mirror.
        return !(mContext instanceof Activity);
    }

    /** 自定义 PoiOverlay，POI 点击转发给 BdSearchManager */
    public final class MyPoiOverlay extends PoiOverlay {

        public MyPoiOverlay(BaiduMap baiduMap) {
            super(baiduMap);
        }

        @Override
        public boolean onPoiClick(int index) {
            // The base handler runs first, then the tapped result and its index are forwarded.
            super.onPoiClick(index);

            // index points into the list set through setData, so the result is assumed to be still
            // present.
            PoiInfo poi = getPoiResult().getAllPoi().get(index);
            if (poi != null) {
                L.d(TAG, "onPoiClick() index=" + index + " addr=" + poi.address);
                BdSearchManager.get().onPoiClick(index, poi);
            }
            // Returning true reports the click as handled.
            return true;
        }

        @Override
        public float getOverlayScale() {
            // Follows the same rule as getMapScale: an Activity context keeps the base overlay
            // scale.
            if (mContext instanceof Activity) {
                return super.getOverlayScale();
            } else {
                return getMapScale();
            }
        }
    }
}
