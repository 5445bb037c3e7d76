/*
 * Renders the rows of the xmly listening history in a RecyclerView and starts playback when a row
 * is tapped. Each bind fills a row from an AudioInfo in the list: album name, track title, a
 * played percentage, a cover loaded with Glide, and a title color that marks rows from the album
 * now playing. A tap runs a chain of guards and fetches the album's tracks from MusicSource. It
 * then hands that list to the MusicPlaying state at the index getPositionInList finds, and opens
 * MusicPlayingFragment at that index.
 */
package net.fennora.sytaren.music.ui.normal.xmly.history;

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

import net.fennora.sytaren.bridge.ActivityBridge;
import net.fennora.sytaren.common.utils.CToast;
import net.fennora.sytaren.common.utils.SytarenDialogUtil;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.music.R;
import net.fennora.sytaren.music.data.model.AudioAlbum;
import net.fennora.sytaren.music.data.model.AudioInfo;
import net.fennora.sytaren.music.data.source.MusicSource;
import net.fennora.sytaren.music.manager.MusicPlaying;
import net.fennora.sytaren.music.manager.MusicPlayingManager;
import net.fennora.sytaren.music.ui.normal.MusicPlayingFragment;
import net.fennora.sytaren.music.widget.RoundImageView;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.NetUtils;

class HistoryFragmentAdapter extends RecyclerView.Adapter<HistoryFragmentAdapter.ViewHolder> {

    /**
     * Raw list that belongs to the caller and is held by reference, so the rows reflect whatever
     * the caller puts in it; each element is cast to AudioInfo in onBindViewHolder.
     */
    public List mList;
    public Context mContext;
    public RequestOptions options;

    public HistoryFragmentAdapter(List list, Context context) {
        mList = list;
        mContext = context;
        // One options object is reused for every cover load; AUTOMATIC lets Glide choose the disk
        // cache strategy for each source.
        options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_fragment_xmly_history, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so RecyclerView shows no rows instead of failing.
        if (mList == null) {
            return 0;
        }
        return mList.size();
    }

