package net.fennora.sytaren.music.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.music.R;
import net.fennora.sytaren.music.view.AudioInfoListener;
import net.fennora.sytaren.theme.Theme;

/**
 * The "play all" header row of the music lists (ListView adapters). Its view carries this holder
 * as tag. A click on the row plays everything; the optional "more" button opens the list's
 * settings.
 */
public class PlayAllViewHolder {
    public final View itemView;
    public final TextView tvTitle;
    public final ImageView ivIcon;
    public final ImageView ivMore;
    @Nullable
    public AudioInfoListener audioInfoListener;

    public PlayAllViewHolder(@NonNull Context context, @NonNull ViewGroup parent) {
        itemView = LayoutInflater.from(context).inflate(R.layout.view_play_all_layout, parent, false);
        tvTitle = itemView.findViewById(R.id.tv_title);
        ivIcon = itemView.findViewById(R.id.iv_music_icon);
        ivMore = itemView.findViewById(R.id.iv_more);
        itemView.setTag(this);
        itemView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (audioInfoListener != null) {
                    audioInfoListener.playAll();
                }
            }
        });
        if (ivMore != null) {
            ivMore.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    if (audioInfoListener != null) {
                        audioInfoListener.moreSetting(v);
                    }
                }
            });
        }
    }

    public void setAudioInfoListener(@Nullable AudioInfoListener listener) {
        this.audioInfoListener = listener;
    }

    public void setMoreVisible() {
        if (ivMore != null) {
            ivMore.setVisibility(View.VISIBLE);
        }
    }

    @NonNull
    public View getItemView() {
        return itemView;
    }

    public void onThemeChanged(@NonNull Context context, @NonNull Theme theme) {
        itemView.setBackground(theme.drawable(context, R.drawable.theme_bg_list_item));
        if (tvTitle != null) {
            tvTitle.setTextColor(theme.color(R.color.C_Text_Main));
        }
    }
}
