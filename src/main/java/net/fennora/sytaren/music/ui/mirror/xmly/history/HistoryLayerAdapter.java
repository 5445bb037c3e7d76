/*
 * Shows play-history entries as rows with album name, track title and cover, and highlights rows
 * whose album matches the track now playing, but only when the player's current type is "xmly".
 * Tapping a row passes a network check, a null-album check and a paid-but-unauthorized check. It
 * then shows a loading overlay and fetches that album's tracks in ascending order. It finds the
 * tapped track in the result, hands the list and album to the shared playing state, and opens
 * MusicPlayingLayer at that position. The backing list is the same instance the owning layer
 * refills before it calls notifyDataSetChanged.
 */
package net.fennora.sytaren.music.ui.mirror.xmly.history;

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

import io.reactivex.rxjava3.core.SingleObserver;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.List;
import java.util.Objects;

import net.fennora.sytaren.common.base.mirror.LayerManager;
import net.fennora.sytaren.common.base.mirror.MToast;
import net.fennora.sytaren.common.base.mirror.MirrorLoadingUtils;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.music.R;
import net.fennora.sytaren.music.data.model.AudioAlbum;
import net.fennora.sytaren.music.data.model.AudioInfo;
import net.fennora.sytaren.music.data.source.MusicSource;
import net.fennora.sytaren.music.manager.MusicPlaying;
import net.fennora.sytaren.music.manager.MusicPlayingManager;
import net.fennora.sytaren.music.ui.mirror.layer.MusicPlayingLayer;
import net.fennora.sytaren.music.widget.RoundImageView;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.utils.NetUtils;
import net.fennora.sytaren.utils.OrientationManager;

class HistoryLayerAdapter extends RecyclerView.Adapter<HistoryLayerAdapter.ViewHolder> {
    /**
     * Raw list of AudioInfo items, cast on each bind; it is the caller's list, not a copy, so
     * refills made by the owner show up after a notify.
     */
    public List mList;
    public Context mContext;
    public RequestOptions options;

    public HistoryLayerAdapter(List list, Context context) {
        mList = list;
        mContext = context;
        // One options object shared by every row's cover load; AUTOMATIC lets Glide choose what to
        // cache on disk based on the source.
        options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty rather than failing.
        return mList == null ? 0 : mList.size();
    }

    /**
     * Linear search by id that also copies the history entry's played position into the matching
     * fetched track, so the list handed to the player carries it. Example: fetched ids [a, b, c]
     * with info id b returns 1 and sets b's played mills. A null id on info, or no match, returns
     * 0, so playback starts at the first track.
     */
    public final int getPositonInList(AudioInfo info, List list) {
        for (int i = 0; i < list.size(); i++) {
            if (info.getId() != null && info.getId().equals(((AudioInfo) list.get(i)).getId())) {
                ((AudioInfo) list.get(i)).setPlayed_mills(info.getPlayed_mills());
                return i;
            }
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Colors and background are reapplied on every bind because rows are recycled; the title
        // color set here is overwritten by the highlight check below.
        Theme theme = ThemeManager.get().getTheme(mContext);
        holder.mTitle.setTextColor(theme.color(R.color.c_t12));
        holder.mIntro.setTextColor(theme.color(R.color.c_t13));
        holder.mLayout.setBackground(theme.drawable(holder.itemView.getContext(), R.drawable.theme_selector_mirror_music_item));
        final AudioInfo info = (AudioInfo) mList.get(position);
        final AudioAlbum album = info.getAlbum();
        holder.mIntro.setText(info.getTitle());
        if (album != null) {
            holder.mTitle.setText(album.getName());
        } else {
            holder.mTitle.setText("");
        }
        // The track's own cover wins; the album cover is used only when the track cover is null or
        // empty and an album exists. With neither, Glide gets a null url and shows the
        // placeholder.
        String url = info.getCover();
        if (TextUtils.isEmpty(url) && album != null) {
            url = album.getCover();
        }
        Glide.with(mContext)
                .load(url)
                .apply(options)
                .placeholder(theme.drawable(holder.itemView.getContext(),
                        R.drawable.theme_ivi_music_cdcover_default))
                .into(holder.mImageView);
        // Objects.equals makes two null album ids count as a match, so such rows are highlighted
        // while an "xmly" track with no album id plays.
        MusicPlaying musicPlaying = MusicPlayingManager.get().getMusicPlaying();
        if (musicPlaying != null && "xmly".equals(musicPlaying.getCurrentMusicType())) {
            AudioInfo playingAudioInfo = musicPlaying.getPlayingAudioInfo();
            if (playingAudioInfo != null && Objects.equals(playingAudioInfo.getAlbumId(), info.getAlbumId())) {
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
                // Checks run in this order, so an offline tap shows the network message even for a
                // paid album; a null album returns silently.
                if (!NetUtils.isOpenNetWork(mContext)) {
                    MToast.show(R.string.stander_network_avoid);
                    return;
                }
                if (album == null) {
                    return;
                }
                if (album.isIs_paid() && !album.isIs_authorized()) {
                    MToast.show(R.string.xmly_buy);
                    return;
                }
                // The overlay is dismissed in both onSuccess and onError; onSubscribe keeps no
                // Disposable, so the request is not cancelled if the view goes away.
                MirrorLoadingUtils.show(holder.mLayout.getContext());
                MusicSource.get().getTracks(album.getId(), info.getId(), "asc").subscribe(new SingleObserver<List<AudioInfo>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onSuccess(@NonNull List<AudioInfo> list) {
                        MirrorLoadingUtils.dismiss();
                        MusicPlaying playing = MusicPlayingManager.get().getMusicPlaying();
                        // The position comes from the freshly fetched track list, not from the
                        // adapter position of the tapped row.
                        int positonInList = getPositonInList(info, list);
                        // When there is no playing state, no list is set, but the playing layer is
                        // still opened with the computed position.
                        if (playing != null) {
                            playing.checkAndSetMusicType("xmly");
                            playing.setAudioAlbum(album);
                            playing.setAudioInfoList(list, positonInList);
                        }
                        final Bundle bundle = new Bundle();
                        // The position and refresh flag reach the new layer only through this
                        // bundle.
                        bundle.putInt("position", positonInList);
                        bundle.putBoolean("need_refresh", true);
                        LayerManager.get().add(new MusicPlayingLayer(), bundle);
                    }

                    @Override
                    public void onError(Throwable e) {
                        MirrorLoadingUtils.dismiss();
                    }
                });
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Portrait uses the "_y" layout; both layouts must contain the four ids the holder looks
        // up, or the casts and later calls fail.
        if (!OrientationManager.get().isLand(parent.getContext())) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_layer_xmly_history_y, parent, false);
            return new ViewHolder(view);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_layer_xmly_history, parent, false);
        return new ViewHolder(view);
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        public RoundImageView mImageView;
        public TextView mTitle;
        public TextView mIntro;
        public ConstraintLayout mLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            // Views are looked up once per holder and reused on every rebind.
            mLayout = (ConstraintLayout) itemView.findViewById(R.id.layer_xmly_history_item_cl);
            mImageView = (RoundImageView) itemView.findViewById(R.id.layer_xmly_history_item_iv);
            mTitle = (TextView) itemView.findViewById(R.id.layer_xmly_history_item_title);
            mIntro = (TextView) itemView.findViewById(R.id.layer_xmly_history_item_intro);
        }
    }
}
