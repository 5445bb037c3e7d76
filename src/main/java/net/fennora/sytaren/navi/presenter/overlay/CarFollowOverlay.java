/*
 * Shows the vehicle on an AMap view with three flat markers and moves the camera to follow it. The
 * markers are the visible car, an invisible logic marker that records the animated pose, and a
 * direction arrow. draw() takes each new fix, creates the markers if needed, reads the start pose
 * back from logicMarker and splits the change into ten equal steps. scheduleAnimation posts
 * animateStep on a main-looper handler every 100 ms; each step interpolates position and angle
 * and, while carLock is set, recentres the camera with a bearing set by carHeadUp and a tilt for
 * 3D mode. The mode setters change flags and call updateCameraPosition. preMapZoom/setMapZoom
 * pause animation around a zoom change, and release() sets destroyed and drops the handler and
 * map, after which draw and scheduleAnimation return early.
 */
package net.fennora.sytaren.navi.presenter.overlay;

import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import java.util.Objects;

import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.baidumap.BooleanLogger;
import net.fennora.sytaren.baidumap.StringBuilderBoolLogger;
import net.fennora.sytaren.navi.R;
import net.fennora.sytaren.navi.layer.driver.MirrorFollowDriver;
import net.fennora.sytaren.navi.utils.MapUtil;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.utils.Config;
import net.fennora.sytaren.utils.L;

public class CarFollowOverlay {
    /**
     * Zoom set by resetState and by setCarLock when its ephemeral argument is true.
     */
    public static final float DEFAULT_ZOOM = 16.f;
    //如果是CF版本，使用default_zoom，其他设置为17。
    public static final float DEFAULT_ZOOM_FOR_VIRTUAL_MAP = Config.isCFPackage() ? DEFAULT_ZOOM : 17.f;
    public TextureMapView mapView;
    public AMap aMap;

    /**
     * Visible car marker; while carLock is set, animateStep places it by screen pixels at the
     * map's centre point.
     */
    public Marker carMarker = null;
    /**
     * Added invisible. It holds the last animated geographic position and rotation: draw reads it
     * as the start of the next interpolation, and setCarLock(false) copies it onto carMarker.
     */
    public Marker logicMarker = null;
    /**
     * Drives the animation chain on the main thread; release sets it to null, which stops
     * scheduling for good.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Set by preMapZoom while locked; animateStep returns early while it is true, until setMapZoom
     * clears it.
     */
    public boolean zoomPending;
    public boolean carLock;
    /**
     * Zoom applied on every follow camera move.
     */
    public float zoom;
    public boolean carHeadUp;
    public boolean is3DMode;
    public final boolean isPhone;
    public final Resources resources;
    /**
     * Start point of the current interpolation; getCarPoint returns it.
     */
    public LatLng lastPosition;
    /**
     * Start angle of the interpolation in map-bearing terms, converted from the logic marker's
     * stored 360 - angle rotation.
     */
    public float lastAngle;
    public float currentAngle;
    /**
     * Per-step deltas: one tenth of the total change in latitude, longitude and angle.
     */
    public double latStep;
    public double lngStep;
    public float angleStep;
    /**
     * Set to 0 by draw; animateStep increments it and moves only while it is at most 10.
     */
    public int stepCount;
    public boolean animating;
    public Marker directionMarker;
    public boolean destroyed = false;
    /**
     * Fraction of the map width used as the centre x; values outside (0, 1] fall back to 0.5.
     */
    public float centerRatio;
    /**
     * Set by onMapLoaded; animateStep does nothing before it.
     */
    public boolean mapLoaded;
    /**
     * Whether the direction arrow may be made visible; forceInitHideOrientationMarker clears it
     * for 500 ms.
     */
    public boolean showDirection = true;

    public CarFollowOverlay(@NonNull TextureMapView mapView, Resources resources,  boolean isP) {
        this.mapView = mapView;
        aMap = mapView.getMap();
        isPhone = isP;
        this.resources = resources;
        // Puts every follow flag at its default before the first draw.
        resetState();
    }

