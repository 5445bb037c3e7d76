/*
 * Binds a list of audio items to rows titled "n. title", tinting the row whose album id and track
 * id both match the currently playing item, but only while the playing music type is "xmly". A row
 * click checks the network and the track's access (free, album bought or authorized). It then
 * hands the whole list and the clicked index to the shared MusicPlaying and pushes a
 * MusicPlayingFragment, unless one is already on top. The list is the fragment's own list object,
 * so the fragment's changes show here after notifyDataSetChanged.
 */
package net.fennora.sytaren.music.ui.normal.xmly.albumlist;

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

import net.fennora.sytaren.bridge.ActivityBridge;
import net.fennora.sytaren.common.utils.CToast;
import net.fennora.sytaren.common.utils.SpMusicUtil;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.music.R;
import net.fennora.sytaren.music.data.model.AudioAlbum;
import net.fennora.sytaren.music.data.model.AudioInfo;
import net.fennora.sytaren.music.manager.MusicPlaying;
import net.fennora.sytaren.music.manager.MusicPlayingManager;
import net.fennora.sytaren.music.ui.normal.MusicPlayingFragment;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.NetUtils;

class AlbumListFragmentAdapter extends RecyclerView.Adapter<AlbumListFragmentAdapter.ViewHolder> {

    /**
     * Album handed to MusicPlaying when a row starts playback.
     */
    public AudioAlbum mAlbum;
    /**
     * Raw list shared by reference with the owning fragment; each element is cast to AudioInfo
     * when bound, so it must hold only AudioInfo objects.
     */
    public List mList;
    public Context mContext;
    /**
     * When true every row is playable, whatever the per-track free and authorized flags say.
     */
    public boolean isBrought = false;

    public AlbumListFragmentAdapter(AudioAlbum album, List list, Context context) {
        this.mAlbum = album;
        this.mList = list;
        this.mContext = context;
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of failing.
        return mList == null ? 0 : mList.size();
    }


    public void setBrought(boolean brought) {
        isBrought = brought;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final AudioInfo audioInfo = (AudioInfo) mList.get(position);
        Theme theme = ThemeManager.get().getPhoneTheme();
        MusicPlaying musicPlaying = MusicPlayingManager.get().getMusicPlaying();

        // The focus colour needs three things: the playing type is "xmly", something is playing,
        // and both ids match. Objects.equals treats two null ids as equal.
        if (musicPlaying == null || !"xmly".equals(musicPlaying.getCurrentMusicType())) {
            holder.mTitle.setTextColor(theme.color(R.color.C_Text_Main));
        } else {
            AudioInfo playAudioInfo = musicPlaying.getPlayingAudioInfo();
            if (playAudioInfo != null) {
                boolean isAlbumSame = Objects.equals(audioInfo.getAlbumId(), playAudioInfo.getAlbumId());
                boolean isTrackSame = Objects.equals(audioInfo.getId(), playAudioInfo.getId());
                if (isAlbumSame && isTrackSame) {
                    holder.mTitle.setTextColor(theme.color(R.color.C_Text_Focus));
                } else {
                    holder.mTitle.setTextColor(theme.color(R.color.C_Text_Main));
                }
            } else {
                holder.mTitle.setTextColor(theme.color(R.color.C_Text_Main));
            }
        }
        // The number shown is order_position plus one; with a numeric position the addition runs
        // before the string joins, so position 4 gives "5. Title".
        String title = audioInfo.getOrder_position() + 1 + ". " + audioInfo.getTitle();
        holder.mTitle.setText(title);
        // The listener is replaced on every bind, so a recycled holder never keeps an old item or
        // position.
        holder.mLayout.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (!NetUtils.isOpenNetWork(mContext)) {
                    CToast.show(R.string.stander_network_avoid);
                    return;
                }
                if (!NetUtils.isOpenNetWork(mContext)) {
                    CToast.show(R.string.stander_network_avoid);
                    return;
                }
                // Any one of the three flags grants playback; otherwise a purchase prompt toast is
                // shown.
                if (audioInfo.is_free() || isBrought || audioInfo.isIs_authorized()) {
                    // Stops a second player screen from being stacked when the row is tapped again
                    // quickly.
                    if (ActivityBridge.getImpl().getTopFragment() instanceof MusicPlayingFragment) {
                        L.d("AlbumListFragmentAdapter", "already add MusicPlayingFragment");
                        return;
                    }
                    MusicPlaying playing = MusicPlayingManager.get().getMusicPlaying();
                    if (playing != null) {
                        playing.checkAndSetMusicType("xmly");
                        playing.setAudioAlbum(mAlbum);
                        // The full list plus the clicked index let the player move through the
                        // album from this track.
                        playing.setAudioInfoList(mList, position);
                        SpMusicUtil.put(mContext, "ALBUM_XMLY_LIST_MODE", "");

                        MusicPlayingFragment fragment = new MusicPlayingFragment();
                        Bundle bundle = new Bundle();
                        // The player gets the start index and a flag asking it to refresh.
                        bundle.putInt("position", position);
                        bundle.putBoolean("need_refresh", true);
                        fragment.setArguments(bundle);
                        ActivityBridge.getImpl().addFragment(fragment);
                    }
                } else {
                    CToast.show(R.string.xmly_buy);
                }
            }
        });
        // The background is set on every bind, so every recycled row gets the same selector.
        holder.mLayout.setBackgroundResource(R.drawable.selector_xmly_item);
    }

    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_fragment_xmly_album_list, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Caches the row's layout and title views so binding does no lookups.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ConstraintLayout mLayout;
        public TextView mTitle;

        public ViewHolder(View itemView) {
            super(itemView);
            mLayout = (ConstraintLayout) itemView.findViewById(R.id.fragment_xmly_album_list_layout);
            mTitle = (TextView) itemView.findViewById(R.id.fragment_xmly_album_list_item_title);
        }
    }
}
