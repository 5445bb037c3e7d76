/*
 * One-shot layout listener that records the measured size of a view as the mirror container size
 * and sets the image display width to 38 percent of that width.
 */
package net.fennora.sytaren.mirror;

import android.view.View;
import android.view.ViewTreeObserver;

import net.fennora.sytaren.common.base.ImageMixPresenter;
import net.fennora.sytaren.music.manager.MusicPlayingManager;

class VirtualScreenRootSplitMirrorContainerLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final View view;

    public VirtualScreenRootSplitMirrorContainerLayoutListener(View view) {
        this.view = view;
    }

    @Override
    public void onGlobalLayout() {
        // Removed first, so this runs only on the first layout pass after it is registered.
        view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        MusicPlayingManager.get().setMirrorContainWidth(view.getWidth());
        MusicPlayingManager.get().setMirrorContainHeight(view.getHeight());
        // Example: a width of 1000 px gives 380. intValue cuts off fractions, so 1001 px gives 380
        // as well.
        ImageMixPresenter.getInstance().setDisplayWidth(Double.valueOf(view.getWidth() * 0.38).intValue());
    }
}
