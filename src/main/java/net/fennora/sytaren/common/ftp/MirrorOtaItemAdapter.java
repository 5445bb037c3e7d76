/*
 * Backs the OTA lists in both mirror dialogs with an in-memory list of CheckUpdateOtaUpdateData.
 * Callers fill it with addItem or addItems and read it back with getItems. getView inflates a row
 * only when it is given no view to recycle and caches the row's child views in a MyHolder tag. On
 * every bind it loads the icon with Glide, sets the name, version and formatted size, and
 * recolours the text from the current theme.
 */
package net.fennora.sytaren.common.ftp;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import net.fennora.sytaren.common.R;
import net.fennora.sytaren.common.httpapi.model.CheckUpdateOtaUpdateData;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;

public class MirrorOtaItemAdapter extends BaseAdapter {
    /**
     * Nothing here ever clears this list, and adding items does not notify observers. Both dialogs
     * therefore set the adapter again after adding. Changes made through the list returned by
     * getItems show up directly in the adapter.
     */
    public final ArrayList<CheckUpdateOtaUpdateData> items = new ArrayList<>();

    public final ArrayList<CheckUpdateOtaUpdateData> getItems() {
        return items;
    }

    public final void addItems(List<CheckUpdateOtaUpdateData> itemList) {
        items.addAll(itemList);
    }

    public final void addItem(CheckUpdateOtaUpdateData itemData) {
        items.add(itemData);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it follows the row's place in the list and not the data.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        MyHolder holder;
        // A null view means no recycled row is available, so one is inflated and its holder is
        // stored as the tag. Otherwise the cached holder is reused without further findViewById
        // calls.
        if (view == null) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.dialog_item_mirror_ota_transfer, viewGroup, false);
            holder = new MyHolder();
            holder.icon = view.findViewById(R.id.iv_icon);
            holder.nameView = view.findViewById(R.id.tv_name);
            holder.versionView = view.findViewById(R.id.tv_version);
            holder.sizeView = view.findViewById(R.id.tv_size);
            view.setTag(holder);
        } else {
            holder = (MyHolder) view.getTag();
        }
        CheckUpdateOtaUpdateData data = items.get(position);
        Glide.with(viewGroup.getContext())
                .load(data.getIcon())
                .into(holder.icon);
        holder.nameView.setText(data.getName());
        holder.versionView.setText(String.format("版本号：%s", data.getVersionCodeDesc()));
        holder.sizeView.setText(String.format("大小：%s", OtaUtil.formatFileSize(data.getPkgSize())));
        // The theme is read at bind time, so rows drawn after a theme change pick up the new
        // colours.
        Theme theme = ThemeManager.get().getTheme(view.getContext());
        holder.nameView.setTextColor(theme.color(R.color.c_t1));
        holder.versionView.setTextColor(theme.color(R.color.c_t2));
        holder.sizeView.setTextColor(theme.color(R.color.c_t2));
        return view;
    }

    public static class MyHolder {
        public ImageView icon;
        public TextView nameView;
        public TextView versionView;
        public TextView sizeView;
    }
}
