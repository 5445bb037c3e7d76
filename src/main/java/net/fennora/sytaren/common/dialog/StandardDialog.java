/*
 * A bottom-anchored confirm dialog. onCreate inflates the layout from getDialogLayoutId as a
 * full-width, wrap-height panel at the bottom, then initView binds the title, content and button
 * views. Each of the three buttons dismisses the dialog before calling the matching actionListener
 * callback, and remote-control keys are routed onto the same paths. The show animation slides the
 * content up from below, and dismissal clears the shade and finishes at once. Text setters and
 * onThemeChanged need initView to have run first, since they use the bound views.
 */
package net.fennora.sytaren.common.dialog;

import android.animation.FloatEvaluator;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import net.fennora.sytaren.ble.listener.OnWrcKeyListener;
import net.fennora.sytaren.common.R;
import net.fennora.sytaren.common.base.BaseDialog;
import net.fennora.sytaren.common.inter.StandardOnActionListener;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.theme.Theme;

public class StandardDialog extends VirtualBaseDialog implements BaseDialog, OnWrcKeyListener {


    /**
     * Receives button callbacks; it may be null, and a click then only dismisses.
     */
    public StandardOnActionListener actionListener;
    /**
     * Called with -1 on every dismissal, whichever button, key or layer action triggered it.
     */
    public OnDismissListener dismissListener;
    protected View mRoot;
    /**
     * The title view may be absent from the layout, in which case findViewById returns null, so
     * every use checks it.
     */
    @Nullable
    protected TextView vTitle;
    protected TextView vContent;
    protected LinearLayout vTwoButtonParent;
    protected View vActionLine;
    protected TextView vCancel;
    protected TextView vEnter;
    protected TextView vCenterEnter;

