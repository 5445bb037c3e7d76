/*
 * Shows radio channels as rows with a cover image and a title, and starts playback of a tapped
 * channel. At bind time each row is coloured by comparing its AudioInfo with the item playing in
 * the shared MusicPlaying from MusicPlayingManager. The highlight is only refreshed when a row is
 * rebound. A tap loads the whole list and the tapped index into that same MusicPlaying object,
 * then pushes a MusicPlayingFragment through ActivityBridge.
 */
package net.fennora.sytaren.music.ui.normal.radio.adapter;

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

import java.util.List;
import java.util.Objects;

import net.fennora.sytaren.bridge.ActivityBridge;
import net.fennora.sytaren.common.base.BaseFragment;
import net.fennora.sytaren.common.utils.CToast;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.music.R;
import net.fennora.sytaren.music.data.model.AudioAlbum;
import net.fennora.sytaren.music.data.model.AudioInfo;
import net.fennora.sytaren.music.manager.MusicPlaying;
import net.fennora.sytaren.music.manager.MusicPlayingManager;
import net.fennora.sytaren.music.ui.normal.MusicPlayingFragment;
import net.fennora.sytaren.music.widget.RoundImageView;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.NetUtils;

public class AreaRadioAdapter extends RecyclerView.Adapter<AreaRadioAdapter.ViewHolder> {

    /**
     * Holds the AudioInfo items given to the constructor. They are cast back on bind, and the same
     * list object is passed to setAudioInfoList on click.
     */
    public List mList;
    public Context mContext;
    /**
     * Built once and reused for every cover load, with Glide's AUTOMATIC disk cache strategy.
     */
    public RequestOptions options;

    public AreaRadioAdapter(List<AudioInfo> list, Context context, BaseFragment baseFragment) {
        mList = list;
        mContext = context;
        options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
    }

    @Override
    public int getItemCount() {
        // A null list yields an empty grid rather than a NullPointerException.
        if (mList == null) {
            return 0;
        }
        return mList.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final AudioInfo audioInfo = (AudioInfo) mList.get(position);
        String title = audioInfo.getTitle();
        // A null or empty title is shown as blank text.
        holder.mTextView.setText(TextUtils.isEmpty(title) ? "" : title);

        MusicPlaying musicPlaying = MusicPlayingManager.get().getMusicPlaying();
        // The orange highlight is used only when the current music type is "radio" and the playing
        // item matches on both album id and equals(). Objects.equals lets two null album ids count
        // as equal. Every other path sets white explicitly, because holders are recycled and would
        // otherwise keep an earlier row's highlight.
        if (null != musicPlaying && "radio".equals(musicPlaying.getCurrentMusicType())) {
            AudioInfo curAudioInfo = musicPlaying.getPlayingAudioInfo();
            if (null != curAudioInfo) {
                boolean equalsAlbum = Objects.equals(audioInfo.getAlbumId(), curAudioInfo.getAlbumId());
                boolean equalsChannel = audioInfo.equals(curAudioInfo);
                if (equalsAlbum && equalsChannel) {
                    holder.mTextView.setTextColor(mContext.getResources().getColor(R.color.color_F95F41));
                } else {
                    holder.mTextView.setTextColor(mContext.getResources().getColor(R.color.white));
                }
            } else {
                holder.mTextView.setTextColor(mContext.getResources().getColor(R.color.white));
            }
        } else {
            holder.mTextView.setTextColor(mContext.getResources().getColor(R.color.white));
        }

        Glide.with(mContext)
                .load(audioInfo.getCover())
                .apply(options)
                .into(holder.mImageView);

        holder.mLayout.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Without a network connection only a toast is shown, and player state is left
                // untouched.
                if (!NetUtils.isOpenNetWork(mContext)) {
                    CToast.show(R.string.stander_network_avoid);
                    return;
                }

                // Stops a second player page from being stacked when one is already on top, for
                // example after a quick repeat tap.
                if (ActivityBridge.getImpl().getTopFragment() instanceof MusicPlayingFragment) {
                    L.d("AreaRadioAdapter","already add MusicPlayingFragment");
                    return;
                }


                // Fixed album object whose id, name and source mark the queue as radio content.
                AudioAlbum album = new AudioAlbum();
                album.setId("1000000003");
                album.setName("radio");
                album.setSource("radio");
                // Player state is updated before the fragment is added, so the page opens on the
                // new queue. If no MusicPlaying exists, the page still opens with the queue
                // unchanged.
                final MusicPlaying musicPlaying = MusicPlayingManager.get().getMusicPlaying();
                if (null != musicPlaying) {
                    musicPlaying.checkAndSetMusicType("radio");
                    musicPlaying.setAudioAlbum(album);
                    // The index is the position captured at bind time. For example, tapping the
                    // third row passes 2, selecting the third item of mList.
                    musicPlaying.setAudioInfoList(mList, position);
                }
                MusicPlayingFragment musicPlayingFragment = new MusicPlayingFragment();
                Bundle bundle = new Bundle();
                // The same index is passed to the player page, together with need_refresh=false
                // and the "radio" card type.
                bundle.putInt("position", position);
                bundle.putBoolean("need_refresh", false);
                bundle.putString("xmly_card_type", "radio");
                musicPlayingFragment.setArguments(bundle);
                ActivityBridge.getImpl().addFragment(musicPlayingFragment);
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fragment_radio_area, parent, false);
        return new ViewHolder(view);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ConstraintLayout mLayout;
        public RoundImageView mImageView;
        public TextView mTextView;

        public ViewHolder(View itemView) {
            super(itemView);
            mLayout = itemView.findViewById(R.id.fragment_radio_country_item_cl);
            mImageView = itemView.findViewById(R.id.fragment_radio_country_item_iv);
            mTextView = itemView.findViewById(R.id.fragment_radio_country_item_tv);
        }
    }
}
