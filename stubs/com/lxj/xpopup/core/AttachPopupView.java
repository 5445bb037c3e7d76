// Stands in for XPopup (com.lxj.xpopup), written from the app's callers: a popup placed next to the
// view given to XPopup.Builder.atView, on the side popupPosition names (below it when there is room,
// else above), moved by offsetX / offsetY and kept on screen.
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.lxj.xpopup.enums.PopupPosition;

public class AttachPopupView extends BasePopupView {

    public AttachPopupView(@NonNull Context context) {
        super(context);
    }

    @Override
    protected FrameLayout.LayoutParams createContentLayoutParams() {
        return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View anchor = popupInfo.atView;
        if (anchor == null) {
            return;
        }
        int[] self = new int[2];
        int[] at = new int[2];
        getLocationOnScreen(self);
        anchor.getLocationOnScreen(at);
        int ax = at[0] - self[0];
        int ay = at[1] - self[1];
        int w = popupContentView.getMeasuredWidth();
        int h = popupContentView.getMeasuredHeight();
        PopupPosition position = popupInfo.popupPosition;
        if (position == null) {
            position = ay + anchor.getHeight() + h <= getHeight() ? PopupPosition.Bottom : PopupPosition.Top;
        }
        // Above or below: lined up with the anchor's near edge (its right edge on the right half).
        boolean alignRight = ax + anchor.getWidth() / 2 > getWidth() / 2;
        int x;
        int y;
        switch (position) {
            case Top:
                x = alignRight ? ax + anchor.getWidth() - w : ax;
                y = ay - h - popupInfo.offsetY;
                break;
            case Left:
                x = ax - w;
                y = ay + popupInfo.offsetY;
                break;
            case Right:
                x = ax + anchor.getWidth();
                y = ay + popupInfo.offsetY;
                break;
            case Bottom:
            default:
                x = alignRight ? ax + anchor.getWidth() - w : ax;
                y = ay + anchor.getHeight() + popupInfo.offsetY;
                break;
        }
        x += popupInfo.offsetX;
        x = Math.max(0, Math.min(x, getWidth() - w));
        y = Math.max(0, Math.min(y, getHeight() - h));
        popupContentView.layout(x, y, x + w, y + h);
    }
}
