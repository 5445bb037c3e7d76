/*
 * Builds a grid of index letters followed by a back button. invalidData takes the letters from the
 * header entries of the contact list and pads the cell count to whole rows, 7 cells wide in
 * landscape and 4 otherwise. getItemViewType then marks each position as a letter (1), a blank
 * filler (2) or, in the very last cell, the back button (3). Tapping a letter passes it to
 * LetterListener.searchLetter, and tapping the back cell calls onClickBack. invalidData does not
 * notify the adapter itself, so callers refresh the view after calling it.
 */
package net.fennora.sytaren.phone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.phone.R;
import net.fennora.sytaren.phone.listener.LetterListener;
import net.fennora.sytaren.phone.model.LetterCustomContact;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.OrientationManager;

public class LetterAdapter extends RecyclerView.Adapter<LetterAdapter.ViewHolder> {

    public final LetterListener listener;

    public final Context context;

    /**
     * Letters in the order their header entries appear in the contact list; duplicates are kept as
     * they come.
     */
    public final ArrayList<String> letters = new ArrayList<>();

    /**
     * Total number of cells, including filler and the back cell; always a positive multiple of the
     * row width, since at least the back cell is counted.
     */
    public int rowCount;

    /**
     * Pixel size forced onto letter and back cells when they are created; filler cells get no
     * explicit size.
     */
    public final int itemWidth, itemHeight;

    public LetterAdapter(LetterListener listener, Context context, List<LetterCustomContact> contacts,
                         int itemWidth, int itemHeight) {
        this.listener = listener;
        this.context = context;
        this.itemWidth = itemWidth;
        this.itemHeight = itemHeight;
        invalidData(contacts);
    }

    @Override
    public int getItemCount() {
        return rowCount;
    }

    /**
     * For example, 5 letters in portrait give 8 cells: positions 0 to 4 are letters, 5 and 6 are
     * filler, and 7 is the back cell. With 3 letters there are 4 cells and no filler.
     */
    @Override
    public int getItemViewType(int position) {
        if(position < letters.size()) {
            return 1;
        } else if(position < getItemCount() - 1) {
            return 2;
        } else {
            return 3;
        }
    }

    /**
     * Rebuilds letters and rowCount from scratch. Orientation is read on each call, so calling it
     * again after a rotation recomputes the padding for the new row width.
     */
    public void invalidData(List<LetterCustomContact> contacts) {
        letters.clear();
        for(int i = 0; i < contacts.size(); i++) {
            LetterCustomContact contact = contacts.get(i);
            // Only header entries, those with no contact attached, carry letters; contact entries
            // and headers with a null letter are skipped.
            if( contact.getCustomContact() == null ) {
                if ( contact.getLetter() != null ) {
                    letters.add(contact.getLetter());
                }
            }
        }

        // Worked example: 26 letters in landscape give ceil(27 / 7) = 4 rows, or 28 cells.
        // Positions 0 to 25 are letters, 26 is filler and 27 is the back cell.
        int spanCount;
        if(OrientationManager.get().isLand(context)) {
            spanCount = 7;
        } else {
            spanCount = 4;
        }
        // Pad to whole rows, keeping one extra cell for the back item
        rowCount = (int) Math.ceil((letters.size() + 1) * 1.0f / spanCount) * spanCount;
        L.d("LetterAdapter", "LetterAdapter list = " + letters.size());
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Filler positions match neither branch and bind nothing.
        if(position < letters.size()) {
            holder.bind(letters.get(position));
        } else if(position == rowCount - 1) {
            holder.bind(null);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Type 2 falls through to the last branch and gets a bare empty View as filler.
        if(viewType == 1) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_letter_search, parent, false);
            ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
            layoutParams.width = itemWidth;
            layoutParams.height = itemHeight;
            itemView.setLayoutParams(layoutParams);
            return new LetterViewHolder(itemView);
        } else if(viewType == 3) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_letter_return, parent, false);
            ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
            layoutParams.width = itemWidth;
            layoutParams.height = itemHeight;
            itemView.setLayoutParams(layoutParams);
            return new BackViewHolder(itemView);
        } else {
            return new ViewHolder(new View(context));
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        /**
         * Does nothing here; only the filler holders rely on this base version.
         */
        public void bind(String letter){

        }
    }

    public class LetterViewHolder extends ViewHolder {
        public final TextView letterText;

        public LetterViewHolder(@NonNull final View itemView) {
            super(itemView);
            letterText = itemView.findViewById(R.id.tv_letter);
            itemView.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View view) {
                    // The position is read at click time, so a reused holder reports the letter it
                    // currently shows. NO_POSITION, seen while an update is pending, is ignored.
                    int position = getBindingAdapterPosition();
                    if(listener != null && position != RecyclerView.NO_POSITION) {
                        listener.searchLetter(letters.get(position));
                    }
                }
            });
        }

        @Override
        public final void bind(String letter) {
            letterText.setText(letter);
            // The theme is read on every bind, so a recycled cell picks up the current text color.
            Theme theme = ThemeManager.get().getTheme(context);
            letterText.setTextColor(theme.color(R.color.c_t1));
        }
    }

    public class BackViewHolder extends ViewHolder {
        public final ImageView icon;

        public BackViewHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_letter);
            itemView.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View view) {
                    if(listener != null) {
                        listener.onClickBack();
                    }
                }
            });
        }
        @Override
        public final void bind(String letter) {
            Theme theme = ThemeManager.get().getTheme(context);
            icon.setImageDrawable(theme.drawable(context, R.drawable.theme_ivi_tel_btn_ic_back));
            itemView.setBackground(theme.drawable(context, R.drawable.theme_bg_letter_search));
        }
    }
}
