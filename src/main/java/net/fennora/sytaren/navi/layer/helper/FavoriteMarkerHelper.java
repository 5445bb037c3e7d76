/*
 * Keeps the home, company and favourite-place markers on an AMap in step with two DAOs. refresh
 * removes the current markers, queries each DAO on the io scheduler and adds new markers on the
 * main thread. Every marker carries its source bean through setObject; the click checks compare
 * marker identity, while favourite removal and duplicate checks match the bean's _id. All icons
 * come from createMarkerBitmap, which centres a 16dp image on a 36dp transparent square.
 * removeMarkers and release both remove every marker, and setVisible hides or shows them without
 * removing them.
 */
package net.fennora.sytaren.navi.layer.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

import androidx.annotation.NonNull;
import androidx.appcompat.content.res.AppCompatResources;

import com.amap.api.maps.AMap;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.fennora.sytaren.navi.R;
import net.fennora.sytaren.navi.database.dao.UserDestinationsDao;
import net.fennora.sytaren.navi.database.dao.UserFavoriteDao;
import net.fennora.sytaren.navi.database.model.Destination;
import net.fennora.sytaren.navi.database.model.SearchAddress;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.utils.DisposedObserver;
import net.fennora.sytaren.utils.L;

public class FavoriteMarkerHelper {
    private static final String TAG = "FavoriteMarkerHelper";
    public final Context context;
    public final AMap map;
    /**
     * A centre anchor is shared by every marker this helper adds.
     */
    public final PointF anchor = new PointF(.5f, .5f);
    public Marker homeMarker;
    public Marker companyMarker;
    public final ArrayList<Marker> favoriteMarkers = new ArrayList<>();

    /**
     * 构造函数
     */
    public FavoriteMarkerHelper(@NonNull TextureMapView mapView) {
        this.context = mapView.getContext();
        this.map = mapView.getMap();
    }

    /**
     * 判断当前点击的marker是常规点还是家和公司的标记点
     */
    public boolean isDestinationMarkerClick(@NonNull Marker marker) {
        if (homeMarker != null) {
            if (homeMarker.equals(marker)) return true;
        }
        if (companyMarker != null) {
            return companyMarker.equals(marker);
        }
        return false;
    }

    /**
     * 判断当前点击的marker是常规点还是收藏点
     */
    public boolean isFavoriteMarkerClick(@NonNull Marker marker) {
        for (Marker favoriteMarker : favoriteMarkers) {
            if (favoriteMarker.equals(marker)) return true;
        }
        return false;
    }

    /**
     * 更新标记点
     */
    public void refresh() {
        refreshHomeCompanyMarkers();
        refreshFavoriteMarkers();
    }

    /**
     * 释放资源
     */
    public void release() {
        if (homeMarker != null) {
            homeMarker.remove();
            homeMarker = null;
        }
        if (companyMarker != null) {
            companyMarker.remove();
            companyMarker = null;
        }
        for (Marker marker : favoriteMarkers) {
            marker.remove();
        }
        favoriteMarkers.clear();
    }

    /**
     * 移除收藏点
     *
     * @param bean 收藏点实体 {@link SearchAddress}
     */
    public void removeFavoriteMarker(@NonNull SearchAddress bean) {
        // Compares the tracked favourite count with the markers the map reports on screen.
        L.d(TAG, "size: " + favoriteMarkers.size() + ", " + map.getMapScreenMarkers().size());
        if (favoriteMarkers.size() > 0) {
            // An explicit iterator allows it.remove() during the loop without a
            // ConcurrentModificationException. Matching is by _id, and only the first match is
            // removed.
            for (Iterator<Marker> it = favoriteMarkers.iterator(); it.hasNext(); ) {
                Marker marker = it.next();
                Object object = marker.getObject();
                if (object instanceof SearchAddress) {
                    SearchAddress searchAddress = (SearchAddress) object;
                    if (bean.get_id() == searchAddress.get_id()) {
                        marker.remove();
                        it.remove();
                        L.d(TAG, "remove marker: " + marker.getId());
                        return;
                    }
                }
            }
        }
    }

