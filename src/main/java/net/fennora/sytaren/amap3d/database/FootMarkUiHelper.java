package net.fennora.sytaren.amap3d.database;

import java.util.ArrayList;
import java.util.List;

import net.fennora.sytaren.amap3d.database.model.FootMarkModel;

/**
 * 足迹页面共用的数据：累计导航里程（米）、导航次数、已显示的足迹与服务端剩余条数。
 * isUseNativeFootMarkData 表示数据来自本地数据库而不是服务端。退出登录或切换账号时 resetAllField 清空。
 */
public class FootMarkUiHelper {

    public static float totalNavigationDistance;

    public static int totalNavigationCount;

    public static int resetTotalNum;

    public static boolean isUseNativeFootMarkData;

    public static final List<FootMarkModel> sCacheDisplayData = new ArrayList<>();

    private FootMarkUiHelper() {
    }

    public static void resetAllField() {
        totalNavigationDistance = 0;
        totalNavigationCount = 0;
        resetTotalNum = 0;
        isUseNativeFootMarkData = false;
        sCacheDisplayData.clear();
    }
}
