package net.fennora.sytaren.view.home2;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Base of the cards of the phone-side home layout (navi, phone, music, wechat): a ConstraintLayout
 * the card inflates its layout into; each card answers the IHomeCard calls itself.
 */
public abstract class AbstractHomeCardView extends ConstraintLayout implements IHomeCard {

    public AbstractHomeCardView(@NonNull Context context) {
        super(context);
    }

    public AbstractHomeCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AbstractHomeCardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
