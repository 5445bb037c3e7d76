package com.dalvero.custom.review.net.mock;

import com.dalvero.custom.newversion.commonNet.baseNet.HttpResult;
import com.dalvero.custom.newversion.domain.data.bike.BikeTripInfoDetailData;
import com.dalvero.custom.newversion.domain.data.store.StoreItemData;
import com.dalvero.custom.review.bean.AdBannerBean;
import com.dalvero.custom.review.bean.BrandBannerBean;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 模拟用户相关服务
 */
public interface MockService {

    /**
     * 获取品牌推广信息列表
     */
    @GET("intelligence/bikeinfo/ad/list")
    Observable<HttpResult<List<BrandBannerBean>>> getBrandBanner();

    /**
     * 查询首页banner广告图
     */
    @GET("intelligence/query/appConfig/ad/list")
    Observable<HttpResult<List<AdBannerBean>>> queryAppConfigAdList();

    /**
     * 获取周边店铺列表
     */
    @GET("intelligence/bikeinfo/store/list")
    Observable<HttpResult<List<StoreItemData>>> getStoreList(@Query("longitude") double longitude, @Query("latitude") double latitude);

    /**
     * 获取轨迹点
     */
    @GET("intelligence-cloud/trip/mock/location/list")
    Observable<HttpResult<List<BikeTripInfoDetailData>>> getMockUserBikeTripDetail(@Query("id") String id);
}
