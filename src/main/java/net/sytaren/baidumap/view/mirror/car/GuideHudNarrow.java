/*
 * Inflates the navi_guide_narrow layout into this ConstraintLayout and does nothing else: it holds
 * no references, state or listeners, so all of its content and behavior come from that layout.
 */
package net.sytaren.baidumap.view.mirror.car;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import net.fennora.sytaren.baidumap.R;

public class GuideHudNarrow extends ConstraintLayout {

    public GuideHudNarrow(@NonNull Context context) {
        this(context, null);
    }

    public GuideHudNarrow(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GuideHudNarrow(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public GuideHudNarrow(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // Each shorter constructor passes null attributes and zero styles down to this one, so the
        // inflate runs however the view is created.
        inflate(getContext(), R.layout.navi_guide_narrow, this);
    }


}
