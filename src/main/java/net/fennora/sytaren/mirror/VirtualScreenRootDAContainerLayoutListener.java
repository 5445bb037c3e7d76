/*
 * One-shot global layout listener: on the first layout pass after registration it unregisters
 * itself, stores the view's width and height in MusicPlayingManager as the mirror container size,
 * and derives an image display width for ImageMixPresenter.
 */
package net.fennora.sytaren.mirror;

import android.view.View;
import android.view.ViewTreeObserver;

import net.fennora.sytaren.common.base.ImageMixPresenter;
import net.fennora.sytaren.music.manager.MusicPlayingManager;
import net.fennora.sytaren.utils.L;

class VirtualScreenRootDAContainerLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final View view;

    public VirtualScreenRootDAContainerLayoutListener(View view) {
        this.view = view;
    }

    @Override // android.view.ViewTreeObserver.OnGlobalLayoutListener
    public void onGlobalLayout() {
        // Removing the listener first makes it run once, so later resizes do not update these
        // values.
        this.view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        MusicPlayingManager.get().setMirrorContainWidth(this.view.getWidth());
        MusicPlayingManager.get().setMirrorContainHeight(this.view.getHeight());
        // Image display width is 38% of the container width
        int displayWidth = Double.valueOf(this.view.getWidth() * 0.38).intValue();
        // Widths 0, 1 and 2 all produce 0, so the presenter update is skipped.
        if (displayWidth > 0) {
            L.d("VirtualScreenRootDA", "ImageMixPresenter setDisplayWidth w=" + displayWidth);
            ImageMixPresenter.getInstance().setDisplayWidth(displayWidth);
        }
    }
}
