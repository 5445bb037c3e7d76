/*
 * Shows a navigation junction picture, taken from the byte buffer returned by
 * AMapModelCross.getPicBuf1(), on an AMap map in one of three ways. The boolean draw fills a
 * vector CrossOverlay that is built once and styled by a reused AVectorCrossAttr. The other draw
 * paths either show an AMapModeCrossOverlay inside a given Rect or add a temporary image-mode
 * overlay, tempCo. That overlay's Bitmap travels through OnCreateBitmapListener to the main thread
 * and then through notifyBitmap to finishCallback. After onDestroy clears amap and context, both
 * draw paths stop adding overlays.
 */
package net.fennora.sytaren.navi.presenter.overlay;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import androidx.annotation.NonNull;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.CrossOverlay;
import com.amap.api.maps.model.CrossOverlayOptions;
import com.amap.api.navi.model.AMapModelCross;
import com.amap.api.navi.view.AMapModeCrossOverlay;
import com.amap.api.reflect.AMapReflectUtil;
import com.autonavi.base.ae.gmap.gloverlay.AVectorCrossAttr;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;

import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.baidumap.BooleanLogger;
import net.fennora.sytaren.baidumap.IntLogger;
import net.fennora.sytaren.utils.L;

public class NaviModelCrossOverLay {
    public static final String TAG = "NaviModelCrossOverLay";
    public Context context;

    /**
     * Created lazily by the boolean draw and reused by later calls; removeModelCrossOverLay
     * removes it and sets it to null, so the next draw creates it again.
     */
    public CrossOverlay crossOverlay;

    /**
     * Replaced on every bitmap-path draw that has a non-empty buffer; the previous instance is
     * hidden first.
     */
    public AMapModeCrossOverlay modeOverlay;

    public AMap amap;

    /**
     * Built once and then reused; later draws change only stAreaRect and dayMode.
     */
    public AVectorCrossAttr crossAttr;

    /**
     * Image-mode overlay that lives until its bitmap arrives, the next bitmap-path draw or
     * removeModelCrossOverLay.
     */
    public CrossOverlay tempCo;
    /**
     * Stored by the bitmap-path draw and read by notifyBitmap when the bitmap is delivered, so the
     * latest stored callback receives it.
     */
    public AMapModeCrossOverlay.OnCreateBitmapFinish finishCallback;
    public OnCreateBitmapListener bitmapListener;

    public NaviModelCrossOverLay(@NonNull Context context, @NonNull AMap amap) {
        this.context = context;
        this.amap = amap;
        bitmapListener = new OnCreateBitmapListener(this);
    }

