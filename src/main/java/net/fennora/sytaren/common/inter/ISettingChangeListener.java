package net.fennora.sytaren.common.inter;

import androidx.annotation.NonNull;

/**
 * A named setting changed (BaseActivity.onSettingChange dispatches to the listeners of that name).
 */
public interface ISettingChangeListener {
    void onSettingChangeListener(@NonNull String key, int status);
}
