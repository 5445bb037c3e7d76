/*
 * Mirror-layout list of local tracks, with a play-all header at position 0 and one row per
 * AudioInfo showing "title - artist". Tapping a row hands its zero-based index and track to
 * AudioInfoListener.itemSelect and then refreshes the list. While binding, the row whose track
 * equals the player's "local" track gets the highlight color, playing icon and background. Its
 * index is stored in mPosition for getPosition. addData and setData both replace the list and
 * refresh, while setDataSingle replaces it without refreshing.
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
import net.fennora.sytaren.music.data.model.AudioInfo;
import net.fennora.sytaren.music.manager.MusicPlaying;
import net.fennora.sytaren.music.manager.MusicPlayingManager;
import net.fennora.sytaren.music.view.AudioInfoListener;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.utils.L;

public class MirrorLocalAudioAdapter extends BaseAdapter {
    public List<AudioInfo> audioInfoList;
    public Context mContext;
    public AudioInfoListener mAudioListener;
    /**
     * Index of the last bound row matching the playing track. It changes only when such a row is
     * bound, so it otherwise keeps its previous value, starting at 0.
     */
    public int mPosition;


    public MirrorLocalAudioAdapter(Context context) {
        mContext = context;
    }


    /**
     * Clears before adding, so it replaces the list just as setData does.
     */
    public void addData(List<AudioInfo> list) {
        if (audioInfoList == null) {
            audioInfoList = new ArrayList<>();
        }
        audioInfoList.clear();
        if (list != null) {
            audioInfoList.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Returns 0 while no data has been set, so not even the header appears; once a list
        // exists, even an empty one, the header is counted.
        return audioInfoList == null ? 0 : audioInfoList.size() + 1;
    }

    @Nullable
    public List<AudioInfo> getData() {
        return audioInfoList;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public int getPosition() {
        return mPosition;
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
        Context context = group.getContext();
        Theme theme = ThemeManager.get().getTheme(context);
        if (position == 0) {
            PlayAllViewHolder holder;
            if (view == null) {
                holder = new PlayAllViewHolder(mContext, group);
                holder.setAudioInfoListener(mAudioListener);
                view = holder.getItemView();
            } else {
                holder = (PlayAllViewHolder) view.getTag();
            }
            holder.onThemeChanged(mContext, theme);
            return view;
        } else {
            AudioItemViewHolder holder;
            if (view == null) {
                view = LayoutInflater.from(mContext).inflate(R.layout.item_music_list_mirror_local, group, false);
                holder = new AudioItemViewHolder();
                holder.tv_audio_info = view.findViewById(R.id.tv_audio_info);
                holder.vBg = view.findViewById(R.id.iv_bg);
                holder.vIcon = view.findViewById(R.id.iv_music_icon);
                view.setTag(holder);
            } else {
                holder = (AudioItemViewHolder) view.getTag();
            }
            // The adapter position is shifted by one past the header, so position 1 binds
            // audioInfoList[0].
            AudioInfo audioInfo = audioInfoList.get(position - 1);
            holder.tv_audio_info.setText(String.format("%s - %s", audioInfo.getTitle(), audioInfo.getArtist()));
            view.setOnClickListener(new OnSingleClickListener(100) {
                @Override
                public void onSingleClick(View v) {
                    // The index is derived from the position captured when this row was bound; a
                    // negative value is logged and ignored.
                    int index = position - 1;
                    if (index < 0) {
                        L.d("MirrorLocalAudioAdapter", "click invalid index:" + index);
                        return;
                    }
                    mAudioListener.itemSelect(index, audioInfo);
                    // The refresh lets the highlight move to the newly chosen row.
                    notifyDataSetChanged();
                }
            });

            // The non-playing look is applied first because a recycled view may still show the
            // previous row's highlight.
            holder.tv_audio_info.setTextColor(theme.color(R.color.c_t12));
            holder.vIcon.setVisibility(View.GONE);
            holder.vIcon.setImageDrawable(theme.drawable(mContext, R.drawable.theme_ivi_music_list_playing));
            holder.vBg.setVisibility(View.GONE);
            holder.vBg.setImageDrawable(theme.drawable(mContext, R.drawable.theme_ivi_music_list_img_bg));
            MusicPlaying musicPlaying = MusicPlayingManager.get().getMusicPlaying();
            // The match uses AudioInfo.equals against the player's track for type "local"; with no
            // player the default look stays.
            if (musicPlaying != null && audioInfo.equals(musicPlaying.getAudioInfoByType("local"))) {
                holder.tv_audio_info.setTextColor(theme.color(R.color.c_navy));
                holder.vIcon.setVisibility(View.VISIBLE);
                holder.vBg.setVisibility(View.VISIBLE);
                mPosition = position - 1;
            }

            view.setBackground(theme.drawable(view.getContext(), R.drawable.theme_selector_mirror_music_item));
            return view;
        }
    }

    public void setAudioInfoListener(AudioInfoListener listener) {
        this.mAudioListener = listener;
    }

    public void setData(List<AudioInfo> list) {
        if (audioInfoList == null) {
            audioInfoList = new ArrayList<>();
        }
        audioInfoList.clear();
        if (list != null) {
            audioInfoList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Replaces the list without notifyDataSetChanged, so the caller is responsible for refreshing
     * the list view.
     */
    public void setDataSingle(List<AudioInfo> list) {
        if (audioInfoList == null)
            audioInfoList = new ArrayList<>();
        audioInfoList.clear();
        if (null != list)
            audioInfoList.addAll(list);
    }

    public static class AudioItemViewHolder {
        public TextView tv_audio_info;
        public ImageView vIcon;
        public ImageView vBg;
    }
}
