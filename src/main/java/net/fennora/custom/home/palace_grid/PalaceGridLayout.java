/*
 * Hosts the grid pager inflated from its layout and builds one PalaceGridHolder around it in the
 * constructor, so both exist for the view's whole life and are reached through getHolder and
 * setViewPagerPositon.
 */
package net.fennora.custom.home.palace_grid;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import net.fennora.custom.home.R;

public class PalaceGridLayout extends ConstraintLayout {

    public final PalaceGridHolder mHolder;
    public final PalaceGridPager vPager;

    public PalaceGridLayout(@NonNull Context context) {
        this(context, null);
    }

    public PalaceGridLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs , 0);
    }

    public PalaceGridLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs , defStyleAttr);
        View.inflate(context, R.layout.layout_palace_grid, this);
        vPager = findViewById(R.id.draggable_grid);
        // The holder is created only after the pager lookup because it is handed the pager; both
        // fields are final.
        mHolder = new PalaceGridHolder(vPager);
    }

    public final PalaceGridHolder getHolder() {
        return this.mHolder;
    }

    public void setViewPagerPositon(int position) {
        vPager.setCurrentItem(position);
    }
}
