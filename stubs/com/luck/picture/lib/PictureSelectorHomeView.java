// App class in PictureSelector's package (com.luck.picture.lib), missing from the tree; written from
// its callers on top of the served PictureSelector: the picker as a plain view. It shows the device's
// pictures (loaded with PictureSelector's LocalMediaLoader for the current SelectorConfig) in a grid
// under a title bar styled from the config. Tapping a picture hands it to the config's crop engine (or
// edit listener) when the app installed one, else returns it through OnPictureSelectorEvent.
package com.luck.picture.lib;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.config.SelectorConfig;
import com.luck.picture.lib.config.SelectorProviders;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.entity.LocalMediaFolder;
import com.luck.picture.lib.interfaces.OnQueryDataResultListener;
import com.luck.picture.lib.loader.LocalMediaLoader;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class PictureSelectorHomeView extends LinearLayout {

    public interface OnPictureSelectorEvent {
        void onBackPressed();

        void onCallBackResult(ArrayList<LocalMedia> result);
    }

    private static final int PAGE_SIZE = 2000;

    private final SelectorConfig config;
    private final FrameLayout titleBar;
    private final TextView titleView;
    private final TextView backView;
    private final RecyclerView grid;
    private final List<LocalMedia> medias = new ArrayList<>();
    private OnPictureSelectorEvent event;

    public PictureSelectorHomeView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        config = SelectorProviders.getInstance().getSelectorConfig();

        titleBar = new FrameLayout(context);
        backView = new TextView(context);
        backView.setText("返回");
        backView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        backView.setGravity(Gravity.CENTER_VERTICAL);
        int pad = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()));
        backView.setPadding(pad, 0, pad, 0);
        backView.setOnClickListener(v -> {
            if (event != null) {
                event.onBackPressed();
            }
        });
        titleView = new TextView(context);
        titleView.setText("相机胶卷");
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleBar.addView(backView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.START));
        titleBar.addView(titleView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        addView(titleBar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, pad * 3));

        grid = new RecyclerView(context);
        int span = config.imageSpanCount > 0 ? config.imageSpanCount : 4;
        grid.setLayoutManager(new GridLayoutManager(context, span));
        grid.setAdapter(new MediaAdapter());
        addView(grid, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        onThemeChanged();
        loadMedia();
    }

    public void setOnPictureSelectorEvent(OnPictureSelectorEvent event) {
        this.event = event;
    }

    /** Re-reads the title bar and list colours from the config's style. */
    public void onThemeChanged() {
        if (config.selectorStyle == null) {
            return;
        }
        if (config.selectorStyle.getTitleBarStyle() != null) {
            int bg = config.selectorStyle.getTitleBarStyle().getTitleBackgroundColor();
            int text = config.selectorStyle.getTitleBarStyle().getTitleTextColor();
            int height = config.selectorStyle.getTitleBarStyle().getTitleBarHeight();
            if (bg != 0) {
                titleBar.setBackgroundColor(bg);
            }
            if (text != 0) {
                titleView.setTextColor(text);
                backView.setTextColor(text);
            }
            if (height > 0) {
                titleBar.getLayoutParams().height = height;
                titleBar.requestLayout();
            }
        }
        if (config.selectorStyle.getSelectMainStyle() != null) {
            int listBg = config.selectorStyle.getSelectMainStyle().getMainListBackgroundColor();
            if (listBg != 0) {
                grid.setBackgroundColor(listBg);
            }
        }
    }

    private void loadMedia() {
        LocalMediaLoader loader = new LocalMediaLoader(getContext(), config);
        loader.loadAllAlbum(folders -> {
            if (folders == null || folders.isEmpty()) {
                return;
            }
            LocalMediaFolder all = folders.get(0);
            loader.loadPageMediaData(all.getBucketId(), 1, PAGE_SIZE, new OnQueryDataResultListener<LocalMedia>() {
                @Override
                public void onComplete(ArrayList<LocalMedia> result, boolean isHasMore) {
                    post(() -> {
                        medias.clear();
                        if (result != null) {
                            medias.addAll(result);
                        }
                        if (grid.getAdapter() != null) {
                            grid.getAdapter().notifyDataSetChanged();
                        }
                    });
                }
            });
        });
    }

    private void onPicked(LocalMedia media) {
        ArrayList<LocalMedia> picked = new ArrayList<>();
        picked.add(media);
        // the app's engines take a Context in their own overloads (this picker has no Fragment)
        if (config.cropFileEngine != null
                && invoke(config.cropFileEngine, "onStartCrop", new Class[]{Context.class, ArrayList.class},
                getContext(), picked)) {
            return;
        }
        if (config.onEditMediaEventListener != null
                && invoke(config.onEditMediaEventListener, "onStartMediaEdit",
                new Class[]{Context.class, LocalMedia.class, int.class}, getContext(), media, 0)) {
            return;
        }
        if (event != null) {
            event.onCallBackResult(picked);
        }
    }

    private static boolean invoke(Object target, String name, Class<?>[] types, Object... args) {
        try {
            Method method = target.getClass().getMethod(name, types);
            method.invoke(target, args);
            return true;
        } catch (ReflectiveOperationException e) {
            return false;
        }
    }

    private class MediaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ImageView image = new ImageView(parent.getContext()) {
                @Override
                protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                    super.onMeasure(widthMeasureSpec, widthMeasureSpec);
                }
            };
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            int gap = Math.round(getResources().getDisplayMetrics().density);
            image.setPadding(gap, gap, gap, gap);
            image.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(image) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            LocalMedia media = medias.get(position);
            ImageView image = (ImageView) holder.itemView;
            if (config.imageEngine != null) {
                config.imageEngine.loadGridImage(image.getContext(), media.getAvailablePath(), image);
            }
            image.setOnClickListener(v -> onPicked(media));
        }

        @Override
        public int getItemCount() {
            return medias.size();
        }
    }
}
