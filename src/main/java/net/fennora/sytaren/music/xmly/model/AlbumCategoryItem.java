package net.fennora.sytaren.music.xmly.model;

import androidx.annotation.Nullable;

import org.json.JSONObject;

/**
 * One album category: id, name, kind and cover picture.
 */
public class AlbumCategoryItem {
    public int id;
    public String category_name;
    public String kind;
    public String cover;

    public static AlbumCategoryItem fromJSONObject(@Nullable JSONObject json) {
        AlbumCategoryItem item = new AlbumCategoryItem();
        if (json == null) {
            return item;
        }
        item.setId(json.optInt("id"));
        item.setCategory_name(json.optString("category_name"));
        item.setKind(json.optString("kind"));
        item.setCover(json.optString("cover"));
        return item;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCategory_name() {
        return category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public String getKind() {
        return kind;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }
}
