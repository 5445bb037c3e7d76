/*
 * Lists nearby items in a vertical RecyclerView with a themed divider under each row, and reports
 * back presses and row clicks to an OnActionListener. While wrc is connected, the row at
 * currentIndex is drawn as checked, and onWrcConnected rebinds the rows so a change of state takes
 * effect. The list data and starting index are supplied through onAddToMap; only the first call
 * sets them.
 */
package net.fennora.sytaren.navi.driver.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.navi.R;
import net.fennora.sytaren.navi.driver.bean.NearbyBean;
import net.fennora.sytaren.theme.OnThemeChangedListener;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;

public class NearbyDriverView extends FrameLayout implements OnThemeChangedListener {
    private Context context;
    private OnActionListener actionListener;
    private ImageView backView;
    private TextView titleView;
    private RecyclerView recyclerView;
    private NearbyRecyclerAdapter adapter;
    private boolean wrcConnected;
    private int currentIndex;
    private View titleLine;

    /**
     * The connection state is taken at creation because bind reads it for every row.
     */
    public NearbyDriverView(@NonNull Context context, boolean wrcConnected) {
        super(context);
        this.wrcConnected = wrcConnected;
        this.context = context;
        inflate(context, R.layout.driver_nearby_view_port, this);
        backView = findViewById(R.id.iv_back);
        titleView = findViewById(R.id.tv_title);
        titleLine = findViewById(R.id.v_title_line);
        recyclerView = findViewById(R.id.recycler_view);

        backView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                if (actionListener != null) {
                    actionListener.onBackClick();
                }
            }
        });

        initRecyclerView();
    }

    /**
     * currentIndex starts at -1, so no row matches it until onAddToMap supplies an index. The
     * divider drawable comes from the theme current at this moment, and onThemeChanged does not
     * replace it.
     */
    private void initRecyclerView() {
        currentIndex = -1;
        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        Theme theme = ThemeManager.get().getPhoneTheme();
        Drawable divider = theme.drawable(getContext(), R.drawable.theme_line_map_nearby_item);
        // getItemOffsets reserves space below each row equal to the divider's intrinsic height,
        // and onDraw paints the divider into that space across the full width. For a row whose
        // bottom is at 120 with no bottom margin and a 2-pixel divider, the divider covers 120 to
        // 122.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.set(0, 0, 0, divider.getIntrinsicHeight());
            }

            @Override
            public void onDraw(@NonNull Canvas canvas, @NonNull RecyclerView parent, RecyclerView.State state) {
                int left = 0;
                int right = parent.getWidth();
                int childCount = parent.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View child = parent.getChildAt(i);
                    RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                    int top = child.getBottom() + params.bottomMargin;
                    int bottom = top + divider.getIntrinsicHeight();
                    divider.setBounds(left, top, right, bottom);
                    divider.draw(canvas);
                }
            }
        });
    }

    public void setWrcGuideVisibility(boolean isVisibility) {
    }

    public int getCurrentPage() {
        return 0;
    }

    /**
     * Updates the container, title, title line and back icon. Row text colors and backgrounds are
     * set when each holder is created, so rows that already exist keep the earlier theme.
     */
    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        setBackgroundColor(theme.color(R.color.C_Main_BG));
        titleView.setTextColor(theme.color(R.color.C_Text_Main));
        titleLine.setBackgroundColor(theme.color(R.color.C_List_Line));
        backView.setImageDrawable(theme.drawable(getContext(), R.drawable.common_back_selector));
    }

    /**
     * Refreshing the adapter rebinds every row, so bind applies the new state to the checked
     * marks.
     */
    public void onWrcConnected(boolean isConnected) {
        this.wrcConnected = isConnected;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void setActionListener(OnActionListener l) {
        this.actionListener = l;
    }

    public interface OnActionListener {

        void onCenter(boolean isDown);

        void onLeftDown(boolean isDown);

        void onItemChecked(int index, boolean checked);

        void onBackClick();

        void onItemClick(int index, NearbyBean bean, boolean byWrc);
    }

    /**
     * Keeps the given list by reference; getItemCount assumes it is non-null.
     */
    private class NearbyRecyclerAdapter extends RecyclerView.Adapter<ItemViewHolder> {
        private List items;

        public NearbyRecyclerAdapter(List items) {
            this.items = items;
        }

        @NonNull
        @Override
        public NearbyDriverView.ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ItemViewHolder(LayoutInflater.from(context).inflate(R.layout.driver_nearby_child_item_view, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull NearbyDriverView.ItemViewHolder holder, int position) {
            NearbyBean bean = (NearbyBean) items.get(position);
            holder.bind(bean, position);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public NearbyBean getItem(int position) {
            return (NearbyBean) items.get(position);
        }
    }

    /**
     * The row layout's root view must implement Checkable, because bind casts itemView to it.
     */
    private class ItemViewHolder extends RecyclerView.ViewHolder {
        private ImageView iconView;
        private TextView descView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            Theme theme = ThemeManager.get().getPhoneTheme();
            iconView = itemView.findViewById(R.id.iv_icon);
            descView = itemView.findViewById(R.id.tv_description);
            descView.setTextColor(theme.color(R.color.C_Text_Main));
            itemView.setBackground(theme.drawable(getContext(), R.drawable.theme_bg_list_item));
        }

        /**
         * The checked state is written only while connected, by comparing the row's position with
         * currentIndex. Clicks always report byWrc as false and use the position captured when the
         * row was bound.
         */
        private void bind(NearbyBean nearbyBean, int position) {
            iconView.setImageResource(nearbyBean.getIconResId());
            descView.setText(nearbyBean.getName());
            if (wrcConnected) {
                ((Checkable) itemView).setChecked(position == currentIndex);
            }
            itemView.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    if (actionListener != null) {
                        actionListener.onItemClick(position, nearbyBean, false);
                    }
                }
            });
        }
    }

    /**
     * Only the first call takes effect: it stores the index and attaches the adapter. Later calls
     * change nothing, even when they pass new data.
     */
    public void onAddToMap(int index, List<NearbyBean> nearbyBeans) {
        if (adapter == null) {
            currentIndex = index;
            adapter = new NearbyRecyclerAdapter(nearbyBeans);
            recyclerView.setAdapter(adapter);
        }
    }
}
