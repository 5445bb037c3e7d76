package net.fennora.sytaren.thirdapp.inter;

import java.util.List;

import net.fennora.sytaren.thirdapp.entity.AppInfo;

/**
 * 投屏应用列表变化的观察者，由 AppInfoManager 在主线程通知：登录后整表载入、清空、
 * 插入/删除（单个包名或一组应用）和移动。
 */
public interface AppNotifyAction {

    void onLoginAction(List<AppInfo> appInfos);

    void onClearAction();

    void onInsertAction(int position, String packageName);

    void onInsertAction(int position, List<AppInfo> appInfos);

    void onDeleteAction(int position, String packageName);

    void onDeleteAction(int position, List<AppInfo> appInfos);

    void onMoveAction(int fromPosition, int toPosition);
}
