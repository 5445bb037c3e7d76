package net.fennora.sytaren.system.inter;

import androidx.annotation.IntRange;

/**
 * 常用设置视图：常用目的地或会员状态变化时刷新。
 */
public interface InCommonUseView {

    void onDestinationChanged(int index, String destination);

    void onVipChanged(@IntRange(from = 0, to = 1) int index, String destination);
}
