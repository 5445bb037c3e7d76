/*
 * Lists the wallpapers a user can pick and marks the one in use. onCreate sorts the manager's
 * wallpapers by position, keeps only those of type 1, records the current wallpaper, sets up the
 * RecyclerView and then registers for wallpaper-change callbacks, which onDestroy removes. Each
 * row's use button asks WallpaperManager to switch wallpaper, and a change callback updates
 * mCurrentWallpaper and rebinds every row so the in-use label moves.
 */
package net.fennora.sytaren.system.layer;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import net.fennora.sytaren.common.base.mirror.MToast;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.system.R;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.theme.Wallpaper;
import net.fennora.sytaren.theme.WallpaperManager;
import net.fennora.sytaren.utils.L;

public class WallpaperLayer extends SettingBaseLayer implements WallpaperManager.OnWallpaperChangedCallback {
    /**
     * Resolves a drawable id from its resource name in this package; it gives 0 when resources or
     * the package name are unavailable, and getIdentifier also gives 0 when no drawable has that
     * name.
     */
    public static int getDrawableId(Context context, String name) {
        String packageName = context.getPackageName();
        Resources res = context.getResources();
        return (null == res || null == packageName || packageName.length() <= 0) ? 0 : res.getIdentifier(name, "drawable", packageName);
    }

    /**
     * Created with the layer but reads mWallpaperList lazily, so it only works once onCreate has
     * filled that list.
     */
    public final WallpaperAdapter mAdapter = new WallpaperAdapter();
    public List mWallpaperList;
    public Wallpaper mCurrentWallpaper;

    @Override
    public String TAG() {
        return "WallpaperLayer";
    }

    @Override
    public int getLayoutId() {
        return R.layout.layer_wallpaper;
    }

    @Override
    public void onCreate(@NonNull View contentView) {
        super.onCreate(contentView);
        /* 过滤出需要显示给用户看的壁纸列表 */
        List wallpaperList = WallpaperManager.get().getAllWallpaper();
        // An empty source list ends the layer before the adapter is attached or the callback
        // registered, leaving mWallpaperList null.
        if (wallpaperList.isEmpty()) {
            L.e(TAG(), "mWallpaperList empty");
            finish(); // 出现异常。。。直接不显示
            return;
        }
        // Sorting before filtering keeps the filtered rows in ascending position order; for
        // example, positions 3, 1, 2 display as 1, 2, 3.
        Collections.sort(wallpaperList, Comparator.comparingInt(Wallpaper::getPosition));
        mWallpaperList = new ArrayList();
        for (Iterator wallpaperIterator = wallpaperList.iterator(); wallpaperIterator.hasNext(); ) {
            Wallpaper wallpaper = (Wallpaper) wallpaperIterator.next();
            // Only type 1 entries are shown, so a non-empty source list can still produce zero
            // rows.
            if (wallpaper.getType() == 1) {
                mWallpaperList.add(wallpaper);
            }
        }
        mCurrentWallpaper = WallpaperManager.get().getCurrentWallpaper();
        /* 关闭 recycler_view 的条目动画 */
        RecyclerView recyclerView = (RecyclerView) contentView.findViewById(R.id.recycler_view);
        RecyclerView.ItemAnimator itemAnimator = recyclerView.getItemAnimator();
        // Zero durations and disabled change animations make notifyItemRangeChanged rebind rows in
        // place without a crossfade.
        if (itemAnimator instanceof SimpleItemAnimator) {
            itemAnimator.setAddDuration(0L);
            itemAnimator.setChangeDuration(0L);
            itemAnimator.setMoveDuration(0L);
            itemAnimator.setRemoveDuration(0L);
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(mAdapter);
        // Registered last, because onWallpaperChanged reads mWallpaperList.size() and must not run
        // before the list exists.
        WallpaperManager.get().addOnWallpaperChangedCallback(this);
    }


    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        super.onThemeChanged(theme);
        // Colors and backgrounds are read during binding, so a theme change needs a full rebind.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        WallpaperManager.get().removeWallpaperChangedCallback(this);
    }

    @Override
    public void onWallpaperChanged(@NonNull Wallpaper wallpaper) {
        mCurrentWallpaper = wallpaper;
        // Every row is rebound because both the previously used row and the newly used row change
        // their label; with 4 rows the range is 0 to 4.
        mAdapter.notifyItemRangeChanged(0, mWallpaperList.size());
    }

    public class WallpaperAdapter extends RecyclerView.Adapter<WallpaperHolder> {
        /**
         * The private constructor limits creation to the enclosing layer, which holds the single
         * instance.
         */
        private WallpaperAdapter() {
        }

        @NonNull
        @Override
        public WallpaperHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_item_wallpaper, parent, false);
            return new WallpaperHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull WallpaperHolder holder, int position) {
            // The wallpaper is looked up by the holder's binding position rather than the position
            // argument.
            Wallpaper wallpaper = (Wallpaper) mWallpaperList.get(holder.getBindingAdapterPosition());
            ImageView previewImageView = holder.itemView.findViewById(R.id.iv_preview);
            TextView nameTextView = holder.itemView.findViewById(R.id.tv_name);
            TextView usedTextView = holder.itemView.findViewById(R.id.tv_used);
            /* preview thumbnail */
            previewImageView.setImageResource(getDrawableId(holder.itemView.getContext(), wallpaper.getThumbnail()));
            /* update wallpaper info */
            nameTextView.setText(wallpaper.getName());
            /* set color for name/used */
            Theme theme = ThemeManager.get().getTheme(getContext());
            nameTextView.setTextColor(theme.color(R.color.c_t1));
            // The row matching mCurrentWallpaper by equals is disabled and shows the in-use text
            // on a transparent background; every other row gets the enabled use button.
            if (wallpaper.equals(mCurrentWallpaper)) {
                usedTextView.setEnabled(false);
                usedTextView.setText(R.string.in_use);
                usedTextView.setTextColor(theme.color(R.color.c_t2));
                usedTextView.setBackgroundColor(Color.TRANSPARENT);
            } else {
                usedTextView.setEnabled(true);
                usedTextView.setText(R.string.use);
                usedTextView.setTextColor(theme.color(R.color.c_t3));
                usedTextView.setBackground(theme.drawable(getContext(), R.drawable.theme_bg_radius_3_button));
            }
            /* set click listener */
            usedTextView.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    WallpaperManager.get().setCurrentWallpaper(wallpaper);
                    MToast.show(R.string.wallpaper_change_success);
                }
            });
        }

        @Override
        public int getItemCount() {
            return mWallpaperList.size();
        }
    }

    /**
     * Caches no child views, so onBindViewHolder looks them up with findViewById on every bind.
     */
    public class WallpaperHolder extends RecyclerView.ViewHolder {
        public WallpaperHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