    /**
     * 添加收藏点
     *
     * @param bean 收藏点实体{@link SearchAddress}
     */
    public void addFavoriteMarker(@NonNull SearchAddress bean) {
        // Skips a bean whose _id is already shown, so refreshFavoriteMarkers never draws one place
        // twice.
        if (!favoriteMarkers.isEmpty()) {
            for (Marker marker : favoriteMarkers) {
                Object object = marker.getObject();
                if (object instanceof SearchAddress) {
                    SearchAddress searchAddress = (SearchAddress) object;
                    if (bean.get_id() == searchAddress.get_id()) {
                        L.d(TAG, "the marker already added");
                        return;
                    }
                }
            }
        }
        LatLng point = bean.getLatLng();
        // An address without a LatLng cannot be placed and is only logged.
        if (point == null) {
            L.e(TAG, "addFavoriteMarker() point null " + bean);
            return;
        }
        // The favourite icon is taken from the current theme, unlike the home and company icons,
        // which use AppCompatResources directly.
        Marker marker = map.addMarker(new MarkerOptions().anchor(anchor.x, anchor.y)
                .position(point)
                .icon(BitmapDescriptorFactory.fromBitmap(FavoriteMarkerHelper.createMarkerBitmap(context,
                        ThemeManager.get().getTheme(context).drawable(context, R.drawable.theme_ivi_map_tab_ic_favorite_selected)))));
        marker.setObject(bean);
        favoriteMarkers.add(marker);
    }

