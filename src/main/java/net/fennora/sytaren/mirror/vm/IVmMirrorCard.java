package net.fennora.sytaren.mirror.vm;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.fennora.sytaren.common.view.IMirrorCard;
import net.fennora.sytaren.utils.L;

/**
 * Base for home cards that need to know whether the grid cells are landscape-shaped. The flag is
 * static, so one value applies to every card.
 */
public abstract class IVmMirrorCard extends IMirrorCard {

    public IVmMirrorCard(@NonNull Context context) {
        super(context);
    }

    public IVmMirrorCard(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public IVmMirrorCard(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Set by MirrorVmHomeCardView.initPager. It is true when a grid cell is wider than it is tall.
     */
    public static boolean land = false;

    public static boolean isLand() {
        return land;
    }

    public static void setLand(boolean land) {
        IVmMirrorCard.land = land;
        L.d("IVmMirrorCard", "setLand: " + land);
    }

    /**
     * A click on the card's block; subclasses open their app or page after calling this.
     */
    public void onClickBlock() {
        L.d("IVmMirrorCard", "onClickBlock() " + getClass().getSimpleName());
    }

    /** The package of the VM app the card opens (for sorting the cards); null for cards of no app. */
    @Nullable
    public String getPackageName() {
        return null;
    }
}
