/*
 * Shows a list of POIs as a vertical RecyclerView in pages of four rows. setItems keeps every
 * PoiInfo in navSpeechItems and copies the rows of the requested page into currentSpeechItems,
 * which the adapter reads. It then posts the adapter setup, the page count and the listener
 * callback. A vertical swipe longer than the touch slop, measured from down to up, moves one page
 * through onMovePage, which reslices the list and reports the new page through changeData. Taps
 * highlight one row by its index within the page, and getSelectedFromAll maps that row back to an
 * index in the full list.
 */
package net.sytaren.baidumap.customview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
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

import net.sytaren.baidumap.utils.BdLocationManager;
import net.sytaren.baidumap.utils.DistanceUtil;
import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.baidumap.R;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.utils.L;

public class VirtualPoiSelectView extends RecyclerView {
    private static final String TAG = "PoiSelectView";
    /**
     * Every PoiInfo passed to setItems, in order; pages are slices of this list.
     */
    private final List<PoiInfo> navSpeechItems = new ArrayList<>();
    /**
     * Rows of the current page only; the adapter's count and bindings come from this list.
     */
    private final List<PoiInfo> currentSpeechItems = new ArrayList<>();
    private OnPageActionListener changListener;

    private int pageCount;
    private int currentPage;
    private int itemCount;
    private ChoiceAdapter adapter;
    /**
     * Selected row within the current page, from 0 to itemCount - 1, or -1 when nothing is
     * selected.
     */
    private int mSelectedIndex = -1;

    /**
     * Raw Y of the last ACTION_DOWN, compared with the up position to detect a page swipe.
     */
    private float touchDowm;
    /**
     * Set once a gesture has turned a page, so that gesture cannot turn another.
     */
    private boolean action = false;
    private int touchSlope;

    public VirtualPoiSelectView(Context context) {
        this(context, null);
    }

