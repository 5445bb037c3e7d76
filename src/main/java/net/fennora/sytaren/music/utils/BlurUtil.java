package net.fennora.sytaren.music.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.util.DisplayMetrics;

import androidx.annotation.NonNull;

import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.SingleOnSubscribe;

public class BlurUtil {
    public static final int SCALE_LEVEL = 5;
    /**
     * Stays within the 0 to 25 radius range that ScriptIntrinsicBlur accepts.
     */
    public static final int RADIUL_LEVEL = 15;

    /**
     * 模糊图片的具体方法
     *
     * @param bitmap  需要模糊的图片
     * @param radius   模糊程度
     * @param context 上下文对象
     * @return 模糊处理后的图片
     */
    public static Bitmap blurBitmap(Bitmap bitmap, float radius, Context context) {
        // Let's create an empty bitmap with the same size of the bitmap we want to blur
        Bitmap outBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);

        // Instantiate a new Renderscript
        RenderScript rs = RenderScript.create(context);

        // Create an Intrinsic Blur Script using the Renderscript
        ScriptIntrinsicBlur blurScript = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));

        // Create the Allocations (in/out) with the Renderscript and the in/out bitmaps
        Allocation allIn = Allocation.createFromBitmap(rs, bitmap);
        Allocation allOut = Allocation.createFromBitmap(rs, outBitmap);

        // Set the radius of the blur
        blurScript.setRadius(radius);

        // Perform the Renderscript
        blurScript.setInput(allIn);
        blurScript.forEach(allOut);

        // Copy the final bitmap created by the out Allocation to the outBitmap
        allOut.copyTo(outBitmap);

        // After finishing everything, we destroy the Renderscript.
        rs.destroy();

        return outBitmap;
    }

    public static Single<Drawable> getForegroundDrawable(@NonNull Bitmap bitmap, int scaleLevel, int radiusLevel, @NonNull Context context) {
        return Single.create((SingleOnSubscribe<Drawable>) emitter -> {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            float screenRadio = (float) (dm.widthPixels * 1.0 / dm.heightPixels * 1.0);

            int cropWidth;
            // The strip always has the screen's short/long side ratio. A 1080x1920 or a 1920x1080
            // screen both give 0.5625 of the bitmap height: 281 px for a 500x500 bitmap, starting
            // at x 109. cropWidth must not exceed the bitmap width, or createBitmap throws.
            if (screenRadio <= 1) {
                cropWidth = (int) (screenRadio * bitmap.getHeight());
            } else {
                cropWidth = (int) (bitmap.getHeight() / screenRadio);
            }

            Bitmap croppedBitmap = Bitmap.createBitmap(bitmap, (int) ((bitmap.getWidth() - cropWidth) / 2.0), 0, cropWidth, bitmap.getHeight());
            // The strip is scaled to the full bitmap's size divided by scaleLevel, not to the
            // strip's own size, so it is stretched. scaleLevel must be positive and small enough
            // to leave at least 1 px.
            Bitmap scaledBitmap = Bitmap.createScaledBitmap(croppedBitmap, bitmap.getWidth() / scaleLevel, bitmap.getHeight() / scaleLevel, false);
            Bitmap blurredBitmap = BlurUtil.blurBitmap(scaledBitmap, radiusLevel, context);
            Drawable drawable = new BitmapDrawable(null, blurredBitmap);
            // Multiplying by gray darkens the blurred image.
            drawable.setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
            emitter.onSuccess(drawable);
        }).compose(RxUtil.ioHelper());

    }
}
