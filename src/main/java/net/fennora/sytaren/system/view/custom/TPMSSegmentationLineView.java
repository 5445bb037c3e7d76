/*
 * Holds four line views from one layout, named top, left, right and bottom, and resizes them when
 * the screen orientation changes. onOrientationChanged sets the heights and outer margins of the
 * top and bottom lines, and the widths and side margins of the left and right lines. In each
 * orientation, top matches bottom and left matches right.
 */
package net.fennora.sytaren.system.view.custom;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import net.fennora.sytaren.system.R;

public class TPMSSegmentationLineView extends FrameLayout {

    public View mTop;
    public View mLeft;
    public View mRight;
    public View mBottom;

    public TPMSSegmentationLineView(@NonNull Context context) {
        this(context, null);
    }

    public TPMSSegmentationLineView(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TPMSSegmentationLineView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.view_tpms_segmentation_line, this);
        initView();
    }

    public final void initView() {
        mTop = findViewById(R.id.top);
        mLeft = findViewById(R.id.left);
        mRight = findViewById(R.id.right);
        mBottom = findViewById(R.id.bottom);
    }

    /**
     *
     * @param landscape 横竖屏
     */
    public void onOrientationChanged(boolean landscape) {
        // Each line must carry FrameLayout params for these casts to succeed, and the params
        // objects are then edited in place.
        Resources res = getResources();
        LayoutParams lineParamsTop = (LayoutParams) mTop.getLayoutParams();
        LayoutParams lineParamsLeft = (LayoutParams) mLeft.getLayoutParams();
        LayoutParams lineParamsRight = (LayoutParams) mRight.getLayoutParams();
        LayoutParams lineParamsBottom = (LayoutParams) mBottom.getLayoutParams();
        // Landscape gives the top and bottom lines a height from x100 with no outer margin, so
        // they sit flush with the view's edges. The side lines get a width from x600 and are inset
        // by x174.
        if (landscape) {
            lineParamsTop.height = (int) res.getDimension(R.dimen.x100);
            lineParamsTop.topMargin = 0;
            lineParamsLeft.width = (int) res.getDimension(R.dimen.x600);
            lineParamsLeft.leftMargin = (int) res.getDimension(R.dimen.x174);
            lineParamsRight.width = (int) res.getDimension(R.dimen.x600);
            lineParamsRight.rightMargin = (int) res.getDimension(R.dimen.x174);
            lineParamsBottom.height = (int) res.getDimension(R.dimen.x100);
            lineParamsBottom.bottomMargin = 0;
        } else {
            lineParamsTop.height = (int) res.getDimension(R.dimen.x360);
            lineParamsTop.topMargin = (int) res.getDimension(R.dimen.x160);
            lineParamsLeft.width = (int) res.getDimension(R.dimen.x300);
            lineParamsLeft.leftMargin = (int) res.getDimension(R.dimen.x54);
            lineParamsRight.width = (int) res.getDimension(R.dimen.x300);
            lineParamsRight.rightMargin = (int) res.getDimension(R.dimen.x54);
            lineParamsBottom.height = (int) res.getDimension(R.dimen.x360);
            lineParamsBottom.bottomMargin = (int) res.getDimension(R.dimen.x160);
        }
    }
}
