/*
 * Screen root that picks one of four VirtualScreenRootView variants when it is created, installs
 * it as content, and forwards lifecycle, timer and car key events to it. The variant is chosen in
 * a fixed order from flags: a DA product first, then an FWNCC product, then the permission view
 * when floating mirror is both on in OpenMirrorAppBridge and supported by PXCForCar, and otherwise
 * the split mirror view. Every forwarding method checks rootView for null, because onDestroy
 * clears it.
 */
package net.fennora.sytaren.mirror;

import android.os.Bundle;

import androidx.annotation.Nullable;

import net.fennora.sytaren.bridge.OpenMirrorAppBridge;
import net.fennora.sytaren.common.base.IBaseActivityImpl;
import net.fennora.sytaren.common.base.mirror.VirtualScreenRoot;
import net.fennora.sytaren.common.base.mirror.VirtualScreenRootView;
import net.fennora.sytaren.sdk_communication.PXCForCar;
import net.fennora.sytaren.sdk_communication.PXCService;
import net.fennora.sytaren.utils.L;

public class VirtualScreenRootSplit extends VirtualScreenRoot {
    /**
     * Null before onCreate and again after onDestroy, so any code that reads this public field
     * must handle null.
     */
    public VirtualScreenRootView rootView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PXCForCar pxcForCar = PXCService.getInstance(getContext()).getPXCForCar();
        L.d("VirtualScreenRootSplit", "isDAProduct = " + pxcForCar.isDAProduct() + ",isFWNCCProduct = " + pxcForCar.isFWNCCProduct() + ",isFloatMirror =" + OpenMirrorAppBridge.getImpl().isFloatMirror() + ", supportFloatingMirror = " + pxcForCar.supportFloatingMirror());
        // Product flags win over the floating mirror check. A DA product gets VirtualScreenRootDA
        // even when floating mirror is on and supported.
        rootView = pxcForCar.isDAProduct() ? new VirtualScreenRootDA(getContext()) :
                pxcForCar.isFWNCCProduct() ? new VirtualScreenRootFWNCC(getContext()) :
                        OpenMirrorAppBridge.getImpl().isFloatMirror() && pxcForCar.supportFloatingMirror() ? new VirtualScreenRootMirrorPermission(getContext()) : new VirtualScreenRootSplitMirror(getContext());
        setContentView(rootView);
        // The view's own onCreate runs only after it has been set as content.
        rootView.onCreate();

        IBaseActivityImpl.getInstance(getContext()).onFennoRaLayerContainerShow();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (rootView != null) {
            // The view gets its onDestroy before the reference is dropped, so any later resume,
            // pause, timer or key callback does nothing.
            rootView.onDestroy();
            rootView = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (rootView != null) {
            // Resume maps to onShow and pause maps to onDismiss, so the view sees each time it
            // becomes visible or hidden.
            rootView.onShow();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (rootView != null) {
            rootView.onDismiss();
        }
    }

    @Override
    public void scheduleTimer() {
        if (rootView != null) {
            rootView.scheduleTimer();
        }
    }

    @Override
    public void onCarHomePressed() {
        super.onCarHomePressed();
        if (rootView != null) {
            rootView.onCarHomePressed();
        }
    }

    @Override
    public void onCarBackPressed() {
        super.onCarBackPressed();
        if (rootView != null) {
            rootView.onCarBackPressed();
        }
    }
}
