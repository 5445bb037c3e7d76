/*
 * Shows keyword search results as a collapsible list over the map, with a POI detail panel and
 * location and zoom controls. onAddToMap picks the action label from the order id, sets the title
 * and list height, and binds the results. List items, map markers and the detail panel share
 * selectedIndex, so the checked row, the scroll position and the marker callbacks stay in step.
 * Hiding and showing the list is animated, and resultDisplayed and the toggle icon change only in
 * the animation callbacks. Every click goes out through one OnActionListener, and inflateView
 * rebuilds the layout while keeping the adapter's data.
 */
package net.fennora.sytaren.navi.driver.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.PoiItem;

import java.util.List;

import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.navi.R;
import net.fennora.sytaren.navi.database.model.SearchAddress;
import net.fennora.sytaren.navi.driver.bean.DriverData;
import net.fennora.sytaren.navi.driver.bean.SearchResultDriverData;
import net.fennora.sytaren.navi.driver.view.child.SearchResultDriverViewItem;
import net.fennora.sytaren.navi.driver.view.common.MapPoiDisplayView;
import net.fennora.sytaren.navi.driver.view.common.MapSingleLocationView;
import net.fennora.sytaren.navi.driver.view.common.MapZoomControllerView;
import net.fennora.sytaren.navi.location.LocationProviderProxy;
import net.fennora.sytaren.navi.model.LocationInfo;
import net.fennora.sytaren.navi.utils.AnimatorUtil;
import net.fennora.sytaren.navi.utils.MapUtil;
import net.fennora.sytaren.theme.OnThemeChangedListener;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;

public class SearchResultDriverView extends FrameLayout implements OnThemeChangedListener {
    /**
     * Position of the checked result. It is shared by list binding, scrolling and the
     * dismiss/display callbacks. It is set by list clicks and by onMarkerClick.
     */
    private int selectedIndex;
    /**
     * Set by onAddToMap together with actionTextResId. It is passed to every bound item, so all
     * rows show the same action.
     */
    private boolean actionIsNavigation;
    private int actionTextResId;
    /**
     * True while the result list is slid into view. It is changed only when a slide animation's
     * Runnable runs, and inflateView resets it.
     */
    private boolean resultDisplayed = true;
    /**
     * Height of resultParent as inflated from the layout. setResultHeight restores it when there
     * are three or more results.
     */
    private int defaultResultHeight;

    /**
     * Ten marker drawables each, indexed 0 to 9, so the getters accept only indexes in that range.
     * Red is the checked marker set and blue the normal set.
     */
    private int[] redPoiResIds;
    private int[] bluePoiResIds;

    public int getBluePoiResId(int index) {
        return bluePoiResIds[index];
    }

    public int getRedPoiResId(int index) {
        return redPoiResIds[index];
    }

    public boolean isResultDisplay() {
        return resultDisplayed;
    }

    public interface OnActionListener {

        void onLeftUp(boolean toBottom);

        void onLeftDown(boolean left);

        void onRightUp(boolean toBottom);

        void onRightDown(boolean right);

        void onBackClick();

        void onCenter(boolean center);

        void onBroadcastText(String text);

        void onFavoriteClick(String keyWord, SearchAddress address, int action, boolean add);

        void onClickGoHere(SearchAddress address, boolean mark, int action);

        void onSetHome(SearchAddress address, boolean isHome);

        void onSetCompany(SearchAddress address, boolean isCompany);

        void onSetRoomLocationClick(SearchAddress address, boolean isFavorite);

        void onResultDisplay(int selectedMarkerIndex);

        void onResultDismiss(int selectedMarkerIndex);

        void onPageSelected(int position, SearchAddress searchResult);

        void onPoiParentBackPressed();

        void onPoiActionClick(SearchAddress poiItem, boolean isNavigation, int displayType);

        void onItemFavoriteClick(SearchAddress searchResult, boolean add, int index);

        void onLocationClick();

        void onZoomInClick();

        void onZoomOutClick();
    }

    private OnActionListener actionListener;
    private ResultAdapter adapter;

    public void setActionListener(OnActionListener actionListener) {
        this.actionListener = actionListener;
    }

    private Context context;

    private View titleParent;
    private RelativeLayout animatorParent;
    private RelativeLayout resultParent;
    private RecyclerView resultView;

    private ImageView backButton;
    private TextView titleText;

