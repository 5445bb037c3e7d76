/*
 * Contract for a controller that adds and removes a mirrored map view and a navigation guide view
 * inside a container the caller supplies, and that follows host lifecycle callbacks.
 */
package net.sytaren.baidumap.inter;

import android.view.View;
import android.view.ViewGroup;

import net.sytaren.baidumap.view.mirror.MirrorNaviGuideView;

public interface IMirrorViewController {
    void fullView(boolean isIn);

    void offset(long x, long y);

    MirrorNaviGuideView showNaviGuide(ViewGroup container, int padding);

    void removeNaviGuide(ViewGroup container);

    View showMirrorMap(ViewGroup container);

    void removeMirrorMap(ViewGroup container);


    /**
     * The method names match Android lifecycle callbacks, for the host to forward.
     */
    void onResume();

    void onPause();

    void onStart();

    void onStop();

    void onDestroy();
}
