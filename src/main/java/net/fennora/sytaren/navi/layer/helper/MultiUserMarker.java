/*
 * Groups the users whose projected screen points fall inside one rectangular cell and shows them
 * as a single map marker. Callers fill it with add(), then call add2Map(). That call loads the
 * avatar of the highest-level user into the inflated marker view. Once the load finishes or is
 * skipped, drawOnMap() renders the view to a bitmap and adds it to the map at that user's
 * position. remove() empties the group, takes the marker off the map and recycles the bitmap, so
 * the same object can be refilled and drawn again.
 */
package net.fennora.sytaren.navi.layer.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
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
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.bumptech.glide.request.RequestOptions;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import net.fennora.sytaren.im.bean.IUser;
import net.fennora.sytaren.navi.R;
import net.fennora.sytaren.navi.glide.ImCircleImageViewTarget;
import net.fennora.sytaren.utils.L;

public class MultiUserMarker {

    private static final String TAG = "MultiUserMarker";
    /**
     * Cell bounds in screen pixels; contains() tests projected user points against them.
     */
    public Context context;
    public Rect rect;

    /**
     * Non-null once drawOnMap has added the marker; add2Map does nothing while this is set, so
     * remove() must run before a redraw.
     */
    public Marker mapMarker;
    /**
     * Rendered copy of markerView, built once and reused by later drawOnMap calls until remove()
     * recycles it.
     */
    public Bitmap markerBitmap;
    public View markerView;
    public ImageView userIcon;
    public TextView numberText;
    public ImCircleImageViewTarget avatarTarget;
    /**
     * Users in the order they were added; getUsers hands out this same list.
     */
    public ArrayList users;
    /**
     * Highest-level user added so far; supplies the avatar and the marker position.
     */
    public IUser topUser;

    public MultiUserMarker(@NonNull Context context, Rect rect) {
        this.context = context;
        this.rect = rect;
        users = new ArrayList();
        // A throwaway FrameLayout is passed as parent so the root layout parameters are resolved
        // without attaching the view anywhere.
        markerView = LayoutInflater.from(context).inflate(R.layout.driver_mirror_talk_back_user_marker_view, new FrameLayout(context), false);
        userIcon = markerView.findViewById(R.id.iv_user_icon);
        numberText = markerView.findViewById(R.id.tv_number);
    }

    /**
     * Keeps the first user with the strictly highest level: with levels 2, 5, 5 added in that
     * order, the first level-5 user wins and the later tie does not replace it.
     */
    public void add(@NonNull IUser user) {
        if (topUser == null) {
            topUser = user;
        } else {
            if (user.getLevel() > topUser.getLevel()) {
                topUser = user;
            }
        }
        users.add(user);
    }

    public void add2Map(@NonNull AMap aMap) {
        if (topUser != null && mapMarker == null) {
            // Both callbacks end in drawOnMap, so the marker is drawn after the avatar is set and
            // also after the load fails.
            avatarTarget = new ImCircleImageViewTarget(userIcon, true) {
                @Override
                public void onLoadFailed(Drawable errorDrawable) {
                    super.onLoadFailed(errorDrawable);
                    drawOnMap(aMap, topUser);
                }

                @Override
                public void setResource(@Nullable Bitmap resource) {
                    super.setResource(resource);
                    drawOnMap(aMap, topUser);
                }
            };
            // For a URL that passes isUrlLegal, drawing is left to the target callbacks above; any
            // other avatar is drawn straight away at the end.
            if (avatarTarget.isUrlLegal(topUser.getAvatar())) {
                RequestOptions requestOptions = new RequestOptions().fitCenter().diskCacheStrategy(DiskCacheStrategy.ALL);
                try {
                    L.e("MultiUserMarker", "mContext.getApplicationContext():" + context.getApplicationContext());
                    Glide glide = Glide.get(context.getApplicationContext());
                    RequestManagerRetriever retriever = glide.getRequestManagerRetriever();
                    // Looks up RequestManagerRetriever's non-public getApplicationManager by
                    // reflection and calls it with the application context. If the manager is null
                    // or any step throws, the method returns without starting a load, logging any
                    // exception.
                    Method declaredMethod = RequestManagerRetriever.class
                            .getDeclaredMethod("getApplicationManager", Context.class);
                    declaredMethod.setAccessible(true);
                    RequestManager manager = (RequestManager)declaredMethod
                            .invoke(retriever, context.getApplicationContext());
                    if (manager != null) {
                        manager.asBitmap().load(topUser.getAvatar()).apply(requestOptions).into(avatarTarget);
                        return;
                    }
                } catch (Exception e) {
                    L.e(TAG, e);
                }
                return;
            }
            drawOnMap(aMap, topUser);
        }
    }

