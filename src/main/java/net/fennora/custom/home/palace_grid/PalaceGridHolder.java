/*
 * Keeps an ordered list of PalaceGrid entries and exposes it to a PalaceGridPager through an inner
 * adapter bound in the constructor. Its mutating methods edit the list and then fire the matching
 * adapter notification, so the pager's positions stay in step. The adapter builds each cell by
 * reflectively instantiating the entry's item class, which is handed this holder. Layer requests
 * go to the layer listener, and messages reach item objects stored as tags on the pager's child
 * views.
 */
package net.fennora.custom.home.palace_grid;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Pattern;

import net.fennora.custom.home.LogUtil;
import net.fennora.custom.home.R;

public class PalaceGridHolder implements IPalaceGridHolder {

    public final PalaceGridPager pager;
    /**
     * Copy-on-write, so a loop over it sees a snapshot; the add methods keep entries unique by
     * key.
     */
    public final List palaceGridList = new CopyOnWriteArrayList<>();
    public final Adapter mAdapter = new Adapter();

    public OnLayerActionListener mLayerActionListener;
    public OnPalaceGridClickListener mPalaceGridClickListener;

    public Handler mMessageHandler;

    public PalaceGridHolder(PalaceGridPager pager) {
        this.pager = pager;
        // Binding the adapter here means the pager reads palaceGridList from construction on.
        this.pager.setAdapter(mAdapter);
    }

    /**
     * Returns the live backing list, not a copy; edits made through it skip the adapter
     * notifications.
     */
    public List getPalaceGridList() {
        return palaceGridList;
    }

    /**
     * Empties the list and notifies the adapter so the pager sees zero items, then forgets the
     * message handler.
     */
    public void release() {
        LogUtil.INSTANCE.d("PalaceGridHolder", "release()");
        palaceGridList.clear();
        mAdapter.notifyDataSetChanged();
        mMessageHandler = null;
    }

    /**
     * get this Handler
     */
    public Handler getMessageHandler() {
        return mMessageHandler;
    }

    //------------------------------- create items from palaceGridList ---------------------------------//

    public class Adapter extends PalaceGridPager.Adapter {

        /**
         * Private, so the holder's mAdapter is the only instance.
         */
        private Adapter() {
        }

        @Override
        public int getCount() {
            return palaceGridList.size();
        }

        @Override
        public Object getItem(int position) {
            return palaceGridList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are positions, so they are not stable across inserts or removals.
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            PalaceGrid palaceGrid = (PalaceGrid) palaceGridList.get(position);
            if (view != null) {  // has cache?
                PalaceGridItem item = (PalaceGridItem) view.getTag(R.id.tag_palace_grid);
                // A cached view is kept only when its item shows an entry equal by key to this
                // one; otherwise a new item and view are built.
                if (item != null && item.palaceGrid.equals(palaceGrid)) {
                    return view;  // no need change
                }
            }
            try {
                // Any failure while building the item is logged, and an empty view is
                // returned in its place.
                Constructor constructor = palaceGrid.itemClass.getConstructor(new Class[]{Context.class, PalaceGrid.class});
                PalaceGridItem item = (PalaceGridItem) constructor.newInstance(viewGroup.getContext(), palaceGrid);
                // Attached before onViewCreate runs, so the item already has its holder while
                // building the view.
                item.setPalaceGridHolder(PalaceGridHolder.this);
                view = item.onViewCreate(LayoutInflater.from(viewGroup.getContext()), viewGroup);
                // This tag is how reuse checks and message delivery later find the item behind a
                // view.
                view.setTag(R.id.tag_palace_grid, item);
            } catch (Exception e) {
                LogUtil.INSTANCE.e("PalaceGridHolder", e);
                // The fallback view has no tag, so it is rebuilt on every call and receives no
                // messages.
                view = new View(viewGroup.getContext());
            }
            return view;
        }

    }

