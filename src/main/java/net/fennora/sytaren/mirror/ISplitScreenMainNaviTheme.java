package net.fennora.sytaren.mirror;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

/**
 * 分屏导航信息区的配色，各分屏布局各自给出：文字颜色、"回家/去公司"按钮背景、下一路口图标
 * 是否着色，以及是否跟随主题或固定用深色。
 */
public interface ISplitScreenMainNaviTheme {

    boolean naviInfoThemeFollowMainTheme();

    boolean fixUseDark();

    boolean enabledNextCrossIconColorFilter();

    @ColorRes
    int getNextCrossDistanceColorRes();

    @ColorRes
    int getNextCrossDistanceEnterColorRes();

    @NonNull
    String getNextCrossDistanceEnterText();

    @ColorRes
    int getNextRoadNameColorRes();

    @ColorRes
    int getSurplusDistanceTimeColorRes();

    @ColorRes
    int getSurplusDistanceTimeUnitColorRes();

    @DrawableRes
    int getGoHomeBackgroundRes();

    @ColorRes
    int getGoHomeTextColorRes();

    @DrawableRes
    int getGoCompanyBackgroundRes();

    @ColorRes
    int getGoCompanyTextColorRes();
}
