/*
 * Supplies image buckets to an AdapterView. Each new row creates a
 * FragmentSystemPersonalDetailsImagelistItemHolder, takes its view as the row and tags the row
 * with a ViewHolder pointing at it. Recycled rows reuse that holder and only receive the new
 * bucket through setPhotoUpImageBucket. setmDataList replaces the whole list and asks the view to
 * redraw.
 */
package net.fennora.sytaren.system.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import net.fennora.sytaren.system.holder.FragmentSystemPersonalDetailsImagelistItemHolder;
import net.fennora.sytaren.system.model.PhotoUpImageBucket;

public class GalleryAdapter extends BaseAdapter {

    /**
     * Holds only the item holder created most recently; each row's own holder is reached through
     * its view tag.
     */
    public FragmentSystemPersonalDetailsImagelistItemHolder mItemHolder;
    /**
     * The empty list is replaced by the constructor argument.
     */
    public List mDataList = new ArrayList<PhotoUpImageBucket>();


    public GalleryAdapter(List<PhotoUpImageBucket> mDataList) {
        this.mDataList = mDataList;
    }

    public List<PhotoUpImageBucket> getmDataList() {
        return mDataList;
    }

    public void setmDataList(List<PhotoUpImageBucket> mDataList) {
        this.mDataList = mDataList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public PhotoUpImageBucket getItem(int i) {
        return (PhotoUpImageBucket) mDataList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the row id.
        return i;
    }

    @Nullable
    @Override
    public View getView(int position, @Nullable View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (view != null) {
            holder = (ViewHolder) view.getTag();
        } else {
            holder = new ViewHolder();
            mItemHolder = new FragmentSystemPersonalDetailsImagelistItemHolder();
            holder.view = mItemHolder;
            view = mItemHolder.getView();
            view.setTag(holder);

        }
        // Runs for new and recycled rows alike, so every row shows the bucket at its current
        // position.
        holder.view.setPhotoUpImageBucket(getItem(position));

        return view;
    }

    public static class ViewHolder {
        public FragmentSystemPersonalDetailsImagelistItemHolder view;
    }
}
