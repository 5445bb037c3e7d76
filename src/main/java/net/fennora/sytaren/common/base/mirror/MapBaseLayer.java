/*
 * A base layer for map screens that places itself in the mirror map container and records whether
 * an external app opened it, so that it can later close its hosting Activity to return to that
 * caller.
 */
package net.fennora.sytaren.common.base.mirror;

import android.app.Activity;
import android.content.Context;

import net.fennora.sytaren.common.R;

public abstract class MapBaseLayer extends BaseLayer {
    /**
     * Stays false until set, and finishToExternalCaller clears it again.
     */
    public boolean openedFromExternalApp = false;

    @Override
    public int containerId() {
        return R.id.mirror_map_container;
    }

    public boolean isOpenedFromExternalApp() {
        return openedFromExternalApp;
    }

    public void setOpenedFromExternalApp(boolean openedFromExternalApp) {
        this.openedFromExternalApp = openedFromExternalApp;
    }

    public void finishToExternalCaller() {
        // The flag is cleared before finishing; if the context is not an Activity, nothing else
        // happens.
        setOpenedFromExternalApp(false);
        Context context = getContext();
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }
}
