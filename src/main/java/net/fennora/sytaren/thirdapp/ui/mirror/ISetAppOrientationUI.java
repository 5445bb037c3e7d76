package net.fennora.sytaren.thirdapp.ui.mirror;

import androidx.annotation.NonNull;

import java.util.List;

import net.fennora.sytaren.thirdapp.entity.AppInfo;

/**
 * 应用横竖屏设置页面：列表载入，安装/卸载应用。
 */
public interface ISetAppOrientationUI {

    void onDataLoad(@NonNull List<IManagerAppUI.PageAppInfo> pageInfoList);

    void onPackageAdd(@NonNull AppInfo appInfo);

    void onPackageRemove(@NonNull AppInfo appInfo);
}
