/*
 * Shows search results on a mirrored-screen map page: a paged list view beside a map that carries
 * one numbered marker per item on the shown page. Results arrive through a
 * SpeechPoiSearchListener, and refreshRunnable pushes them into the list. When the list reports a
 * non-empty page through changeData, the markers are cleared and redrawn, the camera is fitted to
 * them and the first item is selected. List taps highlight a marker and are also handed to the
 * voice engine, while voice choices only highlight. onDestroy undoes the map, EventBus and voice
 * registrations made in onCreate and setSpeechPoiSearchListener.
 */
package net.fennora.sytaren.navi.virtual;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.reflect.AMapReflectUtil;
import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.RunnableWithParameter;
import net.fennora.sytaren.baidumap.BooleanLogger;
import net.fennora.sytaren.baidumap.StringBuilderBoolLogger;
import net.fennora.sytaren.baidumap.layer.MapLogUtil;
import net.fennora.sytaren.bridge.VoiceBridge;
import net.fennora.sytaren.common.base.MediaProjectService;
import net.fennora.sytaren.common.base.mirror.LayerManager;
import net.fennora.sytaren.common.entity.PageDataInfo;
import net.fennora.sytaren.common.eventbus.EventCenter;
import net.fennora.sytaren.common.inter.SpeechChoiceActionListener;
import net.fennora.sytaren.common.inter.SpeechConstant;
import net.fennora.sytaren.navi.R;
import net.fennora.sytaren.navi.database.dao.UserHistoryDao;
import net.fennora.sytaren.navi.database.model.SearchAddress;
import net.fennora.sytaren.navi.layer.driver.MirrorPoiSelectDriver;
import net.fennora.sytaren.navi.layer.view.VirtualMapPoiSelectView;
import net.fennora.sytaren.navi.presenter.FollowOverlayManager;
import net.fennora.sytaren.navi.presenter.NaviDataManager;
import net.fennora.sytaren.navi.speech.NaviSpeechItem;
import net.fennora.sytaren.speech.engine.EngineManager;
import net.fennora.sytaren.speech.model.SRData;
import net.fennora.sytaren.speech.presenter.VoicePresenter;
import net.fennora.sytaren.speech.presenter.VoiceStateProxy;
import net.fennora.sytaren.speech.txz.OnTxzCancelListener;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.OrientationManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 屏幕镜像下搜索详情页面
 */
public class PoiContent extends IMapContent implements AMap.OnMapLoadedListener, OnTxzCancelListener, SpeechChoiceActionListener {

    /**
     * Colored from AMapReflectUtil in onCreate and hidden for good on the map's first action
     * callback.
     */
    public View mapShadowView;
    public VirtualMap virtualMap;
    public AMap aMap;
    public FollowOverlayManager followOverlayManager;
    /**
     * Set by setSelectedPoint; changeData sets it to the first item of each new page and passes
     * its id to setSelect.
     */
    public NaviSpeechItem selectedItem;
    /**
     * Marker drawn with the checked icon; animMarker restores the previous one to its normal icon
     * before replacing it.
     */
    public Marker selectedMarker;
    /**
     * Copied from the listener's custom item type; onEventMainThread only reacts when the bit with
     * value 2 is clear, so the default 1 reacts and 3 does not.
     */
    public int customItemType = 1;
    /**
     * Markers for the current page, each tagged with its item id through setObject; changeData
     * empties it before each redraw and onDestroy removes whatever is left.
     */
    public ArrayList<Marker> markers = new ArrayList<>();

    /**
     * Set by onMapLoaded; until then addMarkers leaves the camera fit pending instead of running
     * it.
     */
    public boolean mapLoaded = false;

