/*
 * Shows the user's saved favorite places as a themed list, with an empty-state view when there are
 * none. loadFavi fetches the favorites and hands them to showFavorites. showFavorites sorts them
 * with stickComparator and pushes them into a single FavoriteAdapter that is created lazily and
 * then reused. Each bound row reads the current map theme, so onMapModeChanged only has to
 * re-notify the adapter to restyle the rows. Row taps, favorite-icon taps and top-area taps are
 * forwarded to the OnActionListener registered through setActionListener.
 */
package net.fennora.sytaren.navi.layer.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.navi.R;
import net.fennora.sytaren.navi.database.model.SearchAddress;
import net.fennora.sytaren.navi.driver.model.BaseSearchModel;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.utils.DimenUtil;
import net.fennora.sytaren.utils.OrientationManager;
import net.fennora.sytaren.utils.RxJavaNonNull;
import net.fennora.sytaren.view.MirrorInputEmptyView;

/**
 * <p>
 * 收藏夹
 */
public class MirrorFaviView extends RelativeLayout {
    public Context context;
    public RecyclerView listView;
    public MirrorInputEmptyView emptyView;
    public FavoriteAdapter adapter;
    public OnActionListener actionListener;

    public MirrorFaviView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public MirrorFaviView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MirrorFaviView(@NonNull Context context, boolean flag) {
        super(context);
        initView(context);
    }

    /**
     * Queries the stored favorites and passes the wrapped result to showFavorites, which treats a
     * null or empty list as the empty state.
     */
    public void loadFavi() {
        BaseSearchModel.getFavorites(context)
                .onErrorReturn(throwable -> null)
                .subscribe(this::showFavorites);
    }

    /**
     * The empty view is restyled directly. Rows are restyled only by rebinding, because
     * onBindViewHolder reads the theme again on each bind; before the first non-empty load there
     * is no adapter to notify.
     */
    public void onMapModeChanged(Theme theme) {
        emptyView.onThemeChanged(theme);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void setActionListener(OnActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * Must run before any other method, since it assigns context, listView and emptyView, which
     * every later call dereferences.
     */
    public final void initView(Context context) {
        this.context = context;
        View root = View.inflate(context, R.layout.mirror_view_favi, this);
        listView = ((RecyclerView) root.findViewById(R.id.list_view_favi));
        listView.setLayoutManager(new LinearLayoutManager(this.context));

        emptyView = root.findViewById(R.id.empty_view);
        emptyView.initContent(R.string.no_favi, 3, ThemeManager.get().getMapTheme());
        // The 70dp bottom margin is applied only when the view sits in an Activity. It relies on
        // the empty view's layout params being FrameLayout params, so the layout's parent
        // container type must stay compatible with this cast.
        if (getContext() instanceof Activity) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) emptyView.getLayoutParams();
            params.bottomMargin = (int) DimenUtil.dp2Pixel(getContext(), 70f);
            emptyView.setLayoutParams(params);
        }
    }

    /**
     * The list is sorted in place, so the caller's list is reordered. The adapter then copies it,
     * so later changes to that list do not reach the rows.
     */
    public final void showFavorites(RxJavaNonNull<List<SearchAddress>> listRxJavaNonNull) {
        List<SearchAddress> result = listRxJavaNonNull.get();
        if (result == null || result.isEmpty()) {
            emptyView.setVisible(View.VISIBLE, ThemeManager.get().getMapTheme());
            listView.setVisibility(View.GONE);
        } else {
            emptyView.setVisible(GONE, ThemeManager.get().getMapTheme());
            listView.setVisibility(VISIBLE);
            Collections.sort(result,stickComparator);
            // The adapter is attached once and then only refilled, so scroll state and view
            // holders survive repeated loads.
            if (adapter == null) {
                adapter = new FavoriteAdapter();
                listView.setAdapter(adapter);
            }
            adapter.setFavorites(result);
        }
    }

    public class FavoriteAdapter extends RecyclerView.Adapter<FaviViewHolder> {
        public ArrayList<SearchAddress> favorites;

        public FavoriteAdapter() {
        }

        @Override
        public int getItemCount() {
            return favorites == null ? 0 : favorites.size();
        }

