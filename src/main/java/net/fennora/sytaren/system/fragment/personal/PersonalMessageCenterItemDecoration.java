/*
 * Adds horizontal spacing between list items by giving every item at an odd layout position a left
 * inset taken from the fragment's resources.
 */
package net.fennora.sytaren.system.fragment.personal;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import net.fennora.sytaren.system.R;

/**
 * Description: 单个个人信息中心装饰器
 */
class PersonalMessageCenterItemDecoration extends RecyclerView.ItemDecoration {
    private PersonalMessageCenterFragment fragment;

    @Override
    public void getItemOffsets(@NonNull Rect outRect, View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int childLayoutPosition = parent.getChildLayoutPosition(view);
        // Position 3 gives 3 % 2 == 1 and gets the inset; position 2 gives 0 and gets none.
        if ((childLayoutPosition % 2) == 1) {
            outRect.left = (int) fragment.getResources().getDimension(R.dimen.font_size_30);
        }
    }
}
