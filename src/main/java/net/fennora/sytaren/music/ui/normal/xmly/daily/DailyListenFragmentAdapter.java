/*
 * Binds the daily-listen tracks into rows and starts playback of the whole list when a row is
 * tapped. Each row highlights its title when it is the xmly track now playing, shows the album
 * name and a formatted duration, and loads the track cover, falling back to the album cover. A tap
 * checks the network, the album and the top fragment. It then builds an AudioAlbum that stands for
 * the whole daily list, hands the list and the tapped index to MusicPlaying, and opens
 * MusicPlayingFragment with the same index.
 */
package net.fennora.sytaren.music.ui.normal.xmly.daily;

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

public class DailyListenFragmentAdapter extends RecyclerView.Adapter<DailyListenFragmentAdapter.ViewHolder> {
    /**
     * This is the list object passed in by the owning fragment, which refills it in place and then
     * notifies. Every item is cast to AudioInfo when bound.
     */
    public List mList;
    public Context mContext;
    public RequestOptions options;

    public DailyListenFragmentAdapter(List mList, Context mContext) {
        this.mList = mList;
        this.mContext = mContext;
        // A single RequestOptions is built here and reused for every cover load.
        options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        AudioInfo info = (AudioInfo) mList.get(position);
        AudioAlbum album = info.getAlbum();
        final MusicPlaying musicPlaying = MusicPlayingManager.get().getMusicPlaying();
        Theme theme = ThemeManager.get().getPhoneTheme();
        // A title is highlighted only when the playing source is "xmly" and the playing AudioInfo
        // equals this row's info. Both other branches reset the colour, because a recycled holder
        // may still carry the highlight.
        if (musicPlaying != null && "xmly".equals(musicPlaying.getCurrentMusicType())) {
            if (info.equals(musicPlaying.getPlayingAudioInfo())) {
                holder.mTitle.setTextColor(theme.color(R.color.C_Text_Focus));
            } else {
                holder.mTitle.setTextColor(theme.color(R.color.C_Text_Main));
            }
        } else {
            holder.mTitle.setTextColor(theme.color(R.color.C_Text_Main));
        }
        if (album != null) {
            holder.mIntro.setText(album.getName());
        } else {
            holder.mIntro.setText("");
        }
        holder.mTitle.setText(info.getTitle());
        // The duration is divided by 1000 before formatting. For example, 185000 becomes 185.
        long time = info.getDuration() / 1000;
        holder.mTime.setText(MusicUtils.getStrOfSeconds(time));
        // Fall back to the album cover when the track has none
        String coverUrl = info.getCover();
        // An empty track cover falls back to the album cover when an album exists. Otherwise the
        // empty value is passed to Glide as it is.
        if (TextUtils.isEmpty(coverUrl) && album != null) {
            coverUrl = album.getCover();
        }
        Glide.with(mContext)
                .load(coverUrl)
                .apply(options)
                .into(holder.mImageView);
        // A new listener is set on each bind, and it captures this row's position and album.
        holder.mLayout.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                if (!NetUtils.isOpenNetWork(mContext)) {
                    CToast.show(R.string.stander_network_avoid);
                    return;
                }
                // Rows without an album ignore taps after the network check.
                if (album == null) {
                    return;
                }
                // Stops a second player screen from being stacked when one is already on top.
                if (ActivityBridge.getImpl().getTopFragment() instanceof MusicPlayingFragment) {
                    L.d("DailyListenFragmentAdapter", "already add MusicPlayingFragment");
                    return;
                }
                // Builds an album that describes the whole daily list rather than this track's
                // album. Its track count is the size of the list.
                AudioAlbum audioAlbum = new AudioAlbum();
                audioAlbum.setId("1000000002");
                audioAlbum.setName("dailyListen");
                audioAlbum.setSource("xmly");
                audioAlbum.setIs_daily_listen(true);
                audioAlbum.setIs_collection(false);
                audioAlbum.setInclude_track_count(mList.size());
                MusicPlaying musicPlaying = MusicPlayingManager.get().getMusicPlaying();
                if (musicPlaying != null) {
                    // The music type is set before the album and the list. Then the whole list
                    // goes in with the tapped index.
                    musicPlaying.checkAndSetMusicType("xmly");
                    musicPlaying.setAudioAlbum(audioAlbum);
                    musicPlaying.setAudioInfoList(mList, position);
                }
                MusicPlayingFragment musicPlayingFragment = new MusicPlayingFragment();
                Bundle bundle = new Bundle();
                // The same index is passed to the player fragment, with "need_refresh" set to
                // false.
                bundle.putInt("position", position);
                bundle.putBoolean("need_refresh", false);
                musicPlayingFragment.setArguments(bundle);
                ActivityBridge.getImpl().addFragment(musicPlayingFragment);
            }
        });
        // These colours are applied on every bind, so a theme change shows once the adapter is
        // notified.
        holder.mIntro.setTextColor(theme.color(R.color.C_Text_Scend));
        holder.mTime.setTextColor(theme.color(R.color.C_Text_Focus));
        holder.mDivide.setBackgroundColor(theme.color(R.color.C_List_Line));
        holder.mLayout.setBackgroundResource(R.drawable.selector_xmly_item);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        LayoutInflater mInflater = LayoutInflater.from(viewGroup.getContext());
        View view = mInflater.inflate(R.layout.item_fragment_xmly_daily_listen, viewGroup, false);
        return new ViewHolder(view);
    }

    /**
     * Looks up the row's views once per holder so onBindViewHolder can reuse them.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ConstraintLayout mLayout;
        public RoundImageView mImageView;
        public TextView mTitle;
        public TextView mIntro;
        public TextView mTime;
        public View mDivide;

        public ViewHolder(View itemView) {
            super(itemView);
            mLayout = itemView.findViewById(R.id.fragment_xmly_daily_listen_item_cl);
            mImageView = itemView.findViewById(R.id.fragment_xmly_daily_listen_item_iv);
            mTitle = itemView.findViewById(R.id.fragment_xmly_daily_listen_item_title);
            mIntro = itemView.findViewById(R.id.fragment_xmly_daily_listen_item_intro);
            mTime = itemView.findViewById(R.id.fragment_xmly_daily_listen_item_time);
            mDivide = itemView.findViewById(R.id.view_divide);
        }
    }
}
