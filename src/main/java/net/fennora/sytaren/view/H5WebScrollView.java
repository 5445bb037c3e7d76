/*
 * WebView for loading H5 content; its scroll, nested-scroll and touch overrides only forward to
 * WebView, so it behaves as a plain WebView apart from the setting applied in the three-argument
 * constructor.
 */
package net.fennora.sytaren.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.Nullable;

/**
 * 特殊加载H5内容
 */
public class H5WebScrollView extends WebView {

    public int   marginTop;

    public H5WebScrollView(Context context) {
        super(context, null);
    }

    public H5WebScrollView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public H5WebScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Password saving is turned off only on this constructor path; the one- and two-argument
        // constructors call the WebView constructors directly and skip it.
        WebSettings settings = getSettings();
        settings.setSavePassword(false);
    }

    public int getMarginTop() {
        return marginTop;
    }

    public void setMarginTop(int marginTop) {
        this.marginTop = marginTop;
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed,
                                        int dxUnconsumed, int dyUnconsumed, @Nullable int[] offsetInWindow) {
        return super.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }
}
