/*
 * Process-wide facade over up to two LayerManagerImpl instances, one registered as the car
 * implementation and one as the phone implementation. Most navigation calls and queries forward to
 * the car implementation when it is set and otherwise to the phone one. When neither is registered
 * they do nothing, or return null or 0. Some calls are tied to one side: backToTripartitePage and
 * onPhoneBackPressed use only the phone implementation, and onBackPressed uses only the car one.
 * Implementations must be registered through setCarImpl or setPhoneImpl before calls have any
 * effect, and releaseCarImpl, releasePhoneImpl or onDestroy detach them again.
 */
package net.fennora.sytaren.common.base.mirror;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import net.fennora.sytaren.utils.L;

public class LayerManager {

    /**
     * volatile lets the double-checked locking in get() publish a fully constructed instance to
     * other threads.
     */
    public static volatile LayerManager instance;

    /**
     * Takes priority over phoneImpl in every routed call. While it is set, this class reaches the
     * phone implementation only through backToTripartitePage, onPhoneBackPressed and
     * releasePhoneImpl.
     */
    @Nullable
    public LayerManagerImpl carImpl;
    public LayerManagerImpl phoneImpl;

    /**
     * Lazy singleton: the unsynchronised first check skips locking once the instance exists, and
     * the second check inside the lock stops two threads that both saw null from creating two
     * instances.
     */
    public static LayerManager get() {
        if (instance == null) {
            synchronized (LayerManager.class) {
                if (instance == null) {
                    instance = new LayerManager();
                }
            }
        }
        return instance;
    }

    /**
     * The short overloads of add, replace, replaceAll and startForResult pass -1 as containerId
     * and null for any bundle they don't take, then call the full form.
     */
    public void add(@NonNull Class<? extends Layer> layerClass) {
        add(layerClass, -1, null);
    }

    /**
     * Class-based form: the chosen implementation receives the class rather than an instance. When
     * neither implementation is registered, the call is only logged.
     */
    public void add(@NonNull Class<? extends Layer> layerClass, int containerId, @Nullable Bundle bundle) {
        L.ps("LayerManager", "add() layerClass: " + layerClass + ", containerId:" + containerId + ", mCarManagerImpl=" + carImpl + ", mPhoneManagerImpl=" + phoneImpl );
        if (carImpl != null) {
            carImpl.add(layerClass, containerId, bundle);
        } else if (phoneImpl != null){
            phoneImpl.add(layerClass, containerId, bundle);
        }
    }

    public void add(@NonNull Class<? extends Layer> layerClass, @Nullable Bundle bundle) {
        add(layerClass, -1, bundle);
    }

    public void add(@NonNull Layer layer) {
        add(layer, -1, null);
    }

    /**
     * Instance form of add, with the same car-first routing and log line.
     */
    public void add(@NonNull Layer layer, int containerId, @Nullable Bundle bundle) {
        L.ps("LayerManager", "add() layer: " + layer + ", containerId:" + containerId + ", mCarManagerImpl=" + carImpl + ", mPhoneManagerImpl=" + phoneImpl );
        if (carImpl != null) {
            carImpl.add(layer, containerId, bundle);
        } else if (phoneImpl != null){
            phoneImpl.add(layer, containerId, bundle);
        }
    }

    public void add(@NonNull Layer layer, @Nullable Bundle bundle) {
        add(layer, -1, bundle);
    }

    /**
     * Phone-only: with only a car implementation registered, this does nothing.
     */
    public void backToTripartitePage() {
        if (null != phoneImpl) {
            phoneImpl.backToTripartitePage();
        }
    }

    /**
     * Null here can also mean that no implementation is registered.
     */
    @Nullable
    public Layer findLayerByTag(String tag) {
        if (carImpl != null) {
            return carImpl.findLayerByTag(tag);
        } else if (phoneImpl != null) {
            return phoneImpl.findLayerByTag(tag);
        } else {
            return null;
        }
    }

    /**
     * Returns null rather than an empty list when no implementation is registered, so callers must
     * check for it.
     */
    public @Nullable List<Layer> getAllLayer() {
        if (carImpl != null) {
            return carImpl.getAllLayer();
        } else if (phoneImpl != null) {
            return phoneImpl.getAllLayer();
        } else {
            return null;
        }
    }

    @Nullable
    public LayerManagerImpl getCarImpl() {
        return carImpl;
    }

    /**
     * Returns 0 when neither implementation is registered.
     */
    public int getLayerCount() {
        if (carImpl != null) {
            return carImpl.getLayerCount();
        } else if (phoneImpl != null) {
            return phoneImpl.getLayerCount();
        } else {
            return 0;
        }
    }

