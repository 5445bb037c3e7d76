/*
 * Turns a user avatar address into a marker bitmap. Glide loads it on a worker thread as a
 * circle-cropped bitmap. Then, through CBThreadPoolExecutor.runOnMainThread, the bitmap is put
 * into an inflated marker layout, and that layout is drawn into a new bitmap passed to the
 * caller's Callback. A null result or any exception during loading swaps in a bundled default
 * group icon, so each path passes the avatar string back with a marker bitmap. A clipboard helper
 * sits alongside.
 */
package net.sytaren.baidumap.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.baidumap.R;
import net.fennora.sytaren.common.base.MainApplication;

public class GroupAvatarUtil {

    /**
     * Five pool threads run the blocking Glide calls, so at most five avatars load at the same
     * time.
     */
    private static final Executor executor = Executors.newScheduledThreadPool(5);
    @NonNull
    private static final float[] OFFLINE_VALUES = new float[]{
            0.213f, 0.715f, 0.072f, 0, 0,
            0.213f, 0.715f, 0.072f, 0, 0,
            0.213f, 0.715f, 0.072f, 0, 0,
            0, 0, 0, 1, 0
    };
    @NonNull
    private static final ColorMatrixColorFilter OFFLINE_FILTER = new ColorMatrixColorFilter(OFFLINE_VALUES);
    @NonNull
    private static final Paint CIRCLE_PAINT = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * The marker view is inflated on the calling thread before the task is queued. The throwaway
     * FrameLayout parent supplies layout params without attaching the view.
     */
    public static void getBitmap(Context context, String avatar, Callback callback) {
        LayoutInflater inflater = LayoutInflater.from(context);

        View view = inflater.inflate(R.layout.driver_group_back_user_marker_view,
                new FrameLayout(MainApplication.getInstance()), false);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // submit().get() blocks this worker until Glide finishes. skipMemoryCache
                    // forces a fresh decode each time, while DiskCacheStrategy.ALL keeps both
                    // source data and decoded results on disk.
                    Bitmap bitmap = Glide.with(context).asBitmap().circleCrop().
                            load(avatar).apply(new RequestOptions().fitCenter().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.ALL))
                            .submit().get();
                    CBThreadPoolExecutor.runOnMainThread(() -> {
                        // A null bitmap falls back to the default group icon, so the callback
                        // still gets a marker.
                        if(null != bitmap) {
                            callback.invoke(avatar, getMarkerBitmap(view,bitmap));
                        } else {
                            callback.invoke(avatar, getMarkerBitmap(view,
                                    GroupInfoManager.drawableToBitmap(MainApplication.getInstance().getDrawable(R.drawable.general_icon_im_user_circle_group))));
                        }
                    });
                } catch (Exception e) {
                    // Exceptions from get(), such as a failed load or an interruption, take the
                    // same fallback as a null bitmap.
                    CBThreadPoolExecutor.runOnMainThread(() -> {
                        callback.invoke(avatar, getMarkerBitmap(view,
                                GroupInfoManager.drawableToBitmap(MainApplication.getInstance().getDrawable(R.drawable.general_icon_im_user_circle_group))));
                    });

                }
            }
        });
    }

    /**
     * Rounds the bitmap again, sets it on iv_user_icon, measures the view with UNSPECIFIED specs
     * so it takes its content size, and lays it out at that size. It then snapshots the drawing
     * cache into an immutable ARGB_8888 copy. With a null view, the input bitmap is returned
     * unchanged.
     */
    private static Bitmap getMarkerBitmap(View view, Bitmap bitmap) {
        if(null != view) {
            Bitmap ret = bitmap;
            view.setDrawingCacheEnabled(true);
            ret = getRoundedBitmap(ret);

            ImageView icon = view.findViewById(R.id.iv_user_icon);
            icon.setImageBitmap(ret);

            view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            view.layout(0, 0,
                    view.getMeasuredWidth(),
                    view.getMeasuredHeight());

            // A copy is kept because destroyDrawingCache on the next line releases the cache
            // bitmap.
            ret = view.getDrawingCache().copy(Bitmap.Config.ARGB_8888, false);
            view.destroyDrawingCache();
            return ret;
        }
        return bitmap;
    }


    /**
     * Draws an opaque rounded rectangle with a corner radius of half the width, then SRC_IN keeps
     * the source pixels only inside that shape. A 100×100 input gets radius 50, which is a full
     * circle; a 200×100 input gets radius 100, which is clamped to half the height, giving a pill
     * shape.
     */
    public static Bitmap getRoundedBitmap(Bitmap bitmap) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        RectF rectF = new RectF(rect);
        float roundPx = bitmap.getWidth()/2f;

        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);

        return output;
    }

    /**
     * Replaces the system clipboard content with the text as plain text under a fixed label.
     */
    public static void copyStr(String text){
        ClipboardManager mClipboardManager = (ClipboardManager) MainApplication.getInstance().getSystemService(Context.CLIPBOARD_SERVICE);
        mClipboardManager.setPrimaryClip(ClipData.newPlainText("Label", text));
    }

    /**
     * Receives the avatar string given to getBitmap and the finished marker bitmap.
     */
    public interface Callback{
        void invoke(String json, Bitmap b);
    }

}
