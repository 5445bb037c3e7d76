/*
 * Paged list of POI search results. setItems keeps the full PoiInfo list and cuts one page of
 * itemCount (4) entries into currentSpeechItems, which is all the adapter binds. A vertical drag
 * longer than the touch slop is turned by the touch listener into onMovePage, which moves one page
 * and rebuilds the slice. Each page change and each setItems reports the slice, the current page
 * and the page count to the OnPageActionListener. The selection is an index within the page and is
 * cleared on every page change. A row click reports its page-relative position to the listener,
 * and onClickPosition takes an absolute position to highlight a row of the current page.
 */
package net.sytaren.baidumap.customview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.List;

import net.sytaren.baidumap.bridge.EngineBaiduBridge;
import net.sytaren.baidumap.utils.BdLocationManager;
import net.sytaren.baidumap.utils.DistanceUtil;
import net.sytaren.baidumap.utils.FormatUtil;
import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.baidumap.R;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.utils.L;

public class PoiSelectView extends RecyclerView {
    private static final String TAG = "PoiSelectView";
    /**
     * Every PoiInfo from the last setItems call, in order; page slices are cut from this list.
     */
    private final List<PoiInfo> navSpeechItems = new ArrayList<>();
    /**
     * The rows of the current page only, and the adapter's data source.
     */
    private final List<PoiInfo> currentSpeechItems = new ArrayList<>();
    /**
     * Index within the current page; -1 means nothing is selected.
     */
    private int mSelectedIndex = -1;
    private int currentPage; //当前页
    /**
     * Recomputed only by setPageData, which runs in the runnable posted by setItems.
     */
    private int pageCount; // 总页数
    private int itemCount; // 每页item个数

    /**
     * Raw Y of the last ACTION_DOWN, written both during interception and by the touch listener.
     */
    private float touchDowm;//按下位置
    private int touchSlope; // 移动阈值
    /**
     * Set once this gesture has moved a page, so a single gesture moves at most one page.
     */
    private boolean action = false;
    private ChoiceAdapter adapter;
    /**
     * Static, so the 600 ms click debounce is shared by every PoiSelectView instance.
     */
    private static long clickTime;
    private OnPageActionListener changListener;

    public PoiSelectView(Context context) {
        this(context, null);
    }

