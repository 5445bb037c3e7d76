/*
 * Shows a short text toast over the mirrored screen. Its layout, placement and colors depend on
 * whether the context is an Activity and whether the screen is landscape. onCreate inflates and
 * positions the content, rounds the root's corners, and limits the text width to a fraction of the
 * root width. setText and setTheme then act on the views found there.
 */
package net.fennora.sytaren.common.base.mirror;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import net.fennora.sytaren.common.R;
import net.fennora.sytaren.logging.LogInt;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.OrientationManager;
import net.fennora.sytaren.utils.OutlineProvider;

/**
 * 投屏提示框
 */
public class MirrorStandardToast extends MirrorToast {

    public TextView toastText;
    public ViewGroup rootLayout;

    public MirrorStandardToast(@NonNull ToastContainer container) {
        super(container);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int width = dm.widthPixels;

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Activity contexts and portrait screens center the toast. Other landscape screens place
        // it at bottom center, 20dp above the edge (40 px at density 2).
        if (getContext() instanceof Activity || !OrientationManager.get().isLand(getContext())) {
            params.gravity = Gravity.CENTER;
        } else {
            params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
            params.bottomMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
        }
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Activity contexts use mirrot_toast_common and others mirrot_toast_common_car; both must
        // provide cl_root and tv_toast.
        setContentView(getContext() instanceof Activity ? R.layout.mirrot_toast_common : R.layout.mirrot_toast_common_car, params);
        rootLayout = findViewById(R.id.cl_root);
        toastText = findViewById(R.id.tv_toast);
        if (rootLayout != null)
            OutlineProvider.clipRoundRect(rootLayout, R.dimen.r_2);
        int rootWidth = getRootWidth();
        LogInt.log("initView width:", rootWidth, "MirrorStandardToast");
        // If the root width is 0 or less, no limits are applied. In landscape the text spans 30 to
        // 50 percent of the root width, so 1000 px gives 300 to 500 px. In portrait only an 80
        // percent maximum applies.
        if (rootWidth > 0) {
            if (OrientationManager.get().isLand(getContext())) {
                toastText.setMaxWidth((int) (rootWidth * 0.5f));
                toastText.setMinWidth((int) (rootWidth * 0.3f));
            } else {
                toastText.setMaxWidth((int) (rootWidth * 0.8f));
            }
        }
    }

    /**
     * Mirror screen type 1 takes 35% of the display width and any other type 50%; 1280 px gives
     * 448 or 640.
     */
    public int getLandWidth() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        L.d("MirrorStandardToast", "width:" + width);
        return (int) (width * (OrientationManager.get().getMirrorScreenType(getContext()) == 1 ? 0.35f : 0.5f));

    }

    public void setText(@StringRes int textResId) {
        toastText.setText(textResId);
    }

    public void setText(String text) {
        toastText.setText(text);

    }
    /**
     * Both views are null-checked, so before onCreate this does nothing. Activity contexts use the
     * P_ colors, others the c_ colors.
     */
    public void setTheme(Theme theme) {
        boolean isActivity = getContext() instanceof Activity;
        if (toastText != null) {
            toastText.setTextColor(theme.color(isActivity ? R.color.P_Text_tst : R.color.c_t14));
        }
        if (rootLayout != null) {
            rootLayout.setBackgroundColor(theme.color(isActivity ? R.color.P_Tst_bg : R.color.c_s_p));
        }

    }

    @NonNull
    @Override
    public String toString() {
        return super.toString() + "MirrorStandardToast{" +
                "vToast=" + toastText +
                '}';
    }

}
