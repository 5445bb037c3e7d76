/*
 * Spaces the cells of a three-column photo grid. The first two columns get an 8 dp right gap, and
 * even-numbered rows, counting from 0, get a 3 dp bottom gap; both values are converted to pixels
 * with the activity.
 */
package net.fennora.sytaren.im.fragment;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import net.fennora.sytaren.common.base.BaseActivity;
import net.fennora.sytaren.utils.ScreenUtils;

/**
 * 相册列表间距
 */
class PhotoSpacingDecoration extends RecyclerView.ItemDecoration {
    private final BaseActivity activity;

    PhotoSpacingDecoration(BaseActivity mActivity) {
        super();
        this.activity = mActivity;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
        int layoutPosition = params.getViewLayoutPosition();
        // Column is position mod 3 and row is position / 3; e.g. position 4 is column 1, row 1,
        // giving an 8 dp right gap and no bottom gap, while position 2 gets no right gap and a 3
        // dp bottom gap.
        int mod = 3;
        int i = layoutPosition % mod;
        if (i == 0 || i == 1) {
            int right = 8;
            outRect.right = ScreenUtils.dp2px(activity, right);
        } else {
            outRect.right = 0;
        }
        int count = layoutPosition / mod;
        if (count % 2 == 0) {
            int bottom = 3;
            outRect.bottom = ScreenUtils.dp2px(activity, bottom);
        } else {
            outRect.bottom = 0;
        }
    }
}