    /**
     * Returns true only when setData returns 0 and the overlay is made visible. It returns false
     * for an empty area, for example Rect(0, 0, 0, 100), when the overlay could not be created, or
     * when setData reports any other code.
     */
    public boolean draw(@NonNull AMapModelCross arg, @NonNull Rect stAreaRect) {
        if (stAreaRect.isEmpty()) {
            L.w(TAG, "draw() return because area empty");
            return false;
        }
        // If opening the asset throws, crossOverlay stays null and this call returns false, but
        // the next call tries to create it again.
        if (crossOverlay == null && amap != null && context != null) {
            InputStream leftIS = null;
            try {
                leftIS = context.getResources().getAssets().open("ec_vector3d_arrow_in.png");
                crossOverlay = amap.addCrossOverlay(new CrossOverlayOptions().setRes(BitmapFactory.decodeStream(leftIS)));
            } catch (IOException e) {
                L.e(TAG, e);
            } finally {
                if (leftIS != null) {
                    try {
                        leftIS.close();
                    } catch (IOException e) {
                        L.e(TAG, e);
                    }
                }
            }
        }
        L.d(TAG, "draw() mAMap.addCrossOverlay() " + crossOverlay);
        if (crossOverlay != null) {
            if (crossAttr == null) {
                crossAttr = new AVectorCrossAttr();
                crossAttr.stAreaColor = Color.argb(217, 95, 95, 95);
                crossAttr.stArrowBorderColor = Color.argb(0, 0, 50, 20);
                crossAttr.stArrowLineColor = Color.argb(255, 0xFF, 0xFD, 0x41);
                crossAttr.stArrowLineColor = Color.argb(255, 0xFF, 0xFD, 0x41);
                if (context != null) {
                    Resources r = context.getResources();
                    DisplayMetrics displayMetrics = r.getDisplayMetrics();
                    // Converts dp to pixels and truncates: at a density of 2.0, 22 dp becomes 44
                    // px and 18 dp becomes 36 px.
                    crossAttr.fArrowBorderWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 22.0f, displayMetrics);
                    crossAttr.fArrowLineWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18.0f, displayMetrics);
                }
            }
            // Set on every call so the shared attribute always follows the latest area.
            crossAttr.stAreaRect = stAreaRect;
            if (null != amap) {
                crossAttr.dayMode = (amap.getMapType() == 4);
            }
            // The attribute is applied before setData, so the new data is drawn with the current
            // area and colours.
            crossOverlay.setAttribute(crossAttr);
            int ret = crossOverlay.setData(arg.getPicBuf1());
            IntLogger.log("draw() mCrossOverLay.setData() ret: ", ret, TAG);
            if (ret == 0) {
                crossOverlay.setVisible(true);
                return true;
            }
        }
        return false;
    }

    /**
     * Overlays are removed first, while the map is still referenced, and only then are the
     * references dropped. Clearing the listener's reference makes any delivery that is still
     * pending skip the callback.
     */
    public void onDestroy() {
        removeModelCrossOverLay();
        amap = null;
        context = null;
        finishCallback = null;
        bitmapListener.clearLayRef();
    }

    public void removeModelCrossOverLay() {
        if (modeOverlay != null) {
            modeOverlay.hideCrossOverlay();
        }

        if (crossOverlay != null) {
            crossOverlay.remove();
            crossOverlay = null;
        }

        if (tempCo != null) {
            tempCo.remove();
            tempCo = null;
        }
    }

    /**
     * Always takes the bitmap-generation path, because showCrossOverlay is false.
     */
    public void draw(@NonNull AMapModelCross arg, @NonNull Rect area, final AMapModeCrossOverlay.OnCreateBitmapFinish finish) {
        draw(arg, area, false, finish);
    }

    /**
     * With showCrossOverlay true, the picture is shown directly in rect; otherwise a temporary
     * overlay renders it and the result comes back through bitmapListener.
     */
    public void draw(@NonNull AMapModelCross arg, @NonNull Rect rect,
                     final boolean showCrossOverlay, final AMapModeCrossOverlay.OnCreateBitmapFinish finish) {
        BooleanLogger.log("draw showCrossOverlay = ", showCrossOverlay, TAG);
        if (null != amap && null != context) {
            byte[] result = arg.getPicBuf1();
            // A null or empty buffer changes nothing: the old callback and overlays stay as they
            // are.
            if (result != null && result.length > 0) {
                this.finishCallback = finish;
                if (modeOverlay != null) {
                    modeOverlay.hideCrossOverlay();
                }
                modeOverlay = new AMapModeCrossOverlay(context, amap);
                modeOverlay.setDayMode(amap.getMapType() != 3);

                if (showCrossOverlay) {
                    modeOverlay.setWidth(rect.width());
                    modeOverlay.setHeight(rect.height());
                    modeOverlay.setCrossOverlayLocation(rect);
                    modeOverlay.showCrossOverlay(result);
                } else {
                    // Removes the earlier temporary overlay so that only one generation is
                    // outstanding at a time.
                    if (tempCo != null) {
                        tempCo.remove();
                        tempCo = null;
                    }
                    L.d(TAG, "draw  rect = " + new Rect(0, 0, rect.right - rect.left, rect.bottom - rect.top));
                    CrossOverlayOptions options = AMapReflectUtil.getModelCrossOverlayOptions(context, amap, rect);
                    // When no options are returned, no overlay is added and finish is never called
                    // for this draw.
                    if (null != options) {
                        tempCo = amap.addCrossOverlay(options);
                        tempCo.setImageMode(true);
                        tempCo.setData(result);
                        tempCo.setGenerateCrossImageListener(bitmapListener);
                    }
                }
            }
        }
    }

    /**
     * Reads the callback at delivery time, so a bitmap reaches whichever callback was stored last;
     * after onDestroy the callback is null and the bitmap is dropped.
     */
    public static void notifyBitmap(NaviModelCrossOverLay overlay, Bitmap bitmap, int type) {
        AMapModeCrossOverlay.OnCreateBitmapFinish callback = overlay.finishCallback;
        if (callback != null) {
            callback.onGenerateComplete(bitmap, type);
        }
    }

    public class OnCreateBitmapListener implements CrossOverlay.GenerateCrossImageListener {
        /**
         * Cleared by clearLayRef in onDestroy; once it is empty, deliverBitmap does nothing.
         */
        public final WeakReference layRef;

        public OnCreateBitmapListener(NaviModelCrossOverLay lay) {
            layRef = new WeakReference<>(lay);
        }

        public final void clearLayRef() {
            layRef.clear();
        }

        @Override
        public void onGenerateComplete(final Bitmap bitmap, final int type) {
            L.d(TAG, "onGenerateComplete bitmap = " + bitmap.getWidth() + "  " + bitmap.getHeight());
            if (tempCo != null) {
                tempCo.remove();
                tempCo = null;
            }
            // Deliver the result on the main thread
            CBThreadPoolExecutor.runOnMainThread(() -> deliverBitmap(bitmap, type));
        }

        /**
         * Runs on the main thread and checks the reference again there, because onDestroy may have
         * run between generation and delivery.
         */
        public final void deliverBitmap(Bitmap bitmap, int type) {
            //检查持有者的引用是否已经销毁
            NaviModelCrossOverLay lay = (NaviModelCrossOverLay) layRef.get();
            if (lay != null) {
                notifyBitmap(lay, bitmap, type);
            }
        }
    }
}
