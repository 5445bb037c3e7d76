package net.fennora.sytaren.thirdapp.inter;

import net.fennora.sytaren.thirdapp.entity.AppInfo;
import net.fennora.sytaren.thirdapp.present.MirrorAppListPositionHelper;

/**
 * 车机端应用管理列表：整表载入，插入/删除某个包，安装/卸载应用。
 */
public interface MirrorManageAppListView {

    void onDataLoad(MirrorAppListPositionHelper positionList);

    void onInsertAction(int position, String packageName);

    void onDeleteAction(int position, String packageName);

    void onPackageAdd(AppInfo appInfo);

    void onPackageRemove(AppInfo appInfo);
}
