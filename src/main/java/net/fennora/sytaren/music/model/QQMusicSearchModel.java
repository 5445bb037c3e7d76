/*
 * Backs a search screen. It runs keyword searches through the shared QQMusicApi instance, keeps a
 * recent-search history in shared preferences, starts playback of a chosen result and forwards
 * song changes to IQQMusicSearchView. The constructor registers the model as a state listener and
 * onDestroy removes it, so each model needs both calls. Results come back through mListener. The
 * nested adapters show the history list with a trailing clear row and the result list, and their
 * holders report clicks by position, leaving the view to resolve that position in its own data.
 */
package net.fennora.sytaren.music.model;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.tencent.qqmusic.third.api.contract.Data;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.music.R;
import net.fennora.sytaren.music.manager.MusicPlaying;
import net.fennora.sytaren.music.manager.MusicPlayingManager;
import net.fennora.sytaren.music.qq.QQConstant;
import net.fennora.sytaren.music.qq.QQMusicApi;
import net.fennora.sytaren.music.view.IQQMusicSearchView;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.utils.GsonUtils;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.NetUtils;
import net.fennora.sytaren.utils.SpUtil;

public class QQMusicSearchModel implements QQMusicApi.SongChangeListener {
    public static final String TAG = "QQMusicSearchModel";
    public final IQQMusicSearchView iView;
    public final QQMusicApi mQQMusicApi;
    public final  Context mContext;

    public QQMusicSearchModel(Context context,IQQMusicSearchView iView) {
        this.mContext = context;
        this.iView = iView;
        mQQMusicApi = QQMusicApi.getInstance(context);
        this.mQQMusicApi.addStateChangeListener(this);
    }

    /**
     * On error the view receives null. On success it gets whatever the JSON parse yields, so
     * onGetItems must accept null.
     */
    public QQMusicApi.DataReceiveListener mListener = new QQMusicApi.DataReceiveListener(){

        @Override
        public void onError(boolean isSongFolder, int errorCode) {
            iView.onGetItems(null);
        }

        @Override
        public void onReceive(boolean isSongFolder, String json) {
            List<Data.Song> lists = GsonUtils.fromJson(json,new TypeToken<List<Data.Song>>(){}.getType());
            iView.onGetItems(lists);
        }
    };

    /**
     * Only song changes matter here. The other callbacks are required by SongChangeListener and do
     * nothing.
     */
    @Override
    public void onPlayListChanged() {
    }

    @Override
    public void onStateChanged(int state) {
    }

    @Override
    public void onSongChanged(Data.Song song) {
        iView.onSongChanged();
    }

    @Override
    public void onSongPlayError() {
    }

    @Override
    public void onPlayModeChanged(int mode) {
    }

    public void onDestroy(){
        mQQMusicApi.removeStateChangeListener(this);
    }

    /**
     * Without a network, no request is made and only onNetworkError is called. isNeedFix and from
     * are passed to searchByKeyword unchanged.
     */
    public void doSearch(String key,boolean isNeedFix, int from) {
        if(NetUtils.isOpenNetWork(this.mContext)){
            mQQMusicApi.searchByKeyword(key,isNeedFix,mListener, from);
        }else{
            iView.onNetworkError();
        }
    }

    /**
     * Static, so it can be called without a model. The list is kept newest first, without the same
     * term twice, and capped at 20. Example: with [a, b, c] stored and term b, b is removed to
     * give [a, c], then inserted at 0 to give [b, a, c]. With 20 stored and a new term, the list
     * grows to 21 and subList keeps the first 20, dropping the oldest.
     */
    public static void saveHistoryData(@NonNull Context context, String term) {
        // The same key string appears in loadHistoryData and clearHistoryData, and all three
        // copies have to match.
        final String mHistoryCache = "qq_search_history_key";
        String json = SpUtil.getString(context, mHistoryCache, null);
        List<String> historyData;
        if (TextUtils.isEmpty(json)){
            historyData = new ArrayList<>();
        } else{
            historyData = GsonUtils.parseArray(json,String.class);
        }
        // When parseArray yields null the save is skipped, leaving the stored value as it was.
        if (historyData == null) {
            L.e(TAG, "list is null");
            return;
        }
        // delete old term
        for (Iterator<String> it = historyData.iterator(); it.hasNext(); ) {
            if (TextUtils.equals(term, it.next())) {
                it.remove();
                break;
            }
        }
        historyData.add(0, term);
        // history cache size limit 20
        SpUtil.put(context, mHistoryCache, historyData.size() <= 20 ? GsonUtils.toJson(historyData) : GsonUtils.toJson(historyData.subList(0, 20)));
    }

    /**
     * Returns null when nothing is stored. Otherwise it returns the parsed list, newest term first
     * as written by saveHistoryData.
     */
    @Nullable
    public List<String> loadHistoryData() {
        final String mHistoryCache = "qq_search_history_key";
        String json = SpUtil.getString(mContext, mHistoryCache, null);
        if (TextUtils.isEmpty(json)){
            return null;
        } else {
            return GsonUtils.parseArray(json,String.class);
        }
    }

