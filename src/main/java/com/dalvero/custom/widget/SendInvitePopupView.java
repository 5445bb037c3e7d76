/*
 * Centred popup built from pop_send_invite with two clearable text inputs and cancel and confirm
 * buttons. On creation it binds the views and opens the keyboard on the first input; cancel hides
 * the keyboard and dismisses the popup, while confirm only hides the keyboard.
 */
package com.dalvero.custom.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.TextView;

import com.blankj.utilcode.util.KeyboardUtils;
import com.dalvero.custom.utils.widget.superedittext.SuperClearEditText;
import com.lxj.xpopup.core.CenterPopupView;

import net.sytaren.engine.map.R;

@SuppressLint("ViewConstructor")
public class SendInvitePopupView extends CenterPopupView {

    public SuperClearEditText et_input,et_input1;

    /**
     * Protected, so it can only be built from a subclass or from this package.
     */
    protected SendInvitePopupView(Context context) {
        super(context);
    }

    @Override
    public int getImplLayoutId() {
        return com.dalvero.custom.R.layout.pop_send_invite;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        et_input = findViewById(R.id.et_input);
        et_input1 = findViewById(R.id.et_input1);
        TextView tv_cancel = findViewById(R.id.tv_cancel);
        TextView tv_confirm = findViewById(R.id.tv_confirm);

        tv_cancel.setOnClickListener(v -> {
            KeyboardUtils.hideSoftInput(et_input);
            this.dismiss();
        });

        tv_confirm.setOnClickListener(v -> {
            KeyboardUtils.hideSoftInput(et_input);
        });
        KeyboardUtils.showSoftInput(et_input);
    }
}
