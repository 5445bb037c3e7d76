/*
 * Lists contacts to choose from, each with a photo or first-letter avatar, a name and a number,
 * and highlights the current search keyword in both texts. setKeywords only stores the keyword, so
 * rows show it the next time they are bound. getView first resets the avatar to the letter form,
 * then replaces it with the decoded photo if one loads. highlight escapes the text and wraps the
 * first match in a colored font tag, which Html.fromHtml renders.
 */
package net.fennora.sytaren.phone.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import net.fennora.sytaren.phone.R;
import net.fennora.sytaren.phone.model.CustomContact;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.utils.CircleDrawable;
import net.fennora.sytaren.utils.L;

public class PhoneSelectAdapter extends BaseAdapter {
    public List<CustomContact> contacts;
    public Context context;

    /**
     * The substring to highlight. It is matched case-sensitively with String.indexOf against the
     * raw text.
     */
    public String keywords = "";

    public PhoneSelectAdapter(Context context, List<CustomContact> contacts) {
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
        return position;
    }

    public class Holder {
        public TextView nameView;
        public TextView numberView;
        public TextView avatarText;
        public LinearLayout avatarLayout;
    }

    @Nullable
    @Override
    public View getView(int position, @Nullable View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.listitem_phone_select_contact_item,
                    null);
            holder = new Holder();
            holder.nameView = convertView.findViewById(R.id.tv_psci_name);
            holder.numberView = convertView.findViewById(R.id.tv_psci_number);
            holder.avatarLayout = convertView.findViewById(R.id.ll_contact_avtor);
            holder.avatarText = convertView.findViewById(R.id.tv_contact_avtor);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        CustomContact contact = contacts.get(position);

        // The avatar is reset to the letter form first, so a recycled row that showed a photo does
        // not keep it when the new contact has no photo or it fails to load.
        holder.avatarText.setVisibility(View.VISIBLE);
        holder.avatarLayout.setBackgroundResource(R.drawable.first_name_shape);
        if (!TextUtils.isEmpty(contact.getName())) {
            holder.avatarText.setText(contact.getName().substring(0, 1));
        }
        String bitMapUri = contact.getBitmapUri();
        if (!TextUtils.isEmpty(bitMapUri)) {
            Uri headUri = Uri.parse(bitMapUri);
            // try-with-resources closes the stream. Only IOException, which includes a missing
            // file, is caught and logged.
            try (InputStream in = context.getContentResolver().openInputStream(headUri)) {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                // decodeStream returns null for data it cannot decode, which leaves the letter
                // avatar in place.
                if (bitmap != null) {
                    CircleDrawable circleDrawable = new CircleDrawable(bitmap , 0 , 0 );
                    holder.avatarLayout.setBackground(circleDrawable);
                    holder.avatarText.setVisibility(View.GONE);
                }
            } catch (IOException e) {
                L.e("PhoneSelectAdapter" , e);
            }
        }

        if (contact.getName() != null) {
            String name = contact.getName();
            // Only the first occurrence is highlighted. The text and the keywords are escaped, so
            // markup characters stay literal. An empty keyword matches at
            // index 0 and inserts an empty font element, so the text looks unchanged.
            name = highlight(name);
            holder.nameView.setText(Html.fromHtml(name));
        }
        if (contact.getNumber() != null) {
            String number = contact.getNumber();
            number = highlight(number);
            holder.numberView.setText(Html.fromHtml(number));
        }
        Theme phoneTheme = ThemeManager.get().getPhoneTheme();
        holder.nameView.setTextColor(phoneTheme.color(R.color.C_Text_Main));
        holder.numberView.setTextColor(phoneTheme.color(R.color.C_Text_Scend));
        return convertView;
    }

    public void setKeywords(String key) {
        this.keywords = key;
    }

    /**
     * The match is found in the raw text before escaping, and the three pieces are escaped
     * separately, so a keyword such as "&" still lines up. Example: keyword "55" and text "1553"
     * give index 1, so the result is "1" + font("55") + "3". Text with no match comes back just
     * escaped.
     */
    private String highlight(String text) {
        int index = text.indexOf(keywords);
        if (index < 0) {
            return TextUtils.htmlEncode(text);
        }
        return TextUtils.htmlEncode(text.substring(0, index)) + "<font color=#1da2fe >"
                + TextUtils.htmlEncode(keywords) + "</font>"
                + TextUtils.htmlEncode(text.substring(index + keywords.length()));
    }
}
