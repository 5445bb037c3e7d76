/*
 * Shows saved search keywords as rows, followed by one extra footer row that clears the history.
 * Positions 0 to size-1 use view type 1 and HistoryHolder; the position equal to the list size
 * uses type 2 and HistoryBottomHolder. Theme colors and drawables are read on every bind, so
 * notifyDataSetChanged after a theme switch recolors all rows. Taps go to the callback: a keyword
 * row passes its position, and the footer calls onClearHistory.
 */
package net.fennora.sytaren.music.ui.mirror.xmly.search;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.music.R;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;

public class XmlyHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final Context mContext;
    /**
     * Held by reference from the constructor and never changed here. It must not be null, because
     * the item count reads its size.
     */
    public final List mDatas;
    public XmlySearchHistoryAdapterCallback callback;

    public XmlyHistoryAdapter(Context context, List<String> datas) {
        this.mContext = context;
        this.mDatas = datas;
    }

    @Override
    public int getItemCount() {
        // One more than the keyword count, for the footer. With 3 keywords the positions run 0..3
        // and position 3 is the clear row; with an empty list only the footer is shown.
        return mDatas.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == mDatas.size()) {
            return 2;
        } else {
            return 1;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HistoryHolder) {
            HistoryHolder realHolder = (HistoryHolder) holder;
            realHolder.vLine.setVisibility(View.GONE);
            // Here the position is always below mDatas.size(), since only that range maps to
            // HistoryHolder. The divider and description are hidden, so the row shows only the
            // keyword.
            realHolder.vTitle.setText((CharSequence) mDatas.get(position));
            realHolder.vDesc.setVisibility(View.GONE);

            Theme mTheme = ThemeManager.get().getTheme(mContext);
            realHolder.vTitle.setTextColor(mTheme.color(R.color.c_t12));
            realHolder.itemView.setBackground(mTheme.drawable(holder.itemView.getContext(), R.drawable.theme_selector_mirror_music_item));
            realHolder.vHistory.setImageDrawable(mTheme.drawable(holder.itemView.getContext(), R.drawable.theme_ivi_music_list_ic_history));
        } else if (holder instanceof HistoryBottomHolder) {
            HistoryBottomHolder realHolder = (HistoryBottomHolder) holder;
            realHolder.vLine.setVisibility(View.GONE);

            Theme mTheme = ThemeManager.get().getTheme(mContext);
            realHolder.vClear.setTextColor(mTheme.color(R.color.c_t2));
            // getDimensionPixelSize already returns pixels, so the size is applied with
            // COMPLEX_UNIT_PX to avoid scaling it a second time.
            realHolder.vClear.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelSize(R.dimen.t_2));
            realHolder.itemView.setBackground(mTheme.drawable(holder.itemView.getContext(), R.drawable.theme_selector_mirror_music_item));
            realHolder.ivClear.setImageDrawable(mTheme.drawable(holder.itemView.getContext(), R.drawable.theme_ivi_personal_ic_delete_normal));
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // Any view type other than 1 inflates the clear footer.
        if (viewType == 1) {
            View view = inflater.inflate(R.layout.item_xmly_music_history_mirror, parent, false);
            return new HistoryHolder(view);
        } else {
            View view = inflater.inflate(R.layout.item_xmly_music_history_clear, parent, false);
            return new HistoryBottomHolder(view);
        }
    }

    public void setAdapterCallback(XmlySearchHistoryAdapterCallback callback) {
        this.callback = callback;
    }

    public class HistoryHolder extends RecyclerView.ViewHolder {
        public View vLine;
        public TextView vTitle;
        public TextView vDesc;
        public ImageView vHistory;

        private HistoryHolder(View itemView) {
            super(itemView);
            vLine = itemView.findViewById(R.id.view_divide);
            vTitle = itemView.findViewById(R.id.tv_title);
            vDesc = itemView.findViewById(R.id.tv_desc);
            vHistory = itemView.findViewById(R.id.iv_history);
            itemView.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    // -1 is RecyclerView.NO_POSITION; taps without a current position are ignored.
                    // The reported position indexes the same list the host passed to the
                    // constructor.
                    int position = getAdapterPosition();
                    if (position != -1 && callback != null) {
                        callback.onClickHistoryItem(position);
                    }
                }
            });
        }
    }

    public class HistoryBottomHolder extends RecyclerView.ViewHolder {
        public ImageView ivClear;
        public TextView vClear;
        public View vLine;

        private HistoryBottomHolder(View itemView) {
            super(itemView);
            ivClear = itemView.findViewById(R.id.iv_clear);
            vClear = itemView.findViewById(R.id.tv_clear);
            vLine = itemView.findViewById(R.id.view_divide);
            itemView.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    // The footer passes no position; it only asks the callback to clear.
                    if (callback != null) {
                        callback.onClearHistory();
                    }
                }
            });
        }
    }
}
