/*
 * Draws the image as a centre-cropped bitmap inside a rounded rectangle, with an optional stroked
 * border on top. Each image setter turns its input into a bitmap and calls updateShader.
 * updateShader builds a BitmapShader, fits it to the view with a scale and a translation, and
 * stores the rectangles that onDraw fills and strokes. Calls made before the constructor finishes
 * are deferred through initialized and pendingUpdate.
 */
package net.fennora.sytaren.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import net.fennora.sytaren.common.R;

@SuppressLint("AppCompatCustomView")
public class RoundCornerImageView extends ImageView {
    /**
     * Only centre cropping is supported: getScaleType always reports it, and setScaleType rejects
     * any other value.
     */
    public static final ScaleType defaultScaleType = ScaleType.CENTER_CROP;
    public static final Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;

    public final RectF imageRect = new RectF();
    public final RectF borderRect = new RectF();
    public final Matrix shaderMatrix = new Matrix();

    public final Paint imagePaint = new Paint();
    public final Paint borderPaint = new Paint();

    public int borderColor = Color.TRANSPARENT;
    public int borderWidth = 0;
    public float cornerSize = 10;
    public Bitmap bitmap;
    public BitmapShader shader;
    public int bitmapHeight;
    public int bitmapWidth;

    public boolean initialized;
    public boolean pendingUpdate;

    public RoundCornerImageView(Context context) {
        this(context, null);
    }

    public RoundCornerImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundCornerImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Calls the superclass directly, because the override only validates the type and does not
        // store it.
        super.setScaleType(defaultScaleType);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.round_corner_image_view, defStyle, 0);
        borderWidth = typedArray.getDimensionPixelSize(R.styleable.round_corner_image_view_sytaren_border_width, borderWidth);
        borderColor = typedArray.getColor(R.styleable.round_corner_image_view_sytaren_border_color, borderColor);
        // Read as a plain float and passed to drawRoundRect as the corner radius in pixels.
        cornerSize = typedArray.getFloat(R.styleable.round_corner_image_view_sytaren_corner_size, cornerSize);
        typedArray.recycle();

        // A setter that ran earlier, for example during the superclass constructor before the
        // paint fields were assigned, found initialized false and only set pendingUpdate. The
        // shader is built here once the attributes are known.
        initialized = true;
        if (pendingUpdate) {
            updateShader();
            pendingUpdate = false;
        }
    }

    @Override
    public ScaleType getScaleType() {
        return defaultScaleType;
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (getDrawable() == null) {
            return;
        }

        // The fill paint carries the shader, so the bitmap shows only inside the rounded area. The
        // border is drawn afterwards so it sits on top.
        canvas.drawRoundRect(imageRect, cornerSize, cornerSize, imagePaint);
        canvas.drawRoundRect(borderRect, cornerSize, cornerSize, borderPaint);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The rectangles and the shader matrix depend on the view size, so they are rebuilt on
        // each size change.
        updateShader();
    }

    public int getBorderColor() {
        return borderColor;
    }

    public void setBorderColor(int borderColor) {
        if (borderColor == this.borderColor) {
            return;
        }

        this.borderColor = borderColor;
        // A colour change only needs a repaint; a width change goes through updateShader because
        // it moves the rectangles.
        borderPaint.setColor(this.borderColor);
        invalidate();
    }

    public int getBorderWidth() {
        return borderWidth;
    }

    public void setBorderWidth(int borderWidth) {
        if (borderWidth == this.borderWidth) {
            return;
        }

        this.borderWidth = borderWidth;
        updateShader();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        bitmap = bm;
        updateShader();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        bitmap = drawableToBitmap(drawable);
        updateShader();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        bitmap = drawableToBitmap(getDrawable());
        updateShader();
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        if (scaleType != defaultScaleType) {
            throw new IllegalArgumentException(String.format("ScaleType %s not supported.", scaleType));
        }
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        // A BitmapDrawable's own bitmap is reused. Any other drawable is drawn at its intrinsic
        // size, but at least 1x1, so a drawable reporting -1 still yields a bitmap. A
        // ColorDrawable becomes a single pixel that updateShader stretches over the view. Running
        // out of memory yields null, and updateShader then returns early.
        if (drawable == null) {
            return null;
        } else if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        Bitmap bitmap;
        try {
            int width;
            int height;
            if (drawable instanceof ColorDrawable) {
                width = 1;
                height = 1;
            } else {
                width = Math.max(1, drawable.getIntrinsicWidth());
                height = Math.max(1, drawable.getIntrinsicHeight());
            }
            bitmap = Bitmap.createBitmap(width, height, bitmapConfig);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
        } catch (OutOfMemoryError e) {
            bitmap = null;
        }

        return bitmap;
    }

    public final void updateShader() {
        if (!initialized) {
            pendingUpdate = true;
            return;
        }

        if (bitmap == null) {
            return;
        }

        shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        imagePaint.setAntiAlias(true);
        imagePaint.setShader(shader);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(borderColor);
        borderPaint.setStrokeWidth(borderWidth);

        bitmapHeight = bitmap.getHeight();
        bitmapWidth = bitmap.getWidth();

        // A stroke is centred on its path, so insetting by borderWidth keeps the whole stroke
        // inside the view.
        borderRect.set(borderWidth, borderWidth, getWidth() - borderWidth, getHeight() - borderWidth);
        imageRect.set(borderWidth, borderWidth, borderRect.width() + borderWidth, borderRect.height() + borderWidth);

        float scale;
        float dx = 0;
        float dy = 0;
        shaderMatrix.set(null);

        // Compares aspect ratios by cross-multiplying. A relatively wider bitmap is fitted to the
        // height and centred horizontally; otherwise it is fitted to the width and centred
        // vertically. Example: 200x100 into 100x100 with no border gives scale 1 and dx = -50, so
        // the middle half shows.
        if (bitmapWidth * (float) imageRect.height() > imageRect.width() * (float) bitmapHeight) {
            scale = imageRect.height() / (float) bitmapHeight;
            dx = (imageRect.width() - bitmapWidth * scale) * 0.5f;
        } else {
            scale = imageRect.width() / (float) bitmapWidth;
            dy = (imageRect.height() - bitmapHeight * scale) * 0.5f;
        }

        shaderMatrix.setScale(scale, scale);
        // Offsets are rounded to whole pixels, and the border inset is added because the shader is
        // placed in view coordinates.
        shaderMatrix.postTranslate((int) (dx + 0.5f) + borderWidth, (int) (dy + 0.5f) + borderWidth);
        shader.setLocalMatrix(shaderMatrix);

        invalidate();
    }
}
