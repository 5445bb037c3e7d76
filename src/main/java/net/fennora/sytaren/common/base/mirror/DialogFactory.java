/*
 * Holds six static slots, a dialog container and a toast container for each of three surfaces
 * (phone, car, virtual map), which setters fill and destroy methods empty, and builds dialogs and
 * toasts into whichever slot a call selects. Every create method ends in instantiateDialog or
 * instantiateToast. These check for the main thread and a non-null container, build the object
 * reflectively from its one-argument container constructor, call onCreate, and for theme-aware
 * dialogs push in a theme. Failures are logged and returned as null rather than thrown, so callers
 * must check the result. Overloads that take a context pick the phone slot for an Activity or when
 * no car slot is set, and the car slot otherwise.
 */
package net.fennora.sytaren.common.base.mirror;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.reflect.Constructor;

import net.fennora.sytaren.common.dialog.VirtualShowNoMainThreadException;
import net.fennora.sytaren.theme.OnThemeChangedListener;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.utils.L;

public class DialogFactory {
    /**
     * The virtual map slots are used only by createVirtualMapDialog, createVirtualMapToast and
     * destroyByVirtualMap; context-based routing never selects them.
     */
    public static ToastContainer virtualMapToastContainer;
    public static DialogContainer virtualMapDialogContainer;

    /**
     * The car slots are chosen by context-based overloads whenever the context is not an Activity
     * (null included) and the matching car slot is set.
     */
    public static DialogContainer carDialogContainer;
    public static DialogContainer phoneDialogContainer;

    public static ToastContainer phoneToastContainer;
    public static ToastContainer carToastContainer;

    /**
     * Setters replace a slot without dismissing anything the previous container still shows; only
     * the destroyBy methods dismiss before clearing.
     */
    public static void setPhoneToastContainer(ToastContainer phoneToastContainer) {
        DialogFactory.phoneToastContainer = phoneToastContainer;
    }

    public static void setCarToastContainer(ToastContainer carToastContainer) {
        DialogFactory.carToastContainer = carToastContainer;
    }

    public static void setCarDialogContainer(DialogContainer carDialogContainer) {
        DialogFactory.carDialogContainer = carDialogContainer;
    }

    public static void setPhoneDialogLayer(DialogContainer phoneDialogContainer) {
        DialogFactory.phoneDialogContainer = phoneDialogContainer;
    }

    public static void setVirtualMapDialogContainer(DialogContainer virtualMapDialogContainer) {
        DialogFactory.virtualMapDialogContainer = virtualMapDialogContainer;
    }

    public static void setVirtualMapToastContainer(ToastContainer virtualMapToastContainer) {
        DialogFactory.virtualMapToastContainer = virtualMapToastContainer;
    }

    @SuppressWarnings("unchecked")
    @MainThread
    @Nullable
    public static <T extends MirrorDialog> T createCarDialog(@Nullable Context context, @NonNull Class<T> cls) {
        // The car slot is used even when it is null; that case is logged as a NullPointerException
        // inside instantiateDialog and null is returned, while the theme still comes from the
        // given context.
        return (T) instantiateDialog(carDialogContainer, cls, ThemeManager.get()
                .getTheme(context));
    }

    @SuppressWarnings("unchecked")
    @MainThread
    @Nullable
    public static <T extends MirrorDialog> T createCarDialog(@NonNull Class<T> cls) {
        // Checking first lets the theme be read from the car container's own context; calling
        // getContext() on a null slot would throw before instantiateDialog could log.
        if (carDialogContainer != null) {
            return (T) instantiateDialog(carDialogContainer, cls, ThemeManager.get()
                    .getTheme(carDialogContainer.getContext()));
        } else {
            return null;
        }
    }

    @SuppressWarnings("unchecked")
    @MainThread
    @Nullable
    public static <T extends MirrorToast> T createCarToast(@NonNull Class<T> cls) {
        // Returns early with a warning; instantiateToast would also return null here, but it would
        // log an error instead.
        if (carToastContainer == null) {
            L.w("MirrorLayerFactory", "sCarToastContainer is null");
            return null;
        }
        return (T) instantiateToast(carToastContainer, cls);
    }

