/*
 * A confirmation dialog with a title, content text and a two-option radio group. Its buttons are
 * either a cancel and enter pair or one centered enter button. onCreate sets the layout from
 * getLayoutId and binds views in initView, where each button dismisses and then forwards to the
 * StandardOnActionListener, and a radio change is reported as index 0 or 1. getLayoutId,
 * getClipRect and getChildTheme are overridable hooks that let a subclass swap the layout, the
 * corner radius resource and the theme used for colors. The setters write straight into bound
 * views, so they need onCreate to have run.
 */
package net.fennora.sytaren.common.base.mirror;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.constraintlayout.widget.ConstraintLayout;

import net.fennora.sytaren.common.R;
import net.fennora.sytaren.common.base.BaseDialog;
import net.fennora.sytaren.common.inter.StandardOnActionListener;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.utils.OutlineProvider;

public class MirrorRadioButtonChoseDialog extends EcMirrorDialog implements BaseDialog{
    /**
     * Optional; when null, buttons only dismiss and radio changes are ignored.
     */
    public StandardOnActionListener actionListener;

    protected View vRoot;
    protected TextView vCancel;
    protected TextView vEnter;
    protected TextView vCenterEnter;
    protected TextView vTitle;
    protected TextView vContent;
    protected View vDivider;
    protected View vTop;
    protected View vBottom;
    protected RadioGroup rg_option;
    protected RadioButton radio_1;
    protected RadioButton radio_2;

    public MirrorRadioButtonChoseDialog(@NonNull DialogContainer dialogContainer) {
        super(dialogContainer);
    }

    /**
     * Overridable hook; onCreate inflates whatever layout id this returns.
     */
    public int getLayoutId() {
        return R.layout.dialog_mirror_rudio_button;
    }

    /**
     * Returns a dimension resource id rather than pixels; initView hands it to
     * OutlineProvider.clipRoundRect for the root view.
     */
    public int getClipRect() {
        return R.dimen.r_2;
    }

    /**
     * Returns the given theme unchanged; a subclass can return another theme, and onThemeChanged
     * then takes every color and drawable from it.
     */
    public Theme getChildTheme(Theme theme) {
        return theme;
    }

