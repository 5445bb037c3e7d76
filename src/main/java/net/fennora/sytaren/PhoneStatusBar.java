package net.fennora.sytaren;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.fennora.sytaren.mirror.staggered.PhoneStatusBarNew;
import net.fennora.sytaren.sdk_communication.PXCService;

/**
 * The top bar of the phone home page (PhonePalaceGridRoot): the connection bar of
 * PhoneStatusBarNew that shows whether the dashboard is connected, refreshed on resume and on
 * connection changes.
 */
public class PhoneStatusBar extends PhoneStatusBarNew {

    public PhoneStatusBar(@NonNull Context context) {
        super(context);
    }

    public PhoneStatusBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PhoneStatusBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Shows whether the car is connected now.
     */
    public void refreshConnectState() {
        setConnectStatus(PXCService.getInstance(getContext()).getPXCForCar().isConnecting());
    }

    public void onResume() {
        refreshConnectState();
    }

    /**
     * Drops the click listeners so the bar no longer holds the page.
     */
    public void onDestroy() {
        if (standardBar != null) {
            standardBar.setOnConnectListener(null);
        }
        if (sdkBar != null) {
            sdkBar.setOnStatusBarClickListener(null);
        }
    }
}
