package net.fennora.sytaren.theme;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.fennora.sytaren.config.local.EcThemeConfig;

/**
 * 渠道定制主题配置: assets 下的目录及夜间/日间主题包文件名
 */
public class CustomThemeConfig {
    @Nullable
    private final String assetsDir;
    @Nullable
    private final String darkAssetsFileName;
    @Nullable
    private final String lightAssetsFileName;
    private final boolean defaultThemeDark;

    private CustomThemeConfig(Builder builder) {
        this.assetsDir = builder.assetsDir;
        this.darkAssetsFileName = builder.darkAssetsFileName;
        this.lightAssetsFileName = builder.lightAssetsFileName;
        this.defaultThemeDark = builder.defaultThemeDark;
    }

    /**
     * 由 key 配置中的主题项生成; 未配置 defaultThemeDark 时默认夜间
     */
    public CustomThemeConfig(@NonNull EcThemeConfig config) {
        this.assetsDir = config.getAssetsDir();
        this.darkAssetsFileName = config.getDarkAssetsFileName();
        this.lightAssetsFileName = config.getLightAssetsFileName();
        this.defaultThemeDark = config.getDefaultThemeDark() == null || config.getDefaultThemeDark();
    }

    @Nullable
    public String getAssetsDir() {
        return assetsDir;
    }

    @Nullable
    public String getDarkAssetsFileName() {
        return darkAssetsFileName;
    }

    @Nullable
    public String getLightAssetsFileName() {
        return lightAssetsFileName;
    }

    public boolean isDefaultThemeDark() {
        return defaultThemeDark;
    }

    @Override
    public String toString() {
        return "CustomThemeConfig{assetsDir='" + assetsDir + "', dark='" + darkAssetsFileName
                + "', light='" + lightAssetsFileName + "', defaultThemeDark=" + defaultThemeDark + "}";
    }

    public static class Builder {
        private String assetsDirType;
        private String assetsDir;
        private String darkAssetsFileName;
        private String lightAssetsFileName;
        private final boolean defaultThemeDark = true;

        public Builder setAssetsDir(String assetsDir) {
            this.assetsDir = assetsDir;
            return this;
        }

        /**
         * 按类型命名: 目录 theme_{type}, 文件 theme_dark_{type}.apk / theme_light_{type}.apk
         */
        public Builder setAssetsDirType(String type) {
            this.assetsDirType = type;
            this.assetsDir = "theme_" + type;
            return this;
        }

        public Builder setDarkAssetsFileName(String fileName) {
            this.darkAssetsFileName = fileName;
            return this;
        }

        /**
         * 使用 setAssetsDirType 的类型生成夜间主题文件名
         */
        public Builder setDarkAssetsFileName() {
            this.darkAssetsFileName = "theme_dark_" + assetsDirType + ".apk";
            return this;
        }

        public Builder setLightAssetsFileName(String fileName) {
            this.lightAssetsFileName = fileName;
            return this;
        }

        /**
         * 使用 setAssetsDirType 的类型生成日间主题文件名
         */
        public Builder setLightAssetsFileName() {
            this.lightAssetsFileName = "theme_light_" + assetsDirType + ".apk";
            return this;
        }

        public CustomThemeConfig build() {
            return new CustomThemeConfig(this);
        }
    }
}