    public void initView() {
        vRoot = findViewById(R.id.root_dialog_view);
        vTop = findViewById(R.id.v_top);
        vTitle = findViewById(R.id.tv_title);
        vContent = findViewById(R.id.tv_content);
        vBottom = findViewById(R.id.v_bottom);
        vCancel = findViewById(R.id.tv_cancel);
        vEnter = findViewById(R.id.tv_enter);
        vDivider = findViewById(R.id.line_divider);
        vCenterEnter = findViewById(R.id.tv_center_enter);
        radio_1 = findViewById(R.id.radio_1);
        radio_2 = findViewById(R.id.radio_2);
        rg_option = findViewById(R.id.rg_option);
        vCancel.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                dismiss();
                if (actionListener != null) {
                    actionListener.onCancelClick();
                }
            }
        });
        vEnter.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                dismiss();
                if (actionListener != null) {
                    actionListener.onEnterClick();
                }
            }
        });
        vCenterEnter.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                dismiss();
                if (actionListener != null) {
                    actionListener.onCenterEnterClick();
                }
            }
        });

        // Any checked id other than radio_1 maps to 1. That includes radio_2 and also the -1 a
        // RadioGroup reports when its check is cleared.
        rg_option.setOnCheckedChangeListener((radioGroup, i) -> {
            if (actionListener == null)return;
            actionListener.onRadioButtonClick(i == R.id.radio_1 ? 0 : 1);
        });
        // Rounds the root view's corners with the radius resource from getClipRect.
        OutlineProvider.clipRoundRect(vRoot, getClipRect());
    }

    @Override
    public void onCreate() {
        setContentView(getLayoutId());
        initView();
    }

    @Override
    public void onThemeChanged(Theme t) {
        Theme theme = getChildTheme(t);
        vRoot.setBackgroundColor(theme.color(R.color.c_popup_bg));
        vBottom.setBackgroundColor(theme.color(R.color.c_popup_btn));
        vTitle.setTextColor(theme.color(R.color.c_t1));
        vContent.setTextColor(theme.color(R.color.c_t1));
        vCancel.setTextColor(theme.color(R.color.c_t1));
        vCancel.setBackground(theme.drawable(getContext(), R.drawable.theme_c_popup_btn_selector));
        vCenterEnter.setBackground(theme.drawable(getContext(), R.drawable.theme_c_popup_btn_selector));
        vEnter.setBackground(theme.drawable(getContext(), R.drawable.theme_c_popup_btn_selector));
        vCenterEnter.setTextColor(theme.color(R.color.c_t_popup));
        vEnter.setTextColor(theme.color(R.color.c_t_popup));
        vDivider.setBackgroundColor(theme.color(R.color.c_l4));
    }

    public void setActionListener(StandardOnActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public void setTitle(@StringRes int resid) {
        setTitle(getResources().getString(resid));
    }

    /**
     * A non-empty title is shown and the content gets 0 top and 10dp bottom margin. Null or ""
     * hides the title and gives the content 20dp above and below. applyDimension converts dp to
     * pixels by density, so 10dp at density 2.0 becomes 20px.
     */
    public void setTitle(String title) {
        if (title != null && title.length() > 0) {
            vTitle.setText(title);
            vTitle.setVisibility(View.VISIBLE);
            ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) vContent.getLayoutParams();
            lp.topMargin = 0;
            lp.bottomMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
        } else {
            vTitle.setVisibility(View.GONE);
            ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) vContent.getLayoutParams();
            lp.topMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
            lp.bottomMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
        }
    }

    public void setContent(@StringRes int resid, int gravity) {
        setContent(getResources().getString(resid), gravity);
    }

    public void setContent(@StringRes int resid) {
        setContent(getResources().getString(resid));
    }

    /**
     * Defaults to centered gravity; the two-argument overload then supplies true for the third
     * argument.
     */
    public void setContent(String content) {
        setContent(content, Gravity.CENTER);
    }

    public void setContent(String content, int gravity) {
        setContent(content, gravity, true);
    }

    /**
     * Applies only gravity and text to the content view.
     */
    public void setContent(String content, int gravity, boolean isDismiss) {
        vContent.setGravity(gravity);
        vContent.setText(content);
    }

    public void setContentVisible(int visibility) {
        vContent.setVisibility(visibility);
    }

    public void setRadio_1Text(String text) {
        radio_1.setText(text);
    }

    public void setRadio_2Text(String text) {
        radio_2.setText(text);
    }

    /**
     * Takes a View visibility constant, so a caller can hide the radio options for a plain confirm
     * dialog.
     */
    public void setRadioGroupVisible(int visibility) {
        rg_option.setVisibility(visibility);
    }

    public void setCancelText(@StringRes int resid) {
        setCancelText(getResources().getString(resid));
    }

    public void setCancelText(String text) {
        vCancel.setText(text);
    }

    public void setEnterText(@StringRes int resid) {
        setEnterText(getResources().getString(resid));
    }

    public void setEnterText(String text) {
        vEnter.setText(text);
    }

    public void setCenterEnterText(@StringRes int resid) {
        setCenterEnterText(getResources().getString(resid));
    }

    /**
     * Switches to single-button mode by hiding cancel, enter and the divider. No method in this
     * class shows them again, so the switch holds for this instance.
     */
    public void setCenterEnterText(String text) {
        vCancel.setVisibility(View.GONE);
        vEnter.setVisibility(View.GONE);
        vDivider.setVisibility(View.GONE);

        vCenterEnter.setVisibility(View.VISIBLE);
        vCenterEnter.setText(text);
    }

    /**
     * Adapter with empty bodies for the three button callbacks, so a subclass overrides only the
     * ones it needs.
     */
    public abstract static class OnActionListener extends StandardOnActionListener {
        @Override
        public void onCancelClick() {

        }

        @Override
        public void onEnterClick() {

        }

        @Override
        public void onCenterEnterClick() {

        }
    }
}
