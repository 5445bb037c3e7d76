/*
 * Binds AudioAlbum search results to rows that show the album name and description, and marks the
 * row whose album id matches the album MusicPlayingManager reports as playing. onBindViewHolder
 * first fills the texts through reFreshView, then works out whether the row is playing and passes
 * that to setItemTheme. setItemTheme colors the row and, for rows that are not playing, highlights
 * the search key inside the title text just set. The list, search key and click callback are
 * supplied from outside, and the list must be set through setAlbumDatas before the RecyclerView
 * asks for a count.
 */
package net.fennora.sytaren.music.ui.mirror.xmly.search;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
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
import net.fennora.sytaren.music.data.model.AudioAlbum;
import net.fennora.sytaren.music.manager.MusicPlaying;
import net.fennora.sytaren.music.manager.MusicPlayingManager;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;

public class XmlyAlbumSearchAdapter extends RecyclerView.Adapter<XmlyAlbumSearchAdapter.NormalHolder> {
    public final Context mContext;
    /**
     * Raw list whose entries are read as AudioAlbum. setAlbumDatas keeps the caller's list by
     * reference.
     */
    public List mAlbumDatas;
    /**
     * Substring highlighted in the titles of rows that are not playing; null turns highlighting
     * off.
     */
    public String mSearchKey;
    public AlbumSearchAdapterCallback callback;

    public XmlyAlbumSearchAdapter(Context context){
        this.mContext = context;
    }

    @Override
    public int getItemCount() {
        return mAlbumDatas.size();
    }

    /**
     * Both text views are made visible first because holders are reused and an earlier bind may
     * have hidden the description.
     */
    public final void reFreshView(NormalHolder holder, int accPosition) {
        holder.vTitle.setVisibility(View.VISIBLE);
        holder.vDesc.setVisibility(View.VISIBLE);

        AudioAlbum albumInfo = (AudioAlbum) mAlbumDatas.get(accPosition);
        if (albumInfo == null) {
            return;
        }
        holder.vLine.setVisibility(View.GONE);
        holder.vTitle.setText(albumInfo.getName());

        String desc = albumInfo.getDescription();
        if (TextUtils.isEmpty(desc)) {
            holder.vDesc.setVisibility(View.GONE);
        } else {
            holder.vDesc.setText(desc);
        }
    }

    public void setAdapterCallback(AlbumSearchAdapterCallback callback) {
        this.callback = callback;
    }

    /**
     * Only the first call can create an empty list. A null argument then yields a new ArrayList,
     * but once a list exists a null argument keeps the current one. For example,
     * setAlbumDatas(list) followed by setAlbumDatas(null) keeps list. The adapter is not notified
     * here.
     */
    public void setAlbumDatas(List<AudioAlbum> datas) {
        if (this.mAlbumDatas == null) {
            if (datas == null) {
                this.mAlbumDatas = new ArrayList<>();
            } else {
                this.mAlbumDatas = datas;
            }
        } else {
            if (datas != null) {
                this.mAlbumDatas = datas;
            }
        }
    }

    public final void setItemTheme(NormalHolder holder, boolean isPlaying) {
        Theme mTheme = ThemeManager.get().getTheme(mContext);
        if (isPlaying) {
            holder.vTitle.setTextColor(mTheme.color(R.color.c_music));
            holder.vDesc.setTextColor(mTheme.color(R.color.c_t13));
            holder.itemView.setBackground(mTheme.drawable(holder.itemView.getContext(), R.drawable.theme_selector_mirror_music_item));
        } else {
            holder.vTitle.setTextColor(mTheme.color(R.color.c_t12));
            // Runs after reFreshView has set plain text, so the span is rebuilt on every bind.
            // Only the first, case-sensitive occurrence is colored: title "Night Stories" with key
            // "Stories" gives start 6 and end 13.
            String text = holder.vTitle.getText().toString();
            if (text != null && mSearchKey != null && text.contains(mSearchKey)) {
                SpannableString spannableString = new SpannableString(text);
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(mTheme.color(R.color.c_navy));
                int start = text.indexOf(mSearchKey);
                int end = text.indexOf(mSearchKey) + mSearchKey.length();
                spannableString.setSpan(foregroundColorSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.vTitle.setText(spannableString);
            }

            holder.vDesc.setTextColor(mTheme.color(R.color.c_t13));
            holder.itemView.setBackground(mTheme.drawable(holder.itemView.getContext(), R.drawable.theme_selector_mirror_music_item));
        }
    }

    public void setSearchKey(String mSearchKey) {
        this.mSearchKey = mSearchKey;
    }

    @Override
    public void onBindViewHolder(@NonNull NormalHolder holder, int position) {
        reFreshView(holder, position);
        // A row counts as playing when its id equals the playing album's id under Objects.equals,
        // so two null ids also match.
        boolean isPlaying = false;
        MusicPlaying musicPlaying = MusicPlayingManager.get().getMusicPlaying();
        if (musicPlaying != null) {
            AudioAlbum playingAlbum = musicPlaying.getPlayingAudioAlbum();
            if (playingAlbum != null
                    && Objects.equals(((AudioAlbum) mAlbumDatas.get(position)).getId(),
                    playingAlbum.getId())) {
                isPlaying = true;
            }
        }
        holder.vTitle.setSelected(isPlaying);
        setItemTheme(holder, isPlaying);
    }

    @NonNull
    @Override
    public NormalHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_xmly_music_search_mirror, parent, false);
        return new NormalHolder(view);
    }

    public class NormalHolder extends RecyclerView.ViewHolder {
        public View vLine;
        public TextView vTitle;
        public TextView vDesc;

        public NormalHolder(@NonNull View itemView) {
            super(itemView);
            vLine = itemView.findViewById(R.id.view_divide);
            vTitle = itemView.findViewById(R.id.tv_title);
            vDesc = itemView.findViewById(R.id.tv_desc);
            itemView.setOnClickListener(new OnSingleClickListener(3000) {
                @Override
                public void onSingleClick(View v) {
                    // -1 is RecyclerView.NO_POSITION, returned while the holder has no current
                    // adapter position; taps in that state are dropped.
                    int position = getAdapterPosition();
                    if (position != -1 && callback != null) {
                        callback.onClickItem(position);
                    }
                }
            });
        }
    }

    public interface AlbumSearchAdapterCallback {
        void onClickItem(int position);
    }
}
