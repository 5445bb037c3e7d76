/*
 * Lays out the views an Adapter produces as a grid of equal cells, mColCount per row. Children are
 * rebuilt from the adapter, without reuse, when the adapter is set, its data changes, the view is
 * attached or setParams runs. onMeasure gives every visible child the same exact cell size, and
 * onLayout places them left to right, wrapping after each mColCount. The adapter's observer is
 * registered only while the view is attached to a window.
 */
package net.fennora.sytaren.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import net.fennora.sytaren.utils.L;

public class GridPageView extends ViewGroup {

    /**
     * 网格样式
     */
    public static final int MODE_GRID = 1;
    /**
     * 列表样式
     */
    public static final int MODE_LIST = 0;

    @Retention(RetentionPolicy.SOURCE)
    public @interface Mode {
    }
    /**
     * 列数
     */
    protected int                   mColCount             = 3;
    /**
     * 行数
     */
    protected int                   mRowCount             = 3;
    /**
     * 水平间距
     */
    protected int                   mHorizontalSpacing = 8;   // (单位：像素)
    /**
     * 垂直间距
     */
    protected int                   mVerticalSpacing   = 8;    // (单位：像素)
    /**
     * Assign through setAdapter; writing this field directly skips observer registration and the
     * child rebuild.
     */
    public    Adapter               adapter;
    /**
     * Any change or invalidation of the adapter's data rebuilds every child view.
     */
    public    final DataSetObserver dataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            onAdapterChanged(GridPageView.this);
        }

        @Override
        public void onInvalidated() {
            onAdapterChanged(GridPageView.this);
        }
    };

    public GridPageView(Context context) {
        super(context);
    }

    public GridPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridPageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public static void onAdapterChanged(GridPageView gridPageView) {
        gridPageView.refreshChildViews();
    }

    /**
     * Drops all children and asks the adapter for a fresh view per position with no convertView,
     * so nothing is recycled. The in-layout add and remove calls request no layout themselves,
     * hence the requestLayout after the loop. The WRAP_CONTENT params do not decide the size,
     * since onMeasure measures every child exactly.
     */
    public final void refreshChildViews(){
        if (adapter != null) {
            removeAllViewsInLayout();
            for (int i = 0; i < adapter.getCount(); i++) {
                View view = adapter.getView(i, null, this);
                addViewInLayout(view, i, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            }
            requestLayout();
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (adapter != null) {
            adapter.registerDataSetObserver(dataSetObserver);
        }
        // Rebuilds even when no adapter is set, in which case refreshChildViews does nothing;
        // otherwise the children catch up with data changes made while detached.
        dataSetObserver.onChanged();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (adapter != null) {
            adapter.unregisterDataSetObserver(dataSetObserver);
        }
        removeAllViews();
    }


    public void setAdapter(Adapter adapter) {
        // The observer is registered only while attached, so it is unregistered only in that case.
        if (this.adapter != null) {
            if (isAttachedToWindow()) {
                this.adapter.unregisterDataSetObserver(dataSetObserver);
                removeAllViewsInLayout();
            }
        }
        this.adapter = adapter;
        if (this.adapter != null) {
            if (isAttachedToWindow()) {
                this.adapter.registerDataSetObserver(dataSetObserver);
            }
            // Children are built right away even when detached; attaching later builds them again.
            for (int i = 0; i < this.adapter.getCount(); i++) {
                View view = this.adapter.getView(i, null, this);
                addViewInLayout(view, i, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            }

            this.requestLayout();
        }
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // When the current row already holds cRow * mColCount children, the else branch moves down
        // one row and i-- retries the same child there. With a 1000 px wide view, no padding, 3
        // columns and 8 px spacing, cells are 322 px, so row one sits at x 8, 338 and 668 and the
        // fourth child starts row two at x 8. Rows are not limited to mRowCount.
        int cLeft = getPaddingLeft() + mHorizontalSpacing;
        int cTop = getPaddingTop() + mVerticalSpacing;
        int cCurRow = 0;
        int cRow = 1;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == null || child.getVisibility() == View.GONE) {
                continue;
            }
            int cHeight = child.getMeasuredHeight();
            int cWidth = child.getMeasuredWidth();
            if (cCurRow <= cRow * mColCount - 1) {
                child.layout(cLeft, cTop, cLeft + cWidth, cTop + cHeight);
                L.v("GridPageView", String.format("onLayout()-> child %s :[%s, %s, %s, %s]", cCurRow, child.getLeft(), child.getTop(), child.getRight(), child.getBottom()));
                cLeft = cLeft + cWidth + mHorizontalSpacing;
                cCurRow++;
            } else {
                cRow++;
                i--;
                cLeft = getPaddingLeft() + mHorizontalSpacing;
                // Advancing by this child's height works because onMeasure gives every visible
                // child one height.
                cTop = cTop + mVerticalSpacing + cHeight;
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int validWidth = width - getPaddingLeft() - getPaddingRight();
        int validHeight = height - getPaddingTop() - getPaddingBottom();
        // The spec mode is ignored and the full spec size is used. Each cell gets an equal share
        // after one spacing before, between and after the columns, truncated: (1000 - 4 * 8) / 3 =
        // 322. mColCount and mRowCount must not be zero, or these divisions throw.
        int childWidth = (validWidth - (mColCount + 1) * mHorizontalSpacing) / mColCount;
        int childHeight = (validHeight - (mRowCount + 1) * mVerticalSpacing) / mRowCount;

        if (getChildCount() > 0) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if(child == null || child.getVisibility() == View.GONE) continue;
                child.measure(MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY));
            }
        }
        L.v("GridPageView"
                , String.format("measureGrid()-> width:%s height:%s validWidth:%s validHeight:%s colCount:%s rowCount:%s mHorizontalSpacing:%s mVerticalSpacing:%s childWidth:%s childHeight:%s", width, height, validWidth, validHeight, mColCount, mRowCount, mHorizontalSpacing, mVerticalSpacing, childWidth, childHeight)
        );
        setMeasuredDimension(width, height);
    }


    /**
     * 设置参数
     * @param colCount  列数
     * @param rowCount  行数
     */
    public void setParams(int colCount, int rowCount) {
        // refreshChildViews ends in requestLayout, so the new grid shape is measured on the next
        // pass.
        this.mColCount = colCount;
        this.mRowCount = rowCount;
        refreshChildViews();
    }

    /**
     * 设置参数
     * @param colCount  列数
     * @param rowCount  行数
     * @param horizontalSpacing 水平间距
     * @param verticalSpacing   垂直间距
     */
    public void setParams(int colCount, int rowCount,int horizontalSpacing,int verticalSpacing) {
        this.mColCount = colCount;
        this.mRowCount = rowCount;
        this.mHorizontalSpacing = horizontalSpacing;
        this.mVerticalSpacing = verticalSpacing;
        refreshChildViews();
    }
}
