package net.fennora.sytaren.theme;

import androidx.annotation.Nullable;

import org.json.JSONObject;

import java.util.Objects;

/**
 * 预置壁纸, 由 WALLPAPER_CONFIG 的一项解析; horizontal/vertical/thumbnail 为 drawable 名称
 */
public class Wallpaper {
    private final int position;
    private final String key;
    private final String name;
    private final int type;
    private final String thumbnail;
    private final String horizontal;
    private final String vertical;

    public Wallpaper(int position, String key, String name, int type, String thumbnail, String horizontal, String vertical) {
        this.position = position;
        this.key = key;
        this.name = name;
        this.type = type;
        this.thumbnail = thumbnail;
        this.horizontal = horizontal;
        this.vertical = vertical;
    }

    /**
     * @return null when the entry is missing or has no key
     */
    @Nullable
    public static Wallpaper convert(@Nullable JSONObject object) {
        if (object == null) {
            return null;
        }
        String key = object.optString("key");
        if (key.length() == 0) {
            return null;
        }
        return new Wallpaper(object.optInt("position"), key, object.optString("name"), object.optInt("type"),
                object.optString("thumbnail"), object.optString("horizontal"), object.optString("vertical"));
    }

    public int getPosition() {
        return position;
    }

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getHorizontal() {
        return horizontal;
    }

    public String getVertical() {
        return vertical;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Wallpaper)) return false;
        Wallpaper wallpaper = (Wallpaper) o;
        return Objects.equals(key, wallpaper.key);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(key);
    }

    @Override
    public String toString() {
        return "Wallpaper{key='" + key + "', name='" + name + "', type=" + type + ", position=" + position + "}";
    }
}
