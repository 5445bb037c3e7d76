package net.fennora.sytaren.mirror;

import androidx.annotation.DimenRes;

/**
 * 分屏导航信息区的字号，各分屏布局各自给出。
 */
public interface ISplitScreenMainNaviDimen {

    @DimenRes
    int getNextCrossDistanceDimen();

    @DimenRes
    int getNextCrossDistanceUnitDimen();

    @DimenRes
    int getNextCrossDistanceEnterDimen();

    @DimenRes
    int getNextRoadNameDimen();

    @DimenRes
    int getSurplusDistanceTimeDimen();

    @DimenRes
    int getSurplusDistanceTimeUnitDimen();
}
