/*
 * Shows POI search results from a speech search as a paged list beside numbered markers on the
 * AMap map, and turns a pick into an address update or route planning. A pick can come from a list
 * row, a marker tap or the speech engine. Data enters through setPoiSearchListener. onCreate
 * prepares the list views and then runs bindViews, which wires listeners, saves one search-history
 * row, adds the location marker and fills the list. Each page change from PoiSelectView clears and
 * re-adds markers through Zoom2SpanRunnable, which waits for map load and for rightView's layout
 * before framing them. The markers list, selectedMarker and selectedItem are shared by the list
 * callbacks, marker clicks and speech selection.
 */
package net.fennora.sytaren.navi.layer.driver;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.baidumap.BooleanLogger;
import net.fennora.sytaren.baidumap.layer.MapLogUtil;
import net.fennora.sytaren.bridge.VoiceBridge;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.base.mirror.LayerManager;
import net.fennora.sytaren.common.base.mirror.MToast;
import net.fennora.sytaren.common.entity.PageDataInfo;
import net.fennora.sytaren.common.eventbus.EventCenter;
import net.fennora.sytaren.common.inter.SpeechChoiceActionListener;
import net.fennora.sytaren.common.inter.SpeechConstant;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.navi.R;
import net.fennora.sytaren.navi.database.dao.UserHistoryDao;
import net.fennora.sytaren.navi.database.model.SearchAddress;
import net.fennora.sytaren.navi.layer.AMapLayer;
import net.fennora.sytaren.navi.layer.MirrorBaseDriver;
import net.fennora.sytaren.navi.layer.MirrorMapView;
import net.fennora.sytaren.navi.layer.view.PoiSelectView;
import net.fennora.sytaren.navi.location.LocationProviderProxy;
import net.fennora.sytaren.navi.model.LocationInfo;
import net.fennora.sytaren.navi.presenter.NaviDataManager;
import net.fennora.sytaren.navi.presenter.inter.callback.NavigationDataCallback;
import net.fennora.sytaren.navi.presenter.bean.AgainNavigationData;
import net.fennora.sytaren.navi.speech.NaviSpeechItem;
import net.fennora.sytaren.navi.state.NavigationPage;
import net.fennora.sytaren.navi.state.NavigationStopType;
import net.fennora.sytaren.navi.utils.SearchResultUtil;
import net.fennora.sytaren.navi.utils.UpdateAddressUtils;
import net.fennora.sytaren.speech.IProcessInterceptor;
import net.fennora.sytaren.speech.MvWDispatcher;
import net.fennora.sytaren.speech.engine.EngineManager;
import net.fennora.sytaren.speech.inter.ITxzController;
import net.fennora.sytaren.speech.mirror.CircleSlideSpeechLayer;
import net.fennora.sytaren.speech.model.SRData;
import net.fennora.sytaren.speech.mvw.MVWListener;
import net.fennora.sytaren.speech.presenter.TTSPresenter;
import net.fennora.sytaren.speech.presenter.VoicePresenter;
import net.fennora.sytaren.speech.presenter.VoiceStateProxy;
import net.fennora.sytaren.speech.txz.OnTxzCancelListener;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.utils.DimenUtil;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.OrientationManager;
import net.fennora.sytaren.utils.ScreenUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Receives speech choice callbacks, an engine cancel callback and the fixed command phrases from
 * getMvwWords, and passes most list work to poiSelectView.
 */