    /**
     * 添加 palace grid
     */
    public void addPalaceGridList(List palaceGridList) {
        // Appends by inserting at the current size.
        addPalaceGridList(this.palaceGridList.size(), palaceGridList);
    }

    /**
     * add palace grid
     *
     * @param position      The position at which to insert
     * @param palaceGridList   The addition palaceGridList
     */
    public void addPalaceGridList(int position, List palaceGridList) {
        if (palaceGridList.size() > 0) {
            List<PalaceGrid> insertPalaceGridList = new ArrayList<>();
            // Skips entries already held and repeats within the batch, both judged by key; e.g.
            // list [a,b] with batch [b,c,c] at position 1 inserts only [c], giving [a,c,b] and
            // notifyItemRangeInserted(1, 1).
            for (Object item : palaceGridList) {
                if (this.palaceGridList.contains(item) == false && insertPalaceGridList.contains(item) == false) {
                    insertPalaceGridList.add((PalaceGrid) item);
                }
            }
            if (insertPalaceGridList.size() > 0) {
                // Checked only after filtering; size itself is allowed for appending, and an
                // out-of-range position logs and drops the whole batch.
                if (position < 0 || position > this.palaceGridList.size()) {
                    LogUtil.INSTANCE.e("PalaceGridHolder", "This position exceeds the length of the PalaceGrid");
                } else {
                    this.palaceGridList.addAll(position, insertPalaceGridList);
                    mAdapter.notifyItemRangeInserted(position, insertPalaceGridList.size());
                }
            }
        }
    }

    /**
     * 添加 palace grid
     */
    public void addPalaceGrid(int position, PalaceGrid palaceGrid) {
        // A duplicate key returns silently, before the position is checked.
        if (palaceGridList.contains(palaceGrid)) {
            return;
        }
        if (position < 0 || position > palaceGridList.size()) {
            LogUtil.INSTANCE.e("PalaceGridHolder", "This position exceeds the length of the PalaceGrid");
        } else {
            palaceGridList.add(position, palaceGrid);
            mAdapter.notifyItemInserted(position);
        }
    }

    /**
     * The key of the  palace grid
     */
    @Override
    public void removePalaceGrid(String key) {
        // Removes only the first entry whose key equals the argument; an unknown key does nothing.
        int position = -1;
        for (int i = 0; i < palaceGridList.size(); i++) {
            PalaceGrid palaceGrid = (PalaceGrid) palaceGridList.get(i);
            if (palaceGrid.key.equals(key)) {
                position = i;
                break;
            }
        }
        if (position != -1) {
            palaceGridList.remove(position);
            mAdapter.notifyItemRemoved(position);
        }
    }

    /**
     * @param position The position where you want to remove the palace grid
     */
    public void removePalaceGrid(int position) {
        // Unlike insertion, size itself is out of range here, as there is no element to remove.
        if (position < 0 || position >= palaceGridList.size()) {
            LogUtil.INSTANCE.e("PalaceGridHolder", "This position exceeds the length of the PalaceGrid");
        } else {
            palaceGridList.remove(position);
            mAdapter.notifyItemRemoved(position);
        }
    }

    /**
     * Linear scan returning the first index whose key equals the argument, or -1.
     */
    public int findPositionWithPalaceGrid(String key) {
        for (int i = 0; i < palaceGridList.size(); i++) {
            PalaceGrid palaceGrid = (PalaceGrid) palaceGridList.get(i);
            if (key.equals(palaceGrid.key)) {
                return i;
            }
        }
        return -1;
    }

    public int findPositionWithPalaceGrid(Pattern pattern) {
        for (int i = 0; i < palaceGridList.size(); i++) {
            PalaceGrid palaceGrid = (PalaceGrid) palaceGridList.get(i);
            // find() matches anywhere in the key, so pattern "ab" hits key "xaby"; anchor with ^
            // and $ for a whole-key match.
            if (pattern.matcher(palaceGrid.key).find()) {
                return i;
            }
        }
        return -1;
    }

