/*
 * Base for one entry of a staggered grid, identified by its key string. The adapter drives its
 * lifecycle: onCreate when a holder is built for its type, onBindViewHolder on each bind,
 * onReceiveMessage for keyed messages, and onDestroy on removal or clear. During binding the
 * adapter installs a listener, so notifyItemChanged here reaches back to the adapter.
 */
package net.fennora.custom.home.staggered_grid;

import android.os.Message;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Objects;

import net.fennora.custom.home.LogUtil;
import net.fennora.custom.home.staggered_grid.viewholder.IViewFinder;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class StaggeredGridItem implements StaggeredGridLifecycle {
    @NonNull
    public final String key;

    public StaggeredGridItem(String key) {
        this.key = key;
    }

    @NonNull
    public String getKey() {
        return key;
    }

    @Nullable
    public StaggeredActionListener mStaggeredActionListener;

    public void setStaggeredActionListener(StaggeredActionListener staggeredActionListener) {
        this.mStaggeredActionListener = staggeredActionListener;
    }

    /**
     * Does nothing until the adapter has bound this item at least once, because the listener is
     * only set in the adapter's onBindViewHolder.
     */
    public void notifyItemChanged() {
        if (mStaggeredActionListener != null) {
            mStaggeredActionListener.notifyItemChanged();
        }
    }

    public void onCreate(@NonNull IViewFinder viewFinder) {
        LogUtil.INSTANCE.d(this.key, "onCreate()");
    }

    public boolean onReceiveMessage(@NonNull Message message) {
        LogUtil.INSTANCE.d(this.key, "onReceiveMessage()");
        // Returning true makes the adapter rebind this item's position.
        return true;
    }

    public void onDestroy() {
        LogUtil.INSTANCE.d(this.key, "onDestroy()");
    }

    public boolean isSingleLine() {
        return false;
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.key);
    }

    @NonNull
    public JSONObject toJSONObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("key", this.key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @NonNull
    @Override
    public String toString() {
        return this.toJSONObject().toString();
    }
}