public class MirrorPoiSelectDriver extends MirrorBaseDriver implements SpeechChoiceActionListener,
        OnTxzCancelListener, MVWListener {
    public TextView titleView;
    public ImageView backButton;
    public View titleBackground;
    public View contentBackground;
    public View contentBackgroundLand;
    public View titleLine;
    public ImageView zoomInButton;
    public ImageView zoomOutButton;
    public ImageView locationButton;
    public PoiSelectView poiSelectView;
    public TextView pageTextView;
    /**
     * Source of the entries, current page, custom item, title text and type flags. It stays null
     * until setPoiSearchListener runs, so readers such as updateSearchText and handleItemSelected
     * need it set first.
     */
    public SpeechPoiSearchListener searchListener;
    /**
     * Current-position marker added once in bindViews at zIndex 0.6. It is not in markers, so
     * removeMarkers leaves it, and it is removed only in onDestroy.
     */
    public Marker locationMarker;
    /**
     * Marker last drawn with a checked icon at zIndex 0.7. changeToSelected restores it to its
     * normal icon before moving the selection.
     */
    public Marker selectedMarker;
    /**
     * Markers of the current page. Each holds an Integer object equal to its item id, and the list
     * is indexed with PoiSelectView.getIndexFromPosition in the click and speech paths.
     */
    public final ArrayList<Marker> markers = new ArrayList<>();
    /**
     * Type bit flags copied from the listener in setPoiSearchListener. Bit 2 makes a pick start
     * route planning and also makes onEventMainThread ignore its events. The default of 1 has no
     * bit 2.
     */
    public int customItemType = 1;
    /**
     * Read in onDestroy to decide whether the voice session is destroyed. onDomainCancel clears it
     * and exitSpeechMultiPage sets it from its argument.
     */
    public boolean destroyVoice = true;
    /**
     * One instance is reused for every page. It carries the page items plus a ready flag that
     * defers marker work until onMapLoaded.
     */
    public final Zoom2SpanRunnable zoomToSpanRunnable = new Zoom2SpanRunnable();
    public NaviSpeechItem selectedItem;
    /**
     * Ensures the search keyword is stored in user history only once. This holds whichever of
     * bindViews and setPoiSearchListener sees both the list view and the listener first.
     */
    public boolean historySaved = false;
    /**
     * Layout area whose width and height decide the camera padding in zoom2Span2.
     */
    public View rightView;
    /**
     * Camera listener that keeps the zoom button icons in step with the zoom level once a camera
     * move finishes.
     */
    public final AMap.OnCameraChangeListener cameraChangeListener = new AMap.OnCameraChangeListener() {
        @Override
        public void onCameraChange(CameraPosition cameraPosition) {
            L.v(TAG(), "onCameraChange() cameraPosition:" + cameraPosition);
        }

        @Override
        public void onCameraChangeFinish(CameraPosition cameraPosition) {
            L.v(TAG(), "onCameraChangeFinish() cameraPosition:" + cameraPosition);
            // Strictly between min and max zoom, both buttons get their normal icons. At or above
            // max, the zoom-in button gets the _nc variant. At or below min, the zoom-out button
            // gets it. With max 20 and zoom 20, the first test fails and the second picks the
            // zoom-in variant.
            if (getAMap() != null) {
                if (cameraPosition.zoom < getAMap().getMaxZoomLevel()
                        && getAMap().getMinZoomLevel() < cameraPosition.zoom) {
                    zoomOutButton.setImageDrawable(ThemeManager.get().getMapTheme().drawable(getContext(), R.drawable.theme_ivi_map_ic_lessen));
                    zoomInButton.setImageDrawable(ThemeManager.get().getMapTheme().drawable(getContext(), R.drawable.theme_ivi_map_ic_enlarge));
                } else if (cameraPosition.zoom >= getAMap().getMaxZoomLevel()) {
                    zoomOutButton.setImageDrawable(ThemeManager.get().getMapTheme().drawable(getContext(), R.drawable.theme_ivi_map_ic_lessen));
                    zoomInButton.setImageDrawable(ThemeManager.get().getMapTheme().drawable(getContext(), R.drawable.theme_ivi_map_ic_enlarge_nc));
                } else if (cameraPosition.zoom <= getAMap().getMinZoomLevel()) {
                    zoomOutButton.setImageDrawable(ThemeManager.get().getMapTheme().drawable(getContext(), R.drawable.theme_ivi_map_ic_lessen_nc));
                    zoomInButton.setImageDrawable(ThemeManager.get().getMapTheme().drawable(getContext(), R.drawable.theme_ivi_map_ic_enlarge));
                }
            }
        }
    };
    /**
     * PoiSelectView callbacks for page changes and row clicks.
     */
    public final PoiSelectView.OnPageActionListener pageActionListener = new PoiSelectView.OnPageActionListener() {
        @SuppressLint("DefaultLocale")
        @Override
        public void changeData(List<NaviSpeechItem> data, int currentPage, int totalPage) {
            // An empty page is ignored, so the previous markers and page text stay.
            if (data.size() > 0) {
                // currentPage is zero-based and is shown one-based, so page 0 of 3 reads 1/3页.
                pageTextView.setText(String.format("%d/%d页", currentPage + 1, totalPage));
                // Old markers go before new ones are added. The first item of the page is then
                // selected. setSelect receives the item id as its position, and that id picks the
                // checked icon.
                removeMarkers();
                addMarkers(data);
                selectedItem = data.get(0);
                setSelect(selectedItem.getId(), selectedItem);
            }
        }

        @Override
        public void onClickItem(int position) {
            List<NaviSpeechItem> naviSpeechItems = poiSelectView.getCurrentNavSpeechItems();
            List<NaviSpeechItem> CurrentItemdata = poiSelectView.getNavSpeechItems();
            if (position >= 0) {
                NaviSpeechItem item = MirrorPoiSelectDriver.this.getItem(position);
                int index = poiSelectView.getIndexFromPosition(position);
                // markers can be shorter than the page, or empty, while Zoom2SpanRunnable is still
                // waiting for map load or layout. All three bounds are therefore checked before
                // marker.get.
                if (index < markers.size() && index < naviSpeechItems.size() && index >= 0) {
                    Marker marker = markers.get(index);
                    changeToSelected(marker);
                    onShowItemClick(position);

                    if (item != null) {
                        handleItemSelected(item);
                    }
                } else {
                    // Fallback with no marker for the row: position indexes the full item list
                    // from getNavSpeechItems, and only handleItemSelected runs, with no marker
                    // highlight.
                    if (position < CurrentItemdata.size() && index >= 0) {
                        NaviSpeechItem naviSpeechItem = CurrentItemdata.get(position);
                        handleItemSelected(naviSpeechItem);
                    }
                }
            }
        }
    };
    /**
     * Registered on AMap in bindViews and cleared in onDestroy.
     */
    public AMap.OnMarkerClickListener markerClickListener = this::onMarkerClick;

    @NonNull
    @Override
    public String TAG() {
        return "MirrorPoiSelectDriver";
    }

    @Override
    public int getLayoutId() {
        // The landscape and portrait layouts differ in how the list is built; see initViews.
        if (OrientationManager.get().isLand(getContext())) {
            return R.layout.driver_mirror_poi_select_land;
        } else {
            return R.layout.driver_mirror_poi_select_port;
        }
    }

    @Override
    public void onCreate(@NonNull View contentView) {
        super.onCreate(contentView);
        changeCardConstrainRadio(contentView, R.id.view_content_bg);
        initViews(contentView, () -> bindViews(contentView));

        EngineManager.getInstance().addCancelListener(this);
        VoiceBridge.getImpl().registerSpeechChoiceAction(this);
    }

    @Override
    public void onVoiceState(boolean voiceState) {

    }

    @Override
    public void setItemData(List<SpeechConstant.ItemEntry> datas, SpeechConstant.CustomItem keyWords, int totalPageNum, int currentPage) {
    }

    /**
     * Queued on the voice presenter by onEventMainThread so the page leaves once the voice session
     * ends. onDestroy removes it again.
     */
    public final Runnable exitRunnable = () -> exitSpeechMultiPage(true);

    @Override
    public void exitSpeechMultiPage(boolean destroy) {
        this.destroyVoice = destroy;
        if (NaviDataManager.isOnNavigation()) {
            LayerManager.get().popAll();
        } else {
            LayerManager.get().replaceAll(new AMapLayer());
        }
    }

    @Override
    public void resetSelectIndex() {

    }

    @Override
    public String[] getBizTypes() {
        return poiSelectView.getBizTypes();
    }

    @Override
    public String getStatFriendlyName() {
        return "导航POI界面";
    }

    @Override
    public void onDomainCancel(boolean success) {
        L.d(TAG(), "onDomainCancel()");
        destroyVoice = false;
        if (NaviDataManager.isOnNavigation()) {
            LayerManager.get().pressMirrorBack();
        } else {
            LayerManager.get().replace(new AMapLayer());
        }

    }

    @Override
    public List<String> getMvwWords() {
        return Arrays.asList("最前面那个", "最上面那个",
                "第一个", "第二个", "第三个", "第四个", "第五个",
                "第六个", "第七个", "第八个", "第九个", "第十个",
                "最后面那个", "最下面那个", "最后一个",
                "上一页", "下一页",
                "翻页", "返回", "取消", "退出");
    }

    @Override
    public boolean mvwSuccess(String words, IProcessInterceptor processInterceptor) {
        L.d(TAG(), "words = " + words + "," + "isSpeaking = " + VoicePresenter.getPresenter().isSpeaking());
        if (ITxzController.BACK.matcher(words).matches()) {
            if (EngineManager.isTxz()) {
                if (VoicePresenter.getPresenter().isAlive()) {
                    LayerManager.get().removeBackground("AMapLayer");
                } else {
                    backButton.post(() -> {
                        backButton.performClick();
                    });
                }
                return true;
            }
        }
        return poiSelectView.mvwSuccess(words, processInterceptor);
    }

    @Override
    public int refreshItemData(int frameStart, int frameEnd) {
        return poiSelectView.onMovePage(frameStart);
    }

    @Override
    public void changeMapZoomImageView(int currentZoomLevel, boolean visable) {

    }

    public final void initViews(View contentView, Runnable set) {
        // Landscape builds the list and page label in code inside post, because the v_content and
        // v_title heights are read there. Portrait takes both views from the layout and runs set
        // at once.
        if (OrientationManager.get().isLand(getContext())) {
            contentView.post(() -> {
                int contentHeight = contentView.findViewById(R.id.v_content).getHeight()
                        - contentView.findViewById(R.id.v_title).getHeight();
                int pageTextHeight = ScreenUtils.dp2px(contentView.getContext(), 28);
                // Example: content 500px, title 100px, a 56px page label (28dp at density 2) and 5
                // items give (344 / 5) = 68, under the 128px cap for 64dp, so the list is 68 × 5 =
                // 340px tall.
                int itemCount = PoiSelectView.getCommonItemCount(contentView.getContext());
                // Each row takes an equal share of the free height, but at most 64dp
                int listHeight = Math.min((contentHeight - pageTextHeight) / itemCount,
                        ScreenUtils.dp2px(contentView.getContext(), 64)) * itemCount;
                ViewGroup container = contentView.findViewById(R.id.ll_content);
                poiSelectView = new PoiSelectView(contentView.getContext());
                poiSelectView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, listHeight));
                container.addView(poiSelectView);
                pageTextView = new TextView(contentView.getContext());
                pageTextView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, pageTextHeight));
                pageTextView.setGravity(Gravity.CENTER);
                pageTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0f);
                container.addView(pageTextView);
                // bindViews must run only after poiSelectView and pageTextView exist, which is why
                // it is passed in as set.
                set.run();
            });
        } else {
            poiSelectView = (PoiSelectView) contentView.findViewById(R.id.ll_page);
            pageTextView = (TextView) contentView.findViewById(R.id.tv_page);
            set.run();
        }
    }

    private void bindViews(View contentView) {
        // Finds and wires the views, registers for events, fills the list, stores search history
        // once, adds the location marker and applies the theme. It reads poiSelectView, so
        // initViews must have created it first.
        backButton = contentView.findViewById(R.id.iv_back);
        titleView = contentView.findViewById(R.id.mirror_speech_search_poi_title);
        titleBackground = contentView.findViewById(R.id.view_title_bg);
        // With a CircleSlideSpeechLayer on top, the title gets only the status bar margin.
        // Otherwise applyStatusBarMargin also receives an extra 60dp value.
        if (EngineManager.getTop() instanceof CircleSlideSpeechLayer) {
            L.d(TAG(), "speech Layer is CircleSlideSpeechLayer");
            applyStatusBarMargin(titleBackground);
        } else {
            applyStatusBarMargin(titleBackground,
                    ScreenUtils.dp2px(contentView.getContext(),
                            60));
        }
        contentBackground = contentView.findViewById(R.id.view_content_bg);
        contentBackgroundLand = contentView.findViewById(R.id.view_content_bg_land);
        titleLine = contentView.findViewById(R.id.line_title);
        zoomInButton = contentView.findViewById(R.id.iv_zoomin);
        zoomOutButton = contentView.findViewById(R.id.iv_zoomout);
        locationButton = contentView.findViewById(R.id.iv_location);
        rightView = contentView.findViewById(R.id.v_right);
        // An Activity context is the case the code names isPhone. There the zoom buttons are
        // hidden, and the phone variant of the position icon is used below.
        if (getContext() instanceof Activity) {
            zoomInButton.setVisibility(View.GONE);
            zoomOutButton.setVisibility(View.GONE);
        }
        OnSingleClickListener listener = new OnSingleClickListener() {
            @Override
            public void onSingleClick(@NonNull View view) {
                // Back destroys the voice session, pops every layer and dismisses the speech
                // dialog, in that order.
                if (R.id.iv_back == view.getId()) {
                    VoicePresenter.getPresenter().destroy(true);
                    LayerManager.get().popAll();
                    VoiceBridge.getImpl().dismissSpeechDialog();
                } else if (R.id.iv_location == view.getId()) {
                    LocationInfo info = LocationProviderProxy.get().getCurrentLocation();
                    moveToLocationPoint(info);
                } else if (view.getId() == R.id.iv_zoomin) {
                    MirrorMapView mapView = getMapView();
                    if (mapView != null) {
                        mapView.zoomIn();
                    }
                } else if (view.getId() == R.id.iv_zoomout) {
                    MirrorMapView mapView = getMapView();
                    if (mapView != null) {
                        mapView.zoomOut();
                    }
                }
            }
        };

        // Marker click and camera listeners attach only when the map exists. onDestroy detaches
        // them the same way.
        AMap aMap = getAMap();
        if (aMap != null) {
            aMap.setOnMarkerClickListener(markerClickListener);
            aMap.addOnCameraChangeListener(cameraChangeListener);
        }
        poiSelectView.setChangListener(pageActionListener);
        zoomInButton.setOnClickListener(listener);
        zoomOutButton.setOnClickListener(listener);
        locationButton.setOnClickListener(listener);
        backButton.setOnClickListener(listener);

        // greenrobot EventBus throws when a subscriber registers twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The page break listener is added only for iFlytek, while onDestroy removes it for every
        // engine.
        if (EngineManager.isIFlytek()) {
            MvWDispatcher.get().addPageBreakListener(this);
        }
        // Handles a listener set before the views were bound. setPoiSearchListener handles the
        // opposite order, and historySaved keeps the history row to one.
        if (searchListener != null) {
            List<SpeechConstant.ItemEntry> itemData = searchListener.getItemEntries();
            poiSelectView.setItems(itemData, searchListener.getCurrentPage());
            updateSearchText();

            if (searchListener != null && !historySaved) {
                SearchAddress addressInfo = new SearchAddress();
                SpeechConstant.CustomItem customItem = searchListener.getCustomItem();
                if (customItem != null && !TextUtils.isEmpty(customItem.keyWords)) {
                    addressInfo.setName(customItem.keyWords);
                }
                addressInfo.setType(0);
                UserHistoryDao.get().addHistory(getContext(), addressInfo);
                historySaved = true;
            }

        }
        LocationInfo info = LocationProviderProxy.get().getCurrentLocation();
        boolean isPhone = getContext() instanceof Activity;
        // Without a location only a toast is shown and no location marker is added. The result
        // markers still work.
        if (info == null) {
            MToast.show(R.string.current_location_has_failure);
        } else {
            AMap mapFragment = getAMap();
            if (mapFragment != null) {
                locationMarker = mapFragment.addMarker((new MarkerOptions()).icon(BitmapDescriptorFactory.
                        fromBitmap(BitmapFactory.decodeResource(getResources(), isPhone ?
                                R.drawable.theme_ivi_map_ic_position_phone :
                                R.drawable.theme_ivi_map_ic_position)))
                        .position(info.point).zIndex(0.6f).visible(true));
            }
        }
        if (poiSelectView != null && searchListener != null) {
            List<SpeechConstant.ItemEntry> itemData = searchListener.getItemEntries();
            poiSelectView.setItems(itemData, searchListener.getCurrentPage());
            updateSearchText();
        }
        // Applied last, so the null checks in onThemeChanged find every view bound.
        onThemeChanged(ThemeManager.get().getMapTheme());
    }

    private void updateSearchText() {
        if (titleView != null) {
            // Posted to the title's queue. searchListener is read when the runnable runs, so it
            // must still be set then.
            titleView.post(() -> titleView.setText(searchListener.getSearchText()));
        }
    }

    public final void moveToLocationPoint(LocationInfo info) {
        // A null location skips the camera move and button enabling, but the map centre point is
        // still adjusted.
        if (info != null) {
            moveToPoint(new LatLng(info.latitude, info.longitude), 17.0f);
            onZoomInEnabled(true);
            onZoomOutEnabled(true);
        }
        MirrorMapView mapView = getMapView();
        if (mapView != null) {
            mapView.post(() -> {
                AMap aMap = getAMap();
                if (aMap != null) {
                    if (OrientationManager.get().isLand(getContext())) {
                        // Landscape puts the map centre at 60% of the width, to the right of the
                        // list. In portrait the term simplifies to (height - 216) / 2. For a
                        // height of 1000 that is 392, so the centre sits 108px above the middle.
                        // The zero check keeps an unmeasured view from dividing by zero.
                        aMap.setPointToCenter((int) (mapView.getWidth() * 0.6),
                                mapView.getHeight() / 2);
                    } else {
                        int originalMapHeight = mapView.getHeight();
                        if (originalMapHeight != 0) {
                            aMap.setPointToCenter(mapView.getWidth() / 2,
                                    (originalMapHeight - 216) * mapView.getHeight() / originalMapHeight / 2);
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Rect containerSize = getContainerSize();
        // Skipped while the container has no width or the map is missing. The logo moves 65%
        // across in both orientations; for a width of 1920 that is 1248px. Portrait also lifts it
        // by the route content height dimension.
        if (containerSize.width() > 0 && getAMap() != null) {
            if (OrientationManager.get().isLand(getContext())) {
                getAMap().getUiSettings().setLogoLeftMargin(
                        (int) (containerSize.width() * 0.65f));
            } else {
                getAMap().getUiSettings().setLogoLeftMargin(
                        (int) (containerSize.width() * 0.65f));
                if (getResources() != null) {
                    getAMap().getUiSettings().setLogoBottomMargin(getResources().
                            getDimensionPixelSize(R.dimen.mirror_route_driver_port_content_height));
                }
            }
        }
    }

    private boolean onMarkerClick(Marker marker) {
        // Markers carry their item id as an Integer object, set in zoom2Span2 and setSelect.
        // Markers without one, such as the location marker, return false so AMap handles the tap
        // itself.
        Object object = marker.getObject();
        if (object instanceof Integer) {
            int id = (int) object;
            NaviSpeechItem naviSpeechItem = null;
            List<NaviSpeechItem> naviSpeechItems = poiSelectView.getCurrentNavSpeechItems();
            for (NaviSpeechItem item : naviSpeechItems) {
                if (item != null && item.getId() == id) {
                    naviSpeechItem = item;
                    break;
                }
            }
            Object tag = marker.getObject();
            if (tag instanceof Integer) {
                Integer index = (Integer) tag;
                int resId;
                // Ids 0 to 9 get checked_01 to checked_10; any other id gets checked_01.
                switch (index) {
                    case 0:
                        resId = R.drawable.general_map_marker_search_result_checked_01;
                        break;
                    case 1:
                        resId = R.drawable.general_map_marker_search_result_checked_02;
                        break;
                    case 2:
                        resId = R.drawable.general_map_marker_search_result_checked_03;
                        break;
                    case 3:
                        resId = R.drawable.general_map_marker_search_result_checked_04;
                        break;
                    case 4:
                        resId = R.drawable.general_map_marker_search_result_checked_05;
                        break;
                    case 5:
                        resId = R.drawable.general_map_marker_search_result_checked_06;
                        break;
                    case 6:
                        resId = R.drawable.general_map_marker_search_result_checked_07;
                        break;
                    case 7:
                        resId = R.drawable.general_map_marker_search_result_checked_08;
                        break;
                    case 8:
                        resId = R.drawable.general_map_marker_search_result_checked_09;
                        break;
                    case 9:
                        resId = R.drawable.general_map_marker_search_result_checked_10;
                        break;
                    default:
                        resId = R.drawable.general_map_marker_search_result_checked_01;
                        break;
                }
                final Resources resources = getResources();
                Bitmap tempBit = BitmapFactory.decodeResource(resources, resId);
                marker.setIcon(BitmapDescriptorFactory.fromBitmap(tempBit));
                marker.setZIndex(0.7f);
                selectedMarker = marker;
            }
            // The id is passed on as a list position. handleItemSelected runs only if the id is on
            // the current page. Returning true consumes the tap.
            onShowItemClick(id);
            if (naviSpeechItem != null) {
                handleItemSelected(naviSpeechItem);
            }
            return true;
        }
        return false;
    }

    /**
     * Linear search of the current page by id. Returns the first match, or null when none matches.
     */
    public NaviSpeechItem getItem(int id) {
        List<NaviSpeechItem> naviSpeechItems = poiSelectView.getCurrentNavSpeechItems();
        NaviSpeechItem naviSpeechItem = null;
        for (NaviSpeechItem item : naviSpeechItems) {
            if (item != null && item.getId() == id) {
                naviSpeechItem = item;
                break;
            }
        }
        return naviSpeechItem;
    }

    public void onShowItemClick(int index) {
        // Forwards to poiSelectView.onClickPosition only when an item with that id is on the
        // current page and a listener is set, and stops at the first match.
        List<NaviSpeechItem> naviSpeechItems = poiSelectView.getCurrentNavSpeechItems();
        for (NaviSpeechItem item : naviSpeechItems) {
            if (item != null && item.getId() == index) {
                if (searchListener != null) {
                    poiSelectView.onClickPosition(index);
                    break;
                }
            }
        }
    }

    public final void handleItemSelected(NaviSpeechItem naviSpeechItem) {
        // With a live voice session the pick is fed back into the speech flow rather than acted on
        // here. iFlytek gets a fake recognition result: id 2 becomes raw text 第3个 with serial 3.
        // TXZ gets select index id + 1 on the custom item.
        if (VoicePresenter.getPresenter().isAlive()) {
            if (EngineManager.isIFlytek()) {
                VoicePresenter.getPresenter().setMultiContinueListening(true);
                SRData srData = new SRData();
                int serial = naviSpeechItem.getId() + 1;
                srData.setRawText("第" + serial + "个");
                SRData.ASR_Result asrResult = new SRData.ASR_Result();
                SRData.ResultObject resultObject = new SRData.ResultObject();
                resultObject.setSerial(String.valueOf(serial));
                asrResult.setResultObject(resultObject);
                srData.setResult(asrResult);
                VoicePresenter.getPresenter().fakeAsrSuccess(srData);
            } else if (EngineManager.isTxz()) {
                if (searchListener != null) {
                    SpeechConstant.CustomItem customItem = searchListener.getCustomItem();
                    if (naviSpeechItem != null && customItem != null) {
                        customItem.setSelectIndex(naviSpeechItem.getId() + 1);
                    }
                }
            }
        } else {
            Context context = MainApplication.getInstance();
            // In this branch isAlive was already false, so this test holds. Both flag checks read
            // the listener directly, so searchListener must be non-null.
            if (!VoicePresenter.getPresenter().isAlive() || !EngineManager.isIFlytek()) {
                // Bit 4 stores the pick as home (updateAddress with 0) and bit 8 as company (with
                // 1). Each announces its result by TTS. A type of 12 does both.
                if ((searchListener.getCustomItemType() & 4) == 4) {
                    String homeString = context.getString(R.string.speech_navi_update_home_success);
                    UpdateAddressUtils.updateAddress(getContext(),
                            0,
                            naviSpeechItem);
                    TTSPresenter.getPresenter(context).directionSpeak(homeString);
                }
                if ((searchListener.getCustomItemType() & 8) == 8) {
                    String companyString = context.getString(R.string.speech_navi_update_company_success);
                    UpdateAddressUtils.updateAddress(getContext(),
                            1,
                            naviSpeechItem);
                    TTSPresenter.getPresenter(context).directionSpeak(companyString);
                }
            }

            // Bit 2 uses the cached customItemType. A type of 6, for example, updates home and
            // then plans a route.
            int type = customItemType;
            if ((type & 2) == 2) {//导航
                LocationInfo info = LocationProviderProxy.get().getCurrentLocation();
                if (info == null) {
                    MToast.show(R.string.current_location_has_failure);
                } else {
                    // Type 6 route request from the current navi point to the item's coordinates.
                    // ROUTE_FROM says voice or click depending on whether the session is alive at
                    // this point.
                    Bundle bundle = new Bundle();
                    bundle.putInt("Type", 6);
                    bundle.putParcelable("ROUTE_START", info.naviPoint);
                    bundle.putParcelable("ROUTE_END", new NaviLatLng(naviSpeechItem.getLat(), naviSpeechItem.getLng()));
                    bundle.putString("ROUTE_FROM", VoicePresenter.getPresenter().isAlive() ?
                            "voice" : "click");
                    bundle.putParcelable("ROUTE_DESTINATION_INFO", SearchResultUtil.convert(naviSpeechItem));
                    // The voice session is torn down before the route page takes over.
                    VoiceStateProxy.get().destroyVoice();
                    // While navigating, the route page replaces this one only after navigation
                    // reports it has finished. The callback unregisters itself, so it acts at most
                    // once.
                    if (NaviDataManager.isOnNavigation()) {
                        NaviDataManager.get().registerDataCallback(new NavigationDataCallback() {
                            @Override
                            public void onNavigationFinish(AgainNavigationData data) {
                                NaviDataManager.get().unRegisterDataCallback(this);
                                if (getDriverManager() != null) {
                                    getDriverManager().replace(new MirrorRouteDriver(), bundle);
                                }
                            }
                        });
                        NaviDataManager.get().stopNavigation(NavigationPage.SPEECH, NavigationStopType.AUTO,
                                new AgainNavigationData());
                    } else {
                        if (getDriverManager() != null) {
                            getDriverManager().replace(new MirrorRouteDriver(), bundle);
                        }
                    }
                }
            }
        }
    }

    public void setSelect(int position, @NonNull NaviSpeechItem selectedItem) {
        // The position argument is the item id; it picks the checked icon and becomes the object
        // of any marker added here. The loop sets selectedMarker to the page marker whose object
        // equals the item id. A new checked marker is added only if selectedMarker is still null
        // afterwards.
        AMap mapFragment;
        for (int i = 0; i < markers.size(); i++) {
            Marker marker = markers.get(i);
            Object object = marker.getObject();
            if (object instanceof Integer) {
                if ((int) object == selectedItem.getId()) {
                    this.selectedMarker = marker;
                    break;
                }
            }
        }
        if (selectedMarker == null) {
            LatLonPoint latLonPoint = new LatLonPoint(selectedItem.getLat(), selectedItem.getLng());
            LatLng tempLatLng = new LatLng(latLonPoint.getLatitude(), latLonPoint.getLongitude());
            mapFragment = getAMap();
            if (mapFragment != null) {
                int resId;
                switch (position) {
                    case 0:
                        resId = R.drawable.general_map_marker_search_result_checked_01;
                        break;
                    case 1:
                        resId = R.drawable.general_map_marker_search_result_checked_02;
                        break;
                    case 2:
                        resId = R.drawable.general_map_marker_search_result_checked_03;
                        break;
                    case 3:
                        resId = R.drawable.general_map_marker_search_result_checked_04;
                        break;
                    case 4:
                        resId = R.drawable.general_map_marker_search_result_checked_05;
                        break;
                    case 5:
                        resId = R.drawable.general_map_marker_search_result_checked_06;
                        break;
                    case 6:
                        resId = R.drawable.general_map_marker_search_result_checked_07;
                        break;
                    case 7:
                        resId = R.drawable.general_map_marker_search_result_checked_08;
                        break;
                    case 8:
                        resId = R.drawable.general_map_marker_search_result_checked_09;
                        break;
                    case 9:
                        resId = R.drawable.general_map_marker_search_result_checked_10;
                        break;
                    default:
                        resId = R.drawable.general_map_marker_search_result_checked_01;
                        break;
                }
                final Resources resources = getResources();
                Bitmap bitmap = BitmapFactory.decodeResource(resources, resId);
                Marker marker = mapFragment.addMarker((new MarkerOptions()).icon(BitmapDescriptorFactory.fromBitmap(bitmap))
                        .position(tempLatLng).zIndex(0.7f).visible(true));
                marker.setObject(position);
                markers.add(marker);
                selectedMarker = marker;
            }
        }
    }

    public void addMarkers(List<NaviSpeechItem> items) {
        // A null or empty list returns at once and leaves the markers as they are. With the map
        // loaded, markers are added now, or after rightView's layout. Otherwise the runnable is
        // marked ready and onMapLoaded posts it.
        if (items == null || items.size() <= 0) {
            return;
        }
        L.d(TAG(), "addMarkers() size:" + items.size());
        boolean mapLoad = isMapLoaded();
        BooleanLogger.log("onMapLoaded() ->>>> isMapLoaded: ", mapLoad, TAG());
        zoomToSpanRunnable.setItems(items);
        if (mapLoad) {
            zoomToSpanRunnable.run();
        } else {
            zoomToSpanRunnable.setReady(true);
        }
    }

    public void removeMarkers() {
        // Removes every page marker from the map and empties the list. locationMarker is not in
        // this list.
        for (Marker marker : markers) {
            if (marker != null) {
                marker.remove();
            }
        }
        markers.clear();
    }

    @Override
    public void onSpeechZoomIn() {
        if (zoomInButton != null) {
            zoomInButton.performClick();
        }
    }

    @Override
    public void onSpeechZoomOut() {
        if (zoomOutButton != null) {
            zoomOutButton.performClick();
        }
    }

    @Override
    public void onZoomInEnabled(boolean isEnable) {
        if (zoomInButton != null) {
            zoomInButton.setEnabled(isEnable);
        }
    }

    @Override
    public void onZoomOutEnabled(boolean isEnable) {
        if (zoomOutButton != null) {
            zoomOutButton.setEnabled(isEnable);
        }
    }

    @Override
    public void onMapLoaded() {
        super.onMapLoaded();
        L.d(TAG(), "onMapLoaded() ->>>>");
        if (zoomToSpanRunnable.isReady()) {
            zoomToSpanRunnable.setReady(false);
            CBThreadPoolExecutor.runOnMainThread(zoomToSpanRunnable, 100L);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (locationMarker != null) {
            locationMarker.remove();
        }
        if (selectedMarker != null) {
            selectedMarker.remove();
        }

        for (Marker marker : markers) {
            if (marker != null) {
                marker.remove();
            }
        }
        VoiceBridge.getImpl().unRegisterMulSpeechChoiceAction(this);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        EngineManager.getInstance().removeCancelListener(this);
        AMap mapFragment = getAMap();
        if (mapFragment != null) {
            mapFragment.setOnMarkerClickListener(null);
            mapFragment.removeOnCameraChangeListener(cameraChangeListener);
        }
        MvWDispatcher.get().removePageBreakListener(this);
        L.d(TAG(), "destroyVoice = " + destroyVoice +
                ", isWaitToLayer = " + VoiceStateProxy.get().isWaitToLayer());
        // The voice session is destroyed only when destroyVoice is still set and the voice is not
        // waiting for another layer. exitRunnable is removed in every case, so no later destroy
        // runs the queued exit on this destroyed page.
        VoicePresenter.getPresenter().removeOnDestroyRunnable(exitRunnable);
        if (destroyVoice && !VoiceStateProxy.get().isWaitToLayer()) {
            VoicePresenter.getPresenter().destroy(true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(@NonNull EventCenter eventCenter) {
        if (eventCenter.getEventCode() == 1100 || eventCenter.getEventCode() == 1101) {
            String tag = TAG();
            MapLogUtil.log(new StringBuilder("onEventMainThread type = "), customItemType, tag);
            if ((customItemType & 2) != 2) {
                if (!VoicePresenter.getPresenter().isAlive()) {
                    L.d(TAG(), "onEventMainThread pressMirrorBack");
                    LayerManager.get().pressMirrorBack();
                } else {
                    L.d(TAG(), "onEventMainThread pressMirrorBack");
                    VoicePresenter.getPresenter().addOnDestroy(exitRunnable);
                }
            }
        }
    }

    public void setPoiSearchListener(SpeechPoiSearchListener searchListener) {
        // searchListener must be non-null, because its type is read at once. If the list already
        // exists it is filled now and history is saved once. Otherwise bindViews does both later.
        this.searchListener = searchListener;
        customItemType = searchListener.getCustomItemType();
        if (poiSelectView != null) {
            poiSelectView.setItems(searchListener.getItemEntries(), searchListener.getCurrentPage());
            updateSearchText();
            if (this.searchListener != null && !historySaved) {
                SearchAddress addressInfo = new SearchAddress();
                SpeechConstant.CustomItem customItem = this.searchListener.getCustomItem();
                if (customItem != null && !TextUtils.isEmpty(customItem.keyWords)) {
                    addressInfo.setName(customItem.keyWords);
                }
                addressInfo.setType(0);
                UserHistoryDao.get().addHistory(getContext(), addressInfo);
                historySaved = true;
            }
        }
    }

    @Override
    public void onThemeChanged(Theme theme) {
        super.onThemeChanged(theme);
        if (backButton != null) {
            backButton.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_common_title_ic_back));
        }
        if (titleView != null) {
            titleView.setTextColor(theme.color(R.color.c_t1));
        }
        if (pageTextView != null) {
            pageTextView.setTextColor(theme.color(R.color.c_t2));
        }
        if (zoomInButton != null) {
            zoomInButton.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_map_ic_enlarge));
        }
        if (zoomOutButton != null) {
            zoomOutButton.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_map_ic_lessen));
        }
        if (locationButton != null) {
            locationButton.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_map_ic_location));
        }
        if (titleLine != null) {
            titleLine.setBackgroundColor(theme.color(R.color.c_l));
        }
        if (titleBackground != null) {
            titleBackground.setBackground(theme.drawable(getContext(), R.drawable.theme_ivi_map_bg_card4));
        }
        if (OrientationManager.get().isLand(getContext())) {
            if (contentBackgroundLand != null) {
                contentBackgroundLand.setBackground(theme.drawable(getContext(), R.drawable.theme_ivi_map_bg_card6));
            }
        } else {
            if (contentBackground != null) {
                contentBackground.setBackground(theme.drawable(getContext(), R.drawable.theme_ivi_map_bg_card5));
            }
        }
        if (poiSelectView != null) {
            poiSelectView.onThemeChanged(theme);
        }
    }

    @Override
    public PageDataInfo getPageInfo() {
        // Delegates to the list, so poiSelectView must exist.
        return poiSelectView.getPageInfo();
    }

    public void changeToSelected(Marker marker) {
        // The previous selection is restored to its normal icon at zIndex 0.6 only if it is
        // another marker still in markers with an Integer object. Example: moving from id 1 to id
        // 3 gives marker 1 normal_02 and marker 3 checked_04 at 0.7.
        int resId;
        if (marker != null) {
            Object tag = marker.getObject();
            if (tag instanceof Integer) {
                int index = (int) tag;
                switch (index) {
                    case 0:
                        resId = R.drawable.general_map_marker_search_result_checked_01;
                        break;
                    case 1:
                        resId = R.drawable.general_map_marker_search_result_checked_02;
                        break;
                    case 2:
                        resId = R.drawable.general_map_marker_search_result_checked_03;
                        break;
                    case 3:
                        resId = R.drawable.general_map_marker_search_result_checked_04;
                        break;
                    case 4:
                        resId = R.drawable.general_map_marker_search_result_checked_05;
                        break;
                    case 5:
                        resId = R.drawable.general_map_marker_search_result_checked_06;
                        break;
                    case 6:
                        resId = R.drawable.general_map_marker_search_result_checked_07;
                        break;
                    case 7:
                        resId = R.drawable.general_map_marker_search_result_checked_08;
                        break;
                    case 8:
                        resId = R.drawable.general_map_marker_search_result_checked_09;
                        break;
                    case 9:
                        resId = R.drawable.general_map_marker_search_result_checked_10;
                        break;
                    default:
                        resId = R.drawable.general_map_marker_search_result_checked_01;
                        break;
                }
                final Resources resources = getResources();
                if (selectedMarker != null && selectedMarker != marker && markers.contains(selectedMarker)
                        && selectedMarker.getObject() instanceof Integer) {
                    int prevRes = normalIconRes((Integer) selectedMarker.getObject());
                    selectedMarker.setIcon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(resources, prevRes)));
                    selectedMarker.setZIndex(0.6f);
                }
                Bitmap tempBit = BitmapFactory.decodeResource(resources, resId);
                marker.setIcon(BitmapDescriptorFactory.fromBitmap(tempBit));
                marker.setZIndex(0.7f);
                selectedMarker = marker;
            }
        }
    }

    private int normalIconRes(int id) {
        // Twenty normal icons. Ids 1 to 19 map to res[id], so id 5 gives normal_06. Id 0, negative
        // ids and ids of 20 or more give normal_01. The checked icons cover only ids 0 to 9.
        int[] res = {
                R.drawable.general_map_marker_search_result_normal_01, R.drawable.general_map_marker_search_result_normal_02,
                R.drawable.general_map_marker_search_result_normal_03, R.drawable.general_map_marker_search_result_normal_04,
                R.drawable.general_map_marker_search_result_normal_05, R.drawable.general_map_marker_search_result_normal_06,
                R.drawable.general_map_marker_search_result_normal_07, R.drawable.general_map_marker_search_result_normal_08,
                R.drawable.general_map_marker_search_result_normal_09, R.drawable.general_map_marker_search_result_normal_10,
                R.drawable.general_map_marker_search_result_normal_11, R.drawable.general_map_marker_search_result_normal_12,
                R.drawable.general_map_marker_search_result_normal_13, R.drawable.general_map_marker_search_result_normal_14,
                R.drawable.general_map_marker_search_result_normal_15, R.drawable.general_map_marker_search_result_normal_16,
                R.drawable.general_map_marker_search_result_normal_17, R.drawable.general_map_marker_search_result_normal_18,
                R.drawable.general_map_marker_search_result_normal_19, R.drawable.general_map_marker_search_result_normal_20};
        return id >= 1 && id <= 19 ? res[id] : res[0];
    }

    @Override
    public void setSelectedByVoice(int index) {
        CBThreadPoolExecutor.runOnMainThread(() -> {
            List<NaviSpeechItem> naviSpeechItems = poiSelectView.getCurrentNavSpeechItems();
            int curIndex = poiSelectView.getIndexFromPosition(index);
            if (curIndex < 0 || curIndex >= markers.size() || curIndex >= naviSpeechItems.size()) {
                return;
            }
            Marker marker = markers.get(curIndex);
            if (marker != null) {
                Object tag = marker.getObject();
                if (tag instanceof Integer) {
                    int resId;
                    Integer i = (Integer) tag;
                    switch (i) {
                        case 0:
                            resId = R.drawable.general_map_marker_search_result_checked_01;
                            break;
                        case 1:
                            resId = R.drawable.general_map_marker_search_result_checked_02;
                            break;
                        case 2:
                            resId = R.drawable.general_map_marker_search_result_checked_03;
                            break;
                        case 3:
                            resId = R.drawable.general_map_marker_search_result_checked_04;
                            break;
                        case 4:
                            resId = R.drawable.general_map_marker_search_result_checked_05;
                            break;
                        case 5:
                            resId = R.drawable.general_map_marker_search_result_checked_06;
                            break;
                        case 6:
                            resId = R.drawable.general_map_marker_search_result_checked_07;
                            break;
                        case 7:
                            resId = R.drawable.general_map_marker_search_result_checked_08;
                            break;
                        case 8:
                            resId = R.drawable.general_map_marker_search_result_checked_09;
                            break;
                        case 9:
                            resId = R.drawable.general_map_marker_search_result_checked_10;
                            break;
                        default:
                            resId = R.drawable.general_map_marker_search_result_checked_01;
                            break;
                    }
                    final Resources resources = getResources();
                    Bitmap tempBit = BitmapFactory.decodeResource(resources, resId);
                    marker.setIcon(BitmapDescriptorFactory.fromBitmap(tempBit));
                    marker.setZIndex(0.7f);
                    selectedMarker = marker;
                }
            }
            onShowItemClick(index);
        });
    }


    /**
     * Holds the page items and the deferral flag for addMarkers and onMapLoaded. When it runs, it
     * adds the normal markers and fits the camera to them.
     */
    public class Zoom2SpanRunnable implements Runnable {
        public List items;
        public boolean ready;
        public LatLngBounds bounds;

        public final void setItems(List items) {
            this.items = items;
        }

        public boolean isReady() {
            return ready;
        }

        public final void setReady(boolean ready) {
            this.ready = ready;
        }

        @Override
        public void run() {
            int width = rightView.getWidth();
            int height = rightView.getHeight();
            L.d(TAG(), "zoom2Span() width: " + width + " height: " + height);
            // rightView has no size before its first layout. A one-shot global layout listener,
            // removed on first call, runs the marker and camera work once a size exists.
            if (width <= 0 || height <= 0) {
                rightView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        rightView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        zoom2SpanAfterLayout();
                    }
                });
            } else {
                zoom2Span2();
            }
        }

        private void zoom2SpanAfterLayout() {
            zoom2Span2();
        }

        public final void zoom2Span2() {
            // For each item it adds a normal marker whose object is the item id at zIndex 0.6, and
            // grows the bounds. It then animates the camera so all markers fit inside the padded
            // area. When items is null, bounds keeps the value from the previous call and stays
            // null only if none ran.
            int leftMargin, rightMargin, topMargin, bottomMargin;
            if (items == null) {
                L.d(TAG(), "addresses == null");
            } else {
                LatLngBounds.Builder b = new LatLngBounds.Builder();
                for (int i = 0; i < items.size(); i++) {
                    // items is a raw List; every element is cast to NaviSpeechItem.
                    NaviSpeechItem item = (NaviSpeechItem) items.get(i);
                    LatLng latLng = new LatLng(item.getLat(), item.getLng());
                    b.include(latLng);
                    AMap mapFragment = getAMap();
                    if (mapFragment != null) {
                        int resId = normalIconRes(item.getId());
                        final Resources resources = getResources();
                        Bitmap bitmap = BitmapFactory.decodeResource(resources, resId);
                        Marker marker = mapFragment.addMarker((new MarkerOptions()).icon(BitmapDescriptorFactory.fromBitmap(bitmap))
                                .position(latLng).zIndex(0.6f).visible(true));
                        marker.setObject(item.getId());
                        markers.add(marker);
                    }
                }
                // addMarkers rejects empty lists, so the builder always has at least one point
                // here.
                bounds = b.build();

            }
            if (bounds == null) {
                L.d(TAG(), "mBounds == null");
                return;
            }
            int windowWidth = getContainerSize().width();
            int rightWidth;
            int rightHeight;
            rightWidth = rightView.getWidth();
            rightHeight = rightView.getHeight();
            // Landscape pads the left by everything left of rightView plus 48dp. A 1920px window
            // with a 1200px rightView gives 720px + 48dp. Portrait sets bottom to container height
            // - (rightHeight + top) + right. With 1600, 1000, 240 and 160 that is 520.
            if (OrientationManager.get().isLand(getContext())) {
                leftMargin = windowWidth - rightWidth + DimenUtil.dp2PixelSize(getContext(), 48.0f);
                topMargin = DimenUtil.dp2PixelSize(getContext(), 120.f);
                rightMargin = DimenUtil.dp2PixelSize(getContext(), 96f);
                bottomMargin = DimenUtil.dp2PixelSize(getContext(), 120.f);
            } else {
                leftMargin = DimenUtil.dp2PixelSize(getContext(), 30.0f);
                topMargin = DimenUtil.dp2PixelSize(getContext(), 120.f);
                rightMargin = DimenUtil.dp2PixelSize(getContext(), 80.0f);
                bottomMargin = getContainerSize().height() - (rightHeight + topMargin) + rightMargin;
            }

            AMap aMap = getAMap();
            if (aMap != null) {
                L.d(TAG(), String.format("left:%s right:%s top:%s bottom:%s", leftMargin,
                        rightMargin, topMargin, bottomMargin));
                // AMap's newLatLngBoundsRect takes the padding as left, right, top, bottom, which
                // is the order used here.
                aMap.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(bounds,
                        leftMargin, rightMargin,
                        topMargin, bottomMargin));
            }
        }
    }

    /**
     * Supplies the search results to the driver. getCustomItemType returns the bit flags tested
     * here: 2 for route planning, 4 for home and 8 for company.
     */
    public interface SpeechPoiSearchListener {
        List<SpeechConstant.ItemEntry> getItemEntries();

        int getCurrentPage();

        SpeechConstant.CustomItem getCustomItem();

        String getSearchText();

        int getCustomItemType();
    }

}
