package net.fennora.sytaren.system.present.impl;

import net.fennora.sytaren.system.present.BasePresent;
import net.fennora.sytaren.system.view.sub_inter.IOfflineMapChildView;
import net.fennora.sytaren.utils.L;

/**
 * Presenter of one offline map city entry: the entry drives the map manager itself, so this only
 * holds the entry for the page's lifecycle and lets it go when destroyed.
 */
public class OfflineMapChildPresent implements BasePresent {
    private static final String TAG = "OfflineMapChildPresent";
    public IOfflineMapChildView view;

    public OfflineMapChildPresent(IOfflineMapChildView view) {
        this.view = view;
    }

    @Override
    public void resume() {
        L.d(TAG, "resume()");
    }

    @Override
    public void pause() {
        L.d(TAG, "pause()");
    }

    @Override
    public void destroy() {
        view = null;
    }
}
