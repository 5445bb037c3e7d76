/*
 * Wraps a pager, sized to match_parent, inside a ConstraintLayout and adds two helpers for paged
 * grids. The adapter, page callbacks and current item all pass straight through to that pager.
 * calculatePageInfo reads the measured size and padding, takes a fixed cell size from
 * PalaceGridSizeUtil, and works out how many columns and rows fit and how wide the gaps between
 * them are. convertPageList then cuts a flat list into pages of colCount × rowCount items, in a
 * form that fits an adapter given to setAdapter. calculatePageInfo returns null until the view has
 * been measured at a positive size.
 */
package net.fennora.sytaren.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.MyViewPager2;
import androidx.viewpager2.widget.ViewPager2;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import net.fennora.sytaren.utils.DimenUtil;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.PalaceGridSizeUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ManagerAppNewLayout extends ConstraintLayout {
    /**
     * Created in the constructor and added as this layout's child at match_parent in both
     * directions, so it fills the layout.
     */
    public final MyViewPager2 viewPager;
    public ManagerAppNewLayout(@NonNull Context context) {
        this(context, null);
    }

    public ManagerAppNewLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ManagerAppNewLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        viewPager = new MyViewPager2(context);
        addView(viewPager, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // ViewPager2 keeps up to three pages on each side of the current one laid out, so nearby
        // pages are ready before they are swiped to.
        viewPager.setOffscreenPageLimit(3);
        // The slop is 5 dp converted to pixels for the current display density.
        viewPager.setMinTouchSlop(DimenUtil.dp2PixelSize(getContext(), 5f));
    }

    public void addOnPageChangeListener(ViewPager2.OnPageChangeCallback onPageChangeCallback) {
        this.viewPager.registerOnPageChangeCallback(onPageChangeCallback);
    }

    public void removeOnPageChangeListener(ViewPager2.OnPageChangeCallback onPageChangeCallback) {
        this.viewPager.unregisterOnPageChangeCallback(onPageChangeCallback);
    }

    public void setAdapter(@Nullable RecyclerView.Adapter<?> adapter) {
        this.viewPager.setAdapter(adapter);
    }

    /**
     * 当前页码
     */
    public int getCurrentItem() {
        return this.viewPager.getCurrentItem();
    }

    /**
     * 跳转指定页码
     *
     * @param page page 从0开始
     */
    public void setCurrentItem(int page) {
        this.viewPager.setCurrentItem(page);
    }

    /**
     * 跳转指定页码
     *
     * @param page         page 从0开始
     * @param smoothScroll 是否启动动画
     */
    public void setCurrentItem(int page, boolean smoothScroll) {
        this.viewPager.setCurrentItem(page, smoothScroll);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Logging only; the layout is not recomputed here, so callers must call calculatePageInfo
        // again after a size change.
        L.d("ManagerThirdAppLayout", String.format("onSizeChanged() w:%s, h:%s, oldw:%s, oldh:%s",  w, h, oldw, oldh));

    }

    /**
     * 计算页面和item的布局信息，无法排列时返回null
     */
    @Nullable
    public PageInfo calculatePageInfo() {
        int width = getMeasuredWidth();//容器的宽度
        int height = getMeasuredHeight();//容器的高度
        // Before the first measure pass both values are 0, so null is returned rather than laying
        // out a grid in an area with no size.
        if (width <= 0 || height <= 0) {
            return null;
        }
        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();
        // Padding is excluded, so cells and gaps are placed only inside the padded area.
        int validWidth = width - paddingLeft - paddingRight;
        int validHeight = height - paddingTop - paddingBottom;
        Rect gridSize = PalaceGridSizeUtil.getPalaceGridSize(getContext());

        int itemWidth = gridSize.width();//每个item的宽度
        int itemHeight = gridSize.height();//每个item的高度
        //根据容器的宽度与每个item的宽度计算item可排列的列数
        int colCount = validWidth / itemWidth; //1.向下取整
        int rowCount = validHeight / itemHeight; //2.向下取整
        // A cell wider or taller than the usable area gives a count of zero. Returning null here
        // means a zero page size never reaches convertPageList, which divides by the page size.
        if (colCount <= 0 || rowCount <= 0) {
            return null;
        }
        // The leftover space is split into colCount + 1 equal gaps: one before the first column,
        // one between each pair of columns, and one after the last. With 100 px over and 3
        // columns, each gap is 100 / 4 = 25 px. Any remainder from this division is dropped.
        int horizontalSpace = (validWidth - itemWidth * colCount) / (colCount + 1);
        int verticalSpace = (validHeight - itemHeight * rowCount) / (rowCount + 1);
        L.d("ManagerThirdAppLayout", String.format("initPage() validWidth:%s validHeight:%s itemWidth:%s, itemHeight:%s, colCount:%s, rowCount:%s, horizontalSpace:%s, verticalSpace:%s", validWidth, validHeight, itemWidth, itemHeight, colCount, rowCount, horizontalSpace, verticalSpace));
        return new PageInfo(colCount, rowCount, horizontalSpace, verticalSpace, itemWidth, itemHeight);
    }

    /**
     * 分页
     * 1.list内容较多，需要分页显示，每页能容纳limitPageSize个内容。
     * 2.分页累加到最后一页，最后一页的内容可能会少于limitPageSize
     *
     * @param completeList   完整的内容列表
     * @param colCount       分页的列数
     * @param rowCount       分页的行数
     * @param <T>            完整的内容列表被分页成List<List<T>>
     * @return 分页后的集合
     */
    @NonNull
    public <T> List<List<T>> convertPageList(@NonNull List<T> completeList, int colCount, int rowCount) {
        // colCount and rowCount must both be positive, because their product is used as a divisor.
        // The page count rounds up: 10 items in 3 columns by 2 rows gives 10 / 6 = 1, plus 1 for
        // the remainder, so two pages of 6 and 4 items. An empty list gives no pages.
        List<List<T>> result = new ArrayList<>();
        int completeSize = completeList.size();
        int limitPageSize = colCount * rowCount;//每页的最大容量
        int pageCount = completeSize / limitPageSize;
        pageCount += completeSize % limitPageSize != 0 ? 1 : 0;
        // start is a single cursor shared by all pages, so items keep their order across pages.
        int start = 0;
        for (int page = 0; page < pageCount; page++) {
            List<T> pageAppList = new ArrayList<>();
            //容纳limitPageSize条数据
            for (int count = 0; count < limitPageSize; count++) {
                // Stops copying once the list runs out, so only the last page can hold fewer than
                // limitPageSize items. No page is ever padded.
                if (start < completeSize) {
                    T content = completeList.get(start);
                    start++;
                    pageAppList.add(content);
                }
            }
            result.add(pageAppList);
        }
        return result;
    }

    /**
     * Holds the result of calculatePageInfo: the grid counts, the horizontal and vertical gaps,
     * and the size of each cell.
     */
    public static class PageInfo {
        public int colCount;
        public int rowCount;
        public int horizontalSpace;
        public int verticalSpace;
        public int childWidth;
        public int childHeight;

        public PageInfo(int colCount, int rowCount, int horizontalSpace,
                        int verticalSpace, int childWidth,
                        int childHeight) {
            this.colCount = colCount;
            this.rowCount = rowCount;
            this.horizontalSpace = horizontalSpace;
            this.verticalSpace = verticalSpace;
            this.childWidth = childWidth;
            this.childHeight = childHeight;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            PageInfo pageInfo = (PageInfo) o;
            // Only the counts and gaps are compared, not childWidth or childHeight. Two layouts
            // with the same grid and spacing but different cell sizes therefore count as equal,
            // and hashCode follows the same rule.
            return colCount == pageInfo.colCount &&
                    rowCount == pageInfo.rowCount &&
                    horizontalSpace == pageInfo.horizontalSpace &&
                    verticalSpace == pageInfo.verticalSpace;
        }

        @Override
        public int hashCode() {
            return Objects.hash(colCount, rowCount, horizontalSpace, verticalSpace);
        }

        @NonNull
        public JSONObject toJSONObject() {
            JSONObject jsonObject = new JSONObject();
            // put declares JSONException, so a failure is logged and the partly filled object is
            // still returned.
            try {
                jsonObject.put("colCount", colCount);
                jsonObject.put("rowCount", rowCount);
                jsonObject.put("horizontalSpace", horizontalSpace);
                jsonObject.put("verticalSpace", verticalSpace);
                jsonObject.put("childWidth", childWidth);
                jsonObject.put("childHeight", childHeight);
            } catch (JSONException e) {
                L.e("ManagerThirdAppLayout", e);
            }
            return jsonObject;
        }

        @NonNull
        @Override
        public String toString() {
            // Produces the JSON text of all six fields, including the cell size that equals
            // ignores.
            return toJSONObject().toString();
        }
    }
}
