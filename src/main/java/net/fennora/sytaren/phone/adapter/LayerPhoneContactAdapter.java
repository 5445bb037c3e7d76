/*
 * Binds contact rows either as a plain list or as search results, depending on the flag passed in.
 * Each row shows a name and number on a themed background, and a tap places a call. In search mode
 * the matched part of the name or number is highlighted. An optional listener is told after each
 * tap so the owner can clear its input.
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

import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.phone.R;
import net.fennora.sytaren.phone.model.CustomContact;
import net.fennora.sytaren.phone.utils.PhoneStatUtils;
import net.fennora.sytaren.phone.utils.PhoneUtils;
import net.fennora.sytaren.phone.utils.ViewUtil;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.utils.OutlineProvider;

public class LayerPhoneContactAdapter extends BaseAdapter {
    private List contacts;
    private final Context context;
    private OnClearInputListener clearInputListener;

    /**
     * Fixed at construction. It chooses the row layout at inflate time, so recycled rows always
     * match the mode.
     */
    private boolean searchMode = false;

    public LayerPhoneContactAdapter(Context mContext, List<CustomContact> contacts, boolean searchMode) {
        this.contacts = contacts;
        this.context = mContext;
        this.searchMode = searchMode;
    }

    @Override
    public int getCount() {
        return contacts.size();
    }

    @Nullable
    @Override
    public CustomContact getItem(int position) {
        // Returns null for positions at or past the end instead of throwing. Negative positions
        // still reach the list.
        if (contacts.size() > position) return (CustomContact) contacts.get(position);
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Nullable
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            int layoutId = searchMode ? R.layout.layer2_phone_search_contact_item : R.layout.layer2_phone_contact_item;
            convertView = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent,false);
            holder = new Holder();
            holder.itemBackground = convertView.findViewById(R.id.rl_contact_bg);
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_contact_name);
            holder.numberText = (TextView) convertView.findViewById(R.id.tv_contact_number);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        Theme mTheme = ThemeManager.get().getTheme(context);
        holder.itemBackground.setBackground(mTheme.drawable(convertView.getContext(), R.drawable.theme_phone_dial_number));
        // Applied on every bind together with the themed background, using the r_3 dimension.
        OutlineProvider.clipRoundRect(holder.itemBackground, context.getResources().getDimension(R.dimen.r_3));
        holder.nameText.setTextColor(mTheme.color(R.color.c_t12));
        holder.numberText.setTextColor(mTheme.color(R.color.c_t12));
        final CustomContact contact = (CustomContact) contacts.get(position);
        // The stat event is recorded before the call. clearInput runs after the call is requested,
        // and only when a listener is set.
        holder.itemBackground.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                PhoneStatUtils.onEvent(context, "通讯录");
                PhoneUtils.clickCallPhone(context, contact.getName(), contact.getNumber(), 1);
                if (clearInputListener != null) clearInputListener.clearInput();
            }
        });
        holder.nameText.setText(contact.getName());
        holder.numberText.setText(contact.getNumber());

        // Highlighting runs only in search mode and only for non-blank keywords. It tries the name
        // first and uses the number only when showTextHighLight returns false for the name.
        if (searchMode) {
            String matchKeywords = null;
            if (null != contact.getmMatchKeywords()) {
                matchKeywords = contact.getmMatchKeywords().toString();
            }
            if (null != matchKeywords && !"".equals(matchKeywords.trim())) {
                if(!ViewUtil.showTextHighLight(holder.nameText, matchKeywords, contact.getmMatchStartIndex(), contact.getmMatchLength(), mTheme.color(R.color.c_navy))) {
                    ViewUtil.showTextHighLight(holder.numberText, matchKeywords, contact.getmMatchStartIndex(), contact.getmMatchLength(), mTheme.color(R.color.c_navy));
                }
            }
        }
        return convertView;
    }

    /**
     * Accepts null to detach the listener, after which a tap only records the event and places the
     * call.
     */
    public void setClearInputListener(@Nullable OnClearInputListener clearInputListener) {
        this.clearInputListener = clearInputListener;
    }

    public interface OnClearInputListener {
        void clearInput();
    }

    private static class Holder {
        View itemBackground;
        TextView nameText;
        TextView numberText;
    }
}
