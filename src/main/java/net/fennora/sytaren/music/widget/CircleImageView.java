/*
 * Draws the image clipped to a circle, with an optional ring of border_width in border_color
 * around it. Bitmap and solid-colour drawables are drawn through a BitmapShader that is kept until
 * the bitmap changes. Any other drawable falls back to normal ImageView drawing.
 */
package net.fennora.sytaren.music.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import net.fennora.sytaren.music.R;

public class CircleImageView extends AppCompatImageView {
    public Paint mPaintBitmap = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Bitmap mRawBitmap;
    public BitmapShader mShader;
    public Paint mPaintBorder = new Paint(Paint.ANTI_ALIAS_FLAG);
    public float mBorderWidth;
    public int mBorderColor;
    public Matrix mMatrix = new Matrix();

    public CircleImageView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView);
        // When the attributes are absent, the border width defaults to 0 and the colour to black.
        mBorderWidth = ta.getDimensionPixelOffset(R.styleable.CircleImageView_border_width, 0);
        mBorderColor = ta.getColor(R.styleable.CircleImageView_border_color, Color.BLACK);
        ta.recycle();
    }

    /**
     * A solid-colour drawable is painted into a new bitmap the size of its bounds; other drawable
     * types give null.
     */
    public final Bitmap getBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        } else if (drawable instanceof ColorDrawable) {
            Rect bounds = drawable.getBounds();
            int width = bounds.right - bounds.left;
            int height = bounds.bottom - bounds.top;
            int color = ((ColorDrawable) drawable).getColor();
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawARGB(Color.alpha(color), Color.red(color), Color.green(color), Color.blue(color));
            return bitmap;
        }
        return null;
    }

    @Override
    public void onDraw(@NonNull Canvas canvas) {
        Drawable drawable = getDrawable();
        Bitmap bitmap = getBitmap(drawable);
        if (bitmap == null) {
            super.onDraw(canvas);
            return;
        }
        int w = getWidth();
        int h = getHeight();
        int min = Math.min(w, h);
        // The shader is rebuilt only when the bitmap is not equal to the cached one, and a colour
        // drawable yields a new bitmap on every draw.
        if (mShader == null || !bitmap.equals(mRawBitmap)) {
            mRawBitmap = bitmap;
            mShader = new BitmapShader(mRawBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        }
        // Each axis is scaled separately so the bitmap fills the inner square. For a 100x100 view
        // with a 5px border and a 200x100 bitmap, the x scale is 90/200 = 0.45 and the y scale is
        // 90/100 = 0.9.
        mMatrix.setScale((min - 2 * mBorderWidth) / bitmap.getWidth(),
                (min - 2 * mBorderWidth) / bitmap.getHeight());
        mShader.setLocalMatrix(mMatrix);
        mPaintBitmap.setShader(mShader);
        mPaintBorder.setStyle(Paint.Style.STROKE);
        mPaintBorder.setStrokeWidth(mBorderWidth);
        mPaintBorder.setColor(mBorderColor);
        // The stroke is centred on the circle, so the radius is reduced by half the border width
        // to keep the ring inside min; in the example the radius is 47.5 and the ring spans 45 to
        // 50.
        canvas.drawCircle(w / 2f, h / 2f, min / 2f - mBorderWidth / 2, mPaintBorder);
        // Moves the origin to the border inset, where the shader's image starts, and the centre is
        // shifted back to match; in the example the image circle is centred at 50,50 with radius
        // 45.
        canvas.translate(mBorderWidth, mBorderWidth);
        canvas.drawCircle(w / 2f - mBorderWidth, h / 2f - mBorderWidth, min / 2f - mBorderWidth, mPaintBitmap);
    }

}