    public VirtualPoiSelectView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VirtualPoiSelectView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayoutParams();
        initLayout();
        initListener();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Recording the down position here as well matters because a clickable row can
                // consume ACTION_DOWN, and then the touch listener never sees it.
                touchDowm = e.getRawY();
                action = false;
                break;
        }
        return super.onInterceptTouchEvent(e);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initListener() {
        // Returning false lets RecyclerView keep doing its own touch handling after this listener
        // has looked at the event.
        setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    touchDowm = event.getRawY();
                    action = false;
                    break;
                case MotionEvent.ACTION_UP:
                    if (!action) {
                        // A positive difference means the finger moved up, and onMovePage treats
                        // that as a move to the next page.
                        if (Math.abs(touchDowm - event.getRawY()) > touchSlope) {
                            onMovePage(touchDowm - event.getRawY());
                            action = true;
                        }
                    }
                    break;
            }
            return false;
        });
    }

    public interface OnPageActionListener {
        public void onClickItem(int position);

        void changeData(List<PoiInfo> navSpeechItems, int currentPage, int total);
    }
    public void setChangListener(OnPageActionListener l) {
        L.d(TAG, "setChangListener changListener=" + l);
        this.changListener = l;
    }

    public void onClickPosition(int position) {
        int preIndex = mSelectedIndex;
        // The position is an index into the full list. It counts as on this page only inside
        // [currentPage * itemCount, (currentPage + 1) * itemCount): on page 1, positions 4 to 7.
        boolean currentPageClick = (position >= (currentPage * itemCount) && position < ((currentPage + 1) * itemCount));
        // Position 6 gives row 2 of its page.
        mSelectedIndex = position % itemCount;
        L.d(TAG, "position = " + position + ", preIndex = " + preIndex + ", currentPage = " + currentPage + ", pageCount = " + itemCount);
        if (mSelectedIndex == preIndex||!currentPageClick) return;
        if (preIndex != -1) {
            CBThreadPoolExecutor.runOnMainThread(() -> {
                // The old and new rows are both rebound, so setSelectedIndex in the holder clears
                // the old highlight and draws the new one.
                adapter.notifyItemChanged(preIndex);
                adapter.notifyItemChanged(mSelectedIndex);
            });
        } else {
            CBThreadPoolExecutor.runOnMainThread(() -> {
                adapter.notifyItemChanged(mSelectedIndex);
            });
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    public boolean onMovePage(float offset) {
        // Paging needs pageCount, which only the runnable posted by setItems sets, so calls made
        // before that runnable runs see the previous value.
        if (pageCount == 1) return false;
        if (offset > 0) {
            if (!canPageDown()) {
                return false;
            }
            currentPage += 1;
        } else if (offset < 0) {
            if (!canPageUp()) {
                return false;
            }
            currentPage -= 1;
        } else {
            return false;
        }
        // With 10 items on four-row pages, moving to page 2 gives start 8 and end 12, and the
        // clamp below cuts end to 10.
        int start = currentPage * itemCount;
        int end = start + itemCount;
        // 表示最后一页了
        if (end > navSpeechItems.size() - 1) {
            end = navSpeechItems.size();
        }
        // The page number has already changed at this point, so this path still returns true
        // without reloading rows.
        if (start < 0 || start >= navSpeechItems.size()) return true;
        resetIndex();
        int finalEnd = end;
        // The rows are swapped and notifyDataSetChanged is called in the same UI-thread runnable,
        // so the adapter's count is never read between the two.
        post(() -> {
            currentSpeechItems.clear();
            // addAll copies the subList's elements, so currentSpeechItems does not depend on the
            // subList view afterwards.
            currentSpeechItems.addAll(navSpeechItems.subList(start, finalEnd));
            adapter.notifyDataSetChanged();
            notifyPageDataChanged();
        });
        return true;
    }

    private void notifyPageDataChanged() {
        L.d(TAG, "notifyPageDataChanged changListener=" + changListener);
        if (changListener != null) {
            changListener.changeData(currentSpeechItems, currentPage, pageCount);
        }
    }

    private void initLayout() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false) {
            @Override
            public void smoothScrollToPosition(@NonNull RecyclerView recyclerView, RecyclerView.State state,
                                               int position) {

                LinearSmoothScroller smoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {
                    @Override
                    public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
                        // Scrolling stops when the target row's start lines up with the list's
                        // start.
                        return (boxStart - viewStart);
                    }

                    @Override
                    public float calculateSpeedPerPixel(@NonNull DisplayMetrics displayMetrics) {
                        // At 480 dpi this is 0.3125 ms per pixel, so scrolling 1000 pixels takes
                        // about 312 ms.
                        return 150f / displayMetrics.densityDpi;
                    }
                };
                smoothScroller.setTargetPosition(position);
                startSmoothScroll(smoothScroller);
            }
        };
        setLayoutManager(layoutManager);
    }


    private void initLayoutParams() {
        // Rows per page; row height, paging, slicing and the numbering of rows all derive from it.
        itemCount = 4;
        ViewConfiguration vc = ViewConfiguration.get(getContext());
        // Swipes no longer than this scaled distance are left as taps and do not page.
        touchSlope = vc.getScaledTouchSlop();
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setItems(@NonNull final List<?> items, int page) {
        navSpeechItems.clear();
        currentSpeechItems.clear();
        currentPage = page;
        // Items that are not PoiInfo are skipped, so pages and numbering count only the PoiInfo
        // items.
        for (Object item : items) {
            if (item instanceof PoiInfo) {
                navSpeechItems.add((PoiInfo) item);
            }
        }
        int start = currentPage * itemCount;
        int end = start + itemCount;
        // 表示最后一页了
        if (end > navSpeechItems.size() - 1) {
            end = navSpeechItems.size();
        }
        // A page whose start lies outside the list leaves currentSpeechItems empty.
        if (start >= 0 && start < navSpeechItems.size()) {
            currentSpeechItems.clear();
            currentSpeechItems.addAll(navSpeechItems.subList(start, end));
        }
        if (adapter == null) {
            // The adapter is created once and reused by later setItems calls.
            adapter = new ChoiceAdapter();
        }
        resetIndex();
        // pageCount is set only inside this posted runnable, after the view has been given the
        // adapter.
        post(() -> {
            setAdapter(adapter);
            setPageData();
            notifyPageDataChanged();
        });
    }

    public void resetIndex() {
        mSelectedIndex = -1;
    }

    private boolean canPageDown() {
        // With pageCount 3, pages 0 and 1 can move down and page 2 cannot.
        return (currentPage + 1) < pageCount;
    }

    private boolean canPageUp() {
        // This holds for any page after the first, that is, when currentPage is at least 1.
        return (currentPage + 1) >= 2;
    }


    private void setPageData() {
        // Rounds up: 10 items give 3 pages, 8 give 2, and an empty list gives 0.
        pageCount = (int) Math.ceil(navSpeechItems.size() * 1.0 / itemCount);
    }

    public class ChoiceAdapter extends RecyclerView.Adapter<PoiSelectViewHolder> {

        private ChoiceAdapter() {
        }

        @NonNull
        @Override
        public PoiSelectViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View root = LayoutInflater.from(getContext()).inflate(R.layout.view_speech_select_virtual_map, parent, false);
            // Each row gets a quarter of the list's height when the holder is created, such as 100
            // pixels for a 400-pixel view, so one page fills the view.
            root.getLayoutParams().height = getHeight() / itemCount;
            return new PoiSelectViewHolder(root);
        }

        @Override
        public void onBindViewHolder(@NonNull PoiSelectViewHolder holder, int position) {
            holder.bindView(position);
            // The highlight is applied on every bind, so a recycled holder never carries a stale
            // highlight.
            holder.setSelectedIndex(position);
        }

        @Override
        public int getItemCount() {
            return currentSpeechItems.size();
        }

        @Override
        public long getItemId(int position) {
            // Ids are simply row positions within the current page.
            return position;
        }
    }

    public class PoiSelectViewHolder extends RecyclerView.ViewHolder {
        TextView tvIndex;
        TextView tvTittle;
        private final ColorStateList normalIndexColors;
        private final ColorStateList normalTittleColors;

        public PoiSelectViewHolder(@NonNull View itemView) {
            super(itemView);
            tvIndex = itemView.findViewById(R.id.tv_speech_index);
            tvTittle = itemView.findViewById(R.id.tv_speech_label);
            // The inflated layout's colours are saved so that a row can go back to them after
            // losing the highlight.
            normalIndexColors = tvIndex.getTextColors();
            normalTittleColors = tvTittle.getTextColors();
            initHolderListener(itemView);
        }

        private void initHolderListener(@NonNull View itemView) {
            itemView.setOnClickListener(v -> {
                int idx = getBindingAdapterPosition();
                // The row's adapter position is converted to an index in the full list for
                // onClickPosition, while onClickItem receives the row index within the page.
                onClickPosition(idx + currentPage * itemCount);
                if (changListener != null) {
                    changListener.onClickItem(idx);
                }
            });
        }

        private void bindView(int position) {
            PoiInfo item = currentSpeechItems.get(position);
            if (item == null) return;

            LatLng poiLocation = item.location;

            LatLng currLocation = new LatLng(BdLocationManager.get().getCurrentLat(), BdLocationManager.get().getCurrentLon());

            DistanceUtil.getDistance(poiLocation, currLocation);
            L.d(TAG, "onBindViewHolder() --> " + item.name + " ,position=" + position);
            // Numbers run on across pages and start at 1: row 1 of page 2 shows 10.
            int idx = position + (currentPage * itemCount) + 1;

            tvIndex.setText(String.valueOf(idx));

            tvTittle.setText(item.name);

        }

        private void setSelectedIndex(int position) {
            // The selected row gets the highlight colour; other rows get their normal colour back.
            if (position == mSelectedIndex) {
                //设置选中样式
                Theme mapTheme = ThemeManager.get().getMapTheme();
                tvIndex.setTextColor(mapTheme.color(R.color.color_marker_normal));
                tvTittle.setTextColor(mapTheme.color(R.color.color_marker_normal));
            } else {
                tvIndex.setTextColor(normalIndexColors);
                tvTittle.setTextColor(normalTittleColors);
            }
        }
    }

    public List<PoiInfo> getCurrentNavSpeechItems() {
        // Returns the live list the adapter reads, not a copy.
        return currentSpeechItems;
    }

    public int getSelectedFromAll() {
        // Page 1, row 2 gives 6; with no selection (-1) the result is one less than the page's
        // first index.
        return itemCount * currentPage + mSelectedIndex;
    }

    public List<PoiInfo> getNavSpeechItems() {
        // Returns the live list of all items, not a copy.
        return navSpeechItems;
    }

}
