// Stands in for uCrop (com.yalantis.ucrop), written from the app's callers: the picture under the crop
// frame. It loads from a Uri, can be dragged, pinched (and, when enabled, rotated) while always
// covering the frame, and cropAndSaveImage writes what lies inside the frame to the output Uri.
package com.yalantis.ucrop.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import com.yalantis.ucrop.UCropImageEngine;
import com.yalantis.ucrop.callback.BitmapCropCallback;

import java.io.InputStream;
import java.io.OutputStream;

public class GestureCropImageView extends AppCompatImageView {

    interface OnTargetAspectRatioChanged {
        void onTargetAspectRatioChanged(float ratio);
    }

    private static final int MAX_BITMAP_SIZE = 2048;
    private static final float MAX_SCALE_MULTIPLIER = 10f;

    private final Matrix matrix = new Matrix();
    private final RectF cropRect = new RectF();
    private final ScaleGestureDetector scaleDetector;
    private final Handler main = new Handler(Looper.getMainLooper());
    private Bitmap bitmap;
    private Uri outputUri;
    private boolean rotateEnabled = true;
    private float targetAspectRatio;
    private int maxResultWidth;
    private int maxResultHeight;
    private UCropImageEngine imageEngine;
    private OnTargetAspectRatioChanged onTargetAspectRatioChanged;
    private float lastX;
    private float lastY;
    private float lastAngle = Float.NaN;

    public GestureCropImageView(Context context) {
        this(context, null);
    }