    /**
     * 刷新地图相机,根据车位置,车角度显示.
     * @param isSet3DMode boolean
     */
    public final void updateCameraPosition(boolean isSet3DMode) {
        // Applies the current follow mode at once, without interpolation.
        BooleanLogger.log("isSet3DMode:", isSet3DMode, "CarFollowOverlay");
        // Does nothing until draw has created all three markers, or after pauseTimer(true) has
        // removed them.
        if(carMarker == null  || logicMarker == null || directionMarker == null
                || mapView == null || aMap == null ) return;
        LatLng carPosition = carMarker.getPosition();
        // Centre x uses the width of the map's first child view; with width 1000 and centerRatio
        // 0.3, x is 300, and with 0 or 1.5, x is 500.
        int x = centerRatio > 0 && centerRatio <= 1 ? (int) (mapView.getChildAt(0).getWidth() * centerRatio) : (int) (mapView.getChildAt(0).getWidth() * .5f);
        int y;
        CameraPosition newPosition;
        // Both branches use the same y and differ only in bearing: head-up turns the map to
        // currentAngle, north-up keeps bearing 0.
        if (carHeadUp){
            y = (int) (mapView.getHeight() * .5f);
            // 车头向上,设置地图角度为车角度
            newPosition = new CameraPosition.Builder()
                    .target(carPosition).bearing(currentAngle).zoom(zoom).tilt(0).build();
            if(logicMarker != null) {
                logicMarker.setPosition(carPosition);
                // Markers are rotated by 360 - currentAngle, so 90 becomes 270; draw reverses this
                // when it reads the rotation back.
                logicMarker.setRotateAngle(360 - currentAngle);
                logicMarker.setFlat(true);
            }
            if (carMarker != null){
                carMarker.setPosition(carPosition);
                carMarker.setRotateAngle(360 - currentAngle);
                carMarker.setFlat(true);
            }
            if(directionMarker != null) {
                directionMarker.setPosition(carPosition);
                directionMarker.setFlat(true);
                if (showDirection){
                    directionMarker.setVisible(true);
                }
            }
        } else {
            y = (int) (mapView.getHeight() * .5f);
            // 正北向上,设置地图角度为0
            newPosition = new CameraPosition.Builder()
                    .target(carPosition).bearing(0).zoom(zoom).tilt(0).build();
            if(logicMarker != null) {
                logicMarker.setPosition(carPosition);
                logicMarker.setRotateAngle(360 -currentAngle);
                logicMarker.setFlat(true);
            }
            if (carMarker != null){
                carMarker.setPosition(carPosition);
                carMarker.setRotateAngle(360 -currentAngle);
                carMarker.setFlat(true);
            }
            if(directionMarker != null) {
                directionMarker.setPosition(carPosition);
                directionMarker.setFlat(true);
                if (showDirection){
                    directionMarker.setVisible(true);
                }
            }
        }
        if(aMap!= null) {
            // The centre point is set before moving the camera so the target lands at (x, y).
            aMap.setPointToCenter(x, y);
            // 移动地图相机,跟随小车移动.
            aMap.moveCamera(CameraUpdateFactory.newCameraPosition(newPosition));
            //设置倾斜
            if (isSet3DMode){
                // newPosition carries tilt 0, so the 60° tilt is a second camera move, chosen by
                // the argument rather than by is3DMode.
                aMap.moveCamera(CameraUpdateFactory.changeTilt(60.f));
            }
        }
    }

    /**
     * Restores locked, north-up, 2D, default zoom, with no interpolation in progress. Markers,
     * centerRatio, mapLoaded, showDirection and handler are left untouched.
     */
    public final void resetState() {
        zoomPending = false;
        zoom = DEFAULT_ZOOM;
        carHeadUp = false;
        is3DMode = false;
        carLock = true;
        lastPosition = null;
        lastAngle = 0.f;
        currentAngle = 0.f;
        latStep = .0f;
        lngStep = .0f;
        angleStep = 0.f;
        stepCount = 0;
        animating = false;
        destroyed = false;
    }

