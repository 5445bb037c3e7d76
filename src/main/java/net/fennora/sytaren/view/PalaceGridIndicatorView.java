/*
 * Shows a horizontal row of oval dots, one per page, with the dot at the selected index drawn
 * larger than the rest. createIndicators builds the row. When the dots would not fit into the
 * parent width minus 80 dp, it first shrinks the margins and then the dot sizes. onPageSelected
 * later swaps size and drawable between the old and new selected dots. All unselected dots share
 * one ShapeDrawable, so onThemeChanged recolours the row through two paints. Tapping a dot only
 * reports its index through OnSelectedIndexChanged.
 */
package net.fennora.sytaren.view;

import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewParent;
import android.widget.LinearLayout;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.fennora.sytaren.logging.LogBuilderInt;
import net.fennora.sytaren.logging.LogInt;
import net.fennora.sytaren.common.R;
import net.fennora.sytaren.theme.OnThemeChangedListener;
import net.fennora.sytaren.theme.Theme;

public class PalaceGridIndicatorView extends LinearLayout implements OnThemeChangedListener {
    /**
     * Sizes are in pixels, and -1 means unset; the constructor replaces each one with its dp
     * default. createIndicators may shrink them, and the changed values stay in these fields.
     */
    public int mSelectedWidth = -1;
    public int mUnSelectedWidth = -1;
    public int mSelectedSize = -1;
    public int mIndicatorMargin = -1;
    /**
     * Unselected-to-selected width ratio, so a shrunk size can be rescaled into the other. With
     * the defaults it is 10 / 12, about 0.833.
     */
    public float mWidthRatio = 0;

    public final ShapeDrawable mSelectedDrawable = new ShapeDrawable();
    public final ShapeDrawable mUnSelectedDrawable = new ShapeDrawable();
    /**
     * Index of the dot drawn as selected, or -1 before createIndicators. Dots are added in page
     * order, so this is also the child index.
     */
    public int mSelectedIndex = -1;
    public int mPageCount = -1;
    public OnSelectedIndexChanged indexListener;

    public PalaceGridIndicatorView(@NonNull Context context) {
        this(context, null);
    }

