/*
 * Inflates a HUD guide panel into a FrameLayout. The panel shows the next-crossing distance and
 * road name, a default placeholder text and an enter label. A text watcher on the distance view
 * reacts to the first non-empty distance by hiding the placeholder and showing the enter label,
 * and nothing here reverses that change. The watcher is added in the constructor, removed and
 * re-added on attach, and removed on detach. Theme changes replace the panel background and
 * recolor the road name and placeholder with c_t14 and the distance with c_t1.
 */
package net.sytaren.baidumap.view.mirror.car;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.fennora.sytaren.baidumap.R;
import net.fennora.sytaren.theme.OnThemeChangedListener;
import net.fennora.sytaren.theme.Theme;

public class GuideHudView extends FrameLayout implements OnThemeChangedListener, TextWatcher {
    private final View naviInfoBlock;
    private final TextView tvNextCrossDistanceEnlarge;
    private final TextView tvNextRoadNameEnlarge;
    private final TextView tvTextDefault;
    private final TextView tvNextCrossEnter;

    public GuideHudView(@NonNull Context context) {
        this(context, null);
    }

    public GuideHudView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GuideHudView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public GuideHudView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        inflate(getContext(), R.layout.navi_guide_hud, this);
        naviInfoBlock = findViewById(R.id.rl_background);
        tvNextCrossDistanceEnlarge = findViewById(R.id.tv_next_cross_distance_enlarge);
        tvNextRoadNameEnlarge = findViewById(R.id.tv_next_road_name_enlarge);
        tvTextDefault = findViewById(R.id.tv_show_default_text);
        tvNextCrossEnter = findViewById(R.id.tv_next_cross_enter);
        // Adding the watcher here means a distance set before the first attach still switches the
        // placeholder off.
        tvNextCrossDistanceEnlarge.addTextChangedListener(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removing before adding keeps a single registration, since the constructor has already
        // added this watcher.
        tvNextCrossDistanceEnlarge.removeTextChangedListener(this);
        tvNextCrossDistanceEnlarge.addTextChangedListener(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The watcher is added again when this view is re-attached.
        tvNextCrossDistanceEnlarge.removeTextChangedListener(this);
    }

    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        naviInfoBlock.setBackground(theme.drawable(getContext(), R.drawable.bg_mirror_navi_guide));
        tvNextRoadNameEnlarge.setTextColor(theme.color(R.color.c_t14));
        tvNextCrossDistanceEnlarge.setTextColor(theme.color(R.color.c_t1));
        // tvNextCrossEnter is not recolored here, so its color comes only from the layout.
        tvTextDefault.setTextColor(theme.color(R.color.c_t14));
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {}

    @Override
    public void afterTextChanged(Editable s) {
        // Both visibility changes happen together and only for a non-empty distance; an empty
        // update leaves the placeholder and enter label as they were.
        if (!TextUtils.isEmpty(s.toString())) {
            tvTextDefault.setVisibility(GONE);
            tvNextCrossEnter.setVisibility(VISIBLE);
        }
    }
}
