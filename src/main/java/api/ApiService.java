package api;

import com.dalvero.custom.newversion.commonNet.baseNet.RetrofitManager;
import com.dalvero.custom.review.bean.BatteryScoreBean;
import com.dalvero.custom.review.net.base.HttpResult;
import com.dalvero.custom.review.net.base.StandardBaseObserver;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 电池健康的网络请求: 在 io 线程请求, 结果在主线程交给观察者
 */
public class ApiService {
    private static ApiService mInstance;
    private final BatteryHealthService batteryHealthService = RetrofitManager.Companion.getInstance().createService(BatteryHealthService.class);

    public static synchronized ApiService getInstance() {
        if (mInstance == null) {
            mInstance = new ApiService();
        }
        return mInstance;
    }

    /**
     * 电池健康评分 (总分与里程、充电、温度、单体电压各项一致性)
     */
    public void getBatteryScore(String code16, StandardBaseObserver<BatteryScoreBean> observer) {
        batteryHealthService.getBatteryScore(code16)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    interface BatteryHealthService {
        @GET("intelligence-cloud/function/battery/score")
        Observable<HttpResult<BatteryScoreBean>> getBatteryScore(@Query("code16") String code16);
    }
}
