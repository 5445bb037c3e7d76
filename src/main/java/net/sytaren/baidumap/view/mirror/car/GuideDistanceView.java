/*
 * Inflates a remaining-time-and-distance layout into this ConstraintLayout and keeps references to
 * its hour, minute and distance text views and their unit labels. On each theme change it recolors
 * those views and replaces the root background. It also watches the text of tvTime: the first
 * non-empty value hides the default placeholder text, and nothing in this class shows the
 * placeholder again. The watcher is added in the constructor, removed and then added again on
 * attach, and removed on detach, so there is at most one registration at a time.
 */
package net.sytaren.baidumap.view.mirror.car;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import net.fennora.sytaren.baidumap.R;
import net.fennora.sytaren.theme.OnThemeChangedListener;
import net.fennora.sytaren.theme.Theme;

public class GuideDistanceView extends ConstraintLayout implements OnThemeChangedListener, TextWatcher {
    private final TextView tvTime;
    private final TextView tvTimeUnit;
    private final TextView tvTimeMinutes;
    private final TextView tvTimeMinuteUnit;
    private final TextView tvDistance;
    private final TextView tvDistanceUnit;
    private final View mRootView;
    private final TextView tvTextDefault;

    public GuideDistanceView(@NonNull Context context) {
        this(context, null);
    }

    public GuideDistanceView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public GuideDistanceView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public GuideDistanceView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        int layoutId = R.layout.navi_guide_distance;
        // Passing this as the root attaches the inflated children to this view, which is why the
        // findViewById lookups below find them.
        inflate(getContext(), layoutId, this);
        this.mRootView = findViewById(R.id.root_view);
        this.tvTime = findViewById(R.id.tv_time);
        this.tvTimeUnit = findViewById(R.id.tv_time_label);
        this.tvTimeMinutes = findViewById(R.id.tv_time_minute);
        this.tvTimeMinuteUnit = findViewById(R.id.tv_time_minute_label);
        this.tvDistance = findViewById(R.id.tv_distance);
        this.tvDistanceUnit = findViewById(R.id.tv_distance_label);
        tvTextDefault = findViewById(R.id.tv_show_default_text);
        // Registering here, before any attach, means text set on tvTime while the view is not yet
        // attached still hides the placeholder.
        this.tvTime.addTextChangedListener(this);
    }

    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        // Every value view uses c_t1 and every unit label c_t2, taken from the R class of the dark
        // theme module and resolved through the Theme passed in.
        tvTime.setTextColor(theme.color(net.fennora.sytaren.module.theme.dark.R.color.c_t1));
        tvTimeUnit.setTextColor(theme.color(net.fennora.sytaren.module.theme.dark.R.color.c_t2));
        tvTimeMinutes.setTextColor(theme.color(net.fennora.sytaren.module.theme.dark.R.color.c_t1));
        tvTimeMinuteUnit.setTextColor(theme.color(net.fennora.sytaren.module.theme.dark.R.color.c_t2));
        tvDistance.setTextColor(theme.color(net.fennora.sytaren.module.theme.dark.R.color.c_t1));
        tvDistanceUnit.setTextColor(theme.color(net.fennora.sytaren.module.theme.dark.R.color.c_t2));
        mRootView.setBackground(theme.drawable(getContext(), net.fennora.sytaren.module.theme.dark.R.drawable.bg_mirror_navi_distance));
        tvTextDefault.setTextColor(theme.color(net.fennora.sytaren.module.theme.dark.R.color.c_t1));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The remove comes first because the constructor already added this watcher; without it,
        // the first attach would leave two registrations.
        tvTime.removeTextChangedListener(this);
        tvTime.addTextChangedListener(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The watcher is added in the constructor and again in onAttachedToWindow, so the
        // placeholder reacts to tvTime once the view is attached again.
        tvTime.removeTextChangedListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Only a non-empty value hides the placeholder. Clearing tvTime later leaves it hidden,
        // because no branch sets it visible again.
        if (!TextUtils.isEmpty(s.toString())) {
            tvTextDefault.setVisibility(GONE);
        }
    }
}
