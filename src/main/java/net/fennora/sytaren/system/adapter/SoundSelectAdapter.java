/*
 * Lists sound effects, each row with a name, a play button and a select marker. One extra row can
 * follow the mData entries for an effect set through setNormalSoundEffect. Tapping play releases
 * any player still held and starts the row's effect uri in a new MediaPlayer, so this adapter
 * holds one player at a time. The player is released when playback completes or stopListen is
 * called. Tapping select moves mSelectPosition to that row and refreshes the old and new rows, so
 * one marker shows as selected.
 */
package net.fennora.sytaren.system.adapter;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import net.fennora.sytaren.common.entity.NormalSoundEffect;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.system.R;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.OutlineProvider;

public class SoundSelectAdapter extends RecyclerView.Adapter<SoundSelectAdapter.SoundSelectViewHolder> {

    public static final String TAG = "SoundSelectAdapter";

    public static class SoundSelectViewHolder extends RecyclerView.ViewHolder {

        public TextView vName;
        public ImageView vPlay;
        public ImageView vSelect;
        public View vPlayClick;
        public View vSelectClick;

        public SoundSelectViewHolder(@NonNull View itemView) {
            super(itemView);
            OutlineProvider.clipRoundRect(itemView.findViewById(R.id.view_bg), R.dimen.R_3);
            vName = itemView.findViewById(R.id.tv_item_name);
            vPlay = itemView.findViewById(R.id.iv_sound_play);
            vSelect = itemView.findViewById(R.id.iv_sound_select);
            vPlayClick = itemView.findViewById(R.id.view_play_click);
            vSelectClick = itemView.findViewById(R.id.view_sound_select_click);
        }
    }

    public final Context mContext;
    public final List<NormalSoundEffect> mData;

    /**
     * -1 means no row is selected. When the extra row is present, its index is mData.size().
     */
    public int mSelectPosition = -1;
    /**
     * Extra effect shown after the list; while it is non-null, getItemCount adds one row for it.
     */
    public NormalSoundEffect mNormalSoundEffect;
    /**
     * Set by startListen and nulled by stopListen; null when no player is held.
     */
    public MediaPlayer mMediaPlayer;

    public SoundSelectAdapter(Context context, List<NormalSoundEffect> data) {
        this.mContext = context;
        this.mData = data;
    }


    @NonNull
    @Override
    public SoundSelectViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SoundSelectViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_sound_select, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull SoundSelectViewHolder holder, int position) {
        // 超出列表的最后一项显示额外设置的音效
        NormalSoundEffect currentSoundEffect = null;
        // Positions past the last list index belong to the extra row. With 3 entries in mData,
        // position 3 shows mNormalSoundEffect.
        if (position > mData.size() - 1) {
            if (mNormalSoundEffect != null) {
                holder.vName.setText(mNormalSoundEffect.getName());
                currentSoundEffect = mNormalSoundEffect;
            }
        } else {
            NormalSoundEffect normalSoundEffect = mData.get(position);
            holder.vName.setText(normalSoundEffect.getName());
            currentSoundEffect = normalSoundEffect;
        }

        holder.vPlay.setImageResource(R.drawable.ic_sound_play);
        // Copied to an effectively final local so the listener can capture it. It is null when the
        // extra row is bound without an effect.
        NormalSoundEffect finalCurrentSoundEffect = currentSoundEffect;
        holder.vPlayClick.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if(finalCurrentSoundEffect == null){
                    L.d(TAG, "currentSoundEffect is null");
                    return;
                }
                startListen(finalCurrentSoundEffect);
            }
        });

        // Set on every bind, so a recycled row never keeps another position's marker.
        holder.vSelect.setImageResource(mSelectPosition == position ? R.drawable.ic_sound_select_sel : R.drawable.ic_sound_select_nor);
        holder.vSelectClick.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Example: row 1 selected, tap row 3. mSelectPosition becomes 3, and rows 3 and 1
                // are rebound. Tapping the row already selected changes nothing.
                if (mSelectPosition != position) {
                    int lastSelectPosition = mSelectPosition;
                    mSelectPosition = position;
                    notifyItemChanged(position);
                    if (lastSelectPosition != -1) {
                        notifyItemChanged(lastSelectPosition);
                    }
                }
            }
        });
    }

    /**
     * Sets the index without notifying. Rows bound earlier keep their old marker until they are
     * rebound.
     */
    public void setSelectPosition(int selectPosition){
        mSelectPosition = selectPosition;
    }

    public void setNormalSoundEffect(NormalSoundEffect effect) {
        this.mNormalSoundEffect = effect;
    }

    public NormalSoundEffect getNormalSoundEffect() {
        return mNormalSoundEffect;
    }

    @Override
    public int getItemCount() {
        if (mNormalSoundEffect == null) {
            return mData.size();
        }
        return mData.size() + 1;
    }

    public final void startListen(NormalSoundEffect data) {
        // A null effect or uri is ignored, and any current playback keeps running.
        if (data == null || data.getUri() == null) return;
        try {
            // Releases the previous player first, so only the new one is held.
            stopListen();
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setDataSource(mContext, data.getUri());
            // Preparation runs in the background, and playback starts in the prepared callback.
            // Exceptions from setDataSource or prepareAsync are logged by the catch below.
            mMediaPlayer.prepareAsync();
            mMediaPlayer.setOnPreparedListener(mp -> {
                mMediaPlayer.start();
            });
            mMediaPlayer.setOnCompletionListener(mp -> {
                // On completion the player is released and the field nulled, so the next
                // startListen begins fresh.
                stopListen();
                L.d(TAG, "MediaPlayer play complete");
            });
        } catch (Exception e) {
            L.e(TAG, e);
        }
    }

    public void stopListen() {
        // Does nothing when no player is held, so repeated calls have no further effect.
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }
}
