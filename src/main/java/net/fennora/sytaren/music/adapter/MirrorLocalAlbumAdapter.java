/*
 * Mirror-layout list of local music folders, with a play-all header at position 0 and one row per
 * AudioAlbum after it. Data enters through setData, which replaces the list, or addData, which
 * appends to it; both create the list lazily and refresh the view. Each row shows the folder name
 * and one info line that joins the track count from LocalItemListener with the parent path. Taps,
 * long presses and icon taps go to that listener with the zero-based album index.
 */
package net.fennora.sytaren.music.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.music.R;
import net.fennora.sytaren.music.data.model.AudioAlbum;
import net.fennora.sytaren.music.view.LocalItemListener;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;

public class MirrorLocalAlbumAdapter extends BaseAdapter {
    /**
     * Null until setData or addData is first called, so getData can return null before then.
     */
    public List<AudioAlbum> albumList;
    public Context mContext;
    public LocalItemListener localItemListener;

    public MirrorLocalAlbumAdapter(Context context) {
        mContext = context;
    }

    /**
     * Appends rather than replaces; a null list still triggers a refresh.
     */
    public void addData(List<AudioAlbum> list) {
        if (albumList == null) {
            albumList = new ArrayList<>();
        }
        if (list != null) {
            albumList.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Header slot plus one per album; only the header is counted while the list is null.
        return albumList == null ? 1 : albumList.size() + 1;
    }

    @Nullable
    public List<AudioAlbum> getData() {
        return albumList;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 0;
        }
        return 1;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Nullable
    @Override
    public View getView(int position, @Nullable View view, ViewGroup group) {
        // The theme is resolved from the parent's context, while inflation and the header holder
        // use the constructor context.
        Context context = group.getContext();
        Theme theme = ThemeManager.get().getTheme(context);
        if (position == 0) {
            PlayAllViewHolder holder;
            if (view == null) {
                holder = new PlayAllViewHolder(mContext, group);
                holder.setAudioInfoListener(localItemListener);
                view = holder.getItemView();
            } else {
                holder = (PlayAllViewHolder) view.getTag();
            }
            holder.onThemeChanged(mContext, theme);
            return view;
        } else {
            AlbumViewHolder holder;
            if (view == null) {
                view = LayoutInflater.from(mContext).inflate(R.layout.item_music_local_mirror, group, false);
                holder = new AlbumViewHolder();
                holder.iv_icon = view.findViewById(R.id.iv_icon);
                holder.tv_name = view.findViewById(R.id.tv_name);
                holder.tv_info = view.findViewById(R.id.tv_info);
                view.setTag(holder);
            } else {
                holder = (AlbumViewHolder) view.getTag();
            }
            final int pos = position - 1;
            AudioAlbum album = albumList.get(pos);
            String text = album.getName();
            // A null name shows as empty text and is still passed to getAlbumInfosByAlbum below.
            if (null == text) {
                holder.tv_name.setText("");
            } else {
                holder.tv_name.setText(text.substring(text.lastIndexOf("/") + 1));
            }
            // The path is everything before the last slash, or empty when there is none. For
            // "/music/rock" with 12 tracks, the info reads 12 joined to the music_count string,
            // then " | /music".
            String pathStr = "";
            if (null != text && text.lastIndexOf("/") >= 0) {
                pathStr = text.substring(0, text.lastIndexOf("/"));
            }
            // The count stays empty without a listener or when it returns null, so the info line
            // then starts with " | ".
            String albumCountStr = "";
            if (null != localItemListener) {
                List list = localItemListener.getAlbumInfosByAlbum(text);
                if (null != list)
                    albumCountStr = list.size() + mContext.getResources().getString(R.string.music_count);
            }
            holder.tv_info.setText(String.format("%s | %s", albumCountStr, pathStr));
            view.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View view) {
                    if (null != localItemListener) {
                        localItemListener.itemClick(album, pos);
                    }
                }
            });
            view.setOnLongClickListener(v -> {
                if (null != localItemListener) {
                    localItemListener.albumLongClick(album, pos);
                }
                // Returning false leaves the long press unconsumed.
                return false;
            });
            holder.iv_icon.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    if (null != localItemListener)
                        localItemListener.albumClick(album, pos);
                }
            });

            // Icon, colors and background are set on every bind so that recycled rows pick up the
            // current theme.
            holder.iv_icon.setImageDrawable(theme.drawable(view.getContext(), R.drawable.theme_ivi_music_list_ic_folder));
            holder.tv_name.setTextColor(theme.color(R.color.c_t12));
            holder.tv_info.setTextColor(theme.color(R.color.c_t13));
            view.setBackground(theme.drawable(view.getContext(), R.drawable.theme_selector_mirror_music_item));
            return view;
        }
    }

    /**
     * Clears and refills the same list instance, so a list obtained earlier from getData sees the
     * new contents.
     */
    public void setData(List<AudioAlbum> list) {
        if (albumList == null) {
            albumList = new ArrayList<>();
        }
        albumList.clear();
        if (list != null) {
            albumList.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void setListener(LocalItemListener listener) {
        this.localItemListener = listener;
    }

    public static class AlbumViewHolder {
        public ImageView iv_icon;
        public TextView tv_name;
        public TextView tv_info;
    }
}
