/*
 * A car-mirror variant of GuidePanelInfoState. It supplies the car layout id in place of the base
 * class's layout and forwards a maximum height to the enlarged-view surface when that surface
 * exists. After the base no-navigation update, it also chooses the corner rounding for that
 * surface.
 */
package net.sytaren.baidumap.view.mirror.car;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.sytaren.baidumap.view.RoundSurfaceView;
import net.sytaren.baidumap.view.mirror.guide.GuidePanelInfoState;
import net.fennora.sytaren.baidumap.R;

public class GuideStateCarView extends GuidePanelInfoState {
    private static final String TAG = "GuideStateCarView";

    public GuideStateCarView(@NonNull Context context) {
        this(context, null);
    }

    public GuideStateCarView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GuideStateCarView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public GuideStateCarView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public int getLayoutId() {
        // Overrides the base class's layout choice with navi_guide_info_state_car.
        return R.layout.navi_guide_info_state_car;
    }

    public void setEnlargeMaxHeight(int height) {
        // vEnlargeView comes from the base class and may be null, in which case this call does
        // nothing.
        RoundSurfaceView vEnlargeView = this.vEnlargeView;
        if (vEnlargeView != null) {
            vEnlargeView.setEnlargeMaxHeight(height);
        }
    }

    /**
     * 更新无引导状态的
     */
    @Override
    public void updateNaviNone() {
        super.updateNaviNone();
        // With both the nav line and the enlarged view shown, all corners are rounded. With only
        // the enlarged view shown, only the bottom corners are rounded. Without the enlarged view,
        // nothing changes here.
        if (isShowNavLine() && isShowEnlarge()) {
            setEnlargeAllRadius();
        } else if (isShowEnlarge()) {
            setEnlargeBottomRadius();
        }
    }

}
