/*
 * Toast-style floating view that inflates a fixed layout into itself and rounds the root's
 * corners. It caps the message width at 80% of the screen and colors the text and background from
 * the current theme once, at construction. updateText then swaps the message.
 */
package net.fennora.sytaren.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import net.fennora.sytaren.common.R;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.utils.OutlineProvider;
import net.fennora.sytaren.utils.ScreenUtils;

/**
 * 悬浮窗的UI
 */
public class FloatToastView extends ConstraintLayout {
    public final ViewGroup rootLayout;
    public final TextView textView;

    public FloatToastView(@NonNull Context context) {
        this(context, null);
    }

    public FloatToastView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatToastView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The three-argument inflate attaches the layout directly to this view, so the
        // findViewById calls below search the inflated children.
        inflate(context, R.layout.mirrot_toast_common_car, this);
        textView = findViewById(R.id.tv_toast);
        rootLayout = findViewById(R.id.cl_root);
        if (rootLayout != null) {
            OutlineProvider.clipRoundRect(rootLayout, R.dimen.r_2);
        }
        final int screenWidth = ScreenUtils.getScreenWidth(getContext());
        // A width of 0 or less would give a zero cap, so the cap is skipped; for example, a width
        // of 1920 yields a maximum of 1536 pixels.
        if (screenWidth > 0) {
            textView.setMaxWidth((int) (screenWidth * 0.8f));
        }
        // applyTheme is private and only called here, so colors reflect the theme at creation
        // time.
        applyTheme();
    }

    private void applyTheme() {
        Theme theme = ThemeManager.get().getTheme(getContext());
        if (textView != null) {
            textView.setTextColor(theme.color(R.color.P_Text_tst));
        }

        if (rootLayout != null) {
            rootLayout.setBackgroundColor(theme.color(R.color.P_Tst_bg));
        }
    }

    public void updateText(String text) {
        textView.setText(text);
    }
}
