/*
 * Lays out its children as square cells in a three-column grid, filled row by row. onMeasure and
 * onLayout compute the same cell size from the width as (width - 38) / 3, where 38 is twice the
 * 12-pixel outer margin plus the 7-pixel gap. setImages replaces every child with one ImageView
 * per drawable. The measured height always fits exactly three rows.
 */
package net.fennora.custom.home;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

import net.fennora.sytaren.utils.OutlineProvider;

public class GridImageView extends ViewGroup {
    /**
     * These are raw pixel values, not scaled by screen density: itemMarginParent is the outer
     * padding and itemMargin is the gap between cells.
     */
    public final int itemMargin=7,itemMarginParent=12;
    public GridImageView(Context context) {
        this(context, null);
    }

    public GridImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GridImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public GridImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int childCount = getChildCount();
        // Integer division drops the remainder. At width 360 the cell is 322 / 3 = 107, so the
        // third column spans 240 to 347 and leaves 13 pixels at the right instead of 12.
        int imgWidth = (getWidth() - 2*(itemMarginParent+itemMargin))/3;
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            // Children past the ninth get row 3 or more, which starts below the measured height of
            // three rows.
            int row = i/3;  //算出该图片当在第几行
            int column = i%3; //算出该图片当在第几列
            int l,t,r,b;
            if(column == 0){
                // Every branch uses the same formula: the outer margin plus the cells and gaps
                // before this column. For example, column 1 at width 360 starts at 12 + 107 + 7 =
                // 126.
                l = itemMarginParent + column * imgWidth + column * itemMargin;
                r = l + imgWidth;
            }else if(column == 1){
                l = itemMarginParent + column * imgWidth + column * itemMargin;
                r = l + imgWidth;
            }else{
                l = itemMarginParent + column * imgWidth + column * itemMargin;
                r = l + imgWidth;
            }
            if(row == 0){
                t = itemMarginParent + row * imgWidth + row * itemMargin;
                b = t + imgWidth;
            }else if(row == 1){
                t = itemMarginParent + row * imgWidth + row * itemMargin;
                b = t + imgWidth;
            }else{
                t = itemMarginParent + row * imgWidth + row * itemMargin;
                b = t + imgWidth;
            }
            child.layout(l,t,r,b);
            // Logs each child's position and square size at debug level on every layout pass.
            Log.d("GridImageView", "i="+i+",left="+l+",top="+t+",width="+imgWidth+",height="+imgWidth);
        }
    }

    public void setImages(List<Drawable> resultList){
        // Existing children are dropped first, so each call shows exactly the given list, and an
        // empty list leaves the grid empty.
        removeAllViews();
        for (Drawable str : resultList) {
            ImageView imageView = new ImageView(getContext());
            imageView.setImageDrawable(str);
            // FIT_XY stretches each drawable to fill its square cell, ignoring its aspect ratio.
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            OutlineProvider.clipRoundRect(imageView, getResources().getDimension(R.dimen.r_4));
            addView(imageView);
        }
    }
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int imgWidth = (MeasureSpec.getSize(widthMeasureSpec) - 2*(itemMarginParent+itemMargin))/3;
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            // Both specs are EXACTLY the cell size, so each child is forced square whatever its
            // own layout params say.
            measureChild(child, MeasureSpec.makeMeasureSpec(imgWidth,MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(imgWidth,MeasureSpec.EXACTLY));
        }
        // Height is three cells plus margins and gaps, independent of how many children exist. At
        // width 360 that is 3 * 107 + 38 = 359.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), imgWidth*3 + 2*(itemMarginParent+itemMargin));
    }
}
