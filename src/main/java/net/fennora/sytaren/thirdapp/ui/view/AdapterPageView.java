/*
 * Lays out views produced by an Adapter either as a single column (list mode) or as a fixed grid
 * of columnCount by rowCount cells (grid mode). The child set is rebuilt from the adapter when the
 * adapter reports a change, when the view is attached, and when the adapter, mode or grid size is
 * set; detaching drops all children. onMeasure and onLayout both branch on mode. In grid mode they
 * share state: measureGrid recomputes horizontalSpacing and verticalSpacing, and onLayout uses
 * those values to place each cell.
 */
package net.fennora.sytaren.thirdapp.ui.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import net.fennora.sytaren.utils.L;

public class AdapterPageView extends ViewGroup {
    private static final String TAG = "AdapterPageView";
    public static final int MODE_LIST = 0;
    public static final int MODE_GRID = 1;
    @Retention(RetentionPolicy.SOURCE)
    public @interface Mode {
    }

    /**
     * Source of child views; while it is null, rebuilds are skipped and the current children stay.
     * Assigning this field directly does not register the observer, which setAdapter does.
     */
    public Adapter adapter;

    /**
     * Both callbacks rebuild every child from scratch, asking the adapter for every item again
     * with no view to recycle.
     */
    public final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            populateChildViews(AdapterPageView.this);
        }

        @Override
        public void onInvalidated() {
            populateChildViews(AdapterPageView.this);
        }
    };

    /**
     * Any value other than MODE_GRID takes the list paths in onMeasure and onLayout.
     */
    public int mode = MODE_GRID;

    public AdapterPageView(Context context) {
        super(context);
    }

    public AdapterPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdapterPageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public int columnCount = 3;

    public int rowCount = 3;

    /**
     * Pixel gaps between children. measureGrid overwrites both whenever it has children, so values
     * set here only last until then; list mode reads verticalSpacing as it currently stands.
     */
    public int verticalSpacing = 8;
    public int horizontalSpacing = 8;

    /**
     * 填充子视图
     */
    public static void populateChildViews(AdapterPageView parent) {
        // With a null adapter nothing is removed, so the current children remain. getView gets a
        // null convertView, so no old view is reused.
        if (parent.adapter != null) {
            parent.removeAllViews();
            for (int i = 0; i < parent.adapter.getCount(); i++) {
                View child = parent.adapter.getView(i, null, parent);
                parent.addView(child);
            }
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Rebuilds children on attach, so views exist even if setAdapter ran while the view was
        // detached.
        observer.onChanged();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Children are dropped on detach; onAttachedToWindow builds them again.
        removeAllViews();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mode == MODE_GRID) {
            measureGrid(widthMeasureSpec, heightMeasureSpec);
        } else {
            measureList(widthMeasureSpec, heightMeasureSpec);
        }
    }

    private void measureList(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int contentWidth = width - getPaddingLeft() - getPaddingRight();
        // Every child is forced to the full content width, and its height is taken as an exact
        // size straight from its LayoutParams.
        int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(contentWidth, MeasureSpec.EXACTLY);
        int totalHeight = 0;
        int visibleChildCount = 0;

        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (null == child || child.getVisibility() == GONE) {
                continue;
            }
            ViewGroup.LayoutParams params = child.getLayoutParams();
            int childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY);
            child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
            visibleChildCount++;
            totalHeight += child.getMeasuredHeight();
        }

        totalHeight += getPaddingTop() + getPaddingBottom();
        // Gaps only go between children: three visible 50px children with spacing 8 and no padding
        // give 150 + 2 * 8 = 166.
        totalHeight += (visibleChildCount - 1) * verticalSpacing;

        // Width is the spec size, whatever the spec mode.
        setMeasuredDimension(width, totalHeight);
    }

    private void measureGrid(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (getChildCount() > 0) {
            int childWidth = 0, childHeight = 0;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (null == child || child.getVisibility() == GONE) {
                    continue;
                }
                ViewGroup.LayoutParams params = child.getLayoutParams();
                int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY);
                int childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY);
                child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
                // Cell size comes from the first visible child that measures non-zero in both
                // dimensions, and every cell is treated as that size.
                if (childWidth == 0 || childHeight == 0) {
                    childWidth = child.getMeasuredWidth();
                    childHeight = child.getMeasuredHeight();
                }
            }

            int contentWidth = width - getPaddingLeft() - getPaddingRight();
            int contentHeight = height - getPaddingTop() - getPaddingBottom();

            // Leftover space is split into columnCount + 1 equal gaps, one at each edge and one
            // between neighbours. For example, content width 300, child width 80 and 3 columns
            // give (300 - 240) / 4 = 15. Rows are worked out the same way from the height.
            horizontalSpacing = (int) ((contentWidth - childWidth * columnCount) / (float) (columnCount + 1));
            verticalSpacing = (int) ((contentHeight - childHeight * rowCount) / (float) (rowCount + 1));
        }

        L.v(TAG, String.format("measureGrid()-> mHorizontalSpacing:%s mVerticalSpacing:%s width:%s height:%s colCount:%s rowCount:%s",
                verticalSpacing, horizontalSpacing, width, height, columnCount, rowCount)
        );
        // The view takes the full spec sizes, whatever the number of children.
        setMeasuredDimension(width, height);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        if (mode == MODE_GRID) {

            // The first cell starts one gap in from the padding, matching the edge gap counted in
            // measureGrid.
            int startLeft = getPaddingLeft() + horizontalSpacing, startTop = getPaddingTop() + verticalSpacing;

            int rowIndex = 1;

            int childIndex = 0;

            int cl, cr, cb, ct;

            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (null == child || child.getVisibility() == GONE) {
                    continue;
                }

                int childHeight = child.getMeasuredHeight();
                int childWidth = child.getMeasuredWidth();

                // Cells with childIndex up to rowIndex * columnCount - 1 belong to the current
                // row. With 3 columns, childIndex 3 fails 3 <= 2, so the else branch moves to row
                // 2, and the i-- makes the loop visit the same child again, now at the start of
                // the new row.
                if (childIndex <= (rowIndex * columnCount) - 1) {
                    cl = startLeft;
                    cr = cl + childWidth;
                    ct = startTop;
                    cb = ct + childHeight;

                    child.layout(cl, ct, cr, cb);
                    startLeft = cr + horizontalSpacing;
                    L.v(TAG, String.format("onLayout()-> child %s :[%s, %s, %s, %s]", childIndex, child.getLeft(), child.getTop(), child.getRight(), child.getBottom()));

                    childIndex++;
                } else {
                    startLeft = getPaddingLeft() + horizontalSpacing;
                    // The row step uses the height of the child that triggered the wrap, so rows
                    // are assumed equally tall.
                    startTop += childHeight + verticalSpacing;
                    rowIndex++;
                    i--;
                }
            }
        } else {

            // List mode stacks children downward from the top padding, all aligned at the left
            // padding.
            int startTop = getPaddingTop(), startLeft = getPaddingLeft();

            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (null == child || child.getVisibility() == GONE) {
                    continue;
                }
                int childHeight = child.getMeasuredHeight();
                child.layout(startLeft, startTop, startLeft + child.getMeasuredWidth(), startTop + childHeight);
                L.v(TAG, String.format("onLayout()-> child:[%s, %s, %s, %s]", child.getLeft(), child.getTop(), child.getRight(), child.getBottom()));
                startTop += childHeight + verticalSpacing;
            }
        }
    }

    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
            // Existing children are only cleared while attached; a detached view has already had
            // them removed in onDetachedFromWindow.
            if (this.isAttachedToWindow()) {
                removeAllViews();
            }
        }
        this.adapter = adapter;
        if (this.adapter != null) {
            this.adapter.registerDataSetObserver(observer);
            // While detached, child creation waits for onAttachedToWindow.
            if (this.isAttachedToWindow()) {
                for (int i = 0; i < this.adapter.getCount(); i++) {
                    View child = this.adapter.getView(i, null, this);
                    addView(child);
                }
            }
        }
    }

    public void setMode(int mode) {
        this.mode = mode;

        // Changing the mode rebuilds children whether or not the view is attached; with a null
        // adapter only the field changes.
        if (this.adapter != null) {
            this.removeAllViews();
            for (int i = 0; i < this.adapter.getCount(); i++) {
                View child = this.adapter.getView(i, null, this);
                addView(child);
            }
        }
    }

    public void setParams(int columnCount, int rowCount) {
        this.columnCount = columnCount;
        this.rowCount = rowCount;

        // As in setMode, the new grid size triggers a full rebuild from the adapter, which is
        // skipped when the adapter is null.
        if (this.adapter != null) {
            this.removeAllViews();
            for (int i = 0; i < this.adapter.getCount(); i++) {
                View child = this.adapter.getView(i, null, this);
                addView(child);
            }
        }
    }

}
