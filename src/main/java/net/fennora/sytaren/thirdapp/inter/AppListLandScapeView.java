package net.fennora.sytaren.thirdapp.inter;

import androidx.annotation.Nullable;

import java.util.List;

import net.fennora.sytaren.thirdapp.entity.AppInfo;

/**
 * 横屏应用列表页：列表载入完成。
 */
public interface AppListLandScapeView {

    void onDataLoaded(@Nullable List<AppInfo> appInfoList);
}
