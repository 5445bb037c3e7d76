package net.fennora.sytaren.theme;

/**
 * 主题方案. value 与 ThemeConfig.kt 中 THEME_CONFIG 的 themeGroup 对应;
 * CUSTOM 为渠道传入 CustomThemeConfig 时使用的方案.
 */
public enum ThemeGroup {
    CUSTOM(100, false, false),
    DEFAULT(200, false, false),
    WL(300, false, false),
    APFU02(400, false, false),
    JD(500, false, false),
    FORD(600, false, false),
    JSBD45(700, false, false);

    private final int value;
    private final boolean forceDark;
    private final boolean forceLight;

    ThemeGroup(int value, boolean forceDark, boolean forceLight) {
        this.value = value;
        this.forceDark = forceDark;
        this.forceLight = forceLight;
    }

    public int value() {
        return value;
    }

    /**
     * 该方案只使用夜间主题
     */
    public boolean forceDark() {
        return forceDark;
    }

    /**
     * 该方案只使用日间主题
     */
    public boolean forceLight() {
        return forceLight;
    }

    /**
     * 只有默认方案可以设置壁纸, 其他方案切换时壁纸还原为默认
     */
    public boolean fixWallpaper() {
        return this != DEFAULT;
    }

    /**
     * 未知的值返回 DEFAULT
     */
    public static ThemeGroup convert(int value) {
        for (ThemeGroup group : values()) {
            if (group.value == value) {
                return group;
            }
        }
        return DEFAULT;
    }
}
