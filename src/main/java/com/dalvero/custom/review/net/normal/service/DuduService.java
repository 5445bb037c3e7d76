package com.dalvero.custom.review.net.normal.service;

import com.dalvero.custom.newversion.commonNet.baseNet.HttpResult;
import com.dalvero.custom.review.bean.DuduNearbySiteBean;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

//嘟嘟骑行助手
public interface DuduService {
    //查询嘟嘟附近站点信息
    @GET("intelligence/dudu/fetch/nearby/site/list")
    Observable<HttpResult<List<DuduNearbySiteBean>>> queryDuduNearbySite(@Query("longitude") double longitude, @Query("latitude") double latitude,
                                                                         @Query("currentLng") double currentLng, @Query("currentLat") double currentLat);
}
