/*
 * Runs the map's "nearby" screen. It shows eight fixed place categories, and each one is searched
 * within a 35000-meter radius around the user. The constructor builds the view, binds the click
 * listener and fills the category list. addSelfToMapView then attaches the view and reopens the
 * page stored in the incoming DriverData. Clicking a category starts a POI search by its name and
 * shows a progress dialog. On success, the results and the current page go into the shared
 * mDriverData, and the map view replaces this driver with driver 4. onRemove closes the dialog and
 * detaches the view.
 */
package net.fennora.sytaren.navi.driver;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.reactivex.rxjava3.functions.Consumer;

import java.util.ArrayList;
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
import net.fennora.sytaren.navi.driver.bean.NearbyBean;
import net.fennora.sytaren.navi.driver.bean.NearbyDriverData;
import net.fennora.sytaren.navi.driver.bean.PoiResultData;
import net.fennora.sytaren.navi.driver.bean.SearchResultDriverData;
import net.fennora.sytaren.navi.driver.model.BaseSearchModel;
import net.fennora.sytaren.navi.driver.model.NearbyDriverModel;
import net.fennora.sytaren.navi.driver.view.NearbyDriverView;
import net.fennora.sytaren.theme.Theme;

public class NearbyDriver extends BaseMapDriver {

    public NearbyDriverView nearbyView;
    public ArrayList<NearbyBean> nearbyBeans;

    /**
     * Order matters: initNearbyView must run before bindActionListener, which dereferences
     * nearbyView. initNearbyBeans relies on mContext, which is read only after super(view) has
     * returned.
     */
    public NearbyDriver(@NonNull NewMapView view) {
        super(view);
        new NearbyDriverModel();
        initNearbyView();
        bindActionListener();
        initNearbyBeans();
    }

    /**
     * Field initializers run right after super(view) and before the constructor body, so this
     * listener already exists when bindActionListener hands it to the view.
     */
    public NearbyDriverView.OnActionListener actionListener = new NearbyDriverView.OnActionListener() {
        @Override
        public void onBackClick() {
            goBack();
        }

        @Override
        public void onLeftDown(boolean voice) {
            goBack();
        }

        @Override
        public void onCenter(boolean voice) {
            mMapView.onLeftMenuHomeClick(0);
        }

        @Override
        public void onItemClick(int position, @NonNull final NearbyBean bean, final boolean voice) {
            // Only voice-triggered clicks report a status action, picked by list position 0 to 7.
            // Any other position reports nothing, but the search below still runs.
            switch (position) {
                case 0:
                    if (voice) { onStatusAction(NewMotion.GLOBAL_WRC_CLICK, Motion.MAP_NEARBY_CLICK_PARK_F.toString()); }
                    break;
                case 1:
                    if (voice) { onStatusAction(NewMotion.GLOBAL_WRC_CLICK, Motion.MAP_NEARBY_CLICK_GAS_STATION_F.toString()); }
                    break;
                case 2:
                    if (voice) { onStatusAction(NewMotion.GLOBAL_WRC_CLICK, Motion.MAP_NEARBY_CLICK_FOOD_F.toString()); }
                    break;
                case 3:
                    if (voice) { onStatusAction(NewMotion.GLOBAL_WRC_CLICK, Motion.MAP_NEARBY_CLICK_ATM_F.toString()); }
                    break;
                case 4:
                    if (voice) { onStatusAction(NewMotion.GLOBAL_WRC_CLICK, Motion.MAP_NEARBY_CLICK_SUPER_MARK_F.toString()); }
                    break;
                case 5:
                    if (voice) { onStatusAction(NewMotion.GLOBAL_WRC_CLICK, Motion.MAP_NEARBY_CLICK_MAINTAIN_F.toString()); }
                    break;
                case 6:
                    if (voice) { onStatusAction(NewMotion.GLOBAL_WRC_CLICK, Motion.MAP_NEARBY_CLICK_HOTEL_F.toString()); }
                    break;
                case 7:
                    if (voice) { onStatusAction(NewMotion.GLOBAL_WRC_CLICK, Motion.MAP_NEARBY_CLICK_HOSPITAL_F.toString()); }
                    break;
            }
            // onErrorReturn turns any search failure into an empty PoiResultData, so failures
            // reach accept as an ordinary result instead of an error. The progress dialog named
            // after the category appears when the request is made, and accept dismisses it.
            NearbyDriverModel.getNearbyByPoiName(mContext, bean)
                    .doOnRequest(n -> SytarenDialogUtil.show(String.format(mContext.getString(R.string.on_searching), bean.getName())))
                    .onErrorReturn(throwable -> new PoiResultData())
                    .subscribe(new Consumer<PoiResultData>() {
                        @Override
                        public void accept(@Nullable PoiResultData poiResultData) {
                            // A null result returns here, before the dialog is dismissed.
                            if (poiResultData == null) { return; }
                            SytarenDialogUtil.dismiss();
                            int code = poiResultData.getCode();
                            // Only code 1000 counts as success. Any other code is reported through
                            // toastSearchResult together with the category name.
                            if (code != 1000) {
                                BaseSearchModel.toastSearchResult(mContext, code, bean.getName());
                                return;
                            }
                            List<SearchAddress> addresses = poiResultData.getAddresses();
                            if (addresses == null || addresses.isEmpty()) {
                                // The radius is shown in kilometers using integer division: 35000
                                // / 1000 gives "35". A radius under 1000 meters would show "0".
                                CToast.show(String.format(mContext.getString(R.string.no_search_nearby), Integer.toString(bean.getRadiusInMeters() / 1000), bean.getName()));
                                if (voice) { VoiceBridge.getImpl().ttsDirection(String.format(mContext.getString(R.string.no_search_nearby), Integer.toString(bean.getRadiusInMeters() / 1000), bean.getName())); }
                                return;
                            }
                            final SearchResultDriverData searchResultData = new SearchResultDriverData();
                            searchResultData.setKeyWord(bean.getName());
                            searchResultData.setPoiItems(addresses);

                            final NearbyDriverData nearbyDriverData = new NearbyDriverData();
                            // The current page is saved so that addSelfToMapView can reopen the
                            // same page when the user comes back to this screen.
                            nearbyDriverData.setPage(nearbyView.getCurrentPage());
                            // The listener reads the outer field through a local copy. Nothing is
                            // handed on when mDriverData is null, so a successful search then has
                            // no visible effect. setFrom(11) records this driver's type() as the
                            // origin.
                            DriverData mDriverData = NearbyDriver.this.mDriverData;
                            if (mDriverData != null) {
                                mDriverData.setFrom(11);
                                mDriverData.setSearchResultDriverData(searchResultData);
                                mDriverData.setNearbyDriverData(nearbyDriverData);
                                mMapView.replaceDriver(4, mDriverData);
                            }
                        }
                    });
        }

        @Override
        public void onItemChecked(int position, boolean isChecked) {
            if (isChecked) {
                // position indexes nearbyBeans directly, so it must lie in 0 to 7. Only checking
                // an item speaks its name; unchecking says nothing.
                NearbyBean bean = nearbyBeans.get(position);
                VoiceBridge.getImpl().ttsDirection(bean.getName());
            }
        }
    };

