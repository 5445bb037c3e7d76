/*
 * A drawable that paints a bitmap scaled to cover its bounds and clipped to a rounded rectangle.
 * The bitmap feeds a BitmapShader set on the paint of an inner ShapeDrawable; draw recomputes the
 * shader scale from the current bounds and delegates drawing to that ShapeDrawable. Alpha and
 * color filter go to the same paint, and intrinsic size is the bitmap's own size.
 */
package net.fennora.sytaren.navi.layer.view;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class CrossDrawable extends Drawable {
    private BitmapShader shader;
    private Bitmap bitmap;
    private android.graphics.drawable.shapes.RoundRectShape roundRectShape;
    private android.graphics.drawable.ShapeDrawable shapeDrawable;
    private Matrix matrix;
    private Paint paint;

    public CrossDrawable(Bitmap bitmap, float topRadius) {

        this.bitmap = bitmap;
        // CLAMP repeats edge pixels in any area the scaled bitmap does not reach.
        this.shader = new BitmapShader(this.bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        this.matrix = new Matrix();

        float[] outerRadius = new float[8];
        outerRadius[0] = 0;
        outerRadius[1] = 0;
        outerRadius[2] = 0;
        outerRadius[3] = 0;
        // RoundRectShape takes corner pairs in the order top-left, top-right, bottom-right,
        // bottom-left, so indices 4 to 7 round the bottom-right and bottom-left corners while the
        // top corners stay square.
        outerRadius[4] = topRadius;
        outerRadius[5] = topRadius;
        outerRadius[6] = topRadius;
        outerRadius[7] = topRadius;
        roundRectShape = new RoundRectShape(outerRadius, null, null);
        shapeDrawable = new ShapeDrawable(roundRectShape);
        // This is the paint the ShapeDrawable draws with, so setAlpha and setColorFilter below
        // affect the output.
        paint = shapeDrawable.getPaint();
        shapeDrawable.getPaint().setShader(shader);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {

        Rect rect = getBounds();
        int width = rect.width();
        int height = rect.height();

        // Taking the larger ratio fills both dimensions: bounds 200x100 with a 100x100 bitmap give
        // max(2, 1) = 2, a 200x200 image whose lower half is cut off; the matrix has no
        // translation, so any excess is cut from the right or bottom.
        float scale = Math.max(width * 1.0f / bitmap.getWidth(), height * 1.0f / bitmap.getHeight());
        matrix.setScale(scale, scale);
        shader.setLocalMatrix(matrix);

        Drawable drawable = this.shapeDrawable;

        if (drawable != null) {
            drawable.setBounds(rect);
            this.shapeDrawable.draw(canvas);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Reported as translucent since the rounded corners leave transparent pixels.
        return PixelFormat.TRANSLUCENT;
    }


    @Override
    public int getIntrinsicWidth() {
        // The unscaled bitmap size; the actual drawn size follows the bounds.
        return bitmap.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return bitmap.getHeight();
    }
}
