package net.fennora.sytaren.thirdapp.inter;

import net.fennora.sytaren.thirdapp.entity.AppInfo;
import net.fennora.sytaren.thirdapp.present.AppListNewPositionHelper;

/**
 * 手机端应用列表页：整表载入，插入/删除某个包，安装/卸载应用。
 */
public interface AppListNewView {

    void onDataLoad(AppListNewPositionHelper appListNewPositionHelper);

    void onInsertAction(int position, String packageName);

    void onDeleteAction(int position, String packageName);

    void onPackageAdd(AppInfo appInfo);

    void onPackageRemove(AppInfo appInfo);

    /** Opens the list of apps projected in landscape. */
    void onOpenLandScape();
}
