/*
 * A vertical card with zoom-in and zoom-out buttons that forwards taps to one OnClickButton
 * callback. Every constructor inflates the same layout into this view and sets vertical
 * orientation. onFinishInflate attaches the click handlers, caches the icon and divider views, and
 * shows the control only when isMirror() is true. The enable setters and getters look up their
 * button by id on each call. onThemeChange restyles the background, divider and icons from a Theme
 * using the cached views.
 */
package net.sytaren.baidumap.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import net.sytaren.baidumap.customview.PressEffectImageView;
import net.fennora.sytaren.baidumap.R;
import net.fennora.sytaren.theme.Theme;

public class MapZoomButtonView extends LinearLayout {
    /**
     * Receiver for zoom taps. A single implementation set through setOnClickButton handles both
     * buttons.
     */
    public interface OnClickButton {
        void clickZoomInButton();

        void clickZoomOutButton();
    }

    /**
     * Stays null until setOnClickButton is called; taps before then are ignored by the null checks
     * in the click handlers.
     */
    private OnClickButton mOnClickButton;
    private View divider_vertical;
    private PressEffectImageView button_zoom_out, button_zoom_in;

    public MapZoomButtonView(Context context) {
        super(context);
        // Passing this as the root attaches the layout's children directly to this LinearLayout.
        inflate(getContext(), R.layout.view_map_zoom_button, this);
        setOrientation(LinearLayout.VERTICAL);//变焦按钮纵向排列
    }

    public MapZoomButtonView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflate(getContext(), R.layout.view_map_zoom_button, this);
        setOrientation(LinearLayout.VERTICAL);
    }

    public MapZoomButtonView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(getContext(), R.layout.view_map_zoom_button, this);
        setOrientation(LinearLayout.VERTICAL);
    }

    public MapZoomButtonView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        inflate(getContext(), R.layout.view_map_zoom_button, this);
        setOrientation(LinearLayout.VERTICAL);
    }

    /**
     * 设置，放大，是否可点击
     */
    public void setZoomInEnable(boolean enable) {
        // The button is found by id on each call rather than through the cached field, so this
        // works even before onFinishInflate caches the views.
        findViewById(R.id.button_zoom_in).setEnabled(enable);
    }

    public boolean isZoomInEnable() {
        return findViewById(R.id.button_zoom_in).isEnabled();
    }

    /**
     * 设置，缩小，是否可点击
     */
    public void setZoomOutEnable(boolean enable) {
        findViewById(R.id.button_zoom_out).setEnabled(enable);
    }

    public boolean isZoomOutEnable() {
        return findViewById(R.id.button_zoom_out).isEnabled();
    }



    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        // Default card background, applied until onThemeChange supplies a themed one.
        setBackgroundResource(R.drawable.baidu_c_card_r1_bg);

        //视图内部，点击放大键，与点击缩小键，时间监听
        findViewById(R.id.button_zoom_in).setOnClickListener(v -> {
            if (mOnClickButton != null) mOnClickButton.clickZoomInButton();
        });
        findViewById(R.id.button_zoom_out).setOnClickListener(v -> {
            if (mOnClickButton != null) mOnClickButton.clickZoomOutButton();
        });

        //放大与缩小图标
        divider_vertical = findViewById(R.id.divider_vertical);
        button_zoom_out = findViewById(R.id.button_zoom_out);
        button_zoom_in = findViewById(R.id.button_zoom_in);

        // 变焦按钮，镜像支持
        setVisibility(isMirror() ? View.VISIBLE : View.GONE);
    }

    /**
     * 镜像支持
     *
     * @return true 变焦是镜像
     */
    public boolean isMirror() {
        // 普通显示
        Class mRegisterClass = getContext().getClass();
        // Checks only the class of the direct context. A hosting Activity returns false, which
        // hides the control. Any other context, such as an application context or a wrapper around
        // an Activity, returns true and shows it.
        if (Activity.class.isAssignableFrom(mRegisterClass)) {
            return false;
        }

        // 镜像显示
        return true;
    }

    public void setOnClickButton(OnClickButton onClickButton) {
        mOnClickButton = onClickButton;
    }

    /**
     * Uses divider_vertical and the button fields assigned in onFinishInflate; these are null
     * until that method has run.
     */
    public void onThemeChange(Theme theme) {
        setBackground(theme.drawable(getContext(),R.drawable.baidu_c_card_r1_bg));
        divider_vertical.setBackgroundColor(theme.color(R.color.b_c_l));
        button_zoom_in.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_ic_baidu_zoom_in));
        button_zoom_out.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_ic_baidu_zoom_out));
    }
}
