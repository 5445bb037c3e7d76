/*
 * Abstract FrameLayout base whose constructors only pass through to FrameLayout; subclasses must
 * implement onAdd and onRemove.
 */
package net.fennora.sytaren.im.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

abstract class TalkingBaseView extends FrameLayout {
    protected static final String TAG = "TalkingBaseView";

    public TalkingBaseView(@NonNull Context context) {
        super(context);
    }

    public TalkingBaseView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TalkingBaseView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Subclass hook that pairs with onRemove; its caller decides when each one runs.
     */
    public abstract void onAdd();

    public abstract void onRemove();

}
