/*
 * Builds a confirmation dialog with a title, a message, and either a cancel/enter button pair or a
 * single center button. Each button dismisses the dialog and then forwards the click to the
 * StandardOnActionListener. onCreate inflates the layout from getLayoutId and wires views in
 * initView, rounding the root with the radius resource from getClipRect. Subclasses override these
 * hooks to swap the layout or radius, and getChildTheme to change colors. The setters touch views
 * found in initView, so they only work after onCreate.
 */
package net.fennora.sytaren.common.base.mirror;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import net.fennora.sytaren.common.R;
import net.fennora.sytaren.common.base.BaseDialog;
import net.fennora.sytaren.common.inter.StandardOnActionListener;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.utils.OutlineProvider;

public class MirrorStandardDialog extends EcMirrorDialog implements BaseDialog {


    /**
     * Null until setActionListener is called; the buttons still dismiss without it.
     */
    private StandardOnActionListener actionListener;
    protected TextView vTitle;
    protected TextView vContent;
    protected TextView vCancel;
    protected TextView vEnter;
    protected View vDivider;
    protected View vRoot;
    protected View vTop;
    protected View vBottom;
    protected TextView vCenterEnter;

    public MirrorStandardDialog(@NonNull DialogContainer container) {
        super(container);
    }

    /**
     * onCreate inflates whatever this returns, so a replacement layout must contain every id that
     * initView looks up.
     */
    public int getLayoutId() {
        return R.layout.dialog_mirror_standard;
    }


    /**
     * Returns a dimension resource id, not pixels; initView passes it to
     * OutlineProvider.clipRoundRect.
     */
    public int getClipRect() {
        return R.dimen.r_2;
    }

    @Override
    public void onCreate() {
        setContentView(getLayoutId());
        initView();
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
        // In all three button handlers, dismiss runs before the listener is called.
        vCancel.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                dismiss();
                if (actionListener != null)
                    actionListener.onCancelClick();
            }
        });

        vEnter.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                dismiss();
                if (actionListener != null)
                    actionListener.onEnterClick();
            }
        });

        vCenterEnter.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                dismiss();
                if (actionListener != null)
                    actionListener.onCenterEnterClick();
            }
        });
        OutlineProvider.clipRoundRect(vRoot, getClipRect());
    }


    @Override
    public void onThemeChanged(Theme theme) {
        // Every color comes from the theme returned by getChildTheme, so a subclass can substitute
        // its own palette without touching this method.
        Theme childTheme = getChildTheme(theme);
        vRoot.setBackgroundColor(childTheme.color(R.color.c_popup_bg));
        vBottom.setBackgroundColor(childTheme.color(R.color.c_popup_btn));
        vTitle.setTextColor(childTheme.color(R.color.c_t1));
        vContent.setTextColor(childTheme.color(R.color.c_t1));
        vCancel.setTextColor(childTheme.color(R.color.c_t1));
        vCancel.setBackground(childTheme.drawable(getContext(), R.drawable.theme_c_popup_btn_selector));
        vCenterEnter.setBackground(childTheme.drawable(getContext(), R.drawable.theme_c_popup_btn_selector));
        vEnter.setBackground(childTheme.drawable(getContext(), R.drawable.theme_c_popup_btn_selector));
        vCenterEnter.setTextColor(childTheme.color(R.color.c_t_popup));
        vEnter.setTextColor(childTheme.color(R.color.c_t_popup));
        vDivider.setBackgroundColor(childTheme.color(R.color.c_l4));
    }

    /**
     * Returns the given theme unchanged; subclasses override it to recolor.
     */
    public Theme getChildTheme(Theme theme) {
        return theme;
    }


    @Override
    public void setActionListener(StandardOnActionListener actionListener) {
        this.actionListener = actionListener;
    }

    @Override
    public void setTitle(@StringRes int titleResId) {
        setTitle(getResources().getString(titleResId));
    }

    @Override
    public void setTitle(String text) {
        // The cast requires vContent's parent to give it margin-capable layout params.
        ViewGroup.MarginLayoutParams contentLayoutParams = (ViewGroup.MarginLayoutParams) vContent.getLayoutParams();
        // With a title, the content sits right under it: top margin 0, bottom 10dp. Without one,
        // the title is GONE and the content gets 20dp above and below. At density 2, 10dp becomes
        // 20 px and 20dp becomes 40 px.
        if (text != null && text.length() > 0) {
            vTitle.setText(text);
            vTitle.setVisibility(View.VISIBLE);

            contentLayoutParams.topMargin = 0;
            contentLayoutParams.bottomMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
        } else {
            vTitle.setVisibility(View.GONE);
            contentLayoutParams.topMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
            contentLayoutParams.bottomMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
        }
    }

    @Override
    public void setContent(@StringRes int contentResId) {
        setContent(getResources().getString(contentResId));

    }

    public void setContent(@StringRes int contentResId, int gravity) {
        setContent(getResources().getString(contentResId), gravity);
    }

    /**
     * Text is centered unless a gravity is given.
     */
    public void setContent(CharSequence text) {
        setContent(text, Gravity.CENTER);
    }

    public void setContent(CharSequence text, int gravity) {
        vContent.setGravity(gravity);
        vContent.setText(text);
    }

    @Override
    public void setContent(String text) {
        setContent(text, Gravity.CENTER);
    }

    public void setContent(String text, int gravity) {
        setContent(text, gravity, true);
    }

    public void setContent(String text, int gravity, boolean animation) {
        vContent.setGravity(gravity);
        vContent.setText(text);
    }

    @Override
    public void setCancelText(@StringRes int cancelResId) {
        setCancelText(getResources().getString(cancelResId));
    }

    @Override
    public void setCancelText(String text) {
        vCancel.setText(text);
    }


    @Override
    public void setEnterText(@StringRes int enterResId) {
        setEnterText(getResources().getString(enterResId));
    }

    @Override
    public void setEnterText(String text) {
        vEnter.setText(text);
    }

    @Override
    public void setCenterEnterText(@StringRes int enterResId) {
        setCenterEnterText(getResources().getString(enterResId));
    }

    /**
     * Switches to single-button mode by hiding cancel, enter and their divider and showing the
     * center button. Nothing in this class shows the pair again.
     */
    public void setCenterEnterText(String text) {
        vCancel.setVisibility(View.GONE);
        vEnter.setVisibility(View.GONE);
        vDivider.setVisibility(View.GONE);
        vCenterEnter.setVisibility(View.VISIBLE);

        vCenterEnter.setText(text);
    }

    /**
     * Empty defaults, so callers override only the clicks they need.
     */
    public static abstract class OnActionListener extends StandardOnActionListener {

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
