package net.fennora.sytaren.theme;

/**
 * 主题类型: 夜间(深色)/日间(浅色)
 */
public enum ThemeType {
    DARK,
    LIGHT
}
