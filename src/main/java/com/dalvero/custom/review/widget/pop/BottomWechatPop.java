/*
 * Bottom sheet showing a WeChat image loaded from weChartUrl and a phone row that opens the
 * dialer. The image is loaded once in onCreate, so weChartUrl must be set before the popup is
 * first created. The cancel button only closes the sheet.
 */
package com.dalvero.custom.review.widget.pop;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.blankj.utilcode.util.PhoneUtils;
import com.bumptech.glide.Glide;

import net.fennora.sytaren.ec.R;

public class BottomWechatPop extends BaseBottomPopupView {
    public BottomWechatPop (@NonNull Context context) {
        super(context);
    }

    @Override
    public int getImplLayoutId() {
        return com.dalvero.custom.R.layout.pop_bottom_wechat;
    }

    public AppCompatImageView iv_wechat;
    public AppCompatTextView tv_phone;
    public AppCompatTextView tv_cancel;
    public LinearLayoutCompat ll_phone;

    /**
     * An empty value skips the Glide load, and the image view keeps its layout default.
     */
    public String weChartUrl = "";
    @Override
    public void onCreate() {
        super.onCreate();

        iv_wechat = findViewById(R.id.iv_wechat);
        tv_phone = findViewById(com.dalvero.custom.R.id.tv_phone);
        ll_phone = findViewById(R.id.ll_phone);
        tv_cancel = findViewById(net.sytaren.engine.map.R.id.tv_cancel);

        // Uses the trimmed text of tv_phone as the number. If that text is empty, the tap is
        // ignored and the sheet stays open. Otherwise the sheet closes first and then the dialer
        // opens with that number.
        ll_phone.setOnClickListener(v -> {
            if (tv_phone != null){
                String mobile = tv_phone.getText().toString().trim();
                if (TextUtils.isEmpty(mobile)){
                    return;
                }
                dismiss();
                PhoneUtils.dial(tv_phone.getText().toString().trim());
            }
        });
        tv_cancel.setOnClickListener(v -> {
            dismiss();
        });

        if (iv_wechat != null){
            if (!TextUtils.isEmpty(weChartUrl)){
             Glide.with(iv_wechat).load(weChartUrl).into(iv_wechat);
            }
        }
    }

}
