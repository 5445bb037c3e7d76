// Stands in for XPopup (com.lxj.xpopup), written from the app's callers: a full-width popup that drops
// down from under the view given to XPopup.Builder.atView, dimming only the screen below that view.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.BasePopupView;

public class PartShadowPopupView extends BasePopupView {

    private final Paint shadowPaint = new Paint();
    private int anchorBottom;

    public PartShadowPopupView(@NonNull Context context) {
        super(context);
        shadowPaint.setColor(SHADOW_COLOR);
    }

    @Override
    protected FrameLayout.LayoutParams createContentLayoutParams() {
        return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP);
    }

    @Override
    protected void applyShadowBg() {
        setBackgroundColor(Color.TRANSPARENT);
        setWillNotDraw(!popupInfo.hasShadowBg);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View anchor = popupInfo.atView;
        anchorBottom = 0;
        if (anchor != null) {
            int[] self = new int[2];
            int[] at = new int[2];
            getLocationOnScreen(self);
            anchor.getLocationOnScreen(at);
            anchorBottom = Math.max(0, at[1] - self[1] + anchor.getHeight() + popupInfo.offsetY);
        }
        int h = popupContentView.getMeasuredHeight();
        popupContentView.layout(0, anchorBottom, getWidth(), anchorBottom + h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (popupInfo.hasShadowBg) {
            canvas.drawRect(0, anchorBottom, getWidth(), getHeight(), shadowPaint);
        }
    }
}