    /**
     * 显示地图方向箭头.
     */
    public final void showOrientationMarker() {
        showDirection = true;
    }

    /**
     * Runs from the handler every 100 ms. Every early return also skips scheduleAnimation, so the
     * chain stops until the next draw.
     */
    public final void animateStep() {
        if (!animating || zoomPending) return;
        if(carMarker == null || directionMarker == null || logicMarker == null || aMap == null || mapView == null || !mapLoaded){
            return;
        }
        // After release, any step still queued runs release again and stops.
        if(destroyed){
            L.e("CarFollowOverlay","release manually!");
            release();
            return;
        }
        try {
            LatLng nextPosition = carMarker.getPosition();
            // A marker with no position is handled like a destroyed overlay.
            if (nextPosition == null) {
                L.e("CarFollowOverlay","release manually!" + destroyed);
                release();
                return;
            }
            stepCount++;
            // 以自增后的计数判断,共执行10步
            if (stepCount <= 10 && lastPosition != null) {
                double nextLatitude = lastPosition.latitude + latStep * stepCount;
                double nextLongitude = lastPosition.longitude + lngStep * stepCount;
                // With lastAngle 350 and angleStep 2, step 10 gives 370 % 360 = 10. Java's % keeps
                // the sign, so 5 with step -1 gives -5 at step 10.
                currentAngle = (lastAngle + angleStep * stepCount) % 360.f;
                // An interpolated (0, 0) is ignored, and the marker's current position is used
                // instead.
                if (nextLatitude != 0 || nextLongitude != 0) {
                    nextPosition = new LatLng(nextLatitude, nextLongitude);
                }
                // While locked, the car and arrow stay at the screen centre and the camera moves
                // to the interpolated point.
                if (carLock) {
                    int x = centerRatio > 0 && centerRatio <= 1 ? (int) (mapView.getChildAt(0).getWidth() * centerRatio) : (int) (mapView.getChildAt(0).getWidth() * .5f);
                    int y;
                    CameraPosition newPosition;
                    if (carHeadUp){
                        y = (int) (mapView.getChildAt(0).getHeight() * .5f);
                        newPosition = new CameraPosition.Builder()
                                .target(nextPosition).bearing(currentAngle).zoom(zoom).tilt(0).build();
                        aMap.setPointToCenter(x, y);
                        carMarker.setPositionByPixels(x, y);
                        carMarker.setRotateAngle(360 - currentAngle);
                        carMarker.setFlat(true);
                        directionMarker.setPositionByPixels(x, y);
                        directionMarker.setFlat(true);
                        if (showDirection){
                            directionMarker.setVisible(true);
                        }
                    } else {
                        y = (int) (mapView.getChildAt(0).getHeight() * .5f);
                        newPosition = new CameraPosition.Builder()
                                .target(nextPosition).bearing(0).zoom(zoom).tilt(0).build();
                        aMap.setPointToCenter(x, y);
                        carMarker.setPositionByPixels(x, y);
                        carMarker.setRotateAngle(360 - currentAngle);
                        carMarker.setFlat(true);
                        directionMarker.setPositionByPixels(x, y);
                        directionMarker.setFlat(true);
                        if (showDirection){
                            directionMarker.setVisible(true);
                        }
                    }
                    aMap.moveCamera(CameraUpdateFactory.newCameraPosition(newPosition));
                    //设置倾斜
                    if (is3DMode){
                        aMap.moveCamera(CameraUpdateFactory.changeTilt(60.f));
                    }
                } else {
                    carMarker.setPosition(nextPosition);
                    carMarker.setFlat(true);
                    carMarker.setRotateAngle(360 - currentAngle);
                    directionMarker.setVisible(false);
                }

                // Updated in both modes, so the logic marker always holds the pose the animation
                // has reached.
                logicMarker.setPosition(nextPosition);
                logicMarker.setRotateAngle(360-currentAngle);

                scheduleAnimation();

                L.v("CarFollowOverlay", "move   ,mPreAngle = " + lastAngle + ". mCurrentAngle = " + currentAngle);
            }
        }catch (Exception e){
            L.e("CarFollowOverlay",e);
        }
    }

