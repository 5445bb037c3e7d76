/*
 * A status panel for route planning that switches a ViewAnimator between a plain state, a loading
 * state and a failure state. The constructor always inflates the panel layout, and onFinishInflate
 * binds the animator and the failure and loading children. The load methods pick the animator
 * child by index. The failure method also fills in the message and the error code and attaches an
 * optional retry click handler. On a theme change the panel sets the loading animation, the text
 * colours and a failure icon chosen from the current network state.
 */
package net.sytaren.baidumap.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewAnimator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import net.fennora.sytaren.baidumap.R;
import net.fennora.sytaren.theme.OnThemeChangedListener;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.utils.NetUtils;

public class RoutePlanStateView extends ConstraintLayout implements OnThemeChangedListener {

    private ViewAnimator viewAnimator;
    private LinearLayout vStateFailedLayout;
    private TextView vStateFailedView;
    private TextView vStateFailedCode;
    private TextView tvPrePlanHint;
    private ProgressBar pb_preplan;
    private ImageView iv_failure_icon;

    /**
     * Indices of the ViewAnimator children; the child order in the layout must match these values.
     */
    private static final int STATE_NONE = 0;
    private static final int STATE_LOADING = 1;
    private static final int STATE_FAILED = 2;

    public RoutePlanStateView(@NonNull Context context) {
        this(context, null);
    }

    public RoutePlanStateView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoutePlanStateView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public RoutePlanStateView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // Unlike RoutePlanItemView, this inflates whether or not attributes are given.
        View.inflate(getContext(), R.layout.view_route_plan_state, this);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // The methods below use these fields without checks, so they may be called only after this
        // binding has run.
        viewAnimator = findViewById(R.id.view_animator_container);
        vStateFailedLayout = findViewById(R.id.route_plan_failed);
        vStateFailedView = findViewById(R.id.tv_failure_hint);
        vStateFailedCode = findViewById(R.id.tv_failure_code);
        tvPrePlanHint = findViewById(R.id.tv_preplan_hint);
        pb_preplan = findViewById(R.id.pb_preplan);
        iv_failure_icon = findViewById(R.id.iv_failure_icon);
    }

    public void loadRoutePlanLoading() {
        viewAnimator.setDisplayedChild(STATE_LOADING);
    }

    public void loadRoutePlanSuccess() {
        viewAnimator.setDisplayedChild(STATE_NONE);
    }

    public void loadRoutePlanFailed(int code, String errorInfo, @Nullable OnClickListener onClickListener) {
        viewAnimator.setDisplayedChild(STATE_FAILED);
        vStateFailedView.setText(errorInfo);
        // The numeric code is formatted into a string resource.
        vStateFailedCode.setText(getContext().getString(R.string.ec_route_error_code, code));
        // The code line shows only for codes of -4 or higher; for example -4 and 0 show it, while
        // -5 hides it.
        vStateFailedCode.setVisibility(code >= -4 ? VISIBLE : GONE);
        // A null listener removes any listener set by an earlier failure.
        vStateFailedLayout.setOnClickListener(onClickListener);
    }

    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        pb_preplan.setIndeterminateDrawable(theme.drawable(getContext() , R.drawable.theme_ivi_common_loading_ic_cartoon));
        // The icon is chosen from the network state when the theme changes, not when a failure is
        // shown.
        iv_failure_icon.setImageResource(NetUtils.isOpenNetWork(getContext()) ?  R.drawable.theme_ivi_error_img_pay : R.drawable.theme_ivi_error_img_wifi);
        vStateFailedView.setTextColor(theme.color(R.color.b_c_t2));
        tvPrePlanHint.setTextColor(theme.color(R.color.b_c_t2));
    }
}
