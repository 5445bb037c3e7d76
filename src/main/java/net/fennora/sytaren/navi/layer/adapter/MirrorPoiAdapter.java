/*
 * Lists the names of sub-POIs from a map search and lets the user toggle one as selected. The list
 * is capped at maxCount rows until showAll is set. The selection lives in selectedItem and is
 * matched by POI id. Each click toggles it, reports it to the listener and rebinds all rows so the
 * highlight moves. The map theme supplies the text colours and the row background.
 */
package net.fennora.sytaren.navi.layer.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.services.poisearch.SubPoiItem;

import java.util.List;

import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.navi.R;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.utils.L;

public class MirrorPoiAdapter extends RecyclerView.Adapter<MirrorPoiAdapter.NormalHolder> {
    public final Context context;
    public final List<SubPoiItem> items;
    public final int maxCount;
    public boolean showAll;
    public OnSubPoiItemListener listener;
    public SubPoiItem selectedItem;

    public interface OnSubPoiItemListener{
        void onSubPoiItemSelected(SubPoiItem subPoiItem, int position);
    }

    public MirrorPoiAdapter(Context context, List<SubPoiItem> items, int maxCount) {
        this.context = context;
        this.items = items;
        this.maxCount = maxCount;
    }

    @Override
    public int getItemCount() {
        int size = items.size();
        // Example: with 10 items and maxCount 6, six rows show until showAll is true, then all 10;
        // setShowAll does not notify, so the caller must trigger the refresh.
        return size > maxCount && !showAll ? maxCount : size;
    }

    public boolean getShowAll() {
        return showAll;
    }

    public void setListener(@Nullable OnSubPoiItemListener listener) {
        this.listener = listener;
    }

    public void setShowAll(boolean showAll) {
        this.showAll = showAll;
    }

    /**
     * Replaces the selection without notifying the adapter or calling the listener.
     */
    public void setSubPoiItem(SubPoiItem item) {
        this.selectedItem = item;
    }

    @Override
    public void onBindViewHolder(@NonNull NormalHolder holder, int position) {
        Theme theme = ThemeManager.get().getMapTheme();
        SubPoiItem item = items.get(position);

        holder.nameView.setText(item.getSubName());

        holder.position = position;
        if (selectedItem != null) {
            // Matching by POI id rather than by object means an item with the same id from another
            // list still highlights.
            holder.nameView.setSelected(TextUtils.equals(selectedItem.getPoiId(), item.getPoiId()));
        } else {
            holder.nameView.setSelected(false);
        }

        // The colour follows the selected state set just above: c_t3 when selected, c_t1
        // otherwise.
        if(holder.nameView.isSelected()){
            holder.nameView.setTextColor(theme.color(R.color.c_t3));
        } else{
            holder.nameView.setTextColor(theme.color(R.color.c_t1));
        }
        // The background is fetched from the map theme on every bind, so a theme switch shows on
        // the next refresh.
        holder.nameView.setBackground(theme.drawable(holder.itemView.getContext(), R.drawable.theme_mirror_poi_item));
    }

    @NonNull
    @Override
    public NormalHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new NormalHolder(LayoutInflater.from(context).inflate(R.layout.item_sub_poi, parent, false));
    }

    /**
     * Non-static, so the click handler can read and change the adapter's items, selectedItem and
     * listener.
     */
    public class NormalHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public int position;

        public NormalHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_name);
            itemView.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    try {
                        // During a pending layout update this can be RecyclerView.NO_POSITION
                        // (-1); the list access then throws, and the catch below logs it.
                        int position = getAdapterPosition();
                        SubPoiItem item = items.get(position);
                        // Clicking the row that is already selected clears the selection, and the
                        // listener receives null.
                        if (selectedItem != null && TextUtils.equals(item.getPoiId(), selectedItem.getPoiId())) {
                            selectedItem = null;
                        } else {
                            selectedItem = item;
                        }

                        if (listener != null) {
                            // The listener gets the position stored at bind time, not the adapter
                            // position read above.
                            listener.onSubPoiItemSelected(selectedItem, NormalHolder.this.position);
                        }

                        // Every row is rebound because the previously selected row can be anywhere
                        // in the list.
                        notifyDataSetChanged();
                    } catch (Exception e) {
                        L.e(TAG, e);
                    }
                }
            });
        }
    }

    private static final String TAG = "MirrorPoiAdapter";
}
