/*
 * Bottom popup with two option rows and a cancel button, inflated from pop_head. Only cancel has
 * an effect, which is to dismiss the popup. Its maximum height is tied to the app's width rather
 * than its height.
 */
package com.dalvero.custom.review.widget.pop;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.util.XPopupUtils;

import net.sytaren.engine.map.R;

public class HeadPop extends BottomPopupView {

    public HeadPop(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getImplLayoutId() {
        return com.dalvero.custom.R.layout.pop_head;    //将布局设置给弹窗
    }

    @Override
    public void onCreate() {

        super.onCreate();
        AppCompatTextView mTvCanted = findViewById(com.dalvero.custom.R.id.tv_canted);
        AppCompatTextView mTvLive = findViewById(com.dalvero.custom.R.id.tv_live);
        AppCompatTextView mTvCancel = findViewById(R.id.tv_cancel);
        mTvCanted.setOnClickListener(v -> {


        });

        mTvLive.setOnClickListener(v -> {

        });
        mTvCancel.setOnClickListener(v -> dismiss());
    }

    @Override
    public int getMaxHeight() {
        // Caps the height at 85% of the app width. For example, an app width of 1080 px gives a
        // maximum of 918 px.
        return (int) (XPopupUtils.getAppWidth(getContext()) * 0.85f);
    }

    public interface OnMyClickListener {

    }

    public void setOnMyClickListener(OnMyClickListener onMyClickListener) {

    }
}
