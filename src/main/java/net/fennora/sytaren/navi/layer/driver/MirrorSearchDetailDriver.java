/*
 * Shows a page of search results both as a list and as numbered map markers, keeps the selected
 * row and the selected marker in step, and turns the chosen address into a route, a saved home or
 * company, a waypoint, an end point or a result for the caller. onCreate reads the results and the
 * search type from the arguments, stores the first ten results as page 1 in pageMap and draws
 * their markers. onResume fits the camera, binds click and map listeners and redraws markers that
 * were removed meanwhile; onPause unbinds those listeners and hides the markers. Selection goes
 * through setSelect, which recolours markers and moves the camera, while selectedPosition decides
 * which row is drawn checked. Loading more fetches or replays a second page, and the route button,
 * a matching voice phrase and an OK result from the detail layer all end in handleSelectedAddress.
 */
package net.fennora.sytaren.navi.layer.driver;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.services.core.PoiItem;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

import net.fennora.sytaren.baidumap.BooleanLogger;
import net.fennora.sytaren.baidumap.IntLogger;
import net.fennora.sytaren.common.base.mirror.LayerManager;
import net.fennora.sytaren.common.base.mirror.MToast;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.navi.R;
import net.fennora.sytaren.navi.database.model.SearchAddress;
import net.fennora.sytaren.navi.driver.bean.PoiItemSearchResult;
import net.fennora.sytaren.navi.driver.bean.PoiResultData;
import net.fennora.sytaren.navi.driver.bean.RouteSelectDriverData;
import net.fennora.sytaren.navi.driver.bean.SearchResultDriverData;
import net.fennora.sytaren.navi.driver.model.BaseSearchModel;
import net.fennora.sytaren.navi.layer.MirrorBaseDriver;
import net.fennora.sytaren.navi.layer.MirrorMapDriverManager;
import net.fennora.sytaren.navi.layer.MirrorMapView;
import net.fennora.sytaren.navi.layer.MirrorPoiDriver;
import net.fennora.sytaren.navi.layer.model.MirrorBaseModel;
import net.fennora.sytaren.navi.layer.model.MirrorSearchDetailModel;
import net.fennora.sytaren.navi.layer.view.MirrorSearchResultItem;
import net.fennora.sytaren.navi.location.LocationProviderProxy;
import net.fennora.sytaren.navi.model.LocationInfo;
import net.fennora.sytaren.navi.utils.MapUtil;
import net.fennora.sytaren.speech.IProcessInterceptor;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.utils.DimenUtil;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.OrientationManager;
import net.fennora.sytaren.utils.RxJavaNonNull;
import net.fennora.sytaren.view.BaseListRefreshView;
import net.fennora.sytaren.view.ListRefreshHeaderView;

/**
 * Map layer driver; its views are looked up in onCreate, so every method that touches them assumes
 * onCreate has already run.
 */
public class MirrorSearchDetailDriver extends MirrorBaseDriver {
    /**
     * Argument key for the SearchResultDriverData parcelable that supplies the keyword and the
     * initial result list.
     */
    public static final String KEY_SEARCH_DATA = "SEARCH_DATA";
    /**
     * Compiled once in the static block at the end of the class; a voice text must match one of
     * the two alternatives in full, not merely contain one.
     */
    public static final Pattern voiceCommandPattern;

    /**
     * Address last passed to setSelect; the route button acts on it and does nothing while it is
     * null.
     */
    public SearchAddress selectedAddress;
    /**
     * Marker currently drawn with the checked icon; its object holds the marker's list index,
     * which setSelect and the marker listener use to restore its normal icon.
     */
    public @Nullable
    Marker selectedMarker;
    /**
     * Current-position marker added once in onCreate; it is not tagged with the result snippet, so
     * clearMarkers leaves it alone and onDestroy removes it separately.
     */
    public @Nullable
    Marker myLocationMarker;

    /**
     * A matching phrase is handled here as a tap on the route button and reported as consumed; any
     * other text goes to the base driver.
     */
    @Override
    public boolean mvwSuccess(String content, IProcessInterceptor interceptor) {
        L.e(TAG(), "text === " + content);
        if (voiceCommandPattern.matcher(content).matches()) {
            // Posting queues the click on the view's message queue instead of running it inside
            // the speech callback; the click reaches singleClickListener and from there
            // handleSelectedAddress.
            routeLineView.post(() -> routeLineView.performClick());
            return true;
        } else {
            return super.mvwSuccess(content, interceptor);
        }
    }

    /**
     * Single wake word offered to speech recognition for this layer.
     */
    @Override
    public List<String> getMvwWords() {
        return Arrays.asList("去这里");
    }

    /**
     * Speech zoom commands reuse the on-screen buttons, so they behave exactly like a tap,
     * including the map null check in singleClickListener.
     */
    @Override
    public void onSpeechZoomIn() {
        if (zoomInView != null) zoomInView.performClick();
    }

    @Override
    public void onSpeechZoomOut() {
        if (zoomOutView != null) zoomOutView.performClick();
    }

    /**
     * Created in onCreate only when search data is present; methods that call notifyDataSetChanged
     * on it without a null check assume that happened.
     */
    public ResultAdapter adapter;
    /**
     * Argument key read in onCreate; for waypoint searches (type 9) its value alone decides
     * whether loading more is enabled.
     */
    public static final String KEY_NEARBY_SET_WAY_POINT = "KEY_NEARBY_SET_WAY_POINT";
    public boolean nearbySetWayPoint = false;
    public TextView titleView;
    public ImageView backIcon;
    public TextView routeLineView;
    public SmartRefreshLayout refreshLayout;
    public ImageView locationView;
    public ImageView zoomInView;
    public ImageView zoomOutView;
    public View leftBgView;
    public View rightView;
    public View portTitleView;
    public View contentView;
    public View titleLine;
    public Context context;
    public MirrorSearchDetailModel model;
    public RecyclerView resultView;

    public ListRefreshHeaderView headerRefresh;
    public BaseListRefreshView footerLoadMore;
    /**
     * Results taken from the search data; after onCreate it holds at most ITEM_COUNT_PER_PAGE
     * entries, and onResume fits the camera to these page-1 points even when a later page is
     * showing.
     */
    public List poiItems;

    public String keyWord;

    /**
     * Row drawn as checked by ViewHolder.set; it is reset to 0 whenever a new page is shown.
     */
    public int selectedPosition;

    /**
     * Page size: the initial list is cut to this many items and nearby queries request this many
     * per page.
     */
    private static final int ITEM_COUNT_PER_PAGE = 10;
    /**
     * One-based index of the page on screen, used as the key into pageMap.
     */
    public int pageIndex = 1;
    /**
     * Page cache keyed by page index; pages fetched on load-more are stored here, so paging back
     * and forward again replays them without a new query.
     */
    public HashMap pageMap = new HashMap();
    /**
     * Markers of the page on screen, in insertion order; setSelect indexes into this list by list
     * position.
     */
    public final ArrayList<Marker> poiMarkers = new ArrayList<>();

