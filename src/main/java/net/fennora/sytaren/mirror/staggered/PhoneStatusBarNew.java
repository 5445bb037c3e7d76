/*
 * Inflates two alternative status bars from phone_status_bar_new and keeps one of them by
 * configuration. Config.isSdk() keeps PhoneStatusBarSdk; otherwise PhoneConnectStatusView is kept.
 * The constructor hides the unused bar and sets its field to null, so each later call passes
 * through null checks and reaches only the active bar. Callers reach bar-specific features through
 * the nullable getters.
 */
package net.fennora.sytaren.mirror.staggered;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import net.fennora.sytaren.log.DebugLogBool;
import net.fennora.sytaren.ec.R;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.utils.Config;
import net.fennora.sytaren.utils.ConnectHelper;

/**
 * PhoneStatusBar新的封装
 */
public class PhoneStatusBarNew extends ConstraintLayout {
    public PhoneStatusBarSdk sdkBar;
    public PhoneConnectStatusView standardBar;

    public PhoneStatusBarNew(@NonNull Context context) {
        this(context, null);
    }

    public PhoneStatusBarNew(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public PhoneStatusBarNew(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.phone_status_bar_new, this);
        sdkBar = findViewById(R.id.connect_bar_sdk);
        standardBar = findViewById(R.id.connect_bar_standard);
        if (Config.isSdk()) {
            sdkBar.setVisibility(VISIBLE);
            // A non-empty tag from ConnectHelper.getTagFromPackageName() hides the SDK bar's back
            // icon; with an empty tag the icon keeps its layout visibility.
            if (!ConnectHelper.getTagFromPackageName().isEmpty()) {
                sdkBar.setBackVisibility(GONE);
            }
            standardBar.setVisibility(GONE);
            standardBar = null;
        } else {
            standardBar.setVisibility(VISIBLE);
            sdkBar.setVisibility(GONE);
            sdkBar = null;
        }
    }

    /**
     * Only the standard bar has a connection state, so in SDK mode this call does nothing beyond
     * logging.
     */
    public void setConnectStatus(boolean isConnect) {
        DebugLogBool.log("setConnectStatus: " , isConnect, "PhoneStatusBarNew");
        if (standardBar != null) {
            standardBar.setConnectStatus(isConnect);
        }
    }

    public void onThemeChanged(@NonNull Theme theme) {
        if (sdkBar != null) {
            sdkBar.onThemeChange(theme);
        }
        if (standardBar != null) {
            standardBar.onThemeChange(theme);
        }
    }

    public void setScanVisibility(boolean visibility) {
        if (sdkBar != null) {
            sdkBar.setScanVisibility(visibility);
        }
        if (standardBar != null) {
            standardBar.setScanVisibility(visibility);
        }
    }

    /**
     * Null unless Config.isSdk() was true at construction; getPhoneConnectStatusView is null in
     * the opposite case.
     */
    @Nullable
    public PhoneStatusBarSdk getPhoneStatusBarSdk() {
        return sdkBar;
    }

    @Nullable
    public PhoneConnectStatusView getPhoneConnectStatusView() {
        return standardBar;
    }
}
