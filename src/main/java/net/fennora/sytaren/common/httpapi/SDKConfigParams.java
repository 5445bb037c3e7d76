package net.fennora.sytaren.common.httpapi;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * One entry of the project (SDK key) configuration: a key with a value (Boolean, String or number)
 * and an optional list of child values (channel names, flavors, connect types, navi modes).
 */
public class SDKConfigParams {

    private String key;
    @Nullable
    private Object value;
    @Nullable
    private List<Object> children;

    public SDKConfigParams() {
    }

    public SDKConfigParams(String key, @Nullable Object value, @Nullable List<Object> children) {
        this.key = key;
        this.value = value;
        this.children = children;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    @Nullable
    public Object getValue() {
        return value;
    }

    public void setValue(@Nullable Object value) {
        this.value = value;
    }

    @Nullable
    public List<Object> getChildren() {
        return children;
    }

    public void setChildren(@Nullable List<Object> children) {
        this.children = children;
    }

    /**
     * The children as text; null when there are none.
     */
    @Nullable
    public List<String> getFlavors() {
        if (children == null) {
            return null;
        }
        List<String> flavors = new ArrayList<>(children.size());
        for (Object child : children) {
            flavors.add(String.valueOf(child));
        }
        return flavors;
    }

    @NonNull
    @Override
    public String toString() {
        return "SDKConfigParams{key='" + key + "', value=" + value + ", children=" + children + '}';
    }
}
