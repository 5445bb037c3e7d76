/*
 * Binds daily-listen tracks into rows showing title, album name and cover, with the cover falling
 * back to the album's cover when the track has none. The row for the xmly track that is playing
 * gets its title highlighted. Tapping a row loads the whole list into the player as a synthetic
 * daily-listen album and opens MusicPlayingLayer at the tapped position. The list is the caller's
 * own object, so XmlyDailyListenLayer changes it and then notifies this adapter.
 */
package net.fennora.sytaren.music.ui.mirror.xmly.daily;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

import net.fennora.sytaren.common.base.mirror.LayerManager;
import net.fennora.sytaren.common.base.mirror.MToast;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.music.R;
import net.fennora.sytaren.music.data.model.AudioAlbum;
import net.fennora.sytaren.music.data.model.AudioInfo;
import net.fennora.sytaren.music.manager.MusicPlaying;
import net.fennora.sytaren.music.manager.MusicPlayingManager;
import net.fennora.sytaren.music.ui.mirror.layer.MusicPlayingLayer;
import net.fennora.sytaren.music.widget.RoundImageView;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.utils.NetUtils;
import net.fennora.sytaren.utils.OrientationManager;

public class DailyListenLayerAdapter extends RecyclerView.Adapter<DailyListenLayerAdapter.ViewHolder> {
    /**
     * Raw list shared with the owning layer; bind casts each element to AudioInfo.
     */
    public List mList;
    public Context mContext;
    public RequestOptions options;

    public DailyListenLayerAdapter(List<AudioInfo> list, Context context) {
        mList = list;
        mContext = context;
        // One RequestOptions with automatic disk caching is reused for every cover load.
        options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        if (mList == null) return 0;
        return mList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        final AudioInfo info = (AudioInfo) mList.get(position);
        final AudioAlbum album = info.getAlbum();
        Theme theme = ThemeManager.get().getTheme(mContext);
        // Colors and background are set on every bind because holders are recycled; the title
        // color is set again below by the playing check.
        holder.mTitle.setTextColor(theme.color(R.color.c_t12));
        holder.mIntro.setTextColor(theme.color(R.color.c_t13));
        holder.mLayout.setBackground(theme.drawable(holder.itemView.getContext(), R.drawable.theme_selector_mirror_music_item));
        if (album != null) {
            holder.mIntro.setText(album.getName());
        } else {
            holder.mIntro.setText("");
        }
        holder.mTitle.setText(info.getTitle());
        String url = info.getCover();
        // Empty track cover with a null album leaves url as the empty value.
        if (TextUtils.isEmpty(url)) {
            if (album != null)
                url = album.getCover();
        }
        Glide.with(mContext)
                .load(url)
                .apply(options)
                .placeholder(theme.drawable(holder.itemView.getContext(), R.drawable.theme_ivi_music_cdcover_default))
                .into(holder.mImageView);

        MusicPlaying musicPlaying = MusicPlayingManager.get().getMusicPlaying();

        // A row counts as playing when AudioInfo.equals matches the current xmly audio; it gets
        // c_navy, all others c_t12.
        if (musicPlaying != null) {
            final AudioInfo audioInfo = musicPlaying.getAudioInfoByType("xmly");
            if (info.equals(audioInfo)) {
                holder.mTitle.setTextColor(theme.color(R.color.c_navy));
            } else {
                holder.mTitle.setTextColor(theme.color(R.color.c_t12));
            }
        } else {
            holder.mTitle.setTextColor(theme.color(R.color.c_t12));
        }

        holder.mLayout.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Network is checked at tap time, not bind time.
                if (!NetUtils.isOpenNetWork(mContext)) {
                    MToast.show(R.string.stander_network_avoid);
                    return;
                }
                // Rows without an album ignore taps.
                if (album == null) return;
                AudioAlbum flandersAudioAlbum = new AudioAlbum();//把每日必听看成一个专辑
                // XmlyDailyListenLayer checks this same id on start-playing events to decide
                // whether to scroll.
                flandersAudioAlbum.setId("1000000002");
                flandersAudioAlbum.setName("dailyListen");
                flandersAudioAlbum.setSource("xmly");
                flandersAudioAlbum.setIs_collection(false);
                flandersAudioAlbum.setIs_daily_listen(true);
                // Track count is the size of the whole list, not just the tapped row.
                flandersAudioAlbum.setInclude_track_count(mList.size());
                MusicPlaying musicPlaying = MusicPlayingManager.get().getMusicPlaying();
                if (musicPlaying != null) {
                    musicPlaying.checkAndSetMusicType("xmly");
                    musicPlaying.setAudioAlbum(flandersAudioAlbum);
                    // The player gets the whole list plus the position captured when this row was
                    // bound.
                    musicPlaying.setAudioInfoList(mList, position);
                }
                Bundle bundle = new Bundle();
                bundle.putInt("position", position);
                bundle.putBoolean("need_refresh", false);
                // The new layer receives the tapped position and need_refresh false.
                LayerManager.get().add(new MusicPlayingLayer(), bundle);
            }
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Portrait uses the _y layout and landscape the other; both must define the four ids
        // ViewHolder looks up.
        if (!OrientationManager.get().isLand(parent.getContext())) {
            View v1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_layer_xmly_daily_listen_y, parent, false);
            return new ViewHolder(v1);
        }
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_layer_xmly_daily_listen, parent, false);
        return new ViewHolder(v);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ConstraintLayout mLayout;
        public RoundImageView mImageView;
        public TextView mTitle;
        public TextView mIntro;

        public ViewHolder(View itemView) {
            super(itemView);
            mLayout = itemView.findViewById(R.id.layer_xmly_daily_listen_item_cl);
            mImageView = itemView.findViewById(R.id.layer_xmly_daily_listen_item_iv);
            mTitle = itemView.findViewById(R.id.layer_xmly_daily_listen_item_title);
            mIntro = itemView.findViewById(R.id.layer_xmly_daily_listen_item_intro);
        }
    }
}
