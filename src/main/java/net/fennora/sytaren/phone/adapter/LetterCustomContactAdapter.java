/*
 * Shows letter headers and contact rows from one LetterCustomContact list. An entry with no
 * CustomContact is a header (view type 0), and any other entry is a contact (type 1).
 * onCreateViewHolder picks the header layout, or a portrait or landscape contact layout, by type,
 * and onBindViewHolder passes the entry to that holder's bind. Tapping a contact row records a
 * stat event and then dials the contact's number through PhoneUtils.clickCallPhone. The list is
 * held by reference, so the owner notifies the adapter after changing it.
 */
package net.fennora.sytaren.phone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.phone.R;
import net.fennora.sytaren.phone.model.CustomContact;
import net.fennora.sytaren.phone.model.LetterCustomContact;
import net.fennora.sytaren.phone.utils.PhoneStatUtils;
import net.fennora.sytaren.phone.utils.PhoneUtils;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.OrientationManager;

public class LetterCustomContactAdapter extends RecyclerView.Adapter<LetterCustomContactAdapter.ViewHolder> {

    /**
     * The view type of each position comes from this list, so an entry that switches between
     * header and contact needs a notify before it is rebound.
     */
    public final List<LetterCustomContact> contacts;

    public final Context context;

    public LetterCustomContactAdapter(List<LetterCustomContact> contacts, Context context) {
        this.contacts = contacts;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return contacts.size();
    }

    @Override
    public int getItemViewType(int position) {
        // This is the same test LetterAdapter uses to collect letters, so both adapters agree on
        // which entries are headers.
        if(contacts.get(position).getCustomContact() == null) {
            return 0;
        } else {
            return 1;
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        public void bind(LetterCustomContact contact) {

        }
    }

    /**
     * This holder is static and cannot reach the adapter's context, so bind reads the theme
     * through the text view's own context.
     */
    public static class LetterViewHolder extends ViewHolder {
        public final TextView letterText;

        public LetterViewHolder(@NonNull final View itemView) {
            super(itemView);
            letterText = itemView.findViewById(R.id.tv_letter);
        }

        @Override
        public final void bind(LetterCustomContact contact) {
            letterText.setText(contact.getLetter());
            Theme theme = ThemeManager.get().getTheme(letterText.getContext());
            letterText.setTextColor(theme.color(R.color.c_t2));
        }
    }

    public final class CustomContactViewHolder extends ViewHolder {
        public final TextView nameView;
        public final TextView numberView;

        public CustomContactViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_name);
            numberView = itemView.findViewById(R.id.tv_number);
            itemView.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View view) {
                    // The stat event is recorded on every tap, before the position and entry
                    // checks below.
                    PhoneStatUtils.onEvent(context,"通讯录");
                    // -1 is RecyclerView.NO_POSITION, returned while the adapter has pending
                    // updates.
                    if(getBindingAdapterPosition() == -1)
                        return;

                    LetterCustomContact contact = contacts.get(getBindingAdapterPosition());
                    if(contact == null) {
                        return;
                    }
                    CustomContact customContact = contact.getCustomContact();
                    L.d("LetterCustomContactAdapter", "customContact = " + customContact);
                    if(customContact != null) {
                        PhoneUtils.clickCallPhone(context, customContact.getName(), customContact.getNumber(), 1);
                    }
                }
            });
        }

        @Override
        public final void bind(LetterCustomContact contact) {
            // Only type 1 holders run this, and type 1 means the entry has a contact, so
            // customContact is non-null here.
            CustomContact customContact = contact.getCustomContact();

            nameView.setText(customContact.getName());
            numberView.setText(customContact.getNumber());

            Theme theme = ThemeManager.get().getTheme(context);
            itemView.setBackground(theme.drawable(context, R.drawable.theme_bg_list_item_2));
            nameView.setTextColor(theme.color(R.color.c_t12));
            numberView.setTextColor(theme.color(R.color.c_t12));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.bind(contacts.get(position));
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if(viewType == 1) {
            // Orientation is checked only when a holder is created, so holders made before a
            // rotation keep their old layout.
            int layoutResId = OrientationManager.get().isPort(context) ? R.layout.layout_custom_contact_port : R.layout.layout_custom_contact_land;
            View itemView = LayoutInflater.from(context).inflate(layoutResId, parent, false);
            return new CustomContactViewHolder(itemView);
        } else {
            View itemView = LayoutInflater.from(context).inflate(R.layout.layout_letter, parent, false);
            return new LetterViewHolder(itemView);
        }
    }
}
