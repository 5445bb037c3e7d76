/*
 * Reuses the parent's lookup and loading logic with a different layout and a two-way choice of
 * child. The layout override takes effect during the parent constructor's inflation. Lane info
 * alone never changes the displayed child here.
 */
package net.sytaren.baidumap.view.mirror.guide;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.fennora.sytaren.baidumap.R;

public class PanelInfoView extends GuidePanelInfoState {

    public PanelInfoView(@NonNull Context context) {
        this(context, null);
    }

    public PanelInfoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PanelInfoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public PanelInfoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public int getLayoutId() {
        return R.layout.navi_info_state;
    }

    @Override
    public void updateNaviNone() {
        // Chooses index NAVI_LANE_INFO when the enlarge map should show and NAVI_NONE otherwise.
        // It neither checks isShowNavLine nor clears the lane containers as the parent version
        // does.
        if (isShowEnlarge()) {
            displayedChild(NAVI_LANE_INFO);
        }else {
            displayedChild(NAVI_NONE);
        }
    }

}
