/*
 * Lays out a paged grid of app items inside a ViewPager2 with a page indicator. onCreate finds the
 * pager and indicator and registers the page callback, so it must run before initPage or
 * onThemeChanged, which use them. initPage takes the space left after the title, indicator, status
 * bar and padding, and derives row and column counts and gaps from the item size. convertPageList
 * then splits a flat list into pages of rowCount × colCount items and records pageCount. initPage
 * must run before convertPageList, because the page size comes from the counts it sets.
 */
package net.fennora.sytaren.thirdapp.ui.mirror;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.viewpager2.widget.MyViewPager2;
import androidx.viewpager2.widget.ViewPager2;

import java.util.ArrayList;
import java.util.List;

import net.fennora.sytaren.common.base.mirror.BaseLayer;
import net.fennora.sytaren.common.base.mirror.SplitScreenStatusBarManager;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.thirdapp.R;
import net.fennora.sytaren.utils.DimenUtil;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.OrientationManager;
import net.fennora.sytaren.view.PagerIndicatorView;

public abstract class MirrorManagerAppBaseNewLayer extends BaseLayer {
    protected MyViewPager2 viewPager;
    protected int mAppIconRadius;
    protected int mAppIconSize;

    /**
     * Sends each selected page position to the indicator so its dots follow swipes; onCreate
     * registers it and onDestroy unregisters it.
     */
    public final ViewPager2.OnPageChangeCallback pageChangeCallback = new ViewPager2.OnPageChangeCallback() {
        @Override
        public void onPageSelected(int position) {
            PagerIndicatorView pagerIndicatorView = vIndicator;
            if (pagerIndicatorView != null) {
                pagerIndicatorView.onPageSelected(position);
            }
            L.d(TAG(), "select position = " + position);
        }
    };
    protected PagerIndicatorView vIndicator;
    protected int rowCount;
    protected int colCount;
    protected int pageCount;
    protected int horizontalSpace;
    protected int verticalSpace;

    /**
     * Splits the list in order into pages of rowCount × colCount items, rounding the page count up
     * and storing it in pageCount. For example, 14 items on a 3 × 4 grid give a page size of 12,
     * so there are 2 pages holding 12 and 2 items. An empty list gives pageCount 0 and no pages.
     */
    public <T> List<List<T>> convertPageList(@NonNull List<T> list) {
        List<List<T>> pageList = new ArrayList<>();
        int totalSize = list.size();
        int pageSize = rowCount * colCount;
        pageCount = totalSize / pageSize;
        if (totalSize % pageSize != 0) {
            pageCount++;
        }
        int listIndex = 0;
        for (int i = 0; i < pageCount; i++) {
            List<T> subList = new ArrayList<>();
            for (int k = 0; k < pageSize; k++) {
                // Once the input runs out, the last page is left short rather than padded.
                if (listIndex < totalSize) {
                    subList.add(list.get(listIndex++));
                }
            }
            pageList.add(subList);
        }
        return pageList;
    }

    public void initPage() {
        // -1 is the sentinel that tells initPage to use the mirror dimensions from
        // OrientationManager.
        initPage(-1, -1);
    }

    @Override
    @CallSuper
    public void onCreate(@NonNull View view) {
        super.onCreate(view);
        viewPager = view.findViewById(R.id.view_pager2);
        vIndicator = view.findViewById(R.id.indicator_view);
        mAppIconRadius = getResources().getDimensionPixelSize(R.dimen.r_2);
        mAppIconSize = getResources().getDimensionPixelSize(R.dimen.mirror_app_manager_item_icon_size);
        viewPager.setOffscreenPageLimit(3);
        // A 5 dp slop, converted to pixels, lets a small drag start a page swipe.
        int touchSlop = DimenUtil.dp2PixelSize(getContext(), 5.0f);
        viewPager.setMinTouchSlop(touchSlop);
        viewPager.registerOnPageChangeCallback(pageChangeCallback);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (viewPager != null) {
            viewPager.unregisterOnPageChangeCallback(pageChangeCallback);
        }
    }

    @Override
    @CallSuper
    public void onThemeChanged(Theme theme) {
        super.onThemeChanged(theme);
        vIndicator.onThemeChanged(theme);
    }

    public void initPage(int parentWidth, int parentHeight) {
        int pageW = (parentWidth == -1) ? OrientationManager.get().getMirrorWidth() : parentWidth;
        int pageH = (parentWidth == -1) ? OrientationManager.get().getMirrorHeight() : parentHeight;
        int titleHeight = getResources().getDimensionPixelSize(R.dimen.L_t);
        int indicatorHeight = getResources().getDimensionPixelSize(R.dimen.manager_app_indicator_height);
        int indicatorMarginBottom = getResources().getDimensionPixelSize(R.dimen.manager_app_indicator_margin_bottom);
        // This returns a dimension resource id, not a size; a value of 0 or less means there is no
        // status bar, so it adds no height.
        int statusBarHeight = SplitScreenStatusBarManager.get().getLayerStatusBarHeightResId();
        int statusBarHeightSize = statusBarHeight > 0 ? getResources().getDimensionPixelSize(statusBarHeight) : 0;
        int paddingLeft = viewPager.getPaddingLeft();
        int paddingRight = viewPager.getPaddingRight();
        int paddingTop = viewPager.getPaddingTop();
        int paddingBottom = viewPager.getPaddingBottom();
        int validWidth = pageW - paddingLeft - paddingRight;
        int validHeight = pageH - titleHeight - indicatorHeight - indicatorMarginBottom - statusBarHeightSize - paddingTop - paddingBottom;
        int itemSize = getResources().getDimensionPixelSize(R.dimen.mirror_app_manager_item_size);
        L.d("MirrorManagerAppBaseLayer", String.format("onGlobalLayout() validWidth:%s validHeight:%s itemSize:%s", validWidth, validHeight, itemSize));

        // Columns start as however many items fit, and one is dropped if the spare width per inner
        // gap is 20 px or less; the result is then kept between 2 and 6. For example, a width of
        // 1000 and an item size of 200 give 5 columns with 0 left over, so the count drops to 4.
        // horizontalSpace is then (1000 − 800) / 5 = 40, because the spare width is shared by
        // colCount + 1 gaps, which include both edges.
        colCount = validWidth / itemSize;
        int tempSpace = validWidth - colCount * itemSize;
        if (colCount > 1) {
            int space = tempSpace / (colCount - 1);
            if (space <= 20) {
                colCount--;
            }
        }
        if (colCount <= 1) {
            colCount = 2;
        }
        if (colCount > 6) {
            colCount = 6;
        }
        horizontalSpace = (int) (1f * (validWidth - colCount * itemSize) / (colCount + 1));

        // Rows follow the same rule with a 10 px threshold and a minimum of 2, but no upper cap.
        // For example, a height of 500 and an item size of 200 give 2 rows with 100 left over, so
        // both rows stay; verticalSpace is then 100 / 3 = 33.
        rowCount = validHeight / itemSize;
        tempSpace = validHeight - rowCount * itemSize;
        if (rowCount > 1) {
            int space = tempSpace / (rowCount - 1);
            if (space <= 10) {
                rowCount--;
            }
        }
        if (rowCount <= 1) {
            rowCount = 2;
        }
        verticalSpace = (int) (1f * (validHeight - rowCount * itemSize) / (rowCount + 1));
    }
}
