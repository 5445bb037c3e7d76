package com.dalvero.custom.constant;

import android.content.res.ColorStateList;

import androidx.core.content.ContextCompat;

import com.dalvero.custom.BaseApplication;
import com.dalvero.custom.R;

/**
 * 全局界面配置：开关（SwitchCompat）的着色
 */
public class AppConfigConstant {

    private static final int[][] CHECKED_STATES = new int[][]{
            new int[]{android.R.attr.state_checked},
            new int[]{}
    };

    private static final int WHITE = 0xFFFFFFFF;
    private static final int GRAY = 0xFFD9D9D9;

    /**
     * 开关圆点：开和关都是白色
     */
    public static ColorStateList getThumbTintList() {
        return new ColorStateList(CHECKED_STATES, new int[]{WHITE, WHITE});
    }

    /**
     * 开关轨道：打开为主题蓝，关闭为灰色
     */
    public static ColorStateList getTrackTintList() {
        int blue = ContextCompat.getColor(BaseApplication.instance, R.color.custom_text_blue);
        return new ColorStateList(CHECKED_STATES, new int[]{blue, GRAY});
    }

    /**
     * 功能不可用时的轨道：开和关都是灰色
     */
    public static ColorStateList getTrackGrayTintList() {
        return new ColorStateList(CHECKED_STATES, new int[]{GRAY, GRAY});
    }
}
