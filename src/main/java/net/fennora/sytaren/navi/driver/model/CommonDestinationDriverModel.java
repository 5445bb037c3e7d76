package net.fennora.sytaren.navi.driver.model;

import android.content.Context;

import androidx.annotation.NonNull;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import net.fennora.sytaren.navi.database.dao.UserDestinationsDao;
import net.fennora.sytaren.navi.database.model.Destination;
import net.fennora.sytaren.navi.driver.BaseMapDriver;
import net.fennora.sytaren.utils.RxJavaNonNull;

/**
 * The destination page of the phone map: search and routing plus the stored home and company.
 */
public class CommonDestinationDriverModel extends BaseSearchDriverModel {

    public CommonDestinationDriverModel(BaseMapDriver driver) {
        super(driver);
    }

    /**
     * The stored home, or an empty wrapper when none is set.
     */
    public Observable<RxJavaNonNull<Destination>> getHome(@NonNull Context context) {
        return getDestination(context, ORDER_HOME);
    }

    /**
     * The stored company, or an empty wrapper when none is set.
     */
    public Observable<RxJavaNonNull<Destination>> getCompany(@NonNull Context context) {
        return getDestination(context, ORDER_COMPANY);
    }

    private Observable<RxJavaNonNull<Destination>> getDestination(@NonNull Context context, int orderId) {
        return Observable.fromCallable(() -> new RxJavaNonNull<>(UserDestinationsDao.get().queryItem(context, orderId)))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