    public void clearHistoryData() {
        final String mHistoryCache = "qq_search_history_key";
        SpUtil.remove(mContext, mHistoryCache);
    }

    /**
     * Hands the whole list and the index to playSongAtIndex. The view is told to move to playback
     * with onAudioPlay only when jump is true, either after a successful start or after error
     * 1030. In the 1030 case, onPlayError is still reported first.
     */
    public void playSong(final String playListId,List<Data.Song> lists,final int position,final boolean jump, final int requestFrom){
        mQQMusicApi.playSongAtIndex(playListId, lists, position, new QQMusicApi.SongPlayListener() {
            @Override
            public void onPlaySuccess() {
                if (jump) {
                    iView.onAudioPlay(position);
                }
            }

            @Override
            public void onPlayError(int errorCode) {
                iView.onPlayError();
                if(errorCode == 1030){
                    if(jump){
                        iView.onAudioPlay(position);
                    }
                }
            }
        }, requestFrom);
    }

    /**
     * Trailing row of the history list. A click anywhere on it asks the view to clear the history.
     */
    public static class HistoryBottomHolder extends RecyclerView.ViewHolder {

        public View vLine;
        public ImageView ivClear;
        public TextView vClear;

        private HistoryBottomHolder(View itemView, final IQQMusicSearchView iView) {
            super(itemView);
            ivClear = itemView.findViewById(R.id.iv_clear);
            vClear = itemView.findViewById(R.id.tv_clear);
            vLine = itemView.findViewById(R.id.view_divide);
            itemView.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View view) {
                    iView.onClearHistory();
                }
            });
        }
    }

    public static class HistoryHolder extends RecyclerView.ViewHolder {

        public View vLine;
        public TextView vTitle;
        public TextView vDesc;
        public ImageView vHistory;

        private HistoryHolder(View itemView, final IQQMusicSearchView iView) {
            super(itemView);
            vLine = itemView.findViewById(R.id.view_divide);
            vTitle = itemView.findViewById(R.id.tv_title);
            vDesc = itemView.findViewById(R.id.tv_desc);
            vHistory = itemView.findViewById(R.id.iv_history);
            itemView.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View view) {
                    // -1 is RecyclerView.NO_POSITION, for example while the row is being removed,
                    // and such clicks are ignored. The view receives only the position and looks
                    // the term up itself.
                    int adapterPosition = getAdapterPosition();
                    if (adapterPosition == -1) {
                        return;
                    }
                    iView.onClickHistoryItem(adapterPosition);
                }
            });
        }
    }

    public static class NormalHolder extends RecyclerView.ViewHolder {

        public View vLine;
        public TextView vTitle;
        public TextView vDesc;

        /**
         * Row for one search result. Like HistoryHolder, it reports clicks by position only and
         * ignores NO_POSITION.
         */
        private NormalHolder(View itemView, final IQQMusicSearchView iView) {
            super(itemView);
            vLine = itemView.findViewById(R.id.view_divide);
            vTitle = itemView.findViewById(R.id.tv_title);
            vDesc = itemView.findViewById(R.id.tv_desc);
            itemView.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View view) {
                    int adapterPosition = getAdapterPosition();
                    if (adapterPosition == -1) {
                        return;
                    }
                    iView.onClickItem(adapterPosition);
                }
            });
        }
    }

    /**
     * Shows the history terms plus one extra row at the end for clearing, so even an empty list
     * shows one row.
     */
    public static class QQHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        public final Context mContext;
        public final List mDatas;
        public final IQQMusicSearchView iView;

        public QQHistoryAdapter(Context context, List<String> data,IQQMusicSearchView iView) {
            this.mContext = context;
            this.mDatas = data;
            this.iView = iView;
        }

        @Override
        public int getItemCount() {
            // Example: 3 terms give 4 rows, with positions 0 to 2 for terms and position 3 for the
            // clear row.
            return mDatas.size()+1;
        }

        @Override
        public int getItemViewType(int position) {
            // Type 2 marks the clear row at index mDatas.size(). onCreateViewHolder treats any
            // type other than 1 as that row.
            if(position == mDatas.size()){
                return 2;
            }else{
                return 1;
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // The holder's class, not the position, decides what to bind, matching the type chosen
            // in getItemViewType.
            if(holder instanceof HistoryHolder) {
                HistoryHolder historyHolder = (HistoryHolder) holder;
                historyHolder.vLine.setVisibility(View.GONE);
                historyHolder.vTitle.setText((String) mDatas.get(position));
                historyHolder.vDesc.setVisibility(View.GONE);
                Theme theme = ThemeManager.get().getTheme(mContext);
                historyHolder.vTitle.setTextColor(theme.color(R.color.c_t12));
                historyHolder.itemView.setBackground(theme.drawable(holder.itemView.getContext(),R.drawable.theme_selector_mirror_music_item));
                historyHolder.vHistory.setImageDrawable(theme.drawable(holder.itemView.getContext(),R.drawable.theme_ivi_music_list_ic_history));
            }else if(holder instanceof HistoryBottomHolder){
                HistoryBottomHolder historyBottomHolder = (HistoryBottomHolder) holder;
                historyBottomHolder.vLine.setVisibility(View.GONE);
                Theme theme = ThemeManager.get().getTheme(mContext);
                historyBottomHolder.vClear.setTextColor(theme.color(R.color.c_t2));
                historyBottomHolder.vClear.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelSize(R.dimen.t_2));
                historyBottomHolder.itemView.setBackground(theme.drawable(holder.itemView.getContext(),R.drawable.theme_selector_mirror_music_item));
                historyBottomHolder.ivClear.setImageDrawable(theme.drawable(holder.itemView.getContext(),R.drawable.theme_ivi_personal_ic_delete_normal));
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            if(viewType == 1){
                View view = inflater.inflate(R.layout.item_qq_music_history_mirror, parent, false);
                return new HistoryHolder(view, iView);
            }else{
                View view = inflater.inflate(R.layout.item_qq_music_history_clear, parent, false);
                return new HistoryBottomHolder(view,iView);
            }
        }
    }

    /**
     * Shows search results as "title - singer" lines and marks the song now playing. mSearchKey,
     * set through setSearchKey, is the text highlighted in the other rows.
     */
    public static class QQSearchAdapter extends RecyclerView.Adapter<NormalHolder> {

        public final Context mContext;
        public final List mDatas;
        public final IQQMusicSearchView iView;
        public String mSearchKey;

        public QQSearchAdapter(Context context, List<Data.Song> data,IQQMusicSearchView iView) {
            this.mContext = context;
            this.mDatas = data;
            this.iView = iView;
        }

        @Override
        public int getItemCount() {
            return mDatas.size();
        }

        @Override
        public void onBindViewHolder(@NonNull NormalHolder holder, int position) {
            Data.Song item = (Data.Song) mDatas.get(position);
            holder.vLine.setVisibility(View.GONE);
            holder.vDesc.setVisibility(View.GONE);
            // A missing singer leaves the title followed by " - " and nothing after it.
            holder.vTitle.setText(String.format("%s - %s", item.getTitle(), item.getSinger() == null ? "" : item.getSinger().getTitle()));

            MusicPlaying musicPlaying = MusicPlayingManager.get().getMusicPlaying();
            // The playing song is marked only when the current player type is "qplay" and
            // QQConstant.CURRENT_PLAY_SONG is set. Ids are compared, so a result with that id is
            // marked wherever it appears.
            if (musicPlaying != null && "qplay".equals(musicPlaying.getCurrentMusicType()) && (QQConstant.CURRENT_PLAY_SONG != null)) {
                boolean isCurrentPlay = TextUtils.equals(item.getId(), QQConstant.CURRENT_PLAY_SONG.getId());
                holder.vTitle.setSelected(isCurrentPlay);
                // setItemTheme reads the title text set above, so it must run after setText.
                setItemTheme(holder, isCurrentPlay);
            } else {
                holder.vTitle.setSelected(false);
                setItemTheme(holder, false);
            }
        }

        @NonNull
        @Override
        public NormalHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            View view = inflater.inflate(R.layout.item_qq_music_search_mirror, parent, false);
            return new NormalHolder(view, iView);
        }

        public void setSearchKey(String searchKey) {
            mSearchKey = searchKey;
        }

        /**
         * Applies the theme colors and, for rows not playing, highlights the search key. The
         * playing row is drawn in c_music without a highlight. The match is case-sensitive and
         * only the first occurrence is colored: title "Hello - Adele" with key "lo" gets a span
         * from 3 to 5, end exclusive. A null key, or a title without the key, leaves plain text.
         */
        public final void setItemTheme(@NonNull NormalHolder holder, boolean isCurrent) {
            Theme theme = ThemeManager.get().getTheme(mContext);
            holder.itemView.setBackground(theme.drawable(holder.itemView.getContext(), R.drawable.theme_selector_mirror_music_item));
            final String title = holder.vTitle.getText().toString();
            if(isCurrent){
                holder.vTitle.setTextColor(theme.color(R.color.c_music));
                holder.vDesc.setTextColor(theme.color(R.color.c_t13));
            }else{
                holder.vTitle.setTextColor(theme.color(R.color.c_t12));
                if (title != null && mSearchKey != null && title.contains(mSearchKey)) {
                    Spannable spannable = new SpannableString(title);
                    ForegroundColorSpan span = new ForegroundColorSpan(theme.color(R.color.c_navy));
                    spannable.setSpan(span, title.indexOf(mSearchKey), title.indexOf(mSearchKey) + mSearchKey.length()
                            , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.vTitle.setText(spannable);
                }
                holder.vDesc.setTextColor(theme.color(R.color.c_t13));
            }
        }
    }
}
