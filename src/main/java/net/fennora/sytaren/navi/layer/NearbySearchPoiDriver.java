/*
 * Shows a nearby-search card for one location passed in the arguments, pins that location on the
 * map and runs keyword searches around a point the card supplies. When a search starts, a loading
 * indicator is scheduled; the result handler dismisses it and clears loadingShown, so a quick
 * reply never shows it. A successful search with results opens MirrorSearchDetailDriver for a
 * result, and an OK result from it is passed up to this driver's caller before this driver
 * finishes. The marker is hidden on pause, shown on resume and removed on destroy.
 */
package net.fennora.sytaren.navi.layer;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.util.List;

import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.common.base.mirror.DialogFactory;
import net.fennora.sytaren.common.base.mirror.MToast;
import net.fennora.sytaren.common.base.mirror.MirrorLoadingDialog;
import net.fennora.sytaren.common.base.mirror.MirrorLoadingUtils;
import net.fennora.sytaren.navi.R;
import net.fennora.sytaren.navi.database.model.SearchAddress;
import net.fennora.sytaren.navi.driver.bean.MirrorNearbyBean;
import net.fennora.sytaren.navi.driver.bean.PoiResultData;
import net.fennora.sytaren.navi.driver.bean.SearchResultDriverData;
import net.fennora.sytaren.navi.layer.driver.MirrorSearchDetailDriver;
import net.fennora.sytaren.navi.layer.model.MirrorBaseModel;
import net.fennora.sytaren.navi.layer.view.NearbySearchPoiCard;
import net.fennora.sytaren.navi.utils.SearchResultUtil;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.OrientationManager;
import net.fennora.sytaren.utils.RxJavaNonNull;
import net.fennora.sytaren.utils.TranslucentStatusUtil;

public class NearbySearchPoiDriver extends MirrorBaseDriver implements NearbySearchPoiCard.OnActionListener {

    public NearbySearchPoiCard nearbyCard;
    public LatLng searchLatLng;

    public Marker searchMarker;

    public MirrorLoadingDialog loadingDialog;
    /**
     * Cleared when a search result arrives and set again when a search starts and in onResume. The delayed loading show
     * checks it, so a search that finishes within the delay never shows the loading UI.
     */
    public boolean loadingShown = true; // ui状态，显示或隐藏


    /**
     * Creates a non-cancelable dialog into loadingDialog, then shows the shared loading UI 300 ms
     * later only if loadingShown is still true. If the result arrives after 200 ms,
     * onNearbySearchResult has already cleared the flag and nothing appears.
     */
    private void showSearchLoadingStatus2() {
        L.d(TAG(), "showSearchLoadingStatus()");
        loadingShown = true;
        loadingDialog = DialogFactory.createDialog(MirrorLoadingDialog.class);
        loadingDialog.setCancelable(false);
        loadingDialog.setCanceledOnTouchOutside(false);
        CBThreadPoolExecutor.runOnMainThread(() -> {
            if (loadingShown) {
               MirrorLoadingUtils.show(getContext());
            }
        }, 300);
    }

    @Override
    public int getLayoutId() {
        // The layout is chosen from the orientation at the time the layout is requested.
        return OrientationManager.get().isLand(getContext()) ? R.layout.driver_nearby_search_poi_land : R.layout.driver_nearby_search_poi_port;
    }

    @NonNull
    @Override
    public String getStatFriendlyName() {
        return TAG();
    }

    @NonNull
    @Override
    public String TAG() {
        return "NearbySearchPoiDriver";
    }

    @Override
    public void onBack() {
        getDriverManager().onBackPressed();
    }

