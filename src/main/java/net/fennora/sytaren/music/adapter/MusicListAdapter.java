/*
 * Backs a phone-themed ListView of tracks: position 0 is a play-all header, and each later
 * position shows the AudioInfo at position-1 with its title and artist. Tapping a row passes its
 * zero-based index and track to AudioInfoListener.itemSelect and refreshes the list, unless the
 * top fragment is already a MusicPlayingFragment. On each bind, the title is highlighted when the
 * player is in "local" mode and its playing track has the same id. The list is given once in the
 * constructor.
 */
package net.fennora.sytaren.music.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import java.util.List;

import net.fennora.sytaren.bridge.ActivityBridge;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.music.R;
import net.fennora.sytaren.music.data.model.AudioInfo;
import net.fennora.sytaren.music.manager.MusicPlaying;
import net.fennora.sytaren.music.manager.MusicPlayingManager;
import net.fennora.sytaren.music.ui.normal.MusicPlayingFragment;
import net.fennora.sytaren.music.utils.MusicUtils;
import net.fennora.sytaren.music.view.AudioInfoListener;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.utils.L;

public class MusicListAdapter extends BaseAdapter {
    public Context context;
    /**
     * Raw list cast to AudioInfo when binding; the constructor keeps the caller's reference, so a
     * caller that changes it must call notifyDataSetChanged.
     */
    public List albumList;
    public AudioInfoListener mAudioListener;
    /**
     * Read only when the header view is first created, to show its more control.
     */
    public boolean showMore;

    public MusicListAdapter(Context context, List<AudioInfo> albumList,boolean showMore) {
        this.context = context;
        this.albumList = albumList;
        this.showMore = showMore;
    }

    /**
     * The argument is ignored; this only triggers a rebind of the visible rows.
     */
    public void changeOrientation(boolean isVertical) {
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // One more than the track count for the header; a null list still yields the header alone.
        return albumList == null ? 1 : albumList.size() + 1;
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
        // Header is type 0 and tracks are type 1; the two-type count keeps recycled views apart so
        // that the getTag casts match.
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
        // The theme comes from the phone theme, not from the parent's context.
        Theme theme = ThemeManager.get().getPhoneTheme();
        if (position == 0) {
            PlayAllViewHolder holder;
            if (view == null) {
                // A new header gets the listener and optional more control only once; a recycled
                // one must carry its PlayAllViewHolder as tag.
                holder = new PlayAllViewHolder(context, group);
                holder.setAudioInfoListener(mAudioListener);
                if (showMore)
                    holder.setMoreVisible();
                view = holder.getItemView();
            } else {
                holder = (PlayAllViewHolder) view.getTag();
            }
            holder.onThemeChanged(context, theme);
            return view;
        } else {
            ViewHolder holder;
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.item_music_list, group, false);
                holder = new ViewHolder();
                holder.rl_audio = view.findViewById(R.id.rl_audio);
                holder.tvName = view.findViewById(R.id.item_tv_list_name);
                holder.tvAlbum = view.findViewById(R.id.item_tv_list_album);
                holder.tvSize = view.findViewById(R.id.item_tv_list_size);
                holder.cbSelect = view.findViewById(R.id.cb_list_select);
                holder.imgDonwload = view.findViewById(R.id.item_img_download);
                holder.tv_publish_date = view.findViewById(R.id.tv_publish_date);
                holder.tv_artist = view.findViewById(R.id.tv_artist);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            view.setBackground(theme.drawable(view.getContext(), R.drawable.theme_bg_list_item));
            final AudioInfo audioInfo = (AudioInfo) albumList.get(position - 1);


            // Title, artist and visibilities are set on every bind because views are recycled
            // between tracks.
            holder.tvName.setText(audioInfo.getTitle());
            holder.tv_publish_date.setVisibility(View.GONE);
            holder.tv_artist.setVisibility(View.VISIBLE);
            holder.tv_artist.setText(audioInfo.getArtist());
            holder.tv_artist.setTextColor(theme.color(R.color.C_Text_Scend));
            if (audioInfo.getPublish_date() != null) {
                holder.tv_publish_date.setText(MusicUtils.getFormatPublishDate(audioInfo.getPublish_date(), context));
            }
            holder.imgDonwload.setVisibility(View.GONE);
            holder.tvSize.setVisibility(View.GONE);
            // Index into albumList, captured for the click listener.
            final int index = position - 1;
            view.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    // A negative index is logged and ignored.
                    if (index < 0) {
                        L.d("MusicListAdapter", "click invalid index:" + index);
                        return;
                    }
                    // When a MusicPlayingFragment is on top, the tap is logged and dropped, so
                    // itemSelect does not run from this list.
                    if (ActivityBridge.getImpl().getTopFragment() instanceof MusicPlayingFragment) {
                        L.e("MusicListAdapter", "skip add fragment when clicked");
                        return;
                    }
                    mAudioListener.itemSelect(index, audioInfo);
                    notifyDataSetChanged();
                }
            });
            // The highlight needs a player in "local" mode with a playing track whose id matches;
            // TextUtils.equals also treats two null ids as equal. Every other case resets the
            // title to the main color so recycled rows lose any stale focus color.
            MusicPlaying playing = MusicPlayingManager.get().getMusicPlaying();
            if (playing != null) {
                boolean sameType = "local".equals(playing.getCurrentMusicType());
                AudioInfo playingAudioInfo = playing.getPlayingAudioInfo();
                if (sameType && playingAudioInfo != null && TextUtils.equals(playingAudioInfo.getId(), audioInfo.getId())) {
                    holder.tvName.setSelected(true);
                    holder.tvName.setTextColor(theme.color(R.color.C_Text_Focus));
                } else {
                    holder.tvName.setSelected(false);
                    holder.tvName.setTextColor(theme.color(R.color.C_Text_Main));
                }
            } else {
                holder.tvName.setSelected(false);
                holder.tvName.setTextColor(theme.color(R.color.C_Text_Main));
            }
            return view;
        }
    }

    public void setAudioInfoListener(AudioInfoListener listener) {
        this.mAudioListener = listener;
    }

    /**
     * Holds the row's views so that findViewById runs only once, when the row is inflated.
     */
    public static class ViewHolder {
        public RelativeLayout rl_audio;
        public TextView tvName;
        public TextView tvAlbum;
        public TextView tvSize;
        public CheckBox cbSelect;
        public ImageView imgDonwload;
        public TextView tv_publish_date;
        public TextView tv_artist;
    }
}
