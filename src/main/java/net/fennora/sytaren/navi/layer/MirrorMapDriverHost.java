package net.fennora.sytaren.navi.layer;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.fennora.sytaren.navi.layer.helper.MirrorImHelper;
import net.fennora.sytaren.navi.presenter.FollowOverlayManager;
import net.fennora.sytaren.utils.L;

/**
 * The page that owns a MirrorMapDriverManager: it gives the drivers their context, the container
 * they are shown in and the map objects they share.
 */
public abstract class MirrorMapDriverHost {

    @NonNull
    public abstract Context getContext();

    public abstract boolean isMapLoaded();

    @NonNull
    public abstract ViewGroup getContainer(int id);

    @Nullable
    public abstract MirrorMapView getMapView();

    @Nullable
    public abstract MirrorImHelper getImHelper();

    @Nullable
    public abstract FollowOverlayManager getFollowOverLay();

    /**
     * Called when the last driver is popped.
     */
    public abstract void onResume();

    /**
     * Result of a driver started for a result when no driver is left to take it. Hosts that care
     * override this; by default the result is only logged.
     */
    public void onLayerResult(int requestCode, int resultCode, @Nullable Bundle data) {
        L.d("MirrorMapDriverHost", "onLayerResult() requestCode:" + requestCode + " resultCode:" + resultCode);
    }
}
