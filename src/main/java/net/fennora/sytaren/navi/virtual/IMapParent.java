package net.fennora.sytaren.navi.virtual;

import android.content.Context;

/**
 * The host of the virtual map contents (VirtualHomeView): gives them its context and shows their
 * toasts.
 */
public interface IMapParent {

    Context context();

    void showToast(String msg);
}
