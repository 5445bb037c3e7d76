/*
 * Base class for a piece of screen handled through a LayerHost, which supplies context, owner and
 * layer manager, while the layer supplies container id, layout id and lifecycle hooks that do
 * nothing by default. The fields are public and are set from outside. host must be set before
 * context, resources or manager calls, and view and container must be set before gone, visible or
 * getContainerSize. Enter and exit animations are created lazily and cached. Integer.MAX_VALUE
 * marks the result fields as unset.
 */
package net.fennora.sytaren.common.base.mirror;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.fennora.sytaren.common.base.mirror.anim.Anim;

abstract public class Layer {
    public LayerHost host;
    public ViewGroup container;
    public Bundle arguments;
    public View view;
    public Anim enterAnim;
    public Anim exitAnim;

    /**
     * setResult rejects MAX_VALUE, so a stored result code can always be told apart from the unset
     * marker.
     */
    public int requestCode = Integer.MAX_VALUE;
    public int resultCode = Integer.MAX_VALUE;

    public Bundle resultData;



    @IdRes
    abstract public int containerId();

    @LayoutRes
    abstract public int getLayoutId();

    abstract public String TAG();

    @Nullable
    public Anim createEnterAnim() {
        return null;
    }

    @Nullable
    public Anim createExitAnim() {
        return null;
    }

    public void finish() {
        // This calls pop on the host's layer manager; which layer gets removed is up to the
        // manager.
        getLayerManager().pop();
    }

    @Nullable
    public Bundle getArguments() {
        return arguments;
    }

    @NonNull
    public Rect getContainerSize() {
        Rect size = new Rect();
        // Only the visible part of the container is reported, in its own coordinates, not its full
        // laid-out size.
        container.getLocalVisibleRect(size);
        return size;
    }

    @NonNull
    public Context getContext() {
        return host.getContext();
    }

    @Nullable
    final public Anim getEnterAnim() {
        // The cache holds only non-null results; if createEnterAnim returns null it is called
        // again on every getEnterAnim.
        if (enterAnim == null) {
            enterAnim = createEnterAnim();
        }
        return enterAnim;
    }

    @Nullable
    final public Anim getExitAnim() {
        if (exitAnim == null) {
            exitAnim = createExitAnim();
        }
        return exitAnim;
    }

    @Nullable
    public LayerManagerImpl getFragmentLayerManager() {
        // Layers owned by the same FragmentLayer share its nested manager; any other owner gives
        // null.
        if (getOwner() instanceof FragmentLayer) {
            return ((FragmentLayer) getOwner()).getFragmentLayerManager();
        } else {
            return null;
        }
    }

    @NonNull
    final public LayerManagerImpl getLayerManager() {
        return host.getLayerManager();
    }

    public Owner getOwner() {
        return host.getOwner();
    }

    @NonNull
    public Resources getResources() {
        return getContext().getResources();
    }

    @NonNull
    public View getView() {
        return view;
    }

    /**
     * allow can change GONE/VISIBLE, and not pause/resume
     */
    public void gone() {
        view.setVisibility(View.GONE);
    }

    public boolean goneTop() {
        return true;
    }

    public void onActivityPause() {
    }

    public void onActivityResume() {
    }

    public void onActivityStart() {
    }

    public void onActivityStop() {
    }

    public boolean onBackPressed() {
        return false;
    }

    @NonNull
    public View onCreateView(@NonNull LayoutInflater inflater, @NonNull ViewGroup container) {
        // attachToRoot is false, so the view gets the container's layout params but is not added
        // to it.
        return inflater.inflate(getLayoutId(), container, false);
    }

    public void onDestroy() {
    }

    public void onLayerResult(int resultCode, int requestCode, @Nullable Bundle data) {
    }

    public void onPause() {
    }

    public void onPostCreate() {
    }

    public void onResume() {
    }

    public void onViewCreate(@NonNull View view) {
    }

    public void onSplitMirrorAnimationStart() {
    }

    public void onSplitMirrorStart() {
    }

    public void onSplitMirrorStop() {
    }

    public void onSplitEndAnimationStart() {
  }

    final public void setResult(int resultCode) {
        setResult(resultCode, null);
    }

    final public void setResult(int resultCode, @Nullable Bundle data) {
        // Example: setResult(3) stores 3 with null data, while setResult(Integer.MAX_VALUE) throws
        // and leaves both fields unchanged.
        if (resultCode != Integer.MAX_VALUE) {
            this.resultCode = resultCode;
            this.resultData = data;
        } else {
            throw new RuntimeException("not use Integer.MAX_VAULE to requestCode");
        }
    }

    /**
     * allow can change GONE/VISIBLE, and not pause/resume
     */
    public void visible() {
        view.setVisibility(View.VISIBLE);
    }
}