    private MapSingleLocationView locationView;
    private MapZoomControllerView zoomControllerView;

    private FrameLayout toggleLayout;
    private ImageView toggleIcon;

    private View dividerLine;

    private View portView;
    private MapPoiDisplayView poiDisplayView;

    /**
     * Keeps the detail panel and the result list from covering each other: when details open, a
     * visible list slides away.
     */
    private MapPoiDisplayView.OnActionListener poiDisplayListener = new MapPoiDisplayView.OnActionListener() {
        @Override
        public void onDismiss() {

        }

        @Override
        public void onDisplay() {
            if (resultDisplayed) {
                // Slides animatorParent down by the full height of resultParent. Only when the
                // animation's callback runs does the view record the list as hidden, switch the
                // icon to "up" and report the selected index.
                AnimatorUtil.getTranslationAnimator(0f, 0, 0f, resultParent.getHeight(), 0, animatorParent, new Runnable() {
                    @Override
                    public void run() {
                        resultDisplayed = false;
                        toggleIcon.setImageDrawable(ThemeManager.get().getMapTheme()
                                .drawable(getContext(), R.drawable.theme_ic_search_result_port_toggle_up));
                        if (actionListener != null) {
                            actionListener.onResultDismiss(selectedIndex);
                        }
                    }
                }).start();
            }
        }

        @Override
        public void onPoiNavigationClick(@NonNull SearchAddress searchAddress, boolean toNavigation) {
            if (actionListener != null) {
                // A display type of 1 marks actions coming from the detail panel. The list items
                // use 0.
                actionListener.onPoiActionClick(searchAddress, toNavigation, 1);
            }
        }
    };

