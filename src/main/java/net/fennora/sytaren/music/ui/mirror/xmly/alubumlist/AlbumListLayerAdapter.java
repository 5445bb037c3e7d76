/*
 * Binds each track of an album into a row that shows its 1-based order, its title and its
 * formatted publish date. A row is recolored when it matches the track the shared player reports
 * as playing under type "xmly". Tapping a row first checks the network. A paid track then needs
 * either the album-level flag set through setBrought or its own authorization. The album and the
 * whole list, with the tapped position, are then handed to the shared MusicPlaying, and
 * MusicPlayingLayer is opened. The list is held by reference, so the owning layer changes it in
 * place and calls notifyDataSetChanged.
 */
package net.fennora.sytaren.music.ui.mirror.xmly.alubumlist;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import java.util.Objects;

import net.fennora.sytaren.common.base.mirror.LayerManager;
import net.fennora.sytaren.common.base.mirror.MToast;
import net.fennora.sytaren.common.utils.SpMusicUtil;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.music.R;
import net.fennora.sytaren.music.data.model.AudioAlbum;
import net.fennora.sytaren.music.data.model.AudioInfo;
import net.fennora.sytaren.music.manager.MusicPlaying;
import net.fennora.sytaren.music.manager.MusicPlayingManager;
import net.fennora.sytaren.music.ui.mirror.layer.MusicPlayingLayer;
import net.fennora.sytaren.music.utils.MusicUtils;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.utils.NetUtils;

/**
 * 描述：    专辑内列表
 */
class AlbumListLayerAdapter extends RecyclerView.Adapter<AlbumListLayerAdapter.ViewHolder> {

    /**
     * Raw list shared by reference with the owning layer, which clears and refills it before
     * notifying. Every element is cast to AudioInfo when it is bound.
     */
    public List mList;
    public Context mContext;
    public AudioAlbum mAlbum;

    /**
     * When true, paid tracks can be played without checking each track's own authorization flag.
     */
    public boolean mBrought;

    public AlbumListLayerAdapter(AudioAlbum audioAlbum, List list, Context context) {
        mAlbum = audioAlbum;
        mList = list;
        mContext = context;
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows instead of failing.
        if (mList == null) return 0;
        return mList.size();
    }

    public void setBrought(boolean brought) {
        mBrought = brought;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final AudioInfo info = (AudioInfo) mList.get(position);
        // 音频标题
        String title = info.getTitle() ;
        Theme theme = ThemeManager.get().getTheme(mContext);
        // Default colors are set on every bind because holders are recycled. The checks below only
        // override them for the playing track, so a reused row does not keep an old highlight.
        holder.mTvIndex.setTextColor(theme.color(R.color.c_t12));
        holder.mTitle.setTextColor(theme.color(R.color.c_t12));
        holder.mTvIntro.setTextColor(theme.color(R.color.c_t13));
        holder.mLayout.setBackground(theme.drawable(holder.itemView.getContext(),R.drawable.theme_selector_mirror_music_item));
        MusicPlaying musicPlaying = MusicPlayingManager.get().getMusicPlaying();
        if (musicPlaying != null) {
            AudioInfo playingAudioInfo = musicPlaying.getAudioInfoByType("xmly");
            if (playingAudioInfo != null) {
                // A row counts as playing only when both the album ids and the track objects are
                // equal. Objects.equals also treats two null album ids as equal. If no xmly track
                // is playing, the default colors set above stay.
                boolean albumIdEquals = Objects.equals(info.getAlbumId(), playingAudioInfo.getAlbumId());
                boolean audioInfoEquals = info.equals(playingAudioInfo);
                if (albumIdEquals && audioInfoEquals) {
                    // 专辑id相同且音频相同, 算同一首
                    holder.mTvIndex.setTextColor(theme.color(R.color.c_navy));
                    holder.mTitle.setTextColor(theme.color(R.color.c_navy));
                } else {
                    holder.mTvIndex.setTextColor(theme.color(R.color.c_t12));
                    holder.mTitle.setTextColor(theme.color(R.color.c_t12));
                }
            }
        }

        holder.mTitle.setText(title);
        // The stored order is zero-based, so a track with order 0 is shown as 1.
        holder.mTvIndex.setText(String.valueOf(info.getOrder_position() + 1));
        holder.mTvIntro.setText(MusicUtils.getFormatPublishDateForXmlyList(info.getPublish_date(), mContext));
        MusicUtils.setAlbumIndexTextSize(holder.mTvIndex);

        holder.mLayout.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The network check comes first, so an offline tap only shows a toast, even for a
                // free track.
                if (!NetUtils.isOpenNetWork(mContext)) {
                    MToast.show(R.string.stander_network_avoid);
                    return;
                }
                // A paid track is blocked only when neither the album-level flag nor the track's
                // own authorization allows it. Free tracks skip both checks.
                if (!info.is_free()) {
                    if (!mBrought && !info.isIs_authorized()) {
                        MToast.show(R.string.xmly_buy);
                        return;
                    }
                }
                // The player is read again at click time instead of reusing the one seen while
                // binding.
                MusicPlaying musicPlaying = MusicPlayingManager.get().getMusicPlaying();
                if (musicPlaying != null) {
                    musicPlaying.checkAndSetMusicType("xmly");
                    musicPlaying.setAudioAlbum(mAlbum);
                    // The whole list and the tapped index are handed over, so the player can step
                    // to neighbouring tracks of this album.
                    musicPlaying.setAudioInfoList(mList, position);
                    SpMusicUtil.put(mContext, "ALBUM_XMLY_LIST_MODE", "");
                    Bundle bundle = new Bundle();
                    bundle.putInt("position", position);
                    bundle.putBoolean("need_refresh", true);
                    // The player layer is opened with the tapped position and a refresh flag in
                    // its arguments.
                    LayerManager.get().add(new MusicPlayingLayer(), bundle);
                }
            }
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_layer_xmly_album_list, parent, false);
        return new ViewHolder(view);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ConstraintLayout mLayout;
        public TextView mTitle, mTvIndex, mTvIntro;

        public ViewHolder(View view) {
            super(view);
            // Views are looked up once per holder, so binding does not search the view tree again.
            mLayout = view.findViewById(R.id.layer_xmly_album_list_layout);
            mTitle = view.findViewById(R.id.layer_xmly_album_list_item_title);
            mTvIndex = view.findViewById(R.id.tv_layer_album_item);
            mTvIntro = view.findViewById(R.id.layer_xmly_album_list_item_intro);
        }

    }

}