    @NonNull
    @Override
    public Page page() {
        return Page.MAP_NEARBY;
    }

    @Override
    public int type() {
        // This is the same number NeutralDestinationDriver passes to replaceDriver to open this
        // screen.
        return 11;
    }

    @Override
    public void addSelfToMapView(@Nullable DriverData driverData) {
        // The view is attached before mDriverData is taken from the argument. The page defaults to
        // 0 when there is no DriverData or it holds no NearbyDriverData.
        super.addSelfToMapView(driverData);
        mMapView.getMapViewParent().addView(nearbyView);
        nearbyView.setWrcGuideVisibility(false);
        this.mDriverData = driverData;
        int currentItem = 0;
        if (driverData != null) {
            NearbyDriverData nearbyDriverData = driverData.getNearbyDriverData();
            if (nearbyDriverData != null) {
                currentItem = nearbyDriverData.getPage();
            }
        }
        nearbyView.onAddToMap(currentItem, nearbyBeans);
    }

    @Override
    public void onRemove() {
        super.onRemove();
        // Dismissing here keeps a search dialog from outliving the screen if the driver is removed
        // while a search is still pending.
        SytarenDialogUtil.dismiss();
        mMapView.getMapViewParent().removeView(nearbyView);
    }

    private void bindActionListener() {
        nearbyView.setActionListener(actionListener);
    }

    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        super.onThemeChanged(theme);
        nearbyView.onThemeChanged(theme);
    }

    private void initNearbyBeans() {
        nearbyBeans = new ArrayList<>();
        // Each bean holds an icon, a localized name (which is also the search keyword), a
        // 35000-meter radius and an index equal to its list position.
        nearbyBeans.add(new NearbyBean(R.drawable.driver_nearby_item_park, mContext.getString(R.string.park), 35000, 0));
        nearbyBeans.add(new NearbyBean(R.drawable.driver_nearby_item_gas_station, mContext.getString(R.string.gas_station), 35000, 1));
        nearbyBeans.add(new NearbyBean(R.drawable.driver_nearby_item_food, mContext.getString(R.string.food), 35000, 2));
        nearbyBeans.add(new NearbyBean(R.drawable.driver_nearby_item_atm, mContext.getString(R.string.atm), 35000, 3));
        nearbyBeans.add(new NearbyBean(R.drawable.driver_nearby_item_supermarket, mContext.getString(R.string.supermarket), 35000, 4));
        nearbyBeans.add(new NearbyBean(R.drawable.driver_nearby_item_maintenance, mContext.getString(R.string.maintenance), 35000, 5));
        nearbyBeans.add(new NearbyBean(R.drawable.driver_nearby_item_hospital, mContext.getString(R.string.hospital), 35000, 6));
        nearbyBeans.add(new NearbyBean(R.drawable.driver_nearby_item_hotel, mContext.getString(R.string.hotel), 35000, 7));
    }

    private void initNearbyView() {
        nearbyView = new NearbyDriverView(mContext, false);
    }
}
