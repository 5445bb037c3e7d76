/*
 * Drives the favorites screen. When shown, it loads the saved SearchAddress list, keeps it sorted
 * with stickComparator in the favorites field and hands it to FavoriteDriverView. Stick, rename
 * and delete actions change that in-memory list, write the change through BaseSearchModel, and
 * then refresh the view. A write error is mapped to 0, so the refresh still runs. Choosing an item
 * first resolves its POI by id if it has one. It then checks the current location and distance,
 * and passes a RouteSelectDriverData to the route-select driver through the shared DriverData.
 */
package net.fennora.sytaren.navi.driver;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.services.core.PoiItem;

import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Function;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import net.fennora.sytaren.bridge.VoiceBridge;
import net.fennora.sytaren.common.field.Motion;
import net.fennora.sytaren.common.field.NewMotion;
import net.fennora.sytaren.common.field.Page;
import net.fennora.sytaren.common.utils.CToast;
import net.fennora.sytaren.common.utils.SytarenDialogUtil;
import net.fennora.sytaren.navi.NewMapView;
import net.fennora.sytaren.navi.R;
import net.fennora.sytaren.navi.database.model.SearchAddress;
import net.fennora.sytaren.navi.driver.bean.DriverData;
import net.fennora.sytaren.navi.driver.bean.PoiItemSearchResult;
import net.fennora.sytaren.navi.driver.bean.RouteSelectDriverData;
import net.fennora.sytaren.navi.driver.model.BaseSearchModel;
import net.fennora.sytaren.navi.driver.view.FavoriteDriverView;
import net.fennora.sytaren.navi.layer.model.MirrorBaseModel;
import net.fennora.sytaren.navi.location.LocationProviderProxy;
import net.fennora.sytaren.navi.model.LocationInfo;
import net.fennora.sytaren.navi.utils.MapUtil;
import net.fennora.sytaren.navi.utils.SearchResultUtil;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.utils.RxJavaNonNull;

public class FavoriteDriver extends BaseMapDriver {

    @NonNull
    public static Comparator<SearchAddress> stickComparator = new Comparator<SearchAddress>() {
        @Override
        public int compare(@NonNull SearchAddress t0, @NonNull SearchAddress t1) {
            int s0 = t0.getIsStick();
            int s1 = t1.getIsStick();
            if (s0 == 0) {
                if (s1 == 0) {
                    return Long.compare(t1.getTime(), t0.getTime());
                } else if (s1 == 1) {
                    return 1;
                }
            } else if (s0 == 1) {
                if (s1 == 0) return -1;
                else if (s1 == 1) {
                    return Long.compare(t1.getStickTime(), t0.getStickTime());
                }
            }
            return 0;
        }
    };

    public FavoriteDriverView favoriteView;

    /**
     * Null until the load in addSelfToMapView delivers the list. After that it is kept sorted by
     * stickComparator.
     */
    public List<SearchAddress> favorites;

