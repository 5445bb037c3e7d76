package net.sytaren.baidumap.inter;

import android.location.Location;

/**
 * 组队信息变化，由 GroupInfoManager 分发：成员变化、成员位置、全览的进入与退出。
 */
public interface GroupInfoUserChangeListener {

    void onGroupUserChange();

    void updateGroupMark(Location location, String carNumber, long userId, boolean isFirst);

    void seeAll(boolean open);

    void exitSeeAll(boolean open);
}
