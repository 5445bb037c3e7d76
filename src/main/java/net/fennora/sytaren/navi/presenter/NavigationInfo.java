/*
 * Holds the latest turn-by-turn guidance snapshot: turn icon, remaining step and route distances
 * and times, road names, step index, and the camera and service-area lists. It is filled either
 * from an AMap NaviInfo by updateFromNaviInfo or from a BMapBridge guide info by
 * convertBNaviGuideInfo, and reset returns every field to its empty value. The mutators and
 * several readers are synchronized on the instance, and the list getters hand out copies.
 * getRoadCrossIcon prefers the bitmap that came with the guidance and otherwise renders the
 * drawable chosen from iconResIds.
 */
package net.fennora.sytaren.navi.presenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.amap.api.navi.model.AMapNaviCameraInfo;
import com.amap.api.navi.model.AMapServiceAreaInfo;
import com.amap.api.navi.model.NaviInfo;

import java.util.ArrayList;
import java.util.List;

import net.fennora.sytaren.bridge.BMapBridge;
import net.fennora.sytaren.navi.R;
import net.fennora.sytaren.navi.hud.HUDManager;
import net.fennora.sytaren.navi.presenter.bean.ServiceAreaInfo;
import net.fennora.sytaren.utils.L;

public class NavigationInfo {
    public int iconRes;
    public int crossIconType;
    public int curStepRetainDistance;
    public int curStepRetainTime;
    public int retainAllDistance;
    public int retainAllTime;
    public String currentRoadName;
    public String nextRoadName;
    public int curStepIndex;
    /**
     * Both lists are final and are cleared and refilled in place rather than replaced; callers
     * receive copies from the getters.
     */
    @NonNull public final ArrayList<AMapNaviCameraInfo> cameraInfos = new ArrayList<>();
    @NonNull public final ArrayList<ServiceAreaInfo> serviceAreaInfos = new ArrayList<>();

    /**
     * Bitmap delivered by the guidance source. When it is present and not recycled, it takes
     * priority over iconRes.
     */
    public Bitmap turnIcon;

    /**
     * Indexed by the icon type after HUDManager.convertPxcShowIcon. There are 27 entries, so valid
     * indexes run from 0 to 26. Index 0 is the fallback for out-of-range types and for a missing
     * bitmap in convertBNaviGuideInfo.
     */
    public static final int[] iconResIds = new int[] {
            R.drawable.amap_navi_lbs_sou9, //默认
            R.drawable.amap_navi_lbs_sou9,
            R.drawable.amap_navi_lbs_sou2,
            R.drawable.amap_navi_lbs_sou3,
            R.drawable.amap_navi_lbs_sou4,
            R.drawable.amap_navi_lbs_sou5,
            R.drawable.amap_navi_lbs_sou6,
            R.drawable.amap_navi_lbs_sou7,
            R.drawable.amap_navi_lbs_sou8,
            R.drawable.amap_navi_lbs_sou9,
            R.drawable.amap_navi_lbs_sou10,
            R.drawable.amap_navi_lbs_sou11,
            R.drawable.amap_navi_lbs_sou12,
            R.drawable.amap_navi_lbs_sou13,
            R.drawable.navi_icon_toll_station, //收费站
            R.drawable.amap_navi_lbs_sou15,
            R.drawable.amap_navi_lbs_sou16,
            R.drawable.amap_navi_lbs_sou17,
            R.drawable.amap_navi_lbs_sou18,
            R.drawable.amap_navi_lbs_sou9,
            R.drawable.amap_navi_lbs_sou20,
            R.drawable.amap_navi_lbs_sou21,
            R.drawable.amap_navi_lbs_sou22,
            R.drawable.amap_navi_lbs_sou23,
            R.drawable.amap_navi_lbs_sou24,
            R.drawable.amap_navi_lbs_sou25,
            R.drawable.amap_navi_lbs_sou26,
    };

    public final synchronized void reset() {
        this.iconRes = 0;
        // turnIcon must be cleared because getRoadCrossIcon returns it ahead of iconRes. Road
        // names reset to empty strings, not null.
        this.turnIcon = null;
        this.crossIconType = 0;
        this.curStepRetainTime = 0;
        this.curStepRetainDistance = 0;
        this.retainAllDistance = 0;
        this.retainAllTime = 0;
        this.currentRoadName = "";
        this.nextRoadName = "";
        this.curStepIndex = 0;
        cameraInfos.clear();
        serviceAreaInfos.clear();
    }

    public synchronized NavigationInfo convertBNaviGuideInfo(@NonNull BMapBridge.BNaviGuideInfo bNaviGuideInfo) {
        try {
            this.turnIcon = bNaviGuideInfo.getTurnIcon();
            // Without a bitmap, the default drawable is used. With a bitmap, iconRes is 0, so
            // getRoadCrossIcon depends only on turnIcon.
            if (turnIcon == null) {
                //默认图标
                this.iconRes = iconResIds[0];
            } else {
                this.iconRes = 0;
            }
            // Only the step distance and next road name come from this source. Times, total
            // distance, current road and step index keep whatever they held before.
            curStepRetainDistance = bNaviGuideInfo.getDistance();
            // A null or empty road name is replaced by a fixed fallback label.
            nextRoadName = TextUtils.isEmpty(bNaviGuideInfo.getRoadName()) ? "内部路" : bNaviGuideInfo.getRoadName();
        }catch (Exception e) {
            L.e("convertBNaviGuideInfo", "Exception  e = " + e);
        }
        return this;
    }

