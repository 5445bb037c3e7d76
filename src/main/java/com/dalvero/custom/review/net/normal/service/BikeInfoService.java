/*
 * Retrofit interface with one GET that looks up nearby bikes from Bluetooth MAC values passed as
 * the "macs" query parameter, returning a wrapped list of NearBikeData.
 */
package com.dalvero.custom.review.net.normal.service;

import com.dalvero.custom.newversion.commonNet.baseNet.HttpResult;
import com.dalvero.custom.newversion.domain.data.bike.NearBikeData;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface BikeInfoService {
    /**
     * 查询周边车辆
     *
     * @param macs 蓝牙mac
     */
    @GET("intelligence-cloud/bike/search/near/mac")
    Observable<HttpResult<List<NearBikeData>>> queryNearbyBike(@Query("macs") String macs);
}
