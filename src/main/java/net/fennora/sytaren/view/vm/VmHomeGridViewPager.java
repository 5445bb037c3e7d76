package net.fennora.sytaren.view.vm;

import android.content.Context;
import android.util.AttributeSet;

import net.fennora.custom.home.palace_grid.PalaceGridPager;

/**
 * The pager of the twin-space (VM) home and app manager: the apps in pages of columns x rows,
 * paged sideways.
 */
public class VmHomeGridViewPager extends PalaceGridPager {

    /**
     * Page changes of the VM grid pager.
     */
    public interface OnPageChangeListener extends net.fennora.custom.home.palace_grid.OnPageChangeListener {
    }

    public VmHomeGridViewPager(Context context) {
        super(context);
    }

    public VmHomeGridViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VmHomeGridViewPager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * @param columns cells in a row of a page
     * @param rows    rows of a page
     * @param gap     px between the cells
     */
    public void setParams(int columns, int rows, int gap) {
        setOrientation(HORIZONTAL);
        setGridSize(columns, rows, 0, gap);
    }
}
