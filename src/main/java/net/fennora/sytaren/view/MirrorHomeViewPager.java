package net.fennora.sytaren.view;

import android.content.Context;
import android.util.AttributeSet;

import net.fennora.custom.home.palace_grid.PalaceGridPager;

/**
 * The pager of the car-side home cards: square cards of one size, a row of them per page paged
 * sideways in landscape, a column of them per page paged up and down in portrait.
 */
public class MirrorHomeViewPager extends PalaceGridPager {

    /**
     * Page changes of the home card pager.
     */
    public interface OnPageChangeListener extends net.fennora.custom.home.palace_grid.OnPageChangeListener {
    }

    public MirrorHomeViewPager(Context context) {
        super(context);
    }

    public MirrorHomeViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MirrorHomeViewPager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * @param padding     px around and between the cards
     * @param orientation 0: landscape (a row per page), 1: portrait (a column per page)
     * @param cardSize    the cards' size in px
     */
    public void setParams(int padding, int orientation, int cardSize) {
        setPadding(padding, padding, padding, padding);
        if (orientation == 0) {
            setOrientation(HORIZONTAL);
            setGridSize(0, 1, cardSize, padding);
        } else {
            setOrientation(VERTICAL);
            setGridSize(1, 0, cardSize, padding);
        }
    }
}
