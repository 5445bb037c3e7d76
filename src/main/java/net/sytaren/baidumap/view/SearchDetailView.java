/*
 * Shows one search result on the map overlay: its name, a distance-prefixed address, a grid of its
 * child points and one action button whose job depends on presenter.mState (0 plans a route, 1 and
 * 2 save home or company, 3 adds a way point, 4 removes one). onAdded hands the Bundle to
 * refreshBundleInfo. That method calls setPoiState at once. Then, 100 ms later, it loads the child
 * list into searchDetailViewPresenter.mDetailResults, moves the map and adds a select marker.
 * DetailAdapter and DetailHolder read that same list, and the adapter's selectedPosition decides
 * whether the button and favorite actions use a child or the main PoiInfo. onRemoved clears the
 * markers and unregisters the search listener that onAdded registered.
 */
package net.sytaren.baidumap.view;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiChildrenInfo;
import com.baidu.mapapi.search.core.PoiDetailInfo;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchResult;

import java.util.ArrayList;
import java.util.List;

import net.sytaren.baidumap.base.BaseFloatChildView;
import net.sytaren.baidumap.inter.OnMapZoomCallBack;
import net.sytaren.baidumap.inter.OnMapZoomCallBackImpl;
import net.sytaren.baidumap.inter.PoiSearchResultListener;
import net.sytaren.baidumap.model.StoragePoiInfo;
import net.sytaren.baidumap.presenter.SearchDetailViewPresenter;
import net.sytaren.baidumap.route.BdRoutePlanManager;
import net.sytaren.baidumap.utils.BdLocationManager;
import net.sytaren.baidumap.utils.BdSearchManager;
import net.sytaren.baidumap.utils.DialogUtils;
import net.sytaren.baidumap.utils.DistanceUtil;
import net.sytaren.baidumap.utils.FormatUtil;
import net.sytaren.baidumap.utils.StoragePoiManager;
import net.fennora.sytaren.baidumap.R;
import net.fennora.sytaren.bridge.BMapBridge;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.utils.AutoChangeWidthHelper;
import net.fennora.sytaren.utils.DisplayUtil;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.NetUtils;
import net.fennora.sytaren.utils.TranslucentStatusUtil;

public class SearchDetailView extends BaseFloatChildView {

    private static final String TAG = "SearchDetailView";
    private ConstraintLayout layout_search_detail;
    private LinearLayout layout_search_detail_top;
    private ConstraintLayout layout_search_detail_content;
    private ImageView iv_search_detail_back;
    private TextView tv_detail_name;
    private TextView tv_detail_address;
    private TextView tv_detail_bottom_text;
    private TextView tv_detail_title;
    private LinearLayout btn_details;
    private ImageView iv_detail_bottom_icon;
    private ImageView iv_detail_favor;
    private ImageView iv_location_icon;
    private View ivLocation;
    private View layout_detail_bottom;
    private RecyclerView mDetailRecyclerView;
    /**
     * Its rows are searchDetailViewPresenter.mDetailResults; the adapter stores only the selected
     * index, not a copy of the data.
     */
    private DetailAdapter mDetailAdapter;
    private BdLocationManager mLocationManager;
    private Context mContext;

    private MapZoomButtonView mapZoomButtonView;

    private AutoChangeWidthHelper helper;
    /**
     * Separate from the inherited presenter: this one owns mDetailResults and takes the name,
     * address, bottom text and favorite-visibility updates, while presenter carries mState,
     * mapUpdateListener and view removal.
     */
    private SearchDetailViewPresenter searchDetailViewPresenter;

    public ConstraintLayout getSearchDetailContentLayout(){
        return layout_search_detail_content;
    }

    public void setDetailNameTextView(String text){
        tv_detail_name.setText(text);
    }

    public void setDetailAddressTextView(String text){
        tv_detail_address.setText(text);
    }

    public void setDetailBottomTextView(String text){
        tv_detail_bottom_text.setText(text);
    }

    public void setDetailFavorImageViewVisibility(int visible){
        iv_detail_favor.setVisibility(visible);
    }

    private String mComeFrom;
    /**
     * -1 means no count was recorded; it is set only when the view is added in state 4, and
     * onRemoved resets it to -1.
     */
    private int mWayPointSizeOnEnter = -1; // 进入多点路径设置界面时的点数

    public SearchDetailView(@NonNull Context context) {
        this(context, null);
    }

    public SearchDetailView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchDetailView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initPresenter() {
        searchDetailViewPresenter = new SearchDetailViewPresenter(this);
    }

    @Override
    public int getLayoutId() {
        // Landscape and portrait use different layouts, so every id looked up in initView must
        // exist in both.
        if (isLand()) {
            return R.layout.view_search_detail;
        } else {
            return R.layout.view_search_detail_port;
        }
    }

