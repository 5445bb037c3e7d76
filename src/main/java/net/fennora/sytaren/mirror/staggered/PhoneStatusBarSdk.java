/*
 * Builds the SDK home-page title bar from phone_status_bar_sdk, with a back icon, a title and a
 * scan icon. Back and scan taps go to one OnStatusBarClickListener that is read at tap time. The
 * title comes from KeyConfig.sdkConfig().getHomeTitle() at construction, and setTitle can replace
 * it later. onThemeChange redraws both icons and the title colour, and separate setters hide the
 * scan and back icons.
 */
package net.fennora.sytaren.mirror.staggered;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import net.fennora.sytaren.common.utils.DebugUtils;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.config.KeyConfig;
import net.fennora.sytaren.ec.R;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;

/**
 * PhoneStatusBar，这个是为SDK手机首页添加的新控件
 */
public class PhoneStatusBarSdk extends ConstraintLayout {
    public ImageView backIcon;
    public ImageView scanIcon;
    public TextView titleView;
    public OnStatusBarClickListener clickListener;

    public PhoneStatusBarSdk(@NonNull Context context) {
        this(context, null);
    }

    public PhoneStatusBarSdk(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public PhoneStatusBarSdk(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.phone_status_bar_sdk, this);
        backIcon = findViewById(R.id.iv_back);
        titleView = findViewById(R.id.tv_name);
        scanIcon = findViewById(R.id.iv_scan);
        // The back icon is drawn from the current theme here, so it shows themed before the first
        // onThemeChange call.
        backIcon.setImageDrawable(ThemeManager.get().getTheme(getContext()).drawable(getContext(), R.drawable.theme_ivi_common_title_ic_back));
        String name = KeyConfig.sdkConfig().getHomeTitle();
        // An empty or null home title leaves placeholder text in the view but sets alpha 0, so the
        // title keeps its space while showing nothing until setTitle makes it visible.
        if (!TextUtils.isEmpty(name)) {
            titleView.setAlpha(1);
            titleView.setText(name);
        } else {
            titleView.setAlpha(0);
            titleView.setText("测试标题");
        }
        DebugUtils.openDebugLayer(titleView);
        // Both taps go through OnSingleClickListener's default constructor; with no listener set,
        // the taps are ignored.
        backIcon.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (clickListener != null) {
                    clickListener.onBackClick();
                }
            }
        });
        scanIcon.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (clickListener != null) {
                    clickListener.onScanClick();
                }
            }
        });
    }

    public void onThemeChange(Theme theme) {
        backIcon.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_common_title_ic_back));
        titleView.setTextColor(theme.color(R.color.P_Text_main));
        scanIcon.setImageDrawable(theme.drawable(getContext(), R.drawable.home_nav_icon_scan));
    }

    public void setOnStatusBarClickListener(OnStatusBarClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * 设置标题
     *
     * @param title 标题
     */
    public void setTitle(String title) {
        // Alpha is reset to 1 so that a title hidden for lack of a configured name becomes
        // visible.
        titleView.setAlpha(1);
        titleView.setText(title);
    }

    public void setScanVisibility(boolean visible) {
        scanIcon.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * Takes a raw View visibility constant, unlike setScanVisibility, which maps a boolean to
     * VISIBLE or GONE.
     */
    public void setBackVisibility(int visibility) {
        if (backIcon != null) {
            backIcon.setVisibility(visibility);
        }
    }

    public interface OnStatusBarClickListener {
        void onBackClick();

        void onScanClick();
    }
}