    public PalaceGridIndicatorView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PalaceGridIndicatorView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);

        // Every field still holds -1 here, so each dimension takes its dp default: 12, 10, 12 and
        // 6 px at a density of 1.
        mSelectedWidth = mSelectedWidth < 0 ? dpToPx(12) : mSelectedWidth;
        mUnSelectedWidth = mUnSelectedWidth < 0 ? dpToPx(10) : mUnSelectedWidth;
        mSelectedSize = mSelectedSize < 0 ? dpToPx(12) : mSelectedSize;
        mIndicatorMargin = mIndicatorMargin < 0 ? dpToPx(6) : mIndicatorMargin;
        mWidthRatio = (float) mUnSelectedWidth / mSelectedWidth;

        mSelectedDrawable.setShape(new OvalShape());
        mUnSelectedDrawable.setShape(new OvalShape());
    }

    public void createIndicators(final int pageCount, int selectedIndex) {
        // Clears earlier dots first, so repeated calls rebuild the row instead of appending to it.
        // With one page or fewer, or a negative index, the row stays empty, but both counters are
        // still stored.
        removeAllViews();
        this.mPageCount = pageCount;
        this.mSelectedIndex = selectedIndex;
        if (mPageCount > 1 && selectedIndex >= 0) {
            ViewParent parent = getParent();
            int w;
            if (parent instanceof View && ((View) parent).getWidth() > 0) {
                // The space available is the parent width minus 80 dp. Before the parent is laid
                // out its width is 0, so the screen width is used instead.
                w = ((View)parent).getWidth() - dpToPx(80);
                LogInt.log("adjust: isView: width=", w, "PalaceGridIndicatorView");
            } else {
                w = getResources().getDisplayMetrics().widthPixels - dpToPx(80);
                LogInt.log("adjust: !isView: width=", w, "PalaceGridIndicatorView");
            }
            // With the defaults, 10 pages and a density of 1, the width needed is 10 * 10 + 9 * 2
            // * 6 = 208.
            int sum = mPageCount * mUnSelectedWidth + (mPageCount - 1) * 2 * mIndicatorMargin;
            if (w < sum) {
                // Spreads the width left over after the dots across the gaps; mPageCount > 1 keeps
                // the divisor non-zero. Example: w = 120 with 10 pages gives (120 - 100) / 18 = 1
                // by integer division, and w = 80 gives -20 / 18 = -1.
                mIndicatorMargin = (w - mPageCount * mUnSelectedWidth) / ((mPageCount - 1) * 2);
                // When the selected dot is wider than an unselected one by at least twice the
                // margin minus 2 dp, both sizes step down. The selected dot takes the old
                // unselected width, and the unselected width is scaled by mWidthRatio. Example:
                // margin 1 gives 2 >= 0, so 12 and 10 become 10 and (int) (10 * 0.833) = 8.
                if (mSelectedWidth - mUnSelectedWidth >= mIndicatorMargin * 2 - dpToPx(2)) {
                    mSelectedWidth = mUnSelectedWidth;
                    mUnSelectedWidth = (int) (mSelectedWidth * mWidthRatio) ;
                }
                LogBuilderInt.log(new StringBuilder("adjust mIndicatorMargin=").append(mIndicatorMargin)
                        .append(",mSelectedWidth=").append(mSelectedWidth)
                        .append(",mUnSelectedWidth="), mUnSelectedWidth, "PalaceGridIndicatorView");
            }

            // A margin under 1 dp, including a negative one from the division above, is raised to
            // 1 dp, and the sizes are then derived from w. Example: w = 80 with 10 pages gives
            // unselected (80 - 18) / 10 = 6 and selected (int) (6 / 0.833) = 7.
            if (mIndicatorMargin < dpToPx(1)) {
                mIndicatorMargin = dpToPx(1);
                mUnSelectedWidth = (int) ((w - (mPageCount - 1) * 2 * mIndicatorMargin) / mPageCount);
                mSelectedSize = mSelectedWidth = (int) (mUnSelectedWidth / mWidthRatio);
                LogBuilderInt.log(new StringBuilder("adjust: mSelectedWidth=").append(mSelectedWidth)
                        .append(",mUnSelectedWidth="), mUnSelectedWidth, "PalaceGridIndicatorView");
            }
            for (int i = 0; i < pageCount; i++) {
                ShapeDrawable drawable;
                int size;
                if (selectedIndex == i) {
                    size = mSelectedWidth;
                    drawable = mSelectedDrawable;
                } else {
                    size = mUnSelectedWidth;
                    drawable = mUnSelectedDrawable;
                }
                addIndicator(drawable, size, size, i);
            }
        }
    }

    /**
     * Shrinks the previously selected child back to the unselected size and drawable, then
     * enlarges the child at position. Passing the current index does nothing. An index with no
     * child is passed over by the null checks, but mSelectedIndex is still set to it.
     */
    public void onPageSelected(int position) {
        Log.d("PalaceGridIndicatorView", "onPageSelected:" + position);
        if (mSelectedIndex != position) {
            if (mSelectedIndex >= 0) {
                View view = getChildAt(mSelectedIndex);
                if (view != null) {
                    ShapeDrawable drawable = mUnSelectedDrawable;
                    int size = mUnSelectedWidth;
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
                    params.width = size;
                    params.height = size;
                    view.setLayoutParams(params);
                    view.setBackground(drawable);

                }
            }
            View view = getChildAt(position);
            if (view != null) {
                ShapeDrawable drawable = mSelectedDrawable;
                int size = mSelectedWidth;
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
                params.width = size;
                params.height = size;
                view.setLayoutParams(params);
                view.setBackground(drawable);
            }
            mSelectedIndex = position;
        }
    }

    private int dpToPx(int dp) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics()));
    }

    private void addIndicator(ShapeDrawable drawable, int w, int h, final int index) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(w, h);
        params.leftMargin = params.rightMargin = mIndicatorMargin;
        params.gravity = Gravity.CENTER;

        View indicator = new View(getContext());
        indicator.setBackground(drawable);
        addView(indicator, params);

        int id;
        // Indices 0 to 10 each get their own resource id, and every later index shares
        // home_page_index.
        switch (index) {
            case 0:
                id = R.id.home_page_index0;
                break;
            case 1:
                id = R.id.home_page_index1;
                break;
            case 2:
                id = R.id.home_page_index2;
                break;
            case 3:
                id = R.id.home_page_index3;
                break;
            case 4:
                id = R.id.home_page_index4;
                break;
            case 5:
                id = R.id.home_page_index5;
                break;
            case 6:
                id = R.id.home_page_index6;
                break;
            case 7:
                id = R.id.home_page_index7;
                break;
            case 8:
                id = R.id.home_page_index8;
                break;
            case 9:
                id = R.id.home_page_index9;
                break;
            case 10:
                id = R.id.home_page_index10;
                break;
            default:
                id = R.id.home_page_index;
                break;
        }
        indicator.setId(id);

        // The listener fires only for a dot other than the selected one. It does not change the
        // selection itself; the dots update once onPageSelected is called.
        indicator.setOnClickListener(v -> {
            if (mSelectedIndex != index) {
                if (indexListener != null) {
                    indexListener.onSelectIndex(index);
                }
            }
        });
    }

    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        onThemeChanged(theme, false);
    }

    public void onThemeChanged(Theme theme, boolean themeError) {
        // With themeError, both colours come from the app resources and theme is not read.
        if (themeError) {
            mSelectedDrawable.getPaint().setColor(getResources().getColor(R.color.c_page_l));
            mUnSelectedDrawable.getPaint().setColor(getResources().getColor(R.color.c_page_r));
        } else {
            mSelectedDrawable.getPaint().setColor(theme.color(R.color.c_page_l));
            mUnSelectedDrawable.getPaint().setColor(theme.color(R.color.c_page_r));
        }

        // After this loop, each dot's size and drawable follow mSelectedIndex and the current
        // widths.
        for (int i = 0; i < getChildCount(); i++) {
            View view;
            ShapeDrawable drawable;
            int size;
            if (mSelectedIndex == i) {
                view = getChildAt(i);
                drawable = mSelectedDrawable;
                size = mSelectedWidth;
            } else {
                view = getChildAt(i);
                drawable = mUnSelectedDrawable;
                size = mUnSelectedWidth;
            }
            LinearLayout.LayoutParams layoutParams = (LayoutParams) view.getLayoutParams();
            layoutParams.width = layoutParams.height = size;
            view.setLayoutParams(layoutParams);
            view.setBackground(drawable);
        }
    }

    public void setOnSelectedIndexChanged(OnSelectedIndexChanged indexListener) {
        this.indexListener = indexListener;
    }

    public interface OnSelectedIndexChanged {
        void onSelectIndex(int index);
    }
}
