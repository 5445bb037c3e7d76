/*
 * Sizes a RecyclerView's grid to its content instead of to the parent. onMeasure measures one
 * child per item through measureSpecialValue, which writes into the shared childSizes buffer. In a
 * vertical grid it adds one child height per row and takes the width from the first child; a
 * horizontal grid does the reverse. An EXACTLY spec replaces the computed size. The result is
 * stored through setWidth/setHeight, so the getWidth/getHeight overrides report this last measured
 * size rather than the view's laid-out size.
 */
package net.fennora.sytaren.im.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import net.fennora.sytaren.utils.L;

public class NestedGridLayoutManager extends GridLayoutManager {
    public int measuredWidth = 0;
    public int measuredHeight = 0;
    public int[] childSizes = new int[2];

    public NestedGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public NestedGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state,
                          int widthSpec, int heightSpec) {
        final int widthMode = View.MeasureSpec.getMode(widthSpec);
        final int heightMode = View.MeasureSpec.getMode(heightSpec);
        final int widthSize = View.MeasureSpec.getSize(widthSpec);
        final int heightSize = View.MeasureSpec.getSize(heightSpec);
        int width = 0;
        int height = 0;

        // Rows are counted by adding a size each time an index starts a new row. Vertical with
        // spanCount 3 and 7 items adds at i = 0, 3 and 6, so with 40 px children the height is
        // 120.
        final int itemCount = getItemCount();
        int spanCount = getSpanCount();
        for (int i = 0; i < itemCount; i++) {
            int widthText = View.MeasureSpec.makeMeasureSpec(i, android.view.View.MeasureSpec.UNSPECIFIED);
            int heightText = View.MeasureSpec.makeMeasureSpec(i, android.view.View.MeasureSpec.UNSPECIFIED);
            measureSpecialValue(recycler, i, widthText, heightText, childSizes);
            if (getOrientation() == VERTICAL) {
                if (i % spanCount == 0)
                    height = height + childSizes[1];
                if (i == 0)
                    width = childSizes[0];
            } else {
                if (i % spanCount == 0)
                    width = width + childSizes[0];
                if (i == 0)
                    height = childSizes[1];
            }
        }

        // EXACTLY takes the parent's size; the other modes fall through empty cases and keep the
        // content size.
        switch (widthMode) {
            case View.MeasureSpec.EXACTLY:
                width = widthSize;
            case View.MeasureSpec.AT_MOST:
            case View.MeasureSpec.UNSPECIFIED:
        }

        switch (heightMode) {
            case View.MeasureSpec.EXACTLY:
                height = heightSize;
            case View.MeasureSpec.AT_MOST:
            case View.MeasureSpec.UNSPECIFIED:
        }

        // These are stored before setMeasuredDimension so the getWidth/getHeight overrides return
        // the new size.
        setHeight(height);
        setWidth(width);
        setMeasuredDimension(width, height);
    }

    // Measures the first child (with margins) into sizeBuffer
    private void measureSpecialValue(RecyclerView.Recycler recycler, int offset,
                                     int widthSpec, int heightSpec, int[] sizeBuffer) {
        // offset is only checked against the item count; the view actually fetched is always
        // position 0.
        if (offset >= getItemCount()) {
            return;
        }
        try {
            View view = recycler.getViewForPosition(0);
            if (view != null) {
                RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) view.getLayoutParams();
                final int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec,
                        getPaddingLeft() + getPaddingRight(),
                        p.width);
                final int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec,
                        getPaddingTop() + getPaddingBottom(),
                        p.height);
                view.measure(childWidthSpec, childHeightSpec);
                // Margins are added so that row and column sums include the spacing the layout
                // params reserve around each child.
                sizeBuffer[0] = view.getMeasuredWidth() + p.leftMargin + p.rightMargin;
                sizeBuffer[1] = view.getMeasuredHeight() + p.bottomMargin + p.topMargin;
                // Returns the measuring view to the recycler so the measure pass does not keep it.
                recycler.recycleView(view);
            }
        } catch (Exception e) {
            // On failure sizeBuffer is left as it was, so the caller reuses the previous child's
            // sizes, or zeros before any success.
            L.e("NestedGridLayoutManager", e);
        }

    }

    @Override
    public int getHeight() {
        return measuredHeight;
    }

    @Override
    public int getWidth() {
        return measuredWidth;
    }

    public void setHeight(int height) {
        this.measuredHeight = height;
    }

    public void setWidth(int width) {
        this.measuredWidth = width;
    }
}
