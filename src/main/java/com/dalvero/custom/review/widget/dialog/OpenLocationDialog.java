/*
 * Shows a dismissible notice from its own layout at 75% of the screen width and registers with a
 * dialog manager through DialogControl, reporting priority 99, one below OpenBleDialog. Any close,
 * whether from the acknowledge text, the back key or an outside touch, passes through the
 * overridden dismiss and notifies the custom listener before the window goes away.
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

public class OpenLocationDialog extends Dialog implements DialogControl {

    public com.dalvero.custom.review.interfaces.OnDismissListener onDismissListener;//监听dismiss事件
    public com.dalvero.custom.review.interfaces.OnShowListener onShowListener;
    public AppCompatTextView tv_know;

    public OpenLocationDialog(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        setContentView(com.dalvero.custom.R.layout.dialog_open_location);
        tv_know = findViewById(R.id.tv_know);
        tv_know.setOnClickListener(v->{
            dislogDismiss();
        });

        // With both flags on, an outside touch or the back key cancels the dialog, and
        // Dialog.cancel ends in dismiss, so the listener is still told.
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        Window window = getWindow();
        window.setBackgroundDrawable(new BitmapDrawable());
        window.setBackgroundDrawableResource(com.amap.api.navi.R.color.transparent);
        window.setWindowAnimations(com.dalvero.custom.R.style.open_ble_dialog_anim);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = (int) (ScreenUtils.getScreenWidth() * 0.75);
        // A 720 px wide screen yields 540 px after the int cast.
        window.setAttributes(lp);
    }

    @Override
    public int getPriority() {
        return 99;
    }

    @Override
    public void dialogShow() {
        super.show();
    }

    /**
     * Public method for closing the dialog; it has the same effect as calling dismiss directly.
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


    @Override
    public void dismiss() {
        if(onDismissListener != null) {
            onDismissListener.onDismiss();
        }
        super.dismiss();
    }


}
