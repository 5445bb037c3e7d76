package net.fennora.sytaren.common.base;

import androidx.annotation.StringRes;

import net.fennora.sytaren.common.dialog.OnDismissListener;
import net.fennora.sytaren.common.inter.StandardOnActionListener;

/**
 * A standard dialog with title, content and enter/cancel/centre buttons, shown either on the car
 * (VirtualBaseDialog) or on the phone (MirrorDialog): callers build it through a factory and use it
 * through this type.
 */
public interface BaseDialog {

    void setTitle(@StringRes int resId);

    void setTitle(String title);

    void setContent(@StringRes int resId);

    void setContent(String content);

    void setEnterText(@StringRes int resId);

    void setEnterText(String text);

    void setCancelText(@StringRes int resId);

    void setCancelText(String text);

    void setCenterEnterText(@StringRes int resId);

    void setCenterEnterText(String text);

    void setActionListener(StandardOnActionListener listener);

    void setOnDismissListener(OnDismissListener listener);

    void setCancelable(boolean cancelable);

    void setCanceledOnTouchOutside(boolean canceledOnTouchOutside);

    /** Whether the dialog closes by itself when the projection connects. */
    void setDismissOnProjectionConnected(boolean dismiss);

    void show();

    void dismiss();

    boolean isShowing();
}
