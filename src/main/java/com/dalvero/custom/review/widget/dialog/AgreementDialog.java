/*
 * Shows a fixed-width agreement prompt that cannot be cancelled. Its two buttons close the dialog
 * and then notify optional callbacks, and a tap on its title text opens a web page chosen by the
 * link type. Everything is wired once in initView from the constructor. Callbacks can still be
 * attached afterwards through the chaining setters, because the click handlers read the listener
 * fields only when a button is pressed.
 */
package com.dalvero.custom.review.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.widget.AppCompatButton;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.dalvero.custom.BaseApplication;
import com.dalvero.custom.review.ui.activity.WebViewNotX5Activity;
import com.dalvero.custom.review.widget.dialog.listener.OnLeftClickListener;
import com.dalvero.custom.review.widget.dialog.listener.OnRightClickListener;
import com.dalvero.custom.widget.AutoLinkStyleTextView;

import net.sytaren.engine.map.R;

public class AgreementDialog extends Dialog {

    public String title = "";


    public OnLeftClickListener onLeftClickListener;
    public OnRightClickListener onRightClickListener;


    public AgreementDialog(Context context) {
        super(context);
        initView();
    }


    public final void initView() {
        setContentView(com.dalvero.custom.R.layout.dialog_agreement);

        AutoLinkStyleTextView tv_title = findViewById(R.id.tv_title);
        AppCompatButton btn_left = findViewById(R.id.btn_left);
        AppCompatButton btn_right = findViewById(R.id.btn_right);

        // Both buttons dismiss before calling back, so the callback runs with this dialog already
        // closing. With a null listener the button only closes the dialog.
        btn_left.setOnClickListener(v -> {
            dismiss();
            if (onLeftClickListener != null) {
                onLeftClickListener.onLeftClick(v);
            }
        });
        btn_right.setOnClickListener(v -> {
            dismiss();
            if (onRightClickListener != null) {
                onRightClickListener.onRightClick(v);
            }
        });

        // The type passed to the callback selects the page: 0 and 1 each put a different URL extra
        // under the key URL, and any other value starts the activity with no URL extra.
        tv_title.setOnClickCallBack((type) -> {
            Intent intent = new Intent(BaseApplication.Companion.getInstance(), WebViewNotX5Activity.class);
            switch (type) {
                case 0://用户协议
                    intent.putExtra("URL","https://vendor.example/custom/app/user_rule.html");
                    break;
                case 1://隐私条款
                    intent.putExtra("URL","https://vendor.example/custom/app/privacy.html");
                    break;

            }
            ActivityUtils.startActivity(intent);

        });

        btn_left.setText("不同意退出");
        btn_right.setText("同意");
        // With both flags off, outside touches and the back key do nothing, so the two buttons are
        // the only shown way to close the dialog.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        Window window = getWindow();
        window.setBackgroundDrawable(new BitmapDrawable());
        window.setBackgroundDrawableResource(com.amap.api.navi.R.color.transparent);
        WindowManager.LayoutParams lp = window.getAttributes();
        // Width is 85% of the screen width, truncated to int: a 1080 px wide screen gives 918 px.
        lp.width = (int) (ScreenUtils.getScreenWidth() * 0.85);
        window.setAttributes(lp);
    }


    public AgreementDialog setOnLeftClickListener(OnLeftClickListener onLeftClickListener) {
        this.onLeftClickListener = onLeftClickListener;
        return this;
    }

    public AgreementDialog setOnRightClickListener(OnRightClickListener onRightClickListener) {
        this.onRightClickListener = onRightClickListener;
        return this;
    }

}
