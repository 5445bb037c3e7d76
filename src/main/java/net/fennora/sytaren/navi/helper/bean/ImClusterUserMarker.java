/*
 * Ties one map marker to a group of users that starts with the user given to the constructor. add
 * and contains manage the member list. add2Map inflates a fresh layout, loads the first user's
 * avatar into a circular target, and then places a marker at that user's coordinates, rendered
 * from the live view. destroy removes the marker, sets the list to null and clears the target, so
 * afterwards add and contains return false and getUsers returns null.
 */
package net.fennora.sytaren.navi.helper.bean;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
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

import java.util.ArrayList;
import java.util.List;

import net.fennora.sytaren.im.bean.IUser;
import net.fennora.sytaren.navi.R;
import net.fennora.sytaren.navi.glide.ImCircleImageViewTarget;
import net.fennora.sytaren.utils.GeneralUtil;

public class ImClusterUserMarker {

    public Marker marker;
    public Context context;
    public ImCircleImageViewTarget target;
    public View markerView;
    public ImageView iconView;
    public IUser user;
    public ArrayList<IUser> users; // 所有用户

    public ImClusterUserMarker(Context context, IUser user) {
        this.context = context;
        this.user = user;
        users = new ArrayList<>();
        users.add(user);
    }

    /**
     * Returns false once destroy has nulled the list. Otherwise it appends, and duplicates are
     * allowed.
     */
    public boolean add(IUser user) {
        if (users != null) {
            return users.add(user);
        }
        return false;
    }

    public void add2Map(@NonNull final AMap map) {
        if (marker != null) return;
        // Releases any target from an earlier call before a new one replaces it.
        GeneralUtil.onClearTarget(context, target);
        // The layout is inflated again on each placement, so the icon never carries state from a
        // previous marker.
        markerView = LayoutInflater.from(context).inflate(R.layout.driver_talk_back_user_marker_view, new FrameLayout(context), false);
        iconView = markerView.findViewById(R.id.iv_user_icon);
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
        // When the avatar URL passes the check, placement waits for the Glide callback. Otherwise
        // the marker is added right away from the view as inflated.
        if (target.isUrlLegal(user.getAvatar())) {
            RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL);
            Glide.with(context.getApplicationContext()).asBitmap().load(user.getAvatar()).apply(options).into(target);
        } else {
            LatLng position = new LatLng(user.getLatitude(), user.getLongitude());
            marker = map.addMarker(new MarkerOptions()
                    .icon(BitmapDescriptorFactory.fromView(markerView))
                    .anchor(0.5F, 0.95F)
                    .position(position)
                    .zIndex(1.7F)
                    .visible(true));
        }
    }

    public boolean contains(IUser user) {
        return users != null && users.contains(user);
    }

    public void destroy() {
        if (marker != null) {
            marker.remove();
            marker = null;
        }
        if (users != null) {
            users.clear();
            users = null;
        }
        GeneralUtil.onClearTarget(context, target);
    }

    @Nullable
    public Marker getMarker() {
        return marker;
    }

    @NonNull
    public LatLng getPosition() {
        // Built from the user's current coordinates on each call, so it follows the user rather
        // than where the marker was placed.
        return new LatLng(user.getLatitude(), user.getLongitude());
    }

    public Point getScreenPoint() {
        return user.getPoint();
    }

    @Nullable
    public List<IUser> getUsers() {
        return users;
    }

    /**
     * fromView renders markerView as it is at this moment, after the target callback has updated
     * the icon.
     */
    private void addMarker(AMap map, IUser user) {
        LatLng position = new LatLng(user.getLatitude(), user.getLongitude());
        marker = map.addMarker(new MarkerOptions()
                .icon(BitmapDescriptorFactory.fromView(markerView))
                .anchor(0.5F, 0.95F)
                .position(position)
                .zIndex(1.7F)
                .visible(true));
    }
}
