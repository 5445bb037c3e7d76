/*
 * Shows one help message in a focusable popup centred horizontally near the top of the screen,
 * with a single field tracking whether a popup is held. show builds and displays the popup only
 * when none is held. Its dismiss callback clears that field, so a later show can build a new
 * popup, and then notifies an optional listener. dismiss clears the field and closes the popup,
 * which runs the same callback. setBackgroundAlpha changes the host activity's window and does not
 * touch the popup; getStatusBarHeight supplies part of the popup's vertical offset.
 */
package net.fennora.sytaren.system.dialogs;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import net.fennora.sytaren.system.R;

public class TPMSHelpPopupWindow {

    /**
     * Called from the popup's dismiss callback, so it runs whether the popup closes from an
     * outside touch, back press or dismiss().
     */
    public interface OnActionListener {
        void onDismiss();
    }


    public Activity mActivity;
    /**
     * Non-null only while a popup built by show is held; show uses it as a guard so repeated calls
     * never stack popups.
     */
    public PopupWindow mPopupWindow;

    public TPMSHelpPopupWindow(Activity activity) {
        this.mActivity = activity;
    }

    public void show(View parent, @StringRes int msg, @Nullable final OnActionListener listener) {
        // When a popup is already held the whole call is ignored, including the new message and
        // listener.
        if (mPopupWindow == null) {

            // Inflated with a null root, so the popup's size comes from the width and WRAP_CONTENT
            // passed below, not from the layout's root params.
            View popupView = LayoutInflater.from(mActivity).inflate(R.layout.fragment_tpms_change_tyre_popwindow, null);

            TextView tvMsg = (TextView) popupView.findViewById(R.id.tv_hint);

            tvMsg.setText(msg);

            int width = (int) mActivity.getResources().getDimension(R.dimen.x1080);
            // The last argument makes the popup focusable, so it takes key input and the back key
            // while showing.
            mPopupWindow = new PopupWindow(popupView, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            // PopupWindow needs a non-null background to handle touches outside itself, which
            // setOutsideTouchable relies on to dismiss it.
            mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            mPopupWindow.setOutsideTouchable(true);
            mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Clearing the field here lets the next show build a fresh popup after any
                    // kind of dismissal.
                    mPopupWindow = null;
                    if (listener != null) {
                        listener.onDismiss();
                    }
                }
            });

            // 设置好参数之后再show
            mPopupWindow.showAtLocation(parent, Gravity.CENTER_HORIZONTAL|Gravity.TOP, 0,
                    (int)(getStatusBarHeight(mActivity)+mActivity.getResources().getDimension(R.dimen.x144)));
        }
    }


    public void dismiss() {
        if (mPopupWindow != null) {
            // The field is cleared before dismissing; popup.dismiss() then runs the dismiss
            // callback, which clears it again and notifies the listener. If the popup is not
            // showing, it is only dropped and the listener is not called.
            PopupWindow popup = mPopupWindow;
            mPopupWindow = null;
            if (popup.isShowing()) {
                popup.dismiss();
            }
        }
    }

    /**
     * 设置背景透明度, 使弹出的页面感觉像是一个对话框
     *
     * @param alpha
     */
    public void setBackgroundAlpha(float alpha, float dimAmount) {
        // Both values act on the whole activity window and are in 0..1. The attributes are changed
        // on the returned object and then written back with setAttributes so they take effect.
        WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
        lp.alpha = alpha;
        lp.dimAmount = dimAmount;
        // dimAmount has no visible effect unless FLAG_DIM_BEHIND is set, so the flag is added on
        // every call.
        mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        mActivity.getWindow().setAttributes(lp);
    }

    public static int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        // getIdentifier returns 0 when the platform has no such dimen. height then stays 0, and
        // the popup offset is just the x144 dimension.
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        int height = 0;
        if (resourceId > 0) {
            height = context.getResources().getDimensionPixelSize(resourceId);
        }
        return height;
    }
}
