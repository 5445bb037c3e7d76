/*
 * Drives the destination search screen. It owns a DestinationSearchDriverView and a
 * DestinationSearchDriverModel and passes the view's item clicks to the model, tagging each call
 * with this driver's type. The view is built and wired in the constructor, added to the map view's
 * parent when the driver is shown, and removed again in onRemove.
 */
package net.fennora.sytaren.navi.driver;

import androidx.annotation.NonNull;

import net.fennora.sytaren.common.field.Page;
import net.fennora.sytaren.common.utils.SytarenDialogUtil;
import net.fennora.sytaren.navi.NewMapView;
import net.fennora.sytaren.navi.database.model.SearchAddress;
import net.fennora.sytaren.navi.driver.bean.DriverData;
import net.fennora.sytaren.navi.driver.model.DestinationSearchDriverModel;
import net.fennora.sytaren.navi.driver.view.DestinationSearchDriverView;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.utils.KeyboardStatus;

/**
 * 专门处理目的地搜索的状态
 */
public class DestinationSearchDriver extends BaseMapDriver {


    public DestinationSearchDriverView searchView;

    /**
     * Each click passes the context, the tapped SearchAddress, type() and true to the matching
     * model call. Back goes through the hosting Activity.
     */
    public DestinationSearchDriverView.OnActionListener actionListener = new DestinationSearchDriverView.OnActionListener() {

        @Override
        public void onItemNavigationClick(@NonNull SearchAddress address) {
            model.navigationPoi(mContext, address, type(), true);
        }

        @Override
        public void onKeywordItemClick(@NonNull SearchAddress item) {
            model.searchPoiByKeyWord(mContext, item, type(), true);
        }

        @Override
        public void onPoiItemClick(@NonNull SearchAddress address) {
            model.displayPoi(mContext, address, type(), true);
            //display it in map!
        }

        @Override
        public void onBackClick() {
            goBack();
        }

    };

    public DestinationSearchDriverModel model;

    public DestinationSearchDriver(@NonNull NewMapView mapView) {
        super(mapView);
        // The model receives this driver so it can call back into it. initView must run before
        // initListeners, because the listener is attached to searchView.
        model = new DestinationSearchDriverModel(this);
        initView();
        initListeners();
    }

    @Override
    public void addSelfToMapView(@NonNull DriverData data) {
        super.addSelfToMapView(data);
        // Runs after super, so mDriverData is already stored when the view receives the data.
        mMapView.getMapViewParent().addView(searchView);
        searchView.onAddToMap(data);
    }


    @Override
    public void onAddSpeechFragment() {
        //真正显示语音 fg 的时候，才隐藏掉键盘。
        KeyboardStatus.hideKeyboard(mContext);
    }

    @Override
    public void onRemove() {
        super.onRemove();
        // Closes any loading dialog still open from a request, so it does not remain after the
        // view is gone.
        SytarenDialogUtil.dismiss();
        searchView.onRemove();
        mMapView.getMapViewParent().removeView(searchView);
    }

    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        super.onThemeChanged(theme);
        searchView.onThemeChanged(theme);
    }

    @NonNull
    @Override
    public Page page() {
        return Page.MAP_DESTINATION_SEARCH;
    }

    @Override
    public int type() {
        return DRIVER_DESTINATION_SEARCH;
    }



    private void initListeners() {
        searchView.setActionListener(actionListener);
        // The location permission check runs once, when the driver is constructed.
        super.checkPermission();
    }

    private void initView() {
        searchView = new DestinationSearchDriverView(mContext);
    }

}
