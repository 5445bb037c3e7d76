/*
 * Draws a flashing overspeed warning as two edge images whose opacity pulses while the current
 * speed is too far above the highest speed-camera limit. updateSpeed only stores the speed.
 * updateSpeedCamera recomputes the limit, makes sure the images are scaled, and calls
 * refreshStatus, which flips canDraw and posts a redraw. While canDraw is true, each onDraw steps
 * the opacity and schedules the next frame, so the flashing keeps itself going until canDraw turns
 * false. A speed change on its own is not re-evaluated, so callers should call updateSpeed before
 * updateSpeedCamera.
 */
package net.fennora.sytaren.navi.layer.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.amap.api.navi.model.AMapNaviCameraInfo;

import java.util.concurrent.atomic.AtomicBoolean;

import net.fennora.sytaren.navi.R;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.OrientationManager;

public class NaviOverspeedView extends View {
    private static final String TAG = "NaviOverspeedView";

    /**
     * Highest limit from the last updateSpeedCamera call, 0 when there is none; a 0 limit keeps
     * the warning off.
     */
    public int cameraSpeed;
    public int currentSpeed;
    /**
     * Current opacity from 0 to 255, kept across frames so each frame continues the fade from
     * where the last one stopped.
     */
    public int alpha;

    public Bitmap leftBitmap;
    public Bitmap rightBitmap;

    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Gates both drawing and the redraw loop; only refreshStatus sets it, and onDraw reads it on
     * every frame.
     */
    public AtomicBoolean canDraw = new AtomicBoolean(false);

    /**
     * Direction of the fade, flipped at the 0 and 255 bounds.
     */
    public boolean alphaIncreasing = true;

    public NaviOverspeedView(Context context) {
        this(context, null);
    }

    public NaviOverspeedView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NaviOverspeedView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Decodes the landscape or portrait pair and scales each image to the view height, keeping its
     * aspect ratio; viewWidth is only logged. The check compares the decoded source height, not
     * the already scaled bitmap, so a cached bitmap is replaced whenever the source height differs
     * from the view height.
     */
    public final void scaleBitmaps(int viewWidth, int viewHeight) {
        Bitmap left;
        Bitmap right;
        if (OrientationManager.get().isLand(getContext())) {
            left = BitmapFactory.decodeResource(getResources(), R.drawable.theme_ivi_map_img_overspeed_left_horizontal);
            right = BitmapFactory.decodeResource(getResources(), R.drawable.theme_ivi_map_img_overspeed_right_horizontal);
        } else {
            left = BitmapFactory.decodeResource(getResources(), R.drawable.theme_ivi_map_img_overspeed_left_vertical);
            right = BitmapFactory.decodeResource(getResources(), R.drawable.theme_ivi_map_img_overspeed_right_vertical);
        }

        // scale left
        int leftBitmapWidth = left.getWidth();
        int leftBitmapHeight = left.getHeight();
        if (leftBitmapHeight != viewHeight || leftBitmap == null) {
            // Example: a 40x200 source in a 100 px tall view gives 100 * 40 / 200 = 20 px wide.
            int leftBitmapDestWidth = (int) (viewHeight * (float) leftBitmapWidth / (float) leftBitmapHeight);
            L.d(TAG, String.format("scaleBitmap() view:(%s*%s) left:(%s*%s) dest:(%s*%s)",
                    viewWidth, viewHeight, leftBitmapWidth, leftBitmapHeight, leftBitmapDestWidth, viewHeight));
            // A zero height or a width truncated to 0 would make createScaledBitmap throw, so in
            // that case the field keeps its old value, possibly still null.
            if (leftBitmapDestWidth > 0 && viewHeight > 0) {
                leftBitmap = Bitmap.createScaledBitmap(left, leftBitmapDestWidth, viewHeight, false);
            }
        }

        // scale right
        int rightBitmapWidth = right.getWidth();
        int rightBitmapHeight = right.getHeight();
        if (rightBitmapHeight != viewHeight || rightBitmap == null) {
            int rightBitmapDestWidth = (int) (viewHeight * (float) rightBitmapWidth / (float) rightBitmapHeight);
            L.d(TAG, String.format("scaleBitmap() view:(%s*%s) right:(%s*%s) dest:(%s*%s)",
                    viewWidth, viewHeight, rightBitmapWidth, rightBitmapHeight, rightBitmapDestWidth, viewHeight));
            if (rightBitmapDestWidth > 0 && viewHeight > 0) {
                rightBitmap = Bitmap.createScaledBitmap(right, rightBitmapDestWidth, viewHeight, false);
            }
        }
    }

