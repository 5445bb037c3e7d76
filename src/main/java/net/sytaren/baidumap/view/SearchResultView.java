/*
 * Shows a paged list of POI search results next to the map and keeps the selected row and the map
 * markers in step. Results come in two ways: from the Bundle passed to onAdded, or through
 * onGetPoiResult once the view is registered with BdSearchManager. Both go through
 * notifyDataSetChanged, which refills the presenter's mSearchResults list that the adapter reads
 * directly. Pull-to-refresh and load-more move BdSearchManager.mPageIndex down or up and search
 * again, and onFinishSearch stops whichever indicator the flags mark as running. Tapping a row
 * once selects it and centres its marker, and tapping the same row again opens a SearchDetailView.
 */
package net.sytaren.baidumap.view;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiChildrenInfo;
import com.baidu.mapapi.search.core.PoiDetailInfo;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.navisdk.ui.widget.loadmore.BNSwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import net.sytaren.baidumap.base.BaseFloatChildView;
import net.sytaren.baidumap.inter.OnMapUpdateListener;
import net.sytaren.baidumap.inter.OnMapZoomCallBack;
import net.sytaren.baidumap.inter.OnMapZoomCallBackImpl;
import net.sytaren.baidumap.inter.PoiSearchResultListener;
import net.sytaren.baidumap.presenter.SearchResultViewPresenter;
import net.sytaren.baidumap.utils.BdLocationManager;
import net.sytaren.baidumap.utils.BdSearchManager;
import net.sytaren.baidumap.utils.DialogUtils;
import net.sytaren.baidumap.utils.DistanceUtil;
import net.sytaren.baidumap.utils.FormatUtil;
import net.fennora.sytaren.baidumap.R;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.utils.AutoChangeWidthHelper;
import net.fennora.sytaren.utils.DisplayUtil;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.TranslucentStatusUtil;

/**
 * Implements PoiSearchResultListener so BdSearchManager can deliver new pages here. The view
 * registers in onAdded and unregisters in onRemoved.
 */
public class SearchResultView extends BaseFloatChildView implements PoiSearchResultListener {

    private static final String TAG = "SearchResultView";
    private ConstraintLayout layout_search_result;
    private LinearLayout layout_search_result_top;
    private BNSwipeRefreshLayout swipeRefreshLayout;

    private TextView tv_search_result_text;

    private RecyclerView mSearchResultRecyclerView;

    private ImageView iv_search_result_back;

    private ImageView iv_location_icon;

    private View ivLocation;

    private MapZoomButtonView mapZoomButtonView;

    private BdSearchManager mBdSearchManager;
    private SearchResultAdapter mSearchResultAdapter;

    private SearchResultViewPresenter searchResultViewPresenter;
    private BdLocationManager mLocationManager;
    /**
     * Zoom level taken from the map the first time markers are drawn, with 0 meaning not yet
     * taken. Later marker redraws and left-area row taps zoom back to this level.
     */
    private float mPoiZoom;
    /**
     * Index of the marker highlighted on the map, and the index poiClick compares against to tell
     * a first tap from a second one. Refreshing a page resets the adapter's selection to 0 but
     * leaves this value as it is.
     */
    private int mSelectIndex;
    private Context mContext;
    private AutoChangeWidthHelper helper;

    /**
     * Set just before a search starts, so onFinishSearch knows to stop the header indicator when
     * the result arrives.
     */
    private boolean mIsRefreshing = false;
    private boolean mIsLoadingMore = false;
    /**
     * True when the last page held fewer results than the page capacity. onLoading then closes the
     * footer without searching.
     */
    private boolean mNoMoreResult = false;
    /**
     * Passed to onAddPoiMarkers. It starts true, and after the first onPause it stays false,
     * because nothing in this class sets it back.
     */
    private boolean needToChangeMap = true;
    private OnMapZoomCallBackImpl onMapZoomCallBack;
    /**
     * Read from the onAdded Bundle and passed unchanged to the detail view in poiClick.
     */
    private String isFrom;
    /**
     * Child entries of the POI being opened in detail. The list is cleared and refilled on every
     * second tap and sent in the Bundle.
     */
    public ArrayList<PoiChildrenInfo> mDetailResults = new ArrayList<>();

