package net.fennora.sytaren.mirror;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.concurrent.atomic.AtomicBoolean;

import net.fennora.custom.home.palace_grid.OnPalaceGridClickListener;
import net.fennora.sytaren.theme.OnThemeChangedListener;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.utils.L;

/**
 * Manages the pages of a projection home (custom home and card pages, the phone's content and
 * grid pages, the connect page) inside the page container: it builds them into the container,
 * reports the page shown to the navigation bar, and forwards lifecycle, connection and IM playback
 * to them.
 */
public abstract class PageContainerManager implements OnThemeChangedListener {
    private static final String TAG = "PageContainerManager";

    /**
     * The navigation bar's menu icon follows the page shown (3: card page, 4: custom home page).
     */
    public interface OnPageChangedListener {
        void onMenuIconTypeChanged(int type);
    }

    @NonNull
    protected final FrameLayout vPageContainer;
    @NonNull
    protected final Context mContext;
    @Nullable
    protected OnPalaceGridClickListener mPalaceGridClickListener;
    @Nullable
    protected OnPageChangedListener mChangedListener;
    /** the last state code received from the car */
    protected int pxcState = -1;
    /** whether the polymerized home pages are shown; null until show() was first called */
    @Nullable
    protected AtomicBoolean showPolymerize;

    public PageContainerManager(@NonNull FrameLayout vPageContainer) {
        this.vPageContainer = vPageContainer;
        this.mContext = vPageContainer.getContext();
    }

    @NonNull
    public Context getContext() {
        return mContext;
    }

    /** click on an item of the palace grid pages; set before the pages are built */
    public void setOnPalaceGridClickListener(@Nullable OnPalaceGridClickListener listener) {
        this.mPalaceGridClickListener = listener;
    }

    public void setOnPageChangedListener(@Nullable OnPageChangedListener listener) {
        this.mChangedListener = listener;
    }

    /** the shown page's index among the pages (-1: the content page of the phone) */
    public abstract int getPageIndex();

    public abstract int getPageSize();

    /** shows the other page */
    public abstract void switchPage();

    /** shows (true) or hides the polymerized home pages */
    public abstract void show(boolean show);

    public abstract void onResume();

    public abstract void onPause();

    public abstract void onDestroy();

    public abstract void onPlayImStart(String textInfo);

    public abstract void onPlayImPause();

    public abstract void onPlayImEnd();

    public void onReceivePxcState(int state) {
        L.d(TAG, "onReceivePxcState() " + state);
        pxcState = state;
    }

    public void onPXCConnectStateChange(boolean isConnectState) {
        L.d(TAG, "onPXCConnectStateChange() " + isConnectState);
        if (!isConnectState) {
            pxcState = -1;
        }
    }

    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        L.d(TAG, "onThemeChanged() dark: " + theme.isDark());
    }

    public void setVisibility(int visibility) {
        vPageContainer.setVisibility(visibility);
    }

    /**
     * Managers with a custom home switch it between polymerized and plain pages; the others have
     * a single layout and keep it.
     */
    public void autoSwitchPolymerizeMode() {
        L.d(TAG, "autoSwitchPolymerizeMode() single layout, kept");
    }

    /**
     * Managers with a custom home rebuild their pages for the launcher mode; the others have a
     * single layout and keep it.
     */
    public void setViewPageMode(int mode) {
        L.d(TAG, "setViewPageMode() single layout, kept for mode " + mode);
    }

    /**
     * Tells the navigation bar the menu icon of the page shown; a manager without a page pair has
     * none to report.
     */
    public void refreshMenuIconType(boolean polymerize) {
        L.d(TAG, "refreshMenuIconType() no page pair, polymerize " + polymerize);
    }

    /** the QQ music card reloads its content; managers without one have none */
    public void refreshQQMusicCard() {
        L.d(TAG, "refreshQQMusicCard() no QQ music card");
    }

    /** the container's top margin follows the full-screen state; managers without a margin keep it */
    public void refreshContainerMargin(boolean isFull) {
        L.d(TAG, "refreshContainerMargin() kept, full " + isFull);
    }
}
