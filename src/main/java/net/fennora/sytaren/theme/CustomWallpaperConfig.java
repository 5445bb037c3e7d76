package net.fennora.sytaren.theme;

import androidx.annotation.Nullable;

/**
 * 渠道定制的壁纸配置: 默认壁纸的 key (对应 WALLPAPER_CONFIG 中的 key)
 */
public class CustomWallpaperConfig {
    @Nullable
    private final String defaultWallpaperKey;

    private CustomWallpaperConfig(Builder builder) {
        this.defaultWallpaperKey = builder.defaultWallpaperKey;
    }

    @Nullable
    public String getDefaultWallpaperKey() {
        return defaultWallpaperKey;
    }

    @Override
    public String toString() {
        return "CustomWallpaperConfig{defaultWallpaperKey='" + defaultWallpaperKey + "'}";
    }

    public static class Builder {
        private String defaultWallpaperKey;

        public Builder setDefaultWallpaperKey(String key) {
            this.defaultWallpaperKey = key;
            return this;
        }

        public CustomWallpaperConfig build() {
            return new CustomWallpaperConfig(this);
        }
    }
}
