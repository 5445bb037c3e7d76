/*
 * Binds a list of AudioInfo tracks into rows with a title and an optional description, and marks
 * the row that matches the currently playing audio. onBindViewHolder calls reFreshView first to
 * fill the text, then setItemTheme, which colours the row and, for rows that are not playing,
 * reads the title just set to highlight the search key. That order matters, because the highlight
 * works on the title text. setTrackDatas and setSearchKey hold the state that binding reads. Taps
 * on a row reach the callback through NormalHolder as an adapter position.
 */
package net.fennora.sytaren.music.ui.mirror.xmly.search;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.music.R;
import net.fennora.sytaren.music.data.model.AudioInfo;
import net.fennora.sytaren.music.manager.MusicPlaying;
import net.fennora.sytaren.music.manager.MusicPlayingManager;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;

public class XmlyTrackSearchAdapter extends RecyclerView.Adapter<XmlyTrackSearchAdapter.NormalHolder> {
    public final Context mContext;
    /**
     * Raw list whose elements are cast to AudioInfo when bound. getItemCount reads it directly, so
     * setTrackDatas must run before the adapter is counted.
     */
    public List mTrackDatas;
    /**
     * When this is null, or does not occur in a title, setItemTheme leaves that title
     * unhighlighted.
     */
    public String mSearchKey;

    /**
     * Receives row clicks. While it is null, taps are ignored.
     */
    public XmlyAlbumSearchAdapter.AlbumSearchAdapterCallback callback;

    public XmlyTrackSearchAdapter(Context ctx) {
        mContext = ctx;
    }


    @Override
    public int getItemCount() {
        return mTrackDatas.size();
    }

    /**
     * Visibility is reset first because holders are recycled, and a previous row may have hidden
     * vDesc. A null element returns early and keeps whatever text the holder last showed.
     */
    public final void reFreshView(XmlyTrackSearchAdapter.NormalHolder holder, int position) {
        holder.vTitle.setVisibility(View.VISIBLE);
        holder.vDesc.setVisibility(View.VISIBLE);
        AudioInfo tempTrack = (AudioInfo) mTrackDatas.get(position);
        if (tempTrack == null) {
            return;
        }
        holder.vLine.setVisibility(View.GONE);
        holder.vTitle.setText(tempTrack.getTitle());
        String intro = tempTrack.getDescription();
        // A null or empty description hides the second line instead of showing a blank one.
        if (TextUtils.isEmpty(intro)) {
            holder.vDesc.setVisibility(View.GONE);
        } else {
            holder.vDesc.setText(intro);
        }
    }

    public void setAdapterCallback(XmlyAlbumSearchAdapter.AlbumSearchAdapterCallback callback) {
        this.callback = callback;
    }

    /**
     * The playing row gets the c_music title colour and no highlight. Other rows get c_t12 and a
     * c_navy span over the search key. Both cases set the description colour and the item selector
     * background.
     */
    public final void setItemTheme(NormalHolder holder,boolean isPlay){
        Theme theme = ThemeManager.get().getTheme(mContext);
        if (isPlay){
            holder.vTitle.setTextColor(theme.color(R.color.c_music));
            holder.vDesc.setTextColor(theme.color(R.color.c_t13));
            holder.itemView.setBackground(theme.drawable(holder.itemView.getContext(), R.drawable.theme_selector_mirror_music_item));
        }else{
            holder.vTitle.setTextColor(theme.color(R.color.c_t12));
            String temp = holder.vTitle.getText().toString();
            // Only the first occurrence is coloured, and the match is case-sensitive. Example:
            // title "Night Song" with key "Song" gives indexOf 6, so the span covers 6 to 10.
            if (null!=temp&&null!=mSearchKey&&temp.contains(mSearchKey)) {
                SpannableString ss = new SpannableString(temp);
                ForegroundColorSpan span = new ForegroundColorSpan(theme.color(R.color.c_navy));
                ss.setSpan(span, temp.indexOf(mSearchKey), temp.indexOf(mSearchKey) + mSearchKey.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.vTitle.setText(ss);
            }
            holder.vDesc.setTextColor(theme.color(R.color.c_t13));
            holder.itemView.setBackground(theme.drawable(holder.itemView.getContext(), R.drawable.theme_selector_mirror_music_item));
        }
    }

    public void setSearchKey(String searchKey){
        mSearchKey = searchKey;
    }

    /**
     * A null argument never replaces an existing list. On the first call, null becomes an empty
     * list so getItemCount has something to count. A non-null list is kept by reference, so later
     * changes by the caller show up after a notify.
     */
    public void setTrackDatas(List<AudioInfo> audioInfoList) {
        if (mTrackDatas == null) {
            if (audioInfoList == null) {
                mTrackDatas = new ArrayList<>();
            } else {
                mTrackDatas = audioInfoList;
            }
        } else {
            if (audioInfoList != null) {
                mTrackDatas = audioInfoList;
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull XmlyTrackSearchAdapter.NormalHolder holder, int position) {
        reFreshView(holder, position);
        // When getMusicPlaying returns null, neither the selection nor the colours are set here,
        // so the holder keeps those from its previous bind.
        MusicPlaying musicPlaying = MusicPlayingManager.get().getMusicPlaying();
        if (musicPlaying != null) {
            AudioInfo playing = musicPlaying.getPlayingAudioInfo();
            if (playing != null) {
                // A row counts as playing only when both album ids match (Objects.equals tolerates
                // null ids) and the AudioInfo objects are equal.
                boolean isPlay = Objects.equals(((AudioInfo)(mTrackDatas.get(position))).getAlbumId(), playing.getAlbumId()) && ((AudioInfo)mTrackDatas.get(position)).equals(playing);
                if (isPlay) {
                    holder.vTitle.setSelected(true);
                } else {
                    holder.vTitle.setSelected(false);
                }
                setItemTheme(holder,isPlay);
            } else {
                holder.vTitle.setSelected(false);
                setItemTheme(holder,false);
            }
        }
    }

    @NonNull
    @Override
    public XmlyTrackSearchAdapter.NormalHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(mContext).inflate(R.layout.item_xmly_music_search_mirror, parent, false);
        return new NormalHolder(convertView);
    }

    public class NormalHolder extends RecyclerView.ViewHolder {
        public TextView vTitle;
        public TextView vDesc;
        public View vLine;

        public NormalHolder(@NonNull View view) {
            super(view);
            vLine = view.findViewById(R.id.view_divide);
            vTitle = view.findViewById(R.id.tv_title);
            vDesc = view.findViewById(R.id.tv_desc);
            view.setOnClickListener(new OnSingleClickListener(3000) {
                @Override
                public void onSingleClick(View v) {
                    int position = getAdapterPosition();
                    // -1 is RecyclerView.NO_POSITION, returned when the holder is no longer bound
                    // to an item. Forwarding it would give the callback an invalid index.
                    if (position != -1) {
                        if (callback != null) {
                            callback.onClickItem(position);
                        }
                    }
                }
            });
        }
    }

    public interface AlbumSearchAdapterCallback {
        void onClickItem(int position);
    }
}
