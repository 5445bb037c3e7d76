/*
 * Keeps one presentation per display id and shows, replaces or dismisses it.
 * createShowPresentation reuses the stored presentation when it is bound to the same Display
 * object. Otherwise it builds a virtual-map or mirror presentation, shows it and stores it.
 * releasePresentation dismisses one presentation and drops it from the map.
 */
package net.fennora.sytaren.common.base;

import android.app.Application;
import android.view.Display;
import android.view.WindowManager;

import java.util.HashMap;

import net.fennora.sytaren.common.base.mirror.MirrorBasePresentation;
import net.fennora.sytaren.ec.R;
import net.fennora.sytaren.mirror.MirrorPresentation;
import net.fennora.sytaren.mirror.VirtualMapPresentation;
import net.fennora.sytaren.sdk_communication.PXCService;
import net.fennora.sytaren.utils.L;

class PresentationCreator {
    /**
     * Keyed by display id; an entry is removed only after dismiss succeeds or when showing fails.
     */
    public final HashMap<Integer, MirrorBasePresentation> presentations = new HashMap<>();

    public PresentationCreator() {
    }

    public final MirrorBasePresentation getPresentation(int displayId) {
        return presentations.get(displayId);
    }


    /**
     * If dismiss throws, the exception is logged and swallowed and the entry stays in the map; an
     * unknown id does nothing.
     */
    public final void releasePresentation(int displayId, String from) {
        try {
            MirrorBasePresentation mirrorBasePresentation = getPresentation(displayId);
            if (mirrorBasePresentation != null) {
                mirrorBasePresentation.dismiss();
                presentations.remove(displayId);
                L.d("PresentationCreator", String.format("releasePresentation %s from -> %s displayId:%s", mirrorBasePresentation, from, displayId));
            }
        } catch (Throwable e) {
            L.e("PresentationCreator", e);
        }
    }

    public final void createShowPresentation(Display display, int displayId, int orientation, ProjectionType projectionType) {
        L.ps("PresentationCreator", "createShowPresentation: " + display + " ," + displayId + " ," + orientation + " projectionType:" + projectionType);
        MirrorBasePresentation presentation = presentations.get(displayId);
        if (presentation != null) {
            try {
                Display mDisplay = presentation.getDisplay();
                // Displays are compared by reference, so an equal but different Display instance
                // also forces a dismiss and rebuild.
                if (mDisplay != display) {
                    L.i("PresentationCreator", "Dismissing presentation because the current route no longer has a presentation display.");
                    presentation.dismiss();
                    presentation = null;
                }
            } catch (Throwable e) {
                L.e("PresentationCreator", e);
            }
        }
        if (presentation == null) {
            Application application = MainApplication.getInstance();
            // Orientation 3 always gets a VirtualMapPresentation, whatever projectionType says;
            // the result of the client info call is not used.
            if (orientation == 3) {
                PXCService.getInstance(MainApplication.getInstance()).getPXCForCar().getClientInfo();
                presentation = new VirtualMapPresentation(application, display, R.style.PresentationDialog, displayId);
            } else {
                presentation = projectionType == ProjectionType.VIRTUAL_MAP ? new VirtualMapPresentation(application, display, R.style.PresentationDialog, displayId)
                        : new MirrorPresentation(application, display, R.style.PresentationDialog, displayId);
            }

            try {
                presentation._show();
                // A presentation dismissed above for a changed display is still in the map, so it
                // is dismissed again here before the new one replaces it.
                MirrorBasePresentation savePresentation = presentations.get(displayId);
                if (savePresentation != null && savePresentation != presentation) {
                    savePresentation.dismiss();
                    L.e("PresentationCreator", "error cache releasePresentation: " + presentation + " savePresentation:" + savePresentation);
                }
                presentations.put(displayId, presentation);
                L.d("PresentationCreator", presentation + " _show()");
            } catch (WindowManager.InvalidDisplayException ex) {
                presentation.dismiss();
                presentations.remove(displayId);
                L.e("PresentationCreator", ex, "Couldn't show presentation!  Display was removed in the meantime.");
            } catch (Throwable e) {
                presentation.dismiss();
                presentations.remove(displayId);
                L.e("PresentationCreator", e, "Couldn't show presentation! remove");
            }
        }
    }
}
