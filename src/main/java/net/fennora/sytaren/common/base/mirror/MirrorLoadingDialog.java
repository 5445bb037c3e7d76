/*
 * Shows a centered, wrap-content loading spinner with an optional message. onCreate inflates a
 * layout chosen by package name and looks up the views that onThemeChanged and setContent use, so
 * both depend on onCreate having run. Each theme change reapplies colors, choosing different
 * resources when the context is an Activity. It also restarts an endless one-second rotation on
 * the progress image.
 */
package net.fennora.sytaren.common.base.mirror;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import net.fennora.sytaren.common.R;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.utils.L;

public class MirrorLoadingDialog extends EcMirrorDialog {

    public View loadingRootView;
    public ImageView loadingProgressView;
    public TextView messageView;

    public MirrorLoadingDialog(@NonNull DialogContainer container) {
        super(container);
    }

    public int getDialogLayoutId() {
        // The portrait layout is used only when the app's package name equals this exact value;
        // every other package gets the default layout.
        if (TextUtils.equals(getContext().getPackageName(), "com.navinfo.gw")) {
            return R.layout.dialog_mirror_progress_port;
        } else {
            return R.layout.dialog_mirror_progress;
        }
    }

    @Override
    public int getShadeColor() {
        // White is treated as unset and replaced with the current theme's c_s1 color; any other
        // shade color set on the dialog is kept.
        return shadeColor == Color.WHITE ? ThemeManager.get().getTheme(getContext()).color(R.color.c_s1) : shadeColor;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        setContentView(getDialogLayoutId(), params);
        initView();
    }

    public void setContent(String content) {
        // Null or empty text leaves the previous message in place rather than clearing it.
        if (content != null && content.length() > 0) {
            messageView.setText(content);
        }
    }

    public void initView() {
        loadingRootView = findViewById(R.id.root_dialog_loading_view);
        // Elevation is set only when the inflated layout contains a view with this root id.
        if (loadingRootView != null) {
            loadingRootView.setElevation(3);
        }
        loadingProgressView = (ImageView) findViewById(R.id.view_loading_progress);
        messageView = (TextView) findViewById(R.id.tv_msg);
    }

    @Override
    public void onThemeChanged(Theme theme) {
        // With an Activity context, the _phone background variant and the P_Text_tst color are
        // used. Any other context gets the plain background and c_t14.
        if(getContext() instanceof Activity){
            loadingRootView.setBackground(theme.drawable(getContext(), R.drawable.theme_bg_dialog_progress_phone));
            loadingProgressView.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_common_loading_ic_cartoon1));
            messageView.setTextColor(theme.color(R.color.P_Text_tst));
        }else{
            L.d("MirrorLoadingDialog","MirrorLoadingDialog onThemeChanged: context is not Activity:"
                    + theme.isDark());
            loadingRootView.setBackground(theme.drawable(getContext(), R.drawable.theme_bg_dialog_progress));
            loadingProgressView.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_common_loading_ic_cartoon1));
            messageView.setTextColor(theme.color(R.color.c_t14));
        }
        // 旋转动画
        Animation animation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        // 旋转时间
        animation.setInterpolator(new LinearInterpolator());
        // Together with the linear interpolator, this makes one full turn per second at constant
        // speed, pivoting on the view's center (0.5 of its own width and height).
        animation.setDuration(1000);
        // 执行次数
        animation.setRepeatCount(Animation.INFINITE);
        // Starting a new animation replaces any animation already set on the view, so repeated
        // theme changes restart the spin rather than adding another.
        loadingProgressView.startAnimation(animation);
    }
}
