package api;

import com.dalvero.custom.newversion.commonNet.baseNet.RetrofitManager;
import com.dalvero.custom.review.bean.BatteryTemperatureChangeBean;
import com.dalvero.custom.review.bean.BatteryVarianceBean;
import com.dalvero.custom.review.bean.TemperatureVarianceBean;
import com.dalvero.custom.review.net.base.HttpResult;
import com.dalvero.custom.review.net.base.StandardBaseObserver;

import java.util.List;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 电池实验室的网络请求: 在 io 线程请求, 结果在主线程交给观察者
 */
public class ApiManager {
    private static ApiManager mInstance;
    private final BatteryLabService batteryLabService = RetrofitManager.Companion.getInstance().createService(BatteryLabService.class);

    public static synchronized ApiManager getInstance() {
        if (mInstance == null) {
            mInstance = new ApiManager();
        }
        return mInstance;
    }

    /**
     * 电池温度指数 (按小时)
     */
    public void getBatteryTemperatureVariance(String code16, StandardBaseObserver<List<TemperatureVarianceBean>> observer) {
        batteryLabService.getBatteryTemperatureVariance(code16)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * 动态单体电压一致性
     */
    public void getDynamicItemVoltageVariance(String code16, StandardBaseObserver<List<BatteryVarianceBean>> observer) {
        batteryLabService.getDynamicItemVoltageVariance(code16)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * 静态单体电压一致性
     */
    public void getItemVoltageVariance(String code16, StandardBaseObserver<List<BatteryVarianceBean>> observer) {
        batteryLabService.getItemVoltageVariance(code16)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * 最近 days 天的每日温升
     */
    public void getBatteryTemperatureChange(String code16, int days, StandardBaseObserver<List<BatteryTemperatureChangeBean>> observer) {
        batteryLabService.getBatteryTemperatureChange(code16, days)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    interface BatteryLabService {
        @GET("intelligence-cloud/function/battery/temperature/variance")
        Observable<HttpResult<List<TemperatureVarianceBean>>> getBatteryTemperatureVariance(@Query("code16") String code16);

        @GET("intelligence-cloud/function/battery/voltage/dynamic/variance")
        Observable<HttpResult<List<BatteryVarianceBean>>> getDynamicItemVoltageVariance(@Query("code16") String code16);

        @GET("intelligence-cloud/function/battery/voltage/variance")
        Observable<HttpResult<List<BatteryVarianceBean>>> getItemVoltageVariance(@Query("code16") String code16);

        @GET("intelligence-cloud/function/battery/temperature/change")
        Observable<HttpResult<List<BatteryTemperatureChangeBean>>> getBatteryTemperatureChange(@Query("code16") String code16, @Query("days") int days);
    }
}