    @SuppressWarnings("unchecked")
    @MainThread
    @Nullable
    public static <T extends MirrorDialog> T createDialog(@Nullable Context context, @NonNull Class<T> cls) {
        // Routing example: an Activity context goes to the phone slot; a service context goes to
        // the car slot if it is set, else to the phone slot, which may itself be null and then
        // yields null. The theme is always taken from the passed context, even when it is null.
        return (T) instantiateDialog((context instanceof Activity || carDialogContainer == null) ?
                        phoneDialogContainer : carDialogContainer,
                cls, ThemeManager.get()
                        .getTheme(context)
        );
    }

    @SuppressWarnings("unchecked")
    @MainThread
    @Nullable
    public static <T extends MirrorDialog> T createDialog(@NonNull Class<T> cls) {
        // A null context is never an Activity, so this uses the car slot whenever one is set.
        return createDialog(null, cls);
    }

    @SuppressWarnings("unchecked")
    @MainThread
    @Nullable
    public static <T extends MirrorDialog> T createMapDialog(Context context, @NonNull Class<T> cls) {
        // Uses the same slot choice as createDialog, but the theme always comes from getMapTheme,
        // whatever the context is.
        return (T) instantiateDialog(
                (context instanceof Activity || carDialogContainer == null) ?
                        phoneDialogContainer : carDialogContainer,
                cls, ThemeManager.get().getMapTheme()
        );
    }

    @SuppressWarnings("unchecked")
    @MainThread
    @Nullable
    public static <T extends MirrorDialog> T createMapDialog(@NonNull Class<T> cls) {
        return createMapDialog(null, cls);
    }

    @SuppressWarnings("unchecked")
    @MainThread
    @Nullable
    public static <T extends MirrorDialog> T createPhoneDialog(@NonNull Class<T> cls) {
        if (phoneDialogContainer != null) {
            return (T) instantiateDialog(phoneDialogContainer, cls, ThemeManager.get()
                    .getTheme(phoneDialogContainer.getContext()));
        } else {
            return null;
        }
    }

    @SuppressWarnings("unchecked")
    @MainThread
    @Nullable
    public static <T extends MirrorToast> T createPhoneToast(@NonNull Class<T> cls) {
        // There is no null check here; a missing phone toast slot is reported by instantiateToast
        // as a logged NullPointerException.
        return (T) instantiateToast(phoneToastContainer, cls);
    }

    @SuppressWarnings("unchecked")
    @MainThread
    @Nullable
    public static <T extends MirrorToast> T createToast(@Nullable Context context, @NonNull Class<T> cls) {
        // Uses the same Activity/car rule as createDialog; isCarToastContainer reports which
        // branch a given context would take.
        return (T) instantiateToast((context instanceof Activity || carToastContainer == null)
                        ? phoneToastContainer
                        : carToastContainer,
                cls
        );
    }

    @SuppressWarnings("unchecked")
    @MainThread
    @Nullable
    public static <T extends MirrorToast> T createToast(@NonNull Class<T> cls) {
        return createToast(null, cls);
    }

    @SuppressWarnings("unchecked")
    @MainThread
    @Nullable
    public static <T extends MirrorDialog> T createVirtualMapDialog(@NonNull Class<T> cls) {
        if (virtualMapDialogContainer != null) {
            return (T) instantiateDialog(virtualMapDialogContainer,
                    cls,
                    ThemeManager.get().getTheme(virtualMapDialogContainer.getContext()));
        } else {
            return null;
        }
    }

    @SuppressWarnings("unchecked")
    @MainThread
    @Nullable
    public static <T extends MirrorToast> T createVirtualMapToast(@NonNull Class<T> cls) {
        if (virtualMapToastContainer != null) {
            return (T) instantiateToast(virtualMapToastContainer, cls);
        } else {
            return null;
        }
    }

