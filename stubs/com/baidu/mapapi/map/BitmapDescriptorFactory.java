// Stands in for the Baidu Map SDK (com.baidu.mapapi.map.BitmapDescriptorFactory), written from the callers; not the SDK.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.baidu.mapapi.SDKInitializer;

public final class BitmapDescriptorFactory {
    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromBitmap(Bitmap image) {
        if (image == null) {
            return null;
        }
        return new BitmapDescriptor(image.copy(image.getConfig() != null ? image.getConfig() : Bitmap.Config.ARGB_8888, false));
    }

    /** Reads the drawable through the context SDKInitializer.initialize was given; null before that. */
    public static BitmapDescriptor fromResource(int resourceId) {
        Context context = SDKInitializer.getContext();
        if (context == null) {
            return null;
        }
        Bitmap image = BitmapFactory.decodeResource(context.getResources(), resourceId);
        if (image == null) {
            return null;
        }
        return new BitmapDescriptor(image);
    }
}
