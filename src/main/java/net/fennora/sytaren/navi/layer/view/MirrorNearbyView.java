/*
 * Shows a fixed list of ten nearby-category shortcuts in a RecyclerView and reports taps through
 * an OnActionListener. initialize creates the items, inflates the layout, sets up a linear and a
 * three-column grid layout manager and attaches the inner adapter, starting in the linear layout.
 * Item taps and speechClick both end in actionListener.onItemClick with the item's position and
 * bean. Each bind reads the current map theme from ThemeManager, so onMapModeChanged only has to
 * rebind every row.
 */
package net.fennora.sytaren.navi.layer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.navi.R;
import net.fennora.sytaren.navi.driver.bean.MirrorNearbyBean;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;

public class MirrorNearbyView extends RelativeLayout {
    /**
     * The same constant is passed to each of the ten items as their third constructor argument.
     */
    public static final int NEARBY_35_KILOMETRE = 35000;
    /**
     * Column count for gridLayoutManager; it is read once in initialize, so changing it afterwards
     * has no effect.
     */
    public int spanCount = 3;
    public Context context;
    public RecyclerView recyclerView;
    public ArrayList items;
    public NearbyRecyclerAdapter adapter;
    public LinearLayoutManager linearLayoutManager;
    public GridLayoutManager gridLayoutManager;
    public OnActionListener actionListener;

    public MirrorNearbyView(@NonNull Context context, boolean isSmallView) {
        super(context);
        initialize(context);
    }

    public MirrorNearbyView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public MirrorNearbyView(@NonNull Context context) {
        super(context);
        initialize(context);
    }

    /**
     * The theme argument is not read; notifyDataSetChanged makes bind fetch the map theme again
     * for every visible row.
     */
    public void onMapModeChanged(Theme theme) {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Switches to the grid manager created in initialize, reusing the same adapter and items.
     */
    public void setToGridlayout() {
        recyclerView.setLayoutManager(gridLayoutManager);
    }

    /**
     * All three constructors call this method, so every instance starts with the same ten items in
     * this order, at positions 0 to 9.
     */
    public final void initialize(Context context) {
        this.context = context;
        this.items = new ArrayList<>();
        items.add(new MirrorNearbyBean(R.drawable.theme_ivi_map_nearby_ic_toilet, this.context.getString(R.string.toilet), NEARBY_35_KILOMETRE));
        items.add(new MirrorNearbyBean(R.drawable.theme_ivi_map_nearby_ic_park, this.context.getString(R.string.park), NEARBY_35_KILOMETRE));
        items.add(new MirrorNearbyBean(R.drawable.theme_ivi_map_nearby_ic_gasstation, this.context.getString(R.string.gas_station), NEARBY_35_KILOMETRE));
        items.add(new MirrorNearbyBean(R.drawable.theme_ivi_map_nearby_ic_charger, this.context.getString(R.string.charging_pile), NEARBY_35_KILOMETRE));
        items.add(new MirrorNearbyBean(R.drawable.theme_ivi_map_nearby_ic_restaurant, this.context.getString(R.string.food), NEARBY_35_KILOMETRE));
        items.add(new MirrorNearbyBean(R.drawable.theme_ivi_map_nearby_ic_bank, this.context.getString(R.string.atm), NEARBY_35_KILOMETRE));
        items.add(new MirrorNearbyBean(R.drawable.theme_ivi_map_nearby_ic_supermarket, this.context.getString(R.string.supermarket), NEARBY_35_KILOMETRE));
        items.add(new MirrorNearbyBean(R.drawable.theme_ivi_map_nearby_ic_repair, this.context.getString(R.string.maintenance), NEARBY_35_KILOMETRE));
        items.add(new MirrorNearbyBean(R.drawable.theme_ivi_map_nearby_ic_hospital, this.context.getString(R.string.hospital), NEARBY_35_KILOMETRE));
        items.add(new MirrorNearbyBean(R.drawable.theme_ivi_map_nearby_ic_hotel, this.context.getString(R.string.hotel), NEARBY_35_KILOMETRE));
        View root = View.inflate(this.context, R.layout.mirror_view_nearby, this);
        recyclerView = root.findViewById(R.id.nearby_view);
        linearLayoutManager = new LinearLayoutManager(getContext());
        gridLayoutManager = new GridLayoutManager(getContext(), spanCount);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The adapter receives the same list instance, so the positions used by speechClick and by
        // item taps refer to the same beans.
        adapter = new NearbyRecyclerAdapter(items);
        recyclerView.setAdapter(adapter);
    }

    public void setActionListener(OnActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * position must be between 0 and items.size() - 1, or items.get throws
     * IndexOutOfBoundsException; the call is silently skipped when no listener is set.
     */
    public void speechClick(int position) {
        if (actionListener != null) {
            actionListener.onItemClick(position, (MirrorNearbyBean) items.get(position));
        }
    }

    /**
     * Inner, non-static class. Its holders reach the outer view's getContext() and actionListener.
     */
    public class NearbyRecyclerAdapter extends RecyclerView.Adapter<ItemViewHolder> {

        public List<MirrorNearbyBean> items;
        public static final int LAYOUT_LINEAR = 0;
        public static final int LAYOUT_GRID = 0;

        public NearbyRecyclerAdapter(ArrayList items) {
            this.items = items;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public void setLayout(int layout) {
            notifyDataSetChanged();
        }

        public MirrorNearbyBean getItem(int position) {
            return items.get(position);
        }

        @Override
        public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
            holder.bind(position, items.get(position));
        }

        @Override
        @NonNull
        public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mirror_nearby_child_item_view, parent, false);
            return new ItemViewHolder(view);
        }

    }

    /**
     * Also an inner class, so the click handler reads actionListener at click time rather than at
     * bind time.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {

        public TextView descriptionView;
        public ImageView iconView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.iv_icon);
            descriptionView = itemView.findViewById(R.id.tv_description);
        }

        /**
         * Restyles the row on every bind from ThemeManager's map theme. The icon drawable is
         * resolved through the theme from the bean's resource id.
         */
        public final void bind(final int position, final MirrorNearbyBean bean) {
            Theme theme = ThemeManager.get().getMapTheme();
            this.iconView.setImageDrawable(theme.drawable(getContext(), bean.getIconResId()));
            this.descriptionView.setTextColor(theme.color(R.color.c_t1));
            this.itemView.setBackground(theme.drawable(getContext(), R.drawable.theme_selector_mirror_music_item));
            this.descriptionView.setText(bean.getName());
            // The captured position and bean are the ones from this bind; a rebind replaces the
            // listener with a new one.
            this.itemView.setOnClickListener(new OnSingleClickListener(1000) {
                @Override
                public void onSingleClick(View v) {
                    if (actionListener != null) {
                        actionListener.onItemClick(position, bean);
                    }
                }
            });
        }
    }

    public interface OnActionListener {
        void onItemClick(int position, MirrorNearbyBean bean);
    }
}
