/*
 * Collects every user whose point falls inside a rectangle under one marker. The constructor
 * stores the rectangle and inflates the layout. add gathers users and keeps the highest-level one
 * as the face of the marker. contains tests a point against the rectangle, so callers can route
 * each user's point to the right group. add2Map loads the chosen user's avatar, and addMarker then
 * writes the user count into the badge, draws the view into a bitmap once and places it at the
 * chosen user's coordinates. Users must be added before add2Map, which does nothing without one.
 */
package net.fennora.sytaren.navi.helper.bean;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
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

public class ImMultiUserMarker {

    public Marker marker;
    public Context context;
    public ImCircleImageViewTarget target;
    public View markerView;
    public ImageView iconView;
    public TextView countView;
    public Bitmap bitmap;
    public IUser user;
    public Rect area;
    public ArrayList<IUser> users; // 所有用户

    public ImMultiUserMarker(@NonNull Context context, Rect area) {
        this.context = context;
        this.area = area;
        users = new ArrayList<>();
        markerView = LayoutInflater.from(context).inflate(R.layout.driver_talk_back_user_marker_view, new FrameLayout(context), false);
        iconView = markerView.findViewById(R.id.iv_user_icon);
        countView = markerView.findViewById(R.id.tv_number);
    }

    /**
     * Only a strictly higher level replaces the chosen user, so with levels 3, 7, 7 the first
     * level-7 user stays chosen.
     */
    public void add(@NonNull IUser user) {
        if (this.user == null) {
            this.user = user;
        } else if (user.getLevel() > this.user.getLevel()) {
            this.user = user;
        }
        users.add(user);
    }

    public void add2Map(@NonNull final AMap map) {
        // Returns without doing anything when no user has been added or a marker is already
        // placed.
        if (user == null || marker != null) return;
        // Both callbacks place the marker, so it appears whether the avatar loads or fails. super
        // runs before addMarker so the target's own handling precedes the snapshot.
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
     * Android Rect.contains includes the left and top edges but not the right and bottom ones. For
     * area [0,0,100,100], (0,0) is inside and (100,50) is not; an empty rect contains no point.
     */
    public boolean contains(@NonNull Point point) {
        return area.contains(point.x, point.y);
    }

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

    @Nullable
    public LatLng getPosition() {
        return user != null ? new LatLng(user.getLatitude(), user.getLongitude()) : null;
    }

    @NonNull
    public String getRect() {
        // Prints the edges in left, top, right, bottom order, for example "[0,0,100,100]".
        return String.format("[%s,%s,%s,%s]", area.left, area.top, area.right, area.bottom);
    }

    @Nullable
    public List<IUser> getUsers() {
        // Returns null rather than an empty list, including after destroy.
        return !users.isEmpty() ? users : null;
    }

    /**
     * The count is written before the snapshot so it appears in the icon: 3 users show "3", and 1
     * user hides the badge. Once a live bitmap exists it is reused, so a count set later reaches
     * the icon only after that bitmap has been recycled.
     */
    public final void addMarker(AMap map, IUser user) {
        if (user == null) return;
        int number = users.size();
        countView.setText(String.format("%s", number));
        countView.setVisibility(number > 1 ? View.VISIBLE : View.GONE);
        // 将标记视图绘制为位图，只生成一次
        if (bitmap == null || bitmap.isRecycled()) {
            if (markerView != null) {
                markerView.setDrawingCacheEnabled(true);
                // UNSPECIFIED specs let the view take its wrapped size. The layout call that
                // follows is needed before the drawing cache can be read.
                markerView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                markerView.layout(0, 0, markerView.getMeasuredWidth(), markerView.getMeasuredHeight());
                // The copy is kept because the drawing cache is destroyed right after.
                bitmap = markerView.getDrawingCache().copy(Bitmap.Config.ARGB_8888, false);
                markerView.destroyDrawingCache();
            }
        }
        if (bitmap != null) {
            // The marker sits at the chosen user's coordinates, not at the centre of the
            // rectangle.
            LatLng position = new LatLng(user.getLatitude(), user.getLongitude());
            marker = map.addMarker(new MarkerOptions()
                    .icon(BitmapDescriptorFactory.fromBitmap(bitmap))
                    .anchor(0.5F, 0.95F)
                    .position(position)
                    .zIndex(1.7F)
                    .visible(true));
        }
    }
}
