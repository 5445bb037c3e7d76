/*
 * Inflates the portrait guide layout navi_sqlit_hud_port into a FrameLayout and keeps its info
 * block, next-crossing distance view and road name view. Its only behavior is recoloring on theme
 * change. The block gets the same bg_mirror_navi_guide background that GuideHudView uses, the road
 * name gets c_t14 and the distance gets c_t1. Unlike GuideHudView, it has no placeholder and no
 * text watcher, so nothing in it reacts to distance updates.
 */
package net.sytaren.baidumap.view.mirror.car;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.fennora.sytaren.baidumap.R;
import net.fennora.sytaren.theme.OnThemeChangedListener;
import net.fennora.sytaren.theme.Theme;

/**
 * 竖屏镜像引导的
 */
public class SplitHudView extends FrameLayout implements OnThemeChangedListener {
    private View naviInfoBlock;
    private TextView tvNextCrossDistanceEnlarge;
    private TextView tvNextRoadNameEnlarge;

    public SplitHudView(@NonNull Context context) {
        this(context, null);
    }

    public SplitHudView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SplitHudView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public SplitHudView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        inflate(getContext(), R.layout.navi_sqlit_hud_port, this);
        // onThemeChanged uses all three of these views, so the layout must contain each of these
        // ids.
        naviInfoBlock = findViewById(R.id.navi_info_block);
        tvNextCrossDistanceEnlarge = findViewById(R.id.tv_next_cross_distance_enlarge);
        tvNextRoadNameEnlarge = findViewById(R.id.tv_next_road_name_enlarge);
    }

    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        naviInfoBlock.setBackground(theme.drawable(getContext(), R.drawable.bg_mirror_navi_guide));
        tvNextRoadNameEnlarge.setTextColor(theme.color(R.color.c_t14));
        tvNextCrossDistanceEnlarge.setTextColor(theme.color(R.color.c_t1));
    }



}
