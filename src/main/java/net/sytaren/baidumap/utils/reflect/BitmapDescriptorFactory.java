/*
 * Builds Baidu BitmapDescriptor objects from a Bitmap or a drawable resource via
 * BMapReflectUtil.newInstance_BitmapDescriptor.
 */
package net.sytaren.baidumap.utils.reflect;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.annotation.NonNull;

import com.baidu.mapapi.map.BitmapDescriptor;

import net.fennora.sytaren.utils.L;

public class BitmapDescriptorFactory {
    private static final String TAG = "BitmapDescriptorFactory";

    public static BitmapDescriptor fromBitmap(Bitmap image) {
        // A null bitmap returns null before any reflection; null also comes back when the
        // reflective constructor call fails.
        if (image == null) {
            return null;
        }
        return BMapReflectUtil.newInstance_BitmapDescriptor(image);
    }

    @NonNull
    public static BitmapDescriptor fromResource(Context context, int resourceId) {
        Bitmap image = BitmapFactory.decodeResource(context.getResources(), resourceId);
        L.d(TAG, "fromResource size:" + image.getWidth() + " ," + image.getHeight());
        BitmapDescriptor descriptor = fromBitmap(image);
        // The decoded Bitmap is local and recycled as soon as fromBitmap returns, so it is never
        // handed to the caller.
        image.recycle();
        return descriptor;
    }
}
