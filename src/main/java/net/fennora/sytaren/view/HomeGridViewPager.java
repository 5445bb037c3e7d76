package net.fennora.sytaren.view;

import android.content.Context;
import android.util.AttributeSet;

import net.fennora.custom.home.palace_grid.PalaceGridPager;

/**
 * The pager of the phone-side home cards: the cards in pages of rows x columns with a gap between
 * them.
 */
public class HomeGridViewPager extends PalaceGridPager {
    private int gridGap;

    /**
     * Page changes of the home grid pager.
     */
    public interface OnPageChangeListener extends net.fennora.custom.home.palace_grid.OnPageChangeListener {
    }

    public HomeGridViewPager(Context context) {
        super(context);
    }

    public HomeGridViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeGridViewPager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setGridGap(int gridGap) {
        this.gridGap = gridGap;
        setGridSize(columnCount, rowCount, itemSize, gridGap);
    }

    /**
     * @param rows        rows of a page
     * @param columns     cells in a row of a page
     * @param orientation paging direction, HORIZONTAL (0) or VERTICAL (1)
     */
    public void setParams(int rows, int columns, int orientation) {
        setOrientation(orientation);
        setGridSize(columns, rows, 0, gridGap);
    }

    /**
     * The position of the card under the point, -1 if none (MainViewPager reads it reflectively).
     */
    private int getPositionByXY(int x, int y) {
        return findPositionByXY(x, y);
    }
}
