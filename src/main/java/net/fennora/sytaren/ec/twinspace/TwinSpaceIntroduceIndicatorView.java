/*
 * Draws a horizontal row of round page dots, with the selected dot larger than the others.
 * createIndicators rebuilds the row, onPageSelected maps a page number to a dot, and
 * updateSelection swaps size and drawable between the old dot and the new one. Every dot shares
 * one of two ShapeDrawable instances, so a theme change recolours all dots at once by changing
 * those two paints, then reapplies sizes. Tapping a dot that is not selected reports its index to
 * the registered listener.
 */
package net.fennora.sytaren.ec.twinspace;

import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.fennora.sytaren.common.R;
import net.fennora.sytaren.theme.OnThemeChangedListener;
import net.fennora.sytaren.theme.Theme;

public class TwinSpaceIntroduceIndicatorView extends LinearLayout implements OnThemeChangedListener {

    /**
     * A value of -1 means unset. Field initializers have already set -1 before the constructor
     * runs, so the constructor always replaces these with the dp defaults.
     */
    public int selectedSize = -1;
    public int unselectedSize = -1;
    public int selectedPadding = -1;
    public int dotMargin = -1;

    /**
     * Each dot's background is one of these two shared instances, never a copy of it.
     */
    public final ShapeDrawable selectedDrawable  = new ShapeDrawable();
    public final ShapeDrawable unselectedDrawable = new ShapeDrawable();

    /**
     * Both stay -1 until createIndicators stores real values.
     */
    public int selectedIndex = -1;
    public int pageCount = -1;

    public OnSelectedIndexChanged selectedIndexListener;
    public TwinSpaceIntroduceIndicatorView(@NonNull Context context) {
    	this(context, null);
    }

    public TwinSpaceIntroduceIndicatorView(@NonNull Context context, @Nullable AttributeSet attrs) {
    	this(context, attrs, 0);
    }

    public TwinSpaceIntroduceIndicatorView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        selectedSize = selectedSize < 0 ? dipToPx(8) : selectedSize;
        unselectedSize = unselectedSize < 0 ? dipToPx(6) : unselectedSize;
        selectedPadding = selectedPadding < 0 ? dipToPx(8) : selectedPadding;
        dotMargin = dotMargin < 0 ? dipToPx(4) : dotMargin;

        selectedDrawable.setShape(new OvalShape());
        unselectedDrawable.setShape(new OvalShape());
    }

    private int dipToPx(int dip) {
        // The result is truncated to an int. For example, 6dp at density 1.5 gives 9px, and 8dp
        // gives 12px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, getResources().getDisplayMetrics());
    }

    public final void addIndicator(ShapeDrawable drawable, int width, int height, int index) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
        // Margins on both sides place adjacent dots 2 × dotMargin apart.
        params.leftMargin = params.rightMargin = dotMargin;
        params.gravity = Gravity.CENTER;

        View view = new View(getContext());
        view.setBackground(drawable);
        addView(view, params);
        // Indexes 0–10 get their own ids. Any other index keeps this shared generic id.
        int id = R.id.home_page_index;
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
        }
        view.setId(id);
        // The index is captured for each dot, but selectedIndex is read at tap time, so tapping
        // the current dot does nothing. The listener is only told about the tap; the selection
        // changes only if the caller then updates it.
        view.setOnClickListener(v -> {
            if (selectedIndex != index) {
                if (selectedIndexListener != null) {
                    selectedIndexListener.onSelectIndex(index);
                }
            }
        });
    }

    /**
     * Always clears the old dots and stores both arguments. Dots are built only for more than one
     * page and a non-negative selection, so pageCount 1 leaves the row empty. A selectedIndex of
     * pageCount or more builds every dot as unselected.
     */
    public void createIndicators(int pageCount, int selectedIndex) {
        removeAllViews();
        this.pageCount = pageCount;
        this.selectedIndex = selectedIndex;

        if (pageCount > 1 && selectedIndex >= 0) {
            for (int i = 0; i < pageCount; i++) {
                boolean isSelected = selectedIndex == i;

                ShapeDrawable drawable = isSelected ? selectedDrawable : unselectedDrawable;
                int size = isSelected ? selectedSize : unselectedSize;

                addIndicator(drawable, size, size, i);
            }
        }
    }

    public void onPageSelected(int index) {
    	// Maps a page number to a dot position. Pages 0 and 1 map to dots 0 and 1, the last page
    	// maps to dot 2, and any other page maps to dot 1. For example, with pageCount 5, page 3
    	// selects dot 1 and page 4 selects dot 2.
    	if (index == 0 || index == 1) {
            updateSelection(index);
        } else if (index == pageCount - 1) {
            updateSelection(2);
        } else {
            updateSelection(1);
        }
    }

    /**
     * Updates the selected/unselected icon.
     *
     * @param index the indicator index to select
     */
    private void updateSelection(int index) {
        // When the index is already selected, nothing is changed.
        if (selectedIndex == index) {
            return;
        }

        if (0 <= selectedIndex) {
            // getChildAt returns null for an out-of-range position, so a stale selectedIndex is
            // skipped instead of cast.
            View previous = getChildAt(selectedIndex);
            if (previous != null) {
                ShapeDrawable drawable = unselectedDrawable;
                int size = unselectedSize;
                
                LinearLayout.LayoutParams params = (LayoutParams) previous.getLayoutParams();
                params.width = size;
                params.height = size;
                previous.setLayoutParams(params);
                previous.setBackground(drawable);
            }
        }

        // A missing child leaves the row unchanged, but selectedIndex is still set to index below.
        View newChild = getChildAt(index);
        if (newChild != null) {
            ShapeDrawable drawable = selectedDrawable;
            int size = selectedSize;
            LayoutParams params = (LayoutParams) newChild.getLayoutParams();
            params.width = size;
            params.height = size;
            newChild.setLayoutParams(params);
            newChild.setBackground(drawable);
        }
        selectedIndex = index;
    }

    public void onThemeChanged(Theme theme, boolean isDefaultResource) {
        // A true value takes both colours from the app's own resources, otherwise from the theme.
        if (isDefaultResource) {
            selectedDrawable.getPaint().setColor(getResources().getColor(R.color.c_page_l));
            unselectedDrawable.getPaint().setColor(getResources().getColor(R.color.c_page_r));
        } else {
            selectedDrawable.getPaint().setColor(theme.color(R.color.c_page_l));
            unselectedDrawable.getPaint().setColor(theme.color(R.color.c_page_r));
        }

        // Sizes and backgrounds are reapplied to every existing dot from the current
        // selectedIndex.
        for (int i = 0; i < getChildCount(); i++) {
            boolean isSelected = selectedIndex == i;

            View child = isSelected ? getChildAt(i) : getChildAt(i);
            ShapeDrawable drawable = isSelected ? selectedDrawable : unselectedDrawable;
            int size = isSelected ? selectedSize : unselectedSize;

            LayoutParams params = (LayoutParams) child.getLayoutParams();
            params.width = size;
            params.height = size;
            child.setLayoutParams(params);
            child.setBackground(drawable);
        }
    }

    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        // Theme callbacks always use the theme's colours, never the app resources.
        onThemeChanged(theme, false);
    }

    public void setOnSelectedIndexChanged(OnSelectedIndexChanged l) {
        this.selectedIndexListener = l;
    }

    /**
     * Receives the index of a dot tapped while a different dot was selected.
     */
    public interface OnSelectedIndexChanged {
        void onSelectIndex(int index);
    }
}
