/*
 * Loads and plays the songs of one QQ Music folder and supplies the adapter and holders that list
 * them. requestData builds a song-folder FolderInfo. For user folders it checks authorization
 * first, and for other folders it fetches directly; either way the results reach mListener, which
 * parses the JSON, drops songs without a mid and hands the rest to the view. playSong starts
 * playback at an index and reports the outcome to the view. QQListAdapter puts a play-all header
 * at position 0, shifts every song row down by one, picks the car or phone row layout from
 * showTag, and highlights the song whose mid matches the one playing. onDestroy must undo the
 * constructor's listener registration.
 */
package net.fennora.sytaren.music.model;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.tencent.qqmusic.third.api.contract.Data;

import java.util.Iterator;
import java.util.List;

import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.music.R;
import net.fennora.sytaren.music.adapter.PlayAllViewHolderEx;
import net.fennora.sytaren.music.manager.MusicPlaying;
import net.fennora.sytaren.music.manager.MusicPlayingManager;
import net.fennora.sytaren.music.qq.QQConstant;
import net.fennora.sytaren.music.qq.QQMusicApi;
import net.fennora.sytaren.music.qq.QQMusicApiHandler;
import net.fennora.sytaren.music.utils.MusicUtils;
import net.fennora.sytaren.music.view.IQQMusicListView;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.utils.GsonUtils;
import net.fennora.sytaren.utils.L;

public class QQMusicListModel implements QQMusicApi.SongChangeListener {

    /**
     * Values for the adapter's showTag. SHOW_TYPE_CAR is the default and picks the mirror row
     * layout, while any other value picks the phone row layout.
     */
    public static final int SHOW_TYPE_CAR = 1;
    public static final int SHOW_TYPE_PHONE = 2;

    public final Context mContext;

    public final QQMusicApi mQQMusicApi;
    public final IQQMusicListView iView;

    public QQMusicListModel(Context context, IQQMusicListView iView) {
        this.mContext = context;
        this.iView = iView;
        this.mQQMusicApi = QQMusicApi.getInstance(context);
        // Only the state-change listener is registered here, so connect events never reach this
        // model.
        mQQMusicApi.addStateChangeListener(this);
    }

    public void onDestroy() {
        mQQMusicApi.removeStateChangeListener(this);
    }

    @Override
    public void onStateChanged(int state) {

    }

    /**
     * index is passed to playSongAtIndex and, on success, sent back to the view through
     * onAudioPlay. On failure the view only gets onPlayError, without the error code.
     */
    public void playSong(String id, List<Data.Song> datas, final int index, int showType) {
        mQQMusicApi.playSongAtIndex(id, datas, index, new QQMusicApi.SongPlayListener() {
            @Override
            public void onPlaySuccess() {
                iView.onAudioPlay(index);
            }

            @Override
            public void onPlayError(int errorCode) {
                iView.onPlayError();
            }
        }, showType);
    }

    /**
     * Shared by both fetch paths in requestData. Neither callback uses onFirstPage, so any paging
     * has to be handled by the view.
     */
    public QQMusicApi.DataReceiveListener mListener = new QQMusicApi.DataReceiveListener() {
        @Override
        public void onReceive(boolean onFirstPage, String json) {
            List<Data.Song> songs = GsonUtils.fromJson(json, new TypeToken<List<Data.Song>>() {
            }.getType());
            // If the JSON parses to null, the method returns without calling the view, so the view
            // gets neither items nor an error.
            if (songs == null) {
                return;
            }
            // Removes entries through the iterator, because calling remove on the list inside a
            // for-each loop would throw ConcurrentModificationException. For example, songs with
            // mids "a", null and "" become a one-item list holding "a".
            Iterator<Data.Song> iterator = songs.iterator();
            while (iterator.hasNext()) {
                Data.Song song = iterator.next();
                if (TextUtils.isEmpty(song.getMid())) {
                    iterator.remove();
                }
            }
            iView.onGetItems(songs);
        }

        @Override
        public void onError(boolean onFirstPage, int errorCode) {
            iView.onGetError(errorCode);
        }
    };

