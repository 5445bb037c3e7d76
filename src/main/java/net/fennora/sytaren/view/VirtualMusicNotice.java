/*
 * Music notice view that inflates its layout and shows a track name and an artist in two text
 * views; each setter updates only its own view.
 */
package net.fennora.sytaren.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.fennora.sytaren.ec.R;

public class VirtualMusicNotice extends RelativeLayout {

    /**
     * Found once in the constructor; each setter checks its view for null before writing.
     */
    public TextView nameView, singerView;

    public VirtualMusicNotice(@NonNull Context context) {
        this(context, null);
    }

    public VirtualMusicNotice(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VirtualMusicNotice(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.layout_virtual_music_notice, this);
        nameView = findViewById(R.id.tv_name);
        singerView = findViewById(R.id.tv_singer);
    }

    public void setMusicTitle(@Nullable String title) {
        if (nameView != null) nameView.setText(title);
    }

    public void setMusicArtist(@Nullable String artist) {
        if (singerView != null) {
            // A null or empty artist shows the unknown-singer string resource instead of blank
            // text, unlike the title, which is set exactly as given.
            if (TextUtils.isEmpty(artist)) {
                singerView.setText(R.string.unknown_singer);
            } else {
                singerView.setText(artist);
            }
        }
    }

}
