/*
 * Shared base for the mirror app-manager layers: it binds a ThirdAppViewPager and its page
 * indicator and splits an item list into grid pages. initPage must run before convertPageList,
 * because it derives colCount, rowCount and the item gaps from the mirror size or from given
 * pixels, and convertPageList reads the two counts and writes pageCount. Page selections are
 * passed on to the indicator.
 */
package net.fennora.sytaren.thirdapp.ui.mirror;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import net.fennora.sytaren.common.base.mirror.BaseLayer;
import net.fennora.sytaren.common.base.mirror.SplitScreenStatusBarManager;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.thirdapp.R;
import net.fennora.sytaren.thirdapp.ui.view.ThirdAppViewPager;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.OrientationManager;
import net.fennora.sytaren.view.PagerIndicatorView;

/**
 * The father class of Mirror Manager App layer
 */
public abstract class MirrorManagerAppBaseLayer extends BaseLayer implements ThirdAppViewPager.OnPageChangeListener{

    /**
     * Pager and indicator are bound in onCreate; initPage reads the viewPager padding, so onCreate
     * must run first.
     */
    protected ThirdAppViewPager viewPager;
    protected PagerIndicatorView vIndicator;
    protected int mAppIconRadius;
    protected int mAppIconSize;

    /* app list UI info */
    protected int colCount;
    protected int rowCount;
    protected int pageCount;
    protected int horizontalSpace;
    protected int verticalSpace;

    /**
     * Convert list to page list,the item number of each page is colCount * rowCount
     * focus on {@link #colCount}, {@link #rowCount}, {@link #pageCount}
     */
    public <T> List<List<T>> convertPageList(@NonNull List<T> list) {
        List<List<T>> pageList = new ArrayList<>();
        int size = list.size();
        int eachPageNumber = rowCount * colCount;
        // Overwrites the pageCount field as a side effect; while colCount or rowCount is still 0,
        // this division throws ArithmeticException. For example, 14 items on a grid of 4 columns
        // and 3 rows give 12 per page; 14 / 12 = 1, plus one for the remainder, so the pages hold
        // 12 and 2 items.
        pageCount = size / eachPageNumber;
        if (size % eachPageNumber != 0) {
            pageCount += 1;
        }
        pageList.clear();
        int index = 0;
        // An empty list gives pageCount 0 and an empty result.
        for (int i = 0; i< pageCount; i++) {
            List<T> childList = new ArrayList<>();
            for (int j = 0; j < eachPageNumber; j++) {
                if(index < size) {
                    childList.add(list.get(index));
                    index++;
                }
            }
            pageList.add(childList);
        }
        return pageList;
    }

    public void initPage(){
        // -1 for both sizes selects the mirror size from OrientationManager.
        initPage(-1,-1);
    }

    @CallSuper
    @Override
    public void onCreate(@NonNull View view) {
        super.onCreate(view);
        viewPager = view.findViewById(R.id.view_pager2);
        vIndicator = view.findViewById(R.id.indicator_view);
        mAppIconRadius = getResources().getDimensionPixelSize(R.dimen.r_2);
        mAppIconSize = getResources().getDimensionPixelSize(R.dimen.mirror_app_manager_item_icon_size);
        // Keeps one page on each side of the current page built.
        viewPager.setOffscreenPageLimit(1);
        viewPager.addOnPageChangeListener(this);
        // Landscape uses the smallest minimum page offset; portrait picks one of two values by the
        // mirror ratio.
        if (OrientationManager.get().isLand(getContext())) {
            viewPager.setMinPageOffset(0.1f);
        } else {
            if (OrientationManager.get().getMirrorRatio() <= 0.82191783f){
                viewPager.setMinPageOffset(0.15f);
            } else {
                viewPager.setMinPageOffset(0.4f);
            }
        }
    }

