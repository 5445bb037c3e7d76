/*
 * Describes one grid entry: an identifying key, a title, an icon resource (0 when the
 * three-argument constructor is used), the item class the holder instantiates to build its view, a
 * free-form attached object and a shadow flag. Identity rests on the key alone, and toString dumps
 * the entry as JSON.
 */
package net.fennora.custom.home.palace_grid;

import android.graphics.drawable.Drawable;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class PalaceGrid {

    public final String key;
    public final String title;
    public int iconResId;
    public final Class itemClass;
    public Drawable mDrawable;

    /**
     * Arbitrary payload; it is written into the JSON only when non-null.
     */
    public Object obj;
    public boolean isShowShadow = false;

    public PalaceGrid(String key, String title, int iconResId, Class itemClass) {
        this.key = key;
        this.title = title;
        this.iconResId = iconResId;
        this.itemClass = itemClass;
    }

    public PalaceGrid(String key, String title, Class itemClass) {
        this(key, title, 0, itemClass);
    }

    public void setObject(Object obj) {
        this.obj = obj;
    }

    public Object getObject() {
        return obj;
    }

    public void setShowShadow(boolean showShadow) {
        isShowShadow = showShadow;
    }

    public boolean isShowShadow() {
        return isShowShadow;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        PalaceGrid that = (PalaceGrid) o;
        // Only key counts, so two entries with the same key but different titles or classes are
        // duplicates to the holder, and a cached view is reused for both.
        return Objects.equals(key, that.key);
    }

    @Override
    public int hashCode() {
        return Objects.hash(key);
    }

    public JSONObject toJSONObject() {
        JSONObject root = new JSONObject();
        try {
            root.put("key", key);
            root.put("title", title);
            root.put("iconResId", iconResId);
            root.put("itemClass", itemClass.getName());
            if (obj != null) {
                root.put("obj", obj);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return root;
    }

    @Override
    public String toString() {
        return toJSONObject().toString();
    }

}