    @Override
    public void initView(Context context) {
        mContext = context;
        // One listener serves the back, action, favorite and locate views, dispatching on the
        // clicked view's id.
        View.OnClickListener clickListener = new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                int id = view.getId();
                if (id == R.id.iv_search_detail_back) {
                    presenter.removeView(SearchDetailView.this);
                } else if (id == R.id.btn_details) {

                    // Null when no grid cell is selected or the index is outside the list;
                    // executeBtnClick then falls back to the main PoiInfo.
                    PoiChildrenInfo selectedPoi = mDetailAdapter.getSelectedPoiChildrenInfo();
                    executeBtnClick(selectedPoi);

                } else if (id == R.id.iv_detail_favor) {
                    //设为收藏
                    StoragePoiInfo storagePoiInfo = getDetailPoi();
                    // getDetailPoi returns null when it finds no located point, e.g. before the
                    // delayed setPoiInfoData has run; the toggle then does nothing.
                    if (storagePoiInfo == null) {
                        return;
                    }
                    // Returns the state after the toggle, so the toast and icon below show the new
                    // state rather than the old one.
                    boolean isFavorite = changeFavoriteState(storagePoiInfo);
                    L.d(TAG, "onClick() storageType()=" + storagePoiInfo.getStorageType() + " isFavorite=" + isFavorite);
                    DialogUtils.INSTANCE .showToast(getContext(), isFavorite ? getResources().getString(R.string.favorite_success) : getResources().getString(R.string.favorite_cancel));
                    iv_detail_favor.setImageDrawable(ThemeManager.get().getMapTheme().drawable(getContext(), isFavorite ? R.drawable.baidu_dtls_ic_fav_sel : R.drawable.baidu_dtls_ic_fav_unsel));
                } else if (id == R.id.iv_location) {
                    // FOLLOWING makes the map track the user again; onAdded and grid taps switch
                    // it back to NORMAL.
                    if (presenter.mapUpdateListener != null) {
                        presenter.mapUpdateListener.onSetLocationMode(MyLocationConfiguration.LocationMode.FOLLOWING);
                    }
                }
            }
        };

        layout_search_detail = findViewById(R.id.layout_search_detail);
        TranslucentStatusUtil.applyStatusBarMargin(findViewById(R.id.layout_search_detail), 0);
        layout_search_detail_top = findViewById(R.id.layout_search_detail_top);

        iv_detail_bottom_icon = findViewById(R.id.iv_detail_bottom_icon);
        tv_detail_title = findViewById(R.id.tv_detail_title);

        layout_search_detail_content = findViewById(R.id.layout_search_detail_content);
        iv_search_detail_back = findViewById(R.id.iv_search_detail_back);
        iv_search_detail_back.setOnClickListener(clickListener);
        tv_detail_name = findViewById(R.id.tv_detail_name);
        tv_detail_address = findViewById(R.id.tv_detail_address);
        tv_detail_bottom_text = findViewById(R.id.tv_detail_bottom_text);
        layout_detail_bottom = findViewById(R.id.layout_detail_bottom);
        btn_details = findViewById(R.id.btn_details);
        btn_details.setOnClickListener(clickListener);
        iv_detail_favor = findViewById(R.id.iv_detail_favor);
        iv_detail_favor.setOnClickListener(clickListener);
        ivLocation = findViewById(R.id.iv_location);
        iv_location_icon = findViewById(R.id.iv_location_icon);
        ivLocation.setOnClickListener(clickListener);

        mDetailRecyclerView = findViewById(R.id.rv_detail);
        // Three columns in landscape, four in portrait, e.g. eight children fill two portrait rows
        // or three landscape rows.
        int detailSpanCount = isLand() ? 3 : 4;
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, detailSpanCount);
        mDetailRecyclerView.setLayoutManager(gridLayoutManager);
        mDetailAdapter = new DetailAdapter();
        mDetailRecyclerView.setAdapter(mDetailAdapter);

        helper = new AutoChangeWidthHelper(context);


        mLocationManager = BdLocationManager.get();

        // Looks up the zoom buttons, so it has to follow the layout inflation above; it also
        // creates onMapZoomCallBack.
        initZoomInOutButton();


        helper.initDisplay(isLand(), layout_search_detail);
    }

    @Override
    public void setSplitMirror(boolean mirror) {
        super.setSplitMirror(mirror);
        // Re-applies the Bundle kept by refreshBundleInfo; nothing happens before the first Bundle
        // arrives or when mirror is false.
        if (mirror && bundle != null) {
            refreshBundleInfo(bundle);
        }
    }

    @Override
    public String selfTag() {
        return TAG;
    }

    @Override
    public void onAdded(Bundle bundle) {
        super.onAdded(bundle);
        // Markers left by an earlier search are cleared before this point is marked.
        BdSearchManager.get().onClearPoiMarkers();
        // Registered before refreshBundleInfo, so a uid lookup started by setPoiState already has
        // its result listener in place; onRemoved unregisters the same instance.
        BdSearchManager.get().registerPoiSearchResultListener(poiSearchResultListener);
        if (presenter.mapUpdateListener != null) {
            presenter.mapUpdateListener.onSetLocationMode(MyLocationConfiguration.LocationMode.NORMAL);
        }
        refreshBundleInfo(bundle);

        // 删除途径点模式
        if (presenter.mState == 4) {
            // Remembers how many way points exist on entry and hides the route layer; onRemoved
            // compares against this count.
            mWayPointSizeOnEnter = BdRoutePlanManager.get().getWayPoints().size();
            BdRoutePlanManager.get().setRouteLayerVisible(false);
        }
    }

    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        super.onThemeChanged(theme);

        // Only the landscape card gets the themed root background.
        if (isLand()) {
            layout_search_detail.setBackground(theme.drawable(getContext(), R.drawable.theme_search_card_bg));
        }
        iv_location_icon.setImageDrawable(theme.drawable(getContext(), R.drawable.baidu_button_ic_cr_poi));
        ivLocation.setBackground(theme.drawable(getContext(), R.drawable.theme_search_card_bg));
        layout_search_detail_top.setBackground(theme.drawable(getContext(), R.drawable.theme_search_card_bg));
        iv_search_detail_back.setImageDrawable(theme.drawable(getContext(), R.drawable.baidu_title_ic_back));
        tv_detail_title.setTextColor(theme.color(R.color.b_c_t1));
        layout_search_detail_content.setBackground(theme.drawable(getContext(), R.drawable.theme_search_card_bg));
        tv_detail_name.setTextColor(theme.color(R.color.b_c_t1));
        tv_detail_address.setTextColor(theme.color(R.color.b_c_t2));
        layout_detail_bottom.setBackground(theme.drawable(getContext(), R.drawable.theme_search_card_bg));
        btn_details.setBackground(theme.drawable(getContext(), R.drawable.theme_search_button_state_bg));
        iv_detail_bottom_icon.setImageDrawable(theme.drawable(getContext(), R.drawable.baidu_dtls_ic_nav));
        tv_detail_bottom_text.setTextColor(theme.color(R.color.b_c_t4));
        // The favorite icon is reset to unselected first, then corrected by
        // updateDetailButtonState once a main PoiInfo exists, so it matches both the new theme and
        // the stored favorites.
        iv_detail_favor.setImageDrawable(theme.drawable(getContext(), R.drawable.baidu_dtls_ic_fav_unsel));
        if (mSelectedPoiInfo != null) {
            updateDetailButtonState();
        }
        iv_detail_favor.setBackground(theme.drawable(getContext(), R.drawable.theme_search_textview_bg));
        mapZoomButtonView.onThemeChange(theme);

    }

    /**
     * Last non-null Bundle from refreshBundleInfo; setSplitMirror reuses it, and state 4 reads the
     * way point index from it.
     */
    private Bundle bundle;

    public void refreshBundleInfo(final Bundle bundle) {
        // A null Bundle leaves the current content and the stored Bundle unchanged.
        if (bundle == null) {
            return;
        }
        this.bundle = bundle;

        final PoiInfo poiInfo = bundle.getParcelable("bundle_key_poi_info");
        mComeFrom = bundle.getString("bundle_where_to_setting");
        // -1 is the default when the key is missing, and then presenter.mState keeps its earlier
        // value; e.g. a Bundle carrying 3 switches to add-way-point mode before setPoiState reads
        // the state.
        int state = bundle.getInt("bundle_key_search_type", -1);
        if (state != -1) {
            presenter.mState = state;
        }
        setPoiState(poiInfo);

        // The child list, map move and favorite icon follow 100 ms later, using the Bundle and
        // PoiInfo captured here; bundle_on_click_index defaults to 0 when absent.
        postDelayed(() -> {
            ArrayList<PoiChildrenInfo> details = bundle.getParcelableArrayList("bundle_key_poi_details");
            setPoiInfoData(poiInfo, 1, details, bundle.getInt("bundle_on_click_index"));
            updateDetailButtonState();
        }, 100);
    }

    @Override
    public void onRemoved() {
        super.onRemoved();
        ///清除搜索状态
        BdSearchManager.get().onClearPoiMarkers();
        BdSearchManager.get().onClearSelectMarkers();
        BdSearchManager.get().unRegisterPoiSearchResultListener(poiSearchResultListener);

        if (presenter != null) {
            if (presenter.mState == 4) {
                // The route layer reappears only when the way point count equals the count at
                // entry, e.g. entering with 3 points and removing one leaves 2, so the layer stays
                // hidden; the -1 check covers a removal with no recorded count.
                if (mWayPointSizeOnEnter != -1 && BdRoutePlanManager.get().getWayPoints().size() == mWayPointSizeOnEnter) {
                    BdRoutePlanManager.get().setRouteLayerVisible(true);
                }
                mWayPointSizeOnEnter = -1;
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void initZoomInOutButton() {
        mapZoomButtonView = findViewById(R.id.map_zoom_button_view);
        // The callback wraps the zoom button view; getMapZoomCallBack hands it out.
        onMapZoomCallBack = new OnMapZoomCallBackImpl(mapZoomButtonView, getContext());
        mapZoomButtonView.setOnClickButton(new MapZoomButtonView.OnClickButton() {
            @Override
            public void clickZoomInButton() {
                if (presenter.mapUpdateListener != null) {
                    presenter.mapUpdateListener.onZoomIn();
                }
            }

            @Override
            public void clickZoomOutButton() {
                if (presenter.mapUpdateListener != null) {
                    presenter.mapUpdateListener.onZoomOut();
                }
            }
        });
    }

    /**
     * Runs the bottom button's action for presenter.mState and prefers the selected grid child
     * over the main PoiInfo. State 0 plans a route and returns. States 1 to 4 save home, save
     * company, add a way point or remove one, then call presenter.popReserveFollow, except when
     * state 3 stops for a missing network.
     */
    private void executeBtnClick(PoiChildrenInfo selectedPoi) {
        if (presenter.mState == 0) {
            //前往
            if (selectedPoi == null) {
                // No child is selected and the main point has no location, so there is nothing to
                // route to and the click is ignored.
                if (mSelectedPoiInfo == null || mSelectedPoiInfo.getLocation() == null) {
                    return;
                }
                L.e(TAG, "onClick() selectedPoi == null");
                // 目的地名称显示 name，下拉列表名称显示 showName
                presenter.planRoute(mContext, mSelectedPoiInfo.getLocation().latitude,
                        mSelectedPoiInfo.getLocation().longitude,
                        mSelectedPoiInfo.getName(), mSelectedPoiInfo.getAddress(), mSelectedPoiInfo.getUid());
            } else {
                // A selected child without a location is ignored without any message.
                if (selectedPoi.getLocation() != null) {
                    // 目的地名称显示 name，下拉列表名称显示 showName
                    presenter.planRoute(mContext, selectedPoi.getLocation().latitude, selectedPoi.getLocation().longitude
                            , selectedPoi.getName(), selectedPoi.getAddress(), selectedPoi.getUid());
                }
            }
            return;
        }

        //保存
        StoragePoiInfo storagePoiInfo = null;
        // Same choice as getDetailPoi but with storage type 2; storagePoiInfo stays null when
        // neither candidate has a location.
        if (selectedPoi == null && mSelectedPoiInfo != null && mSelectedPoiInfo.getLocation() != null) {
            L.e(TAG, "onClick() selectedPoi == null");
            // 目的地名称显示 name，下拉列表名称显示 showName
            storagePoiInfo = new StoragePoiInfo(2, mSelectedPoiInfo.getLocation().latitude,
                    mSelectedPoiInfo.getLocation().longitude, mSelectedPoiInfo.getName(), mSelectedPoiInfo.getAddress(), mSelectedPoiInfo.getUid());
        } else if (selectedPoi != null && selectedPoi.getLocation() != null) {
            // 目的地名称显示 name，下拉列表名称显示 showName
            storagePoiInfo = new StoragePoiInfo(2, selectedPoi.getLocation().latitude,
                    selectedPoi.getLocation().longitude, selectedPoi.getName(), selectedPoi.getAddress(), selectedPoi.getUid());
        }

        if (presenter.mState == 1) {
            StoragePoiManager.get().saveHomePoi(getContext(), storagePoiInfo);
        } else if (presenter.mState == 2) {
            StoragePoiManager.get().saveCompanyPoi(getContext(), storagePoiInfo);
        } else if (presenter.mState == 3) {
            if (storagePoiInfo != null) {
                // The network check comes before addWayPoint; without a network the method returns
                // here and the view stays open.
                if (!NetUtils.isOpenNetWork(mContext)) {
                    DialogUtils.INSTANCE .showToast(mContext, mContext.getString(R.string.map_sdk_no_network));
                    return;
                }
                // 添加途径点
                BMapBridge.RoutePlanNode node = new BMapBridge.RoutePlanNode(storagePoiInfo.getLatitude(), storagePoiInfo.getLongitude(),
                        storagePoiInfo.getName(), storagePoiInfo.getAddress(), storagePoiInfo.getUid());
                // addWayPoint reports through a code: 0 shows the added toast, 1, 2 and 3 each map
                // to their own error toast, and any other code shows nothing.
                int result = BdRoutePlanManager.get().addWayPoint(node);
                switch (result) {
                    case 0:
                        DialogUtils.INSTANCE .showToast(getContext(), getContext().getString(R.string.map_way_point_added));
                        break;
                    case 1:
                        DialogUtils.INSTANCE .showToast(getContext(), getContext().getString(R.string.map_way_point_s_error));
                        break;
                    case 2:
                        DialogUtils.INSTANCE .showToast(getContext(), getContext().getString(R.string.map_way_point_e_error));
                        break;
                    case 3:
                        DialogUtils.INSTANCE .showToast(getContext(), getContext().getString(R.string.map_way_point_i_error));
                        break;
                    default:
                        break;
                }
            }
        } else if (presenter.mState == 4) {
            // The index to remove comes from the stored Bundle and defaults to 0 when the key or
            // the Bundle is missing.
            int index = bundle != null ? bundle.getInt("bundle_key_way_point_index", 0) : 0;
            // 删除途径点
            BdRoutePlanManager.get().removeWayPoint(index);
            DialogUtils.INSTANCE .showToast(getContext(), getContext().getString(R.string.map_way_point_removed));
        }

        // Reached by every state except 0 and the no-network return in state 3.
        presenter.popReserveFollow();
    }

    private OnMapZoomCallBackImpl onMapZoomCallBack;

    /**
     * Null until initView has run initZoomInOutButton.
     */
    public OnMapZoomCallBack getMapZoomCallBack() {
        return onMapZoomCallBack;
    }

    /**
     * Main PoiInfo from setPoiInfoData; it stays null until the delayed task in refreshBundleInfo
     * runs, so earlier button or favorite clicks find no main point.
     */
    private PoiInfo mSelectedPoiInfo; // 提供给 executeBtnClick 中使用

    public void notifyDataSetChanged(final PoiInfo poiInfo, final int index) {
        // The grid is refreshed even when poiInfo is null; only the padding and marker steps are
        // skipped.
        mDetailAdapter.notifyDataSetChanged();
        if (poiInfo == null) {
            return;
        }

        // The padding reserves the screen areas covered by the panels. Landscape pads the left by
        // the card's right edge plus 16 dp, e.g. a right edge at 400 px with 16 dp worth 32 px
        // gives 432. Portrait pads the top below the top bar and the bottom by the content card
        // height, each plus 8 dp. These view bounds read 0 until the views are laid out.
        if (presenter.mapUpdateListener != null) {
            int left = 0;
            int top = 0;
            int right = 0;
            int bottom = 0;
            if (isLand()) {
                top = 0;
                left = layout_search_detail.getRight() + DisplayUtil.dp2Px(mContext, 16.0F);
                right = 0;
                bottom = 0;
            } else {
                top = layout_search_detail_top.getBottom() + DisplayUtil.dp2Px(mContext, 8.0F);
                bottom = layout_search_detail_content.getHeight() + DisplayUtil.dp2Px(mContext, 8.0F);
            }
            presenter.mapUpdateListener.onSetMapPadding(left, top, right, bottom);
        }
        // Marks the main point, not the selected child; onRemoved clears it through
        // onClearSelectMarkers.
        BdSearchManager.get().onAddSelectMarker(poiInfo.getLocation());
    }

    /**
     * Toggles favorite status for storagePoiInfo and returns true when it is now a favorite. A
     * stored favorite within isSamePoint range counts as the same place, so a match at list index
     * 1 deletes entry 1 and returns false. With no match, the point is stored with storage type 1
     * and true is returned.
     */
    private boolean changeFavoriteState(StoragePoiInfo storagePoiInfo) {
        List<StoragePoiInfo> favoritePois = StoragePoiManager.get().getFavoritePois(getContext());
        int same = -1;
        if (storagePoiInfo != null && favoritePois != null) {
            for (int i = 0; i < favoritePois.size(); i++) {
                StoragePoiInfo favoritePoi = favoritePois.get(i);
                if (isSamePoint(favoritePoi, storagePoiInfo)) {
                    same = i;
                    // The stored entry replaces the argument, so onUpDateCollect receives the
                    // favorite as it was saved, not the copy built by getDetailPoi.
                    storagePoiInfo = favoritePoi;
                    break;
                }
            }
        }

        if (same != -1) {
            StoragePoiManager.get().deleteFavoritePoi(getContext(), same);
            BdSearchManager.get().onUpDateCollect(storagePoiInfo, false);
            return false;
        } else {
            storagePoiInfo.setStorageType(1);
            StoragePoiManager.get().addFavoritePoi(getContext(), storagePoiInfo);
            BdSearchManager.get().onUpDateCollect(storagePoiInfo, true);
            return true;
        }

    }

    /**
     * Two points match when both are non-null and DistanceUtil.getDistance between them is below
     * 100.0; a distance of exactly 100.0 does not match. Callers use only the first match in the
     * favorites list.
     */
    private boolean isSamePoint(StoragePoiInfo storagePoiInfo1, StoragePoiInfo storagePoiInfo2) {
        if (storagePoiInfo1 == null || storagePoiInfo2 == null) {
            return false;
        }
        LatLng latLng1 = new LatLng(storagePoiInfo1.getLatitude(), storagePoiInfo1.getLongitude());
        LatLng latLng2 = new LatLng(storagePoiInfo2.getLatitude(), storagePoiInfo2.getLongitude());
        return DistanceUtil.getDistance(latLng1, latLng2) < 100.0;
    }

    /**
     * Sets the favorite icon from storage without changing storage. It uses the same first-match
     * search as changeFavoriteState and shows the unselected icon when there is no detail point,
     * no favorites list or no match.
     */
    public void updateDetailButtonState() {
        StoragePoiInfo storagePoiInfo = getDetailPoi();

        boolean favorite = false;
        List<StoragePoiInfo> favoritePois = StoragePoiManager.get().getFavoritePois(getContext());
        if (storagePoiInfo != null && favoritePois != null) {
            for (int i = 0; i < favoritePois.size(); i++) {
                StoragePoiInfo favoritePoi = favoritePois.get(i);
                if (isSamePoint(favoritePoi, storagePoiInfo)) {
                    favorite = true;
                    break;
                }
            }
        }

        iv_detail_favor.setImageDrawable(ThemeManager.get().getMapTheme().drawable(getContext(), favorite ? R.drawable.baidu_dtls_ic_fav_sel : R.drawable.baidu_dtls_ic_fav_unsel));
    }

    /**
     * 搜索之后的回调
     */
    private final PoiSearchResultListener poiSearchResultListener = new PoiSearchResultListener() {

        // Answers the uid lookup that setPoiState starts for names of at most one character; only
        // an error-free result with at least one entry is used, and only the first entry's name is
        // applied.
        @Override
        public void onGetPoiDetailResult(PoiDetailSearchResult poiDetailSearchResult) {
            if (poiDetailSearchResult != null && poiDetailSearchResult.error == SearchResult.ERRORNO.NO_ERROR) {
                List<PoiDetailInfo> poiDetailInfoList = poiDetailSearchResult.getPoiDetailInfoList();
                if (poiDetailInfoList != null && poiDetailInfoList.size() > 0) {
                    PoiDetailInfo poiDetailInfo = poiDetailInfoList.get(0);
                    searchDetailViewPresenter.setDetailNameTextView(poiDetailInfo.getName());
                }
            }
        }
    };

    /**
     * Builds a storage record for the point the buttons act on: the selected grid child when one
     * is selected and located, otherwise the main PoiInfo. A child that is selected but has no
     * location gives null, with no fallback to the main point. Unlike executeBtnClick, no storage
     * type is passed.
     */
    private StoragePoiInfo getDetailPoi() {
        PoiChildrenInfo selectedPoi = mDetailAdapter.getSelectedPoiChildrenInfo();
        StoragePoiInfo storagePoiInfo = null;
        if (selectedPoi == null && mSelectedPoiInfo != null && mSelectedPoiInfo.getLocation() != null) {
            L.e(TAG, "onClick() selectedPoi == null");
            // 目的地名称显示 name，下拉列表名称显示 showName
            storagePoiInfo = new StoragePoiInfo(mSelectedPoiInfo.getLocation().latitude,
                    mSelectedPoiInfo.getLocation().longitude, mSelectedPoiInfo.getName(), mSelectedPoiInfo.getAddress(), mSelectedPoiInfo.getUid());
        } else if (selectedPoi != null && selectedPoi.getLocation() != null) {
            // 目的地名称显示 name，下拉列表名称显示 showName
            storagePoiInfo = new StoragePoiInfo(selectedPoi.getLocation().latitude,
                    selectedPoi.getLocation().longitude, selectedPoi.getName(), selectedPoi.getAddress(), selectedPoi.getUid());
        }
        return storagePoiInfo;
    }

    /**
     * poiInfo must be non-null, since its name, location and address are read directly.
     */
    public void setPoiState(PoiInfo poiInfo) {
        searchDetailViewPresenter.setDetailNameTextView(poiInfo.getName());
        // Distance from the device position held by BdLocationManager; the formatted string
        // prefixes the address after one space and, in state 0, is also the bottom text.
        double distance = DistanceUtil.getDistance(poiInfo.location, new LatLng(mLocationManager.getCurrentLat(), mLocationManager.getCurrentLon()));
        String formatDistance = FormatUtil.formatDistance(getContext(), distance);
        searchDetailViewPresenter.setDetailAddressTextView(formatDistance + " " + poiInfo.getAddress());
        // States 3 and 4 hide the favorite, the locate button and the bottom icon, while states 0
        // to 2 keep the favorite visible; any other state leaves the bottom text as it was.
        if (presenter.mState == 0) {
            searchDetailViewPresenter.setDetailBottomTextView(formatDistance);
            searchDetailViewPresenter.setDetailFavorImageViewVisibility(View.VISIBLE);
        } else if (presenter.mState == 1) {
            searchDetailViewPresenter.setDetailBottomTextView("设置家");
            searchDetailViewPresenter.setDetailFavorImageViewVisibility(View.VISIBLE);
        } else if (presenter.mState == 2) {
            searchDetailViewPresenter.setDetailBottomTextView("设置公司");
            searchDetailViewPresenter.setDetailFavorImageViewVisibility(View.VISIBLE);
        } else if (presenter.mState == 3) {
            searchDetailViewPresenter.setDetailBottomTextView(getContext().getString(R.string.map_way_point_set));
            searchDetailViewPresenter.setDetailFavorImageViewVisibility(View.GONE);
            ivLocation.setVisibility(View.GONE);
            iv_detail_bottom_icon.setVisibility(View.GONE);
        } else if (presenter.mState == 4) {
            searchDetailViewPresenter.setDetailBottomTextView(getContext().getString(R.string.map_way_point_delete));
            searchDetailViewPresenter.setDetailFavorImageViewVisibility(View.GONE);
            ivLocation.setVisibility(View.GONE);
            iv_detail_bottom_icon.setVisibility(View.GONE);
        }
        // A name of one character or less triggers a lookup by uid, and the name arrives later
        // through poiSearchResultListener; a null or empty uid skips the lookup.
        if (poiInfo.getName().length() <= 1) {
            if (!TextUtils.isEmpty(poiInfo.getUid())) {
                BdSearchManager.get().searchUid(poiInfo.getUid());
            }
        }
    }

    /**
     * Stores poiInfo as the main point, replaces the grid data with detailResults, moves the map
     * to the point and resets the zoom when a map listener is set, then refreshes the grid and
     * padding. A null poiInfo or a null list changes nothing; an empty list clears the grid.
     */
    public void setPoiInfoData(PoiInfo poiInfo, int tag, ArrayList<PoiChildrenInfo> detailResults, int index) {
        L.d(TAG, "setPoiInfoData: " + String.format("[poiInfo %s , state %s , detailResults %s] ", poiInfo, tag, detailResults == null ? 0 : detailResults.size()));
        if (poiInfo == null || detailResults == null) {
            L.e(TAG, "setPoiInfoData: [poiInfo is null || detailResults is null]");
            return;
        }

        mSelectedPoiInfo = poiInfo;
        // Clear then addAll keeps the same list object that DetailAdapter reads, so the adapter
        // needs no new data before notifyDataSetChanged.
        searchDetailViewPresenter.mDetailResults.clear();
        searchDetailViewPresenter.mDetailResults.addAll(detailResults);

        if (presenter.mapUpdateListener != null) {
            presenter.mapUpdateListener.onUpdateMapScreen(poiInfo.getLocation());
            presenter.mapUpdateListener.onZoomDefault();
        }
        notifyDataSetChanged(poiInfo, index);
    }


    /**
     * Grid cell for one child point; tapping it toggles the selection and, when selecting, moves
     * the map to that child.
     */
    public class DetailHolder extends RecyclerView.ViewHolder {
        TextView tv_name;

        public DetailHolder(View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);

            itemView.setOnClickListener(view -> {
                // Clicks on a holder no longer bound to an adapter position are ignored.
                if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                    if (outerView().presenter.mapUpdateListener != null) {
                        outerView().presenter.mapUpdateListener.onSetLocationMode(MyLocationConfiguration.LocationMode.NORMAL);
                    }
                    int preSelected = outerView().mDetailAdapter.getSelectedPosition();
                    int current = getAdapterPosition();
                    // Tapping the selected cell clears the selection; tapping another cell selects
                    // it and redraws both the old and the new cell, e.g. moving from cell 1 to
                    // cell 3 redraws 1 and 3.
                    if (current == preSelected) {
                        // 取消点选
                        outerView().mDetailAdapter.setSelectedPosition(RecyclerView.NO_POSITION);
                        // 重置样式
                        outerView().mDetailAdapter.notifyItemChanged(current);
                    } else {
                        // 更新选择
                        outerView().mDetailAdapter.setSelectedPosition(current);
                        // 重置样式
                        outerView().mDetailAdapter.notifyItemChanged(preSelected); // 清除上一个
                        outerView().mDetailAdapter.notifyItemChanged(current); // 选择当前

                        // Reads the shared list at the tapped position; in state 0 the bottom text
                        // then shows the distance to this child instead of the main point.
                        PoiChildrenInfo poiChildrenInfo = outerView().searchDetailViewPresenter.mDetailResults.get(current);
                        L.d(TAG, "DetailHolder() poiChildrenInfo=" + poiChildrenInfo);
                        double distance = DistanceUtil.getDistance(poiChildrenInfo.getLocation(), new LatLng(outerView().mLocationManager.getCurrentLat(), outerView().mLocationManager.getCurrentLon()));
                        if (outerView().presenter.mState == 0) {
                            outerView().setDetailBottomTextView(FormatUtil.formatDistance(outerView().getContext(), distance));
                        }
                        // The map moves only on selection; clearing a selection leaves it where it
                        // is.
                        if (outerView().presenter.mapUpdateListener != null) {
                            outerView().presenter.mapUpdateListener.onUpdateMapScreen(poiChildrenInfo.getLocation());
                        }
                    }
                }
            });
        }

        private SearchDetailView outerView() {
            return SearchDetailView.this;
        }
    }


    /**
     * Shows searchDetailViewPresenter.mDetailResults and tracks one selected index; it holds no
     * data of its own.
     */
    public class DetailAdapter extends RecyclerView.Adapter<DetailHolder> {
        /**
         * RecyclerView.NO_POSITION (-1) means no cell is selected.
         */
        private int selectedPosition = RecyclerView.NO_POSITION;

        private DetailAdapter() {
        }

        public int getSelectedPosition() {
            return selectedPosition;
        }

        public void setSelectedPosition(int selectedPosition) {
            this.selectedPosition = selectedPosition;
            L.d(TAG, "setSelectedPosition() selectedPosition=" + this.selectedPosition);
        }

        public PoiChildrenInfo getSelectedPoiChildrenInfo() {
            L.d(TAG, "getSelectedPoiChildrenInfo()");
            int size = searchDetailViewPresenter.mDetailResults.size();
            // The range check keeps a stale index from reading past the list: with 3 children,
            // index 2 returns the third child, while 3 or -1 returns null.
            if (size != 0 && selectedPosition >= 0 && selectedPosition <= size - 1) {
                return searchDetailViewPresenter.mDetailResults.get(selectedPosition);
            }
            L.d(TAG, "getSelectedPoiChildrenInfo() -> return null, size=" + size + " selectedPosition=" + selectedPosition);
            return null;
        }

        @Override
        public DetailHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Cell layout follows the orientation, like getLayoutId.
            View view = LayoutInflater.from(parent.getContext()).inflate(isLand() ? R.layout.item_float_detail : R.layout.item_float_detail_port, parent, false);
            return new DetailHolder(view);
        }

        @Override
        public void onBindViewHolder(DetailHolder holder, int position) {
            PoiChildrenInfo poiChildrenInfo = searchDetailViewPresenter.mDetailResults.get(position);
            Theme theme = ThemeManager.get().getMapTheme();
            holder.tv_name.setText(poiChildrenInfo.getShowName());
            // The selected cell gets the selected state, the b_c_t3 color and the selected
            // background. Every other cell is reset to b_c_t1 and the plain background, which
            // matters because holders are reused.
            holder.tv_name.setSelected(selectedPosition == position);
            if (selectedPosition == position) {
                holder.tv_name.setTextColor(theme.color(R.color.b_c_t3));
                holder.tv_name.setBackground(theme.drawable(getContext(), R.drawable.search_detail_item_selected_bg));
            } else {
                holder.tv_name.setTextColor(theme.color(R.color.b_c_t1));
                holder.tv_name.setBackground(theme.drawable(getContext(), R.drawable.search_detail_item_bg));
            }
        }

        @Override
        public int getItemCount() {
            return searchDetailViewPresenter.mDetailResults.size();
        }
    }
}
