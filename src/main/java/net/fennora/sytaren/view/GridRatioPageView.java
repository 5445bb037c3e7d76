/*
 * Grid whose cell height follows a width-to-height ratio, and whose own height grows to fit
 * mRowCount such rows instead of splitting the given height.
 */
package net.fennora.sytaren.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.fennora.sytaren.utils.L;

public class GridRatioPageView extends GridPageView {
    /**
     * Zero keeps the parent's measuring, which divides the given height evenly among the rows.
     */
    public float itemRatio = 0;

    public GridRatioPageView(@NonNull Context context) {
        this(context, null);
    }

    public GridRatioPageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public GridRatioPageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (itemRatio == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = MeasureSpec.getSize(heightMeasureSpec);
            int validWidth = width - getPaddingLeft() - getPaddingRight();
            int childWidth = (validWidth - (mColCount + 1) * mHorizontalSpacing) / mColCount;
            // With 322 px cells and a ratio of 1.5, childHeight truncates to 214, and three rows
            // with 8 px spacing give (214 + 8) * 3 = 666. The height spec is ignored, and top and
            // bottom padding are not added.
            int childHeight = (int) (childWidth / itemRatio);
            height = (childHeight + mVerticalSpacing) * mRowCount;
            if (getChildCount() > 0) {
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    if (child == null || child.getVisibility() == View.GONE) continue;
                    child.measure(MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY));
                }
            }
            L.d("GridRatioPageView", "width:" + width + " height:" + height + " childWidth:" + childWidth + " childHeight:" + childHeight);
            setMeasuredDimension(width, height);
        }
    }


    /**
     * Takes effect at the next measure pass; no layout is requested here.
     */
    public void setItemRatio(float p) {
        this.itemRatio = p;
    }
}
