/*
 * A grid of small cards, each with an icon, a title and an optional description, filled from a
 * list of ContentItem. setContentList copies the list into contentList, passes the grid its size
 * parameters and tells the ItemAdapter to rebuild, and the adapter reads contentList for its
 * count, items and views. A tap on a card is reported through OnGridItemClickListener with the
 * item's key and position; if no listener is set, taps are ignored.
 */
package net.fennora.sytaren.mirror;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.ec.R;
import net.fennora.sytaren.utils.OutlineProvider;
import net.fennora.sytaren.view.GridRatioPageView;

@Deprecated
public class PhoneGridItemView extends ConstraintLayout {
    /**
     * Shared by setContentList and the adapter, which reads it again on every getCount, getItem
     * and getView.
     */
    public final CopyOnWriteArrayList<ContentItem> contentList = new CopyOnWriteArrayList<>();
    public GridRatioPageView gridPageView;
    public ItemAdapter itemAdapter;
    public OnGridItemClickListener itemClickListener;

    public PhoneGridItemView(@NonNull Context context) {
        this(context, null);
    }

    public PhoneGridItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public PhoneGridItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, -1);
    }

    public PhoneGridItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        inflate(context, R.layout.phone_grid_item_view, this);

        initView();
    }

    private void initView() {
        gridPageView = findViewById(R.id.grid_page_view);
        gridPageView.setItemRatio(1.56f);
        itemAdapter = new ItemAdapter();
        gridPageView.setAdapter(itemAdapter);
    }

    public void setContentList(List<ContentItem> dataList) {
        // Clearing first replaces the old items instead of appending, and copying means later
        // changes to the caller's list are not seen until setContentList is called again.
        contentList.clear();
        contentList.addAll(dataList);
        // The second argument is the item count divided by two and rounded up: 5 items give 3, 4
        // give 2, and an empty list gives 0.
        gridPageView.setParams(2,
                (int) Math.ceil(dataList.size() / 2f),
                (int) getResources().getDimension(R.dimen.r_2),
                (int) getResources().getDimension(R.dimen.r_2));
        itemAdapter.notifyDataSetChanged();
    }

    public void setOnGridItemClickListener(OnGridItemClickListener listener) {
        itemClickListener = listener;
    }

    /**
     * Holds the looked-up child views in the row's tag, so a recycled row is bound without
     * searching its views again.
     */
    public static final class ViewHolder {
        public View root;
        public ImageView icon;
        public TextView title;
        public TextView description;
    }

    /**
     * key is handed back on a click, and a descriptionResId of zero or less means the card shows
     * no description.
     */
    public static final class ContentItem {
        public String key;
        public int iconResId;
        public int titleResId;
        public int descriptionResId;

        public ContentItem(String key, int iconResId, int titleResId, int descriptionResId) {
            this.key = key;
            this.iconResId = iconResId;
            this.titleResId = titleResId;
            this.descriptionResId = descriptionResId;
        }
    }

    public class ItemAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return contentList.size();
        }

        @Override
        public Object getItem(int position) {
            return contentList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so ids follow list order rather than identifying an
            // item.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder viewHolder;
            // A null convertView means a new row is inflated; otherwise the holder stored in the
            // tag is reused.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.phone_small_card, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.root = convertView.findViewById(R.id.iv_root);
                viewHolder.icon = convertView.findViewById(R.id.iv_icon);
                viewHolder.title = convertView.findViewById(R.id.tv_title);
                viewHolder.description = convertView.findViewById(R.id.tv_description);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            ContentItem item = contentList.get(position);

            viewHolder.icon.setImageResource(item.iconResId);
            viewHolder.title.setText(parent.getResources().getString(item.titleResId));
            // An id of zero or less gives an empty text, which also clears any description left
            // over from a recycled row.
            viewHolder.description.setText(item.descriptionResId>0?parent.getResources().getString(item.descriptionResId):"");

            // A new listener is made on each bind and replaces the previous one, so a recycled row
            // reports the item and position it now shows.
            OnSingleClickListener singleClickListener = new OnSingleClickListener(0) {
                @Override
                public void onSingleClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onGridItemClick(item.key, position);
                    }
                }
            };
            viewHolder.root.setOnClickListener(singleClickListener);
            // The clip is applied again on every bind, to new and recycled rows alike.
            OutlineProvider.clipRoundRect(viewHolder.root, getResources().getDimension(R.dimen.R_2));

            return convertView;
        }
    }

    /**
     * Receives the tapped item's key and its position in contentList.
     */
    public interface OnGridItemClickListener {
        void onGridItemClick(String key, int position);
    }
}
