package net.fennora.sytaren.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Pair;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;

import net.fennora.sytaren.common.base.OnBackPressedListener;
import net.fennora.sytaren.common.inter.BackMirrorEditListener;

/**
 * The phone-side cover over the projected activity: a stack of {@link CoverStateView} pages (lock, input, safe
 * drive, dialogs, pay, ...) shown while the car is projected.
 */
public abstract class BaseCoverLayout extends FrameLayout implements OnBackPressedListener {

    /** The kinds of cover page. */
    public enum CoverPageType {
        PAGE_COVER,
        PAGE_INPUT,
        PAGE_SAFE_DRIVER,
        PAGE_DIALOG,
        PAGE_NORMAL_LAYOUT,
        PAGE_PAY_LAYOUT
    }

    public BaseCoverLayout(@NonNull Context context) {
        super(context);
    }

    public BaseCoverLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseCoverLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Shows these rows (title, subtitle) under the input page's field. */
    public abstract void sendDatas(ArrayList<Pair<String, String>> datas);

    public abstract void showSoftInput();

    @Nullable
    public abstract CoverStateView getTopView();

    @Nullable
    public abstract CoverPageType getTopPageType();

    public abstract void onEasyConnect(boolean isEc);

    /** Hides and drops every cover page. */
    public abstract void onHide();

    /** Shows the cover (the lock page). */
    public abstract void addToCover();

    public abstract void hideCoverByTag(@NonNull String tag);

    /** Opens the input page for this field of a projected page. */
    public abstract void addToInput(BackMirrorEditListener listener);

    public abstract void addCoverView(@NonNull CoverStateView coverView);

    /** Drops the top page; false when there is none to drop. */
    public abstract boolean popTop();

    public abstract boolean isShowing();

    @Override
    public abstract boolean onBackPressed();

    /** A new page of this kind, null for kinds built elsewhere. */
    @Nullable
    public abstract CoverStateView newCoverLayout(CoverPageType pageType);
}