    @Override
    public void onSongChanged(Data.Song song) {
        iView.onSongChanged();
    }

    @Override
    public void onPlayListChanged() {

    }

    @Override
    public void onSongPlayError() {

    }

    @Override
        public void onPlayModeChanged(int mode) {

    }

    public void requestData(String id, final int type, int index, int showType) {
        //用户歌单类型重新校验授权状态
        final Data.FolderInfo folderInfo = new Data.FolderInfo();
        folderInfo.setId(id);
        folderInfo.setType(type);
        folderInfo.setSongFolder(true);
        // The user-folder fetch runs only after requestAuth succeeds. An auth error turns into
        // onNotLogin, while any other error reaches onGetError with its code. The index and
        // showType used by the inner callback are captured from the arguments.
        if (QQMusicApiHandler.isUserFolder(type)) {
            mQQMusicApi.requestAuth(new QQMusicApi.AuthListener() {
                @Override
                public void onSuccess() {
                    mQQMusicApi.getUserList(folderInfo, index, mListener, showType);
                }

                @Override
                public void onError(int errorCode) {
                    iView.onGetError(errorCode);
                }

                @Override
                public void onAuthError() {
                    iView.onNotLogin();
                }

            },showType);
        } else {
            // Other folder types skip authorization and go straight to the normal list request.
            mQQMusicApi.getNormalList(folderInfo, index, mListener, showType);
        }
    }

    /**
     * Row 0 is always the play-all header, and row p shows song p-1. mRank controls whether rows
     * show a position number.
     */
    public static class QQListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public static final String TAG = QQListAdapter.class.getSimpleName();
        public final Context mContext;
        public final List mDatas;
        public final IQQMusicListView iView;
        public boolean mRank;
        public int showTag;

        public QQListAdapter(Context context, List<Data.Song> items, IQQMusicListView iView) {
            this.mContext = context;
            this.mDatas = items;
            this.iView = iView;
            this.showTag = SHOW_TYPE_CAR;
        }

        public QQListAdapter(Context context, List<Data.Song> items, IQQMusicListView iView, int showTag) {
            this.mContext = context;
            this.mDatas = items;
            this.iView = iView;
            this.showTag = showTag;
        }

