/*
 * Puts an 8 dp left gap before every cell of a three-column grid except the first cell in each
 * row, and sets no other offsets.
 */
package net.fennora.sytaren.navi.layer.view;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import net.fennora.sytaren.utils.DensityUtils;

class GridSpacingDecoration extends RecyclerView.ItemDecoration {

    private final Context context;

    public GridSpacingDecoration(Context context) {
        this.context = context;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                               @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // The column is the adapter position modulo 3, so position 4 gives column 1 and a gap, and
        // position 6 gives column 0 and none.
        int column = parent.getChildLayoutPosition(view) % 3;
        if (column == 0) {
            outRect.left = 0;
        } else {
            outRect.left = DensityUtils.dpToPx(context, 8);
        }
    }
}
