/*
 * Draws the drawable as a bitmap stretched to the canvas and clipped to a rounded rectangle, and
 * sizes itself so its height follows the aspect ratio given through setPWithAndHeight. The corner
 * radius comes from the channelRoundCorner attribute, and drawables that are not BitmapDrawables
 * are not drawn at all.
 */
package net.fennora.sytaren.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import net.fennora.sytaren.ec.R;
import net.fennora.sytaren.utils.L;

public class ChannelDisplayImageView extends AppCompatImageView {

    /**
     * Radius in pixels used for both x and y of every corner; read once from the styled attribute
     * in the constructor.
     */
    public float roundCorner;
    /**
     * Source image size used only by onMeasure for its aspect ratio, so setPWithAndHeight has to
     * run before the view is measured with a drawable set.
     */
    public int imageWidth, imageHeight;

    public ChannelDisplayImageView(Context context) {
        this(context, null);
    }

    public ChannelDisplayImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChannelDisplayImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 软件关闭硬件加速
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.ChannelDisplayImageView, defStyleAttr, defStyleAttr);
        roundCorner = arr.getDimension(R.styleable.ChannelDisplayImageView_channelRoundCorner, defStyleAttr);
        arr.recycle();
    }

    public void setPWithAndHeight(int width, int height) {
        this.imageWidth = width;
        this.imageHeight = height;
    }

    @Override
    public void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        if (drawable == null) return;
        if (drawable.getIntrinsicHeight() == 0 && drawable.getIntrinsicWidth() == 0)
            return;     // nothing to draw (empty bounds)
        // The count is taken before save(), so restoreToCount at the end also undoes the padding
        // clip, whichever branch ran.
        int saveCount = canvas.getSaveCount();
        canvas.save();
        // 考虑内边距裁切
        if (getCropToPadding()) {
            int scrollX = getScrollX();
            int scrollY = getScrollY();
            // Scroll offsets are added because the canvas is translated by the scroll position,
            // which keeps the clip on the visible area inside the padding.
            canvas.clipRect(scrollX + getPaddingLeft(), scrollY + getPaddingTop(),
                    scrollX + getRight() - getLeft() - getPaddingRight(),
                    scrollY + getBottom() - getTop() - getPaddingBottom());
        }
        if (drawable instanceof BitmapDrawable) {
            Bitmap source = ((BitmapDrawable) drawable).getBitmap();
            // Stretches the bitmap to the whole canvas without filtering, ignoring its own aspect
            // ratio, so the shader maps it one to one onto the rounded rectangle.
            Bitmap bitmap = Bitmap.createScaledBitmap(source, canvas.getWidth(), canvas.getHeight(), false);
            sharedPaint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            RectF rectF = new RectF(0, 0, getWidth(), getHeight());
            canvas.drawRoundRect(rectF, roundCorner, roundCorner, sharedPaint);
            // createScaledBitmap can return the source itself when the sizes already match; only a
            // new copy is recycled, since the source still belongs to the drawable.
            if (source != bitmap) {
                bitmap.recycle();
                L.e("Bitmap", "ChannelDisplayImageView onDraw recycle " + bitmap);
            }
        }
        // 还原
        canvas.restoreToCount(saveCount);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (getDrawable() != null) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // Height = width × imageHeight / imageWidth, and the height spec is ignored: a 600px
            // width with a 1920×1080 image gives 600 / 1.777… = 337px after truncation.
            setMeasuredDimension(width, (int) (width / (imageWidth * 1.0f / imageHeight)));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * Static and shared by every instance; each onDraw sets its own shader right before drawing
     * with it.
     */
    public static final Paint sharedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
}
