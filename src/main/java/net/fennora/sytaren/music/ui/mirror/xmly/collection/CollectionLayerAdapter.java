/*
 * Binds a list of AudioInfo tracks into RecyclerView rows showing title, album name, duration and
 * cover. It highlights the row whose id matches the "xmly" track that MusicPlayingManager reports
 * as playing. Tapping a row first checks the network and whether the track's album is paid but not
 * authorized. It then replaces the playing queue with this whole list under a collection
 * AudioAlbum built on the spot, and opens MusicPlayingLayer at the tapped position. Row layouts
 * differ by orientation but share the same view ids.
 */
package net.fennora.sytaren.music.ui.mirror.xmly.collection;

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
import net.fennora.sytaren.music.utils.MusicUtils;
import net.fennora.sytaren.music.widget.RoundImageView;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.utils.NetUtils;
import net.fennora.sytaren.utils.OrientationManager;

class CollectionLayerAdapter extends RecyclerView.Adapter<CollectionLayerAdapter.ViewHolder> {
    /**
     * Raw list: each element is cast to AudioInfo on bind, and the whole list is handed to
     * setAudioInfoList when a row is tapped.
     */
    public List mList;
    public Context mContext;
    /**
     * Built once and reused for every cover load; AUTOMATIC lets Glide choose what to cache on
     * disk.
     */
    public RequestOptions options;

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public RoundImageView mImageView;
        public ConstraintLayout mLayout;
        public TextView mTitle;
        public TextView mIntro;
        public TextView mTime;

        /**
         * Both the landscape and the portrait row layouts must define these five ids.
         */
        public ViewHolder(View item) {
            super(item);

            mImageView = item.findViewById(R.id.layer_xmly_col_item_iv);
            mLayout = item.findViewById(R.id.layer_xmly_col_item_cl);
            mTitle = item.findViewById(R.id.layer_xmly_col_item_title);
            mIntro = item.findViewById(R.id.layer_xmly_col_item_intro);
            mTime = item.findViewById(R.id.layer_xmly_col_item_time);
        }
    }

    public CollectionLayerAdapter(List list, Context context) {
        this.mList = list;
        this.mContext = context;
        options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
    }

    @Override
    public int getItemCount() {
        if (mList == null) {
            return 0;
        }
        return mList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The title color is first reset to the default, so a recycled holder that was highlighted
        // loses that color when no xmly track is playing.
        Theme theme = ThemeManager.get().getTheme(mContext);
        holder.mTitle.setTextColor(theme.color(R.color.c_t12));
        holder.mIntro.setTextColor(theme.color(R.color.c_t13));
        holder.mLayout.setBackground(theme.drawable(holder.itemView.getContext(), R.drawable.theme_selector_mirror_music_item));
        AudioInfo audioInfo = (AudioInfo) mList.get(position);
        holder.mTitle.setText(audioInfo.getTitle());
        AudioAlbum album = audioInfo.getAlbum();
        MusicPlaying musicPlaying = MusicPlayingManager.get().getMusicPlaying();
        if (musicPlaying != null) {
            AudioInfo curPlayInfo = musicPlaying.getAudioInfoByType("xmly");
            if (curPlayInfo != null) {
                String infoId = audioInfo.getId();
                // A null id never matches, so such a track is never highlighted; for example, a
                // row with id "42" turns c_navy only while the playing xmly track also has id
                // "42".
                if (infoId != null ? infoId.equals(curPlayInfo.getId()) : false) {
                    holder.mTitle.setTextColor(theme.color(R.color.c_navy));
                } else {
                    holder.mTitle.setTextColor(theme.color(R.color.c_t12));
                }
            }
        }
        // The text is set explicitly even when the album is missing, so a recycled holder does not
        // keep the previous row's album name.
        if (album != null)
            holder.mIntro.setText(album.getName());
        else
            holder.mIntro.setText("");
        // Integer division truncates: a duration of 125999 ms becomes 125 s before formatting.
        long durationSeconds = audioInfo.getDuration() / 1000; // 毫秒 转秒
        holder.mTime.setText(MusicUtils.getStrOfSeconds(durationSeconds));
        String cover = audioInfo.getCover();
        // The track's own cover wins; a null or empty cover falls back to the album cover when an
        // album exists.
        if (TextUtils.isEmpty(cover) && album != null) {
            cover = album.getCover();
        }
        Glide.with(mContext).load(cover).apply(options)
                .placeholder(theme.drawable(holder.itemView.getContext(), R.drawable.theme_ivi_music_cdcover_default))
                .into(holder.mImageView);
        holder.mLayout.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                if (!NetUtils.isOpenNetWork(mContext)) {
                    MToast.show(R.string.stander_network_avoid);
                    return;
                }
                // Only a paid album without authorization blocks playback; free tracks, authorized
                // albums and tracks with no album go on.
                if (album != null) {
                    if (album.isIs_paid()) {
                        if (!album.isIs_authorized()) {
                            // 付费，未购买
                            MToast.show(R.string.xmly_buy);
                            return;
                        }
                    }
                }
                // A new AudioAlbum is built on each tap, flagged as a collection with source
                // "xmly"; the queue is labeled with it rather than with the track's real album.
                AudioAlbum pseudoAlbum = new AudioAlbum();
                pseudoAlbum.setId("1000000001");
                pseudoAlbum.setName("wodeshoucang");
                pseudoAlbum.setIs_collection(true);
                pseudoAlbum.setInclude_track_count(Integer.MAX_VALUE);
                pseudoAlbum.setSource("xmly");
                // If MusicPlayingManager has no MusicPlaying, the queue is left as it was, yet the
                // playing layer still opens below.
                MusicPlaying musicPlaying = MusicPlayingManager.get().getMusicPlaying();
                if (musicPlaying != null) {
                    // The music type is switched first, so that the getCurrentMusicType() passed
                    // to setAudioInfoList is read after the switch. The position is the one
                    // captured at bind time.
                    musicPlaying.checkAndSetMusicType("xmly");
                    musicPlaying.setAudioAlbum(pseudoAlbum);
                    musicPlaying.setAudioInfoList(mList, position, true, musicPlaying.getCurrentMusicType());
                }
                // Tells MusicPlayingLayer which index to start from, with "need_refresh" set to
                // false.
                Bundle bundle = new Bundle();
                bundle.putInt("position", position);
                bundle.putBoolean("need_refresh", false);
                LayerManager.get().add(new MusicPlayingLayer(), bundle);
            }
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Landscape gets item_layer_xmly_collection, any other orientation the _y layout; the
        // choice is fixed per holder once created.
        if (OrientationManager.get().isLand(viewGroup.getContext())) {
            View item = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_layer_xmly_collection, viewGroup, false);
            return new CollectionLayerAdapter.ViewHolder(item);
        }
        View item = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_layer_xmly_collection_y, viewGroup, false);
        return new CollectionLayerAdapter.ViewHolder(item);
    }
}
