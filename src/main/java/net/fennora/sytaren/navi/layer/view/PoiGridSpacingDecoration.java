/*
 * Sets the horizontal gap between cells of a three-column sub-POI grid: no left gap on the first
 * column, 8 dp on the others.
 */
package net.fennora.sytaren.navi.layer.view;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import net.fennora.sytaren.utils.DensityUtils;

class PoiGridSpacingDecoration extends RecyclerView.ItemDecoration {

    private final Context context;

    PoiGridSpacingDecoration(Context context) {
        this.context = context;
    }

    // No left spacing for the first column of the three-column grid
    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildLayoutPosition(view);
        // Position 3 gives 3 % 3 = 0, so no gap; position 4 gives 1, so an 8 dp left gap.
        if (position % 3 == 0) {
            outRect.left = 0;
        } else {
            outRect.left = DensityUtils.dpToPx(context, 8);
        }
    }
}
