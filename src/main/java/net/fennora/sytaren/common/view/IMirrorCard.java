package net.fennora.sytaren.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.fennora.sytaren.common.home.IHomeType;
import net.fennora.sytaren.theme.OnThemeChangedListener;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.utils.L;

/**
 * A card of the car-side home pager (MirrorHomeCardView). The card is itself the page view: it is
 * built once, inflates its content in onCreate (called from the constructor), and is re-themed,
 * resumed and destroyed by the home view.
 */
public abstract class IMirrorCard extends FrameLayout implements OnThemeChangedListener {
    private static final String TAG = "IMirrorCard";

    public IMirrorCard(@NonNull Context context) {
        this(context, null);
    }

    public IMirrorCard(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IMirrorCard(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        onCreate();
    }

    /**
     * Builds a card from its class name (cards that exist only in some builds); null when the class
     * is missing or cannot be built with a Context.
     */
    @Nullable
    public static IMirrorCard createCardByFullName(@NonNull Context context, @NonNull String className) {
        try {
            return (IMirrorCard) Class.forName(className).getConstructor(Context.class).newInstance(context);
        } catch (Exception e) {
            L.e(TAG, "createCardByFullName() " + className + " " + e);
            return null;
        }
    }

    public abstract IHomeType getCardType();

    /**
     * Name the card is recorded under in the card order.
     */
    public String getRecordedString() {
        return getCardType().getValue();
    }

    /**
     * The package of the app this card shows, used to order the cards like the app list; cards that show no
     * app give their recorded name.
     */
    public String getPackageName() {
        return getRecordedString();
    }

    /**
     * Subclasses inflate and bind their content here, after calling super.
     */
    public void onCreate() {
        L.d(TAG, "onCreate() " + getClass().getSimpleName());
    }

    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        L.d(TAG, "onThemeChanged() " + getClass().getSimpleName() + " dark: " + theme.isDark());
    }

    public void onResume() {
        L.d(TAG, "onResume() " + getClass().getSimpleName());
    }

    /**
     * Detaches the card from the pager page it was added to, so a later pager can add it again.
     */
    public void onDestroy() {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