    public final void drawOnMap(AMap aMap, IUser topUser) {
        if (topUser != null) {
            // The badge shows the group size and is hidden for a single user: 3 users show "3", 1
            // user shows no badge.
            int number = users.size();
            numberText.setText(String.format("%s", number));
            numberText.setVisibility(number <= 1 ? View.GONE : View.VISIBLE);
            // The view is rendered only when no live bitmap exists; after remove() recycles it,
            // the next draw renders the current avatar and count.
            if (markerBitmap == null || markerBitmap.isRecycled()) {
                if (markerView != null) {
                    markerView.setDrawingCacheEnabled(true);
                    // Measuring with UNSPECIFIED lets the view take its own wrap size, and layout
                    // gives it bounds; without both, its size stays zero and nothing can be
                    // captured.
                    markerView.measure(
                            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                    markerView.layout(0, 0,
                            markerView.getMeasuredWidth(),
                            markerView.getMeasuredHeight());
                    Bitmap bitmap = markerView.getDrawingCache();
                    // When no drawing cache is available, the view is drawn by hand into a new
                    // ARGB_8888 bitmap of its laid-out size.
                    if (null == bitmap) {
                        View view = markerView;
                        bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(bitmap);
                        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
                        view.draw(canvas);
                        markerBitmap = bitmap;
                    } else {
                        // Copied because destroyDrawingCache below releases the cache bitmap.
                        markerBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, false);
                    }
                    markerView.destroyDrawingCache();
                }
            }
            if (markerBitmap != null) {
                LatLng point = new LatLng(topUser.getLatitude(), topUser.getLongitude());
                L.d(TAG, "aMap:" + aMap + "  point:" + point);
                // Anchor (0.5, 0.95) puts the horizontal centre, just above the bottom edge, on
                // the coordinate. The position comes from the passed user, not from the field.
                mapMarker = aMap
                        .addMarker(new MarkerOptions().icon(
                                BitmapDescriptorFactory.fromBitmap(markerBitmap)).anchor(0.5f, 0.95f).position(point).zIndex(1.7f).visible(true));
            }
        }
    }

    /**
     * Rect.contains counts left and top as inside and right and bottom as outside, so a point on
     * an edge shared by two adjacent cells belongs to only one of them.
     */
    public boolean contains(@NonNull Point point) {
        return rect.contains(point.x, point.y);
    }

    @Nullable
    public Marker getMarker() {
        return mapMarker;
    }

    @Nullable
    public LatLng getPosition() {
        if (topUser != null) {
            return new LatLng(topUser.getLatitude(), topUser.getLongitude());
        }
        return null;
    }

    @NonNull
    public String getRect() {
        // Debug text such as "[0,0,120,320]".
        return String.format("[%s,%s,%s,%s]", rect.left, rect.top, rect.right, rect.bottom);
    }

    @Nullable
    public List<IUser> getUsers() {
        // Returns null rather than an empty list; otherwise returns the internal list itself.
        return !users.isEmpty() ? users : null;
    }

    /**
     * Resets the group, marker and bitmap but keeps the view and cell, so a later add and add2Map
     * can reuse the object.
     */
    public void remove() {
        if (users != null) {
            users.clear();
        }
        if (topUser != null) {
            topUser = null;
        }
        if (mapMarker != null) {
            mapMarker.remove();
            mapMarker = null;
        }
        if (markerBitmap != null && !markerBitmap.isRecycled()) {
            markerBitmap.recycle();
            markerBitmap = null;
        }
    }
}