    @Override
    public void onCreate(@NonNull View root) {
        super.onCreate(root);
        TranslucentStatusUtil.applyStatusBarMargin(root, 0);
        MirrorBaseDriver.changeCardConstrainRadio(root, R.id.v_left);
        nearbyCard = root.findViewById(R.id.nearby_card);
        nearbyCard.setListener(this);
        root.findViewById(R.id.iv_back).setOnClickListener(v -> onBack());

        // isPoi picks the type stored under "data": 1 is a PoiItem converted to a LatLng, 2 is a
        // SearchAddress, 3 is the LatLng itself. Any other value leaves searchLatLng null and
        // gives the card no location.
        int isPoi = getArguments().getInt("isPoi");
        if (isPoi == 1) {
            PoiItem poiItem = getArguments().getParcelable("data");
            searchLatLng = SearchResultUtil.convert(poiItem).getLatLng();
            nearbyCard.setPoiItem(poiItem);
        } else if (isPoi == 2) {
            SearchAddress address = getArguments().getParcelable("data");
            searchLatLng = address.getLatLng();
            nearbyCard.setSearchAddress(address);
        } else if (isPoi == 3) {
            searchLatLng = getArguments().getParcelable("data");
            nearbyCard.setLatLng(searchLatLng);
        }

        // The marker is added only when a map is available, so searchMarker may stay null and
        // every later use checks it first.
        if(getAMap() != null){
            searchMarker = getAMap().addMarker(new MarkerOptions()
                    .icon(BitmapDescriptorFactory
                            .fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.theme_ivi_map_ic_point_checked)))
                    .position(searchLatLng)
                    .zIndex(0.6f)
                    .visible(true));
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (searchMarker != null) {
            searchMarker.remove();
        }
    }

    @Override
    public boolean onLayerResult(int requestCode, int resultCode, @Nullable Bundle data) {
        // An OK result from the opened detail driver is passed on unchanged to this driver's
        // caller, and then this driver closes. Other results only reach the superclass.
        if(resultCode == Activity.RESULT_OK){
            setResult(resultCode, data);
            finish();
        }
        return super.onLayerResult(requestCode, resultCode, data);
    }

    @Override
    public void onPause() {
        super.onPause();
        if(searchMarker != null){
            searchMarker.setVisible(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        loadingShown = true;
        // The marker hidden in onPause is shown again when the driver comes back to the front.
        if(searchMarker != null){
            searchMarker.setVisible(true);
        }
    }

    @Override
    public void onSearchNearby(int keywordIndex, MirrorNearbyBean nearby, LatLonPoint cRequireUploadNaviData) {
        // The search is centered on the point passed in by the card, not on searchLatLng. It asks
        // for page 1 within the bean's radius.
        showSearchLoadingStatus2();
        // Any error reaches onNearbySearchResult with a null response, so it is the single place
        // where the loading UI is dismissed.
        MirrorBaseModel.getNearbyByPoi(getContext(), cRequireUploadNaviData, nearby.getName(), 1,
                nearby.getRadiusInMeters()).onErrorReturn(throwable -> null).subscribe(response -> onNearbySearchResult(nearby, response),
                throwable -> onNearbySearchResult(nearby, null));
    }

    public final void onNearbySearchResult(MirrorNearbyBean nearby, RxJavaNonNull<PoiResultData> response) {
        // The dismiss runs only while the flag is set. Clearing the flag also cancels a delayed
        // show that is still pending.
        if(loadingShown) {
            MirrorLoadingUtils.dismiss();
        }
        loadingShown = false;

        // A null response or a destroyed driver yields null data, and the method then ends without
        // any UI change.
        PoiResultData data = (response == null || isDestroyed()) ? null : response.get();
        if (data != null) {
            int code = data.getCode();
            // Only code 1000 leads on to the results. Any other code is turned into a toast by the
            // model.
            if (code != 1000) {
                MirrorBaseModel.mirrorToastSearchResult(getContext(), code, nearby.getName());
            } else {
                List<SearchAddress> result = data.getAddresses();
                if(result == null || result.isEmpty()){
                    // The radius is shown in whole kilometres by integer division: 2500 m gives
                    // "2" and 800 m gives "0".
                    MToast.show(getContext(), String.format(getContext().getString(R.string.no_search_nearby),Integer.toString(nearby.getRadiusInMeters() / 1000), nearby.getName()));
                    return;
                }
                SearchResultDriverData searchResultDriverData = new SearchResultDriverData();
                searchResultDriverData.setKeyWord(nearby.getName());
                searchResultDriverData.setPoiItems(result);

                Bundle bundle = new Bundle();
                bundle.putParcelable("SEARCH_DATA", searchResultDriverData);
                // Both flags are copied from this driver's own arguments. search_type defaults to
                // -1 and is also used as the request code for the result.
                bundle.putBoolean("KEY_SHOW_NEARBY_SEARCH", getArguments().getBoolean("KEY_SHOW_NEARBY_SEARCH"));
                bundle.putInt("search_type", getArguments().getInt("search_type", -1));
                if (getDriverManager() != null) {
                    getDriverManager().startForResult(new MirrorSearchDetailDriver(), bundle, getArguments().getInt("search_type", -1));
                }
            }
        }
    }

    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        // The card is only set in onCreate, so a theme change before then skips it.
        if(nearbyCard != null){
            nearbyCard.onThemeChanged(theme);
        }
        super.onThemeChanged(theme);
    }
}
