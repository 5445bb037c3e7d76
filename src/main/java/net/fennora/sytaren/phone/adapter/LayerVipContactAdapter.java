/*
 * Shows a list of contacts in a list widget, one row per CustomContact with its name and number.
 * getView inflates the row layout only when no recycled view is offered. It caches the three child
 * views in a Holder stored as the row's tag. On every call it reapplies the theme's background and
 * text colors and the contact's text. The list is held by reference, so later changes to it appear
 * only after the owner notifies the adapter.
 */
package net.fennora.sytaren.phone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import net.fennora.sytaren.phone.R;
import net.fennora.sytaren.phone.model.CustomContact;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;

public class LayerVipContactAdapter extends BaseAdapter {
    /**
     * Shared with the caller by reference; getCount, getItem and getView all read it live, so a
     * position is valid only against its current size.
     */
    public List<CustomContact> contacts;

    public Context context;

    public LayerVipContactAdapter(Context context, List<CustomContact> contacts) {
        this.contacts = contacts;
        this.context = context;
    }

    @Override
    public int getCount() {
        return contacts.size();
    }

    @Override
    public CustomContact getItem(int position) {
        return contacts.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids do not follow an item when the list is reordered.
        return position;
    }

    /**
     * Holds the child views of one row so rebinding a recycled row skips the findViewById lookups.
     */
    public static class Holder {
        public TextView nameView;
        public TextView numberView;
        public View background;
    }

    @Nullable
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layer2_phone_contact_item, parent, false);
            holder = new Holder();
            holder.background = convertView.findViewById(R.id.rl_contact_bg);
            holder.nameView = convertView.findViewById(R.id.tv_contact_name);
            holder.numberView = convertView.findViewById(R.id.tv_contact_number);
            convertView.setTag(holder);
        } else {
            // A recycled row can only have come from the branch above, so its tag is always a
            // Holder.
            holder = (Holder) convertView.getTag();
        }

        // The theme is looked up on every bind rather than kept, so a theme change takes effect
        // the next time rows are rebound.
        Theme theme = ThemeManager.get().getTheme(context);
        holder.background.setBackground(theme.drawable(convertView.getContext(), R.drawable.theme_selector_mirror_music_item));
        holder.nameView.setTextColor(theme.color(R.color.c_t12));
        holder.numberView.setTextColor(theme.color(R.color.c_t12));

        CustomContact contact = contacts.get(position);
        holder.nameView.setText(contact.getName());
        holder.numberView.setText(contact.getNumber());
        return convertView;
    }
}
