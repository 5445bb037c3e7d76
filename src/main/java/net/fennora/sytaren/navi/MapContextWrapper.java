package net.fennora.sytaren.navi;

import android.content.Context;
import android.content.ContextWrapper;

import androidx.annotation.NonNull;

/**
 * Context given to AMap map views. It is never an Activity, so the SDK treats a map on the phone
 * and a map on the car screen (Presentation) alike, while resources, display metrics and system
 * services still come from the wrapped context.
 */
public class MapContextWrapper extends ContextWrapper {

    public MapContextWrapper(@NonNull Context base) {
        super(base);
    }
}
