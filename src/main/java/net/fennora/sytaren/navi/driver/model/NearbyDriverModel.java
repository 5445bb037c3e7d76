package net.fennora.sytaren.navi.driver.model;

import android.content.Context;

import androidx.annotation.NonNull;

import com.amap.api.services.core.LatLonPoint;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.BackpressureStrategy;
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import net.fennora.sytaren.navi.driver.bean.NearbyBean;
import net.fennora.sytaren.navi.driver.bean.PoiResultData;
import net.fennora.sytaren.navi.layer.model.MirrorBaseModel;
import net.fennora.sytaren.navi.location.LocationProviderProxy;
import net.fennora.sytaren.navi.model.LocationInfo;

/**
 * Nearby search of the phone map: places of a category around the current location.
 */
public class NearbyDriverModel {

    /**
     * Searches the category name within its radius around the current location (nationwide when
     * no location is known). Runs on io, delivers on the main thread.
     */
    public static Flowable<PoiResultData> getNearbyByPoiName(@NonNull Context context, @NonNull NearbyBean bean) {
        return Flowable.<PoiResultData>create(emitter -> {
            LocationInfo location = LocationProviderProxy.get().getCurrentLocation();
            LatLonPoint center = location != null ? new LatLonPoint(location.latitude, location.longitude) : null;
            emitter.onNext(MirrorBaseModel.nearbySearch(context, center, bean.getName(), 1, 20, bean.getRadiusInMeters()));
            emitter.onComplete();
        }, BackpressureStrategy.LATEST).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