    @SuppressWarnings("unchecked")
    public static MirrorDialog instantiateDialog(DialogContainer container, Class<? extends MirrorDialog> dialogCls, Theme theme) {
        // do/while(false) lets each failed precondition break to one shared log-and-return-null
        // tail; the exception objects are only logged, never thrown.
        RuntimeException throwable = null;
        do {
            // Any thread other than the main looper's thread gets null after a logged
            // VirtualShowNoMainThreadException.
            if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
                throwable = new VirtualShowNoMainThreadException("create must on thread main");
                break;
            }

            if (container == null) {
                throwable = new NullPointerException("dialogContainer null");
                break;
            }

            try {
                L.ps("MirrorLayerFactory", "createDialog() container: " + container + " class:" + dialogCls);
                // getDeclaredConstructor matches only a constructor declared by dialogCls itself
                // with one DialogContainer parameter, of any visibility, and setAccessible lets a
                // non-public one be called. A class without such a constructor lands in the catch
                // and yields null.
                Constructor<? extends MirrorDialog> constructor = ((Class<? extends MirrorDialog>) dialogCls)
                        .getDeclaredConstructor(DialogContainer.class);
                constructor.setAccessible(true);
                MirrorDialog layer = constructor.newInstance(container);
                // onCreate runs before the theme is pushed, so theme-aware dialogs receive
                // onThemeChanged after their own setup.
                layer.onCreate();
                if (layer instanceof OnThemeChangedListener) {
                    OnThemeChangedListener themeChangedListener = (OnThemeChangedListener) layer;
                    themeChangedListener.onThemeChanged(theme);
                }
                return layer;
            } catch (Throwable t) {
                L.e("MirrorLayerFactory", t);
                return null;
            }
        } while (false);
        L.e("MirrorLayerFactory", throwable);
        return null;
    }

    @SuppressWarnings("unchecked")
    public static MirrorToast instantiateToast(ToastContainer container, Class<? extends MirrorToast> toastCls) {
        RuntimeException throwable = null;
        do {
            if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
                throwable = new VirtualShowNoMainThreadException("create must on thread main");
                break;
            }

            if (container == null) {
                throwable = new NullPointerException("toastContainer null");
                break;
            }

            try {
                L.p("MirrorLayerFactory", "createToast() container: " + container + " class:" + toastCls);
                // Unlike the dialog path, getConstructor finds only public constructors, so a
                // toast class must declare a public ToastContainer constructor.
                Constructor<? extends MirrorToast> constructor = ((Class<? extends MirrorToast>) toastCls)
                        .getConstructor(ToastContainer.class);
                constructor.setAccessible(true);
                MirrorToast layer = constructor.newInstance(container);
                // Toasts get no theme step; only onCreate runs before the toast is returned.
                layer.onCreate();
                return layer;
            } catch (Throwable t) {
                L.e("MirrorLayerFactory", t);
                return null;
            }
        } while (false);
        L.e("MirrorLayerFactory", throwable);
        return null;
    }

    /**
     * @see #dismissAll(Context)
     */
    public static void dismissAll() {
        dismissAll(null);
    }

    /**
     * Here there is no fallback: any non-Activity context, null included, dismisses only car
     * dialogs, and does nothing when the car slot is empty. Toasts are not touched.
     */
    public static void dismissAll(@Nullable Context context) {
        if (context instanceof Activity) {
            if (phoneDialogContainer != null) {
                phoneDialogContainer.dismissAll();
            }
        } else {
            if (carDialogContainer != null) {
                carDialogContainer.dismissAll();
            }
        }
    }

    /**
     * Each slot is dismissed before being nulled. After this, the phone create methods return null
     * until the setters run again.
     */
    public static void destroyByPhone() {
        if (phoneDialogContainer != null) {
            phoneDialogContainer.dismissAll();
            phoneDialogContainer = null;
        }
        if (phoneToastContainer != null) {
            phoneToastContainer.dismiss();
            phoneToastContainer = null;
        }
    }

    /**
     * The car slots are dismissed and cleared the same way; after this, context-based creation
     * falls back to the phone slots.
     */
    public static void destroyByCar() {
        if (carDialogContainer != null) {
            carDialogContainer.dismissAll();
            carDialogContainer = null;
        }

        if (carToastContainer != null) {
            carToastContainer.dismiss();
            carToastContainer = null;
        }
    }


    public static void destroyByVirtualMap() {
        if (virtualMapToastContainer != null) {
            virtualMapToastContainer.dismiss();
            virtualMapToastContainer = null;
        }
        if (virtualMapDialogContainer != null) {
            virtualMapDialogContainer.dismissAll();
            virtualMapDialogContainer = null;
        }
    }

    /**
     * True exactly when createToast with this context would pick the car toast slot.
     */
    public static boolean isCarToastContainer(@Nullable Context context) {
        return !(context instanceof Activity) && carToastContainer != null;
    }

}