    /**
     * Each frame adds or subtracts 26 from alpha. From 0 it goes 26, 52 ... 234, then 260 clamps
     * to 255 and the direction flips, so a full fade-in takes 10 frames of at least 50 ms each.
     * The left image sits at the left edge and the right one is right-aligned.
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Returning here without re-posting is what ends the flashing loop once refreshStatus
        // clears canDraw.
        if (!canDraw.get()) return;

        // Both images are needed; if scaling has not produced them yet, nothing is drawn and the
        // loop is not rescheduled.
        if (leftBitmap == null || rightBitmap == null) {
            L.w(TAG, "mLeftBitmap: " + leftBitmap + "  mRightBitmap: " + rightBitmap);
            return;
        }

        // 做渐隐渐现warning提示
        Paint paint = this.paint;
        if (alphaIncreasing) {
            alpha = (int) (alpha + 26.0F);
            if (alpha >= 255) {
                alpha = 255;
                alphaIncreasing = false;
            }
        } else {
            alpha = (int) (alpha - 26.0F);
            if (alpha <= 0) {
                alpha = 0;
                alphaIncreasing = true;
            }
        }
        paint.setAlpha(alpha);
        canvas.drawBitmap(leftBitmap, 0, 0, paint);
        float startX = getWidth() - rightBitmap.getWidth();
        canvas.drawBitmap(rightBitmap, startX, 0, paint);
        // Schedules the next frame; the runnable calls postInvalidate, which leads back into
        // onDraw.
        postDelayed(invalidateRunnable, 50L); // 超速的闪动
    }

    public Runnable invalidateRunnable = this::postInvalidate;

    /**
     * Rescales only when an image is missing or its height no longer equals the new view height,
     * so a change in width alone keeps the cached bitmaps.
     */
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (leftBitmap == null || rightBitmap == null) {
            scaleBitmaps(w, h);
            // 前面设置不成功. 这里设置一次
            return;
        }
        int leftHeight = leftBitmap.getHeight();
        int rightHeight = rightBitmap.getHeight();
        if (!(leftHeight == h && rightHeight == h)) {
            scaleBitmaps(w, h);
        }
    }

    /**
     * 设置当前车速
     *
     * @param v 车速
     */
    public void updateSpeed(float v) {
        // Truncates toward zero, so 65.9 becomes 65; the warning state is not re-evaluated here.
        this.currentSpeed = (int) v;
    }

    /**
     * 设置照相设备信息
     *
     * @param cameraInfos 照相设备信息
     */
    public void updateSpeedCamera(@Nullable AMapNaviCameraInfo[] cameraInfos) {
        // Takes the maximum limit among all cameras; a null or empty array, or cameras that all
        // report 0, leave it at 0.
        cameraSpeed = 0;
        if (cameraInfos != null && cameraInfos.length > 0) {
            for (AMapNaviCameraInfo cameraInfo : cameraInfos) {
                cameraSpeed = Math.max(cameraSpeed, cameraInfo.getCameraSpeed());
            }
        }
        // With no limit the fade restarts fully transparent and rising, so the next warning fades
        // in from 0.
        if (cameraSpeed == 0) {
            alpha = 0;
            alphaIncreasing = true;
        }

        if (leftBitmap == null || rightBitmap == null) {
            int viewWidth = getWidth(), viewHeight = getHeight();
            L.w(TAG, "set bitmap ! width = " + viewWidth + ", height = " + viewHeight);
            // Before layout the size is 0, and scaling then waits for onSizeChanged.
            if (viewWidth != 0 && viewHeight != 0) {
                scaleBitmaps(viewWidth, viewHeight);
            }
        }

        // 更新View的状态
        refreshStatus();
    }

    /**
     * 根据当前状态决定刷新View的状态
     */
    private void refreshStatus() {
        // Example with a 60 limit: the margin is 6, so 65 (5 over) returns without any change,
        // while 66 (6 over) turns the warning on. That early return leaves canDraw as it was, so a
        // warning already showing keeps flashing.
        if (cameraSpeed > 0 && currentSpeed > cameraSpeed) {
            // 超出限速不足10%时不提示
            if ((currentSpeed - cameraSpeed) < (cameraSpeed * 0.1f)) {
                L.d(TAG, String.format("refreshStatus() return because speed:%s cameraSpeed:%s", currentSpeed, cameraSpeed));
                return;
            }
            // Posting only when canDraw actually changes avoids restarting the loop on every
            // camera update.
            if (canDraw.get()) return;
            canDraw.set(true);
        } else {
            if (!canDraw.get()) return;
            canDraw.set(false);
        }
        L.d(TAG, "refreshStatus() canDraw.get(): " + canDraw.get());
        // Removing pending runnables first keeps a single redraw chain; two chains would each
        // re-post and flash at double rate.
        removeCallbacks(invalidateRunnable);
        post(invalidateRunnable);
    }
}
