/*
 * Shows a list of strings as RecyclerView rows with one text view each. onCreateViewHolder
 * inflates the row layout and the holder caches its text view. onBindViewHolder reads the string
 * at that position and passes it to the holder, which sets the text. The holder also applies the
 * current theme's text color on every bind, so a theme change shows on rows as they are rebound.
 */
package net.fennora.sytaren.system.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import net.fennora.sytaren.system.R;
import net.fennora.sytaren.theme.ThemeManager;

public class FastInstructAdapter extends RecyclerView.Adapter<FastInstructAdapter.FastInstructViewHolder> {
    /**
     * The caller's list is stored as given, so later changes to it show only after this adapter is
     * notified.
     */
    public final List itemList;
    public final Context mContext;

    public FastInstructAdapter(Context context, List<String> data) {
        mContext = context;
        itemList = data;
    }

    @NonNull
    @Override
    public FastInstructViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_fast_instruct, parent, false);
        return new FastInstructViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull FastInstructViewHolder holder, int position) {
        Object item = itemList.get(position);
        // The list is untyped here, so an element that is not a String throws ClassCastException
        // at this cast.
        holder.setData((String) item);
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    public static class FastInstructViewHolder extends RecyclerView.ViewHolder {
        public final TextView tvItem;

        public FastInstructViewHolder(@NonNull View itemView) {
            super(itemView);
            tvItem = itemView.findViewById(R.id.tv_item);
        }

        private void setData(String content) {
            tvItem.setText(content);
            tvItem.setTextColor(ThemeManager.get().getTheme(tvItem.getContext()).color(R.color.c_t13));
        }
    }
}