        /**
         * Adds one row for the header, so four songs give five rows, and null data gives the
         * header alone.
         */
        @Override
        public int getItemCount() {
            if (mDatas == null) {
                return 1;
            }
            return mDatas.size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            // View type 0 is the header and 1 is a song row, which onCreateViewHolder relies on.
            return position == 0 ? 0 : 1;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
            // The header only re-applies its theme and has no song to bind.
            if (holder instanceof PlayAllViewHolderEx) {
                ((PlayAllViewHolderEx) holder).onThemeChanged(mContext);
                return;
            }
            // Shifts past the header, so position 1 shows the first song.
            Data.Song song = (Data.Song) mDatas.get(position - 1);
            if (holder instanceof NormalHolder) {
                NormalHolder normalHolder = ((NormalHolder) holder);
                normalHolder.vTitle.setText(song.getTitle());
                // The description is set only when both singer and album exist. Otherwise vDesc is
                // left as it was.
                if (song.getAlbum() != null && song.getSinger() != null) {
                    normalHolder.vDesc.setText(String.format(mContext.getString(R.string.qq_desc_format),
                            song.getSinger().getTitle(), song.getAlbum().getTitle()));
                } else {
                    L.w(TAG, "album or singer is null");
                }
                if (mRank) {
                    normalHolder.vNumber.setVisibility(View.VISIBLE);
                    normalHolder.vGap.setVisibility(View.GONE);
                    // Rank numbers use the adapter position as it is. Because of the header this
                    // is already 1-based, so the first song shows "1".
                    normalHolder.vNumber.setText(String.valueOf(position));
                    MusicUtils.setAlbumIndexTextSize(normalHolder.vNumber);
                } else {
                    normalHolder.vNumber.setVisibility(View.GONE);
                    normalHolder.vGap.setVisibility(View.VISIBLE);
                }
                MusicPlaying musicPlaying = MusicPlayingManager.get().getMusicPlaying();
                Theme theme = ThemeManager.get().getPhoneTheme();
                normalHolder.vDesc.setTextColor(theme.color(R.color.C_Text_Scend));
                normalHolder.itemView.setBackground(theme.drawable(holder.itemView.getContext(),
                        R.drawable.theme_bg_list_item));
                // Phone rows are highlighted only when the current music type is "qplay" and a
                // current song is known. Songs are matched by mid.
                if (musicPlaying != null && "qplay".equals(musicPlaying.getCurrentMusicType()) && QQConstant.CURRENT_PLAY_SONG != null) {
                    boolean selected = TextUtils.equals(song.getMid(), QQConstant.CURRENT_PLAY_SONG.getMid());
                    normalHolder.vTitle.setSelected(selected);
                    normalHolder.vNumber.setSelected(selected);
                    normalHolder.vTitle.setTextColor(selected ? theme.color(R.color.C_Text_Focus) :
                            theme.color(R.color.C_Text_Main));
                    normalHolder.vNumber.setTextColor(selected ? theme.color(R.color.C_Text_Focus) :
                            theme.color(R.color.C_Text_Main));
                    // Stores the adapter position of the highlighted row, which includes the
                    // header offset. mPosition is not reset when no row matches.
                    if (selected) mPosition = position;
                } else {
                    normalHolder.vTitle.setSelected(false);
                    normalHolder.vNumber.setSelected(false);
                    normalHolder.vTitle.setTextColor(theme.color(R.color.C_Text_Main));
                    normalHolder.vNumber.setTextColor(theme.color(R.color.C_Text_Main));
                }
            } else if (holder instanceof MirrorNormalHolder) {
                MirrorNormalHolder mirrorNormalHolder = ((MirrorNormalHolder) holder);
                mirrorNormalHolder.tv_audio_info.setText(song.getTitle());
                // Shows "title - singer", with an empty singer part when getSinger() is null.
                mirrorNormalHolder.tv_audio_info.setText(String.format("%s - %s", song.getTitle(), song.getSinger() == null ? "" : song.getSinger().getTitle()));

                if (mRank) {
                    mirrorNormalHolder.fl_index.setVisibility(View.VISIBLE);
                    mirrorNormalHolder.tv_index.setText(String.valueOf(position));
                    MusicUtils.setAlbumIndexTextSize(mirrorNormalHolder.tv_index);
                } else {
                    mirrorNormalHolder.fl_index.setVisibility(View.GONE);
                }

                MusicPlaying musicPlaying = MusicPlayingManager.get().getMusicPlaying();
                // Unlike phone rows, mirror rows do not check the music type. A current player and
                // a current song are enough to compare mids.
                if (musicPlaying != null && QQConstant.CURRENT_PLAY_SONG != null) {
                    boolean selected = TextUtils.equals(song.getMid(), QQConstant.CURRENT_PLAY_SONG.getMid());
                    setItemTheme(mirrorNormalHolder, selected);
                } else {
                    setItemTheme(mirrorNormalHolder, false);
                }
            }
        }

        /**
         * Adapter position of the last row bound as selected. It is written by onBindViewHolder
         * and setItemTheme, and callers can also read or overwrite it.
         */
        public int mPosition;

        public int getPosition() {
            return mPosition;
        }

        public void setPosition(int position) {
            this.mPosition = position;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view;
            // The header holder gets iView as its audio info listener. Every other view type
            // becomes a song row.
            if (viewType == 0) {
                view = LayoutInflater.from(mContext).inflate(R.layout.view_play_all_layout, parent, false);
                PlayAllViewHolderEx viewHolder = new PlayAllViewHolderEx(view, mContext);
                viewHolder.setAudioInfoListener(iView);
                return viewHolder;
            }

            // SHOW_TYPE_CAR picks the mirror row. Any other showTag, including SHOW_TYPE_PHONE,
            // picks the phone row.
            if (showTag == SHOW_TYPE_CAR) {
                view = LayoutInflater.from(mContext).inflate(R.layout.item_music_list_mirror, parent, false);
                return new MirrorNormalHolder(view,iView);
            }
            view = LayoutInflater.from(mContext).inflate(R.layout.item_qq_music_list, parent, false);
            return new NormalHolder(view,iView);
        }

