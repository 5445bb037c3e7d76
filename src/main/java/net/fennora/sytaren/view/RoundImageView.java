/*
 * Draws the current drawable as a bitmap scaled to cover the whole view and clipped to a rectangle
 * with rounded corners. The bitmap and its scale are rebuilt in every onDraw, so a new drawable or
 * view size needs no extra step.
 */
package net.fennora.sytaren.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

public class RoundImageView extends ImageView {

    public int cornerRadius = 20; //圆角半径
    public Matrix matrix; //决定图片的缩放尺寸
    public BitmapShader shader; //使用一个Shader进行作图
    public Paint paint; //画笔
    public int viewWidth; //整个空间的宽度
    public int viewHeight; //整个空间的高度

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Replaces the field's initial 20 with 12 dp in pixels, for example 24 at a density of 2.
        cornerRadius = defaultCornerRadius();
        matrix = new Matrix(); //这样可以进行图片的缩放等操作
        paint = new Paint(); //建立画笔
        paint.setAntiAlias(true); //抗锯齿
    }

    public final int defaultCornerRadius() {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                getResources().getDisplayMetrics());
    }

    // 在重新测量View之时，onMeasure这方法会被系统调用
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec); //测量宽高
        // The measured size is the raw spec size in each direction, whatever the drawable's size,
        // and these fields become the drawing rectangle in onDraw.
        viewWidth = MeasureSpec.getSize(widthMeasureSpec); //获取宽度
        viewHeight = MeasureSpec.getSize(heightMeasureSpec); //高度
        setMeasuredDimension(viewWidth, viewHeight); //设置宽高
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (getDrawable() == null) {
            return;
        }
        Drawable d = getDrawable(); //获取加载的资源
        Bitmap bitmap;
        if (d instanceof BitmapDrawable) {
            bitmap = ((BitmapDrawable) d).getBitmap(); //如果是BitmapDrawable转换为Bitmap
        } else {
            //如果是不是，则创建一个相应大小的Bitmap，然后再把Drawable绘上去。
            int width = d.getIntrinsicWidth() <= 0 ? getWidth() : d.getIntrinsicWidth();
            // A size of 0 or less, as from a drawable with no intrinsic size, falls back to the
            // view's width and height.
            int height = d.getIntrinsicHeight() <= 0 ? getHeight() : d.getIntrinsicHeight();
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas dCanvas = new Canvas(bitmap);
            d.setBounds(0, 0, width, height);
            d.draw(dCanvas);
        }
        //建立渲染器
        shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        //下面两步是按比例缩放来能自动适应。
        float scale = 1.0f;
        // When the bitmap already matches the view, the scale stays 1.
        if (bitmap.getWidth() != getWidth() || bitmap.getHeight() != getHeight()) {
            // Uses the larger factor so the bitmap covers the whole view, e.g. 200x100 into 100x100
            // gives 1.0. The part of the bitmap beyond the view is cropped.
            scale = Math.max(1.0f * getWidth() / bitmap.getWidth(), 1.0f * getHeight() / bitmap.getHeight());
        }
        // Only a scale is set, with no translation, so the bitmap is anchored at the top left and
        // any cropping falls on the right or bottom. In the 200x100 example, the left 100 columns
        // show.
        matrix.setScale(scale, scale); //缩放
        //将矩阵赋予渲染器
        shader.setLocalMatrix(matrix);
        //将渲染器赋予画笔
        paint.setShader(shader);
        //绘制区域
        RectF rect = new RectF(0, 0, viewWidth, viewHeight);
        //最后，将画好的Bitmap画在画布上，四个角均为圆角
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
    }
}