    /**
     * 刷新家和公司的标记点
     */
    public final void refreshHomeCompanyMarkers() {
        // The old markers go immediately, and the new ones appear only when the asynchronous query
        // emits.
        if (homeMarker != null) {
            homeMarker.remove();
            homeMarker = null;
        }
        if (companyMarker != null) {
            companyMarker.remove();
            companyMarker = null;
        }
        // defer postpones fetchDestinations until subscription. Without it, Observable.just would
        // run the DAO query on the calling thread instead of on io.
        Observable.defer(this::fetchDestinations)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposedObserver<List<Destination>>() {
                    @Override
                    public void onNext(@io.reactivex.rxjava3.annotations.NonNull List<Destination> destinations) {
                        if (destinations.size() > 0) {
                            for (Destination value : destinations) {
                                if (value.getPoint() == null) continue;
                                // order_id 0 means home and 1 means company; other values, and
                                // destinations without a point, add nothing. If two rows share a
                                // type, the later one wins, because the add methods replace the
                                // existing marker.
                                int type = value.getOrder_id();
                                switch (type) {
                                    case 0: // 家
                                        addHomeMarker(FavoriteMarkerHelper.this, value);
                                        break;
                                    case 1: // 公司
                                        addCompanyMarker(FavoriteMarkerHelper.this, value);
                                        break;
                                }
                            }
                        }
                    }
                });
    }

    /**
     * 刷新收藏的标记点
     */
    public final void refreshFavoriteMarkers() {
        for (Marker marker : favoriteMarkers) {
            marker.remove();
        }
        favoriteMarkers.clear();
        // Same deferred io-to-main pattern; each address goes through addFavoriteMarker and
        // therefore through its duplicate and null-point checks.
        Observable.defer(this::fetchFavorites)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposedObserver<List<SearchAddress>>() {
                    @Override
                    public void onNext(@io.reactivex.rxjava3.annotations.NonNull List<SearchAddress> searchAddresses) {
                        if (searchAddresses.size() > 0) {
                            for (SearchAddress value : searchAddresses) addFavoriteMarker(value);
                        }
                    }
                });
    }

    /**
     * 添加家地址的marker
     *
     * @param bean 导航目的地收藏点实体 {@link Destination}
     */
    public static void addHomeMarker(FavoriteMarkerHelper favoriteMarkerHelper, Destination bean) {
        if (favoriteMarkerHelper.homeMarker != null) {
            favoriteMarkerHelper.homeMarker.remove();
            favoriteMarkerHelper.homeMarker = null;
        }
        favoriteMarkerHelper.homeMarker = favoriteMarkerHelper.map.addMarker(new MarkerOptions().anchor(favoriteMarkerHelper.anchor.x, favoriteMarkerHelper.anchor.y)
                .position(bean.getPoint())
                .icon(BitmapDescriptorFactory.fromBitmap(FavoriteMarkerHelper.createMarkerBitmap(favoriteMarkerHelper.context,
                        AppCompatResources.getDrawable(favoriteMarkerHelper.context, R.drawable.theme_ivi_map_ic_home)))));
        favoriteMarkerHelper.homeMarker.setObject(bean);
    }

    /**
     * 添加公司地址的marker
     *
     * @param bean 导航目的地收藏点实体 {@link Destination}
     */
    public static void addCompanyMarker(FavoriteMarkerHelper favoriteMarkerHelper, Destination bean) {
        if (favoriteMarkerHelper.companyMarker != null) {
            favoriteMarkerHelper.companyMarker.remove();
            favoriteMarkerHelper.companyMarker = null;
        }
        favoriteMarkerHelper.companyMarker = favoriteMarkerHelper.map.addMarker(new MarkerOptions().anchor(favoriteMarkerHelper.anchor.x, favoriteMarkerHelper.anchor.y)
                .position(bean.getPoint())
                .icon(BitmapDescriptorFactory.fromBitmap(FavoriteMarkerHelper.createMarkerBitmap(favoriteMarkerHelper.context,
                        AppCompatResources.getDrawable(favoriteMarkerHelper.context, R.drawable.theme_ivi_map_ic_company)))));
        favoriteMarkerHelper.companyMarker.setObject(bean);
    }

    /**
     * 获取家和公司的收藏点
     *
     * @return Observable
     */
    public final ObservableSource<List<Destination>> fetchDestinations() {
        // Runs the query synchronously; callers get off the main thread only through the defer and
        // subscribeOn in the refresh methods.
        return Observable.just(UserDestinationsDao.get().queryAll(context));
    }


    /**
     * 获取收藏点
     *
     * @return Observable
     */
    public final ObservableSource<List<SearchAddress>> fetchFavorites() {
        return Observable.just(UserFavoriteDao.get().queryAll(context));
    }

    /**
     * 创建AMap的marker图标
     *
     * @return Bitmap
     */
    public static Bitmap createMarkerBitmap(Context context, Drawable drawable) {
        if (drawable == null) return null;
        Bitmap src = ((BitmapDrawable) drawable).getBitmap();
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, context.getResources().getDisplayMetrics());
        // Scaling ignores aspect ratio, forcing the image into a square.
        src = Bitmap.createScaledBitmap(src, padding, padding, false);
        int sw = src.getWidth();
        int sh = src.getHeight();
        padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 36, context.getResources().getDisplayMetrics());
        Bitmap dstBitmap = Bitmap.createBitmap(padding, padding, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(dstBitmap);
        int sl = (padding - sw) / 2;
        int st = (padding - sh) / 2;
        int sr = sl + sw;
        int sb = st + sh;
        Rect srcRect = new Rect(0, 0, sw, sh);
        Rect dstRect = new Rect(sl, st, sr, sb);
        canvas.drawBitmap(src, srcRect, dstRect, null);
        return dstBitmap;
    }

    /**
     * Same teardown as release: every marker is removed from the map and the favourite list is
     * emptied.
     */
    public void removeMarkers() {
        if (homeMarker != null) {
            homeMarker.remove();
            homeMarker = null;
        }
        if (companyMarker != null) {
            companyMarker.remove();
            companyMarker = null;
        }
        for (Marker marker : favoriteMarkers) {
            marker.remove();
        }
        favoriteMarkers.clear();
    }

    /**
     * Changes only visibility; the markers and their bookkeeping stay in place.
     */
    public void setVisible(boolean visible) {
        if (homeMarker != null) {
            homeMarker.setVisible(visible);
        }
        if (companyMarker != null) {
            companyMarker.setVisible(visible);
        }
        for (Marker marker : favoriteMarkers) {
            marker.setVisible(visible);
        }
    }
}