    /**
     * Finds the entry in the fetched list whose id matches audioInfo and copies the history
     * entry's played position onto it, so playback can resume from there. For ids [a, b, c] and an
     * audioInfo with id b, it updates b and returns 1. When no id matches it returns 0, the same
     * as a match on the first entry, and updates nothing.
     */
    public final int getPositionInList(AudioInfo audioInfo, List<AudioInfo> list) {
        for (int i = 0; i < list.size(); i++) {
            AudioInfo info = list.get(i);
            if (info != null && Objects.equals(info.getId(), audioInfo.getId())) {
                info.setPlayed_mills(audioInfo.getPlayed_mills());
                return i;
            }
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
        final AudioInfo info = (AudioInfo) mList.get(position);
        // Title shows the album name when the album exists and is cleared otherwise; intro always
        // shows the track title.
        final AudioAlbum album = info.getAlbum();
        viewHolder.mIntro.setText(info.getTitle());
        if (album != null) {
            viewHolder.mTitle.setText(album.getName());
        } else {
            viewHolder.mTitle.setText("");
        }
        // Percent played, truncated: 30000 ms played of 120000 ms gives 25. A zero or negative
        // duration yields 0 instead of dividing by zero.
        int progress = info.getDuration() > 0 ? (int) ((info.getPlayed_mills() * 100.0) / info.getDuration()) : 0;
        // Floors the value at 1, so a barely started track still shows 1: 500 of 120000 ms is
        // 0.41, which truncates to 0 and is raised to 1.
        if (progress < 1) {
            progress = 1;
        }
        viewHolder.mProgress.setText("已播" + progress + "%");
        String cover = info.getCover();
        // Falls back to the album cover when the track has none; with no album, the empty cover
        // value goes to Glide unchanged.
        if (TextUtils.isEmpty(cover)) {
            if (album != null) {
                cover = album.getCover();
            }
        }
        Glide.with(mContext).load(cover).apply(options).into(viewHolder.mImageView);
        // Each bind sets a new listener that captures this row's info and album, replacing the one
        // left by whatever item this recycled holder showed before.
        viewHolder.mLayout.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The guards run in order and each one ends the tap: no network shows a toast, and
                // a missing album leaves nothing to fetch. A paid album without authorization
                // shows a purchase toast, and a MusicPlayingFragment already on top blocks adding
                // another.
                if (!NetUtils.isOpenNetWork(mContext)) {
                    CToast.show(R.string.stander_network_avoid);
                    return;
                }
                if (album == null) {
                    return;
                }
                if (album.isIs_paid() && !album.isIs_authorized()) {
                    CToast.show(R.string.xmly_buy);
                    return;
                }
                if (ActivityBridge.getImpl().getTopFragment() instanceof MusicPlayingFragment) {
                    L.d("HistoryFragmentAdapter", "already add MusicPlayingFragment");
                    return;
                }
                // The progress dialog is dismissed in both onSuccess and onError, so each
                // completed fetch closes it.
                SytarenDialogUtil.show();
                MusicSource.get().getTracks(album.getId(), info.getId(), "asc")
                        .subscribe(new SingleObserver<List<AudioInfo>>() {
                            @Override
                            public void onSubscribe(@io.reactivex.rxjava3.annotations.NonNull Disposable d) {

                            }

                            @Override
                            public void onSuccess(@NonNull List<AudioInfo> list) {
                                SytarenDialogUtil.dismiss();
                                MusicPlaying musicPlaying = MusicPlayingManager.get().getMusicPlaying();
                                int position = getPositionInList(info, list);
                                // Player state is updated only when a MusicPlaying instance
                                // exists; the fragment is opened with the same position either
                                // way.
                                if (musicPlaying != null) {
                                    musicPlaying.checkAndSetMusicType("xmly");
                                    musicPlaying.setAudioAlbum(album);
                                    musicPlaying.setAudioInfoList(list, position);
                                }
                                MusicPlayingFragment musicPlayingFragment = new MusicPlayingFragment();
                                Bundle bundle = new Bundle();
                                bundle.putInt("position", position);
                                bundle.putBoolean("need_refresh", true);
                                musicPlayingFragment.setArguments(bundle);
                                ActivityBridge.getImpl().addFragment(musicPlayingFragment);
                            }

                            @Override
                            public void onError(Throwable e) {
                                SytarenDialogUtil.dismiss();
                            }
                        });
            }
        });

        // Colors are set on every bind because holders are recycled and would otherwise keep the
        // colors of the row bound before.
        Theme theme = ThemeManager.get().getPhoneTheme();
        MusicPlaying musicPlaying = MusicPlayingManager.get().getMusicPlaying();
        // The title gets the focus color only when xmly is the current music type, a track is
        // playing, and that track's album id equals this row's album id; every other case uses the
        // main text color.
        if (musicPlaying != null && "xmly".equals(musicPlaying.getCurrentMusicType())) {
            AudioInfo playingInfo = musicPlaying.getPlayingAudioInfo();
            if (playingInfo != null) {
                if (Objects.equals(info.getAlbumId(), playingInfo.getAlbumId())) {
                    viewHolder.mTitle.setTextColor(theme.color(R.color.C_Text_Focus));
                } else {
                    viewHolder.mTitle.setTextColor(theme.color(R.color.C_Text_Main));
                }
            } else {
                viewHolder.mTitle.setTextColor(theme.color(R.color.C_Text_Main));
            }
        } else {
            viewHolder.mTitle.setTextColor(theme.color(R.color.C_Text_Main));
        }
        viewHolder.mIntro.setTextColor(theme.color(R.color.C_Text_Scend));
        viewHolder.mProgress.setTextColor(theme.color(R.color.C_Text_Focus));
        viewHolder.mDivider.setBackgroundColor(theme.color(R.color.C_List_Line));
        viewHolder.mLayout.setBackgroundResource(R.drawable.selector_xmly_item);
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        public ConstraintLayout mLayout;
        public RoundImageView mImageView;
        public TextView mTitle;
        public TextView mIntro;
        public TextView mProgress;
        public View mDivider;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mLayout = itemView.findViewById(R.id.fragment_xmly_history_item_cl);
            mImageView = itemView.findViewById(R.id.fragment_xmly_history_item_iv);
            mTitle = itemView.findViewById(R.id.fragment_xmly_history_item_title);
            mIntro = itemView.findViewById(R.id.fragment_xmly_history_item_intro);
            mProgress = itemView.findViewById(R.id.fragment_xmly_history_item_progress);
            mDivider = itemView.findViewById(R.id.view_divide);
        }
    }
}
