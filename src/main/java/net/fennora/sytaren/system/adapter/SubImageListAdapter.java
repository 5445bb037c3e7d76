/*
 * Feeds a list of PhotoUpImageItem entries into an adapter-backed list view. Each row's view comes
 * from a FragmentSystemPersonalDetailsImagelistItemHolder, which is created once per new row view
 * and then rebound with a different item whenever that view is recycled.
 */
package net.fennora.sytaren.system.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.annotation.Nullable;

import java.util.List;

import net.fennora.sytaren.system.holder.FragmentSystemPersonalDetailsImagelistItemHolder;
import net.fennora.sytaren.system.model.PhotoUpImageItem;

public class SubImageListAdapter extends BaseAdapter {

    protected List<PhotoUpImageItem> mDataList;

    /**
     * Holds the holder most recently created in getView, not the holder of any particular
     * position.
     */
    public FragmentSystemPersonalDetailsImagelistItemHolder mItemHolder;


    public SubImageListAdapter(List<PhotoUpImageItem> mDataList) {
        this.mDataList = mDataList;
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public PhotoUpImageItem getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Nullable
    @Override
    public View getView(int position, @Nullable View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled view already carries its ViewHolder as its tag, so only the item needs
        // rebinding. A new view gets a fresh holder, and its view is tagged with that holder.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            holder = new ViewHolder();
            mItemHolder = new FragmentSystemPersonalDetailsImagelistItemHolder();
            holder.view = mItemHolder;
            convertView = mItemHolder.getView();
            convertView.setTag(holder);
        }
        holder.view.setmPhotoUpImageItem(getItem(position));
        return convertView;
    }

    public static class ViewHolder {
        public FragmentSystemPersonalDetailsImagelistItemHolder view;
    }
}
