/*
 * Sizes and places the parts of one grid cell by hand: an icon square, the badges around it and a
 * title strip below. onMeasure first lets FrameLayout measure the children from their layout
 * params, then re-measures most of them with EXACTLY specs derived from the cell's own measured
 * height, so the icon scales with the cell. onLayout reads those measured sizes and positions each
 * child relative to a centred click area, mirroring the horizontal badge positions when the layout
 * direction is right-to-left. The top-right corner badge is measured inside onLayout instead,
 * because its size depends on the icon's top offset.
 */
package net.fennora.custom.home.palace_grid;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.ViewCompat;

import net.fennora.custom.home.CornerRadiusImageView;
import net.fennora.custom.home.GridImageView;
import net.fennora.custom.home.R;

public class PalaceGridItemLayout extends FrameLayout {

    public ConstraintLayout clTitle;
    public CornerRadiusImageView vHintPoint;
    public CornerRadiusImageView vIcon;
    public CornerRadiusImageView vNewSubscript;
    public CornerRadiusImageView vNewSubscriptHalf;
    public CornerRadiusImageView vNewSubscriptBottom_right;
    public WaveProgressView vProgress;
    public CornerRadiusImageView vIconPause;
    public CornerRadiusImageView vSubscript;
    public CornerRadiusImageView vTopRight;
    public TextView vTitle;
    public GridImageView iv_grid_view;
    public View vClick;
    /**
     * Read in onLayout to pick a corner of the click area for vSubscript. Only the END and BOTTOM
     * bits are tested, and since the test needs every bit of Gravity.END, a plain Gravity.RIGHT
     * falls to the start-side branch.
     */
    public int mSubscriptGravity = Gravity.END | Gravity.BOTTOM;

    public PalaceGridItemLayout(@NonNull Context context) {
        this(context, null);
    }

    public PalaceGridItemLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PalaceGridItemLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with this as root attaches the layout's children directly to this FrameLayout,
        // so the lookups below resolve against them, and every later measure and layout call
        // relies on each lookup having found its view.
        View.inflate(context, R.layout.palace_grid_item_custom, this);

        iv_grid_view = findViewById(R.id.iv_grid_view);
        clTitle = findViewById(R.id.cl_title);
        vClick = findViewById(R.id.v_click);
        vIcon = findViewById(R.id.iv_icon);
        vHintPoint = findViewById(R.id.iv_hint_point);
        vNewSubscript = findViewById(R.id.iv_new_subscript);
        vNewSubscriptHalf = findViewById(R.id.iv_new_subscript_half);
        vNewSubscriptBottom_right = findViewById(R.id.iv_subscript_bottom_right);
        vSubscript = findViewById(R.id.iv_subscript);
        vProgress = findViewById(R.id.iv_progress);
        vIconPause = findViewById(R.id.iv_pause);
        vTopRight = findViewById(R.id.iv_top_right);
        vTitle = findViewById(R.id.tv_title);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Runs FrameLayout's measurement first so getMeasuredHeight is final; children not
        // re-measured below, such as vNewSubscript, keep the sizes FrameLayout gives them.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int viewHeight = getMeasuredHeight();
        // Icon side is 56% of the cell height, truncated: a 200 px tall cell gives 112 px. The
        // click area, icon, grid image, progress wave and pause overlay all share this size so
        // they stack exactly.
        int vIconWHSize = (int) (viewHeight * 0.56f);