        /**
         * Copies into an adapter-owned list rather than keeping the caller's reference; a null
         * argument leaves the list empty and shows zero rows.
         */
        public void setFavorites(List<SearchAddress> favorites) {
            if (this.favorites == null) {
                this.favorites = new ArrayList<>();
            }
            this.favorites.clear();
            if (favorites != null) {
                this.favorites.addAll(favorites);
            }
            notifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(@NonNull FaviViewHolder holder, int position) {
            Theme theme = ThemeManager.get().getMapTheme();
            holder.itemView.setBackground(theme.drawable(getContext(), R.drawable.theme_selector_mirror_music_item));
            // The district text is smaller in landscape (t_3) than in portrait (t_2), and it is
            // set on every bind because recycled holders keep their last size.
            if(OrientationManager.get().isLand(getContext())) {
                holder.districtView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.t_3));
            } else {
                holder.districtView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.t_2));
            }
            holder.nameView.setTextColor(theme.color(R.color.c_t1));
            holder.districtView.setTextColor(theme.color(R.color.c_t2));
            holder.faviIcon.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_map_tab_ic_favorite_selected));
            // A row title prefers the user-set new_name and falls back to the place name.
            final SearchAddress address = favorites.get(position);
            if (TextUtils.isEmpty(address.getNew_name())) {
                holder.nameView.setText(address.getName());
            } else {
                holder.nameView.setText(address.getNew_name());
            }
            String district = address.getDistrict();
            if (TextUtils.isEmpty(district)) {
                holder.districtView.setVisibility(View.GONE);
            } else {
                // The original name is appended only when the entry was renamed to something
                // different, ignoring case. For example, district "Haidian", name "Main St 5" and
                // new_name "Home" give "Haidian-Main St 5", while new_name "main st 5" gives just
                // "Haidian". An empty district hides the line either way.
                if (!TextUtils.isEmpty(address.getNew_name()) && !address.getNew_name().equalsIgnoreCase(address.getName())) {
                    holder.districtView.setText(district + "-"+address.getName());
                }
                else
                    holder.districtView.setText(district);
                holder.districtView.setVisibility(View.VISIBLE);
            }
            // An isStick value of 1 marks a pinned entry; every other value shows the unpinned
            // icon.
            if (address.getIsStick() == 1) {
                holder.topIcon.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_map_list_ic_placement_selected));
            } else {
                holder.topIcon.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_map_list_ic_placement));
            }
            // The listener is read at click time, not at bind time, so a listener set after
            // binding still receives the click. Each handler captures the address bound here.
            holder.itemView.setOnClickListener(new OnSingleClickListener(1000) {
                @Override
                public void onSingleClick(View v) {
                    if (actionListener != null) {
                        actionListener.onFavoriteItemClick(address);
                    }
                }
            });
            holder.faviIcon.setOnClickListener(new OnSingleClickListener(1000) {
                @Override
                public void onSingleClick(View v) {
                    if (actionListener != null) {
                        actionListener.onDeleteFavoriteClick(address);
                    }
                }
            });
            holder.topView.setOnClickListener(new OnSingleClickListener(1000) {
                @Override
                public void onSingleClick(View v) {
                    if (actionListener != null) {
                        actionListener.onTopFavoriteClick(address);
                    }
                }
            });
        }

        @NonNull
        @Override
        public FaviViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mirror_favorite_list_view_item, parent, false);
            return new FaviViewHolder(view);
        }
    }

    public static class FaviViewHolder extends RecyclerView.ViewHolder {
        public ImageView faviIcon;
        public View topView;
        public ImageView topIcon;
        public TextView nameView;
        public TextView districtView;

        public FaviViewHolder(@NonNull View itemView) {
            super(itemView);
            faviIcon = itemView.findViewById(R.id.iv_favi);
            topView = itemView.findViewById(R.id.v_top);
            topIcon = itemView.findViewById(R.id.iv_top);
            nameView = itemView.findViewById(R.id.tv_name);
            districtView = itemView.findViewById(R.id.tv_district);
        }
    }
    /**
     * Receives row taps (open), top-area taps (pin toggle icon area) and favorite-icon taps
     * (delete request) for a single address.
     */
    public interface OnActionListener {
        void onFavoriteItemClick(SearchAddress address);

        void onTopFavoriteClick(SearchAddress address);
        void onDeleteFavoriteClick(SearchAddress address);
    }

    /**
     * Orders pinned entries (isStick 1) before unpinned ones (0). Pinned entries are sorted by
     * stickTime and unpinned ones by time, newest first in both cases. For example, A(stick 1,
     * stickTime 200), B(stick 1, stickTime 100) and C(stick 0, time 500) sort as A, B, C. Any pair
     * involving another isStick value compares as equal.
     */
    @NonNull
    public static Comparator<SearchAddress> stickComparator = (o1, o2) -> {
        int o1Stick = o1.getIsStick();
        int o2Stick = o2.getIsStick();
        if(o1Stick==0){
            if(o2Stick==0){
                long create_time1 = o1.getTime();
                long create_time2 = o2.getTime();
                return Long.compare(create_time2, create_time1);

            }else if(o2Stick==1){
                return 1;
            }
        }else if(o1Stick==1){
            if(o2Stick==0){
                return -1;
            }else if(o2Stick==1){
                long stickTime1 = o1.getStickTime();
                long stickTime2 = o2.getStickTime();
                return Long.compare(stickTime2, stickTime1);

            }
        }
        return 0;
    };
}
