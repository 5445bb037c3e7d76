/*
 * Shows a grid of wallpaper thumbnails that starts with one fixed gallery entry at adapter
 * position 0; positions 1 to n show list entries 0 to n - 1. Tapping the gallery entry checks a
 * permission and opens a picture selector. Tapping a thumbnail reports its list index through
 * OnImageSelectCallback. Each thumbnail marks itself as selected when it matches the current
 * wallpaper from WallpaperManager. Colors come from ThemeManager's current theme at bind time, and
 * SpacesItemDecoration shares horizontal spacing evenly across the columns.
 */
package net.fennora.sytaren.system.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

import net.fennora.sytaren.common.base.mirror.LayerManager;
import net.fennora.sytaren.common.base.mirror.LayerManagerImpl;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.system.R;
import net.fennora.sytaren.system.layer.PictureSelectorLayer;
import net.fennora.sytaren.system.layer.WallpaperLayer;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.theme.Wallpaper;
import net.fennora.sytaren.theme.WallpaperManager;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.OutlineProvider;
import net.fennora.sytaren.utils.PermissionCheck;
import net.fennora.sytaren.utils.ScreenUtils;

public class ThemeStoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final Context mContext;
    /**
     * Raw list of ThemeStoreItem. Adapter position p shows element p - 1 because position 0 is the
     * gallery entry.
     */
    public final List mDatas;
    /**
     * Edge length in pixels, applied to both the width and the height of every cell's layout
     * params.
     */
    public final int size;
    public final RequestOptions requestOptions;
    public OnImageSelectCallback mCallback;



    public ThemeStoreAdapter(Context context, List<ThemeStoreItem> list, int size) {
        mContext = context;
        mDatas = list;
        this.size = size;
        // Thumbnails loaded through Glide (mode 2) are cached on disk both as fetched data and as
        // decoded resources.
        requestOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL);
    }

    @Override
    public int getItemViewType(int position) {
        // Every position gets its own view type. As a result, only position 0 produces the gallery
        // layout, and a holder is only ever reused for the position it was created for.
        return position;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType equals the position here, so 0 means the gallery entry.
        boolean isSelect = viewType == 0;
        int layoutId;
        if (isSelect) {
            layoutId = R.layout.item_theme_store_select;
        } else {
            layoutId = R.layout.item_theme_store;
        }
        View view  = LayoutInflater.from(mContext).inflate(layoutId , parent, false);
        if (isSelect) {
            return new ViewHolderSelect(view, size);
        } else {
            return new ViewHolderImage(view,size);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolderImage) {
            ViewHolderImage h2 = (ViewHolderImage)holder;
            // Shifts by one to skip the gallery entry. For example, position 3 binds
            // mDatas.get(2).
            ThemeStoreItem item = (ThemeStoreItem) mDatas.get(position - 1);
            L.d("ThemeStoreAdapter", "path is: " + item.path);
            // Mode 2 thumbnails are loaded by Glide from the stored string. Other modes resolve
            // the thumbnail to a drawable resource id through WallpaperLayer.getDrawableId.
            if (item.mode == 2) {
                Glide.with(mContext.getApplicationContext()).load(item.thumbnail).apply(requestOptions).into(h2.vCover);
            } else {
                h2.vCover.setImageResource(WallpaperLayer.getDrawableId(mContext, item.thumbnail));
            }
            int mode = WallpaperManager.get().getWallpaperMode();
            // In wallpaper mode 3 no cell is marked. Both markers are hidden, and the theme colors
            // below are not applied.
            if (mode == 3) {
                h2.vSelect.setVisibility(View.GONE);
                h2.vStroke.setVisibility(View.GONE);
                return;
            }
            Wallpaper wallpaper = WallpaperManager.get().getCurrentWallpaper();
            boolean visible;
            // Mode 2 matches on the stored wallpaper path; other modes match on the current
            // wallpaper's thumbnail.
            if (mode == 2) {
                visible = TextUtils.equals(WallpaperManager.get().getWallpaperPath(), item.path);
            } else {
                visible = TextUtils.equals(wallpaper.getThumbnail(), item.thumbnail);
            }
            h2.vSelect.setVisibility(visible ? View.VISIBLE : View.GONE);
            h2.vStroke.setVisibility(visible ? View.VISIBLE : View.GONE);
            Theme theme = ThemeManager.get().getTheme(mContext);
            h2.vSelect.setBackgroundColor(theme.color(R.color.c_navy));
            h2.vStroke.setBackgroundColor(theme.color(R.color.c_navy));
        } else if (holder instanceof ViewHolderSelect) {
            ViewHolderSelect h1 = (ViewHolderSelect)holder;
            Theme theme = ThemeManager.get().getTheme(mContext);
            h1.vText.setTextColor(theme.color(R.color.c_t1));
            h1.vRoot.setBackgroundResource(R.drawable.selector_theme_store_select);
            h1.vIcon.setImageDrawable(theme.drawable(mContext, R.drawable.theme_ivi_theme_wallpaper_gallery));
        }
    }


    @Override
    public int getItemCount() {
        // Adds one row for the gallery entry at position 0.
        return mDatas.size() + 1;
    }


    /**
     * Rebinds only position 0, so the gallery entry picks up the new text color, background and
     * icon. The argument is not read; onBindViewHolder fetches the theme from ThemeManager.
     */
    public void onThemeChanged(@NonNull Theme theme) {
        notifyItemChanged(0);
    }

    public void setOnImageSelectCallback(OnImageSelectCallback callback) {
        mCallback = callback;
    }

    /**
     * Receives the list index of the tapped thumbnail, which is the adapter position minus one.
     */
    public interface OnImageSelectCallback {
        void onImageSelect(int p);
    }

    public class ViewHolderImage extends RecyclerView.ViewHolder {
        public ImageView vCover;
        public ImageView vSelect;
        public View vStroke;

        public ViewHolderImage(@NonNull View itemView, int size) {
            super(itemView);
            vCover = itemView.findViewById(R.id.image_cover);
            vSelect = itemView.findViewById(R.id.iv_select);
            vStroke = itemView.findViewById(R.id.view_select_stroke);


            // Forces the cell into a square of the given size. Radius r_3 rounds the cover and the
            // stroke; r_4 rounds the selection marker.
            ViewGroup.LayoutParams params = itemView.getLayoutParams();
            params.width = size;
            params.height = size;
            float radius = itemView.getResources().getDimension(R.dimen.r_3);
            OutlineProvider.clipRoundRect(vStroke, radius);
            OutlineProvider.clipRoundRect(vCover, radius);
            float radius1 = itemView.getResources().getDimension(R.dimen.r_4);
            OutlineProvider.clipRoundRect(vSelect,  radius1);

            itemView.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    // The position is NO_POSITION while the holder is not tied to a bound
                    // position, and in that case the tap is ignored.
                    int p = getAbsoluteAdapterPosition();
                    if (p == RecyclerView.NO_POSITION) return;
                    if (mCallback != null) {
                        // first adapter item is the gallery entry
                        p = p - 1;
                        mCallback.onImageSelect(p);
                    }
                }
            });
        }
    }

    public static class ViewHolderSelect extends RecyclerView.ViewHolder{
        public ViewGroup vRoot;
        public TextView vText;
        public ImageView vIcon;

        public ViewHolderSelect(@NonNull View itemView, int size) {
            super(itemView);
            vRoot = itemView.findViewById(R.id.rl_card_root);
            vText = itemView.findViewById(R.id.tv_text);
            vIcon = itemView.findViewById(R.id.iv_icon);


            ViewGroup.LayoutParams params = vRoot.getLayoutParams();
            params.width = size;
            params.height = size;
            L.d("ThemeStoreAdapter", "size: " + size);
            float radius = itemView.getResources().getDimension(R.dimen.r_3);
            OutlineProvider.clipRoundRect(vRoot, radius);
            vRoot.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    // Request 22 gates the picture selector. When permission is granted, the
                    // selector is started through the car layer manager with request code 1. If
                    // that manager is null, the start is skipped and logged.
                    PermissionCheck.startCheckPermission(22,
                            isAllow -> {
                                if (isAllow) {
                                    LayerManagerImpl impl = LayerManager.get().getCarImpl();
                                    if(impl != null) {
                                        impl.startForResult(new PictureSelectorLayer(), 1);
                                    }else {
                                        L.e("ThemeStoreAdapter", "skip when carImpl is null");
                                    }
                                }
                            });
                }
            });
        }

    }


    /**
     * One wallpaper entry. With mode 2, the thumbnail is loaded by Glide and selection matches on
     * path. With other modes, the thumbnail resolves to a drawable and selection matches on
     * thumbnail.
     */
    public static class ThemeStoreItem {

        public String path;

        public int mode;

        public String thumbnail;

        @Nullable
        public Wallpaper wallpaper;
    }

    /**
     * Splits mSpace of horizontal gap per row among mCount columns so every cell gives up the same
     * total width. For example, with count 3 and space 30: column 0 gets left 0 and right 20,
     * column 1 gets 10 and 10, and column 2 gets 20 and 0. The gallery entry counts as the first
     * cell.
     */
    public static class SpacesItemDecoration extends RecyclerView.ItemDecoration {

        public final int mCount;
        public final int mSpace;
        public SpacesItemDecoration(int count, int space){
            mCount = count;
            mSpace = space;
        }
        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                                   @NonNull RecyclerView.State state) {
            int p = parent.getChildAdapterPosition(view);
            int i = p % mCount;
            int line = p / mCount;
            // Every cell also gets an 8 dp gap below it.
            outRect.bottom = ScreenUtils.dp2px(parent.getContext(), 8);
            outRect.left = mSpace * i / mCount;
            outRect.right = mSpace - mSpace * (i + 1) / mCount;
        }
    }
}