    @Override
    public void onPageSelected(int position) {
        if (vIndicator != null) {
            vIndicator.onPageSelected(position);
        }
        L.d(TAG(), "select position = " + position);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

    @Override
    public void onPageScrollStateChanged(int state) {}

    @CallSuper
    @Override
    public void onThemeChanged(Theme theme) {
        super.onThemeChanged(theme);
        vIndicator.onThemeChanged(theme);
    }

    /**
     * init page information, including {@link #colCount}, {@link #rowCount}, {@link #horizontalSpace}, {@link #verticalSpace}
     * The parameters take priority over {@link OrientationManager}
     *
     * @param screenWidthInPx If -1,it will use {@link OrientationManager#getMirrorWidth()} to calculate
     * @param screenHeightInPx If screenWidthInPx is -1,it will use {@link OrientationManager#getMirrorHeight()} to calculate
     *                      ps: both of the two parameters should be -1 or both shouldn't be -1
     */
    public void initPage(int screenWidthInPx, int screenHeightInPx) {
        int contentWidth = screenWidthInPx == -1 ? OrientationManager.get().getMirrorWidth() : screenWidthInPx;
        // Only screenWidthInPx is tested, so when the width is -1 the height argument is ignored.
        int contentHeight = screenWidthInPx == -1 ? OrientationManager.get().getMirrorHeight() : screenHeightInPx;
        int titleHeight = getResources().getDimensionPixelSize(R.dimen.L_t);
        int indicatorHeight = getResources().getDimensionPixelSize(R.dimen.manager_app_indicator_height);
        int indicatorMarginBottom = getResources().getDimensionPixelSize(R.dimen.manager_app_indicator_margin_bottom);
        // This value is a dimension resource id; 0 or less means no status bar height is
        // subtracted.
        int layerStatusBarHeight = SplitScreenStatusBarManager.get().getLayerStatusBarHeightResId();
        int pxStatusBarHeight = layerStatusBarHeight > 0 ? getResources().getDimensionPixelSize(layerStatusBarHeight) : 0;
        int vPaddingLeft = viewPager.getPaddingLeft();
        int vPaddingRight = viewPager.getPaddingRight();
        int vPaddingTop = viewPager.getPaddingTop();
        int vPaddingBottom = viewPager.getPaddingBottom();
        int validWidth = contentWidth - vPaddingLeft - vPaddingRight;
        int validHeight = contentHeight - titleHeight - indicatorHeight - indicatorMarginBottom - pxStatusBarHeight - vPaddingTop - vPaddingBottom;
        // recycler view item settings
        int itemSize = getResources().getDimensionPixelSize(R.dimen.mirror_app_manager_item_size);
        L.d("MirrorManagerAppBaseLayer", String.format("onGlobalLayout() validWidth:%s validHeight:%s itemSize:%s", validWidth, validHeight, itemSize));
        // Example: validWidth 1000 with itemSize 160 gives 6 columns and 40 px left over; 40 / 5 =
        // 8 is at most 20, so one column is dropped, leaving 5.
        colCount = validWidth / itemSize;
        int remainWidth = validWidth - itemSize * colCount;
        if(colCount > 1 && remainWidth / (colCount - 1) <= 20){
            colCount--;
        }

        // Columns are clamped to the range 2 to 6, so a width smaller than one item still gives 2
        // columns.
        if (colCount <= 1) {
            colCount = 2;
        }
        if (colCount > 6) {
            colCount = 6;
        }
        // Spreads the leftover width over colCount + 1 gaps: (1000 - 5 * 160) / 6 = 33 px in the
        // example.
        horizontalSpace = (int) ((validWidth - colCount * itemSize) / (float) (colCount + 1));

        rowCount = validHeight / itemSize;
        int remainHeight = validHeight - itemSize * rowCount;
        // Same rule as for columns but with a 10 px threshold: validHeight 700 gives 4 rows and 60
        // px left over; 60 / 3 = 20 is above 10, so 4 rows stay.
        if(rowCount > 1 && remainHeight / (rowCount - 1) <= 10){
            rowCount --;
        }
        // Rows have a minimum of 2 but no upper limit.
        if (rowCount <= 1) {
            rowCount = 2;
        }
        // In the example, (700 - 4 * 160) / 5 = 12 px between rows.
        verticalSpace = (int) ((validHeight - itemSize * rowCount) / (float) (rowCount + 1));
    }
}
