/*
 * Creates an IVirtualNotificationView for a context, with enableClose passed through.
 */
package net.fennora.sytaren.view;

import android.content.Context;

public interface NotificationViewFactory {

    IVirtualNotificationView createNotificationView(Context context, boolean enableClose);
}