        vClick.measure(MeasureSpec.makeMeasureSpec(vIconWHSize, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(vIconWHSize, MeasureSpec.EXACTLY));

        vIcon.measure(MeasureSpec.makeMeasureSpec(vIconWHSize, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(vIconWHSize, MeasureSpec.EXACTLY));

        iv_grid_view.measure(MeasureSpec.makeMeasureSpec(vIconWHSize, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(vIconWHSize, MeasureSpec.EXACTLY));

        vProgress.measure(MeasureSpec.makeMeasureSpec(vIconWHSize, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(vIconWHSize, MeasureSpec.EXACTLY));

        vIconPause.measure(MeasureSpec.makeMeasureSpec(vIconWHSize, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(vIconWHSize, MeasureSpec.EXACTLY));

        // Red dot side is 10% of the cell height, so 20 px for a 200 px cell.
        int vHintPointWHSize = (int) (viewHeight * 0.1f);

        vHintPoint.measure(MeasureSpec.makeMeasureSpec(vHintPointWHSize, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(vHintPointWHSize, MeasureSpec.EXACTLY));

        // Corner badge side is 20% of the cell height, so 40 px for a 200 px cell.
        int vSubscriptWHSize = (int) (viewHeight * 0.2f);
        vSubscript.measure(MeasureSpec.makeMeasureSpec(vSubscriptWHSize, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(vSubscriptWHSize, MeasureSpec.EXACTLY));

        // The half badge and bottom-right badge scale from the icon side, not the cell: a 112 px
        // icon gives 56 px and 40 px (40.32 truncated).
        int vNewSubscriptHalfWHSize = (int) (vIconWHSize * 0.5f);

        vNewSubscriptHalf.measure(MeasureSpec.makeMeasureSpec(vNewSubscriptHalfWHSize, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(vNewSubscriptHalfWHSize, MeasureSpec.EXACTLY));

        int vNewSubscriptBottom_rightWHSize = (int) (vIconWHSize * 0.36f);

        vNewSubscriptBottom_right.measure(MeasureSpec.makeMeasureSpec(vNewSubscriptBottom_rightWHSize, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(vNewSubscriptBottom_rightWHSize, MeasureSpec.EXACTLY));

        // Title height is what remains below the 10 dp top margin and the icon: a 200 px cell at
        // density 2 gives 200 - 20 - 112 = 68 px. Its width reuses the parent's width spec
        // unchanged.
        int progressSize = viewHeight - dip2px(10f) - vIconWHSize + 0;
        clTitle.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(progressSize, MeasureSpec.EXACTLY));
        vTitle.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(progressSize, MeasureSpec.EXACTLY));
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Super places children by their gravity first; the layout calls below then override the
        // positions of each child they name.
        super.onLayout(changed, left, top, right, bottom);

        // Read once and reused for each badge; in RTL the end side is the left edge, so right
        // edges are computed there as left plus width.
        boolean isRtl = ViewCompat.getLayoutDirection(this) == ViewCompat.LAYOUT_DIRECTION_RTL;
        int w = getMeasuredWidth();
        int h = getMeasuredHeight();

        int vClickW = vClick.getMeasuredWidth();
        int vClickH = vClick.getMeasuredHeight();
        int clContentW = vTitle.getMeasuredWidth();
        int clContentH = vTitle.getMeasuredHeight();

        int gap = dip2px(4);

        Rect rect = new Rect();

        // 图标点击区域（水平居中）
        rect.left = (w - vClickW) / 2;
        rect.top = dip2px(10);
        rect.right = rect.left + vClickW;
        rect.bottom = rect.top + vClickH;

        vClick.layout(rect.left, rect.top, rect.right, rect.bottom);

        // 内部图标
        int vIconW = vIcon.getMeasuredWidth();
        int vIconH = vIcon.getMeasuredHeight();

        // Centres the icon in the click area; since onMeasure gives both the same side, these
        // offsets come out 0 and the icon coincides with vClick.
        int vIconMarginLeftTop = (vClickW - vIconW) / 2;
        int vIconTop = (vClickH - vIconH) / 2;
        int vIconLeft = rect.left + vIconMarginLeftTop;
        int vIconRight = vIconLeft + vIconW;
        int vIconBottom = rect.top + vIconTop + vIconH;
        int vIconTopAbsolute = rect.top + vIconTop;

        vIcon.layout(vIconLeft, vIconTopAbsolute, vIconRight, vIconBottom);
        iv_grid_view.layout(vIconLeft, vIconTopAbsolute, vIconRight, vIconBottom);

        // 小红点，位于点击区域顶部的行尾一侧
        int vHintPointW = vHintPoint.getMeasuredWidth();
        int vHintPointH = vHintPoint.getMeasuredHeight();
        // In LTR the dot's right edge meets the click area's right edge; in RTL its left edge
        // meets the click area's left edge. Either way it sits on the click area's top.
        int vHintPointRight = isRtl ? rect.left + vHintPointW : rect.right;
        int vHintPointTop = rect.top;
        int vHintPointLeft = vHintPointRight - vHintPointW;
        int vHintPointBottom = vHintPointTop + vHintPointH;
        vHintPoint.layout(vHintPointLeft, vHintPointTop, vHintPointRight, vHintPointBottom);

        // 右上角角标
        int vNewSubscriptW = vNewSubscript.getMeasuredWidth();
        int vNewSubscriptH = vNewSubscript.getMeasuredHeight();
        // Both top badges hang from the icon's top edge on its end side, so in RTL their left edge
        // is the icon's left edge.
        int vNewSubscriptRight = isRtl ? vIconLeft + vNewSubscriptW : vIconRight;
        int vNewSubscriptLeft = vNewSubscriptRight - vNewSubscriptW;
        int vNewSubscriptBottom = vIconTopAbsolute + vNewSubscriptH;
        vNewSubscript.layout(vNewSubscriptLeft, vIconTopAbsolute, vNewSubscriptRight, vNewSubscriptBottom);

        int vNewSubscriptHalfW = vNewSubscriptHalf.getMeasuredWidth();
        int vNewSubscriptHalfH = vNewSubscriptHalf.getMeasuredHeight();
        int vNewSubscriptHalfRight = isRtl ? vIconLeft + vNewSubscriptHalfW : vIconRight;
        int vNewSubscriptHalfLeft = vNewSubscriptHalfRight - vNewSubscriptHalfW;
        int vNewSubscriptHalfBottom = vIconTopAbsolute + vNewSubscriptHalfH;
        vNewSubscriptHalf.layout(vNewSubscriptHalfLeft, vIconTopAbsolute, vNewSubscriptHalfRight, vNewSubscriptHalfBottom);

        // 右下角角标
        int vNewSubscriptBottom_rightW = vNewSubscriptBottom_right.getMeasuredWidth();
        int vNewSubscriptBottom_rightH = vNewSubscriptBottom_right.getMeasuredHeight();
        int vNewSubscriptBottom_rightRight = isRtl ? vIconLeft + vNewSubscriptBottom_rightW : vIconRight;
        int vNewSubscriptBottom_rightLeft = vNewSubscriptBottom_rightRight - vNewSubscriptBottom_rightW;
        // Aligned to the icon's bottom edge on the end side and extends upward by its own height.
        int vNewSubscriptBottom_rightBottom = vIconBottom;
        int vNewSubscriptBottom_rightTop = vNewSubscriptBottom_rightBottom - vNewSubscriptBottom_rightH;
        vNewSubscriptBottom_right.layout(vNewSubscriptBottom_rightLeft, vNewSubscriptBottom_rightTop, vNewSubscriptBottom_rightRight, vNewSubscriptBottom_rightBottom);

        int vProgressW = vProgress.getMeasuredWidth();
        int vProgressH = vProgress.getMeasuredHeight();
        // The progress wave and pause overlay cover the icon exactly, starting at its top-left
        // corner with the icon-sized measurements from onMeasure.
        int vProgressLeft = vIconLeft;
        int vProgressRight = vProgressLeft + vProgressW;
        int vProgressTop = vIconTopAbsolute;
        int vProgressBottom = vProgressTop + vProgressH;
        vProgress.layout(vProgressLeft, vProgressTop, vProgressRight, vProgressBottom);

        int vIconPauseW = vIconPause.getMeasuredWidth();
        int vIconPauseH = vIconPause.getMeasuredHeight();
        int vIconPauseLeft = vIconLeft;
        int vIconPauseRight = vIconPauseLeft + vIconPauseW;
        int vIconPauseTop = vIconTopAbsolute;
        int vIconPauseBottom = vIconPauseTop + vIconPauseH;
        vIconPause.layout(vIconPauseLeft, vIconPauseTop, vIconPauseRight, vIconPauseBottom);

        // 角标位置由 mSubscriptGravity 决定
        int vSubscriptW = vSubscript.getMeasuredWidth();
        int vSubscriptH = vSubscript.getMeasuredHeight();

        int subscriptRight;
        // END selects the click area's end edge, otherwise its start edge, which in RTL is
        // rect.right. BOTTOM puts the badge flush with the click area's bottom, otherwise with its
        // top.
        if((mSubscriptGravity & Gravity.END) == Gravity.END) {
            subscriptRight = isRtl ? rect.left + vSubscriptW : rect.right;
        } else {
            subscriptRight = isRtl ? rect.right : rect.left + vSubscriptW;
        }
        int subscriptBottom = (mSubscriptGravity & Gravity.BOTTOM) == Gravity.BOTTOM ?
                rect.bottom : rect.top + vSubscriptH;

        vSubscript.layout(subscriptRight - vSubscriptW, subscriptBottom - vSubscriptH, subscriptRight, subscriptBottom);

        // 文字区域
        int clTitleLeft = (w - clContentW) / 2;
        clTitle.layout(clTitleLeft, vIconBottom, clTitleLeft + clContentW, vIconBottom + clContentH);
        vTitle.layout(clTitleLeft, vIconBottom, clTitleLeft + clContentW, vIconBottom + clContentH);

        // 右上角角标
        int vTopRightWH = (int) (w * 0.16);
        vTopRightWH = Math.min(vTopRightWH, 2 * vIconTopAbsolute);

        vTopRight.measure(MeasureSpec.makeMeasureSpec(vTopRightWH, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(vTopRightWH, MeasureSpec.EXACTLY));

        int vTopRightW = vTopRight.getMeasuredWidth();
        int vTopRightH = vTopRight.getMeasuredHeight();
        int offsetMarginTop = (int) (vTopRightH * 0.2f);
        // The badge straddles the icon's top-right corner: 70% of its width (28 px of 40) lies
        // over the icon, 30% outside, and it rises 8 px above the icon top. This placement is the
        // same in RTL.
        int offsetMarginLeftAndRight = (int) (vTopRightW * 0.7f);

        vTopRight.layout(vIconRight - offsetMarginLeftAndRight, vIconTopAbsolute - offsetMarginTop,
                vIconRight + vTopRightW - offsetMarginLeftAndRight, vIconTopAbsolute + vTopRightH - offsetMarginTop);
    }

    public void setSubscriptGravity(int gravity) {
        // Only onLayout reads this value, so the new corner is applied when layout next runs.
        mSubscriptGravity = gravity;
        invalidate();
    }

    public int dip2px(float value) {
        // Converts dp to pixels, rounding half up: 10 dp at density 2.75 gives (int) 28.0 = 28.
        float scale = getResources().getDisplayMetrics().density;
        return (int) (value * scale + 0.5f);
    }
}