    public GestureCropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                float next = currentScale() * factor;
                float max = minCoverScale() * MAX_SCALE_MULTIPLIER;
                if (next > max) {
                    factor = max / currentScale();
                }
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                applyMatrix(false);
                return true;
            }
        });
    }

    public void setRotateEnabled(boolean rotateEnabled) {
        this.rotateEnabled = rotateEnabled;
    }

    public void setTargetAspectRatio(float targetAspectRatio) {
        this.targetAspectRatio = targetAspectRatio;
        if (onTargetAspectRatioChanged != null) {
            onTargetAspectRatioChanged.onTargetAspectRatioChanged(targetAspectRatio);
        }
    }

    public float getTargetAspectRatio() {
        return targetAspectRatio;
    }

    public void setMaxResultImageSizeX(int width) {
        maxResultWidth = width;
    }

    public void setMaxResultImageSizeY(int height) {
        maxResultHeight = height;
    }

    public void setImageEngine(UCropImageEngine imageEngine) {
        this.imageEngine = imageEngine;
    }

    /** Loads the picture to crop; with useImageEngine the app's engine decodes it. */
    public void setImageUri(@NonNull Uri imageUri, Uri outputUri, boolean useImageEngine) {
        this.outputUri = outputUri;
        if (useImageEngine && imageEngine != null) {
            imageEngine.loadImage(getContext(), imageUri, MAX_BITMAP_SIZE, MAX_BITMAP_SIZE, this::onBitmapLoaded);
            return;
        }
        Context context = getContext().getApplicationContext();
        new Thread(() -> {
            Bitmap decoded = decode(context, imageUri);
            main.post(() -> onBitmapLoaded(decoded));
        }).start();
    }

    public void setImageUri(@NonNull Uri imageUri, Uri outputUri) {
        setImageUri(imageUri, outputUri, false);
    }

    private static Bitmap decode(Context context, Uri uri) {
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, bounds);
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 1;
            while (bounds.outWidth / options.inSampleSize > MAX_BITMAP_SIZE
                    || bounds.outHeight / options.inSampleSize > MAX_BITMAP_SIZE) {
                options.inSampleSize *= 2;
            }
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                return BitmapFactory.decodeStream(in, null, options);
            }
        } catch (Exception e) {
            return null;
        }
    }

    private void onBitmapLoaded(Bitmap loaded) {
        bitmap = loaded;
        setImageBitmap(loaded);
        matrix.reset();
        applyMatrix(true);
    }

    void setOnTargetAspectRatioChanged(OnTargetAspectRatioChanged listener) {
        onTargetAspectRatioChanged = listener;
    }

    void setCropRect(RectF rect) {
        cropRect.set(rect);
        if (targetAspectRatio <= 0 && rect.height() > 0) {
            targetAspectRatio = rect.width() / rect.height();
        }
        applyMatrix(true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                lastX = focusX(event);
                lastY = focusY(event);
                lastAngle = Float.NaN;
                break;
            case MotionEvent.ACTION_MOVE:
                float fx = focusX(event);
                float fy = focusY(event);
                matrix.postTranslate(fx - lastX, fy - lastY);
                lastX = fx;
                lastY = fy;
                if (rotateEnabled && event.getPointerCount() == 2) {
                    float angle = (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0),
                            event.getX(1) - event.getX(0)));
                    if (!Float.isNaN(lastAngle)) {
                        matrix.postRotate(angle - lastAngle, fx, fy);
                    }
                    lastAngle = angle;
                }
                applyMatrix(false);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                lastAngle = Float.NaN;
                applyMatrix(true);
                break;
            default:
                break;
        }
        return true;
    }

    private static float focusX(MotionEvent e) {
        float sum = 0;
        int count = 0;
        for (int i = 0; i < e.getPointerCount(); i++) {
            if (e.getActionMasked() == MotionEvent.ACTION_POINTER_UP && i == e.getActionIndex()) {
                continue;
            }
            sum += e.getX(i);
            count++;
        }
        return count == 0 ? e.getX() : sum / count;
    }

    private static float focusY(MotionEvent e) {
        float sum = 0;
        int count = 0;
        for (int i = 0; i < e.getPointerCount(); i++) {
            if (e.getActionMasked() == MotionEvent.ACTION_POINTER_UP && i == e.getActionIndex()) {
                continue;
            }
            sum += e.getY(i);
            count++;
        }
        return count == 0 ? e.getY() : sum / count;
    }

    private float currentScale() {
        float[] v = new float[9];
        matrix.getValues(v);
        return (float) Math.hypot(v[Matrix.MSCALE_X], v[Matrix.MSKEW_Y]);
    }

    /** The scale at which the (unrotated) picture just covers the crop frame. */
    private float minCoverScale() {
        if (bitmap == null || cropRect.isEmpty()) {
            return 1f;
        }
        return Math.max(cropRect.width() / bitmap.getWidth(), cropRect.height() / bitmap.getHeight());
    }

    /**
     * Shows the matrix; with fit, first makes the picture cover the frame again (centring it on a
     * fresh picture).
     */
    private void applyMatrix(boolean fit) {
        if (bitmap == null || cropRect.isEmpty()) {
            return;
        }
        if (matrix.isIdentity()) {
            float scale = minCoverScale();
            matrix.setScale(scale, scale);
            matrix.postTranslate(cropRect.centerX() - bitmap.getWidth() * scale / 2f,
                    cropRect.centerY() - bitmap.getHeight() * scale / 2f);
        }
        if (fit) {
            RectF bounds = imageBounds();
            float grow = Math.max(cropRect.width() / bounds.width(), cropRect.height() / bounds.height());
            if (grow > 1f) {
                matrix.postScale(grow, grow, cropRect.centerX(), cropRect.centerY());
                bounds = imageBounds();
            }
            float dx = 0;
            float dy = 0;
            if (bounds.left > cropRect.left) {
                dx = cropRect.left - bounds.left;
            } else if (bounds.right < cropRect.right) {
                dx = cropRect.right - bounds.right;
            }
            if (bounds.top > cropRect.top) {
                dy = cropRect.top - bounds.top;
            } else if (bounds.bottom < cropRect.bottom) {
                dy = cropRect.bottom - bounds.bottom;
            }
            matrix.postTranslate(dx, dy);
        }
        setImageMatrix(matrix);
        invalidate();
    }

    private RectF imageBounds() {
        RectF bounds = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        matrix.mapRect(bounds);
        return bounds;
    }

    /** Saves the part of the picture inside the crop frame to the output Uri. */
    public void cropAndSaveImage(@NonNull Bitmap.CompressFormat format, int quality, @NonNull BitmapCropCallback callback) {
        if (bitmap == null || outputUri == null || cropRect.isEmpty()) {
            callback.onCropFailure(new IllegalStateException("No picture or output to crop"));
            return;
        }
        applyMatrix(true);
        float scale = currentScale();
        int outWidth = Math.max(1, Math.round(cropRect.width() / scale));
        int outHeight = Math.max(1, Math.round(cropRect.height() / scale));
        float shrink = 1f;
        if (maxResultWidth > 0 && maxResultHeight > 0) {
            shrink = Math.min(1f, Math.min((float) maxResultWidth / outWidth, (float) maxResultHeight / outHeight));
        }
        int width = Math.max(1, Math.round(outWidth * shrink));
        int height = Math.max(1, Math.round(outHeight * shrink));
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.scale(width / cropRect.width(), height / cropRect.height());
        canvas.translate(-cropRect.left, -cropRect.top);
        canvas.drawBitmap(bitmap, matrix, new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG));
        RectF bounds = imageBounds();
        int offsetX = Math.round((cropRect.left - bounds.left) / scale);
        int offsetY = Math.round((cropRect.top - bounds.top) / scale);
        Context context = getContext().getApplicationContext();
        Uri target = outputUri;
        new Thread(() -> {
            try (OutputStream out = context.getContentResolver().openOutputStream(target)) {
                if (out == null || !result.compress(format, quality, out)) {
                    throw new java.io.IOException("Could not write " + target);
                }
                main.post(() -> callback.onBitmapCropped(target, offsetX, offsetY, width, height));
            } catch (Exception e) {
                main.post(() -> callback.onCropFailure(e));
            } finally {
                result.recycle();
            }
        }).start();
    }
}