    /**
     * Argument key for the search type; a missing value yields -1, which takes the default route
     * branch everywhere.
     */
    private static final String KEY_SEARCH_TYPE = "search_type";
    /**
     * Beyond the values named in onCreate, type 2 enables network load-more and any value other
     * than 0, 1, 8 and 9 makes the route button start a route.
     */
    public int searchType;

    /**
     * Decides in bindListeners whether a load-more listener is attached at all, separately from
     * the refresh layout's own enable flag.
     */
    public boolean loadMoreEnabled = false;

    /**
     * Shared by the back, locate, zoom and route views; OnSingleClickListener, going by its name,
     * filters repeated taps before onSingleClick runs.
     */
    public final OnSingleClickListener singleClickListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(@NonNull View v) {
            if (R.id.iv_back == v.getId()) {
                LayerManager.get().pressMirrorBack();
            } else if (R.id.iv_location == v.getId()) {
                moveToLocation(LocationProviderProxy.get().getCurrentLocation());
            } else if (v.getId() == R.id.zoom_in) {
                MirrorMapView mapView = getMapView();
                if (mapView != null) {
                    mapView.zoomIn();
                }
            } else if (v.getId() == R.id.zoom_out) {
                MirrorMapView mapView = getMapView();
                if (mapView != null) {
                    mapView.zoomOut();
                }
            } else if (R.id.tv_route_line == v.getId()) {
                // Nothing happens until some row or marker has been selected through setSelect.
                if (selectedAddress != null) {
                    handleSelectedAddress(selectedAddress);
                }
            }
        }
    };

    /**
     * Binds one result row; its item view is always a MirrorSearchResultItem because ResultAdapter
     * creates nothing else.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        /**
         * Pushes address, formatted distance and position into the row, checks it when position
         * equals selectedPosition, and routes its taps to actionListener.
         */
        public void set(@NonNull SearchAddress address, String distance, int position) {
            ((MirrorSearchResultItem) itemView).set(address, distance, position);
            ((MirrorSearchResultItem) itemView).setChecked(selectedPosition == position);
            // Home (0) and company (1) searches hide the detail control, which matches
            // onDetailClick refusing those types.
            boolean visibility = searchType != 0 && searchType != 1;
            ((MirrorSearchResultItem) itemView).setDetailVisibility(visibility);
            ((MirrorSearchResultItem) itemView).setActionListener(actionListener);
        }
    }

    /**
     * Adapter over the current page; addresses is replaced through set and the list must be set
     * before the RecyclerView asks for a count.
     */
    public class ResultAdapter extends RecyclerView.Adapter<ViewHolder> {

        public List addresses;

        /**
         * Origin for row distances, captured when set is called; if no location is available then,
         * the previous point is kept and may be stale.
         */
        public LatLng myPoint;

        @Override
        public int getItemCount() {
            return addresses.size();
        }

        public SearchAddress getItemObject(int position) {
            return (SearchAddress) addresses.get(position);
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(new MirrorSearchResultItem(parent.getContext()));
        }

        /**
         * Takes the list as given without copying, so the adapter and pageMap can share the same
         * page list.
         */
        public void set(List<SearchAddress> addresses) {
            this.addresses = addresses;
            LocationInfo locationInfo = LocationProviderProxy.get().getCurrentLocation();
            if (locationInfo != null) {
                myPoint = locationInfo.point;
            }
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            SearchAddress searchAddress = (SearchAddress) addresses.get(position);
            String distance = "";
            // Distance is shown only when both points exist; the metre value is cast to int before
            // formatting, and rows keep an empty string otherwise.
            if (myPoint != null && searchAddress.getPoint() != null) {
                Context ctx = getContext();
                if (ctx != null)
                    distance = MapUtil.getFormatDistance(ctx, (int) MapUtil.calculateTowPointDistance(myPoint, searchAddress.getPoint()));
            }
            holder.set(searchAddress, distance, position);
        }
    }

    @Override
    @NonNull
    public String TAG() {
        return "MirrorSearchDetailDriver";
    }

    /**
     * Landscape and portrait use separate layouts, so views absent from one layout are
     * null-checked before use elsewhere.
     */
    @Override
    public int getLayoutId() {
        return OrientationManager.get().isLand(getContext()) ? R.layout.driver_mirror_search_detail_land : R.layout.driver_mirror_search_detail_port;
    }

    @Override
    public String[] getBizTypes() {
        return new String[]{"navigation_result_list"};
    }

    @Override
    public String getStatFriendlyName() {
        return TAG();
    }

    /**
     * Binds views, sets the route button label from the search type, loads page 1, draws markers,
     * selects the first result and adds the current-position marker.
     */
    @Override
    public void onCreate(@NonNull View view) {
        super.onCreate(view);
        changeCardConstrainRadio(view, R.id.v_left_bg);
        context = getContext();
        model = new MirrorSearchDetailModel(this);
        selectedPosition = 0;
        leftBgView = view.findViewById(R.id.v_left_bg);
        titleView = view.findViewById(R.id.mirror_detail_title);
        backIcon = view.findViewById(R.id.iv_back);
        routeLineView = view.findViewById(R.id.tv_route_line);
        refreshLayout = view.findViewById(R.id.list_refresh);
        locationView = view.findViewById(R.id.iv_location);
        zoomInView = view.findViewById(R.id.zoom_in);
        zoomOutView = view.findViewById(R.id.zoom_out);
        resultView = view.findViewById(R.id.result_view);
        portTitleView = view.findViewById(R.id.bg_port_title);
        applyStatusBarMargin(portTitleView);
        contentView = view.findViewById(R.id.bg_content);
        titleLine = view.findViewById(R.id.v_title_line);
        rightView = view.findViewById(R.id.v_right);
        // Every row gets full-width params from FullWidthLayoutManager when the item view has
        // none.
        LinearLayoutManager layoutManager = new FullWidthLayoutManager(getContext());
        resultView.setLayoutManager(layoutManager);
        headerRefresh = view.findViewById(R.id.header_refresh);
        footerLoadMore = view.findViewById(R.id.footer_loadmore);

        // Arguments are required here; a layer started without a bundle fails on the first read.
        Bundle args = getArguments();
        nearbySetWayPoint = args.getBoolean(KEY_NEARBY_SET_WAY_POINT, false);
        // Any type not listed below falls through to the "go here" label and later to the route
        // branch of handleSelectedAddress.
        searchType = args.getInt(KEY_SEARCH_TYPE, -1);
        // 0: 家, 1: 公司, 9: 途经点, 8: 终点
        if (searchType == 0) {
            routeLineView.setText(R.string.set_home);
        } else if (1 == searchType) {
            routeLineView.setText(R.string.set_company);
        } else if (9 == searchType) {
            routeLineView.setText(R.string.set_way_point);
        } else if (8 == searchType) {
            routeLineView.setText(R.string.set_end_point);
        } else {
            routeLineView.setText(R.string.go_here);
        }
        // Without search data no adapter, page or selection is set up, and later code that uses
        // them assumes they exist.
        SearchResultDriverData searchResultData = args.getParcelable(KEY_SEARCH_DATA);
        if (searchResultData != null) {
            keyWord = searchResultData.getKeyWord();
            titleView.setText(keyWord);
            poiItems = searchResultData.getPoiItems();
            if (poiItems != null && poiItems.size() > 0) {
                // Example: 25 results become a sublist view of the first 10, stored as page 1; an
                // empty or null list stores no page at all.
                if (poiItems.size() > ITEM_COUNT_PER_PAGE) {
                    poiItems = poiItems.subList(0, ITEM_COUNT_PER_PAGE);
                }
                pageMap.put(pageIndex, poiItems);
            }
            // Drawn before the adapter is set, so marker indices and row positions come from the
            // same page order.
            showMarkers(poiItems);
            if (adapter == null) {
                adapter = new ResultAdapter();
            }
            //noinspection unchecked
            adapter.set((List<SearchAddress>) pageMap.get(pageIndex));
            resultView.setAdapter(adapter);
            // Selecting row 0 needs page 1 to exist with at least one entry; that is why an empty
            // result list cannot reach this screen safely.
            setSelect(0, (SearchAddress) ((List) pageMap.get(pageIndex)).get(0));

            // Type 2 enables loading more, type 9 follows the nearbySetWayPoint argument, and
            // other types compare the stored list size with the page size.
            if (searchType == 2) {
                loadMoreEnabled = true;
                refreshLayout.setEnableLoadMore(true);
            } else if (9 == searchType) {
                loadMoreEnabled = nearbySetWayPoint ? true : false;
            } else {
                loadMoreEnabled = poiItems != null && poiItems.size() > ITEM_COUNT_PER_PAGE;
            }
            // The refresh layout's flag and loadMoreEnabled both gate paging; bindListeners reads
            // only the field.
            refreshLayout.setEnableLoadMore(loadMoreEnabled);
            // 目前不支持下拉刷新
            refreshLayout.setEnableRefresh(false);
            // 关闭自动加载更多
            refreshLayout.setEnableAutoLoadMore(false);
            // In portrait, short result lists shrink the list container: for 2 results the height
            // becomes 2 × the L_2 dimension, so the map stays visible below.
            if (OrientationManager.get().isPort(getContext())) {
                int dataCount = ((List) pageMap.get(pageIndex)).size();
                Resources resources = getResources();
                if (resources != null) {
                    if (dataCount < 3) {
                        int itemHeight = resources.getDimensionPixelSize(R.dimen.L_2);
                        //noinspection ConstantConditions
                        refreshLayout.getLayoutParams().height = itemHeight * dataCount;
                    } else {
                        resources.getDimensionPixelOffset(R.dimen.mirror_search_detail_driver_port_content_height);
                    }
                }
            }
        }
        // Without a current location the user is told and no position marker is added;
        // myLocationMarker then stays null.
        LocationInfo locationInfo = LocationProviderProxy.get().getCurrentLocation();
        if (locationInfo == null) {
            MToast.show(R.string.current_location_has_failure);
        } else {
            AMap aMap = getAMap();
            if (aMap != null) {
                // An Activity context selects the phone variant of the position icon; the same
                // test hides the zoom buttons below.
                boolean isPhone = getContext() instanceof Activity;
                myLocationMarker = aMap.addMarker(new MarkerOptions()
                        .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), isPhone ? R.drawable.theme_ivi_map_ic_position_phone : R.drawable.theme_ivi_map_ic_position)))
                        .position(locationInfo.point)
                        .zIndex(0.6f)
                        .visible(true));
            }
        }
        if (getContext() instanceof Activity) {
            zoomOutView.setVisibility(View.GONE);
            zoomInView.setVisibility(View.GONE);
        }
    }

    /**
     * Runs on every return to this layer: recomputes the padded bounds fit, recentres, rebinds
     * listeners, re-shows hidden markers and restores the selection.
     */
    @Override
    public void onResume() {
        super.onResume();
        int padding = 0;
        int paddingTop = 0;
        int paddingLeft = 0;
        int paddingRight = 0;
        int paddingBottom = 0;
        // Reads measured sizes; before the first layout these are 0, which makes the padding below
        // cover the whole container.
        int rightWidth = rightView.getWidth();
        int rightHeight = rightView.getHeight();
        // Landscape: the left padding equals the part of the container not covered by rightView,
        // e.g. container 1920 and rightView 1200 give 720 px, so points fit into the strip
        // rightView spans.
        if (OrientationManager.get().isLand(getContext())) {
            paddingLeft = getContainerSize().width() - rightWidth;
            paddingTop = DimenUtil.dp2PixelSize(getContext(), 120);
            paddingRight = DimenUtil.dp2PixelSize(getContext(), 80);
            paddingBottom = paddingTop;
        } else {
            padding = DimenUtil.dp2PixelSize(getContext(), 30);
            paddingLeft = padding;
            paddingTop = DimenUtil.dp2PixelSize(getContext(), 120);
            paddingRight = DimenUtil.dp2PixelSize(getContext(), 80);
            // Portrait: bottom padding is what lies below rightView plus the right margin, e.g.
            // height 1600, rightView 800, top 360 and right 240 px give 1600 − 1160 + 240 = 680.
            paddingBottom = getContainerSize().height() - (rightHeight + paddingTop) + paddingRight;
        }

        // Bounds are built from poiItems, the page-1 list from onCreate, not from the page
        // currently shown.
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (int i = 0; i < poiItems.size(); i++) {
            builder.include(((SearchAddress) poiItems.get(i)).getLatLng());
        }
        AMap aMap = getAMap();
        if (aMap != null) {
            L.d(TAG(), String.format("left:%s right:%s top:%s bottom:%s", paddingLeft, paddingRight, paddingTop, paddingBottom));
            // Several markers animate into the padded rectangle; a single marker is moved at once
            // with a uniform 50 px padding.
            if (poiMarkers.size() > 1) {
                CameraUpdate cameraUpdateBounds = CameraUpdateFactory.newLatLngBoundsRect(
                                builder.build(), paddingLeft, paddingRight,
                                paddingTop, paddingBottom);
                aMap.animateCamera(cameraUpdateBounds);
            } else {
                CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(builder.build(), 50);
                aMap.moveCamera(cameraUpdate);
            }
        }
        // These later camera calls run after the bounds fit; setSelect further down moves the
        // camera to the selected marker at zoom 14.
        LocationInfo currentLocation = LocationProviderProxy.get().getCurrentLocation();
        moveToLocation(currentLocation);
        // Listeners are added on each resume and removed in onPause, so a pause between two
        // resumes keeps them from being registered twice.
        bindListeners();
        // Markers hidden in onPause are made visible again rather than recreated.
        if (myLocationMarker != null) {
            myLocationMarker.setVisible(true);
        }
        if (selectedMarker != null) {
            selectedMarker.setVisible(true);
        }
        for (Marker marker : poiMarkers) {
            if (marker != null) {
                marker.setVisible(true);
            }
        }
        // Re-applies the checked icon and camera for the remembered selection; selectedAddress
        // must be set by now.
        setSelect(selectedPosition, selectedAddress);
        // In portrait the map logo is lifted by L_2 + L_1 + 4 dp so the bottom panel does not
        // cover it.
        if (getAMap() != null && OrientationManager.get().isPort(getContext())) {
            UiSettings settings = getAMap().getUiSettings();
            int aliLogoSize = DimenUtil.getDimensionPixelSize(getContext(), R.dimen.L_2);
            int marginScale = DimenUtil.getDimensionPixelSize(getContext(), R.dimen.L_1);
            int marginPx = DimenUtil.dp2PixelSize(getContext(), 4);
            settings.setLogoBottomMargin(aliLogoSize + marginScale + marginPx);
        }
        // Rebinds rows so checked state and distances reflect anything changed while paused.
        if (resultView != null && adapter != null) {
            adapter.notifyDataSetChanged();
        }
        // marker 被移除时重新添加
        final boolean isMarkRemove = checkMarkAdd();
        List shownPage = (List) pageMap.get(pageIndex);
        if (isMarkRemove && shownPage != null) {
            showMarkers(shownPage);
            if (selectedAddress != null) {
                int index = shownPage.indexOf(selectedAddress);
                if (index >= 0) {
                    setSelect(index, selectedAddress);
                }
            }
        }
        BooleanLogger.log("checkMarkAdd() isMarkRemove: ", isMarkRemove, TAG());
    }

    /**
     * Left empty; zoom button icons on this layer are updated by cameraChangeListener instead.
     */
    @Override
    public void changeMapZoomImageView(int currentZoom, boolean isSelected) {
    }

    /**
     * Scrolls to the first row; run with a delay from refreshResultList so it happens after the
     * new page is bound.
     */
    private void scrollToTop() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) resultView.getLayoutManager();
        if (layoutManager != null)
            layoutManager.scrollToPosition(0);
    }

    /**
     * Removes the result markers in three passes: the tracked list, any on-screen marker tagged
     * with the result snippet, then tracked markers that still report not removed; selectedMarker
     * keeps its reference until setSelect replaces it.
     */
    private void clearMarkers() {
        if (selectedMarker != null) {
            selectedMarker.remove();
        }
        for (Marker marker : poiMarkers) {
            if (marker != null) {
                marker.remove();
            }
        }
        AMap aMap = getAMap();
        if (aMap != null) {
            List<Marker> mapScreenMarkers = aMap.getMapScreenMarkers();
            if (mapScreenMarkers != null) {
                L.d(TAG(), "remove totalSize = " + mapScreenMarkers.size());
                for (Marker mapScreenMarker : mapScreenMarkers) {
                    // The snippet tag is what separates result markers from others such as the
                    // current-position marker, which must survive a page change.
                    if (TextUtils.equals(mapScreenMarker.getSnippet(), "POI_MARKERS_SNIPPET")) {
                        mapScreenMarker.remove();
                    } else {
                        L.d(TAG(), "skip remove not poi markers");
                    }
                }
            }
        }
        for (Marker marker : poiMarkers) {
            if (marker != null && !marker.isRemoved()) {
                marker.remove();
            }
        }
        poiMarkers.clear();
    }

    /**
     * Returns true as soon as one tracked marker reports removed; an empty list returns false, so
     * nothing is redrawn when no markers were drawn.
     */
    private boolean checkMarkAdd() {
        boolean isMarkRemove = false;
        for (Marker marker : poiMarkers) {
            if (marker.isRemoved()) {
                isMarkRemove = true;
                break;
            }
        }
        return isMarkRemove;
    }

    /**
     * Replaces the result markers with one per address that has a point; each marker's object is
     * its address index, which picks its numbered icon and is read back by clicks and setSelect.
     */
    private void showMarkers(List addresses) {
        clearMarkers();
        if (addresses != null) {
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            for (int i = 0; i < addresses.size(); i++) {
                // An address without a point gets no marker, so poiMarkers lines up with list
                // positions only when every address has a point.
                LatLng latLng = ((SearchAddress) addresses.get(i)).getLatLng();
                builder.include(latLng);
                if (latLng != null) {
                    AMap aMap = getAMap();
                    if (aMap != null) {
                        Marker addMarker = aMap.addMarker(
                                new MarkerOptions()
                                        .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), getNormalMarkerIcon(i))))
                                        .position(latLng)
                                        .zIndex(0.6f)
                                        .visible(true));
                        // 设置marker在第几个
                        addMarker.setObject(i);
                        // Tag read by clearMarkers to find result markers on the map.
                        addMarker.setSnippet("POI_MARKERS_SNIPPET");
                        addMarker.setInfoWindowEnable(false);
                        poiMarkers.add(addMarker);
                    }
                }
            }
            boolean isMapLoaded = isMapLoaded();
            L.d(TAG(), "onMapLoaded() ->>>> isMapLoaded: " + isMapLoaded + ", addresses = " + addresses.size());
            // Bounds are always stored, but the fit is started here only once the map has loaded;
            // otherwise the bounds are just kept in zoomSpanRunnable.
            zoomSpanRunnable.setBounds(builder.build());
            // 地图加载成功是才开始动画
            if (isMapLoaded) {
                zoomSpanRunnable.run();
            }
        }
    }

    /**
     * Row callbacks: tapping the row that is already checked opens its details, tapping another
     * row selects it.
     */
    public MirrorSearchResultItem.OnActionListener actionListener = new MirrorSearchResultItem.OnActionListener() {

        @Override
        public void onDestinationClick(int position, SearchAddress poi) {
            if (selectedPosition == position) {
                actionListener.onDetailClick(position, poi);
            } else {
                // setSelect moves the marker highlight and camera; setSelectedPosition then
                // redraws the rows with the new check.
                setSelect(position, poi);
                setSelectedPosition(position);
            }
        }

        // Home and company searches never open the detail layer; other types request the POI
        // detail and continue in showPoiDetail when it arrives.
        @Override
        @SuppressLint("CheckResult")
        public void onDetailClick(int position, SearchAddress poi) {
            if (searchType == 0 || searchType == 1) {
                L.d(TAG(), "cann't enter MirrorPoiDriver when search home or company !");
                return;
            }
            //noinspection unchecked
            MirrorBaseModel.searchPoiDetail(getContext(), poi)
                    .doOnRequest(key -> { })
                    .subscribe(rjnn -> showPoiDetail(poi, position, rjnn));
        }

        // Only code 1000 opens MirrorPoiDriver, with the POI (or isPoi false when none came back),
        // the parent address, its row and the search type; any other code shows a search-result
        // toast naming the address.
        private void showPoiDetail(SearchAddress address, int position, RxJavaNonNull rjnn) {
            PoiItemSearchResult result = (PoiItemSearchResult) rjnn.get();
            if (result != null) {
                int errorCode = result.getCode();
                Bundle bundle = new Bundle();
                if (errorCode == 1000) {
                    PoiItem poiItem = result.getPoiItem();
                    if (poiItem == null) {
                        bundle.putBoolean("isPoi", false);
                    } else {
                        bundle.putBoolean("isPoi", true);
                        bundle.putParcelable("data", poiItem);
                    }
                    bundle.putString("call_back_type", "MirrorSearchDetailDriver");
                    boolean showNearbySearch = getArguments().getBoolean("KEY_SHOW_NEARBY_SEARCH");
                    bundle.putBoolean("KEY_SHOW_NEARBY_SEARCH", showNearbySearch);
                    bundle.putParcelable("parent_poi", address);
                    bundle.putInt("position", position);
                    bundle.putInt("search_type", searchType);
                    MirrorMapDriverManager driverManager = getDriverManager();
                    if (driverManager != null) {
                        // The detail layer is started for result only while this driver is still
                        // on top, since the reply is asynchronous and the stack may have changed.
                        if (driverManager.getTop() instanceof MirrorSearchDetailDriver) {
                            getDriverManager().startForResult(new MirrorPoiDriver(), bundle, 0);
                        } else {
                            L.d(TAG(), "cann't enter MirrorPoiDriver when top driver changed !");
                        }
                    }
                } else {
                    MirrorBaseModel.mirrorToastSearchResult(getContext(), errorCode, " " + address.getName());
                }
            }
        }
    };

    private static final int[] SEARCH_ITEM_BG_NORMAL_ARRAY = new int[]{
            R.drawable.general_map_marker_search_result_normal_01,
            R.drawable.general_map_marker_search_result_normal_02,
            R.drawable.general_map_marker_search_result_normal_03,
            R.drawable.general_map_marker_search_result_normal_04,
            R.drawable.general_map_marker_search_result_normal_05,
            R.drawable.general_map_marker_search_result_normal_06,
            R.drawable.general_map_marker_search_result_normal_07,
            R.drawable.general_map_marker_search_result_normal_08,
            R.drawable.general_map_marker_search_result_normal_09,
            R.drawable.general_map_marker_search_result_normal_10,
    };

    /**
     * Positions 0–9 pick the matching numbered normal icon; any other position falls back to the
     * first, e.g. position 12 gets icon 01.
     */
    private static int getNormalMarkerIcon(int position) {
        switch (position) {
            case 0:
                return SEARCH_ITEM_BG_NORMAL_ARRAY[0];
            case 1:
                return SEARCH_ITEM_BG_NORMAL_ARRAY[1];
            case 2:
                return SEARCH_ITEM_BG_NORMAL_ARRAY[2];
            case 3:
                return SEARCH_ITEM_BG_NORMAL_ARRAY[3];
            case 4:
                return SEARCH_ITEM_BG_NORMAL_ARRAY[4];
            case 5:
                return SEARCH_ITEM_BG_NORMAL_ARRAY[5];
            case 6:
                return SEARCH_ITEM_BG_NORMAL_ARRAY[6];
            case 7:
                return SEARCH_ITEM_BG_NORMAL_ARRAY[7];
            case 8:
                return SEARCH_ITEM_BG_NORMAL_ARRAY[8];
            case 9:
                return SEARCH_ITEM_BG_NORMAL_ARRAY[9];
            default:
                return SEARCH_ITEM_BG_NORMAL_ARRAY[0];
        }
    }

    private static final int[] SEARCH_ITEM_BG_CHECKED_ARRAY = new int[]{
            R.drawable.general_map_marker_search_result_checked_01,
            R.drawable.general_map_marker_search_result_checked_02,
            R.drawable.general_map_marker_search_result_checked_03,
            R.drawable.general_map_marker_search_result_checked_04,
            R.drawable.general_map_marker_search_result_checked_05,
            R.drawable.general_map_marker_search_result_checked_06,
            R.drawable.general_map_marker_search_result_checked_07,
            R.drawable.general_map_marker_search_result_checked_08,
            R.drawable.general_map_marker_search_result_checked_09,
            R.drawable.general_map_marker_search_result_checked_10,
    };

    /**
     * Same mapping as getNormalMarkerIcon but for the checked icons; out-of-range positions also
     * fall back to the first.
     */
    private static int getCheckedMarkerIcon(int position) {
        switch (position) {
            case 0:
                return SEARCH_ITEM_BG_CHECKED_ARRAY[0];
            case 1:
                return SEARCH_ITEM_BG_CHECKED_ARRAY[1];
            case 2:
                return SEARCH_ITEM_BG_CHECKED_ARRAY[2];
            case 3:
                return SEARCH_ITEM_BG_CHECKED_ARRAY[3];
            case 4:
                return SEARCH_ITEM_BG_CHECKED_ARRAY[4];
            case 5:
                return SEARCH_ITEM_BG_CHECKED_ARRAY[5];
            case 6:
                return SEARCH_ITEM_BG_CHECKED_ARRAY[6];
            case 7:
                return SEARCH_ITEM_BG_CHECKED_ARRAY[7];
            case 8:
                return SEARCH_ITEM_BG_CHECKED_ARRAY[8];
            case 9:
                return SEARCH_ITEM_BG_CHECKED_ARRAY[9];
            default:
                return SEARCH_ITEM_BG_CHECKED_ARRAY[0];
        }
    }

    /**
     * With a location, the camera moves there at zoom 17 and both zoom buttons are enabled;
     * afterwards, on the map view's queue, the map's screen centre is shifted to the middle of the
     * area not covered by the panels.
     */
    private void moveToLocation(@Nullable LocationInfo locationInfo) {
        if (locationInfo != null) {
            moveToPoint(new LatLng(locationInfo.latitude, locationInfo.longitude), 17.0F);
            onZoomInEnabled(true);
            onZoomOutEnabled(true);
        }
        MirrorMapView mapView = getMapView();
        if (mapView != null) {
            mapView.post(() -> {
                AMap aMap = getAMap();
                if (aMap != null) {
                    // Portrait: the centre sits half-way down rightView below the title, e.g.
                    // title 200 px and rightView 800 px give y = 200 + 400 = 600; a zero sum means
                    // nothing is laid out yet and is skipped.
                    if (!OrientationManager.get().isLand(getContext())) {
                        View portTitle = MirrorSearchDetailDriver.this.portTitleView;
                        if (portTitle == null || MirrorSearchDetailDriver.this.rightView == null) {
                            return;
                        }
                        int titleHeight = portTitle.getHeight();
                        int halfRightHeight = MirrorSearchDetailDriver.this.rightView.getHeight() / 2;
                        if (titleHeight + halfRightHeight != 0) {
                            aMap.setPointToCenter(mapView.getWidth() / 2, titleHeight + halfRightHeight);
                        }
                    } else {
                        // Landscape: width becomes the uncovered left part, so x lands in the
                        // middle of rightView, e.g. map 1920 and rightView 1200 give 720 + 600 =
                        // 1320.
                        View rightView = MirrorSearchDetailDriver.this.rightView;
                        if (rightView != null) {
                            int width = rightView.getWidth();
                            IntLogger.log("moveToCenter() rightWidth: ", width, TAG());
                            if (width > 0) {
                                width = mapView.getWidth() - width;
                                aMap.setPointToCenter(width + (mapView.getWidth() - width) / 2, mapView.getHeight() / 2);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Resets the old marker to its normal icon, gives the marker at index the checked icon and
     * brings it to the top, then centres the camera on the selected marker at zoom 14. An index
     * past the marker list leaves the previous marker selected and the camera moves to it.
     */
    public void setSelect(int index, @NonNull SearchAddress poi) {
        selectedAddress = poi;
        if (selectedMarker != null) {
            Object selectedObject = selectedMarker.getObject();
            if (selectedObject instanceof Integer) {
                int selectedIndex = (int) selectedObject;
                selectedMarker.setIcon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), getNormalMarkerIcon(selectedIndex))));
                selectedMarker.setZIndex(0.6f);
            }
        }
        if (poiMarkers.size() > index) {
            Marker marker = poiMarkers.get(index);
            marker.setIcon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), getCheckedMarkerIcon(index))));
            marker.setToTop();
            marker.setZIndex(0.6f);
            MirrorSearchDetailDriver.this.selectedMarker = marker;
        }
        if (selectedMarker != null) {
            AMap aMap = getAMap();
            if (aMap != null) {
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(selectedMarker.getPosition(), 14));
            }
        }
    }

    /**
     * Map listeners added here are the ones onPause removes; the load-more listener is attached
     * only when loadMoreEnabled, so enabling the layout flag alone later does not add one.
     */
    private void bindListeners() {
        backIcon.setOnClickListener(singleClickListener);
        locationView.setOnClickListener(singleClickListener);
        zoomOutView.setOnClickListener(singleClickListener);
        zoomInView.setOnClickListener(singleClickListener);
        routeLineView.setOnClickListener(singleClickListener);

        AMap aMap = getAMap();
        if (aMap != null) {
            aMap.addOnMarkerClickListener(markerClickListener);
            aMap.addOnCameraChangeListener(cameraChangeListener);
            L.d(TAG(), "addOnMarkerClickListener() " + AMap.OnMarkerClickListener.class.hashCode() + " mMarkerClickListener: " + markerClickListener);
        }
        refreshLayout.setOnRefreshListener(this::onPullDownRefresh);
        if (loadMoreEnabled) refreshLayout.setOnLoadMoreListener(this::onLoadMore);
    }

    private Marker getSelectedMarker() {
        return selectedMarker;
    }

    private ArrayList<Marker> getPoiMarkers() {
        return poiMarkers;
    }

    //marker 点击事件监听
    public AMap.OnMarkerClickListener markerClickListener = new AMap.OnMarkerClickListener() {
        @Override
        public boolean onMarkerClick(@NonNull Marker marker) {
            Object object = marker.getObject();
            if (object instanceof Integer) {
                int newIndex = (Integer) object;
                // Assumes a marker is already selected, which setSelect in onCreate and
                // refreshResultList ensures when the page has markers.
                Marker lastMarker = getSelectedMarker();
                Object selectedObject = lastMarker.getObject();
                if (selectedObject != null) {
                    int selectedIndex = (int) selectedObject;
                    if (!selectedObject.equals(object)) {
                        lastMarker.setIcon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), getNormalMarkerIcon(selectedIndex))));
                        lastMarker.setZIndex(0.6f);
                        // The icons are swapped here and again inside setSelect; the extra call
                        // also syncs selectedAddress and moves the camera.
                        marker.setIcon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), getCheckedMarkerIcon(newIndex))));
                        marker.setZIndex(0.6f);
                        MirrorSearchDetailDriver.this.selectedMarker = marker;
                        // Checks and scrolls to the matching row before setSelect reads the
                        // address from the adapter at the same index.
                        onClickMarker(newIndex);
                        if (adapter != null) {
                            SearchAddress item = adapter.getItemObject(newIndex);
                            setSelect(newIndex, item);
                        }
                        return true;
                    }
                }
            }
            return false;
        }
    };

    /**
     * Logs every camera change and, when movement ends, sets the zoom button icons from the zoom
     * level compared with the map's limits.
     */
    public final AMap.OnCameraChangeListener cameraChangeListener = new AMap.OnCameraChangeListener() {

        @Override
        public void onCameraChange(CameraPosition cameraPosition) {
            L.v(TAG(), "onCameraChange() cameraPosition:" + cameraPosition);
        }

        @Override
        public void onCameraChangeFinish(CameraPosition cameraPosition) {
            L.v(TAG(), "onCameraChangeFinish() cameraPosition:" + cameraPosition);
            AMap aMap = getAMap();
            if (aMap != null) {
                // Strictly between the limits both buttons show their normal icons; at or above
                // the maximum the zoom-in button takes its alternative icon, and at or below the
                // minimum the zoom-out button does.
                if (cameraPosition.zoom < aMap.getMaxZoomLevel() && aMap.getMinZoomLevel() < cameraPosition.zoom) {
                    zoomOutView.setImageDrawable(ThemeManager.get().getMapTheme().drawable(getContext(), R.drawable.theme_ivi_map_ic_lessen));
                    zoomInView.setImageDrawable(ThemeManager.get().getMapTheme().drawable(getContext(), R.drawable.theme_ivi_map_ic_enlarge));
                } else if (cameraPosition.zoom >= aMap.getMaxZoomLevel()) {
                    zoomInView.setImageDrawable(ThemeManager.get().getMapTheme().drawable(getContext(), R.drawable.theme_ivi_map_ic_enlarge_nc));
                    zoomOutView.setImageDrawable(ThemeManager.get().getMapTheme().drawable(getContext(), R.drawable.theme_ivi_map_ic_lessen));
                } else if (cameraPosition.zoom <= aMap.getMinZoomLevel()) {
                    zoomOutView.setImageDrawable(ThemeManager.get().getMapTheme().drawable(getContext(), R.drawable.theme_ivi_map_ic_lessen_nc));
                    zoomInView.setImageDrawable(ThemeManager.get().getMapTheme().drawable(getContext(), R.drawable.theme_ivi_map_ic_enlarge));
                }
            }
        }
    };

    /**
     * Marks the row, rebinds the list and scrolls the row into view; assumes the adapter exists.
     */
    public void onClickMarker(int position) {
        selectedPosition = position;
        adapter.notifyDataSetChanged();
        LinearLayoutManager layoutManager = (LinearLayoutManager) resultView.getLayoutManager();
        if (layoutManager != null) {
            layoutManager.scrollToPosition(position);
        }
    }

    /**
     * Markers are hidden, not removed, so onResume can show them again without rebuilding the
     * page.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (getAMap() != null) {
            getAMap().removeOnMarkerClickListener(markerClickListener);
            getAMap().removeOnCameraChangeListener(cameraChangeListener);
            L.d(TAG(), "removeOnMarkerClickListener() mMarkerClickListener: " + markerClickListener);
        }
        if (myLocationMarker != null) {
            myLocationMarker.setVisible(false);
        }
        if (selectedMarker != null) {
            selectedMarker.setVisible(false);
        }
        for (Marker marker : poiMarkers) {
            if (marker != null) {
                marker.setVisible(false);
            }
        }
    }

    /**
     * Final cleanup: result markers through clearMarkers, then the position marker, which
     * clearMarkers skips.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        clearMarkers();
        if (myLocationMarker != null) {
            myLocationMarker.remove();
            myLocationMarker = null;
        }
    }

    /**
     * Landscape and portrait layouts carry different background views, so each branch themes only
     * the views its layout has; the adapter rebinds rows so items pick up the new theme.
     */
    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        if (OrientationManager.get().isLand(getContext())) {
            if (leftBgView != null) {
                leftBgView.setBackground(theme.drawable(getContext(), R.drawable.theme_ivi_map_bg_card6));
            }
            routeLineView.setBackground(theme.drawable(getContext(), R.drawable.theme_bg_navi_button));
        } else {
            if (portTitleView != null) {
                portTitleView.setBackground(theme.drawable(getContext(), R.drawable.theme_ivi_map_bg_card4));
            }
            if (contentView != null) {
                contentView.setBackground(theme.drawable(getContext(), R.drawable.theme_ivi_map_bg_card5));
            }
            routeLineView.setBackground(theme.drawable(getContext(), R.drawable.theme_bg_navi_button_match_parent));
        }
        routeLineView.setTextColor(theme.color(R.color.c_t3));
        backIcon.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_common_title_ic_back));
        titleView.setTextColor(theme.color(R.color.c_t1));
        zoomInView.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_map_ic_enlarge));
        zoomOutView.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_map_ic_lessen));
        locationView.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_map_ic_location));
        headerRefresh.onThemeChanged(theme);
        footerLoadMore.onThemeChanged(theme);
        if (titleLine != null) {
            titleLine.setBackgroundColor(theme.color(R.color.c_l));
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Called from moveToLocation with true; the view may be missing before onCreate, hence the
     * null check.
     */
    @Override
    public void onZoomInEnabled(boolean isSelected) {
        if (zoomInView != null) {
            zoomInView.setEnabled(isSelected);
        }
    }

    @Override
    public void onZoomOutEnabled(boolean isSelected) {
        if (zoomOutView != null) {
            zoomOutView.setEnabled(isSelected);
        }
    }

    /**
     * Steps back one cached page if there is one and re-enables loading more; pull-down is only
     * enabled by refreshResultList once past page 1, and the refresh indicator is always finished.
     */
    private void onPullDownRefresh(RefreshLayout layout) {
        List lastPage = (List) pageMap.get(pageIndex - 1);
        if (lastPage != null) {
            pageIndex--;
            refreshResultList(lastPage, false);
            this.refreshLayout.setEnableLoadMore(true);
        }
        layout.finishRefresh();
    }

    /**
     * A page not yet cached is fetched for nearby (2) and waypoint (9) searches, asking for page
     * pageIndex + 1 of ITEM_COUNT_PER_PAGE items; otherwise the cached next page is shown and
     * pageIndex advances.
     */
    private void onLoadMore(RefreshLayout layout) {
        List nextPage = (List) pageMap.get(pageIndex + 1);
        if (nextPage == null && (2 == searchType || 9 == searchType)) {
            MirrorBaseModel.queryByNearby(context, keyWord, 35000, pageIndex + 1, ITEM_COUNT_PER_PAGE)
                    .onErrorReturn(t -> null)
                    .subscribe(rjnn -> onLoadMoreResult(layout, rjnn), t -> layout.finishLoadMore());
        } else {
            layout.finishLoadMore();
            //noinspection unchecked
            refreshResultList((List<SearchAddress>) pageMap.get(++pageIndex), true);
            // Paging stops at two pages: reaching page 2 disables load-more until a pull-down goes
            // back to page 1.
            if (pageIndex >= 2) {
                this.refreshLayout.setEnableLoadMore(false);
            }
        }
    }

    /**
     * Finishes the loading indicator first, then stores a non-empty page under the next index and
     * shows it; an empty page shows a no-more toast, and a code other than 1000 shows a
     * search-result toast for the keyword.
     */
    private void onLoadMoreResult(RefreshLayout layout, RxJavaNonNull rjnn) {
        layout.finishLoadMore();
        PoiResultData resultData = (PoiResultData) rjnn.get();
        if (resultData == null) {
            return;
        }
        int errorCode = resultData.getCode();
        if (errorCode == 1000) {
            List<SearchAddress> result = resultData.getAddresses();
            if (result != null && !result.isEmpty()) {
                if (result.size() < ITEM_COUNT_PER_PAGE) {
                    pageIndex++;
                    pageMap.put(pageIndex, result);
                    refreshResultList(result, true);
                } else {
                    pageIndex++;
                    pageMap.put(pageIndex, result);
                    refreshResultList(result, true);
                }
            } else {
                MToast.show(getContext(), R.string.not_any_more);
            }
        } else {
            MirrorBaseModel.mirrorToastSearchResult(getContext(), errorCode, keyWord);
        }
        // Same two-page cap as the cached path in onLoadMore, applied after any outcome of the
        // request.
        if (pageIndex >= 2) {
            this.refreshLayout.setEnableLoadMore(false);
        }
    }

    /**
     * Only changes the checked row; callers handle markers and the camera through setSelect.
     */
    private void setSelectedPosition(int position) {
        this.selectedPosition = position;
        adapter.notifyDataSetChanged();
    }

    /**
     * Records the address name as the end point unless the button reads as set-waypoint, then acts
     * by search type. For types 0, 1, 9 and 8 the nearby-search flag chooses between a direct save
     * and returning the address to the caller under "data"; every other type starts a route from
     * the current location.
     */
    private void handleSelectedAddress(SearchAddress address) {
        boolean showNearbySearch = getArguments().getBoolean("KEY_SHOW_NEARBY_SEARCH");
        L.d(TAG(), "showNearbySearch = " + showNearbySearch + ",address = " + address);
        if (address != null && routeLineView != null && getContext() != null && !TextUtils.equals(routeLineView.getText(), getContext().getText(R.string.set_way_point))) {
            L.d(TAG(), "onGoHereClick() address:" + address.toString());
            LocationProviderProxy.get().setEndPointName(address.getName());
        }

        if (searchType == 0) {
            if (showNearbySearch) {
                onSetHome(address);
            } else {
                Bundle bundle = new Bundle();
                bundle.putParcelable("data", address);
                setResult(Activity.RESULT_OK, bundle);
                finish();
            }
        } else if (1 == searchType) {
            if (showNearbySearch) {
                onSetCompany(address);
            } else {
                Bundle bundle = new Bundle();
                bundle.putParcelable("data", address);
                setResult(Activity.RESULT_OK, bundle);
                finish();
            }
        } else if (9 == searchType) {
            if (showNearbySearch) {
                onSetWayPoint(address);
            } else {
                Bundle bundle = new Bundle();
                bundle.putParcelable("data", address);
                setResult(Activity.RESULT_OK, bundle);
                finish();
            }
        } else if (8 == searchType) {
            if (showNearbySearch) {
                onSetRoomDestination(address);
            } else {
                Bundle bundle = new Bundle();
                bundle.putParcelable("data", address);
                setResult(Activity.RESULT_OK, bundle);
                finish();
            }
        } else {
            // A route needs a start point, so without a current location the user is told and
            // nothing else happens.
            LocationInfo currentLocation = LocationProviderProxy.get().getCurrentLocation();
            if (currentLocation == null) {
                MToast.show(getContext(), R.string.current_location_has_failure);
                return;
            }
            // The history write runs on its own subscription; the route layer below is added at
            // once, without waiting for it, and a failed write is turned into 0 instead of an
            // error.
            model.addHistoryByPoi(context, address).onErrorReturn(it -> 0).subscribe(integer -> {
                RouteSelectDriverData routeSelectDriverData = new RouteSelectDriverData();
                routeSelectDriverData.setStart(currentLocation.naviPoint);
                routeSelectDriverData.setEnd(address.getExitNaviPoint());
                routeSelectDriverData.setAddress(address.getName());
            });
            NaviLatLng naviLatLng = address.getExitNaviPoint();
            // Opens the route layer with the current position as start, the address's exit point
            // as end, and the address as destination info.
            Runnable task = () -> {
                Bundle route = new Bundle();
                route.putParcelable("ROUTE_START", currentLocation.naviPoint);
                route.putParcelable("ROUTE_END", naviLatLng);
                route.putParcelable("ROUTE_DESTINATION_INFO", address);
                if (getDriverManager() != null) getDriverManager().add(new MirrorRouteDriver(), route);
            };
            task.run();
        }
    }

    /**
     * Returns the address to the caller under its own key with an OK result, confirms with a toast
     * and closes this layer.
     */
    public void onSetRoomDestination(@NonNull SearchAddress address) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("KEY_ROOM_DESTINATION", address);
        this.setResult(Activity.RESULT_OK, bundle);
        MToast.show(R.string.set_address_success);
        this.finish();
    }

    /**
     * Returns the address as a waypoint with an OK result and closes this layer, without a toast.
     */
    public void onSetWayPoint(@NonNull SearchAddress data) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("KEY_WAY_POINT", data);
        this.setResult(Activity.RESULT_OK, bundle);
        this.finish();
    }

    /**
     * An OK result from the detail layer either acts on the address it returns, as the route
     * button would, or, without the nearby-search flag, passes the child's bundle up tagged with
     * this driver's callback type and closes; other results go to the base driver.
     */
    @Override
    public boolean onLayerResult(int requestCode, int resultCode, @Nullable Bundle data) {
        if (resultCode == Activity.RESULT_OK) {
            boolean showNearbySearch = getArguments().getBoolean("KEY_SHOW_NEARBY_SEARCH");
            if (showNearbySearch) {
                SearchAddress address = data.getParcelable("data");
                handleSelectedAddress(address);
            } else {
                data.putString("call_back_type", "MirrorSearchDetailDriver");
                setResult(resultCode, data);
                finish();
            }
            return true;
        } else {
            return super.onLayerResult(requestCode, resultCode, data);
        }
    }

    /**
     * Saves the company address, then onCompanySetResult toasts, sets result code 110 and
     * navigates back.
     */
    public void onSetCompany(@NonNull SearchAddress data) {
        //noinspection unchecked
        BaseSearchModel.setCompanyDestination(context, data).subscribe(this::onCompanySetResult);
    }

    /**
     * Saves the home address, then onHomeSetResult toasts, sets result code 109 and navigates
     * back.
     */
    public void onSetHome(@NonNull SearchAddress data) {
        //noinspection unchecked
        BaseSearchModel.setHomeDestination(context, data).subscribe(this::onHomeSetResult);
    }

    private void onCompanySetResult(RxJavaNonNull rjnn) {
        MToast.show(R.string.set_address_success);
        setResult(110);
        LayerManager.get().pressMirrorBack();
    }

    private void onHomeSetResult(RxJavaNonNull rjnn) {
        MToast.show(R.string.set_address_success);
        setResult(109);
        LayerManager.get().pressMirrorBack();
    }

    /**
     * Shows a page: resets selection to row 0, redraws markers, rebinds the list, enables
     * pull-down only beyond page 1 and selects the page's first entry. The list must be the one
     * stored under pageIndex and non-empty, because the selection reads pageMap rather than the
     * argument.
     */
    private void refreshResultList(List list, boolean needScroll) {
        selectedPosition = 0;
        showMarkers(list);
        adapter.set(list);
        adapter.notifyDataSetChanged();
        this.refreshLayout.setEnableRefresh(pageIndex > 1);
        setSelect(0, (SearchAddress) ((List) pageMap.get(pageIndex)).get(0));
        if (needScroll) {
            // The one-second delay leaves time for the new rows to bind before scrolling back to
            // the top.
            resultView.postDelayed(this::scrollToTop, 1000L);
        }
    }

    /**
     * Shared runnable that holds the latest bounds from showMarkers and fits the camera to them
     * once rightView has a size.
     */
    public final Zoom2SpanRunnable zoomSpanRunnable = new Zoom2SpanRunnable();

    /**
     * If rightView is already measured, the fit runs 100 ms later; otherwise it waits for the next
     * global layout, unregisters itself so it fires once, and fits then.
     */
    public class Zoom2SpanRunnable implements Runnable {
        public LatLngBounds bounds;

        public final void setBounds(LatLngBounds bounds) {
            this.bounds = bounds;
        }

        @Override
        public void run() {
            int width = rightView.getWidth();
            int height = rightView.getHeight();
            L.d(TAG(), "zoom2Span() width: " + width + " height: " + height);
            if (width > 0 && height > 0) {
                rightView.postDelayed(this::drawSpan, 100L);
            } else {
                rightView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        rightView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        drawSpan();
                    }
                });
            }
        }

        /**
         * Uses the same padding rules as onResume and animates only when more than one result
         * marker exists; a single marker is left to the camera move in setSelect.
         */
        public final void drawSpan() {
            L.d(TAG(), "draw: ");
            int padding = 0;
            int paddingTop = 0;
            int paddingLeft = 0;
            int paddingRight = 0;
            int paddingBottom = 0;
            int rightWidth = rightView.getWidth();
            int rightHeight = rightView.getHeight();
            if (OrientationManager.get().isLand(getContext())) {
                paddingLeft = getContainerSize().width() - rightWidth;
                paddingTop = DimenUtil.dp2PixelSize(getContext(), 120);
                paddingRight = DimenUtil.dp2PixelSize(getContext(), 80);
                paddingBottom = paddingTop;
            } else {
                padding = DimenUtil.dp2PixelSize(getContext(), 30);
                paddingLeft = padding;
                paddingTop = DimenUtil.dp2PixelSize(getContext(), 120);
                paddingRight = DimenUtil.dp2PixelSize(getContext(), 80);
                paddingBottom = getContainerSize().height() - (rightHeight + paddingTop) + paddingRight;
            }
            AMap aMap = getAMap();
            if (aMap != null) {
                L.d(TAG(), String.format("left:%s right:%s top:%s bottom:%s", paddingLeft, paddingRight, paddingTop, paddingBottom)
                        + " mPoiMarkers.size():" + getPoiMarkers().size());
                if (getPoiMarkers().size() > 1) {
                    CameraUpdate cameraUpdateBounds = CameraUpdateFactory.newLatLngBoundsRect(
                            bounds, paddingLeft, paddingRight,
                            paddingTop, paddingBottom);
                    aMap.animateCamera(cameraUpdateBounds);
                }
            }
        }
    }

    static {
        // Runs once at class load, before any instance can call mvwSuccess.
        voiceCommandPattern = Pattern.compile("去这里|查看路线");
    }
}