    private ImageView.OnClickListener backClickListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            if (actionListener != null) {
                actionListener.onBackClick();
            }
        }
    };

    private OnSingleClickListener toggleClickListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            // Reads resultDisplayed at click time. A second click before the callback runs sees
            // the old value and starts the same slide again.
            if (resultDisplayed) {
                AnimatorUtil.getTranslationAnimator(0f, 0, 0f, resultParent.getHeight(), 0, animatorParent, new Runnable() {
                    @Override
                    public void run() {
                        resultDisplayed = false;
                        toggleIcon.setImageDrawable(ThemeManager.get().getMapTheme()
                                .drawable(getContext(), R.drawable.theme_ic_search_result_port_toggle_up));
                        if (actionListener != null) {
                            actionListener.onResultDismiss(selectedIndex);
                        }
                    }
                }).start();
            } else {
                // Slides the list back up from its own height to 0, with 50 passed as the extra
                // animator argument. On completion the detail panel is dismissed, so that opening
                // the list also closes the POI details.
                AnimatorUtil.getTranslationAnimator(0, 0f, resultParent.getHeight(), 0f, 50, animatorParent, new Runnable() {
                    @Override
                    public void run() {
                        resultDisplayed = true;
                        toggleIcon.setImageDrawable(ThemeManager.get().getMapTheme()
                                .drawable(getContext(), R.drawable.theme_ic_search_result_port_toggle_down));
                        if (actionListener != null) {
                            actionListener.onResultDisplay(selectedIndex);
                        }
                        if (poiDisplayView != null) {
                            poiDisplayView.dismiss();
                        }
                    }
                }).start();
            }
        }
    };

    private MapSingleLocationView.OnActionListener locationClickListener = new MapSingleLocationView.OnActionListener() {
        @Override
        public void onLocationClick() {
            if (actionListener != null) {
                actionListener.onLocationClick();
            }
        }
    };

    private MapZoomControllerView.OnActionListener zoomClickListener = new MapZoomControllerView.OnActionListener() {
        @Override
        public void onZoomInClick() {
            if (actionListener != null) {
                actionListener.onZoomInClick();
            }
        }

        @Override
        public void onZoomOutClick() {
            if (actionListener != null) {
                actionListener.onZoomOutClick();
            }
        }
    };

    private SearchResultDriverViewItem.OnActionListener itemActionListener = new SearchResultDriverViewItem.OnActionListener() {
        @Override
        public void onNavigationClick(SearchAddress searchAddress, int index, boolean toNavigation) {
            if (actionListener != null) {
                actionListener.onPoiActionClick(searchAddress, toNavigation, 0);
            }
        }

        @Override
        public void onFavoriteClick(SearchAddress searchAddress, boolean add, int index) {
            if (actionListener != null) {
                actionListener.onItemFavoriteClick(searchAddress, add, index);
            }
        }

        @Override
        public void onDestinationClick(SearchAddress searchAddress, int index) {
            if (actionListener != null) {
                actionListener.onPageSelected(index, searchAddress);
            }
            // The listener is called before selectedIndex changes. A full rebind is needed because
            // each row's checked state comes from comparing its position with selectedIndex in
            // ViewHolder.set.
            selectedIndex = index;
            adapter.notifyDataSetChanged();
        }
    };

    public SearchResultDriverView(@NonNull Context context) {
        super(context);
        init(context);
    }

    /**
     * Fills both marker tables with ten entries each, then inflates the layout. adapter is still
     * null here, so inflateView binds no data yet.
     */
    private void init(Context context) {
        this.context = context;
        redPoiResIds = new int[]{
                R.drawable.general_map_marker_search_result_checked_01, R.drawable.general_map_marker_search_result_checked_02,
                R.drawable.general_map_marker_search_result_checked_03, R.drawable.general_map_marker_search_result_checked_04,
                R.drawable.general_map_marker_search_result_checked_05, R.drawable.general_map_marker_search_result_checked_06,
                R.drawable.general_map_marker_search_result_checked_07, R.drawable.general_map_marker_search_result_checked_08,
                R.drawable.general_map_marker_search_result_checked_09, R.drawable.general_map_marker_search_result_checked_10,
        };

        bluePoiResIds = new int[]{
                R.drawable.general_map_marker_search_result_normal_01, R.drawable.general_map_marker_search_result_normal_02,
                R.drawable.general_map_marker_search_result_normal_03, R.drawable.general_map_marker_search_result_normal_04,
                R.drawable.general_map_marker_search_result_normal_05, R.drawable.general_map_marker_search_result_normal_06,
                R.drawable.general_map_marker_search_result_normal_07, R.drawable.general_map_marker_search_result_normal_08,
                R.drawable.general_map_marker_search_result_normal_09, R.drawable.general_map_marker_search_result_normal_10,
        };
        this.resultDisplayed = true;
        this.selectedIndex = 0;
        inflateView();
    }

    /**
     * Syncs the list to a map marker tap: it moves the check mark and scrolls that row into view.
     * The adapter must already exist, which means onAddToMap has run.
     */
    public void onMarkerClick(int index) {
        selectedIndex = index;
        adapter.notifyDataSetChanged();
        scrollToSelected();
    }

    /**
     * Replaces the adapter's list and rebinds every row. Through ResultAdapter.set this also
     * re-reads the user location used for distances.
     */
    public void notifyFavorite(List<SearchAddress> poiResults, int index) {
        if (adapter != null) {
            adapter.set(poiResults);
            adapter.notifyDataSetChanged();
        }
    }

    public void onUpdatePoiItem(PoiItem poiItem) {
        if (poiDisplayView != null) {
            poiDisplayView.onUpdatePoiItem(poiItem);
        }
    }

    public void onUpdateLocationInfo(LocationInfo locationInfo) {
        if (poiDisplayView != null) {
            poiDisplayView.onUpdateLocationInfo(locationInfo);
        }
    }

    /**
     * Sets the action label from the order id. -1 means navigation, while 0, 1, 7 and 8 are set
     * home, set company, enter favorite and set room end location. Any other id keeps the previous
     * label and flag. The search data is then bound, reusing the adapter if one exists so that it
     * survives later re-inflation.
     */
    public void onAddToMap(@NonNull DriverData data, @Nullable SearchAddress searchAddress) {
        switch (data.getOrderId()) {
            case -1: {
                actionTextResId = R.string.navigation;
                actionIsNavigation = true;
                break;
            }
            case 0: {
                actionTextResId = R.string.set_home;
                actionIsNavigation = false;
                break;
            }
            case 1: {
                actionTextResId = R.string.set_company;
                actionIsNavigation = false;
                break;
            }
            case 7: {
                actionTextResId = R.string.enter_favorite;
                actionIsNavigation = false;
                break;
            }
            case 8: {
                actionTextResId = R.string.set_room_end_location;
                actionIsNavigation = false;
                break;
            }
        }
        poiDisplayView.setActionText(actionTextResId);

        SearchResultDriverData driverData = data.getSearchResultDriverData();
        String keyword = driverData.getKeyWord();
        // Keywords longer than seven characters are cut and given an ellipsis. For example, a
        // ten-character keyword becomes its first seven characters plus "...", which is ten
        // characters in all.
        if (keyword != null && keyword.length() > 0) {
            if (keyword.length() > 7) {
                keyword = keyword.substring(0, 7);
                keyword += "...";
            }
        }
        titleText.setText(String.format("'%s'的搜索结果", keyword));

        List<SearchAddress> items = driverData.getPoiItems();
        if (items != null) {
            // The height is sized only when the list is not null. Otherwise resultParent keeps its
            // current height.
            setResultHeight(items.size());
        }

        if (adapter == null) {
            adapter = new ResultAdapter();
        }
        adapter.set(items);
        resultView.setAdapter(adapter);
        // Scrolls to the current selectedIndex, which this method does not reset. A new search
        // therefore keeps the previous index.
        scrollToSelected();

        if (searchAddress != null) {
            poiDisplayView.onUpdateSearchAddress(searchAddress);
        }
    }

    /**
     * Fits the panel to short lists so empty space is not shown. For size 2 the height is 2 × x240
     * + 1 × x24. For size 1 it is one item with no gap, and for size 0 it is 0. Three or more
     * results use the inflated default height, and the list then scrolls inside it.
     */
    private void setResultHeight(int size) {
        ViewGroup.LayoutParams layoutParams = resultParent.getLayoutParams();
        // 如果数量小于三个，设置固定高度
        if (size < 3) {
            int itemHeight = (int) context.getResources().getDimension(R.dimen.x240);
            int space = (int) context.getResources().getDimension(R.dimen.x24);

            layoutParams.height = itemHeight * size + space * Math.max(size - 1, 0);
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            layoutParams.height = defaultResultHeight;
        }
        resultParent.setLayoutParams(layoutParams);
    }

    private void scrollToSelected() {
        // Posted so the scroll runs after the current work on the UI thread, such as a just-set
        // adapter, rather than before the layout manager has the items.
        post(() -> {
            LinearLayoutManager layoutManager = (LinearLayoutManager) resultView.getLayoutManager();
            if (layoutManager != null) {
                layoutManager.scrollToPosition(selectedIndex);
            }
        });
    }

    /**
     * 如果POI详情正在显示，则先关闭它
     *
     * @return 处理了返回键就返回true
     */
    public boolean onBackPressed() {
        // Returns true only when the detail panel was open. In that case the panel is closed and
        // the listener is told. The caller handles back itself on false.
        if (poiDisplayView.isDisplay()) {
            poiDisplayView.dismiss();
            if (actionListener != null) {
                actionListener.onPoiParentBackPressed();
            }
            return true;
        }

        return false;

    }

    /**
     * The orientation value is not read. A fresh port layout is inflated every time.
     */
    public void onOrientationChanged(int orientation) {
        inflateView();
    }

    private void inflateView() {
        // Drops the old layout so findViewById below can match only views from the new one. All
        // view fields are re-bound from this inflation.
        if (portView != null) {
            removeView(portView);
            portView = null;
        }
        portView = View.inflate(context, R.layout.driver_search_result_view_port, null);
        addView(portView);

        titleParent = findViewById(R.id.rl_title_parent);
        backButton = findViewById(R.id.iv_back);
        titleText = findViewById(R.id.tv_title);

        toggleLayout = findViewById(R.id.fl_toggle);
        toggleIcon = findViewById(R.id.iv_toggle);

        animatorParent = findViewById(R.id.rl_animator_parent);
        resultParent = findViewById(R.id.rl_result_parent);
        resultView = findViewById(R.id.result_view);
        // Read from the freshly inflated layout before setResultHeight can change it, so the value
        // is always the one from the layout file.
        defaultResultHeight = resultParent.getLayoutParams().height;

        locationView = findViewById(R.id.location_view);
        zoomControllerView = findViewById(R.id.zoom_controller_view);

        poiDisplayView = findViewById(R.id.poi_display_view);

        dividerLine = findViewById(R.id.line);

        // A rebuilt layout starts with the list shown, matching the "down" toggle icon set next.
        resultDisplayed = true;
        toggleIcon.setImageDrawable(ThemeManager.get().getMapTheme()
                .drawable(getContext(), R.drawable.theme_ic_search_result_port_toggle_down));
        backButton.setOnClickListener(backClickListener);
        toggleLayout.setOnClickListener(toggleClickListener);

        poiDisplayView.setActionListener(poiDisplayListener);
        locationView.setActionListener(locationClickListener);
        zoomControllerView.setActionListener(zoomClickListener);

        resultView.setLayoutManager(new LinearLayoutManager(context));

        // After re-inflation, restores the label, list height, adapter and scroll position from
        // the surviving adapter. This keeps results and the selection across orientation changes.
        if (adapter != null) {
            poiDisplayView.setActionText(actionTextResId);
            if (adapter.items != null) {
                setResultHeight(adapter.items.size());
            }
            resultView.setAdapter(adapter);
            scrollToSelected();
        }

        // The divider drawable is resolved from the map theme current at inflation and held by the
        // decoration. onThemeChanged does not replace it.
        Drawable divider = ThemeManager.get().getMapTheme().drawable(getContext(), R.drawable.theme_line_map_search_result_item);

        resultView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Reserves room below each item equal to the divider's intrinsic height, which
                // onDraw then fills.
                outRect.set(0, 0, 0, divider.getIntrinsicHeight());
            }

            @Override
            public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, RecyclerView.State state) {
                int padingLeft = parent.getPaddingLeft();
                int rightPading = parent.getWidth() - parent.getPaddingRight();
                for (int i = 0; i < parent.getChildCount(); i++) {
                    View child = parent.getChildAt(i);
                    RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                    // Each divider is drawn just below the child's bottom margin and spans the
                    // width inside the RecyclerView's left and right padding.
                    int top = child.getBottom() + params.bottomMargin;
                    int bottom = top + divider.getIntrinsicHeight();
                    divider.setBounds(padingLeft, top, rightPading, bottom);
                    divider.draw(c);
                }
            }
        });
    }

    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        // Re-colors only the views held here. The rows pick up the new theme on rebind, because
        // ViewHolder.set applies ThemeManager's current map theme.
        backButton.setImageDrawable(theme.drawable(getContext(), R.drawable.common_back_selector));
        titleParent.setBackgroundColor(theme.color(R.color.C_Main_BG));
        titleText.setTextColor(theme.color(R.color.C_Text_Main));

        locationView.onThemeChanged(theme);
        zoomControllerView.onThemeChanged(theme);

        dividerLine.setBackgroundColor(theme.color(R.color.C_Sysmode_Line));
        resultParent.setBackgroundColor(theme.color(R.color.C_Sysmode_Bg));
        toggleLayout.setBackground(theme.drawable(getContext(), R.drawable.theme_bg_search_result_port_toggle));

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private class ResultAdapter extends RecyclerView.Adapter<ViewHolder> {

        private List<SearchAddress> items;
        /**
         * Captured in set from the location provider. It keeps its previous value when no current
         * location is available.
         */
        private LatLng userLocation;

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(new SearchResultDriverViewItem(context));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            SearchAddress address = items.get(position);
            String distance = "";
            // Distance is shown only when both the user location and the result point are known.
            // Otherwise the row gets an empty string. The computed distance is truncated to int
            // before formatting.
            if (userLocation != null && address.getPoint() != null) {
                distance = MapUtil.getFormatDistance(context, (int) MapUtil.calculateTowPointDistance(userLocation, address.getPoint()));
            }
            holder.set(address, distance, position);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * Stores the list as given and refreshes the user location used by every later bind.
         */
        public void set(List<SearchAddress> items) {
            this.items = items;
            LocationInfo locationInfo = LocationProviderProxy.get().getCurrentLocation();
            if (locationInfo != null) {
                userLocation = locationInfo.point;
            }
        }
    }

    private class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        /**
         * The listener and theme are reapplied on each bind, because recycled item views may have
         * been bound for another position.
         */
        public void set(@NonNull SearchAddress address, String distance, int index) {
            ((SearchResultDriverViewItem) itemView).set(actionTextResId, actionIsNavigation, address, distance, index);
            ((SearchResultDriverViewItem) itemView).setChecked(selectedIndex == index);
            ((SearchResultDriverViewItem) itemView).setActionListener(itemActionListener);
            ((SearchResultDriverViewItem) itemView).onThemeChanged(ThemeManager.get().getMapTheme());
        }
    }
}