    /**
     * Must run after setContentView, because findViewById searches the inflated content and
     * returns null before it exists. A layout from an overridden getDialogLayoutId must provide
     * every id here except tv_title, or the listener setup below throws.
     */
    public void initView() {
        mRoot = findViewById(R.id.ll_root);
        vTitle = findViewById(R.id.tv_title);
        vContent = findViewById(R.id.tv_content);
        vTwoButtonParent = findViewById(R.id.ll_two_button_layout);
        vCancel = findViewById(R.id.tv_cancel);
        vEnter = findViewById(R.id.tv_enter);
        vCenterEnter = findViewById(R.id.tv_center_enter);
        vActionLine = findViewById(R.id.line_action);
        vCancel.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Dismissal comes before the callback, so the dialog closes even when no listener
                // is set.
                dismiss();
                if (actionListener != null) actionListener.onCancelClick();
            }
        });
        vEnter.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                dismiss();
                if (actionListener != null) actionListener.onEnterClick();
            }
        });
        vCenterEnter.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                dismiss();
                if (actionListener != null) actionListener.onCenterEnterClick();
            }
        });
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Fills the container's width and wraps its own height, with bottom gravity so the panel
        // rests on the lower edge; this replaces the centred, screen-derived size the base
        // setContentView(View) would apply.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM;
        setContentView(getDialogLayoutId(), params);
        initView();
    }

    @Override
    public void onDismiss() {
        super.onDismiss();
        if (dismissListener != null) {
            // The dismiss type is not passed on, so listeners always receive -1.
            dismissListener.onDismiss(-1);
        }
    }

    /**
     * The centre keys dismiss without calling any action listener, which makes them a silent
     * close.
     */
    @Override
    public int onMiniCenterKey(int code) {
        dismiss();
        return 0;
    }

    @Override
    public boolean onMiniLeftKey(int code) {
        dismiss();
        return false;
    }

    @Override
    public boolean onMiniRightKey(int code) {
        dismiss();
        return false;
    }

    @Override
    public int onCenterKey(int code) {
        dismiss();
        return 0;
    }

    @Override
    public boolean onLeftUpKey(int code) {
        return false;
    }

    @Override
    public boolean onLeftDownKey(int code) {
        // The left-down key acts as the Cancel button and goes through the same click listener as
        // a tap, so it dismisses and then calls onCancelClick.
        vCancel.performClick();
        return false;
    }

    @Override
    public boolean onRightUpKey(int code) {
        return false;
    }

    @Override
    public boolean onRightDownKey(int code) {
        // The right-down key acts as the Enter button in the same way, ending in onEnterClick.
        vEnter.performClick();
        return false;
    }

    @Override
    public void runShowAnimator() {
        vShade.setBackgroundColor(getBackgroundShaderColor());
        // The rect is the layer's visible area. An empty rect skips the slide entirely. For a
        // layer 720 px tall, the content starts 720 px below its resting place and reaches 0 after
        // DURATION_SHOW, 200 ms.
        Rect rect = getContainerSize();
        if (!rect.isEmpty()) {
            ValueAnimator animator = ValueAnimator.ofObject(new FloatEvaluator(), rect.height(), 0);
            animator.setDuration(DURATION_SHOW);
            animator.addUpdateListener(this::updateTranslationY);
            animator.start();
        }
    }

    @Override
    public void runDismissAnimator(@NonNull Runnable runnable) {
        // There is no exit animation: the shade is cleared and the completion runs at once, unlike
        // the base class, which waits for its scale-down.
        vShade.setBackgroundColor(Color.TRANSPARENT);
        runnable.run();
    }

    @Override
    public void setCancelText(@StringRes int resId) {
        setCancelText(getResources().getString(resId));
    }

    @Override
    public void setCancelText(String text) {
        vCancel.setText(text);
    }

    @Override
    public void setCenterEnterText(@StringRes int resId) {
        setCenterEnterText(getResources().getString(resId));
    }

    public void setCenterEnterText(String text) {
        // Showing the centre button hides the cancel/enter row, and nothing here shows it again,
        // so later setCancelText or setEnterText calls change hidden views.
        vTwoButtonParent.setVisibility(View.GONE);
        vCenterEnter.setVisibility(View.VISIBLE);
        vCenterEnter.setText(text);
    }

    @Override
    public void setContent(@StringRes int resId) {
        setContent(getResources().getString(resId));
    }

    @Override
    public void setContent(String content) {
        vContent.setText(content);
    }

    @Override
    public void setEnterText(@StringRes int resId) {
        setEnterText(getResources().getString(resId));
    }

    @Override
    public void setEnterText(String text) {
        vEnter.setText(text);
    }

    @Override
    public void setOnDismissListener(OnDismissListener dialogInterfaceStandard) {
        this.dismissListener = dialogInterfaceStandard;
    }

    @Override
    public void setTitle(@StringRes int resId) {
        setTitle(getResources().getString(resId));
    }

    @Override
    public void setTitle(String title) {
        if (vTitle != null) vTitle.setText(title);
    }

    @Override
    public void setActionListener(StandardOnActionListener listener) {
        this.actionListener = listener;
    }

    @Override
    public void onThemeChanged(Theme theme) {
        super.onThemeChanged(theme);
        // Styles each bound view from the theme; the factory calls this right after onCreate, so
        // the views are bound by then.
        mRoot.setBackground(theme.drawable(getContext(), R.drawable.theme_phone_dialog_base_bg));
        if (vTitle != null) vTitle.setTextColor(theme.color(R.color.C_Pop_Text_Title));
        vContent.setTextColor(theme.color(R.color.C_Pop_Text_Main));
        vCancel.setBackground(theme.drawable(getContext(), R.drawable.theme_phone_dialog_base_cancel_bg));
        vCancel.setTextColor(theme.color(R.color.C_Pop_Text_Main));
        vCenterEnter.setBackground(theme.drawable(getContext(), R.drawable.theme_phone_dialog_base_center_bg));
        vCenterEnter.setTextColor(theme.color(R.color.C_Pop_Text_Focus));
        vEnter.setBackground(theme.drawable(getContext(), R.drawable.theme_phone_dialog_base_ensure_bg));
        vEnter.setTextColor(theme.color(R.color.C_Pop_Text_Focus));
        vActionLine.setBackgroundColor(theme.color(R.color.C_Pop_Line));
    }

    public final void updateTranslationY(ValueAnimator animator) {
        // FloatEvaluator returns a Float even for the integer start value, so the cast holds.
        contentView().setTranslationY((float) animator.getAnimatedValue());
    }

    /**
     * Subclasses override this to reuse the dialog logic with another layout that has the same
     * ids.
     */
    public int getDialogLayoutId() {
        return R.layout.dialog_standard;
    }

    /**
     * Adapter with empty callbacks so callers override only the buttons they handle.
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

    /**
     * The factory looks up this exact one-argument public constructor by reflection, so subclasses
     * need the same signature.
     */
    public StandardDialog(@NonNull VirtualDialogLayer layer) {
        super(layer);
    }


}
