/*
 * Shows a bottom-anchored confirmation dialog with a title, a message and either cancel and enter
 * buttons or a single centered button. The constructor sets the layout, sizes the window and binds
 * the views, in that order. It also blocks dismissal by back or outside taps, so only the buttons
 * close the dialog. Each button dismisses the dialog and then reports to the optional action
 * listener. Text is set through the setters, and every show repaints the views with the light
 * theme.
 */
package net.fennora.sytaren.common.base.mirror;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import net.fennora.sytaren.common.R;
import net.fennora.sytaren.common.inter.StandardOnActionListener;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.OutlineProvider;

public class PhoneStandDialog extends Dialog {

    private View rootView;
    private View dividerView;
    private View bottomView;
    private TextView titleView;
    private TextView contentView;
    private TextView cancelView;
    private TextView centerEnterView;
    private TextView enterView;
    private StandardOnActionListener actionListener;

    /**
     * setContentView must run before initView, because initView looks up the layout's views and
     * would get nulls otherwise.
     */
    public PhoneStandDialog(@NonNull Context context) {
        super(context, R.style.BleBaseDialog);
        setContentView(R.layout.dialog_mirror_standard);
        setupWindow();
        initView();
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    public void initView() {
        rootView = findViewById(R.id.root_dialog_view);
        findViewById(R.id.v_top);
        titleView = findViewById(R.id.tv_title);
        contentView = findViewById(R.id.tv_content);
        bottomView = findViewById(R.id.v_bottom);
        cancelView = findViewById(R.id.tv_cancel);
        enterView = findViewById(R.id.tv_enter);
        dividerView = findViewById(R.id.line_divider);
        centerEnterView = findViewById(R.id.tv_center_enter);

        // Each button dismisses first and then notifies; with no listener set, a tap only
        // dismisses.
        cancelView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                dismiss();
                if (actionListener != null) {
                    actionListener.onCancelClick();
                }
            }
        });

        enterView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                dismiss();
                if (actionListener != null) {
                    actionListener.onEnterClick();
                }
            }
        });

        centerEnterView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                dismiss();
                if (actionListener != null) {
                    actionListener.onCenterEnterClick();
                }
            }
        });

        // Rounds the root view's corners using the dimension resource id returned by getClipRect,
        // which subclasses can override.
        OutlineProvider.clipRoundRect(rootView, getClipRect());
    }

    @Override
    public void show() {
        super.show();
        // The light theme is applied after super.show on every show, whatever theme is active
        // elsewhere, so any colors a caller set on these views beforehand are overwritten.
        onThemeChanged(ThemeManager.get().forceGetLightTheme());
    }

    public int getClipRect() {
        return R.dimen.r_2;
    }

    public void onThemeChanged(Theme theme) {
        rootView.setBackgroundColor(theme.color(R.color.c_popup_bg));
        bottomView.setBackgroundColor(theme.color(R.color.c_popup_btn));
        titleView.setTextColor(theme.color(R.color.c_t1));
        contentView.setTextColor(theme.color(R.color.c_t1));
        cancelView.setTextColor(theme.color(R.color.c_t1));
        cancelView.setBackground(theme.drawable(getContext(), R.drawable.theme_c_popup_btn_selector));
        centerEnterView.setBackground(theme.drawable(getContext(), R.drawable.theme_c_popup_btn_selector));
        enterView.setBackground(theme.drawable(getContext(), R.drawable.theme_c_popup_btn_selector));
        centerEnterView.setTextColor(theme.color(R.color.c_t_popup));
        enterView.setTextColor(theme.color(R.color.c_t_popup));
        dividerView.setBackgroundColor(theme.color(R.color.c_l4));
    }

    public void setTitle(String title) {
        // Null or empty hides the title and gives the content 20dp above and below so it stands
        // alone. A real title takes the top spacing, so the content gets 0 on top and 10dp below.
        // The margins are changed on the existing params object.
        if (title == null || title.length() <= 0) {
            titleView.setVisibility(View.GONE);
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) contentView.getLayoutParams();
            lp.topMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20f, getContext().getResources().getDisplayMetrics());
            lp.bottomMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20f, getContext().getResources().getDisplayMetrics());
        } else {
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) contentView.getLayoutParams();
            lp.topMargin = 0;
            lp.bottomMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, getContext().getResources().getDisplayMetrics());
        }
    }

    @Override
    public void setTitle(@StringRes int titleId) {
        setTitle(getContext().getString(titleId));
    }

    public void setContent(String content) {
        // Content defaults to centered text.
        setContent(content, Gravity.CENTER);
    }

    public void setContent(String content, int gravity) {
        setContent(content, gravity, true);
    }

    public void setContent(String content, int gravity, boolean isLineSpacing) {
        contentView.setGravity(gravity);
        contentView.setText(content);
    }

    public void setContent(@StringRes int content) {
        setContent(getContext().getResources().getString(content));
    }

    public void setContent(@StringRes int content, int gravity) {
        setContent(getContext().getResources().getString(content), gravity);
    }

    public void setCenterEnterText(String centerEnterText) {
        // Switches to single-button mode by hiding cancel, enter and the divider; no method in
        // this class shows them again, so a dialog used this way stays single-button.
        cancelView.setVisibility(View.GONE);
        enterView.setVisibility(View.GONE);
        dividerView.setVisibility(View.GONE);
        centerEnterView.setVisibility(View.VISIBLE);
        centerEnterView.setText(centerEnterText);
    }

    public void setCenterEnterText(@StringRes int centerEnterText) {
        setCenterEnterText(getContext().getResources().getString(centerEnterText));
    }

    public void setEnterText(String enterText) {
        enterView.setText(enterText);
    }

    public void setEnterText(@StringRes int enterText) {
        setEnterText(getContext().getResources().getString(enterText));
    }

    public void setCancelText(String cancelText) {
        cancelView.setText(cancelText);
    }

    public void setCancelText(@StringRes int cancelText) {
        setCancelText(getContext().getResources().getString(cancelText));
    }

    public void setActionListener(StandardOnActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * Pins the window to the bottom at full height, with the width from getDialogWidth. The
     * transparent window background lets only the rounded root view show. It is final and called
     * from the constructor.
     */
    public final void setupWindow() {
        Window window = getWindow();
        if (null != window) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.BOTTOM;
            lp.alpha = 1.0f;
            lp.dimAmount = 0f;
            lp.width = getDialogWidth();
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setDimAmount(0.5f);
            window.setAttributes(lp);
        }
    }

    /**
     * Returns 78% of the screen width, truncated: on a 1080-pixel-wide screen, 1080 × 0.78 = 842.4
     * gives 842. If resources are null or reading them throws, MATCH_PARENT is returned instead.
     */
    public int getDialogWidth() {
        int width = WindowManager.LayoutParams.MATCH_PARENT;
        try {
            Resources resources = getContext().getResources();
            if (resources != null) {
                DisplayMetrics dm = resources.getDisplayMetrics();
                float v = dm.widthPixels * 0.78f;
                L.d("PhoneStandDialog","getDialogWidth: "+v);
                width = (int) (v);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return width;
    }

    /**
     * Gives empty bodies for all three callbacks so a caller overrides only the buttons it needs.
     */
    public abstract static class OnActionListener extends StandardOnActionListener {
        @Override
        public void onEnterClick() {

        }

        @Override
        public void onCancelClick() {

        }

        @Override
        public void onCenterEnterClick() {
        }
    }
}
