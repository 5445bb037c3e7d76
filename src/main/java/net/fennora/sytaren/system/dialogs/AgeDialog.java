/*
 * Shows a birthday picker as a sheet anchored to the bottom of a VirtualDialogLayer. onCreate
 * inflates the layout and wires the views. setBirthdayStr can preselect a date from
 * "year-month-day" text. Cancel and confirm both dismiss the dialog and report to an optional
 * OnActionListener. The BLE left and right key callbacks just perform those two clicks. Showing
 * slides the content up from below, while dismissing clears the shade and finishes at once. The
 * key handlers and onThemeChanged use views found in initView, so they assume onCreate has already
 * run.
 */
package net.fennora.sytaren.system.dialogs;

import android.animation.FloatEvaluator;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import net.fennora.sytaren.ble.listener.OnBleLeftDownKeyListener;
import net.fennora.sytaren.ble.listener.OnBleRightDownKeyListener;
import net.fennora.sytaren.common.dialog.VirtualBaseDialog;
import net.fennora.sytaren.common.dialog.VirtualDialogLayer;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.common.view.wheel_picker.WheelDatePicker;
import net.fennora.sytaren.system.R;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.utils.L;

/**
 * 用户年龄弹窗
 **/
public class AgeDialog extends VirtualBaseDialog implements OnBleLeftDownKeyListener, OnBleRightDownKeyListener {
    protected  WheelDatePicker vDatePicker;
    protected TextView vCancel;
    protected TextView vEnter;
    protected TextView vTitle;
    protected View vRoot;
    protected View vActionLine;

    public AgeDialog(@NonNull VirtualDialogLayer layer) {
        super(layer);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Full width, wrapped height and BOTTOM gravity make a bottom sheet, which the show
        // animator slides up from the container's full height.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
        );
        params.gravity = Gravity.BOTTOM;
        setContentView(R.layout.dialog_user_age, params);
        initView();
    }

    public void initView() {
        vDatePicker = findViewById(R.id.wheel_date_picker);
        vCancel = findViewById(net.fennora.sytaren.common.R.id.tv_cancel);
        vEnter = findViewById(net.fennora.sytaren.common.R.id.tv_enter);
        vTitle = findViewById(R.id.tv_title);
        vRoot = findViewById(R.id.v_root);
        vActionLine = findViewById(R.id.line_action);
        // This pattern shapes the string getFormatTime returns to onEnterClick, and it matches the
        // dash-separated form setBirthdayStr parses.
        vDatePicker.setFormatPattern("yyyy-MM-dd");
        vCancel.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                // dismiss is called before the listener, so the callback runs while the dialog is
                // already closing.
                dismiss();
                if (mActionListener != null) {
                    mActionListener.onCancelClick();
                }
            }
        });
        vEnter.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                dismiss();
                if (mActionListener != null) {
                    // The value passed is the picker's formatted date, for example "1990-05-17".
                    mActionListener.onEnterClick(vDatePicker.getFormatTime());
                }
            }
        });
    }

    /**
     * The text must split into exactly three integer parts, so "1990-05-17" becomes
     * setDefaultDate(1990, 5, 17). Empty text or another part count leaves the picker unchanged. A
     * non-numeric part is logged and also leaves it unchanged, because setDefaultDate runs only
     * after all three parses succeed.
     */
    public void setBirthdayStr(@NonNull String birthdayStr) {
        try {
            if (!TextUtils.isEmpty(birthdayStr)) {
                String[] split = birthdayStr.split("-");
                if (split.length == 3) {
                    int year = Integer.parseInt(split[0]);
                    int month = Integer.parseInt(split[1]);
                    int day = Integer.parseInt(split[2]);
                    vDatePicker.setDefaultDate(year, month, day);
                }
            }
        } catch (NumberFormatException e) {
            L.e("AgeDialog", e);
        }
    }


    /**
     * Both callbacks have empty defaults, so a caller overrides only the ones it needs.
     */
    public abstract static class OnActionListener {
        public void onCancelClick() {}
        public void onEnterClick(String age) {}
    }
    public OnActionListener mActionListener;
    public void setActionListener(OnActionListener listener) {
        this.mActionListener = listener;
    }

    /**
     * The left key reuses Cancel's click handler, including its dismiss and callback.
     */
    @Override
    public boolean onLeftDownKey(int keyCode) {
        vCancel.performClick();
        return false;
    }

    @Override
    public boolean onRightDownKey(int keyCode) {
        vEnter.performClick();
        return false;
    }

    @Override
    public void runShowAnimator() {
        // The shade colour is set before the empty check, so the shade still appears when no slide
        // runs.
        vShade.setBackgroundColor(getBackgroundShaderColor());
        Rect rect = getContainerSize();
        // An empty container rect, for example before layout, skips the slide, and the content
        // keeps its current translation.
        if (rect.isEmpty()) {
            return;
        }
        // Moves translationY from the container height to 0 over 200 ms. For example, a 1080 px
        // tall container starts the content 1080 px below its resting place.
        ValueAnimator valueAnimator = ValueAnimator.ofObject(new FloatEvaluator(), rect.height(), 0);
        valueAnimator.setDuration(200);
        valueAnimator.addUpdateListener(animation -> {
            contentView().setTranslationY((Float) animation.getAnimatedValue());
        });
        valueAnimator.start();
    }

    @Override
    public void runDismissAnimator(@NonNull Runnable finish) {
        // There is no exit animation: the shade is cleared and finish runs immediately.
        vShade.setBackgroundColor(Color.TRANSPARENT);
        finish.run();
    }

    @Override
    public void onThemeChanged(Theme theme) {
        super.onThemeChanged(theme);
        vRoot.setBackground(theme.drawable(getContext(), net.fennora.sytaren.common.R.drawable.theme_phone_dialog_base_bg));
        vTitle.setTextColor(theme.color(net.fennora.sytaren.common.R.color.C_Pop_Text_Title));
        vActionLine.setBackgroundColor(theme.color(net.fennora.sytaren.common.R.color.C_Pop_Line));
        vCancel.setBackground(theme.drawable(getContext(), net.fennora.sytaren.common.R.drawable.theme_phone_dialog_base_cancel_bg));
        vEnter.setBackground(theme.drawable(getContext(), net.fennora.sytaren.common.R.drawable.theme_phone_dialog_base_ensure_bg));
        vDatePicker.onThemeChanged(theme);
    }



}