    /**
     * Shared refresh step run by refreshSpeechPoiSearchContent and onMapLoaded; its parameter must
     * be set first, because run reads it without a null check whenever poiSelectView exists.
     */
    public final RunnableWithParameter<MirrorPoiSelectDriver.SpeechPoiSearchListener> refreshRunnable = new RunnableWithParameter<MirrorPoiSelectDriver.SpeechPoiSearchListener>() {
        private MirrorPoiSelectDriver.SpeechPoiSearchListener parameter;

        @Override
        public void setParameter(MirrorPoiSelectDriver.SpeechPoiSearchListener parameter) {
            this.parameter = parameter;
        }

        @Override
        public MirrorPoiSelectDriver.SpeechPoiSearchListener getParameter() {
            return parameter;
        }

        @Override
        public void run() {
            // poiSelectView is only assigned in onCreate, so before that the list update and the
            // history write are skipped.
            if (poiSelectView != null) {
                poiSelectView.setItems(parameter.getItemEntries(), parameter.getCurrentPage());
                addSearchHistory();
            }
            setSelectIndex();

        }
    };
    /**
     * Holds the bounds from the last addMarkers call so onMapLoaded can apply a fit that was
     * requested before the map loaded.
     */
    public final Zoom2SpanRunnable zoom2SpanRunnable = new Zoom2SpanRunnable();

    public VirtualMapPoiSelectView poiSelectView;
    public TextView pageTextView;
    public TextView titleTextView;
    public View contentBgView;
    public View titleLineView;
    public View titleBgView;
    public View rightView;
    public OnExitListener exitListener;
    public MirrorPoiSelectDriver.SpeechPoiSearchListener speechPoiSearchListener;

    public final VirtualMapPoiSelectView.OnPageActionListener pageActionListener = new VirtualMapPoiSelectView.OnPageActionListener() {
        @Override
        @SuppressLint("DefaultLocale")
        public void changeData(List<NaviSpeechItem> data, int curPage, int totalPage) {
            // An empty page leaves the page label, the markers and the selection as they were.
            if (data.size() > 0) {
                // curPage is zero-based, so page 0 of 3 shows as 1/3.
                pageTextView.setText(String.format("%d/%d页", curPage + 1, totalPage));
                // Old markers are removed first so markers only holds the new page's markers,
                // which keeps page index and marker index aligned for onClickItem.
                if (!markers.isEmpty()) {
                    for (Marker marker : markers) {
                        if (marker != null) {
                            marker.remove();
                        }
                    }
                    markers.clear();
                }
                addMarkers(data);
                setSelectedPoint(data.get(0));
                // The first item's id picks the checked icon if setSelect has to create a marker,
                // so id 0 gives checked_01 and id 3 gives checked_04.
                setSelect(selectedItem.getId(), selectedItem);
            }
        }

        @Override
        public void onClickItem(int position) {
            // The tap position is mapped to an index on the current page; when that index has no
            // marker, the position is used on the full list instead.
            List<NaviSpeechItem> currentNavSpeechItems = poiSelectView.getCurrentNavSpeechItems();
            List<NaviSpeechItem> navSpeechItems = poiSelectView.getNavSpeechItems();
            if (position >= 0) {
                // findItem matches by item id, so this relies on the position equalling an item's
                // id; a miss returns null and skips the voice hand-off below.
                NaviSpeechItem item = findItem(position);
                int idx = poiSelectView.getIndexFromPosition(position);
                // Both bounds are checked because markers can hold extra markers from setSelect,
                // or none if the map was null in addMarkers.
                if (idx < markers.size() && idx < currentNavSpeechItems.size()) {
                    Marker marker = markers.get(idx);
                    animMarker(marker);
                    onShowItemClick(position);
                    if (item != null) {
                        speechSearchAddress(item);
                    }
                } else if (position < navSpeechItems.size()) {
                    NaviSpeechItem item2 = navSpeechItems.get(position);
                    speechSearchAddress(item2);
                }
            }
        }
    };
    /**
     * Passes true, so onDestroy ends the voice session unless the voice state is waiting for a
     * layer.
     */
    public final Runnable exitRunnable = () -> exitSpeechMultiPage(true);
    /**
     * Read by onDestroy to decide whether to destroy the voice presenter; set by
     * exitSpeechMultiPage.
     */
    public boolean destroyVoice = true;

    public PoiContent(@NonNull IMapParent parent, boolean flag) {
        super(parent, flag);
    }

    /**
     * Feeds refreshRunnable and registers this page for cancel and speech-choice callbacks, which
     * onDestroy unregisters; the first refresh then comes from onMapLoaded.
     */
    public void setSpeechPoiSearchListener(MirrorPoiSelectDriver.SpeechPoiSearchListener speechPoiSearchListener) {
        this.speechPoiSearchListener = speechPoiSearchListener;
        customItemType = speechPoiSearchListener.getCustomItemType();
        refreshRunnable.setParameter(speechPoiSearchListener);
        EngineManager.getInstance().addCancelListener(this);
        VoiceBridge.getImpl().registerSpeechChoiceAction(this);
    }

