package net.fennora.sytaren.navi.driver.model;

import android.content.Context;

import androidx.annotation.NonNull;

import com.amap.api.services.core.LatLonPoint;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.BackpressureStrategy;
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import net.fennora.sytaren.navi.driver.bean.PoiResultData;
import net.fennora.sytaren.navi.layer.model.MirrorBaseModel;
import net.fennora.sytaren.navi.location.LocationProviderProxy;
import net.fennora.sytaren.navi.model.LocationInfo;

/**
 * The arrival page of the phone map: parking near where the trip ended.
 */
public class NavigationEndDriverModel {

    /** Radius of the parking search around the arrival point. */
    public static final int PARK_RADIUS_METERS = 2000;

    /**
     * Searches keyWord (a parking category) around the current location. Runs on io, delivers on
     * the main thread.
     */
    public Flowable<PoiResultData> getNearbyByPark(@NonNull Context context, @NonNull String keyWord) {
        return Flowable.<PoiResultData>create(emitter -> {
            LocationInfo location = LocationProviderProxy.get().getCurrentLocation();
            LatLonPoint center = location != null ? new LatLonPoint(location.latitude, location.longitude) : null;
            emitter.onNext(MirrorBaseModel.nearbySearch(context, center, keyWord, 1, 20, PARK_RADIUS_METERS));
            emitter.onComplete();
        }, BackpressureStrategy.LATEST).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