    /**
     * Entry point for each new position fix; angle is the heading in map-bearing terms.
     */
    public void draw(@NonNull LatLng p, float angle){
        if(destroyed){
            L.e("CarFollowOverlay","draw after destory!");
            return;
        }
        Theme mapTheme = ThemeManager.get().getMapTheme();
         // If any marker is missing, all three are added anew; the logic marker starts invisible.
         if(logicMarker == null || carMarker == null || directionMarker == null){
             if(aMap!= null && mapView!= null) {
                 StringBuilderBoolLogger.logBoolean(new StringBuilder("draw() p: ").append(p).append(" angle: ").append(angle).append(" theme: ").append(mapTheme).append(" isPhone: "), isPhone, "CarFollowOverlay");
                 logicMarker = aMap.addMarker(new MarkerOptions()
                         .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(resources, isPhone ? R.drawable.theme_ivi_map_ic_position_phone : R.drawable.theme_ivi_map_ic_position)))
                         .anchor(0.5f, 0.5f).setFlat(true).zIndex(2.2f).visible(false));
                 carMarker = aMap.addMarker(new MarkerOptions()
                         .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(resources, isPhone ? R.drawable.theme_ivi_map_ic_position_phone : R.drawable.theme_ivi_map_ic_position)))
                         .anchor(0.5f, 0.5f).setFlat(true).zIndex(2.2f).visible(true));
                 // 添加地图方向箭头.
                         directionMarker = aMap.addMarker(new MarkerOptions()
                                .icon(BitmapDescriptorFactory.fromBitmap(mapTheme.bitmap(mapView.getContext(), isPhone ? R.drawable.theme_ivi_map_img_direcetion_phone : R.drawable.theme_ivi_map_img_direcetion)))
                                 .anchor(0.5f, 0.5f).setFlat(true).zIndex(2.2f).visible(showDirection));
                         int x = centerRatio > 0 && centerRatio <= 1 ? (int) (mapView.getChildAt(0).getWidth() * centerRatio) : (int) (mapView.getChildAt(0).getWidth() * .5f);
                         int y;
                 if (carHeadUp){
                      y = (int) (mapView.getHeight() *.5f);
                 } else {
                     y = (int) (mapView.getHeight() *.5f);
                 }
                 if(logicMarker != null) {
                     logicMarker.setPosition(p);
                     logicMarker.setRotateAngle(360 - angle);
                     logicMarker.setFlat(true);
                 }
                 if (carMarker != null) {
                     carMarker.setPosition(p);
                     carMarker.setRotateAngle(360 - angle);
                     carMarker.setFlat(true);
                 }
                 if(directionMarker != null) {
                     directionMarker.setPosition(p);
                     directionMarker.setFlat(true);
                     if (showDirection){
                         directionMarker.setVisible(true);
                     }
                 }
                 aMap.setPointToCenter(x, y);
                 // The first fix only changes the bearing to angle; the target moves in later
                 // steps.
                 aMap.moveCamera(CameraUpdateFactory.changeBearing(angle));
                 //设置倾斜
                 if (is3DMode){
                     aMap.moveCamera(CameraUpdateFactory.changeTilt(60.f));
                 }
             }
             L.v("CarFollowOverlay","mAMap = " + aMap + ",mMapView = " + mapView + ",angle = " + angle);
         }
        // Sets up a ten-step interpolation from the pose the logic marker last reached.
        if (carMarker != null){
            LatLng lastP = logicMarker != null ? logicMarker.getPosition() : null;
            // With no logic marker, or a zero latitude or longitude, the start is p itself, so the
            // step deltas for position are 0.
            lastPosition = lastP == null || lastP.latitude == 0 || lastP.longitude == 0 ? p : lastP;
            if(logicMarker != null) {
                lastAngle = logicMarker.getRotateAngle();
            }
            boolean sameAngle =false;
            // A rotation equal to the new angle means no turn. Otherwise the stored rotation
            // becomes a bearing: a rotation of 330 gives lastAngle 30, and a new angle of 50 gives
            // angleStep 20, or 2 per step.
            if(Float.compare(lastAngle,angle)==0){
                sameAngle =true;
            } else {
                lastAngle = 360 - lastAngle;
            }
            angleStep = sameAngle ? 0 : angle - lastAngle;
            // Takes the shorter turn: from 350 to 10, the raw difference -340 becomes 20, so the
            // marker turns 20° through north instead of 340°.
            if (angleStep > 180) {
                angleStep -= 360;
            } else if (angleStep < -180) {
                angleStep += 360;
            }
            // Dividing by 10 matches the ten steps in animateStep.
            latStep = (p.latitude - lastPosition.latitude) / 10;
            lngStep = (p.longitude - lastPosition.longitude) / 10;
            angleStep /= 10;
            stepCount = 0;
            animating = true;
            L.v("CarFollowOverlay","angle = "+ angle + ",mPreAngle = "+ lastAngle +". mCurrentAngle = "+ currentAngle);
        }
        // Scheduled even if the markers could not be created; animateStep then returns early.
        scheduleAnimation();
    }

    public void forceInitHideOrientationMarker(){
        // Clears the flag for 500 ms. This only blocks later setVisible(true) calls and the
        // visibility of newly created arrows; an arrow already visible stays visible.
        showDirection = false;
        CBThreadPoolExecutor.runOnMainThread(this::showOrientationMarker, 500);
    }

    /**
     * 获取当前车标位置
     */
    @Nullable
    public LatLng getCarPoint() {
        // This is the start of the current interpolation, not the animated position; it is null
        // after resetState until the next draw.
        return lastPosition;
    }

    /**
     *  获取是否设置车头向上模式
     */
    public boolean isCarHeadUp() {
        return carHeadUp;
    }

    /**
     *  获取是否设置跟随模式
     */
    public boolean isCarLock() {
        return carLock;
    }

    /**
     *  获取是否设置3D模式
     */
    public boolean isIs3DMode() {
        return is3DMode;
    }

    /**
     * carMode 1 selects north-up, 2 head-up and 3 head-up 3D; any other value keeps the current
     * modes.
     */
    public void onMapLoaded() {
        // 设置车头向上
        mapLoaded = true;
        switch (MirrorFollowDriver.carMode) {
            case 1:
                setCarHeadUp(false);
                break;
            case 2:
                setCarHeadUp(true);
                break;
            case 3:
                set3DMode();
                break;
        }
    }

    public boolean onMarkerClick(@NonNull Marker marker) {
        // True only for the car marker, so only its clicks are consumed.
        return Objects.equals(marker, carMarker);
    }

    /**
     * Only the arrow icon depends on the theme; the car markers keep their fixed drawables.
     */
    public void onThemeChanged(@NonNull Theme theme) {
        if(aMap!= null && mapView!= null) {
            if(directionMarker != null) {
                directionMarker.setIcon(BitmapDescriptorFactory.fromBitmap(theme.bitmap(mapView.getContext(), isPhone ? R.drawable.theme_ivi_map_img_direcetion_phone : R.drawable.theme_ivi_map_img_direcetion)));
            }
        }
    }

    /**
     * 暂停当前自身定义的定时器
     */
    public void pauseTimer(boolean hideMarkerImmediately) {
        // Removing all callbacks also drops a queued animation step. Without hiding, the markers
        // stay and the next draw resumes; with hiding, they are removed and draw recreates them.
        BooleanLogger.log("pauseTimer() hideMarker: ", hideMarkerImmediately, "CarFollowOverlay");
        if(handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (hideMarkerImmediately) {
            if(carMarker != null) {
                MapUtil.onDestroyMarker(carMarker);
                carMarker = null;
            }
            if(logicMarker != null) {
                MapUtil.onDestroyMarker(logicMarker);
                logicMarker = null;
            }
            if(directionMarker != null) {
                MapUtil.onDestroyMarker(directionMarker);
                directionMarker = null;
            }
        }
    }

    /**
     * Only when locked, sets zoomPending so animateStep stops moving the camera with the old zoom
     * until setMapZoom stores the new one; the result tells the caller whether the lock was on.
     */
    public boolean preMapZoom() {
        if(carLock) {
            zoomPending = true;
        }
        return carLock;
    }

    /**
     * destroyed is set first, so a step already queued releases and stops. With handler set to
     * null, scheduleAnimation stays a no-op even after resetState clears destroyed.
     */
    public void release(){
        L.d("CarFollowOverlay","release");
        destroyed = true;
        pauseTimer(true);
        handler = null;
        mapView = null;
        aMap = null;
    }

    /**
     * 恢复虚拟地图的正常比例尺
     */
    public void resetVirtualMapZoom() {
        // Used in place of DEFAULT_ZOOM; the two differ only when Config.isCFPackage() is false.
        zoom = DEFAULT_ZOOM_FOR_VIRTUAL_MAP;
    }

    /**
     *  设置车头向上且3D模式
     */
    public void set3DMode() {
        // 3D implies head-up; the camera is moved at once with a 60° tilt.
        carHeadUp = true;
        is3DMode = true;
        updateCameraPosition(true); // 更新地图显示
    }

    public void setCarHeadUp(boolean isCarHeadUp) {
        // 设置车头显示为车头向上
        carHeadUp = isCarHeadUp;
        // Choosing either 2D mode leaves 3D mode.
        is3DMode = false;
        updateCameraPosition(false); // 更新地图显示
    }

    /**
     * Locking recentres the camera immediately, and ephemeral also resets the zoom. Unlocking
     * hides the arrow and copies the logic marker's pose onto the car, so the car stays at the
     * last animated point in geographic coordinates.
     */
    public void setCarLock(boolean isCarLock, boolean ephemeral) {
        // 设置跟随模式
        carLock = isCarLock;
        if (carLock) {
            if (ephemeral) {
                zoom = DEFAULT_ZOOM;
            }
            updateCameraPosition(is3DMode); // 更新地图显示
        }else {
            if(directionMarker != null) {
                directionMarker.setVisible(false);
            }
            if (carMarker != null){
                carMarker.setFlat(true);
                if (logicMarker != null){
                    carMarker.setPosition(logicMarker.getPosition());
                    carMarker.setRotateAngle(logicMarker.getRotateAngle());
                }
            }
        }
    }

    public void setCenterRatio(float dx, float dy) {
        // Only dx is stored; it sets the horizontal centre, and y is always half the height.
        this.centerRatio = dx;
    }

    /**
     * Ignored unless preMapZoom set zoomPending. preMapZoom then setMapZoom(18) stores 18 once; a
     * second setMapZoom(19) without preMapZoom has no effect.
     */
    public void setMapZoom(float zoom) {
        if(zoomPending) {
            this.zoom = zoom;
            zoomPending = false;
        }
    }

    // 安排动画定时器
    public final void scheduleAnimation() {
        if(destroyed) {
            L.e("CarFollowOverlay","executeTime after destroy!");
            return;
        }
        if(handler != null) {
            // Clearing first keeps a single step pending, so repeated draw calls do not start
            // parallel chains.
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(this::animateStep, 100);
        }
    }
}