    public final synchronized void updateFromNaviInfo(NaviInfo naviInfo) {
        try {
            this.turnIcon = naviInfo.getIconBitmap();
            crossIconType = naviInfo.getIconType();
            // The raw type stays in crossIconType, but the array lookup uses the converted value.
            // For example, a converted 14 selects the toll-station drawable, and 27 or more falls
            // back to index 0.
            int transedType = HUDManager.convertPxcShowIcon(crossIconType);
            if (transedType < iconResIds.length) {//超出范围的图标类型使用默认图标
                this.iconRes = iconResIds[transedType];
            } else {
                this.iconRes = iconResIds[0];
            }
            curStepRetainDistance = naviInfo.getCurStepRetainDistance();
            curStepRetainTime = naviInfo.getCurStepRetainTime();
            retainAllDistance = naviInfo.getPathRetainDistance();
            retainAllTime = naviInfo.getPathRetainTime();
            currentRoadName = naviInfo.getCurrentRoadName();
            nextRoadName = naviInfo.getNextRoadName();
            curStepIndex = naviInfo.getCurStep();
        }catch (Exception e) {
            // After an exception, fields assigned earlier in the block keep their new values and
            // the rest keep their old ones.
            e.printStackTrace();
        }
    }

    public int getCurStepRetainTime() {
        return curStepRetainTime;
    }


    public int getCrossIconType() {
        return crossIconType;
    }

    public int getRetainAllDistance() {
        return retainAllDistance;
    }

    public int getRetainAllTime() {
        return retainAllTime;
    }

    public int getCurStepRetainDistance() {
        return curStepRetainDistance;
    }

    public String getCurrentRoadName() {
        return currentRoadName;
    }

    public String getNextRoadName() {
        return nextRoadName;
    }

    public int getCurStepIndex() {
        return curStepIndex;
    }

    public final synchronized void setCameraInfos(AMapNaviCameraInfo[] infos) {
        // The list is emptied first, so a null or empty array clears all cameras. Null elements
        // are skipped.
        cameraInfos.clear();
        if (infos == null || infos.length <= 0) {
            return;
        }
        for (AMapNaviCameraInfo info : infos) {
            if (info != null) {
                cameraInfos.add(info);
            }
        }
    }

    public final synchronized void setServiceAreaInfos(AMapServiceAreaInfo[] infos) {
        serviceAreaInfos.clear();
        if (infos == null || infos.length <= 0) return;
        for (AMapServiceAreaInfo info : infos) {
            if (info != null) {
                // Each non-null AMap entry is wrapped in a new ServiceAreaInfo.
                serviceAreaInfos.add(new ServiceAreaInfo(info));
            }
        }
    }

    @Nullable
    public synchronized List<AMapNaviCameraInfo> getCameraInfo() {
        // Returns null rather than an empty list when nothing is stored. Otherwise it returns a
        // new copy, so callers can iterate it without holding the lock.
        if (cameraInfos.size() > 0) {
            return new ArrayList<>(cameraInfos);
        }
        return null;
    }

    public @Nullable List<ServiceAreaInfo> getServiceAreaInfo() {
        if (serviceAreaInfos.size() > 0) {
            return new ArrayList<>(serviceAreaInfos);
        }
        return null;
    }


    public synchronized @Nullable Bitmap getRoadCrossIcon(@NonNull Context context) {
        // A recycled bitmap can no longer be drawn, so it is passed over and the resource path is
        // tried instead.
        if (turnIcon != null && !turnIcon.isRecycled()) {
            return turnIcon;
        }
        try {
            // iconRes is 0 after reset, or when convertBNaviGuideInfo received a bitmap that has
            // since been recycled; in that case there is nothing to draw.
            if (this.iconRes == 0) {
                return null;
            }
            Drawable drawable = ContextCompat.getDrawable(context, this.iconRes);
            if (drawable instanceof BitmapDrawable) {
                BitmapDrawable drawable1 = (BitmapDrawable) drawable;
                return drawable1.getBitmap();
            }else if (drawable != null){
                L.v("NavigationInfo", "vector drawable");
                // Non-bitmap drawables, such as vectors, are rasterised at their intrinsic size
                // into a new ARGB_8888 bitmap on every call.
                Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                drawable.setBounds(0,0,canvas.getWidth(),canvas.getHeight());
                drawable.draw(canvas);
                return bitmap;
            }
        }catch (Exception e) {
            L.e("getRoadCrossIcon", "Exception  e = " + e);
            e.printStackTrace();
        }
        return null;
    }
}
