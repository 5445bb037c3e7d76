/*
 * Centred popup with a verification-code entry view and a message saying the code was sent by SMS
 * to userName's phone and is valid for five minutes. On creation it binds the views, fills in the
 * message and opens the soft keyboard on the code view's edit text; cancel hides the keyboard and
 * dismisses the popup, while confirm only hides the keyboard.
 */
package com.dalvero.custom.widget;

import android.annotation.SuppressLint;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.dalvero.custom.utils.widget.VerifyInventCodeView;
import com.lxj.xpopup.core.CenterPopupView;

import net.sytaren.engine.map.R;

@SuppressLint("ViewConstructor")
public class InputCodePopupView extends CenterPopupView {

    public VerifyInventCodeView verify_code_view;

    public String userName;

    protected InputCodePopupView() {
        // Attaches to the current top activity instead of taking a context argument.
        super(ActivityUtils.getTopActivity());
    }

    @Override
    public int getImplLayoutId() {
        return 2131560550;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        verify_code_view = findViewById(R.id.verify_code_view);
        TextView tv_cancel = findViewById(R.id.tv_cancel);
        TextView tv_confirm = findViewById(R.id.tv_confirm);
        AppCompatTextView tv_click = findViewById(R.id.tv_click);

        // userName must be set before onCreate runs; if it is null, String.format prints the text
        // "null" in its place.
        tv_click.setText(String.format("验证码已通过短信的形式，\n发送给（%s的手机号，有效期5分钟）",userName));

        tv_cancel.setOnClickListener(v -> {
            KeyboardUtils.hideSoftInput(verify_code_view.getEditText());
            this.dismiss();
        });
        tv_confirm.setOnClickListener(v -> {
            KeyboardUtils.hideSoftInput(verify_code_view.getEditText());
        });

        KeyboardUtils.showSoftInput(verify_code_view.getEditText());
    }
}
