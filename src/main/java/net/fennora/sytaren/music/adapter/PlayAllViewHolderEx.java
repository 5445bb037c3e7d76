package net.fennora.sytaren.music.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.music.R;
import net.fennora.sytaren.music.view.IQQMusicListView;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;

/**
 * The "play all" header of the QQ Music song list (RecyclerView); the view is
 * view_play_all_layout. A click plays the whole list, "more" opens the list's settings.
 */
public class PlayAllViewHolderEx extends RecyclerView.ViewHolder {
    public final TextView tvTitle;
    public final ImageView ivMore;
    @Nullable
    public IQQMusicListView listener;

    public PlayAllViewHolderEx(@NonNull View itemView, @NonNull Context context) {
        super(itemView);
        tvTitle = itemView.findViewById(R.id.tv_title);
        ivMore = itemView.findViewById(R.id.iv_more);
        itemView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (listener != null) {
                    listener.playAll();
                }
            }
        });
        if (ivMore != null) {
            ivMore.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    if (listener != null) {
                        listener.moreSetting(v);
                    }
                }
            });
        }
    }

    public void setAudioInfoListener(@Nullable IQQMusicListView listener) {
        this.listener = listener;
    }

    public void onThemeChanged(@NonNull Context context) {
        Theme theme = ThemeManager.get().getTheme(context);
        itemView.setBackground(theme.drawable(context, R.drawable.theme_bg_list_item));
        if (tvTitle != null) {
            tvTitle.setTextColor(theme.color(R.color.C_Text_Main));
        }
    }
}