    @Override
    public void setLogoMargin(int logoLeftMargin) {
        this.logoLeftMargin = logoLeftMargin;
    }


    /**
     * Looks for a marker whose tag equals the item's id. selectedMarker keeps its old value when
     * nothing matches, so a new checked marker is only added while it is still null, and that
     * marker is tagged with currentIndexState.
     */
    public void setSelect(int currentIndexState, @NonNull NaviSpeechItem naviSpeechItem) {
        for (int i = 0; i < markers.size(); i++) {
            Marker m = markers.get(i);
            Object object = m.getObject();
            if (object instanceof Integer) {
                if ((int) object == naviSpeechItem.getId()) {
                    selectedMarker = m;
                    break;
                }
            }
        }
        if (selectedMarker == null) {
            LatLonPoint latLonPoint = new LatLonPoint(naviSpeechItem.getLat(), naviSpeechItem.getLng());
            LatLng latLng = new LatLng(latLonPoint.getLatitude(), latLonPoint.getLongitude());
            if (aMap != null) {
                MarkerOptions m = new MarkerOptions();
                Resources resources = getResources();
                int resId;
                // States 1 to 9 pick checked_02 to checked_10; 0 and any other value fall back to
                // checked_01, the same numbering animMarker uses.
                switch (currentIndexState) {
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
                BitmapDescriptor icon = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(resources, resId));
                // zIndex 0.7 draws the checked marker above the normal markers at 0.6.
                m.icon(icon).position(latLng)
                        .zIndex(0.7f)
                        .visible(true);
                Marker mMarker = aMap.addMarker(m);
                mMarker.setObject(currentIndexState);
                markers.add(mMarker);
                selectedMarker = mMarker;
            }
        }
    }


