package net.fennora.sytaren.utils;

import androidx.annotation.StringRes;

import net.fennora.sytaren.common.R;

/**
 * What the SDK's status notification says is running; each kind has its line of text.
 */
public enum NotifyType {
    EC_RUNNING(R.string.foreground_notification_ec_running),
    PROJECTION_RUNNING(R.string.foreground_notification_projection_running),
    TRUE_MIRROR_SERVICE_RUNNING(R.string.true_mirror_service_running);

    @StringRes
    private final int stringRes;

    NotifyType(@StringRes int stringRes) {
        this.stringRes = stringRes;
    }

    @StringRes
    public int stringRes() {
        return stringRes;
    }
}
