package net.fennora.sytaren.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.PalaceGridSizeUtil;

/**
 * Hosts one pager filling the whole layout (the app manager and twin-space app pages) and works out
 * how many app cells fit on a page and how to space them.
 */
public class ManagerAppLayout extends ConstraintLayout {
    public final ViewPager viewPager;

    public ManagerAppLayout(@NonNull Context context) {
        this(context, null);
    }

    public ManagerAppLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ManagerAppLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        viewPager = new ViewPager(context);
        viewPager.setId(generateViewId());
        addView(viewPager, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        viewPager.setOffscreenPageLimit(3);
    }

    public void addOnPageChangeListener(@NonNull ViewPager.OnPageChangeListener listener) {
        viewPager.addOnPageChangeListener(listener);
    }

    public void removeOnPageChangeListener(@NonNull ViewPager.OnPageChangeListener listener) {
        viewPager.removeOnPageChangeListener(listener);
    }

    public void setAdapter(@Nullable PagerAdapter adapter) {
        viewPager.setAdapter(adapter);
    }

    /** the page shown, from 0 */
    public int getCurrentItem() {
        return viewPager.getCurrentItem();
    }

    public void setCurrentItem(int page) {
        viewPager.setCurrentItem(page);
    }

    public void setCurrentItem(int page, boolean smoothScroll) {
        viewPager.setCurrentItem(page, smoothScroll);
    }

    /**
     * How the app cells fit the measured layout: as many columns and rows of the grid cell size as
     * fit, the leftover space shared equally around them; null before the first measure or when not
     * one cell fits. Each call returns a new object.
     */
    @Nullable
    public PageInfo calculatePageInfo() {
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        if (width <= 0 || height <= 0) {
            return null;
        }
        int validWidth = width - getPaddingLeft() - getPaddingRight();
        int validHeight = height - getPaddingTop() - getPaddingBottom();
        Rect gridSize = PalaceGridSizeUtil.getPalaceGridSize(getContext());
        int itemWidth = gridSize.width();
        int itemHeight = gridSize.height();
        if (itemWidth <= 0 || itemHeight <= 0) {
            return null;
        }
        int colCount = validWidth / itemWidth;
        int rowCount = validHeight / itemHeight;
        if (colCount <= 0 || rowCount <= 0) {
            return null;
        }
        int horizontalSpacing = (validWidth - itemWidth * colCount) / (colCount + 1);
        int verticalSpacing = (validHeight - itemHeight * rowCount) / (rowCount + 1);
        L.d("ManagerAppLayout", String.format("calculatePageInfo() validWidth:%s validHeight:%s colCount:%s rowCount:%s",
                validWidth, validHeight, colCount, rowCount));
        return new PageInfo(colCount, rowCount, horizontalSpacing, verticalSpacing);
    }

    /**
     * Splits the list into pages of colCount x rowCount items, in order; the last page may hold
     * fewer.
     */
    @NonNull
    public <T> List<List<T>> convertPageList(@NonNull List<T> completeList, int colCount, int rowCount) {
        List<List<T>> result = new ArrayList<>();
        int limitPageSize = colCount * rowCount;
        if (limitPageSize <= 0) {
            return result;
        }
        for (int start = 0; start < completeList.size(); start += limitPageSize) {
            int end = Math.min(completeList.size(), start + limitPageSize);
            result.add(new ArrayList<>(completeList.subList(start, end)));
        }
        return result;
    }

    /**
     * Cells per row and column of a page and the spacing around them (px).
     */
    public static class PageInfo {
        public final int colCount;
        public final int rowCount;
        public final int horizontalSpacing;
        public final int verticalSpacing;

        public PageInfo(int colCount, int rowCount, int horizontalSpacing, int verticalSpacing) {
            this.colCount = colCount;
            this.rowCount = rowCount;
            this.horizontalSpacing = horizontalSpacing;
            this.verticalSpacing = verticalSpacing;
        }

        @NonNull
        @Override
        public String toString() {
            return "PageInfo{colCount=" + colCount + ", rowCount=" + rowCount + ", horizontalSpacing="
                    + horizontalSpacing + ", verticalSpacing=" + verticalSpacing + '}';
        }
    }
}
