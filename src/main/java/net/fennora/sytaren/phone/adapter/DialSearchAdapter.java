/*
 * Binds the dial-screen search results. Each row shows a contact's name, number, and either a
 * photo or a one-character initial, and it highlights the part of the name or number that matched
 * the search. Rows reuse a ViewHolder stored in the view's tag, so every field set on one bind has
 * to be set again on the next.
 */
package net.fennora.sytaren.phone.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import java.io.InputStream;
import java.util.List;

import net.fennora.sytaren.phone.R;
import net.fennora.sytaren.phone.model.CustomContact;
import net.fennora.sytaren.phone.utils.ViewUtil;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.utils.CircleDrawable;
import net.fennora.sytaren.utils.L;

public class DialSearchAdapter extends BaseAdapter {

    private Context context;
    /**
     * Stored as the caller's own list, so changes the caller makes show up on the next redraw.
     */
    private List contacts;

    public DialSearchAdapter(Context context, List<CustomContact> contacts) {
        this.context = context;
        this.contacts = contacts;
    }

    @Override
    public int getCount() {
        return contacts.size();
    }

    @Nullable
    @Override
    public Object getItem(int position) {
        // Returns null only for an empty list. Otherwise the position is used as given, and an
        // index past the end throws.
        if (contacts.size() > 0) {
            return contacts.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Nullable
    @Override
    public View getView(int position, @Nullable View convertView, ViewGroup parent) {
        ViewHolder viewholder = null;
        if (convertView == null) {
            View view = LayoutInflater.from(context).inflate(R.layout.listitem_phone_dial_search, null);
            viewholder = new ViewHolder();
            viewholder.nameText = (TextView) view.findViewById(R.id.tv_pds_name);
            viewholder.numberText = (TextView) view.findViewById(R.id.tv_pds_number);
            viewholder.avatarText = (TextView) view.findViewById(R.id.tv_pds_avtor);
            viewholder.avatarBackground = (LinearLayout) view.findViewById(R.id.ll_pds_avtor_bg);
            view.setTag(viewholder);
            convertView = view;
        } else {
            viewholder = (ViewHolder) convertView.getTag();
        }

        CustomContact contact = (CustomContact) contacts.get(position);
        String avatarPath = contact.getBitmapUri();
        // The initial and the default shape are restored first, because a recycled row may still
        // show the previous contact's photo.
        viewholder.avatarText.setVisibility(View.VISIBLE);
        viewholder.avatarBackground.setBackgroundResource(R.drawable.first_name_shape);
        if (contact.getName() != null) {
            // Shows the number in place of the name when the number is non-empty and the name is
            // either the number itself or the unknown_number text. Example: name "5550100" and
            // number "5550100" show "5550100" with the initial "5". A null name sets nothing, so a
            // recycled row keeps its earlier text.
            if (!TextUtils.isEmpty(contact.getNumber())&&(contact.getName().equals(contact.getNumber())||((context.getResources().getString(R.string.unknown_number)).equals(contact.getName())))){
                viewholder.nameText.setText(contact.getNumber());
                if (contact.getNumber()!=null) {
                    viewholder.avatarText.setText(contact.getNumber().substring(0, 1));
                }
            }else {
                viewholder.nameText.setText(contact.getName());
                viewholder.avatarText.setText(contact.getName().isEmpty() ? "" : contact.getName().substring(0, 1));
            }
        }
        // A photo that opens replaces the initial with a round bitmap background. If opening or
        // decoding throws, the error is logged and the initial stays visible.
        if (!TextUtils.isEmpty(avatarPath)) {
            try {
                InputStream inputStream = context.getContentResolver().openInputStream(Uri.parse(avatarPath));
                if (inputStream != null) {
                    Bitmap bm = BitmapFactory.decodeStream(inputStream);
                    viewholder.avatarBackground.setBackground(new CircleDrawable(bm, 0, 0));
                    inputStream.close();
                }
                viewholder.avatarText.setVisibility(View.GONE);
            } catch (Exception e) {
                L.e("DialSearchAdapter", e);
            }
        }
        viewholder.numberText.setText(contact.getNumber());
        String matchKeywords = null;
        if (null != contact.getmMatchKeywords()) {
            matchKeywords = contact.getmMatchKeywords().toString();
        }
        // Tries the name first. The number is tried, with the same match start and length, only
        // when showTextHighLight returns false for the name.
        if (null != matchKeywords && !"".equals(matchKeywords.trim())) {
            Theme theme = ThemeManager.get().getPhoneTheme();
            if(!ViewUtil.showTextHighLight(viewholder.nameText, matchKeywords, contact.getmMatchStartIndex(), contact.getmMatchLength(), theme.color(R.color.C_Text_Focus))) {
                ViewUtil.showTextHighLight(viewholder.numberText, matchKeywords, contact.getmMatchStartIndex(), contact.getmMatchLength(), theme.color(R.color.C_Text_Focus));
            }
        }
        // Colours are set on every bind so that a theme change reaches recycled rows.
        Theme theme = ThemeManager.get().getPhoneTheme();
        viewholder.nameText.setTextColor(theme.color(R.color.C_Text_Main));
        viewholder.numberText.setTextColor(theme.color(R.color.C_Text_Scend));
        return convertView;
    }

    public class ViewHolder {
        public TextView nameText;
        public TextView numberText;
        public TextView avatarText;
        public LinearLayout avatarBackground;
    }
}