    @Nullable
    public LayerManagerImpl getPhoneImpl() {
        return phoneImpl;
    }

    @Nullable
    public Layer getTop() {
        if (carImpl != null) {
            return carImpl.getTop();
        } else if (phoneImpl != null) {
            return phoneImpl.getTop();
        } else {
            return null;
        }
    }

    @Nullable
    public Layer getTopExcludeSpeech() {
        if (carImpl != null) {
            return carImpl.getTopExcludeSpeech();
        } else if (phoneImpl != null) {
            return phoneImpl.getTopExcludeSpeech();
        } else {
            return null;
        }
    }

    /**
     * Car-only: returns false without consulting phoneImpl, so the phone side needs
     * onPhoneBackPressed. The && short-circuit skips the call when carImpl is null.
     */
    public boolean onBackPressed() {
        return carImpl != null && carImpl.onBackPressed();
    }

    /**
     * Releases both sides; each release method checks for null first, so a second call only logs.
     */
    public void onDestroy() {
        releaseCarImpl();
        releasePhoneImpl();
    }

    public boolean onPhoneBackPressed() {
        return phoneImpl != null && phoneImpl.onBackPressed();
    }

    /**
     * pop, popAll, popTo and removeBackground follow the same car-first order and are no-ops when
     * neither implementation is registered.
     */
    public void pop() {
        if (carImpl != null) {
            carImpl.pop();
        } else if (phoneImpl != null){
            phoneImpl.pop();
        }
    }

    public void popAll() {
        if (carImpl != null) {
            carImpl.popAll();
        } else if (phoneImpl != null) {
            phoneImpl.popAll();
        }
    }

    public void popTo(String tag) {
        if (carImpl != null) {
            carImpl.popTo(tag);
        } else if (phoneImpl != null) {
            phoneImpl.popTo(tag);
        }
    }

    public void popTo(@NonNull Layer layer) {
        if (carImpl != null) {
            carImpl.popTo(layer);
        } else if (phoneImpl != null) {
            phoneImpl.popTo(layer);
        }
    }

    /**
     * The title views' back buttons call this when no back listener is set; it is routed car-first
     * like the navigation calls.
     */
    public void pressMirrorBack() {
        L.ps("LayerManager", "pressMirrorBack: mCarManagerImpl:" + carImpl + ", mPhoneManagerImpl:" + phoneImpl);
        if (carImpl != null) {
            carImpl.pressMirrorBack();
        } else if (phoneImpl != null) {
            phoneImpl.pressMirrorBack();
        }
    }

    /**
     * Calls release() on the implementation and then clears the field, so later routed calls fall
     * through to phoneImpl.
     */
    public void releaseCarImpl() {
        L.d("LayerManager", "releaseCarImpl: mCarManagerImpl:" + carImpl);
        if (carImpl != null) {
            carImpl.release();
            carImpl = null;
        }
    }

    /**
     * After this, getPhoneImpl returns null even though setPhoneImpl only accepts a non-null
     * value.
     */
    public void releasePhoneImpl() {
        L.d("LayerManager", "releasePhoneImpl: mPhoneManagerImpl:" + phoneImpl);
        if (phoneImpl != null) {
            phoneImpl.release();
            phoneImpl = null;
        }
    }

    public void removeBackground(String tag) {
        if (carImpl != null) {
            carImpl.removeBackground(tag);
        } else if (phoneImpl != null) {
            phoneImpl.removeBackground(tag);
        }
    }

    public void removeBackground(@NonNull Layer layer) {
        if (carImpl != null) {
            carImpl.removeBackground(layer);
        } else if (phoneImpl != null) {
            phoneImpl.removeBackground(layer);
        }
    }

    public void replace(@NonNull Class<? extends Layer> layerClass) {
        replace(layerClass, -1, null);
    }

    public void replace(@NonNull Class<? extends Layer> layerClass, int containerId, @Nullable Bundle bundle) {
        L.ps("LayerManager", "replace() layerClass: " + layerClass + ", layerClass:" + containerId + ", mCarManagerImpl=" + carImpl + ", mPhoneManagerImpl=" + phoneImpl );
        if (carImpl != null) {
            carImpl.replace(layerClass, containerId, bundle);
        } else if (phoneImpl != null){
            phoneImpl.replace(layerClass, containerId, bundle);
        }
    }

    public void replace(@NonNull Class<? extends Layer> layerClass, @Nullable Bundle bundle) {
        replace(layerClass, -1, bundle);
    }

    public void replace(@NonNull Layer layer) {
        replace(layer, -1, null);
    }

