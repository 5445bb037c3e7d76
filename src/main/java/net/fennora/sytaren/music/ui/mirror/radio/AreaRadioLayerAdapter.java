package net.fennora.sytaren.music.ui.mirror.radio;

import android.content.Context;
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
import java.util.Objects;

import net.fennora.sytaren.common.base.mirror.MToast;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.music.R;
import net.fennora.sytaren.music.data.model.AudioAlbum;
import net.fennora.sytaren.music.data.model.AudioInfo;
import net.fennora.sytaren.music.manager.MusicPlaying;
import net.fennora.sytaren.music.manager.MusicPlayingManager;
import net.fennora.sytaren.music.widget.RoundImageView;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.utils.NetUtils;

/**
 * The radio channels of an area on the car screen (RadioLayer). Each row shows a cover and a
 * title; the playing channel is highlighted. A tap, a voice pick (doPlay) or "play all" hands the
 * whole list to the player, starting at that row.
 */
public class AreaRadioLayerAdapter extends RecyclerView.Adapter<AreaRadioLayerAdapter.ViewHolder> {
    /**
     * The album every channel of these lists plays under (as on the phone's radio page).
     */
    public static final String RADIO_ALBUM_ID = "1000000003";

    public List mList;
    public Context mContext;
    public RequestOptions options;

    public AreaRadioLayerAdapter(List<AudioInfo> list, Context context) {
        mList = list;
        mContext = context;
        options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fragment_radio_area, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final AudioInfo audioInfo = (AudioInfo) mList.get(position);
        String title = audioInfo.getTitle();
        holder.mTextView.setText(TextUtils.isEmpty(title) ? "" : title);
        boolean playing = false;
        MusicPlaying musicPlaying = MusicPlayingManager.get().getMusicPlaying();
        if (musicPlaying != null && "radio".equals(musicPlaying.getCurrentMusicType())) {
            AudioInfo current = musicPlaying.getPlayingAudioInfo();
            playing = current != null && Objects.equals(audioInfo.getAlbumId(), current.getAlbumId())
                    && audioInfo.equals(current);
        }
        holder.mTextView.setTextColor(playing ? mContext.getResources().getColor(R.color.color_F95F41)
                : ThemeManager.get().getTheme(mContext).color(R.color.C_Text_Main));
        Glide.with(mContext).load(audioInfo.getCover()).apply(options).into(holder.mImageView);
        holder.mLayout.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                doPlay(holder.getBindingAdapterPosition());
            }
        });
    }

    public void playAll() {
        doPlay(0);
    }

    /**
     * Plays the list from index; without network only a toast is shown.
     */
    public void doPlay(int index) {
        if (mList == null || index < 0 || index >= mList.size()) {
            return;
        }
        if (!NetUtils.isOpenNetWork(mContext)) {
            MToast.show(mContext, R.string.stander_network_avoid);
            return;
        }
        MusicPlaying musicPlaying = MusicPlayingManager.get().getMusicPlaying();
        if (musicPlaying == null) {
            return;
        }
        AudioAlbum album = new AudioAlbum();
        album.setId(RADIO_ALBUM_ID);
        album.setName("radio");
        album.setSource("radio");
        musicPlaying.checkAndSetMusicType("radio");
        musicPlaying.setAudioAlbum(album);
        musicPlaying.setAudioInfoList(mList, index);
        musicPlaying.play(index, "BTN_CLICK");
        notifyDataSetChanged();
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
