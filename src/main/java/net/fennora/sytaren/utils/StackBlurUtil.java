/*
 * Produces blurred copies of bitmaps with RenderScript's ScriptIntrinsicBlur and caches two
 * blurred backgrounds, portrait and landscape, in static fields. getBitmap starts loadBitmap when
 * either cache is empty. Loading runs on a worker thread through CBThreadPoolExecutor, so the
 * first call can return null and a later call returns the cached bitmap. release recycles both
 * bitmaps and clears the fields, so the next getBitmap loads them again.
 */
package net.fennora.sytaren.utils;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

import androidx.annotation.Nullable;

import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.ec.R;

public class StackBlurUtil {

    public static Bitmap landBlurBitmap;
    public static Bitmap portBlurBitmap;

    /**
     * Scales src by scale, for example 800x600 at 0.5 gives 400x300, then blurs the scaled copy in
     * place and returns it. src is recycled here, so callers must not use it afterwards.
     * ScriptIntrinsicBlur accepts radii above 0 up to 25.
     */
    public static Bitmap rsBlur(Context context, int radius, float scale, Bitmap src) {
        long start = System.currentTimeMillis();
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(src, (int) (src.getWidth() * scale),
                (int) (src.getHeight() * scale), false);
        src.recycle();
        RenderScript rsScript = RenderScript.create(context);
        Allocation alloc = Allocation.createFromBitmap(rsScript, scaledBitmap);
        Allocation blurAlloc = Allocation.createTyped(rsScript, alloc.getType());
        ScriptIntrinsicBlur blurScript = ScriptIntrinsicBlur.create(rsScript, Element.U8_4(rsScript));
        blurScript.setInput(alloc);
        blurScript.setRadius(radius);
        blurScript.forEach(blurAlloc);
        blurAlloc.copyTo(scaledBitmap);
        rsScript.destroy();
        L.d("StackBlurUtil", "rsBlur() cost:" + (System.currentTimeMillis() - start));
        return scaledBitmap;
    }

    @Nullable
    public static Bitmap getBitmap(boolean isHorizontal) {
        // A missing cache starts an asynchronous load, so this call can still return null for the
        // requested orientation.
        if (portBlurBitmap == null || landBlurBitmap == null) {
            loadBitmap();
        }
        return isHorizontal ? landBlurBitmap : portBlurBitmap;
    }

    public static void loadBitmap() {
        if (portBlurBitmap != null && landBlurBitmap != null) {
            return;
        }
        // Runs off the calling thread. The portrait field is assigned first, then the landscape
        // field, each as soon as its decode and blur finish.
        CBThreadPoolExecutor.runOnSubThread(() -> {
            long portCost = System.currentTimeMillis();
            Resources resources = MainApplication.getInstance().getResources();
            Bitmap port = BitmapFactory.decodeResource(resources, R.drawable.theme_ivi_home_img_verticalbg);
            portBlurBitmap = downscaleAndBlur(MainApplication.getInstance(), port);
            L.d("StackBlurUtil", "loadBitmap: port bitmap cost: " + (System.currentTimeMillis() - portCost));
            long landCost = System.currentTimeMillis();
            Bitmap land = BitmapFactory.decodeResource(resources, R.drawable.theme_ivi_home_img_horizontalbg);
            landBlurBitmap = downscaleAndBlur(MainApplication.getInstance(), land);
            L.d("StackBlurUtil", "loadBitmap: land bitmap cost: " + (System.currentTimeMillis() - landCost));
        });
    }

    /**
     * Uses a fixed radius of 20 on a copy scaled by 1/8: for example 1920x1080 becomes 240x135, so
     * the blur spans eight times more of the original image. Unlike rsBlur, this method does not
     * recycle source.
     */
    public static Bitmap downscaleAndBlur(Application application, Bitmap source) {
        float radius = 20;
        float scaleFactor = 0.125F;
        int scaleWidth = (int) (source.getWidth() * scaleFactor);
        int scaleHeight = (int) (source.getHeight() * scaleFactor);
        L.d("StackBlurUtil", "rsBlur: radius=" + radius + " ,scale=" + scaleFactor + " ,scaleWidth=" + scaleWidth + " ,scaleHeight=" + scaleHeight);

        Bitmap scaleBmp = Bitmap.createScaledBitmap(source, scaleWidth, scaleHeight, false);

        L.i("StackBlurUtil", "rsBlur: size:" + scaleBmp.getWidth() + "," + scaleBmp.getHeight());

        RenderScript rsScript = RenderScript.create(application);
        // The allocation is backed by the bitmap, without mipmaps, for script use only.
        Allocation alloc = Allocation.createFromBitmap(rsScript, scaleBmp, Allocation.MipmapControl.MIPMAP_NONE,
                Allocation.USAGE_SCRIPT);
        Allocation blurAlloc = Allocation.createTyped(rsScript, alloc.getType());
        ScriptIntrinsicBlur blurScript = ScriptIntrinsicBlur.create(rsScript, Element.U8_4(rsScript));
        blurScript.setInput(alloc);
        blurScript.setRadius(radius);
        blurScript.forEach(blurAlloc);
        // Copying back into scaleBmp makes the returned bitmap hold the blurred pixels; the
        // RenderScript context is destroyed only after that copy.
        blurAlloc.copyTo(scaleBmp);
        rsScript.destroy();
        return scaleBmp;
    }

    public static void release() {
        // Each bitmap is recycled and its field set to null, so getBitmap treats the cache as
        // empty and reloads it.
        if (landBlurBitmap != null) {
            landBlurBitmap.recycle();
            landBlurBitmap = null;
        }
        if (portBlurBitmap != null) {
            portBlurBitmap.recycle();
            portBlurBitmap = null;
        }
    }
}
