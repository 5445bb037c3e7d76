/*
 * Shows collected audio tracks as rows with a cover, title, album name and duration, highlights
 * the track that is playing, and starts playback from the tapped row in MusicPlayingFragment.
 * setData replaces the list and addData appends to it; both then run MusicUtils.removeSameItem
 * over the whole list. A tap checks the network, the track's album and whether the player is
 * already on top. It then loads the shared MusicPlaying state with a collection album, the full
 * list and the tapped position, and only after that adds the player fragment.
 */
package net.fennora.sytaren.music.ui.normal.xmly.collection;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

import net.fennora.sytaren.bridge.ActivityBridge;
import net.fennora.sytaren.common.utils.CToast;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.music.R;
import net.fennora.sytaren.music.data.model.AudioAlbum;
import net.fennora.sytaren.music.data.model.AudioInfo;
import net.fennora.sytaren.music.manager.MusicPlaying;
import net.fennora.sytaren.music.manager.MusicPlayingManager;
import net.fennora.sytaren.music.ui.normal.MusicPlayingFragment;
import net.fennora.sytaren.music.utils.MusicUtils;
import net.fennora.sytaren.music.widget.RoundImageView;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.NetUtils;

class CollectionFragmentAdapter extends RecyclerView.Adapter<CollectionFragmentAdapter.ViewHolder> {

    /**
     * Raw list of AudioInfo, created by addData or setData the first time either runs. Before that
     * it is null, and getItemCount reports 0 rows.
     */
    public List mList;
    public Context mContext;
    public RequestOptions options;

    public CollectionFragmentAdapter(Context context) {
        mContext = context;
        options = new RequestOptions().diskCacheStrategy
                (DiskCacheStrategy.AUTOMATIC);
    }

    /**
     * Appends and refreshes only when the input has items; a null or empty list leaves both the
     * contents and the display unchanged.
     */
    public void addData(List<AudioInfo> audioList) {
        if (this.mList == null) {
            this.mList = new ArrayList<>();
        }
        if (null != audioList && audioList.size() > 0) {
            this.mList.addAll(audioList);
            MusicUtils.removeSameItem(mList);
            this.notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return null == mList ? 0 : mList.size();
    }

    /**
     * Unlike addData, this always clears and notifies, so passing a null or empty list empties the
     * adapter.
     */
    public void setData(List<AudioInfo> list) {
        if (null == mList) {
            mList = new ArrayList<>();
        }
        mList.clear();
        if(null != list && list.size() > 0) {
            mList.addAll(list);
            MusicUtils.removeSameItem(mList);
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        AudioInfo audioInfo = (AudioInfo) mList.get(position);

        holder.mTitle.setText(audioInfo.getTitle());

        AudioAlbum album = audioInfo.getAlbum();

        MusicPlaying musicPlaying = MusicPlayingManager.get().getMusicPlaying();
        Theme theme = ThemeManager.get().getPhoneTheme();
        // The highlight applies only while the player's current type is "xmly" and its playing
        // AudioInfo equals this row by equals(). In every other case the title uses the main text
        // color.
        if (musicPlaying != null && "xmly".equals(musicPlaying.getCurrentMusicType())) {
            if (audioInfo.equals(musicPlaying.getPlayingAudioInfo())) {
                //该条目就是正在播放的音频
                holder.mTitle.setTextColor(theme.color(R.color.C_Text_Focus));
            } else {
                holder.mTitle.setTextColor(theme.color(R.color.C_Text_Main));
            }
        } else {
            holder.mTitle.setTextColor(theme.color(R.color.C_Text_Main));
        }
        holder.mIntro.setTextColor(theme.color(R.color.C_Text_Scend));
        holder.mTime.setTextColor(theme.color(R.color.C_Text_Focus));
        holder.mDivide.setBackgroundColor(theme.color(R.color.C_List_Line));
        holder.mLayout.setBackground(theme.drawable(mContext, R.drawable.selector_xmly_item));

        // The intro text shows the album name, or is cleared when the track has no album.
        if (null != album) {
            holder.mIntro.setText(album.getName());
        } else {
            holder.mIntro.setText("");
        }

        // Integer division by 1000 before formatting: 215400 becomes 215, and any remainder below
        // 1000 is dropped.
        long duration = audioInfo.getDuration() / 1000;
        holder.mTime.setText(MusicUtils.getStrOfSeconds(duration));

        String cover = audioInfo.getCover();
        // The track's own cover is used first. The album cover replaces it only when the track
        // cover is empty and an album exists; otherwise the empty value is passed on unchanged.
        if(TextUtils.isEmpty(cover) && null != album) {
            cover = album.getCover();
        }
        Glide.with(mContext).load(cover).apply(options).into(holder.mImageView);

        holder.mLayout.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if(!NetUtils.isOpenNetWork(mContext)) {
                    CToast.show(R.string.stander_network_avoid);
                    return;
                }
                // A track without an album is ignored with no toast; the paid check below reads
                // the album.
                if(null == album) return;
                if(album.isIs_paid() && !album.isIs_authorized()) {
                    CToast.show(R.string.xmly_buy);
                    return;
                }

                // Prevents a second player from being stacked when the top fragment is already
                // MusicPlayingFragment.
                if (ActivityBridge.getImpl().getTopFragment() instanceof MusicPlayingFragment) {
                    L.d("CollectionFragmentAdapter", "already add MusicPlayingFragment");
                    return;
                }

                //为收藏列表构造一个虚拟专辑
                AudioAlbum audioAlbum = new AudioAlbum();
                audioAlbum.setId("1000000001");
                audioAlbum.setName("wodeshoucang");
                audioAlbum.setIs_collection(true);
                // The collection album is tagged with source "xmly", the collection flag and the
                // largest int as its track count, rather than with values from the tapped track's
                // own album.
                audioAlbum.setInclude_track_count(Integer.MAX_VALUE);
                audioAlbum.setSource("xmly");
                MusicPlaying musicPlaying = MusicPlayingManager.get().getMusicPlaying();
                // If there is no MusicPlaying, the player fragment is still added, but the list
                // and position are not handed over.
                if(null != musicPlaying) {
                    musicPlaying.checkAndSetMusicType("xmly");
                    musicPlaying.setAudioAlbum(audioAlbum);
                    // The whole adapter list is handed over with the position captured at bind
                    // time, so the player receives every collected track plus the index of the
                    // tapped one.
                    musicPlaying.setAudioInfoList(mList, position);
                }
                MusicPlayingFragment fragment = new MusicPlayingFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("position", position);
                bundle.putBoolean("need_refresh" , false);
                fragment.setArguments(bundle);
                ActivityBridge.getImpl().addFragment(fragment);
            }
        });
    }

    @Override
    public CollectionFragmentAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                          int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fragment_xmly_collection,
                parent, false);
        return new ViewHolder(inflate);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public RoundImageView mImageView;
        public ConstraintLayout mLayout;
        public TextView mTitle;
        public TextView mIntro;
        public TextView mTime;
        public View mDivide;

        public ViewHolder(View view) {
            super(view);
            mImageView = view.findViewById(R.id.fragment_xmly_col_item_iv);
            mLayout = view.findViewById(R.id.fragment_xmly_col_item_cl);
            mTitle = view.findViewById(R.id.fragment_xmly_col_item_title);
            mIntro = view.findViewById(R.id.fragment_xmly_col_item_intro);
            mTime = view.findViewById(R.id.fragment_xmly_col_item_time);
            mDivide = view.findViewById(R.id.view_divide);
        }
    }
}
