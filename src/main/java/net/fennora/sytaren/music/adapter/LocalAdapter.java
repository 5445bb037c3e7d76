/*
 * Backs a ListView of local music folders: position 0 is a play-all header row, and each later
 * position shows the album at index position-1 of albumList with its file name, parent path, track
 * count and a selection checkbox. Rows are re-themed from the phone theme on every bind. Taps,
 * long presses, icon taps, checkbox changes and play taps are forwarded to a LocalItemListener
 * with the album and its zero-based index. A row's name is marked selected when the player is in
 * "local" mode and its playing album has the same name.
 */
package net.fennora.sytaren.music.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import net.fennora.sytaren.MobclickAgent;
import net.fennora.sytaren.common.field.NewMotion;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.music.R;
import net.fennora.sytaren.music.data.model.AudioAlbum;
import net.fennora.sytaren.music.manager.MusicPlaying;
import net.fennora.sytaren.music.manager.MusicPlayingManager;
import net.fennora.sytaren.music.view.LocalItemListener;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;

public class LocalAdapter extends BaseAdapter {
    /**
     * When true, the header shows its more control; it is read only when the header view is first
     * created, so changing it later does not affect a header already built.
     */
    public boolean showMore = false;

    public LocalAdapter(Context context, List<AudioAlbum> albumList,boolean showMore) {
        this.context = context;
        this.albumList = albumList;
        this.selectList = new ArrayList<>();
        this.showMore = showMore;
    }

    /**
     * Ignores its argument and only asks the list to rebind its visible rows.
     */
    public void changeOrientation(boolean isInit) {
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // One extra slot for the header row; with a null list only the header is counted.
        return albumList == null ? 1 : albumList.size() + 1;
    }

    /**
     * Raw list whose elements are cast to AudioAlbum in getView; album indices are one less than
     * adapter positions.
     */
    public List albumList;
    public Context context;
    public LocalItemListener localItemListener;
    /**
     * Per-album checkbox state indexed like albumList; it starts empty, and any album without an
     * entry is shown checked.
     */
    public List<Boolean> selectList;

    public void setListener(LocalItemListener localItemListener) {
        this.localItemListener = localItemListener;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the album.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Nullable
    @Override
    public View getView(int position, @Nullable View parent, ViewGroup group) {
        Theme theme = ThemeManager.get().getPhoneTheme();
        // Header branch: a new PlayAllViewHolder gets the listener and the optional more control
        // once, while a recycled header must carry its holder as tag; both are re-themed on each
        // bind.
        if (position == 0) {
            PlayAllViewHolder holder = null;
            if (parent == null) {
                holder = new PlayAllViewHolder(context, group);
                holder.setAudioInfoListener(localItemListener);
                if (showMore)
                    holder.setMoreVisible();
                parent = holder.getItemView();
            } else
                holder = (PlayAllViewHolder) parent.getTag();
            holder.onThemeChanged(context, theme);
            return parent;
        } else {
            ViewHolder holder = null;
            if (parent == null) {
                parent = LayoutInflater.from(context).inflate(R.layout.item_music_local, group, false);
                holder = new ViewHolder();
                holder.iv_icon = parent.findViewById(R.id.iv_icon);
                holder.tv_name = parent.findViewById(R.id.tv_name);
                holder.tv_size = parent.findViewById(R.id.tv_size);
                holder.tv_path = parent.findViewById(R.id.tv_path);
                holder.cb_select = parent.findViewById(R.id.cb_select);
                holder.rl_center = parent.findViewById(R.id.rl_center);
                holder.btn_play = parent.findViewById(R.id.btn_play);
                parent.setTag(holder);
            } else
                holder = (ViewHolder) parent.getTag();
            // Colors and background are reapplied on every bind so that recycled rows follow a
            // theme change.
            holder.tv_name.setTextColor(theme.color(R.color.C_Text_Main));
            holder.tv_size.setTextColor(theme.color(R.color.C_Text_Scend));
            holder.tv_path.setTextColor(theme.color(R.color.C_Text_Scend));
            parent.setBackground(theme.drawable(parent.getContext(), R.drawable.theme_bg_list_item));
            AudioAlbum album = (AudioAlbum) albumList.get(position - 1);
            // The name is split at its last slash: "/music/rock" shows name "rock" and path
            // "/music". A name with no slash shows whole as the name with an empty path, because
            // lastIndexOf returns -1 and Math.max clamps the end index to 0.
            String text = album.getName();
            if (null != text)
                holder.tv_name.setText(text.substring(text.lastIndexOf("/") + 1));
            if (null != text)
                holder.tv_path.setText(text.substring(0, Math.max(0, text.lastIndexOf("/"))));
            if (null != localItemListener) {
                // The track count comes from the listener; without a listener, or when it returns
                // null, tv_size keeps whatever text the recycled view had.
                List list = localItemListener.getAlbumInfosByAlbum(text);
                if (null != list)
                    holder.tv_size.setText(list.size() + context.getResources().getString(R.string.music_count));
            }
            // Zero-based album index passed to every callback, matching both albumList and
            // selectList.
            final int pos = position - 1;
            parent.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View view) {
                    if (null != localItemListener)
                        localItemListener.itemClick(album, pos);
                }
            });
            parent.setOnLongClickListener(v -> {
                if (null != localItemListener)
                    localItemListener.albumLongClick(album, pos);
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
            holder.cb_select.setOnCheckedChangeListener((buttonView, isChecked) -> {
               MobclickAgent.onAction(NewMotion.GLOBAL_STATUS,OnSingleClickListener.getViewPath(buttonView) + "-" + isChecked);
                if (null != localItemListener)
                    localItemListener.albumChecked(isChecked, pos);
            });
            if (pos < selectList.size())
                holder.cb_select.setChecked(selectList.get(pos));
            else
                holder.cb_select.setChecked(true);
            holder.btn_play.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    localItemListener.playAlbum(album);
                }
            });
            // The name is highlighted only when a player exists, is in "local" mode, has a playing
            // album and that album's name equals this row's. Every other case clears the flag so
            // that a recycled row does not keep an old highlight.
            MusicPlaying playing = MusicPlayingManager.get().getMusicPlaying();
            if (playing != null) {
                if ("local".equals(playing.getCurrentMusicType())){
                    if (playing.getPlayingAudioAlbum() != null) {
                        if (text != null && text.equals(playing.getPlayingAudioAlbum().getName())) {
                            holder.tv_name.setSelected(true);
                        } else {
                            holder.tv_name.setSelected(false);
                        }
                    }else {
                        holder.tv_name.setSelected(false);
                    }
                } else {
                    holder.tv_name.setSelected(false);
                }
            } else {
                holder.tv_name.setSelected(false);
            }

            return parent;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is the header and type 1 an album row; with a view type count of 2, ListView
        // recycles each kind separately, which the getTag casts depend on.
        if (position == 0)
            return 0;
        return 1;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    public static class ViewHolder {
        public ImageView iv_icon;
        public TextView tv_name;
        public TextView tv_size;
        public TextView tv_path;
        public CheckBox cb_select;
        public RelativeLayout rl_center;
        public ImageView btn_play;
    }
}
