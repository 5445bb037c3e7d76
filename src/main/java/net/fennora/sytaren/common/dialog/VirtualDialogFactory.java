/*
 * Creates dialogs by reflection against one static VirtualDialogLayer, which
 * initVirtualDialogLayer must set first. create and createMapDialog follow the same steps: require
 * the main thread, require the layer, call the dialog class's public constructor taking the layer,
 * run onCreate, then apply a theme. They differ only in applying the phone or the map theme. Any
 * failure is logged and becomes a null return instead of an exception, and after destroy every
 * create returns null.
 */
package net.fennora.sytaren.common.dialog;

import android.os.Looper;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;

import java.lang.reflect.Constructor;

import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.utils.L;

public class VirtualDialogFactory {
    private static final String TAG = "VirtualDialogFactory";
    /**
     * Shared by all dialogs created here.
     */
    public static VirtualDialogLayer layer;
    @MainThread
    public static <T extends VirtualBaseDialog> T create(@NonNull Class<T> virtualDialogClass) {
        L.ps(TAG,"create VirtualBaseDialog virtualDialogClass:" + virtualDialogClass);
        try{
            // Off the main thread nothing is built, and the exception is only logged.
            if (Looper.getMainLooper().getThread() != Thread.currentThread()) {
                L.e(TAG,new VirtualShowNoMainThreadException("create must on thread main"));
                return null;
            }
            if(layer == null){
                L.e(TAG,new NullPointerException("sDialogLayer null"));
                return null;
            }
            // getConstructor finds only a public constructor whose single parameter is exactly
            // VirtualDialogLayer.
            Constructor<T> constructor = virtualDialogClass.getConstructor(VirtualDialogLayer.class);
            constructor.setAccessible(true);
            T virtualDialog = constructor.newInstance(layer);
            // onCreate runs before the theme so the content views exist when onThemeChanged styles
            // them.
            virtualDialog.onCreate();
            virtualDialog.onThemeChanged(ThemeManager.get().getPhoneTheme());
            return virtualDialog;
        }catch (Throwable e){
            L.e(TAG,e);
            return null;
        }

    }

    /**
     * Like create, but applies the map theme.
     */
    @MainThread
    public static <T extends VirtualBaseDialog> T createMapDialog(@NonNull Class<T> virtualDialogClass) {
        L.ps(TAG,"create VirtualBaseDialog virtualDialogClass:" + virtualDialogClass);
        try{
            if (Looper.getMainLooper().getThread() != Thread.currentThread()) {
                L.e(TAG,new VirtualShowNoMainThreadException("create must on thread main"));
                return null;
            }
            if(layer == null){
                L.e(TAG,new NullPointerException("sDialogLayer null"));
                return null;
            }
            Constructor<T> constructor = virtualDialogClass.getConstructor(VirtualDialogLayer.class);
            constructor.setAccessible(true);
            T virtualDialog = constructor.newInstance(layer);
            virtualDialog.onCreate();
            virtualDialog.onThemeChanged(ThemeManager.get().getMapTheme());
            return virtualDialog;
        }catch (Throwable e){
            L.e(TAG,e);
            return null;
        }

    }

    /**
     * Returns null when create fails; otherwise the dialog has its content and listener set but is
     * not shown yet.
     */
    public static RequestPermissionDialog createRequestPermissionDialog(String content, RequestPermissionDialog.OnActionListener actionListener){
        RequestPermissionDialog requestPermissionDialog = create(RequestPermissionDialog.class);
        if(requestPermissionDialog != null){
            requestPermissionDialog.setContent(content);
            requestPermissionDialog.setActionListener(actionListener);
            return requestPermissionDialog;
        }else{
            return null;
        }
    }

    public static void destroy() {
        layer = null;
    }

    public static void initVirtualDialogLayer(VirtualDialogLayer layer) {
        // Must be called before any create. Replacing it affects only dialogs created afterwards,
        // since each dialog keeps the layer it was constructed with.
        VirtualDialogFactory.layer = layer;
    }
}