    public PoiSelectView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PoiSelectView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayoutParams();
        initLayout();
        initListener();
    }

    /**
     * A down that lands on a clickable row may be consumed by the row and never reach the touch
     * listener. Recording it during interception keeps touchDowm current for the distance check on
     * ACTION_UP.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            touchDowm = e.getRawY();
            action = false;
        }
        return super.onInterceptTouchEvent(e);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initListener() {
        // Returns false so that RecyclerView's own touch handling still runs after the page check.
        setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    touchDowm = event.getRawY();
                    action = false;
                    break;
                }
                case MotionEvent.ACTION_UP: {
                    // The distance is down minus up in raw Y. For example, down at 800 and up at
                    // 600 gives 200; if that exceeds the slop, onMovePage(200) moves to the next
                    // page.
                    if (!action && Math.abs(touchDowm - event.getRawY()) > touchSlope) {
                        onMovePage(touchDowm - event.getRawY());
                        action = true;
                    }
                    break;
                }
            }
            return false;
        });
    }

    public interface OnPageActionListener {
        void onClickItem(int position);
        void changeData(List<PoiInfo> result,int currentPage, int pageCount);
    }

    public void setChangListener(OnPageActionListener listener) {
        L.d(TAG, "setChangListener changListener=" + listener);
        this.changListener = listener;
    }

    /**
     * position is absolute across all items. With itemCount 4 and currentPage 1, position 6 lies
     * in [4, 8), so the page row is 6 % 4 = 2.
     */
    public void onClickPosition(int position) {
        boolean isListen;
        isListen = position >= currentPage * itemCount && position < (currentPage + 1) * itemCount;
        int preIndex = mSelectedIndex;
        mSelectedIndex = position % itemCount;
        L.d(TAG, "position = " + position + ", preIndex = " + preIndex + ", currentPage = " + currentPage + ", pageCount = " + itemCount);
        if (mSelectedIndex == preIndex) {
            return;
        }
        if (!isListen) {
            return;
        }
        if (preIndex != -1) {
            // Redraws both the previous and the new row, so the old highlight is cleared and the
            // new one applied.
            CBThreadPoolExecutor.runOnMainThread(() -> {
                adapter.notifyItemChanged(preIndex);
                adapter.notifyItemChanged(mSelectedIndex);
            });
        } else {
            CBThreadPoolExecutor.runOnMainThread(() -> adapter.notifyItemChanged(mSelectedIndex));
        }
    }

    /**
     * A positive offsetY (finger moved up) goes to the next page, a negative one to the previous
     * page, and zero does nothing. Returns true whenever currentPage changed.
     */
    @SuppressLint("NotifyDataSetChanged")
    public boolean onMovePage(float offsetY) {
        if (pageCount == 1){
            return false;
        }
        int startIndex;
        int maxSize;
        if (offsetY > 0) {
            // up
            if (!canPageDown()) {
                return false;
            }
            currentPage++;
        } else if (offsetY < 0) {
            // down
            if (!canPageUp()) {
                return false;
            }
            currentPage--;
        } else {
            return false;
        }
        startIndex = currentPage * itemCount;
        maxSize = this.itemCount * (currentPage + 1);
        // Clamps the end of the slice on the last page. With 10 items on page 2, the start is 8
        // and maxSize 12 exceeds 9, so it becomes 10 and the slice 8..10 holds 2 rows.
        if (maxSize > navSpeechItems.size() - 1) {
            maxSize = navSpeechItems.size();
        }
        int finalStartIndex = startIndex;
        int finalMaxSize = maxSize;
        if (finalStartIndex >= 0 && finalStartIndex < navSpeechItems.size()) {
            // Selection is cleared because the page-relative index would otherwise highlight a row
            // on the new page.
            resetIndex();
            // The slice swap, adapter refresh and listener call run together in a posted runnable
            // on the UI thread, after this method has returned.
            post(() -> {
                currentSpeechItems.clear();
                currentSpeechItems.addAll(navSpeechItems.subList(finalStartIndex, finalMaxSize));
                adapter.notifyDataSetChanged();
                notifyPageDataChanged();
            });
        }
        return true;
    }

    private void notifyPageDataChanged() {
        L.d(TAG, "notifyPageDataChanged changListener=" + changListener);
        if (changListener != null) {
            changListener.changeData(currentSpeechItems, currentPage, pageCount);
        }
    }

    /**
     * The custom scroller always aligns the target row's top with the list's top (boxStart -
     * viewStart). Its speed is 150 / densityDpi ms per pixel, so at 480 dpi a pixel takes about
     * 0.31 ms.
     */
    private void initLayout() {
        setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false) {
            @Override
            public void smoothScrollToPosition(@NonNull RecyclerView recyclerView, RecyclerView.State state, int position) {
                RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {

                    @Override
                    public float calculateSpeedPerPixel(@NonNull DisplayMetrics displayMetrics) {
                        return 150f / displayMetrics.densityDpi;
                    }

                    @Override
                    public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
                        return boxStart - viewStart;
                    }
                };
                smoothScroller.setTargetPosition(position);
                startSmoothScroll(smoothScroller);
            }
        });
    }

    private void initLayoutParams() {
        // The page size is fixed at 4. touchSlope is the platform's scaled touch slop for this
        // context.
        itemCount = 4;
        touchSlope = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    /**
     * Entries that are not PoiInfo are dropped, so all page math counts only PoiInfo. currentPage
     * is used as given; if its start lies past the end of the list, the page stays empty.
     */
    public void setItems(@NonNull final List<?> mItems, int currentPage) {
        navSpeechItems.clear();
        currentSpeechItems.clear();
        this.currentPage = currentPage;
        for(Object obj:mItems){
            if (obj instanceof PoiInfo){
                navSpeechItems.add((PoiInfo) obj);
            }
        }

        int maxSize = this.itemCount * (currentPage + 1);
        if (maxSize > navSpeechItems.size() - 1) {
            maxSize = navSpeechItems.size();
        }
        int startIndex = currentPage * itemCount;
        if (startIndex >= 0 && startIndex < navSpeechItems.size()) {
            currentSpeechItems.clear();
            currentSpeechItems.addAll(navSpeechItems.subList(startIndex, maxSize));
        }
        if (adapter == null) {
            adapter = new ChoiceAdapter();
        }
        resetIndex();
        // The adapter is attached, pageCount recomputed and the listener told only when this
        // runnable runs, so a page move before then still uses the previous page count.
        post(() -> {
            setAdapter(adapter);
            setPageData();
            notifyPageDataChanged();
        });
    }

    public void resetIndex(){
        mSelectedIndex = -1;
    }

    /**
     * True while another page follows. With 3 pages, that holds on pages 0 and 1.
     */
    private boolean canPageDown() {
        return currentPage + 1 < pageCount;
    }

    /**
     * Equivalent to currentPage >= 1.
     */
    private boolean canPageUp() {
        return currentPage + 1 >= 2;
    }

    private void setPageData() {
        // Ceiling division: 9 items / 4 = 2.25, giving 3 pages; an empty list gives 0 pages.
        pageCount = (int) (Math.ceil((navSpeechItems.size() * 1.0) / itemCount));
    }

    /**
     * Returns the live page list, so the caller sees later page changes.
     */
    public List<PoiInfo> getCurrentNavSpeechItems() {
        return currentSpeechItems;
    }

    /**
     * Converts the page row back to an absolute index: page 2, row 1 gives 9. With nothing
     * selected it gives currentPage * itemCount - 1, for example -1 on page 0.
     */
    public int getSelectedFromAll() {
        return currentPage * itemCount + mSelectedIndex;
    }

    public int getCurrentPage(){
        return currentPage;

    }

    public List<PoiInfo> getNavSpeechItems() {
        return navSpeechItems;
    }

    /**
     * Any context that is not an Activity is treated as the mirrored display.
     */
    public boolean isMirrorView() {
        return (!(getContext() instanceof Activity));
    }

    public boolean isLand() {
        return isMirrorView() && EngineBaiduBridge.getImpl().isMirrorLand();
    }

    /**
     * Rebinds every row because bindView reads the current map theme from ThemeManager, not the
     * theme passed in.
     */
    public void onThemeChanged(Theme theme) {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public class ChoiceAdapter extends RecyclerView.Adapter<PoiSelectViewHolder> {

        private ChoiceAdapter() {
        }

        @androidx.annotation.NonNull
        @Override
        public PoiSelectViewHolder onCreateViewHolder(@androidx.annotation.NonNull ViewGroup parent, int viewType) {
            // The layout is chosen when a holder is created, so holders already built keep the
            // layout they were given.
            View view = LayoutInflater.from(getContext()).inflate(isLand() ? R.layout.item_float_search_result_land : R.layout.item_float_search_result, parent, false);
            return new PoiSelectViewHolder(view);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(@androidx.annotation.NonNull PoiSelectViewHolder holder, int position) {
            // Order matters: bindView applies the normal theme colors, then setSelectedIndex
            // overrides them for the selected row. In the reverse order the highlight would be
            // overwritten.
            holder.bindView(position);
            holder.setSelectedIndex(position);
        }

        @Override
        public int getItemCount() {
            return currentSpeechItems.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
    }


    public class PoiSelectViewHolder extends RecyclerView.ViewHolder {
        TextView tv_index;
        TextView tv_name;
        TextView tv_address;
        ImageView iv_route;
        TextView tv_distance;
        View ll_route;

        public PoiSelectViewHolder(@androidx.annotation.NonNull View itemView) {
            super(itemView);
            tv_index = itemView.findViewById(R.id.tv_index);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_address = itemView.findViewById(R.id.tv_address);
            iv_route = itemView.findViewById(R.id.iv_route);
            tv_distance = itemView.findViewById(R.id.tv_distance);
            ll_route = itemView.findViewById(R.id.ll_route);
            initHolderListener(itemView);
        }

        private void initHolderListener(@androidx.annotation.NonNull View itemView) {
            itemView.setOnClickListener(v -> {
                // A click within 600 ms of the last accepted click is ignored. clickTime is
                // updated only for accepted clicks.
                if (System.currentTimeMillis() - clickTime < 600) {
                    L.d(TAG, "skip fast click");
                    return;
                }
                // Page-relative adapter position; RecyclerView reports NO_POSITION (-1) for a row
                // that is no longer bound.
                final int position = getBindingAdapterPosition();
                if (outerView().changListener != null) {
                    outerView().changListener.onClickItem(position);
                }
                clickTime = System.currentTimeMillis();
            });
        }

        @SuppressLint("SetTextI18n")
        private void bindView(int position) {
            final Theme theme = ThemeManager.get().getMapTheme();
            final PoiInfo poiInfo = currentSpeechItems.get(position);
            if (poiInfo != null) {
                // Straight-line distance from the current location in BdLocationManager to the
                // POI.
                double distance = DistanceUtil.getDistance(poiInfo.location, new LatLng(BdLocationManager.get().getCurrentLat(), BdLocationManager.get().getCurrentLon()));
                L.d(TAG, "onBindViewHolder() --> " + poiInfo.name + " ," + "position=" + position);
                this.itemView.setBackground(theme.drawable(getContext(), R.drawable.theme_search_textview_bg));
                // The displayed number is 1-based across pages: row 2 on page 1 shows 2 + 4 + 1 =
                // 7.
                final int index = position + currentPage * itemCount + 1;
                tv_index.setText(String.valueOf(index));
                tv_name.setText(poiInfo.name);
                tv_address.setText(poiInfo.address);
                // The address line is hidden when the address is null or empty.
                tv_address.setVisibility(TextUtils.isEmpty(poiInfo.address) ? GONE : VISIBLE);
                tv_distance.setText(FormatUtil.formatDistance(getContext(), distance));
                tv_index.setTextColor(theme.color(R.color.b_c_t1));
                tv_name.setTextColor(theme.color(R.color.b_c_t1));
                tv_address.setTextColor(theme.color(R.color.b_c_t2));
                tv_distance.setTextColor(theme.color(R.color.b_c_t1));
            }
        }

        private PoiSelectView outerView() {
            return PoiSelectView.this;
        }

        /**
         * Only the selected row is recolored here; every other row keeps the colors bindView just
         * set.
         */
        private void setSelectedIndex(int position) {
            if (position == PoiSelectView.this.mSelectedIndex) {
                final Theme theme = ThemeManager.get().getMapTheme();
                tv_index.setTextColor(theme.color(R.color.color_marker_normal));
                tv_name.setTextColor(theme.color(R.color.color_marker_normal));
                tv_address.setTextColor(theme.color(R.color.color_marker_normal));
                tv_distance.setTextColor(theme.color(R.color.color_marker_normal));
            }
        }
    }
}
