package net.fennora.sytaren.common.base.mirror;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.fennora.sytaren.utils.L;

/**
 * Where a LayerManagerImpl puts its layers: the containers by id, the context, the owner and the manager; and
 * what the host does when the stack changes (the host's own view goes when a top layer hides it and comes back
 * when none does). Hosts with nothing to do on a change keep the defaults, which only log.
 */
public abstract class LayerHost {
    private static final String TAG = "LayerHost";

    @NonNull
    public abstract ViewGroup getContainer(@IdRes int containerId);

    @NonNull
    public abstract Context getContext();

    @NonNull
    public abstract Owner getOwner();

    @NonNull
    public abstract LayerManagerImpl getLayerManager();

    /** The host's own page is covered by this top layer. */
    public abstract void onPause(@NonNull Layer layer);

    /** The host's own page shows again; {@code layer} is the one that was popped, if any. */
    public abstract void onResume(@Nullable Layer layer);

    public void onLayerAdd(@NonNull Layer layer) {
        L.d(TAG, "onLayerAdd " + layer);
    }

    public void onLayerPop(@NonNull Layer layer) {
        L.d(TAG, "onLayerPop " + layer);
    }

    /** The result a popped layer left for the host's request. */
    public void onLayerResult(int requestCode, int resultCode, @Nullable Bundle data) {
        L.d(TAG, "onLayerResult " + requestCode + ", " + resultCode);
    }

    /** A top layer hides the host's page. */
    public void gone() {
        L.d(TAG, "gone");
    }

    /** The host's page may be seen again. */
    public void visible() {
        L.d(TAG, "visible");
    }

    /** Back was pressed with no layer left to take it. */
    public void onBackPressed() {
        L.d(TAG, "onBackPressed");
    }
}
