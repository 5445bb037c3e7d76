package net.fennora.sytaren.config.local;

import com.google.gson.annotations.SerializedName;

/**
 * One wallpaper of a key config ("wallpapers"): its key and the image in the assets.
 */
public class EcWallpaperConfig {
    @SerializedName("key")
    private String key;
    @SerializedName("assetsPath")
    private String assetsPath;

    public String getKey() {
        return key;
    }

    public String getAssetsPath() {
        return assetsPath;
    }
}
