package net.fennora.sytaren.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;

import androidx.annotation.Nullable;

import net.fennora.sytaren.common.base.MediaProjectService;

/**
 * 投屏(车机)画面方向与屏幕类型.
 * 方向: 0 未投屏, 1 横屏, 2 竖屏. 屏幕类型: 横屏 0 普通/1 宽屏/2 方屏, 竖屏 3 普通/4 方屏.
 * 手机页面(Activity)按手机自身的方向计算.
 */
public class OrientationManager {
    private static final String TAG = "OrientationManager";

    public static final int ORIENTATION_NONE = 0;
    public static final int ORIENTATION_LAND = 1;
    public static final int ORIENTATION_PORT = 2;

    public static final int SCREEN_TYPE_LAND = 0;
    public static final int SCREEN_TYPE_LAND_WIDE = 1;
    public static final int SCREEN_TYPE_LAND_SQUARE = 2;
    public static final int SCREEN_TYPE_PORT = 3;
    public static final int SCREEN_TYPE_PORT_SQUARE = 4;

    /**
     * 宽高比大于它的横屏为宽屏
     */
    private static final float RATIO_WIDE = 2.2f;
    /**
     * 宽高比小于它的横屏为方屏(4:3 为 1.33)
     */
    private static final float RATIO_LAND_SQUARE = 1.4f;
    /**
     * 宽高比大于它的竖屏为方屏
     */
    private static final float RATIO_PORT_SQUARE = 0.82191783f;

    private static volatile OrientationManager sInstance;

    private volatile int mMirrorOrientation = ORIENTATION_NONE;
    private volatile int mMirrorWidth;
    private volatile int mMirrorHeight;

    public static OrientationManager get() {
        if (sInstance == null) {
            synchronized (OrientationManager.class) {
                if (sInstance == null) {
                    sInstance = new OrientationManager();
                }
            }
        }
        return sInstance;
    }

    private OrientationManager() {
    }

    /**
     * 投屏画面的方向: 宽大于等于高为横屏
     */
    public static int calculateMirrorOrientation(int width, int height, int displayId) {
        int orientation = width >= height ? ORIENTATION_LAND : ORIENTATION_PORT;
        L.d(TAG, "calculateMirrorOrientation() width: " + width + " height: " + height + " displayId: " + displayId + " -> " + orientation);
        return orientation;
    }

    /**
     * 每页首页卡片数: 宽屏横屏 6 张, 其他 4 张
     */
    public static int calculateHomeCardSize(boolean isLand, int max, int min) {
        if (min <= 0) {
            return 4;
        }
        float ratio = (float) max / min;
        return isLand && ratio > RATIO_WIDE ? 6 : 4;
    }

    /**
     * 首页卡片的列数(x)与行数(y): 横屏两行, 竖屏两列
     */
    public static Point calculateHomeCardGrid(boolean isLand, int max, int min) {
        int size = calculateHomeCardSize(isLand, max, min);
        return isLand ? new Point(size / 2, 2) : new Point(2, size / 2);
    }

    /**
     * 车机上报为圆形仪表屏
     */
    public static boolean isScreenCircle() {
        Protocol.ReqConfigCapture capture = MediaProjectService.getInstance().getReqConfigCapture();
        return capture != null && capture.getScreenShape() == 2;
    }

    /**
     * 车机的显示区域配置要求简易布局(仪表小屏)
     */
    public static boolean isSimpleLayout() {
        Protocol.ViewAreaConfig config = MediaProjectService.getInstance().getViewAreaConfig();
        return config != null && !config.calShowNorMode(config.getScreenPhysicsSize(), config.getMirrorFeature(), config.safeArea);
    }

    public void setMirrorOrientation(int orientation, String from) {
        L.d(TAG, "setMirrorOrientation() " + mMirrorOrientation + " -> " + orientation + " from: " + from);
        mMirrorOrientation = orientation;
    }

    public int getMirrorOrientation() {
        return mMirrorOrientation;
    }

    public void setMirrorSize(int width, int height) {
        L.d(TAG, "setMirrorSize() width: " + width + " height: " + height);
        mMirrorWidth = width;
        mMirrorHeight = height;
    }

    public int getMirrorWidth() {
        return mMirrorWidth;
    }

    public int getMirrorHeight() {
        return mMirrorHeight;
    }

    /**
     * 投屏画面宽高比, 尺寸未知时为 0
     */
    public float getMirrorRatio() {
        return mMirrorHeight > 0 ? (float) mMirrorWidth / mMirrorHeight : 0f;
    }

    public boolean isMirrorLand() {
        return mMirrorOrientation == ORIENTATION_LAND;
    }

    /**
     * 手机页面按手机方向, 车机页面按投屏方向
     */
    public boolean isLand(@Nullable Context context) {
        if (context instanceof Activity) {
            return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        }
        return isMirrorLand();
    }

    public boolean isPort(@Nullable Context context) {
        return !isLand(context);
    }

    /**
     * 可显示内容的安全区域是否为竖向; 车机没有上报安全区域时按投屏方向
     */
    public boolean isSafeAreaPort(@Nullable Context context) {
        if (context instanceof Activity) {
            return isPort(context);
        }
        Protocol.ViewAreaConfig config = MediaProjectService.getInstance().getViewAreaConfig();
        if (config != null && config.safeArea != null && config.safeArea.width > 0 && config.safeArea.height > 0) {
            return config.safeArea.width < config.safeArea.height;
        }
        return !isMirrorLand();
    }

    public int getMirrorScreenType() {
        float ratio = getMirrorRatio();
        if (isMirrorLand()) {
            if (ratio > RATIO_WIDE) {
                return SCREEN_TYPE_LAND_WIDE;
            } else if (ratio < RATIO_LAND_SQUARE) {
                return SCREEN_TYPE_LAND_SQUARE;
            }
            return SCREEN_TYPE_LAND;
        }
        return ratio > RATIO_PORT_SQUARE ? SCREEN_TYPE_PORT_SQUARE : SCREEN_TYPE_PORT;
    }

    /**
     * 手机页面为普通类型(横屏 0/竖屏 3), 车机页面为投屏画面的类型
     */
    public int getMirrorScreenType(@Nullable Context context) {
        if (context instanceof Activity) {
            return isLand(context) ? SCREEN_TYPE_LAND : SCREEN_TYPE_PORT;
        }
        return getMirrorScreenType();
    }
}
