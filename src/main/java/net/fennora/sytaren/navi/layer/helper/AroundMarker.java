/*
 * Wraps one clustered map point as an AMap marker whose icon is a snapshot of an inflated view
 * showing an avatar and, for clusters, a user count. The order of calls is construct, setUser,
 * then add2Map. add2Map starts an avatar load through Glide and draws the marker once that load
 * succeeds or fails, or draws at once when the avatar URL is rejected. drawMarker renders
 * markerView to a bitmap a single time and caches it in iconBitmap. remove tears down the marker,
 * the cached bitmap and the user state.
 */
package net.fennora.sytaren.navi.layer.helper;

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

/**
 * Public fields are shared with the anonymous Glide target created in add2Map, which reaches back
 * into this instance to redraw.
 */
public class AroundMarker {
    public Context context;
    public LatLng position;
    public ImageView avatarView;
    public ImCircleImageViewTarget avatarTarget;
    public IUser topUser;
    public ArrayList<IUser> users;
    public Marker marker;
    public View markerView;
    public Bitmap iconBitmap;

    /**
     * The count badge is visible only for real clusters: a clusterCount of 3 shows "3", while 1
     * (or 0) hides the badge entirely.
     */
    public AroundMarker(Context context, double lon, double lat, int clusterCount) {
        this.context = context;
        this.position = new LatLng(lon, lat);
        this.users = new ArrayList<>();
        //构造marker
        markerView = LayoutInflater.from(context).inflate(R.layout.driver_mirror_talk_back_user_marker_view,
                new FrameLayout(context),false);
        avatarView = markerView.findViewById(R.id.iv_user_icon);
        TextView tvNumber = markerView.findViewById(R.id.tv_number);
        tvNumber.setText(String.format("%s", clusterCount));
        tvNumber.setVisibility(clusterCount > 1 ? View.VISIBLE : View.GONE);
    }

    /**
     * Appends every user and keeps topUser as the one with the highest level; the strict
     * comparison keeps the earlier user on ties. For example, levels 2, 5, 5 select the first
     * level-5 user. topUser is not reset, so repeated calls compete across all users added so far.
     */
    public void setUser(@NonNull List<IUser> users) {
        for (IUser user : users) {
            if (topUser == null) {
                topUser = user;
            } else {
                if (user.getLevel() > topUser.getLevel()) topUser = user;
            }
            this.users.add(user);
        }
    }

    /**
     * Does nothing until setUser has chosen a top user, and does nothing again once a marker
     * exists.
     */
    public void add2Map(@NonNull AMap map) {
        if (topUser == null || marker != null) return;
        avatarTarget = new ImCircleImageViewTarget(avatarView, true) {
            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                // Both the failure and the success path redraw after the target's own handling, so
                // the marker appears whether or not the avatar loads.
                AroundMarker.refreshMarker(AroundMarker.this, map, AroundMarker.getTopUser(AroundMarker.this));
            }

            @Override
            public void setResource(Bitmap resource) {
                super.setResource(resource);
                AroundMarker.refreshMarker(AroundMarker.this, map, AroundMarker.getTopUser(AroundMarker.this));
            }
        };
        if (avatarTarget.isUrlLegal(topUser.getAvatar())) {
            RequestOptions options = new RequestOptions();
            options.fitCenter().diskCacheStrategy(DiskCacheStrategy.ALL);
            Glide.with(context).asBitmap().load(topUser.getAvatar()).apply(options).into(avatarTarget);
        } else drawMarker(map, topUser);
    }

    /**
     * Static accessors let the anonymous target reach the enclosing instance's state through plain
     * calls.
     */
    public static IUser getTopUser(AroundMarker aroundMarker) {
        return aroundMarker.topUser;
    }

    public static void refreshMarker(AroundMarker aroundMarker, AMap map, IUser topUser) {
        aroundMarker.drawMarker(map, topUser);
    }

    public LatLng getPosition() {
        return position;
    }

    @Nullable
    public List<IUser> getUsers() {
        // Returns null instead of an empty list, so callers must null-check.
        return !users.isEmpty() ? users : null;
    }

    /**
     * The user argument only gates drawing; the icon itself always comes from markerView. Each
     * call adds a marker to the map and stores it in the marker field.
     */
    public final void drawMarker(AMap map, IUser user) {
        if (user == null) return;
        // 绘制marker
        if (iconBitmap == null || iconBitmap.isRecycled()) {
            if (markerView != null) {
                markerView.setDrawingCacheEnabled(true);
                // UNSPECIFIED specs let the view take its natural content size, and layout must
                // follow measure before the drawing cache has any content.
                markerView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                markerView.layout(0, 0,
                        markerView.getMeasuredWidth(),
                        markerView.getMeasuredHeight());
                // The copy is kept so the drawing cache can be destroyed right after.
                iconBitmap = markerView.getDrawingCache().copy(Bitmap.Config.ARGB_8888, false);
                markerView.destroyDrawingCache();
            }
        }
        if (iconBitmap != null) {
            // Anchor (0.5, 0.95) centres the icon horizontally with its bottom edge almost exactly
            // on the position.
            marker = map.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromBitmap(iconBitmap))
                    .anchor(0.5f, 0.95f).position(position).zIndex(1.7f).visible(true));
        }
    }

    @Nullable
    public Marker getMarker() {
        return marker;
    }

    /**
     * After this call topUser is null, so add2Map returns early until setUser is called again.
     */
    public void remove() {
        if (users != null) {
            users.clear();
        }
        if (topUser != null) topUser = null;
        if (marker != null) {
            marker.remove();
            marker = null;
        }
        if (iconBitmap != null && !iconBitmap.isRecycled()) {
            iconBitmap.recycle();
            iconBitmap = null;
        }
    }

}
