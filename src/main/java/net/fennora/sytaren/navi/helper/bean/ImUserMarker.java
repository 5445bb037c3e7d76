/*
 * Keeps one user's marker on the map and moves it as that user's coordinates change. add2Map has
 * two phases. The first call inflates the view and starts the avatar load, and addMarker then
 * places the marker and records its starting position. Later calls compare the user's current
 * coordinates with that record and move the marker only when they differ. setUser swaps the user
 * these calls read. onUpdateMapMode redraws the view into a bitmap and sets it as the icon.
 * destroy nulls the marker and the target, so the next add2Map starts over.
 */
package net.fennora.sytaren.navi.helper.bean;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import net.fennora.sytaren.im.bean.IUser;
import net.fennora.sytaren.navi.R;
import net.fennora.sytaren.navi.glide.ImCircleImageViewTarget;
import net.fennora.sytaren.navi.utils.MapUtil;
import net.fennora.sytaren.utils.GeneralUtil;
import net.fennora.sytaren.utils.L;

public final class ImUserMarker {
    public static final boolean IS_SMOOTH_MOVE = false;

    /**
     * Holds the last coordinates applied to the marker. add2Map compares against it to skip
     * updates that bring no change.
     */
    public class MoveRecorder {
        public LatLng position;
    }

    public Marker marker;
    public Context context;
    public ImCircleImageViewTarget target;
    public MoveRecorder recorder;
    public View markerView;
    public ImageView iconView;
    public Bitmap bitmap;
    public IUser user;

    public ImUserMarker(Context context, IUser user) {
        this.context = context;
        this.user = user;
    }

    public void add2Map(@NonNull final AMap map) {
        // The first call builds the view and starts the avatar load. Until the load callback
        // places the marker, later calls return here.
        if (marker == null) {
            // A non-null target means a load is already pending, so a second view and request are
            // not started.
            if (target != null) {
                return;
            }
            markerView = LayoutInflater.from(context).inflate(R.layout.driver_talk_back_user_marker_view, new FrameLayout(context), false);
            iconView = markerView.findViewById(R.id.iv_user_icon);
            target = new ImCircleImageViewTarget(iconView, true) {
                @Override
                public void onLoadFailed(Drawable errorDrawable) {
                    super.onLoadFailed(errorDrawable);
                    addMarker(map);
                }

                @Override
                public void setResource(Bitmap resource) {
                    super.setResource(resource);
                    addMarker(map);
                }
            };
            if (target.isUrlLegal(user.getAvatar())) {
                RequestOptions options = new RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.ALL);
                Glide.with(context.getApplicationContext()).asBitmap().load(user.getAvatar()).apply(options).into(target);
            } else {
                addMarker(map);
            }
        } else {
            // Reaching here means addMarker has run, and addMarker is the only place that creates
            // the recorder, so the recorder is never null. LatLng.equals needs exact equality, so
            // identical coordinates return early without touching the marker.
            LatLng position = new LatLng(user.getLatitude(), user.getLongitude());
            user.getDirection();
            if (recorder.position.equals(position)) {// 判断一个是否在移动
                return;// 过滤掉没有误差的坐标更新
            }
            if (marker != null) {
                marker.setPosition(position);
            }
            // Recorded after the move, so the next call compares against what the marker now
            // shows.
            recorder.position = position;
        }
    }

    public void destroy() {
        if (marker != null) {
            MapUtil.onDestroyMarker(marker);
            marker = null;
        }
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            L.e("Bitmap", "ImUserMarker destroy recycle " + bitmap);
            bitmap = null;
        }
        GeneralUtil.onClearTarget(context, target);
        // Clearing target as well as marker lets the guard in add2Map build a fresh view and load
        // on the next call.
        target = null;
    }

    @Nullable
    public Marker getMarker() {
        return marker;
    }

    @Nullable
    public LatLng getPosition() {
        // Read from the marker itself, so it is null until the avatar callback or the immediate
        // path has placed it.
        return marker != null ? marker.getPosition() : null;
    }

    public IUser getUser() {
        return user;
    }

    /**
     * Any existing bitmap is recycled and the current markerView is drawn again. Without a view
     * from add2Map nothing is drawn, and without a marker the new bitmap is kept but not applied.
     */
    public void onUpdateMapMode(boolean first) {
        if (bitmap != null) {
            bitmap.recycle();
            L.e("Bitmap", "ImUserMarker onUpdateMapMode recycle " + bitmap);
            bitmap = null;
        }
        if (bitmap == null || bitmap.isRecycled()) {
            if (markerView != null) {
                markerView.setDrawingCacheEnabled(true);
                markerView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                markerView.layout(0, 0, markerView.getMeasuredWidth(), markerView.getMeasuredHeight());
                bitmap = markerView.getDrawingCache().copy(Bitmap.Config.ARGB_8888, false);
                markerView.destroyDrawingCache();
            }
        }
        if (bitmap != null && marker != null) {
            marker.setIcon(BitmapDescriptorFactory.fromBitmap(bitmap));
        }
    }

    public void setUser(IUser user) {
        this.user = user;
    }

    /**
     * Stores the user on the marker, where getObject can read it back. It also creates the
     * recorder that later calls of add2Map rely on to detect movement.
     */
    public final void addMarker(AMap map) {
        LatLng position = new LatLng(user.getLatitude(), user.getLongitude());
        marker = map.addMarker(new MarkerOptions()
                .icon(BitmapDescriptorFactory.fromView(markerView))
                .anchor(0.5F, 0.95F)
                .position(position)
                .zIndex(1.7F)
                .visible(true));
        marker.setObject(user);
        recorder = new MoveRecorder();
        recorder.position = position;
        user.getDirection();
        System.currentTimeMillis();
    }
}