    /**
     * Adds one normal marker per item, tagged with the item id, while collecting every position
     * into bounds for the camera fit.
     */
    public void addMarkers(List<NaviSpeechItem> items) {
        if (items != null && items.size() > 0 && virtualMap != null) {
            L.d("PoiContent", "addMarkers() size:" + items.size());
            LatLng cameraPosition;
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            for (int i = 0; i < items.size(); i++) {
                NaviSpeechItem navSpeechItem = items.get(i);
                cameraPosition = new LatLng(navSpeechItem.getLat(), navSpeechItem.getLng());
                // Positions are included even when getMap returns null, so the bounds still cover
                // the whole page.
                builder.include(cameraPosition);
                AMap map = virtualMap.getMap();
                if (map != null) {
                    MarkerOptions m = new MarkerOptions();
                    Resources resources = getResources();
                    int resId = normalIconRes(navSpeechItem.getId());
                    BitmapDescriptor icon = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(resources, resId));
                    m.icon(icon).position(cameraPosition)
                            .zIndex(0.6f)
                            .visible(true);
                    Marker mMarker = map.addMarker(m);
                    mMarker.setObject(navSpeechItem.getId());
                    markers.add(mMarker);
                }
            }
            StringBuilderBoolLogger.logBoolean(new StringBuilder("onMapLoaded() ->>>> isMapLoaded: "), this.mapLoaded, "PoiContent");
            // Fits now if the map is loaded; otherwise onMapLoaded runs the pending fit once.
            this.zoom2SpanRunnable.setBounds(builder.build());
            if (this.mapLoaded) {
                this.zoom2SpanRunnable.run();
            } else {
                this.zoom2SpanRunnable.setPending(true);
            }
        }
    }


    /**
     * Moves the selection to marker: the previous selectedMarker returns to its normal icon at
     * zIndex 0.6, and marker gets the checked icon for its tag at 0.7. A null marker or one
     * without an Integer tag changes nothing.
     */
    public void animMarker(Marker marker) {
        if (marker != null) {
            Object object = marker.getObject();
            if (object instanceof Integer) {
                Integer id = (Integer) object;
                Resources resources = getResources();
                int resId;
                switch (id) {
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
                // The markers.contains check skips a previous selection that changeData has
                // already removed from the map.
                if (selectedMarker != null && selectedMarker != marker && markers.contains(selectedMarker)
                        && selectedMarker.getObject() instanceof Integer) {
                    int prevRes = normalIconRes((Integer) selectedMarker.getObject());
                    selectedMarker.setIcon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(resources, prevRes)));
                    selectedMarker.setZIndex(0.6f);
                }
                marker.setIcon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(resources, resId)));
                marker.setZIndex(0.7f);
                selectedMarker = marker;
            }
        }
    }

    /**
     * Maps an item id to its normal icon: ids 1 to 19 index the array directly, so id 4 gives
     * normal_05, while 0, negatives and anything above 19 give normal_01.
     */
    private int normalIconRes(int id) {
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

    /**
     * Searches only the current page, by item id rather than list position; returns null when
     * nothing matches.
     */
    public NaviSpeechItem findItem(int id) {
        List<NaviSpeechItem> currentNavSpeechItems = poiSelectView.getCurrentNavSpeechItems();
        for (NaviSpeechItem item : currentNavSpeechItems) {
            if (item != null && item.getId() == id) {
                return item;
            }
        }
        return null;
    }

    // 把点击的条目当作语音选择结果交给语音引擎
    public void speechSearchAddress(NaviSpeechItem item) {
        // Nothing happens unless the voice session is alive; the engine type decides how the
        // choice is delivered.
        if (VoicePresenter.getPresenter().isAlive()) {
            if (EngineManager.isIFlytek()) {
                VoicePresenter.getPresenter().setMultiContinueListening(true);
                SRData srData = new SRData();
                // Serials are one-based, so item id 2 becomes serial 3 in both the raw text and
                // the result object.
                int serial = item.getId() + 1;
                srData.setRawText("第" + serial + "个");
                SRData.ASR_Result asrResult = new SRData.ASR_Result();
                SRData.ResultObject resultObject = new SRData.ResultObject();
                resultObject.setSerial(String.valueOf(serial));
                asrResult.setResultObject(resultObject);
                srData.setResult(asrResult);
                // The synthetic result goes through the same success path as real recognition,
                // with continuous listening switched on just before.
                VoicePresenter.getPresenter().fakeAsrSuccess(srData);
                return;
            }
            if (EngineManager.isTxz()) {
                if (speechPoiSearchListener != null) {
                    SpeechConstant.CustomItem customItem = speechPoiSearchListener.getCustomItem();
                    if (item != null && customItem != null) {
                        // With TXZ the choice is only recorded on the custom item as a one-based
                        // index; no recognition result is faked.
                        customItem.setSelectIndex(item.getId() + 1);
                    }
                }
            }
        }
    }

    @Override
    public View createRootView() {
        // Picks the portrait layout when the safe area is portrait; both layouts must supply the
        // ids looked up in onCreate.
        View view = LayoutInflater.from(mContext).inflate(
                OrientationManager.get().isSafeAreaPort(mContext) ? R.layout.virtual_map_poi_view_port :
                        R.layout.virtual_map_poi_view, null);
        return view;
    }

    @NonNull
    public Rect getContainerSize() {
        Rect frame = new Rect();
        // Without virtualMap the rect stays empty, so zoomToSpan works from a width and height of
        // 0.
        if (virtualMap != null) {
            virtualMap.getLocalVisibleRect(frame);
        }
        return frame;
    }

    @Override
    public PageDataInfo getPageInfo() {
        return poiSelectView.getPageInfo();
    }

    @Override
    public void refreshText(String text) {
        if (titleTextView != null) {
            // Posted so the text and the marquee setup run on the view's thread.
            titleTextView.post(() -> {
                titleTextView.setText(text);
                // 设置跑马灯效果
                titleTextView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                titleTextView.setSingleLine(true);
                // A marquee only scrolls while the TextView is selected or focused, so both are
                // set; the repeat limit makes it effectively endless.
                titleTextView.setSelected(true);
                titleTextView.setFocusable(true);
                titleTextView.setMarqueeRepeatLimit(Integer.MAX_VALUE);
                titleTextView.setFocusableInTouchMode(true);
            });
        }
    }

    /**
     * Records the current keyword as a type-0 history entry; when the custom item or its keywords
     * are missing, the entry is still added with no name.
     */
    public void addSearchHistory() {
        if (speechPoiSearchListener != null) {
            SearchAddress searchAddress = new SearchAddress();
            SpeechConstant.CustomItem customItem = speechPoiSearchListener.getCustomItem();
            if (customItem != null) {
                if (!TextUtils.isEmpty(customItem.keyWords))
                    searchAddress.setName(customItem.keyWords);
            }
            searchAddress.setType(0);
            UserHistoryDao.get().addHistory(mContext, searchAddress);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Each lookup assumes the inflated layout has these ids; titleTextView, mapShadowView and
        // virtualMap are used right away without null checks.
        titleTextView = (TextView) findViewById(R.id.mirror_speech_search_poi_title);
        poiSelectView = (VirtualMapPoiSelectView) findViewById(R.id.rcv_voice);
        titleBgView = findViewById(R.id.view_title_bg);
        contentBgView = findViewById(R.id.view_content_bg);
        titleLineView = findViewById(R.id.line_title);
        pageTextView = (TextView) findViewById(R.id.tv_page);
        rightView = findViewById(R.id.v_right);
        titleTextView.setTypeface(Typeface.DEFAULT_BOLD);
        mapShadowView = findViewById(R.id.v_map_shadow);
        Space space = (Space) findViewById(R.id.v_title);
        mapShadowView.setBackgroundColor(AMapReflectUtil.getMapShadowColor());

        virtualMap = (VirtualMap) findViewById(R.id.virtual_map);
        // The listener clears itself after the first call, so the shadow is hidden only once.
        virtualMap.setActionListener(() -> {
            mapShadowView.setVisibility(View.GONE);
            virtualMap.setActionListener(null);
        });
        // create must run before getMap, whose result is used below without a null check.
        virtualMap.create(bundle);
        aMap = virtualMap.getMap();
        // onMapLoaded is where the first refresh and any pending camera fit happen.
        aMap.addOnMapLoadedListener(this);
        aMap.setRenderFps(15);
        aMap.setTrafficEnabled(NaviDataManager.get().isTrafficOpen());
        aMap.showBuildings(false);
        com.amap.api.maps.UiSettings mUISettings = aMap.getUiSettings();
        mUISettings.setZoomControlsEnabled(false);

        poiSelectView.setChangListener(pageActionListener);

        // EventBus rejects a second registration of the same subscriber, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        onThemeChanged(ThemeManager.get().getMapTheme());
        // The overlay is set to north up and the car overlay's zoom is reset before the camera
        // moves to the current position.
        followOverlayManager = new FollowOverlayManager(mContext, virtualMap, getResources());
        followOverlayManager.setNorthUp();
        if (followOverlayManager.getmCarOverlay() != null) {
            followOverlayManager.getmCarOverlay().resetVirtualMapZoom();
        }
        virtualMap.move2Current();
    }

    @Override
    public int refreshItemData(int to, int direction) {
        // Only the target page is used; direction is ignored and the list view supplies the
        // result.
        return poiSelectView.onMovePage(to);
    }

    /**
     * Like setSpeechPoiSearchListener, but refreshes immediately and registers no callbacks.
     */
    public void refreshSpeechPoiSearchContent(MirrorPoiSelectDriver.SpeechPoiSearchListener speechPoiSearchListener) {
        this.speechPoiSearchListener = speechPoiSearchListener;
        customItemType = speechPoiSearchListener.getCustomItemType();
        refreshRunnable.setParameter(speechPoiSearchListener);
        refreshRunnable.run();
    }

    @Override
    public void onDestroy() {
        BooleanLogger.log("onDestroy() isTrueMirrorFlag: ", MediaProjectService.getInstance().isTrueMirrorFlag(), "MapContent");
        // Teardown runs in this order: map listener and map, overlay, markers, then voice,
        // EventBus and engine registrations, and the voice session last and only when allowed.
        if (aMap != null) {
            aMap.removeOnMapLoadedListener(this);
        }
        if (virtualMap != null) {
            virtualMap.destroy();
        }
        if (followOverlayManager != null) {
            followOverlayManager.release();
            followOverlayManager = null;
        }
        if (selectedMarker != null) {
            selectedMarker.remove();
        }
        //删除搜索点.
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
        // virtualMap is dereferenced without the null check used above, so onCreate must have run.
        AMap map = virtualMap.getMap();
        if (map != null) {
            map.setOnMarkerClickListener(null);
        }
        L.d("PoiContent", "destroyVoice = " + destroyVoice + ", isWaitToLayer = " + VoiceStateProxy.get().isWaitToLayer());
        // Removing exitRunnable keeps a deferred exit from firing after this page is gone.
        VoicePresenter.getPresenter().removeOnDestroyRunnable(exitRunnable);
        // destroyVoice is true by default and after exitRunnable; otherwise it holds whatever
        // exitSpeechMultiPage last stored.
        if (destroyVoice && !VoiceStateProxy.get().isWaitToLayer()) {
            VoicePresenter.getPresenter().destroy(true);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(@NonNull EventCenter eventCenter) {
        // Only event codes 1100 and 1101 are handled; other codes are ignored.
        if (eventCenter.getEventCode() == 1100 || eventCenter.getEventCode() == 1101) {
            MapLogUtil.log(new StringBuilder("onEventMainThread type = "), customItemType, "PoiContent");
            // With the bit of value 2 set in customItemType the page stays; otherwise it exits now
            // if no voice session is alive, or once the voice presenter is destroyed.
            if ((customItemType & 2) != 2) {
                if (!VoicePresenter.getPresenter().isAlive()) {
                    L.d("PoiContent", "onEventMainThread pressMirrorBack");
                    LayerManager.get().pressMirrorBack();
                } else {
                    L.d("PoiContent", "onEventMainThread pressMirrorBack");
                    VoicePresenter.getPresenter().addOnDestroy(exitRunnable);
                }
            }
        }
    }

    @Override
    public void onMapLoaded() {
        // The overlay is told first, then the list is refreshed, then any camera fit left pending
        // by addMarkers runs.
        if (followOverlayManager != null) {
            followOverlayManager.onMapLoaded();
        }
        mapLoaded = true;
        L.d("PoiContent", "onMapLoaded");
        refreshRunnable.run();
        if (zoom2SpanRunnable.isPending()) {
            zoom2SpanRunnable.setPending(false);
            zoom2SpanRunnable.run();
        }
    }


    /**
     * Fits the camera to the marker bounds while leaving room for rightView; run waits for layout
     * when rightView has not been measured yet.
     */
    public class Zoom2SpanRunnable implements Runnable {

        public LatLngBounds bounds;
        public boolean pending;

        /**
         * 使地图显示最佳缩放比例
         */
        @Override
        public void run() {
            int width = rightView.getWidth();
            int height = rightView.getHeight();
            L.d("PoiContent", "zoom2Span() width: " + width + " height: " + height);
            // A zero size means rightView has not been laid out; the listener removes itself so
            // the fit runs once after the next layout pass.
            if (width > 0 && height > 0) {
                zoomToSpan();
            } else {
                rightView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        rightView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        zoomToSpan();
                    }
                });
            }
        }

        /**
         * Padding is passed as left, right, top, bottom. Portrait uses 30dp, 80dp, 120dp, and a
         * bottom of container height minus rightView height plus 80dp. Landscape uses a right of
         * container width minus rightView width plus 30dp, with bottom equal to top. At density 2,
         * with a 1920 px container and a 1200 px rightView, right is 1920 - 1200 + 60 = 780.
         */
        private void zoomToSpan() {
            int left, right, top, bottom;
            int width = rightView.getWidth();
            int height = rightView.getHeight();

            if (OrientationManager.get().isSafeAreaPort(mContext)) {
                left = (int) dp2px(30);
                top = (int) dp2px(120);
                right = (int) dp2px(80);
                bottom = getContainerSize().height() - height + (int) dp2px(80);
            } else {
                left = (int) dp2px(30);
                top = (int) dp2px(120);
                right = getContainerSize().width() - width + (int) dp2px(30);
                bottom = top;
            }
            if (aMap != null) {
                L.d("PoiContent", String.format("left:%s right:%s top:%s bottom:%s", left, right, top, bottom));
                // bounds must have been set by addMarkers before this runs.
                aMap.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(bounds, left, right, top, bottom));
            }
        }


        public final void setBounds(LatLngBounds bounds) {
            this.bounds = bounds;
        }

        public boolean isPending() {
            return pending;
        }

        public final void setPending(boolean pending) {
            this.pending = pending;
        }
    }

    /**
     * Converts dp to pixels for the current display; returns 0 when resources are unavailable.
     */
    public float dp2px(int dp) {
        Resources resources = getResources();
        float dpi = 0;
        if (resources != null) {
            DisplayMetrics metrics = resources.getDisplayMetrics();
            dpi = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
        }
        return dpi;
    }

    @Override
    public void onResume() {
        if (virtualMap != null) {
            virtualMap.onResume();
        }
    }

    /**
     * Forwards the click to the list only when position equals an item id on the current page and
     * a listener is set.
     */
    public void onShowItemClick(int position) {
        for (NaviSpeechItem item : poiSelectView.getCurrentNavSpeechItems()) {
            if (item != null && item.getId() == position && speechPoiSearchListener != null) {
                poiSelectView.onClickPosition(position);
                break;
            }
        }
    }

    @Override
    public void resetSelectIndex() {

    }

    public void setSelectedPoint(NaviSpeechItem naviSpeechItem) {
        this.selectedItem = naviSpeechItem;
    }

    /**
     * Reloads the list from the listener's entries and current page; does nothing before onCreate
     * or without a listener.
     */
    public void setSelectIndex() {
        if (poiSelectView != null) {
            if (speechPoiSearchListener != null) {
                poiSelectView.setItems(speechPoiSearchListener.getItemEntries(), speechPoiSearchListener.getCurrentPage());
            }
        }
    }

    @Override
    public void exitSpeechMultiPage(boolean destroyVoice) {
        this.destroyVoice = destroyVoice;
        if (exitListener != null) {
            exitListener.onExit();
        }
    }

    /**
     * 进入退出多页选择面板监听
     */
    public interface OnExitListener {
        void onExit();
    }

    /**
     * 设置退出监听
     */
    public void setExitListener(OnExitListener exitListener) {
        this.exitListener = exitListener;
    }

    @Override
    public void setItemData(List<SpeechConstant.ItemEntry> items, SpeechConstant.CustomItem customItem, int page, int pageSum) {

    }

    @Override
    public void setSelectedByVoice(int position) {
        // Voice callbacks are moved to the main thread because markers and views are touched.
        CBThreadPoolExecutor.runOnMainThread(() -> highlightMarkerAt(position));
    }


    /**
     * Uses the same index checks as a list tap plus idx >= 0, but does not send the choice back to
     * the voice engine.
     */
    private void highlightMarkerAt(int position) {
        List<NaviSpeechItem> currentNavSpeechItems = poiSelectView.getCurrentNavSpeechItems();
        int idx = poiSelectView.getIndexFromPosition(position);
        if (idx >= 0 && idx < markers.size() && idx < currentNavSpeechItems.size()) {
            animMarker(markers.get(idx));
            onShowItemClick(position);
        }

    }


    @Override
    public void onThemeChanged(Theme theme) {
        // Night themes switch the map to the night type; each target is null-checked, so only the
        // parts that exist are updated.
        if (aMap != null) {
            aMap.setMapType(theme.isMapNight() ? AMap.MAP_TYPE_NIGHT : AMap.MAP_TYPE_NORMAL);
        }
        if (titleTextView != null) {
            titleTextView.setTextColor(theme.color(R.color.c_map_navi));
        }
        if (pageTextView != null) {
            pageTextView.setTextColor(theme.color(R.color.c_t7));
        }

        if (titleLineView != null) {
            titleLineView.setBackgroundColor(theme.color(R.color.c_l5));
        }
        if (titleBgView != null) {
            titleBgView.setBackground(theme.drawable(mContext, R.drawable.theme_ivi_virtual_map_poi_select_tittle_bg));
        }
        if (contentBgView != null) {
            contentBgView.setBackground(theme.drawable(mContext, R.drawable.theme_ivi_map_bg_card));
        }
        if (poiSelectView != null) {
            poiSelectView.onThemeChanged(theme);
        }
        if (followOverlayManager != null) {
            followOverlayManager.onThemeChanged(theme);
        }
    }

    @Override
    public void onDomainCancel(boolean removeAlive) {

    }

    @Override
    public void onVoiceState(boolean onShow) {

    }

}
