/*
 * Turns a list that mixes letter headings and contact rows into a list of just the heading
 * letters, and shows each letter as a clickable item. The constructor and invalidData fill the
 * letter list. The RecyclerView then binds each item by index, and a tap hands that index back
 * through OnSelectLetterListener. Indexes refer to the filtered letter list, not to the list that
 * was passed in.
 */
package net.fennora.sytaren.phone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.phone.R;
import net.fennora.sytaren.phone.model.LetterCustomContact;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.utils.L;

public class SelectPhoneLetterAdapter extends RecyclerView.Adapter<SelectPhoneLetterAdapter.SelectLetterViewHolder> {

    public final OnSelectLetterListener listener;

    /**
     * Raw list that only ever receives String letters; bindLetter and getLetterForPosition cast
     * entries back to String.
     */
    public final ArrayList letters = new ArrayList();
    public final Context context;


    public interface OnSelectLetterListener {
        void onSelectLetterIndex(int position);
    }


    public SelectPhoneLetterAdapter(Context context, List<LetterCustomContact> customContactList, OnSelectLetterListener listener) {
        this.context = context;
        this.listener = listener;
        invalidData(customContactList);
    }

    @Override
    public int getItemCount() {
        return letters.size();
    }

    /**
     * Returns null for a position at or past the end, such as 3 in a three-letter list.
     */
    public String getLetterForPosition(int position) {
        if (position < letters.size()) {
            return (String) letters.get(position);
        }
        return null;
    }

    /**
     * Keeps an entry only when it has no contact and a non-null letter, so [A heading, contact, B
     * heading] yields [A, B]. It does not notify the RecyclerView, so a caller that replaces data
     * after construction must do that itself.
     */
    public void invalidData(List<LetterCustomContact> customContactList) {
        letters.clear();
        for (int i = 0; i < customContactList.size(); i++) {
            LetterCustomContact letterCustomContact = customContactList.get(i);
            if (letterCustomContact.getCustomContact() == null && letterCustomContact.getLetter() != null) {
                letters.add(letterCustomContact.getLetter());
            }
        }

        L.d("SelectPhoneLetterAdapter", "LetterAdapter list = " + letters.size());
    }

    @NonNull
    @Override
    public SelectLetterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SelectLetterViewHolder(LayoutInflater.from(context).inflate(R.layout.item_phone_letter, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull SelectLetterViewHolder holder, int position) {
        holder.bindLetter(position);
    }

    public class SelectLetterViewHolder extends RecyclerView.ViewHolder {

        public final TextView letterView;


        public SelectLetterViewHolder(@NonNull View itemView) {
            super(itemView);
            letterView = itemView.findViewById(R.id.tv_phone_letter);
            // The colour is set once when the holder is created, and recycled holders keep it
            // across rebinds.
            letterView.setTextColor(ThemeManager.get().getMapTheme().color(R.color.c_navy));
            letterView.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    // The position is read at click time because a holder is reused across
                    // positions; NO_POSITION means the item is not currently bound, so the click
                    // is dropped.
                    int position = getBindingAdapterPosition();
                    if (listener != null && position != RecyclerView.NO_POSITION) {
                        listener.onSelectLetterIndex(position);
                    }
                }
            });
        }

        public void bindLetter(int position) {
            String letter = (String) letters.get(position);
            letterView.setText(letter);
        }

    }

}
