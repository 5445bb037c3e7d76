package net.fennora.sytaren.music.ui.normal.xmly.play;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import net.fennora.sytaren.common.base.mirror.MToast;
import net.fennora.sytaren.music.R;
import net.fennora.sytaren.music.data.model.AudioAlbum;
import net.fennora.sytaren.music.data.model.AudioInfo;
import net.fennora.sytaren.music.manager.MusicPlaying;
import net.fennora.sytaren.music.manager.MusicPlayingManager;
import net.fennora.sytaren.music.manager.MusicServiceManager;
import net.fennora.sytaren.music.view.PlayingListItemListener;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.utils.NetUtils;

/**
 * The songs of the playing list window (PlayingListWindow) for one source ("local", "xmly",
 * "radio"). The row at the playing position is marked. A click on it resumes a paused song; a
 * click on another row plays the list from there. Quick double clicks are dropped.
 */
public class PlayingListAdapter extends RecyclerView.Adapter<PlayingListAdapter.ViewHolder> {
    public final Context mContext;
    public final List<AudioInfo> mList;
    public String mPlaySource = "";
    @Nullable
    public AudioAlbum mAlbum;
    public int mPlayingPosition = -1;

    public PlayingListAdapter(Context context, List<AudioInfo> list) {
        mContext = context;
        mList = list;
    }

    public void setPlaySource(String playSource) {
        mPlaySource = playSource;
    }

    public void setAlbum(@Nullable AudioAlbum album) {
        mAlbum = album;
    }

    public void setPlayingPosition(int position) {
        mPlayingPosition = position;
    }

    public int getPlayingPosition() {
        return mPlayingPosition;
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.pop_item_playing_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        AudioInfo audioInfo = mList.get(position);
        holder.vTitle.setText(audioInfo == null || audioInfo.getTitle() == null ? "" : audioInfo.getTitle());
        boolean selected = position == mPlayingPosition;
        holder.vTitle.setSelected(selected);
        Theme theme = ThemeManager.get().getTheme(mContext);
        holder.vTitle.setTextColor(theme.color(selected ? R.color.c_t17 : R.color.c_t12));
        if (holder.vPlaying != null) {
            holder.vPlaying.setImageDrawable(theme.drawable(mContext, R.drawable.theme_ivi_music_list_playing));
            holder.vPlaying.setVisibility(selected ? View.VISIBLE : View.GONE);
        }
        holder.itemView.setOnClickListener(v -> {
            int pos = holder.getBindingAdapterPosition();
            if (pos == RecyclerView.NO_POSITION) {
                return;
            }
            listener.itemClick(mList.get(pos), pos);
        });
    }

    public final PlayingListItemListener listener = new PlayingListItemListener() {
        @Override
        public void itemSingleClick(AudioInfo audioInfo, int position) {
            MusicPlaying musicPlaying = MusicPlayingManager.get().getMusicPlaying();
            if (musicPlaying == null || position < 0 || position >= getItemCount()) {
                return;
            }
            if (position == mPlayingPosition && TextUtils.equals(mPlaySource, musicPlaying.getCurrentMusicType())) {
                if (!MusicServiceManager.get().isPlaying()) {
                    musicPlaying.playResume("BTN_CLICK");
                }
                return;
            }
            if (!"local".equals(mPlaySource) && !NetUtils.isOpenNetWork(mContext)) {
                MToast.show(mContext, R.string.stander_network_avoid);
                return;
            }
            musicPlaying.checkAndSetMusicType(mPlaySource);
            if (mAlbum != null) {
                musicPlaying.setAudioAlbum(mAlbum);
            }
            musicPlaying.setAudioInfoList(mList, position);
            musicPlaying.play(position, "BTN_CLICK");
            mPlayingPosition = position;
            notifyDataSetChanged();
        }
    };

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView vTitle;
        public ImageView vPlaying;

        public ViewHolder(View itemView) {
            super(itemView);
            vTitle = itemView.findViewById(R.id.tv_title);
            vPlaying = itemView.findViewById(R.id.iv_playing);
        }
    }
}
