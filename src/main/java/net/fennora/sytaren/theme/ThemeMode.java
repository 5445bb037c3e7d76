package net.fennora.sytaren.theme;

/**
 * 主题模式: 日间、夜间、自动(按日出日落或车机昼夜状态切换)
 */
public enum ThemeMode {
    LIGHT,
    DARK,
    AUTO
}