    public FavoriteDriverView.OnActionListener actionListener = new FavoriteDriverView.OnActionListener() {

        @Override
        public void onFavoriteStickClick(@NonNull SearchAddress address, boolean isStick, int index) {

            // index is the entry's position in favorites. The held entry takes the new stick flag
            // and stick time from address before the write.
            favorites.get(index).setIsStick(address.getIsStick());
            favorites.get(index).setStickTime(address.getStickTime());

            BaseSearchModel
                    .updateFavorite(mContext, address)
                    .onErrorReturn(new Function<Throwable, Integer>() {
                        @NonNull
                        @Override
                        public Integer apply(Throwable e) {
                            return 0;
                        }
                    })
                    .subscribe(new Consumer<Integer>() {
                        @Override
                        public void accept(Integer integer) {
                            Collections.sort(favorites, stickComparator);
                            favoriteView.notify(favorites);
                        }
                    });

        }

        @Override
        public void onFavoriteRenameClick(@NonNull SearchAddress target, int index) {

            // Only the name changes, and the sort does not use the name, so the view is refreshed
            // without re-sorting.
            favorites.get(index).setNew_name(target.getNew_name());

            BaseSearchModel.updateFavorite(mContext, target)
                    .onErrorReturn(new Function<Throwable, Integer>() {
                        @NonNull
                        @Override
                        public Integer apply(Throwable throwable) {
                            return 0;
                        }
                    })
                    .subscribe(new Consumer<Integer>() {
                        @Override
                        public void accept(Integer integer) {
                            favoriteView.notify(favorites);
                        }
                    });

        }

        @Override
        public void onFavoriteShowRenameView(@NonNull SearchAddress address, int index) {

            favoriteView.showFavoriteRenameDialog(address, index);
        }

        @Override
        public void onFavoriteDeleteClick(@NonNull SearchAddress address) {
            // The entry leaves the local list only inside the consumer. Because errors are mapped
            // to 0, that happens after either outcome of the delete.
            BaseSearchModel
                    .removeFavorite(mContext, address)
                    .onErrorReturn(new Function<Throwable, Integer>() {
                        @NonNull
                        @Override
                        public Integer apply(Throwable throwable) {
                            return 0;
                        }
                    })
                    .subscribe(new Consumer<Integer>() {
                        @Override
                        public void accept(Integer integer) {
                            favorites.remove(address);
                            favoriteView.notify(favorites);
                        }
                    });

        }

        @Override
        public void onFavoriteItemClick(boolean startNavi, @Nullable SearchAddress dest) {

            if (dest != null) {
                String poiId = dest.getPoi_id();
                // With no POI id, the route uses the address as stored. Otherwise the POI is
                // looked up by id first, and the result goes to the same routing step.
                if (poiId == null || poiId.length() == 0) {
                    this.routeToAddress(dest, startNavi);
                } else {
                    MirrorBaseModel.searchPoiItemById(mContext, dest)
                            .doOnRequest(this::showSearching)
                            .subscribe(response -> showPoiResult(startNavi, response));
                }
            }

        }

        private void showSearching(long aLong) {
            SytarenDialogUtil.show(mContext.getString(R.string.searching));
        }

        private void showPoiResult(boolean startNavi, RxJavaNonNull response) {
            SytarenDialogUtil.dismiss();

            // If the wrapper is null, the method returns with the dialog already closed and
            // nothing shown.
            PoiItemSearchResult wrapper = (PoiItemSearchResult) response.get();

            if (wrapper == null) {
                return;
            }
            int code = wrapper.getCode();

            // Only code 1000 is treated as success here. Any other code goes to toastSearchResult
            // with empty text.
            if (code == 1000) {
                PoiItem item = wrapper.getPoiItem();
                if (item == null) {
                    CToast.show(R.string.search_result_null);
                    return;
                }
                SearchAddress address = SearchResultUtil.convert(item);
                this.routeToAddress(address, startNavi);

            } else {
                BaseSearchModel.toastSearchResult(mContext, code, "");
            }
        }

        private void routeToAddress(SearchAddress address, boolean startNavi) {

            // Without a current location, routing stops with a toast.
            LocationInfo locationInfo = LocationProviderProxy.get().getCurrentLocation();
            if (locationInfo == null) {
                CToast.show(R.string.current_location_has_failure);
                return;
            }

            if (startNavi) {
                // The analytics action is recorded only when the click asked to start navigation.
                onStatusAction(NewMotion.GLOBAL_WRC_CLICK, Motion.MAP_FAVORITE_CLICK_ITEM_F.toString());
            }

            NaviLatLng start = locationInfo.naviPoint;
            NaviLatLng end = address.getExitNaviPoint();

            // Example: if the distance is 150 or exactly 200, it is at or below
            // MIN_ROUTE_PLAN_DISTANCE, so the nearby toast is shown and no route is planned. At
            // 201, routing goes on.
            if (MapUtil.calculateTowPointDistance(start, end) <= MIN_ROUTE_PLAN_DISTANCE) {
                CToast.show(R.string.destination_is_nearby);
                return;
            }

            // The runnable runs at once on the current thread, the same as calling
            // startRouteSelect directly.
            Runnable runnable = () -> startRouteSelect(start, end, address);
            runnable.run();

        }

        private void startRouteSelect(NaviLatLng start, NaviLatLng end, SearchAddress address) {
            RouteSelectDriverData data = new RouteSelectDriverData();
            data.setStart(start);
            data.setEnd(end);
            data.setAddress(address.getName());
            // The favorite travels with the route data. from is set to DRIVER_FAVORITE for the
            // route-select driver. If mDriverData is still null, nothing happens.
            data.setFavorite(address);
            if (mDriverData != null) {
                mDriverData.setRouteSelectDriverData(data);
                mDriverData.setFrom(DRIVER_FAVORITE);
                mMapView.replaceDriver(DRIVER_ROUTE_SELECT, mDriverData);
            }
        }

        @Override
        public void onLoadingMore() {
        }

        @Override
        public void onBroadcastText(String text) {
            VoiceBridge.getImpl().ttsDirection(text);
        }

        @Override
        public void onCenter(boolean startNavi) {
            // Forwards the center action to the map view with argument 0.
            mMapView.onLeftMenuHomeClick(0);
        }

        @Override
        public void onRightUp(boolean startNavi) {
        }

        @Override
        public void onLeftDown(boolean startNavi) {
            goBack();
        }

        @Override
        public void onAddClick() {
            if (mDriverData != null) {
                // Sets order id 7 and marks the origin as favorites before switching to
                // destination search, so the user can add a new favorite.
                mDriverData.setOrderId(7);
                mDriverData.setFrom(DRIVER_FAVORITE);
                mMapView.replaceDriver(DRIVER_DESTINATION_SEARCH, mDriverData);
            }
        }

        @Override
        public void onBackClick() {
            goBack();
        }

        @Override
        public void onLeftUp(boolean startNavi) {

        }

        @Override
        public void onRightDown(boolean startNavi) {
        }

    };

    public FavoriteDriver(@NonNull NewMapView mapView) {
        super(mapView);
        initView();
        initListeners();
    }

    private void initListeners() {
        favoriteView.setActionListener(actionListener);
    }

    private void initView() {
        favoriteView = new FavoriteDriverView(mContext);
    }

    @Override
    public void addSelfToMapView(DriverData data) {
        super.addSelfToMapView(data);
        mMapView.getMapViewParent().addView(favoriteView);
        // The list arrives asynchronously. It is stored, sorted in place, and then given to the
        // view.
        BaseSearchModel.getFavorites(mContext)
                .subscribe(response -> {
                    favorites = response.get();
                    Collections.sort(favorites, stickComparator);
                    favoriteView.onAddToMap(response.get());
                });
    }

    @Override
    public void onEasyConnect(boolean connected) {
        // Passes the connection state on to the view.
        favoriteView.onEasyConnected(connected);
    }

    @Override
    public void onRemove() {
        // super runs first, so the page-end event is sent before the view is torn down and
        // detached.
        super.onRemove();
        favoriteView.onRemove();
        mMapView.getMapViewParent().removeView(favoriteView);
    }

    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        super.onThemeChanged(theme);
        favoriteView.onThemeChanged(theme);
    }

    @NonNull
    @Override
    public Page page() {
        return Page.MAP_FAVORITE;
    }

    @Override
    public int type() {
        return DRIVER_FAVORITE;
    }
}
