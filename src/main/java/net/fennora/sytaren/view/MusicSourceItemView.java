/*
 * Shows one music-source tile: it inflates a layout holding an image, clips that image to a
 * rounded rectangle and shows a drawable resource on it. An image id set before the image view is
 * found is stored in imageResId and applied once onFinishInflate has run.
 */
package net.fennora.sytaren.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.fennora.sytaren.ec.R;
import net.fennora.sytaren.utils.OutlineProvider;

public class MusicSourceItemView extends FrameLayout {

    public Integer imageResId;
    public ImageView imageView;

    public MusicSourceItemView(@NonNull Context context) {
        super(context);
        View.inflate(getContext(), R.layout.view_item_music_source, this);
        // Only the code-only constructor calls onFinishInflate itself, because only XML inflation
        // calls it for the other constructors; without this call imageView would stay null and no
        // image would ever show.
        onFinishInflate();
    }

    public MusicSourceItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        View.inflate(getContext(), R.layout.view_item_music_source, this);
    }

    public MusicSourceItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View.inflate(getContext(), R.layout.view_item_music_source, this);
    }

    public MusicSourceItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        View.inflate(getContext(), R.layout.view_item_music_source, this);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        imageView = findViewById(R.id.view_item_image);
        OutlineProvider.clipRoundRect(imageView, getResources().getDimension(R.dimen.r_3));
        // Applies an image that was set before the view had its children, such as from a
        // constructor caller.
        if (imageResId != null) setImageRes(imageResId);
    }

    /**
     * The id is always stored, so a call made while imageView is still null takes effect later in
     * onFinishInflate.
     */
    public void setImageRes(@DrawableRes int imageRes) {
        imageResId = imageRes;
        if (imageView != null) imageView.setImageResource(imageRes);
    }
}
