/*
 * A bottom sheet with two share rows and a cancel button, each of which only dismisses the sheet.
 */
package com.dalvero.custom.review.widget.pop;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import net.sytaren.engine.map.R;

public class SharePop extends BaseBottomPopupView {

    /**
     * These views are public and bound in onCreate, so they are null until the popup has been
     * created.
     */
    public AppCompatTextView tv_cancel;
    public LinearLayoutCompat ll_share_weixin,ll_share_qq;

    public SharePop(@NonNull Context context) {
        super(context);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ll_share_weixin = findViewById(com.dalvero.custom.R.id.ll_share_weixin);
        ll_share_qq = findViewById(com.dalvero.custom.R.id.ll_share_qq);
        tv_cancel = findViewById(R.id.tv_cancel);

        // The share rows behave exactly like cancel here: a tap on either one just closes the
        // sheet.
        ll_share_weixin.setOnClickListener(v -> {
            dismiss();
        });

        ll_share_qq.setOnClickListener(v -> {
            dismiss();
        });

        tv_cancel.setOnClickListener(v -> {
            dismiss();
        });

    }

    @Override
    public int getImplLayoutId() {
        return com.dalvero.custom.R.layout.pop_share;
    }
}
