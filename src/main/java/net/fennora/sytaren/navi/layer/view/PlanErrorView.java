/*
 * Shows why route planning failed and what the user can do next. setErrorType stores the code and
 * switches between two layouts: an icon with a message, or a message with an action button. The
 * two click handlers read the stored code to pick which OnActionListener callback to fire, so it
 * must be set before the user can tap. The icon image follows network state, both on theme changes
 * and when the type is set.
 */
package net.fennora.sytaren.navi.layer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.base.mirror.MToast;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.navi.R;
import net.fennora.sytaren.navi.presenter.NaviDataManager;
import net.fennora.sytaren.theme.OnThemeChangedListener;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.NetUtils;

public class PlanErrorView extends ConstraintLayout implements OnThemeChangedListener {

    public ImageView errorIcon;
    public TextView errorText;
    public TextView motoErrorText;
    public TextView motoActionText;

    /**
     * Holds the last code passed to setErrorType; it starts at 0, which takes the replan path when
     * the icon is tapped.
     */
    public int errorType;
    public static final int ERROR_TYPE_IN_PLANING = 1;
    public static final int ERROR_TYPE_NO_NET = 2;
    public static final int ERROR_TYPE_PLAN_FAILURE = 3;
    public static final int ERROR_TYPE_MOTO_BIND_INFO = 4;

    /**
     * May be null, and every callback is skipped while it is.
     */
    public OnActionListener listener;

    public PlanErrorView(@NonNull Context context) {
        this(context, null);
    }

    public PlanErrorView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflating must come first so findViewById finds the children, and the listeners need those
     * views to be non-null.
     */
    public PlanErrorView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.view_plan_error, this);
        initViews();
        initListeners();
    }

    private void initViews() {
        errorIcon = findViewById(R.id.icon_plan_error);
        errorText = findViewById(R.id.tv_plan_error);
        motoErrorText = findViewById(R.id.tv_plan_moto_error);
        motoActionText = findViewById(R.id.tv_plan_moto_action);
    }


    private void initListeners() {
        // Tapping the icon asks for a new plan, except when the code is -9, which only logs, or
        // when a plan is already running, which shows a toast instead.
        errorIcon.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (errorType == -9) {
                    L.d("PlanErrorView", "ERROR_CODE_MOTO_ACTIVE_COUNT_NO_REMAIN");
                    return;
                }
                if (!NaviDataManager.get().isPlaning()) {
                    if (listener != null) {
                        listener.rePlan();
                    }
                } else {
                    MToast.show(getContext().getString(R.string.speech_is_route_planing));
                }
            }
        });
        // Maps the stored code to a callback: -5 to onMotoLogin, -6 to onMotoStartConnect,
        // ERROR_TYPE_MOTO_BIND_INFO to rePlan and -7 to onManualConfirmBind. Any other code does
        // nothing.
        motoActionText.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (errorType == -5) {
                    if (listener != null) {
                        listener.onMotoLogin();
                    }
                } else if (errorType == -6) {
                    if (listener != null) {
                        listener.onMotoStartConnect();
                    }
                } else if (errorType == ERROR_TYPE_MOTO_BIND_INFO) {
                    if (listener != null) {
                        listener.rePlan();
                    }
                } else if (errorType == -7) {
                    if (listener != null) {
                        listener.onManualConfirmBind();
                    }
                }
            }
        });
    }

    /**
     * Recolors the texts and the action button. The icon shows one image when a network is open
     * and another when it is not, checked at the moment of the theme change.
     */
    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        errorIcon.setImageDrawable(NetUtils.isOpenNetWork(MainApplication.getInstance()) ? theme.drawable(getContext(), R.drawable.theme_ivi_common_img_pay) : theme.drawable(getContext(), R.drawable.theme_ivi_common_img_wifi));
        errorText.setTextColor(theme.color(R.color.c_t5));
        motoErrorText.setTextColor(theme.color(R.color.c_t5));
        motoActionText.setTextColor(theme.color(R.color.c_t3));
        motoActionText.setBackground(theme.drawable(getContext(), R.drawable.theme_bg_route_button_start_navi_port));
    }

    /**
     * Reads the current theme first so the default branch can pick the icon image from it.
     */
    public void setErrorType(int errorCode, String errorMsg) {
        Theme theme = ThemeManager.get().getTheme(getContext());
        this.errorType = errorCode;
        switch (errorCode) {
            // Codes -5 and -7 hide the icon and plain message and show the message with the action
            // button instead. -5 keeps whatever button text the view already has, while -7 sets
            // the bind label.
            case -5:
                errorIcon.setVisibility(GONE);
                errorText.setVisibility(GONE);
                motoErrorText.setVisibility(VISIBLE);
                motoActionText.setVisibility(VISIBLE);
                motoErrorText.setText(errorMsg);
                break;
            case -7:
                errorIcon.setVisibility(GONE);
                errorText.setVisibility(GONE);
                motoErrorText.setVisibility(VISIBLE);
                motoActionText.setVisibility(VISIBLE);
                motoErrorText.setText(errorMsg);
                motoActionText.setText(R.string.ec_moto_bind);
                break;
            // Every other code shows the icon and plain message and hides the message-and-button
            // pair.
            default:
                errorIcon.setVisibility(VISIBLE);
                errorText.setVisibility(VISIBLE);
                motoErrorText.setVisibility(GONE);
                motoActionText.setVisibility(GONE);
                // Network state is checked again here, at the moment the type is set, rather than
                // relying on the image chosen at the last theme change.
                errorIcon.setImageDrawable(NetUtils.isOpenNetWork(getContext()) ? theme.drawable(getContext(), R.drawable.theme_ivi_common_img_pay) : theme.drawable(getContext(), R.drawable.theme_ivi_common_img_wifi));
                errorText.setText(errorMsg);
                break;
        }
    }


    public interface OnActionListener {
        void rePlan();

        void onMotoLogin();

        void onMotoStartConnect();

        void onManualConfirmBind();
    }

    /**
     * Replaces any earlier listener; passing null turns off all callbacks.
     */
    public void setListener(OnActionListener listener) {
        this.listener = listener;
    }
}