    public RecyclerView getSearchResultRecyclerView() {
        return mSearchResultRecyclerView;
    }

    public SearchResultView(@NonNull Context context) {
        this(context, null);
    }

    public SearchResultView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchResultView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initPresenter() {
        // The presenter holds mSearchResults, the list that both the adapter and the marker
        // drawing read.
        searchResultViewPresenter = new SearchResultViewPresenter(this);
        mBdSearchManager = BdSearchManager.get();
        mLocationManager = BdLocationManager.get();
    }

    @Override
    public int getLayoutId() {
        // The rows in onCreateViewHolder use the same landscape or portrait choice as this layout.
        if (isLand()) {
            return R.layout.view_search_result;
        } else {
            return R.layout.view_search_result_port;
        }
    }

    @Override
    public void initView(Context context) {
        mContext = context;
        // The status bar margin is applied to the root layout before that layout is stored in its
        // field.
        TranslucentStatusUtil.applyStatusBarMargin(findViewById(R.id.layout_search_result), 0);
        layout_search_result = findViewById(R.id.layout_search_result);
        layout_search_result_top = findViewById(R.id.layout_search_result_top);
        ivLocation = findViewById(R.id.iv_location);
        iv_location_icon = findViewById(R.id.iv_location_icon);
        iv_search_result_back = findViewById(R.id.iv_search_result_back);
        // Removing the view triggers onRemoved, which clears the markers and unregisters the
        // listener.
        iv_search_result_back.setOnClickListener(v -> presenter.removeView(this));
        tv_search_result_text = findViewById(R.id.tv_search_result_text);
        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setHeaderView(new ListLoadingView(mContext));
        swipeRefreshLayout.setFooterView(new ListLoadingView(mContext));
        // Both pull gestures start disabled.
        swipeRefreshLayout.setRefreshEnable(false);
        swipeRefreshLayout.setLoadMoreEnable(false);
        helper = new AutoChangeWidthHelper(context);
        // Computes the part of the screen the panel does not cover and passes it as the map
        // bounds. In landscape the list sits at the left, so the bounds start at its width with
        // top 0. In portrait the top bar's height is the top and the list's height is taken off
        // the bottom. For example, a 1080x1920 view with a 200px bar and a 600px list gives bounds
        // (0, 200, 1080, 1320).
        ivLocation.setOnClickListener(v -> {
            int top = layout_search_result_top.getHeight();
            int width = SearchResultView.this.getMeasuredWidth();
            int height = SearchResultView.this.getMeasuredHeight();
            int left = 0;
            if (isLand()) {
                left = swipeRefreshLayout.getWidth();
                top = 0;
            } else {
                height -= swipeRefreshLayout.getHeight();
            }
            if (presenter.mapUpdateListener != null) {
                presenter.mapUpdateListener.onSetMapBounds(left, top, width, height);
            }
            if (presenter.mapUpdateListener != null) {
                presenter.mapUpdateListener.onSetLocationMode(MyLocationConfiguration.LocationMode.FOLLOWING);
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new BNSwipeRefreshLayout.BNSwipeRefreshListener() {
            @Override
            public void onRefresh() {
                L.d(TAG, "OnRefreshListener: onRefresh");
                // Refreshing loads the previous page. On page 0 it shows a toast and stops the
                // spinner without searching.
                if (mBdSearchManager.mPageIndex == 0) {
                    DialogUtils.INSTANCE.showToast(getContext(), "已经是第一页了");
                    swipeRefreshLayout.finishRefresh();
                    return;
                }
                mIsRefreshing = true;
                mBdSearchManager.mPageIndex--;
                // Moves the highlight back to the first row, because the whole page is about to be
                // replaced.
                mSearchResultAdapter.setSelectedIndex(0);
                mBdSearchManager.searchPoi(BdSearchManager.get().getCurrentSearchResultKeywords(), false);
            }

            @Override
            public void onLoadMorePullStateChange(float distance, int state) {
            }

            @Override
            public void onLoading() {
                // When the last page was short, there is nothing further to fetch, so only the
                // footer is closed.
                if (mNoMoreResult) {
                    swipeRefreshLayout.finishLoadMore();
                    return;
                }
                L.d(TAG, "OnRefreshListener: onLoading");
                mIsLoadingMore = true;
                // The page index is capped at 1. From page 0 it goes to 1 and searches. From page
                // 1 it would go to 2, so it is reset to 1 and the footer is closed without a
                // search.
                mBdSearchManager.mPageIndex++;
                if (mBdSearchManager.mPageIndex > 1) {
                    mBdSearchManager.mPageIndex = 1;
                    swipeRefreshLayout.finishLoadMore();
                    return;
                }
                mSearchResultAdapter.setSelectedIndex(0);
                mBdSearchManager.searchPoi(BdSearchManager.get().getCurrentSearchResultKeywords(), false);
            }

            @Override
            public void onRefreshPulStateChange(float distance, int state) {
            }
        });
        mSearchResultRecyclerView = findViewById(R.id.rv_search_result);
        mSearchResultRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        mSearchResultAdapter = new SearchResultAdapter();
        mSearchResultRecyclerView.setAdapter(mSearchResultAdapter);
        // Wires the zoom buttons before the helper lays out the panel width.
        initZoomInOutButton();
        helper.initDisplay(isLand(), layout_search_result);
    }

    @Override
    public String selfTag() {
        return TAG;
    }

    @Override
    public void onAdded(Bundle args) {
        super.onAdded(args);
        if (presenter.mapUpdateListener != null) {
            // Switches the map out of following mode while the results are shown.
            presenter.mapUpdateListener.onSetLocationMode(MyLocationConfiguration.LocationMode.NORMAL);
        }
        // The location button is hidden when mState is 3.
        int visibility = presenter.mState == 3 ? View.GONE : View.VISIBLE;
        ivLocation.setVisibility(visibility);
        if (args != null) {
            // The first page comes in the Bundle. notifyDataSetChanged ignores null, so a missing
            // result leaves the list empty.
            PoiResult poiResult = args.getParcelable("bundle_key_search_poi_result");
            notifyDataSetChanged(poiResult);
            String keywords = args.getString("bundle_key_keywords");
            isFrom = args.getString("bundle_where_to_setting");
            // Null keywords become an empty string before they are shown in the title.
            if (keywords == null) keywords = "";
            setSearchText(keywords);
        }

        // Registration happens after the first data is shown, so later page searches arrive
        // through onGetPoiResult.
        BdSearchManager.get().registerPoiSearchResultListener(this);
    }

    @Override
    public void onResume() {
        L.d(TAG, "onResume()");
        // Redraws the markers, since onPause cleared them.
        updateMarkers();
        if (presenter.mapUpdateListener != null) {
            presenter.mapUpdateListener.onZoomRefresh(false);
        }
    }

    @Override
    public void onPause() {
        // Later marker redraws pass false for needToChangeMap. The markers are cleared while
        // another view is on top.
        needToChangeMap = false;
        BdSearchManager.get().onClearPoiMarkers();
    }

    @Override
    public void setSplitMirror(boolean isMirror) {
        super.setSplitMirror(isMirror);
        // The 300 ms delay lets the mirrored layout settle before updateMarkers measures the
        // panel.
        postDelayed(this::updateMarkers, 300);
    }

    @Override
    public void onRemoved() {
        super.onRemoved();
        resetLocation();
        BdSearchManager.get().onClearPoiMarkers();
        BdSearchManager.get().unRegisterPoiSearchResultListener(this);
    }


    @Override
    public void onGetPoiResult(@Nullable PoiResult poiResult) {
        // Results that arrive while another view is on top are dropped, and the current list stays
        // unchanged.
        if (!(presenter.getTopView() instanceof SearchResultView)) {
            return;
        }
        // A null result is treated as a failed query. The indicators are stopped first, and then
        // the view removes itself.
        if (poiResult == null) {
            DialogUtils.INSTANCE.showToast(getContext(), "查询失败，请检查网络状态");
            onFinishSearch();
            presenter.removeView(this);
            return;
        }
        if (poiResult.error != SearchResult.ERRORNO.NO_ERROR) {
            L.d(TAG, "onGetPoiResult: poiResult.error=" + poiResult.error);
            // Both error kinds close the view the same way and differ only in the toast text.
            if (poiResult.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
                DialogUtils.INSTANCE.showToast(getContext(), "未找到结果");
            } else {
                DialogUtils.INSTANCE.showToast(getContext(), "查询失败，请检查网络状态");
            }
            onFinishSearch();
            presenter.removeView(this);
            return;
        }
        // On success the order is: stop the indicators, replace the list, then redraw the markers
        // for the new list.
        onFinishSearch();
        notifyDataSetChanged(poiResult);
        updateMarkers();
    }

    @Override
    public void onPoiClick(int index, PoiInfo poiInfo) {
        poiClick(index, poiInfo);
    }

    public void setSearchText(String searchText) {
        tv_search_result_text.setText(searchText);
    }

    /**
     * Only the old and new rows are notified, so just those two rebind with their highlight
     * colours. The list then scrolls to the new row.
     */
    public void updateOnMarkerClick(int selectIndex, PoiInfo poiInfo) {
        L.d(TAG, "updateOnMarkerClick() " + selectIndex);
        int past = mSearchResultAdapter.getSelectedIndex();
        mSearchResultAdapter.setSelectedIndex(selectIndex);
        mSearchResultAdapter.notifyItemChanged(past);
        mSearchResultAdapter.notifyItemChanged(selectIndex);
        mSearchResultRecyclerView.scrollToPosition(selectIndex);
    }

    private void notifyDataSetChanged(PoiResult poiResult) {
        if (poiResult == null ) {
            L.e(TAG, "notifyDataSetChanged: [poiResult is null]");
            return;
        }
        // The list holds only the current page: each result replaces what was there, and nothing
        // is appended.
        searchResultViewPresenter.mSearchResults.clear();
        L.e(TAG, "onGetPoiResult()");

        List<PoiInfo> allPoi = poiResult.getAllPoi();
        if (allPoi != null) {
            L.d(TAG, "onGetPoiResult() allPoi.size()=" + allPoi.size());
            for (PoiInfo poi : allPoi) {
                L.d(TAG, "onGetPoiResult() " + poi);
                searchResultViewPresenter.mSearchResults.add(poi);
            }
        }
        // For example, with a capacity of 10, a page of 7 sets mNoMoreResult, while a page of
        // exactly 10 leaves further loading allowed.
        if (searchResultViewPresenter.mSearchResults.size() < mBdSearchManager.getPageCapacity()) {
            L.d(TAG, "no more result");
            mNoMoreResult = true;
        } else {
            mNoMoreResult = false;
        }
        mSearchResultAdapter.notifyDataSetChanged();
        // Each new page is shown from its first row.
        mSearchResultRecyclerView.scrollToPosition(0);
    }

    private void initZoomInOutButton() {
        // The zoom buttons forward to the map listener. onMapZoomCallBack wraps the same button
        // view and is exposed through getMapZoomCallBack.
        mapZoomButtonView = findViewById(R.id.map_zoom_button_view);
        onMapZoomCallBack = new OnMapZoomCallBackImpl(mapZoomButtonView, getContext());
        mapZoomButtonView.setOnClickButton(new MapZoomButtonView.OnClickButton() {
            @Override
            public void clickZoomInButton() {
                if (presenter.mapUpdateListener != null) presenter.mapUpdateListener.onZoomIn();
            }

            @Override
            public void clickZoomOutButton() {
                if (presenter.mapUpdateListener != null) presenter.mapUpdateListener.onZoomOut();
            }
        });
    }

    private void updateMarkers() {
        // Posting delays the work until after layout, so the measured sizes below are current.
        post(() -> {
            if (!(presenter.getTopView() instanceof SearchResultView)) {
                return;
            }
            int left = 0;
            int top;
            int right = 0;
            int bottom;
            // Padding that keeps markers clear of the panel. In landscape it is the panel's right
            // edge plus 16dp on the left and 16dp on the right. In portrait it is the bar height
            // plus 8dp on top and a fixed 212dp at the bottom, which is 424px at a density of 2.
            if (isLand()) {
                left = layout_search_result.getRight() + DisplayUtil.dp2Px(mContext, 16);
                top = 0;
                right = DisplayUtil.dp2Px(mContext, 16);
                bottom = 0;
            } else {
                top = layout_search_result_top.getMeasuredHeight() + DisplayUtil.dp2Px(mContext, 8);
                bottom = DisplayUtil.dp2Px(mContext, 204) + DisplayUtil.dp2Px(mContext, 8);
            }
            L.d(TAG, "onSetMarkers: (" + left + "," + top + "," + right + "," + bottom + ")");

            // Wraps the current list in a new PoiResult and highlights the marker at mSelectIndex.
            PoiResult poiResult = new PoiResult();
            poiResult.setPoiInfo(searchResultViewPresenter.mSearchResults);
            BdSearchManager.get().onAddPoiMarkers(poiResult, mSelectIndex, 0, left, top, right, bottom, needToChangeMap, 5);
            BdSearchManager.get().onUpDatePoiMarkers(true, mSelectIndex);

            if (presenter.mapUpdateListener != null) {
                // The first draw records the map's zoom. Every later draw restores it, undoing
                // zoom changes made since then.
                if (mPoiZoom == 0) {
                    mPoiZoom = presenter.mapUpdateListener.getZoom();
                } else {
                    presenter.mapUpdateListener.onZoomTo(mPoiZoom);
                }
                L.d(TAG, "onSetMarkers mPoiZoom=" + mPoiZoom);
            }
        });
    }

    public LinearLayout getSearchResultTopLayout() {
        return layout_search_result_top;
    }

    /**
     * Stops only the indicator whose flag is set and clears that flag, so a stray call does
     * nothing.
     */
    private void onFinishSearch() {
        if (mIsRefreshing) {
            swipeRefreshLayout.finishRefresh();
            mIsRefreshing = false;
        }
        if (mIsLoadingMore) {
            swipeRefreshLayout.finishLoadMore();
            mIsLoadingMore = false;
        }
    }

    /**
     * Renders mSearchResults. The row at selectedIndex is drawn in the highlight colour, and the
     * default of 0 highlights the first row.
     */
    public class SearchResultAdapter extends RecyclerView.Adapter<SearchResultHolder> {

        private int selectedIndex = 0;

        private SearchResultAdapter() {
        }

        public int getSelectedIndex() {
            return selectedIndex;
        }

        public void setSelectedIndex(int selectedIndex) {
            this.selectedIndex = selectedIndex;
        }

        @NonNull
        @Override
        public SearchResultHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            int layoutId = isLand() ? R.layout.item_float_search_result : R.layout.item_float_search_result_port;
            View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
            SearchResultHolder searchResultHolder = new SearchResultHolder(view);
            L.d(TAG, "onBindViewHolder() --> ");
            return searchResultHolder;
        }

        @Override
        public void onBindViewHolder(SearchResultHolder holder, int position) {
            Theme theme = ThemeManager.get().getMapTheme();
            // 需要展示的数据
            PoiInfo poiInfo = searchResultViewPresenter.mSearchResults.get(position);
            // 计算距离并展示
            double mDistance = DistanceUtil.getDistance(poiInfo.location,
                    new LatLng(mLocationManager.getCurrentLat(), mLocationManager.getCurrentLon()));

            // 布局的背景图片切换
            holder.itemView.setBackground(theme.drawable(getContext(), R.drawable.route_plan_item_bg));

            L.d(TAG, "onBindViewHolder() --> " + poiInfo.name);
            // The number shown is 1-based, so position 0 shows "1".
            holder.tv_index.setText(String.valueOf(position + 1));
            holder.tv_name.setText(poiInfo.name);
            holder.tv_address.setText(poiInfo.address);
            // The address line is hidden when the POI has no address.
            holder.tv_address.setVisibility(TextUtils.isEmpty(poiInfo.address) ? View.GONE : View.VISIBLE);
            holder.tv_distance.setText(FormatUtil.formatDistance(getContext(), mDistance));
            // The selected row uses one colour for all four texts. Other rows use normal colours,
            // with the address slightly different.
            holder.tv_index.setTextColor(theme.color(selectedIndex == position ? R.color.b_c_t3 : R.color.b_c_t1));
            holder.tv_name.setTextColor(theme.color(selectedIndex == position ? R.color.b_c_t3 : R.color.b_c_t1));
            holder.tv_address.setTextColor(theme.color(selectedIndex == position ? R.color.b_c_t3 : R.color.b_c_t2));
            holder.tv_distance.setTextColor(theme.color(selectedIndex == position ? R.color.b_c_t3 : R.color.b_c_t1));
            // The route button shows only when mState is 0. That is the same state in which a
            // right-area tap plans a route.
            holder.ll_route.setVisibility(presenter.mState == 0 ? View.VISIBLE : View.GONE);
        }

        @Override
        public int getItemCount() {
            // The item count is read live from the presenter's list, so notifyDataSetChanged must
            // follow every change to that list.
            return searchResultViewPresenter.mSearchResults.size();
        }
    }

    /**
     * Caches the row's views and splits taps into a left and a right area.
     */
    public class SearchResultHolder extends RecyclerView.ViewHolder {
        TextView tv_index;
        TextView tv_name;
        TextView tv_address;
        ImageView iv_route;
        TextView tv_distance;
        View ll_route;

        public SearchResultHolder(View itemView) {
            super(itemView);
            tv_index = itemView.findViewById(R.id.tv_index);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_address = itemView.findViewById(R.id.tv_address);
            iv_route = itemView.findViewById(R.id.iv_route);
            tv_distance = itemView.findViewById(R.id.tv_distance);
            ll_route = itemView.findViewById(R.id.ll_route);

            // Uses a touch listener instead of a click listener. It dims the row on down and
            // restores it on up or cancel. Returning true consumes every event.
            itemView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    L.d(TAG, "onTouch: " + event.getAction());
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        view.setAlpha(0.7f);
                    } else if (event.getAction() == MotionEvent.ACTION_UP) {
                        view.setAlpha(1f);
                        // On release, the horizontal position decides the action: left of the
                        // name's right edge selects the POI, and anything further right is the
                        // route area.
                        if (event.getX() < tv_name.getRight()) {
                            L.d(TAG, "click left area");
                            // getAdapterPosition is negative while the row is not bound to a
                            // position, so such taps are ignored.
                            if (getAdapterPosition() >= 0) {
                                poiClick(getAdapterPosition(), searchResultViewPresenter.mSearchResults.get(getAdapterPosition()));
                                // Zooms back to the saved level only once one has been recorded.
                                if (presenter.mapUpdateListener != null && mPoiZoom > 0) {
                                    presenter.mapUpdateListener.onZoomTo(mPoiZoom);
                                }
                                if (presenter.mapUpdateListener != null) {
                                    presenter.mapUpdateListener.onSetLocationMode(MyLocationConfiguration.LocationMode.NORMAL);
                                }
                            }
                        } else {
                            L.d(TAG, "click right area");
                            // 规划路线
                            if (presenter.mState == 3) {
                                if (getAdapterPosition() >= 0) {
                                    poiClick(getAdapterPosition(), searchResultViewPresenter.mSearchResults.get(getAdapterPosition()));
                                }
                            } else if (presenter.mState == 0) {
                                if (getAdapterPosition() >= 0) {
                                    PoiInfo selectedPoi = searchResultViewPresenter.mSearchResults.get(getAdapterPosition());
                                    if (selectedPoi == null) {
                                        L.e(TAG, "SearchResultHolder() onClick() selectedPoi == null");
                                        return true;
                                    }
                                    presenter.planRoute(mContext, selectedPoi.getLocation().latitude, selectedPoi.getLocation().longitude
                                            , selectedPoi.getName(), selectedPoi.getAddress(), selectedPoi.getUid());
                                }
                            }
                        }
                    } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                        view.setAlpha(1f);
                    }
                    return true;
                }
            });
        }
    }

    /**
     * Handles a tap in two steps, for both rows and markers. Tapping an index other than
     * mSelectIndex moves the marker highlight and centres the map on that POI. Tapping the same
     * index again opens its details. For example, with mSelectIndex at 2, tapping row 4 highlights
     * marker 4, and tapping row 4 again opens details. Because mSelectIndex starts at 0, the first
     * tap on row 0 opens details right away.
     */
    public void poiClick(int index, PoiInfo poiInfo) {
        L.d(TAG, "poiInfo=" + poiInfo);
        if (poiInfo == null) {
            return;
        }
        // The list highlight follows the tap in both steps.
        updateOnMarkerClick(index, poiInfo);
        if (mSelectIndex == index) {
            PoiDetailInfo detailInfo = poiInfo.poiDetailInfo;
            L.d(TAG, "SearchResultHolder() getDetailInfo: " + detailInfo);
            // The child entries are rebuilt from the POI's detail info. They stay empty when there
            // is no detail info or it has no children.
            mDetailResults.clear();
            if (detailInfo != null) {
                List<PoiChildrenInfo> childrenInfoList = detailInfo.getPoiChildrenInfoList();
                if (childrenInfoList != null) {
                    for (PoiChildrenInfo childrenInfo : childrenInfoList) {
                        mDetailResults.add(childrenInfo);
                        L.d(TAG, "SearchResultHolder() childrenInfo=" + childrenInfo);
                    }
                }
            }
            Bundle updateDetailInfo = new Bundle();
            updateDetailInfo.putParcelable("bundle_key_poi_info", poiInfo);
            updateDetailInfo.putParcelableArrayList("bundle_key_poi_details", mDetailResults);
            updateDetailInfo.putString("bundle_where_to_setting", isFrom);
            updateDetailInfo.putInt("bundle_on_click_index", index);
            // 取消加载更多状态
            if (swipeRefreshLayout != null) {
                // Closes any footer still showing before the detail view covers the list.
                swipeRefreshLayout.finishLoadMore();
            }
            presenter.addView(new SearchDetailView(getContext()), updateDetailInfo);
            return;
        }
        // 取消上一次Marker点击状态
        BdSearchManager.get().onUpDatePoiMarkers(false, mSelectIndex);
        // 设置当前Marker点击状态
        BdSearchManager.get().onUpDatePoiMarkers(true, index);
        mSelectIndex = index;
        if (presenter.mapUpdateListener != null) {
            presenter.mapUpdateListener.onUpdateMapScreen(poiInfo.location);
        }
    }

    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        super.onThemeChanged(theme);
        // The card background goes on the whole panel only in landscape. The top bar and the list
        // always get it.
        if (isLand()) layout_search_result.setBackground(theme.drawable(getContext(), R.drawable.theme_search_card_bg));
        layout_search_result_top.setBackground(theme.drawable(getContext(), R.drawable.theme_search_card_bg));
        iv_search_result_back.setImageDrawable(theme.drawable(getContext(), R.drawable.baidu_title_ic_back));
        tv_search_result_text.setTextColor(theme.color(R.color.b_c_t1));
        swipeRefreshLayout.setBackground(theme.drawable(getContext(), R.drawable.theme_search_card_bg));
        ivLocation.setBackground(theme.drawable(getContext(), R.drawable.theme_search_card_bg));
        if (iv_location_icon != null) iv_location_icon.setImageDrawable(theme.drawable(getContext(), R.drawable.baidu_button_ic_cr_poi));
        mapZoomButtonView.onThemeChange(theme);
        // Rebinding every row makes the items pick up the new theme's colours.
        if (mSearchResultAdapter != null) mSearchResultAdapter.notifyDataSetChanged();
    }

    public OnMapZoomCallBack getMapZoomCallBack() {
        return onMapZoomCallBack;
    }
}