    public void replace(@NonNull Layer layer, int containerId, @Nullable Bundle bundle) {
        L.ps("LayerManager", "replace() layer: " + layer + ", layerClass:" + containerId + ", mCarManagerImpl=" + carImpl + ", mPhoneManagerImpl=" + phoneImpl );
        if (carImpl != null) {
            carImpl.replace(layer, containerId, bundle);
        } else if (phoneImpl != null){
            phoneImpl.replace(layer, containerId, bundle);
        }
    }

    public void replace(@NonNull Layer layer, @Nullable Bundle bundle) {
        replace(layer, -1, bundle);
    }

    public void replaceAll(@NonNull Class<? extends Layer> layerClass) {
        replaceAll(layerClass, -1, null);
    }

    public void replaceAll(@NonNull Class<? extends Layer> layerClass, int containerId, @Nullable Bundle bundle) {
        L.ps("LayerManager", "replaceAll() layerClass: " + layerClass + ", layerClass:" + containerId + ", mCarManagerImpl=" + carImpl + ", mPhoneManagerImpl=" + phoneImpl );
        if (carImpl != null) {
            carImpl.replaceAll(layerClass, containerId, bundle);
        } else if (phoneImpl != null){
            phoneImpl.replaceAll(layerClass, containerId, bundle);
        }
    }

    public void replaceAll(@NonNull Class<? extends Layer> layerClass, @Nullable Bundle bundle) {
        replaceAll(layerClass, -1, bundle);
    }

    public void replaceAll(@NonNull Layer layer) {
        replaceAll(layer, -1, null);
    }

    public void replaceAll(@NonNull Layer layer, int containerId, @Nullable Bundle bundle) {
        L.ps("LayerManager", "replaceAll() layer: " + layer + ", layerClass:" + containerId + ", mCarManagerImpl=" + carImpl + ", mPhoneManagerImpl=" + phoneImpl );
        if (carImpl != null) {
            carImpl.replaceAll(layer, containerId, bundle);
        } else if (phoneImpl != null){
            phoneImpl.replaceAll(layer, containerId, bundle);
        }
    }

    public void replaceAll(@NonNull Layer layer, @Nullable Bundle bundle) {
        replaceAll(layer, -1, bundle);
    }

    /**
     * Accepts null, which detaches the car implementation without calling release() on it, unlike
     * releaseCarImpl.
     */
    public void setCarImpl(@Nullable LayerManagerImpl carImpl) {
        this.carImpl = carImpl;
        L.d("LayerManager", "setCarImpl: " + carImpl);
    }

    /**
     * Replaces any earlier phone implementation without releasing it.
     */
    public void setPhoneImpl(@NonNull LayerManagerImpl phoneImpl) {
        this.phoneImpl = phoneImpl;
    }

    public void startForResult(@NonNull Class<? extends Layer> layerClass, int requestCode) {
        startForResult(layerClass, -1, null, requestCode);
    }

    /**
     * requestCode is passed unchanged to whichever implementation is chosen.
     */
    public void startForResult(@NonNull Class<? extends Layer> layerClass, int containerId, @Nullable Bundle bundle, int requestCode) {
        L.ps("LayerManager", "startForResult() layerClass: " + layerClass + ", containerId:" + containerId + ", mCarManagerImpl=" + carImpl + ", mPhoneManagerImpl=" + phoneImpl );
        if (carImpl != null) {
            carImpl.startForResult(layerClass, containerId, bundle, requestCode);
        } else if (phoneImpl != null){
            phoneImpl.startForResult(layerClass, containerId, bundle, requestCode);
        }
    }

    public void startForResult(@NonNull Class<? extends Layer> layerClass, @Nullable Bundle bundle, int requestCode) {
        startForResult(layerClass, -1, bundle, requestCode);
    }

    public void startForResult(@NonNull Layer layer, int requestCode) {
        startForResult(layer, -1, null, requestCode);
    }

    public void startForResult(@NonNull Layer layer, int containerId, @Nullable Bundle bundle, int requestCode) {
        L.ps("LayerManager", "startForResult() layer: " + layer + ", containerId:" + containerId + ", mCarManagerImpl=" + carImpl + ", mPhoneManagerImpl=" + phoneImpl );
        if (carImpl != null) {
            carImpl.startForResult(layer, containerId, bundle, requestCode);
        } else if (phoneImpl != null){
            phoneImpl.startForResult(layer, containerId, bundle, requestCode);
        }
    }

    public void startForResult(@NonNull Layer layer, @Nullable Bundle bundle, int requestCode) {
        startForResult(layer, -1, bundle, requestCode);
    }

}
