/*
 * Builds a configurable two-button alert that a dialog manager can drive through DialogControl: it
 * reports priority 0, shows through dialogShow and reports closing through a custom dismiss
 * listener. The constructors copy the title, button texts, left-button visibility, cancel flags
 * and click callbacks into fields and then call initView. initView reads those fields once to set
 * up the views and the window. After that, only the setters for the title, the right-button text
 * and the two cancel flags push changes to the live dialog; assigning the public fields directly
 * does not.
 */
package com.dalvero.custom.review.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

import com.blankj.utilcode.util.ScreenUtils;
import com.dalvero.custom.review.widget.popManager.DialogControl;

import net.sytaren.engine.map.R;

public class CustomAlertDialog extends Dialog implements DialogControl {

    /**
     * These defaults apply to constructors that omit the values: the shortest constructor keeps
     * these button texts, a visible left button and both cancel flags set to true.
     */
    public String title;
    public String btnLeftText = "取消";
    public String btnRightText = "确定";
    public boolean isShowLeft = true;
    public boolean myCanceledOnTouchOutside = true;
    public boolean myCancelable = true;

    public OnDialogLeftClickListener onDialogLeftClickListener;
    public OnDialogRightClickListener onDialogRightClickListener;

    public com.dalvero.custom.review.interfaces.OnDismissListener onDismissListener;//监听dismiss事件
    public com.dalvero.custom.review.interfaces.OnShowListener onShowListener;

    public AppCompatTextView tv_title;
    public AppCompatButton btn_left, btn_right;

    public CustomAlertDialog(Context context,String title, OnDialogLeftClickListener onLeftClickListener
            , OnDialogRightClickListener onRightClickListener) {
        super(context);
        this.title = title;
        this.onDialogLeftClickListener = onLeftClickListener;
        this.onDialogRightClickListener = onRightClickListener;
        initView();
    }

    public CustomAlertDialog(Context context, String title, String btnLeftText, String btnRightText, boolean isShowLeft
            , OnDialogLeftClickListener onLeftClickListener
            , OnDialogRightClickListener onRightClickListener) {
        super(context);
        this.btnLeftText = btnLeftText;
        this.btnRightText = btnRightText;
        this.isShowLeft = isShowLeft;
        this.title = title;
        this.onDialogLeftClickListener = onLeftClickListener;
        this.onDialogRightClickListener = onRightClickListener;
        initView();
    }

    public CustomAlertDialog(Context context, String title, String btnLeftText, String btnRightText, boolean isShowLeft
            , boolean myCanceledOnTouchOutside, boolean myCancelable
            , OnDialogLeftClickListener onLeftClickListener
            , OnDialogRightClickListener onRightClickListener) {
        super(context);
        this.btnLeftText = btnLeftText;
        this.btnRightText = btnRightText;
        this.isShowLeft = isShowLeft;
        this.myCanceledOnTouchOutside = myCanceledOnTouchOutside;
        this.myCancelable = myCancelable;
        this.title = title;
        this.onDialogLeftClickListener = onLeftClickListener;
        this.onDialogRightClickListener = onRightClickListener;
        initView();
    }

    private void initView() {
        setContentView(com.dalvero.custom.R.layout.dialog_custom_alert);

        tv_title = findViewById(R.id.tv_title);
        btn_left = findViewById(R.id.btn_left);
        btn_right = findViewById(R.id.btn_right);

        tv_title.setText(title);
        btn_left.setVisibility(isShowLeft ? View.VISIBLE : View.GONE);
        // Each button calls cancel(), which ends in the overridden dismiss(), so the custom
        // dismiss listener fires before the button's own callback runs.
        btn_left.setOnClickListener(v -> {
            cancel();
            if (onDialogLeftClickListener != null) {
                onDialogLeftClickListener.onLeftClick(v);
            }
        });
        btn_right.setOnClickListener(v -> {
            cancel();
            if (onDialogRightClickListener != null) {
                onDialogRightClickListener.onRightClick(v);
            }
        });
        btn_left.setText(btnLeftText);
        btn_right.setText(btnRightText);
        setCanceledOnTouchOutside(myCanceledOnTouchOutside);
        setCancelable(myCancelable);
        Window window = getWindow();
        // The transparent colour resource replaces the bitmap background set just before, so only
        // the layout's own drawing is visible around the content.
        window.setBackgroundDrawable(new BitmapDrawable());
        window.setBackgroundDrawableResource(com.amap.api.navi.R.color.transparent);
        window.setWindowAnimations(com.dalvero.custom.R.style.open_ble_dialog_anim);
        WindowManager.LayoutParams lp = window.getAttributes();
        // 85% of the screen width, truncated: a 720 px wide screen gives 612 px.
        lp.width = (int) (ScreenUtils.getScreenWidth() * 0.85);
        window.setAttributes(lp);
    }

    /**
     * Overloads Dialog.setTitle(CharSequence). A String argument resolves here, so it updates the
     * title text view instead of the window title, and it returns this for chaining.
     */
    public CustomAlertDialog setTitle(String title) {
        this.title = title;
        if (tv_title != null) {
            tv_title.setText(title);
        }
        return this;
    }

    public CustomAlertDialog setBtnRightText(String btnRightText) {
        this.btnRightText = btnRightText;
        if (btn_right != null) {
            btn_right.setText(btnRightText);
        }
        return this;
    }

    /**
     * Stores the flag and applies it to the dialog at once, so it can be changed after
     * construction; setMyCancelable below works the same way.
     */
    public CustomAlertDialog setMyCanceledOnTouchOutside(boolean myCanceledOnTouchOutside) {
        this.myCanceledOnTouchOutside = myCanceledOnTouchOutside;
        setCanceledOnTouchOutside(myCanceledOnTouchOutside);
        return this;
    }

    public CustomAlertDialog setMyCancelable(boolean myCancelable) {
        this.myCancelable = myCancelable;
        setCancelable(myCancelable);
        return this;
    }

    public interface OnDialogLeftClickListener {
        void onLeftClick(View view);
    }

    public interface OnDialogRightClickListener {
        void onRightClick(View view);
    }

    /**
     * Priority reported through DialogControl; the other DialogControl dialogs in this package
     * return 100 and 99.
     */
    @Override
    public int getPriority() {
        return 0;
    }

    @Override
    public void dialogShow() {
        super.show();
    }

    @Override
    public void setOnDismissListener(com.dalvero.custom.review.interfaces.OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

    @Override
    public void setOnShowListener(com.dalvero.custom.review.interfaces.OnShowListener onShowListener) {
        this.onShowListener = onShowListener;
    }

    /**
     * Every close path runs through this override: a button, the back key, an outside touch or a
     * direct call. The listener is therefore notified before the window is removed, and with no
     * listener set the method only dismisses.
     */
    @Override
    public void dismiss() {
        if(onDismissListener != null) {
            onDismissListener.onDismiss();
        }
        super.dismiss();
    }

}
