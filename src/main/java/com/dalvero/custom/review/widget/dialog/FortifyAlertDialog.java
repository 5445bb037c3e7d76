/*
 * Lets the user pick one of two fortify modes from a radio group and reports the choice as a pair
 * of 0/1 values, closing the dialog as soon as the selection changes. The values passed to the
 * constructor preselect a button in setChecked before the change listener is attached.
 */
package com.dalvero.custom.review.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioGroup;

import com.amap.api.navi.R;
import com.blankj.utilcode.util.ScreenUtils;

public class FortifyAlertDialog extends Dialog {

    public int silenceValue, voiceValue;
    public OnLeftClickListener onLeftClickListener;
    public OnRightClickListener onRightClickListener;

    public RadioGroup rg_fortify;

    public FortifyAlertDialog(Context context,int silenceValue, int voiceValue, OnLeftClickListener onLeftClickListener, OnRightClickListener onRightClickListener) {
        super(context);

        this.silenceValue = silenceValue;
        this.voiceValue = voiceValue;
        this.onLeftClickListener = onLeftClickListener;
        this.onRightClickListener = onRightClickListener;

        initView();
    }


    public final void initView() {
        setContentView(com.dalvero.custom.R.layout.dialog_fortify_alert);
        rg_fortify = findViewById(R.id.rg_fortify);

        // Checking before the listener exists stops the preselection from dismissing the dialog
        // and firing a callback during construction.
        setChecked();

        // This fires only when the checked button changes, so tapping the mode that is already
        // selected does nothing and the dialog stays open until closed another way. Left reports
        // (1,0) and right reports (0,1), whatever values were passed in.
        rg_fortify.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == net.sytaren.engine.map.R.id.btn_left) {//静默加固
                dismiss();
                if (onLeftClickListener != null) {
                    onLeftClickListener.onClickLeft(1,0);
                }
            } else if (checkedId == net.sytaren.engine.map.R.id.btn_right) {//语音加固
                dismiss();
                if (onRightClickListener != null) {
                    onRightClickListener.onClickRight(0,1);
                }
            }
        });

        setCanceledOnTouchOutside(true);
        setCancelable(true);
        Window window = getWindow();
        window.setBackgroundDrawable(new BitmapDrawable());
        window.setBackgroundDrawableResource(R.color.transparent);
        window.setWindowAnimations(com.dalvero.custom.R.style.open_ble_dialog_anim);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = (int) (ScreenUtils.getScreenWidth() * 0.85);
        window.setAttributes(lp);
    }

    public void setOnLeftClickListener(OnLeftClickListener onLeftClickListener) {
        this.onLeftClickListener = onLeftClickListener;
    }

    public void setOnRightClickListener(OnRightClickListener onRightClickListener) {
        this.onRightClickListener = onRightClickListener;
    }

    public interface OnLeftClickListener {
        void onClickLeft(int silenceValue, int voiceValue);
    }

    public interface OnRightClickListener {
        void onClickRight(int silenceValue, int voiceValue);
    }

    /**
     * Maps the pair to a selection: (0,1) checks the right button, (1,0) checks the left, and
     * (0,0) clears the group with -1. Any other pair, such as (1,1), leaves the layout's own
     * checked state.
     */
    public final void setChecked() {
        if (silenceValue == 0 && voiceValue == 1) {
            rg_fortify.check(net.sytaren.engine.map.R.id.btn_right);
            return;
        }
        if (silenceValue == 1 && voiceValue == 0) {
            rg_fortify.check(net.sytaren.engine.map.R.id.btn_left);
            return;
        }

        if (silenceValue == 0 && voiceValue == 0) {
            rg_fortify.check(-1);
        }
    }
}