        /**
         * Takes effect only when rows are next bound, so the caller has to notify the adapter for
         * visible rows to change.
         */
        public void setRank(boolean rank) {
            mRank = rank;
        }

        /**
         * Sets the playing icon's drawable on every call but shows it only on the selected row.
         * The selected row also gets navy text, other rows get c_t12, and both cases use the same
         * background selector.
         */
        public final void setItemTheme(MirrorNormalHolder holder, boolean isSelected) {
            Theme theme = ThemeManager.get().getTheme(mContext);
            holder.vIcon.setImageDrawable(theme.drawable(mContext, R.drawable.theme_ivi_music_list_playing));
            if (isSelected) {
                // Uses the layout position, which includes the header offset, to match the value
                // onBindViewHolder stores.
                mPosition = holder.getLayoutPosition();
                holder.vIcon.setVisibility(View.VISIBLE);
                holder.tv_index.setTextColor(theme.color(R.color.c_navy));
                holder.tv_audio_info.setTextColor(theme.color(R.color.c_navy));

                holder.itemView.setBackground(theme.drawable(holder.itemView.getContext(), R.drawable.theme_selector_mirror_music_item));
            } else {
                holder.vIcon.setVisibility(View.GONE);
                holder.tv_index.setTextColor(theme.color(R.color.c_t12));
                holder.tv_audio_info.setTextColor(theme.color(R.color.c_t12));
                holder.itemView.setBackground(theme.drawable(holder.itemView.getContext(), R.drawable.theme_selector_mirror_music_item));
            }
        }

    }

    /**
     * Phone song row. The constructor is private, so only the enclosing adapter creates it.
     */
    public static class NormalHolder extends RecyclerView.ViewHolder {
        public TextView vTitle;
        public TextView vDesc;
        public TextView vNumber;
        public View vGap;

        private NormalHolder(View itemView, IQQMusicListView iView) {
            super(itemView);
            vTitle = itemView.findViewById(R.id.tv_title);
            vDesc = itemView.findViewById(R.id.tv_desc);
            vNumber = itemView.findViewById(R.id.tv_number);
            vGap = itemView.findViewById(R.id.view_gap);

            itemView.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    // Subtracts the header to turn the adapter position into a song index. The
                    // header row and NO_POSITION (-1) both give a negative value, and the click is
                    // then ignored. For example, adapter position 3 reports song index 2.
                    int position = NormalHolder.this.getAdapterPosition();
                    position--;
                    if (position < 0) return;
                    iView.onClickItem(position);
                }
            });

            // The title repeats the row's click handling, so a click on it reports the same song
            // index.
            vTitle.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    int position = NormalHolder.this.getAdapterPosition();
                    position--;
                    if (position < 0) return;
                    iView.onClickItem(position);
                }
            });
        }
    }

    /**
     * Car mirror song row. Only the whole item view is clickable.
     */
    public static class MirrorNormalHolder extends RecyclerView.ViewHolder {
        public LinearLayout ll_audio_item;
        public TextView tv_index;
        public TextView tv_audio_info;
        public View fl_index;

        public ImageView vIcon;

        private MirrorNormalHolder(View itemView, IQQMusicListView iView) {
            super(itemView);
            ll_audio_item = itemView.findViewById(R.id.ll_audio_item);
            tv_index = itemView.findViewById(R.id.tv_index);
            tv_audio_info = itemView.findViewById(R.id.tv_audio_info);
            fl_index = itemView.findViewById(R.id.fl_index);

            vIcon = itemView.findViewById(R.id.iv_music_icon);
            itemView.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    // Same conversion as in NormalHolder: the header offset is removed, and
                    // negative results, such as from NO_POSITION, are dropped.
                    int position = MirrorNormalHolder.this.getAdapterPosition();
                    position--;
                    if (position < 0) return;
                    iView.onClickItem(position);
                }
            });
        }
    }
}
