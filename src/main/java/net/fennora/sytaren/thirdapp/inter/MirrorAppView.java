package net.fennora.sytaren.thirdapp.inter;

import java.util.List;

import net.fennora.sytaren.thirdapp.entity.AppInfo;

/**
 * 车机端应用列表：去重后的已添加应用载入完成。
 */
public interface MirrorAppView {

    void onDataLoad(List<AppInfo> appInfos);
}
