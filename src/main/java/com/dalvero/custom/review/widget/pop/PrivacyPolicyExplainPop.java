/*
 * A plain PopupWindow showing a title and a body text from a layout inflated in init. It is sized
 * to the screen width less 40 pixels, closes on a touch outside it and does not take focus.
 */
package com.dalvero.custom.review.widget.pop;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import androidx.appcompat.widget.AppCompatTextView;

import com.blankj.utilcode.util.ScreenUtils;

import net.sytaren.engine.map.R;

public class PrivacyPolicyExplainPop extends PopupWindow {

    public AppCompatTextView tv_title,tv_content;

    public PrivacyPolicyExplainPop(Context context) {
        super(context);
        init(context);
    }

    /**
     * This constructor and the next skip init, so the text views stay null and setTitle and
     * setContent do nothing.
     */
    public PrivacyPolicyExplainPop(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PrivacyPolicyExplainPop(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public final void init(Context context){
        View view = LayoutInflater.from(context).inflate(com.dalvero.custom.R.layout.pop_privacy_policy_explain, null);
        tv_title = view.findViewById(R.id.tv_title);
        tv_content = view.findViewById(R.id.tv_content);


        setContentView(view);

        setWidth(ScreenUtils.getScreenWidth() - 40);
        // An empty color drawable gives the window a background, which works together with
        // setOutsideTouchable so a touch outside can close it.
        setBackgroundDrawable(new ColorDrawable());
        setAnimationStyle(com.dalvero.custom.R.style.privacy_policy_explain_pop_anim);// 显示与消失动画
        setOutsideTouchable(true); // 点击外部消失
        setFocusable(false);

    }

    /**
     * Null or empty text is ignored, leaving whatever the layout or an earlier call put there.
     */
    public void setTitle(String msg){
        if(tv_title != null && !TextUtils.isEmpty(msg)) tv_title.setText(msg);
    }

    public void setContent(String msg){
        if(tv_content != null && !TextUtils.isEmpty(msg)) tv_content.setText(msg);
    }
}
