/*
 * Inflates the navi_guide_time layout into this FrameLayout and adds nothing else: there are no
 * fields, listeners or theme handling, so this class neither updates nor recolors its children.
 */
package net.sytaren.baidumap.view.mirror.car;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.fennora.sytaren.baidumap.R;

public class GuideTimeView extends FrameLayout {
    public GuideTimeView(@NonNull Context context) {
        this(context, null);
    }

    public GuideTimeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GuideTimeView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public GuideTimeView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        // Runs for every constructor, since the shorter ones pass null attributes and zero styles
        // down to this one.
        inflate(getContext(), R.layout.navi_guide_time, this);

    }
}
