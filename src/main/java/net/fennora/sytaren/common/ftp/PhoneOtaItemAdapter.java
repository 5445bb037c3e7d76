/*
 * Fills the rows of a dialog list with OTA update entries, each showing an icon, a name, a version
 * and a size. Every row is restyled with the current phone theme's popup colours and background.
 */
package net.fennora.sytaren.common.ftp;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import net.fennora.sytaren.common.R;
import net.fennora.sytaren.common.httpapi.model.CheckUpdateOtaUpdateData;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;

class PhoneOtaItemAdapter extends BaseAdapter {

    /**
     * Raw list whose elements getView casts to CheckUpdateOtaUpdateData; it must be assigned
     * before the list view queries the adapter, since getCount reads its size directly.
     */
    public ArrayList items;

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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyHolder myHolder = null;
        // Holder pattern: a new row inflates the layout and caches its child views in the tag, and
        // a recycled row reuses them without findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.dialog_item_phone_ota_transfer, parent, false);
            myHolder = new MyHolder();
            myHolder.icon = convertView.findViewById(R.id.iv_icon);
            myHolder.name = convertView.findViewById(R.id.tv_name);
            myHolder.version = convertView.findViewById(R.id.tv_version);
            myHolder.size = convertView.findViewById(R.id.tv_size);
            myHolder.line = convertView.findViewById(R.id.v_line);
            convertView.setTag(myHolder);
        } else {
            myHolder = (MyHolder) convertView.getTag();
        }

        CheckUpdateOtaUpdateData itemData = (CheckUpdateOtaUpdateData) items.get(position);
        Glide.with(parent.getContext()).load(itemData.getIcon()).into(myHolder.icon);
        // The size and version get fixed caption prefixes; the size comes from
        // OtaUtil.formatFileSize, so packages of 102.4 KiB or less show 0.1M.
        myHolder.size.setText(String.format("大小:%s", OtaUtil.formatFileSize(itemData.getPkgSize())));
        myHolder.name.setText(itemData.getName());
        myHolder.version.setText(String.format("版本号:%s", itemData.getVersionCodeDesc()));

        // Theme colours and background are applied on every bind, not only on inflation, so a
        // recycled row takes the theme current at bind time.
        Theme theme = ThemeManager.get().getPhoneTheme();
        Drawable bg = theme.drawable(convertView.getContext(),
                R.drawable.theme_selector_round_c_popup_bg);
        convertView.setBackground(bg);
        myHolder.name.setTextColor(theme.color(R.color.C_Pop_Text_Main));
        myHolder.size.setTextColor(theme.color(R.color.C_Pop_Text_Scend));
        myHolder.version.setTextColor(theme.color(R.color.C_Pop_Text_Scend));
        myHolder.line.setBackgroundColor(
                theme.color(R.color.C_Pop_Line));
        return convertView;
    }


    /**
     * Caches one row's child views and is stored as that row's tag.
     */
    public static class MyHolder {
        public ImageView icon;
        public TextView name;
        public TextView version;
        public TextView size;
        public View line;
    }
}