    public void setCurrentItem(int position) {
        pager.setCurrentItem(position);
    }

    public void setItemSize(int itemWidth, int itemHeight) {
        setItemSize(itemWidth, itemHeight, 0, 0);
    }

    public void setItemSize(int itemWidth, int itemHeight, int minColSpace, int minRowSpace) {
        pager.setItemSize(itemWidth, itemHeight, minColSpace, minRowSpace);
    }

    public void setHorizontalMinPageOffset(float horizontalMinPageOffset) {
        pager.setHorizontalMinPageOffset(horizontalMinPageOffset);
    }

    public int getCurrentItem() {
        return pager.getCurrentItem();
    }

    public int getPageCount() {
        return pager.getPageCount();
    }

    @Override
    public void setOnLayoutChangedListener(@Nullable OnLayoutChangedListener listener) {
        pager.setOnLayoutChangedListener(listener);
    }

    @Override
    public void setOnPageChangeListener(@Nullable OnPageChangeListener listener) {
        pager.setOnPageChangeListener(listener);
    }

    @Override
    public void setOnLayerActionListener(@Nullable OnLayerActionListener listener) {
        this.mLayerActionListener = listener;
    }

    @Override
    public void setOnPalaceGridClickListener(@Nullable OnPalaceGridClickListener listener) {
        this.mPalaceGridClickListener = listener;
    }

    /**
     * 向 PalaceGrid 发送消息
     *
     * @param key  The key of the  palace grid
     */
    public void sendMessage2Item(String key, Message msg) {
        int position = findPositionWithPalaceGrid(key);
        // Takes the pager child at the entry's list index; with an unknown key the index is -1,
        // and the message is delivered only if a view tagged with an item comes back.
        View view = pager.getChildAt(position);
        if (view != null) {
            Object tag = view.getTag(R.id.tag_palace_grid);
            if (tag instanceof PalaceGridItem) {
                PalaceGridItem item = (PalaceGridItem) tag;
                item.onReceiveMessage(msg);
            }
        }
    }

    /**
     * 向所有的 PalaceGrid 发送消息
     */
    public void sendMessage2AllItem(Message msg) {
        // Walks the pager's current children rather than the list, so only entries with a built,
        // tagged view receive the message.
        int count = pager.getChildCount();
        if (count > 0) {
            for (int i = 0; i < count; i++) {
                View view = pager.getChildAt(i);
                if (view != null) {
                    Object tag = view.getTag(R.id.tag_palace_grid);
                    if (tag instanceof PalaceGridItem) {
                        PalaceGridItem item = (PalaceGridItem) tag;
                        item.onReceiveMessage(msg);
                    }
                }
            }
        }
    }

    /**
     * 添加展示新 Layer
     *
     * @param clazz The layer class for display
     * @param args  The data to pass to the new layer
     */
    @Override
    public void addLayer(Class clazz, Bundle args) {
        // Without a layer listener the request is dropped silently; the two methods below behave
        // the same.
        if (mLayerActionListener != null) {
            mLayerActionListener.onAddLayer(clazz, args);
        }
    }

    /**
     * 替换展示新 Layer
     *
     * @param clazz The layer class for display
     * @param args  The data to pass to the new layer
     */
    @Override
    public void replaceLayer(Class clazz, Bundle args) {
        if (mLayerActionListener != null) {
            mLayerActionListener.onReplaceLayer(clazz, args);
        }
    }

    /**
     * 替换全部 Layer 并展示新 Layer
     *
     * @param clazz The layer class for display
     * @param args  The data to pass to the new layer
     */
    @Override
    public void replaceAllLayer(Class clazz, Bundle args) {
        if (mLayerActionListener != null) {
            mLayerActionListener.onReplaceAllLayer(clazz, args);
        }
    }
}
