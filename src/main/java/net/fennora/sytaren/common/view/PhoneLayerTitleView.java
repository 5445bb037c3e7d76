/*
 * Abstract ConstraintLayout base for phone-layer title bars. It only forwards the three standard
 * view constructors, so subclasses can be built from code or inflated from XML.
 */
package net.fennora.sytaren.common.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

public abstract class PhoneLayerTitleView extends ConstraintLayout {

    public PhoneLayerTitleView(@NonNull Context context) {
        super(context);
    }

    public PhoneLayerTitleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PhoneLayerTitleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
