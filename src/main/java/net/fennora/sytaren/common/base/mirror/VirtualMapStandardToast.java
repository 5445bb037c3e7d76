/*
 * Toast used on the map side. onCreate inflates the toast layout, places it bottom-centred 80 dp
 * above the bottom edge, and sets text size and padding, with a larger size for the simple layout.
 * The setText and setTheme methods work on the TextView found there.
 */
package net.fennora.sytaren.common.base.mirror;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import net.fennora.sytaren.common.R;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.utils.OrientationManager;

/**
 * describe: 地图端使用的提示窗
 */
public class VirtualMapStandardToast extends MirrorToast {
    @Override
    public void onCreate() {
        super.onCreate();
        @NonNull FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        // 80 dp in pixels; at density 2.0 this gives 160 px.
        layoutParams.bottomMargin = (int) (80 * getResources().getDisplayMetrics().density);
        setContentView(R.layout.mirrot_toast, layoutParams);
        textView = findViewById(R.id.tv_toast);
        float textSize = 14f;
        if (OrientationManager.isSimpleLayout()) {
            textSize = 20f;
        }
        // applyDimension with COMPLEX_UNIT_PX returns the value unchanged, and setTextSize(float)
        // reads it as sp, so the text is 14 sp, or 20 sp in the simple layout.
        textView.setTextSize(TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_PX, textSize
                , getResources().getDisplayMetrics()));
        // 18 dp horizontal and 10 dp vertical padding; at density 1.5 these truncate to 27 px and
        // 15 px.
        int padding = (int) (getResources().getDisplayMetrics().density * 18);
        int paddingV = (int) (getResources().getDisplayMetrics().density * 10);
        textView.setPadding(padding, paddingV, padding, paddingV);
    }

    public VirtualMapStandardToast(@NonNull ToastContainer mirrorToastContainer) {
        super(mirrorToastContainer);
    }

    public TextView textView;

    /**
     * textView is assigned only in onCreate, so calling this earlier throws NullPointerException.
     */
    public void setText(@StringRes int resId) {
        textView.setText(resId);
    }

    public void setText(String text) {
        textView.setText(text);
    }

    /**
     * Whatever theme is passed, the text is white on the virtual_toast_bg background.
     */
    public void setTheme(Theme theme) {
        textView.setTextColor(Color.WHITE);
        textView.setBackgroundResource(R.drawable.virtual_toast_bg);
    }

    @NonNull
    @Override
    public String toString() {
        return super.toString() + "VirtualMapStandardToast{vToast=" + textView + '}';
    }
}
