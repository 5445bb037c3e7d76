/*
 * Maps a shortcut entry's integer type code to the short display label that matches it.
 */
package com.baidu.navisdk.module.newguide.settings.shortcut;

/**
 * 快捷入口 type → 短标签，未知 type 返回其数字。
 */
public class ShortcutLabels {

    public static String shortcutLabel(int type) {
        switch (type) {
            case 1: return "沿途搜";
            case 2: return "组队出行";
            case 3: return "行程分享";
            case 4: return "问题上报";
            case 5: return "自定义导航";
            case 6: return "语音包";
            case 7: return "个性车标";
            case 8: return "车辆管理";
            case 9: return "AR导航";
            case 100: return "更多功能";
            // For example type 42 yields "42", so every input gets a non-null string and no
            // exception is thrown.
            default: return String.valueOf(type);
        }
    }
}
