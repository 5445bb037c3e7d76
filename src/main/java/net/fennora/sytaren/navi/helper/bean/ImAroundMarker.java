/*
 * Builds one AMap marker for a point that stands for one or more users. The constructor inflates
 * the marker layout and sets the count badge. setUser keeps every given user and picks the
 * highest-level one as the face of the marker. add2Map loads that user's avatar through Glide into
 * a circular target; once the load succeeds or fails, or the URL is rejected, addMarker draws the
 * view into a bitmap and places it. setUser must run before add2Map, which does nothing without a
 * user. destroy releases the list, the marker, the bitmap and the target.
 */
package net.fennora.sytaren.navi.helper.bean;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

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

import java.util.ArrayList;
import java.util.List;

import net.fennora.sytaren.im.bean.IUser;
import net.fennora.sytaren.navi.R;
import net.fennora.sytaren.navi.glide.ImCircleImageViewTarget;
import net.fennora.sytaren.navi.utils.MapUtil;
import net.fennora.sytaren.utils.GeneralUtil;

public class ImAroundMarker {

    public Marker marker;
    public Context context;
    public ImCircleImageViewTarget target;
    public View markerView;
    public ImageView iconView;
    public Bitmap bitmap;
    public LatLng position;
    public IUser user;
    public ArrayList<IUser> users; // 所有用户

    public ImAroundMarker(@NonNull Context context, double latitude, double longitude, final int count) {
        this.context = context;
        this.position = new LatLng(latitude, longitude);
        users = new ArrayList<>();
        // The throwaway FrameLayout only supplies layout parameters for the root, because
        // attachToRoot is false and the view is never attached.
        markerView = LayoutInflater.from(context).inflate(R.layout.driver_talk_back_user_marker_view, new FrameLayout(context), false);
        iconView = markerView.findViewById(R.id.iv_user_icon);
        final TextView countView = markerView.findViewById(R.id.tv_number);
        countView.setText(String.format("%s", count));
        // The badge appears only for a count above 1. A count of 1 hides it, and a count of 3
        // shows "3".
        countView.setVisibility(count > 1 ? View.VISIBLE : View.GONE);
    }

    public void add2Map(@NonNull final AMap map) {
        // Returns without doing anything when no user has been set or a marker is already placed.
        if (user == null || marker != null) return;
        // Both callbacks place the marker, so it appears whether the avatar loads or fails. super
        // runs first so that the target's own handling of the image or error drawable comes before
        // addMarker snapshots the view.
        target = new ImCircleImageViewTarget(iconView, true) {
            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                addMarker(map, user);
            }

            @Override
            public void setResource(Bitmap resource) {
                super.setResource(resource);
                addMarker(map, user);
            }
        };
        // When the target rejects the avatar URL, no load starts and the marker is drawn from the
        // view as inflated.
        if (target.isUrlLegal(user.getAvatar())) {
            RequestOptions options = new RequestOptions()
                    .fitCenter()
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            Glide.with(context.getApplicationContext()).asBitmap().load(user.getAvatar()).apply(options).into(target);
        } else {
            addMarker(map, user);
        }
    }

    /**
     * The marker goes through MapUtil.onDestroyMarker and the bitmap is recycled only if it is
     * still live. The Glide target is handed to GeneralUtil.onClearTarget last.
     */
    public void destroy() {
        if (users != null) {
            users.clear();
        }
        if (user != null) {
            user = null;
        }
        if (marker != null) {
            MapUtil.onDestroyMarker(marker);
            marker = null;
        }
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
        }
        GeneralUtil.onClearTarget(context, target);
    }

    @Nullable
    public Marker getMarker() {
        return marker;
    }

    public LatLng getPosition() {
        return position;
    }

    @Nullable
    public List<IUser> getUsers() {
        // Returns null rather than an empty list, including after destroy has cleared the list.
        return !users.isEmpty() ? users : null;
    }

    /**
     * Appends to the existing list without clearing it, so repeated calls accumulate and
     * duplicates are kept. Only a strictly higher level replaces the chosen user, so for levels 2,
     * 5, 5 the first level-5 user wins.
     */
    public void setUser(@NonNull List<IUser> users) {
        for (IUser user : users) {
            if (this.user == null) {
                this.user = user;
            } else if (user.getLevel() > this.user.getLevel()) {
                this.user = user;
            }
            this.users.add(user);
        }
    }

    /**
     * The bitmap is drawn only when none exists or the old one was recycled, so later calls reuse
     * the first snapshot. The user argument only gates the call; the position comes from the
     * constructor.
     */
    public final void addMarker(AMap map, IUser user) {
        if (user == null) return;
        // 将标记视图绘制为位图，只生成一次
        if (bitmap == null || bitmap.isRecycled()) {
            if (markerView != null) {
                markerView.setDrawingCacheEnabled(true);
                // UNSPECIFIED specs let the view take its own wrapped size. The layout call that
                // follows is needed before the drawing cache holds anything.
                markerView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                markerView.layout(0, 0, markerView.getMeasuredWidth(), markerView.getMeasuredHeight());
                // The copy is needed because destroyDrawingCache on the next line frees the cache
                // bitmap.
                bitmap = markerView.getDrawingCache().copy(Bitmap.Config.ARGB_8888, false);
                markerView.destroyDrawingCache();
            }
        }
        if (bitmap != null) {
            // The anchor puts the horizontal center, near the bottom edge, on the coordinate.
            marker = map.addMarker(new MarkerOptions()
                    .icon(BitmapDescriptorFactory.fromBitmap(bitmap))
                    .anchor(0.5F, 0.95F)
                    .position(position)
                    .zIndex(1.7F)
                    .visible(true));
        }
    }


}
