package net.fennora.sytaren.thirdapp.inter;

import androidx.annotation.Nullable;

import net.fennora.sytaren.thirdapp.entity.AppInfo;

/**
 * An app installed on or removed from the phone, as the local app list follows it.
 */
public interface AppLife {
    void onInstall(@Nullable AppInfo appInfo);

    void onUnInstall(@Nullable AppInfo appInfo);
}
