/*
 * Shows a dismissible notice at 75% of the screen width that a dialog manager can handle through
 * DialogControl, reporting priority 100. The acknowledge text, the back key and an outside touch
 * all reach the overridden dismiss, which notifies the custom dismiss listener first.
 */
package com.dalvero.custom.review.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.widget.AppCompatTextView;

import com.blankj.utilcode.util.ScreenUtils;
import com.dalvero.custom.review.widget.popManager.DialogControl;

import net.fennora.sytaren.system.R;

public class OpenBleDialog extends Dialog implements DialogControl {

    public com.dalvero.custom.review.interfaces.OnDismissListener onDismissListener;//监听dismiss事件
    public com.dalvero.custom.review.interfaces.OnShowListener onShowListener;
    public AppCompatTextView tv_know;

    public OpenBleDialog(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        setContentView(com.dalvero.custom.R.layout.dialog_open_ble);
        tv_know = findViewById(R.id.tv_know);
        tv_know.setOnClickListener(v->{
            dislogDismiss();
        });

        setCanceledOnTouchOutside(true);
        setCancelable(true);
        Window window = getWindow();
        window.setBackgroundDrawable(new BitmapDrawable());
        window.setBackgroundDrawableResource(com.amap.api.navi.R.color.transparent);
        window.setWindowAnimations(com.dalvero.custom.R.style.open_ble_dialog_anim);
        WindowManager.LayoutParams lp = window.getAttributes();
        // Truncated to int: a 1080 px wide screen gives 810 px.
        lp.width = (int) (ScreenUtils.getScreenWidth() * 0.75);
        window.setAttributes(lp);
    }

    @Override
    public int getPriority() {
        return 100;
    }

    @Override
    public void dialogShow() {
        super.show();
    }

    /**
     * Handler for the acknowledge text; it delegates to dismiss, so the listener still fires.
     */
    public void dislogDismiss(){
        dismiss();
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
     * The listener runs before super.dismiss on every call, so a second call notifies it again
     * even after the window is already gone.
     */
    @Override
    public void dismiss() {
        if(onDismissListener != null) {
            onDismissListener.onDismiss();
        }
        super.dismiss();
    }

}
