package net.fennora.sytaren.inter;

import net.fennora.sytaren.thirdapp.entity.AppInfo;

import java.util.List;

/**
 * The projection orientation chosen for third-party apps changed.
 */
public interface ThirdAppOrientationChangeListener {
    void onAppOrientationChange(List<AppInfo> appInfos);
}
