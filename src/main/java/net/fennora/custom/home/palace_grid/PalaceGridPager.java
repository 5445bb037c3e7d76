package net.fennora.custom.home.palace_grid;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Scroller;

import androidx.annotation.Nullable;

import net.fennora.custom.home.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A pager of grid pages: the adapter's items are laid out row by row in pages of
 * columnCount x rowCount cells, and the pages follow each other horizontally (or vertically). Every
 * item is a child view of the pager, at its adapter position. A drag turns the page once it covers
 * the minimum page offset (a fraction of the page) or is flung.
 */
public class PalaceGridPager extends ViewGroup {
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;
    public static final int SCROLL_STATE_SETTLING = 2;

    private static final int SCROLL_DURATION = 300;

    /**
     * The pager's adapter: BaseAdapter with the item notifications the holders use; each one
     * rebuilds the pages.
     */
    public abstract static class Adapter extends BaseAdapter {
        public void notifyItemInserted(int position) {
            notifyDataSetChanged();
        }

        public void notifyItemRangeInserted(int positionStart, int itemCount) {
            notifyDataSetChanged();
        }

        public void notifyItemRemoved(int position) {
            notifyDataSetChanged();
        }
    }

    @Nullable
    protected BaseAdapter adapter;
    private final DataSetObserver dataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            populate();
        }

        @Override
        public void onInvalidated() {
            populate();
        }
    };

    /** 0 means as many as fit the item size */
    protected int columnCount = 1;
    protected int rowCount = 1;
    /** fixed cell width and height in px, 0 to share the page among the cells */
    protected int itemSize = 0;
    protected int itemHeight = 0;
    /** px between the cells of a row (gapSize) and between the rows (rowGapSize) */
    protected int gapSize = 0;
    protected int rowGapSize = 0;
    /** whether the room a page leaves beside its fixed-size cells goes into the gaps (setItemSize) */
    protected boolean spreadGaps = false;
    protected int orientation = HORIZONTAL;
    protected float horizontalMinPageOffset = 0.25f;
    protected float verticalMinPageOffset = 0.25f;

    private int currentItem = 0;
    private int pageCount = 0;
    private int cellWidth;
    private int cellHeight;
    private int columnsInPage = 1;
    private int rowsInPage = 1;
    private int columnGapInPage = 0;
    private int rowGapInPage = 0;

    @Nullable
    private OnLayoutChangedListener onLayoutChangedListener;
    @Nullable
    private OnPageChangeListener onPageChangeListener;

    private final Scroller scroller;
    private final int touchSlop;
    private final int minFlingVelocity;
    @Nullable
    private VelocityTracker velocityTracker;
    private float downX;
    private float downY;
    private float lastMotion;
    private boolean dragging;
    private int scrollState = SCROLL_STATE_IDLE;

    public PalaceGridPager(Context context) {
        this(context, null);
    }

    public PalaceGridPager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PalaceGridPager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledPagingTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity() * 4;
        setChildrenDrawingOrderEnabled(false);
    }

    public void setAdapter(@Nullable BaseAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(dataSetObserver);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataSetObserver);
        }
        populate();
    }

    @Nullable
    public BaseAdapter getAdapter() {
        return adapter;
    }

    /**
     * @param columnCount cells in a row of a page, 0 for as many as fit itemSize
     * @param rowCount    rows of a page, 0 for as many as fit itemSize
     * @param itemSize    cell size in px, 0 to share the page among the cells
     * @param gapSize     px between the cells
     */
    public void setGridSize(int columnCount, int rowCount, int itemSize, int gapSize) {
        this.columnCount = columnCount;
        this.rowCount = rowCount;
        this.itemSize = itemSize;
        this.itemHeight = itemSize;
        this.gapSize = gapSize;
        this.rowGapSize = gapSize;
        this.spreadGaps = false;
        requestLayout();
    }

    /**
     * Cells of a fixed size: a page holds as many columns and rows as fit with at least the given
     * spacing, and the room left over is shared out between them.
     *
     * @param itemWidth    cell width in px
     * @param itemHeight   cell height in px
     * @param minColumnGap least px between the cells of a row
     * @param minRowGap    least px between the rows
     */
    public void setItemSize(int itemWidth, int itemHeight, int minColumnGap, int minRowGap) {
        this.columnCount = 0;
        this.rowCount = 0;
        this.itemSize = itemWidth;
        this.itemHeight = itemHeight;
        this.gapSize = minColumnGap;
        this.rowGapSize = minRowGap;
        this.spreadGaps = true;
        requestLayout();
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
        requestLayout();
    }

    public int getOrientation() {
        return orientation;
    }

    public void setHorizontalMinPageOffset(float horizontalMinPageOffset) {
        this.horizontalMinPageOffset = horizontalMinPageOffset;
    }

    public void setVerticalMinPageOffset(float verticalMinPageOffset) {
        this.verticalMinPageOffset = verticalMinPageOffset;
    }

    public void setOnLayoutChangedListener(@Nullable OnLayoutChangedListener listener) {
        this.onLayoutChangedListener = listener;
    }

    public void setOnPageChangeListener(@Nullable OnPageChangeListener listener) {
        this.onPageChangeListener = listener;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setCurrentItem(int item) {
        setCurrentItem(item, true);
    }

    public void setCurrentItem(int item, boolean smoothScroll) {
        if (pageCount <= 0) {
            currentItem = 0;
            return;
        }
        int target = Math.max(0, Math.min(pageCount - 1, item));
        boolean changed = target != currentItem;
        currentItem = target;
        int dest = target * pageSize();
        if (smoothScroll && isLaidOut()) {
            int start = scrollPosition();
            scroller.forceFinished(true);
            if (orientation == HORIZONTAL) {
                scroller.startScroll(getScrollX(), getScrollY(), dest - start, 0, SCROLL_DURATION);
            } else {
                scroller.startScroll(getScrollX(), getScrollY(), 0, dest - start, SCROLL_DURATION);
            }
            setScrollState(SCROLL_STATE_SETTLING);
            postInvalidateOnAnimation();
        } else {
            scroller.forceFinished(true);
            scrollToPosition(dest);
            setScrollState(SCROLL_STATE_IDLE);
        }
        if (changed && onPageChangeListener != null) {
            onPageChangeListener.onPageSelected(target);
        }
    }

    /**
     * Rebuilds the children from the adapter; the old child at a position is offered to the adapter
     * for reuse. A grid cell behind a new child view (tagged tag_palace_grid) is created, the cell of
     * an old view no longer shown is destroyed.
     */
    protected void populate() {
        List<View> oldViews = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            oldViews.add(getChildAt(i));
        }
        removeAllViews();
        List<View> newViews = new ArrayList<>();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            View convertView = i < oldViews.size() ? oldViews.get(i) : null;
            View view = adapter.getView(i, convertView, this);
            if (view == null) {
                continue;
            }
            if (view.getParent() != this) {
                if (view.getParent() instanceof ViewGroup) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                addView(view);
            }
            newViews.add(view);
            if (!oldViews.contains(view)) {
                Object cell = view.getTag(R.id.tag_palace_grid);
                if (cell instanceof PalaceGridLifecycle) {
                    ((PalaceGridLifecycle) cell).onCreate();
                }
            }
        }
        for (View old : oldViews) {
            if (!newViews.contains(old)) {
                Object cell = old.getTag(R.id.tag_palace_grid);
                if (cell instanceof PalaceGridLifecycle) {
                    ((PalaceGridLifecycle) cell).onDestroy();
                }
            }
        }
        requestLayout();
        invalidate();
    }

    private int pageSize() {
        return orientation == HORIZONTAL ? getWidth() : getHeight();
    }

    private int scrollPosition() {
        return orientation == HORIZONTAL ? getScrollX() : getScrollY();
    }

    private void scrollToPosition(int position) {
        if (orientation == HORIZONTAL) {
            scrollTo(position, 0);
        } else {
            scrollTo(0, position);
        }
    }

    private static int fit(int available, int size, int gap) {
        return Math.max(1, (available + gap) / (size + gap));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        int innerWidth = Math.max(0, width - getPaddingLeft() - getPaddingRight());
        int innerHeight = Math.max(0, height - getPaddingTop() - getPaddingBottom());
        columnsInPage = columnCount > 0 ? columnCount : (itemSize > 0 ? fit(innerWidth, itemSize, gapSize) : 1);
        rowsInPage = rowCount > 0 ? rowCount : (itemHeight > 0 ? fit(innerHeight, itemHeight, rowGapSize) : 1);
        int sharedWidth = Math.max(0, (innerWidth - gapSize * (columnsInPage - 1)) / columnsInPage);
        int sharedHeight = Math.max(0, (innerHeight - rowGapSize * (rowsInPage - 1)) / rowsInPage);
        cellWidth = itemSize > 0 ? Math.min(itemSize, sharedWidth) : sharedWidth;
        cellHeight = itemHeight > 0 ? Math.min(itemHeight, sharedHeight) : sharedHeight;
        columnGapInPage = spreadGaps && columnsInPage > 1 ? Math.max(gapSize, (innerWidth - columnsInPage * cellWidth) / (columnsInPage - 1)) : gapSize;
        rowGapInPage = spreadGaps && rowsInPage > 1 ? Math.max(rowGapSize, (innerHeight - rowsInPage * cellHeight) / (rowsInPage - 1)) : rowGapSize;
        int childWidthSpec = MeasureSpec.makeMeasureSpec(cellWidth, MeasureSpec.EXACTLY);
        int childHeightSpec = MeasureSpec.makeMeasureSpec(cellHeight, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(childWidthSpec, childHeightSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        int perPage = columnsInPage * rowsInPage;
        int count = getChildCount();
        int innerWidth = width - getPaddingLeft() - getPaddingRight();
        int innerHeight = height - getPaddingTop() - getPaddingBottom();
        // the cells of a page are centred in it
        int usedWidth = columnsInPage * cellWidth + (columnsInPage - 1) * columnGapInPage;
        int usedHeight = rowsInPage * cellHeight + (rowsInPage - 1) * rowGapInPage;
        int startX = getPaddingLeft() + Math.max(0, (innerWidth - usedWidth) / 2);
        int startY = getPaddingTop() + Math.max(0, (innerHeight - usedHeight) / 2);
        for (int i = 0; i < count; i++) {
            int page = i / perPage;
            int inPage = i % perPage;
            int row = inPage / columnsInPage;
            int column = inPage % columnsInPage;
            int left = startX + column * (cellWidth + columnGapInPage) + (orientation == HORIZONTAL ? page * width : 0);
            int top = startY + row * (cellHeight + rowGapInPage) + (orientation == VERTICAL ? page * height : 0);
            getChildAt(i).layout(left, top, left + cellWidth, top + cellHeight);
        }
        int oldPageCount = pageCount;
        int oldItem = currentItem;
        pageCount = count == 0 ? 0 : (count + perPage - 1) / perPage;
        if (currentItem > Math.max(0, pageCount - 1)) {
            currentItem = Math.max(0, pageCount - 1);
        }
        if (scroller.isFinished() && !dragging) {
            scrollToPosition(currentItem * pageSize());
        }
        if (changed || oldPageCount != pageCount || oldItem != currentItem) {
            if (onLayoutChangedListener != null) {
                onLayoutChangedListener.onLayoutChanged(pageCount, currentItem);
            }
        }
    }

    /**
     * The adapter position of the child under the point (in the pager's coordinates), -1 if none.
     */
    protected int findPositionByXY(int x, int y) {
        int px = x + getScrollX();
        int py = y + getScrollY();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (px >= child.getLeft() && px < child.getRight() && py >= child.getTop() && py < child.getBottom()) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Whether a drag starting at this point may turn the page.
     */
    protected boolean canPageFrom(float x, float y) {
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (pageCount <= 1) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                lastMotion = orientation == HORIZONTAL ? downX : downY;
                dragging = !scroller.isFinished() && canPageFrom(downX, downY);
                if (dragging) {
                    scroller.forceFinished(true);
                    setScrollState(SCROLL_STATE_DRAGGING);
                }
                break;
            case MotionEvent.ACTION_MOVE: {
                if (!canPageFrom(downX, downY)) {
                    break;
                }
                float dx = Math.abs(ev.getX() - downX);
                float dy = Math.abs(ev.getY() - downY);
                boolean alongAxis = orientation == HORIZONTAL ? dx > touchSlop && dx > dy : dy > touchSlop && dy > dx;
                if (alongAxis) {
                    dragging = true;
                    lastMotion = orientation == HORIZONTAL ? ev.getX() : ev.getY();
                    getParent().requestDisallowInterceptTouchEvent(true);
                    setScrollState(SCROLL_STATE_DRAGGING);
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    settle(0);
                }
                dragging = false;
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (pageCount <= 1) {
            return super.onTouchEvent(ev);
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                lastMotion = orientation == HORIZONTAL ? downX : downY;
                if (!scroller.isFinished()) {
                    scroller.forceFinished(true);
                    dragging = true;
                    setScrollState(SCROLL_STATE_DRAGGING);
                }
                return true;
            case MotionEvent.ACTION_MOVE: {
                float motion = orientation == HORIZONTAL ? ev.getX() : ev.getY();
                if (!dragging) {
                    float moved = Math.abs(motion - lastMotion);
                    if (moved > touchSlop && canPageFrom(downX, downY)) {
                        dragging = true;
                        getParent().requestDisallowInterceptTouchEvent(true);
                        setScrollState(SCROLL_STATE_DRAGGING);
                    }
                }
                if (dragging) {
                    int delta = (int) (lastMotion - motion);
                    lastMotion = motion;
                    int max = Math.max(0, (pageCount - 1) * pageSize());
                    int next = Math.max(0, Math.min(max, scrollPosition() + delta));
                    scrollToPosition(next);
                    dispatchScrolled();
                }
                return true;
            }
            case MotionEvent.ACTION_UP: {
                float velocity = 0;
                if (velocityTracker != null) {
                    velocityTracker.computeCurrentVelocity(1000);
                    velocity = orientation == HORIZONTAL ? velocityTracker.getXVelocity() : velocityTracker.getYVelocity();
                }
                if (dragging) {
                    settle(velocity);
                } else {
                    performClick();
                }
                endDrag();
                return true;
            }
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    settle(0);
                }
                endDrag();
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private void endDrag() {
        dragging = false;
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    /**
     * Ends a drag on the page it moved to: the next or previous page once the drag covered the
     * minimum page offset or was flung that way, else back to the current one.
     */
    private void settle(float velocity) {
        int size = pageSize();
        if (size <= 0) {
            return;
        }
        float offset = (scrollPosition() - currentItem * size) / (float) size;
        float minOffset = orientation == HORIZONTAL ? horizontalMinPageOffset : verticalMinPageOffset;
        int target = currentItem;
        if (offset > minOffset || velocity < -minFlingVelocity) {
            target = currentItem + 1;
        } else if (offset < -minOffset || velocity > minFlingVelocity) {
            target = currentItem - 1;
        }
        setCurrentItem(target, true);
        if (scroller.isFinished()) {
            setScrollState(SCROLL_STATE_IDLE);
        }
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            dispatchScrolled();
            postInvalidateOnAnimation();
        } else if (scrollState == SCROLL_STATE_SETTLING) {
            setScrollState(SCROLL_STATE_IDLE);
        }
    }

    private void dispatchScrolled() {
        int size = pageSize();
        if (onPageChangeListener == null || size <= 0) {
            return;
        }
        int position = scrollPosition() / size;
        int pixels = scrollPosition() - position * size;
        onPageChangeListener.onPageScrolled(position, pixels / (float) size, pixels);
    }

    private void setScrollState(int state) {
        if (scrollState == state) {
            return;
        }
        scrollState = state;
        if (onPageChangeListener != null) {
            onPageChangeListener.onPageScrollStateChanged(state);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        scroller.forceFinished(true);
        super.onDetachedFromWindow();
    }
}
