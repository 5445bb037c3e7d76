/*
 * Gathers offline map state from an AMap OfflineMapManager into one DataBean and emits it once.
 * The manager's province and city lists are read in turn: all, downloaded and downloading. Then
 * the current city is looked up by the name saved under "cityname", falling back to stringBean's
 * default city, and the national overview is looked up by its name from stringBean. The reads run
 * on a new thread at subscription, with no switch back to the main thread.
 */
package net.fennora.sytaren.system.model.imodel.impl;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.amap.api.maps.offlinemap.OfflineMapManager;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.schedulers.Schedulers;

import net.fennora.sytaren.system.model.DataBean;
import net.fennora.sytaren.system.model.imodel.IOfflineMapFragmentModel;
import net.fennora.sytaren.system.source_bean.StringBean;
import net.fennora.sytaren.utils.SpUtil;

public class OfflineMapFragmentModel implements IOfflineMapFragmentModel {

    @Override
    public Observable<DataBean> getDataBean(FragmentActivity fragmentActivity, @NonNull OfflineMapManager manager, @NonNull StringBean stringBean) {
        Scheduler scheduler = Schedulers.newThread();
        return Observable.create((ObservableOnSubscribe<DataBean>) emitter -> {
            DataBean dataBean = new DataBean();
            // Every list is fetched when the Observable is subscribed, not when getDataBean is
            // called, so resubscribing reads the manager's current state again.
            dataBean.setmOfflineMapProvinceList(manager.getOfflineMapProvinceList());
            dataBean.setmOfflineMapCityList(manager.getOfflineMapCityList());
            dataBean.setmDownloadOfflineMapProvinceList(manager.getDownloadOfflineMapProvinceList());
            dataBean.setmDownloadOfflineMapCityList(manager.getDownloadOfflineMapCityList());
            dataBean.setmDownloadingProvinceList(manager.getDownloadingProvinceList());
            dataBean.setmDownloadingCityList(manager.getDownloadingCityList());
            dataBean.setmCurrentCity(manager.getItemByCityName(SpUtil.getString(fragmentActivity, "cityname", stringBean.system_offline_default_city)));
            dataBean.setmNationalOverview(manager.getItemByCityName(stringBean.system_offline_national_overview));
            emitter.onNext(dataBean);
            emitter.onComplete();
        }).subscribeOn(scheduler);
    }
}
