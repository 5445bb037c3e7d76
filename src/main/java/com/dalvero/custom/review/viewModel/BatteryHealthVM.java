/*
 * Holds the five battery score texts for the health screen and reloads them on pull-to-refresh.
 * getData asks getBatteryScore for the stored code16 and copies each returned number into its
 * field as a string. The refresh style's finishRefresh flag is cleared when a request starts and
 * set again in onFinish. Each subscription is handed to addDisposable from the base class.
 */
package com.dalvero.custom.review.viewModel;

import androidx.databinding.ObservableField;

import com.dalvero.custom.review.bean.BatteryScoreBean;
import com.dalvero.custom.review.net.base.HttpResult;
import com.dalvero.custom.review.net.base.StandardBaseObserver;
import com.dalvero.custom.review.base.activity.BaseActivity;
import com.dalvero.custom.review.base.baseViewModel.BaseActivityLifecycleVM;
import com.dalvero.custom.review.base.style.SmartRefreshStyle;

import io.reactivex.rxjava3.disposables.Disposable;

import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

public class BatteryHealthVM extends BaseActivityLifecycleVM {
    /**
     * All scores show "100" until a response with non-null data replaces them.
     */
    public ObservableField<String> totalScore = new ObservableField<>("100");
    public ObservableField<String> mileageScore = new ObservableField<>("100");
    public ObservableField<String> batteryCoincideScore = new ObservableField<>("100");
    public ObservableField<String> chargeScore = new ObservableField<>("100");
    public ObservableField<String> temperatureCoincideScore = new ObservableField<>("100");
    public SmartRefreshStyle smartRefreshStyle = new SmartRefreshStyle();
    private String code16;

    public BatteryHealthVM(BaseActivity activity, String code16){
        super(activity);
        this.code16 = code16;
        // init only enables refresh; in this class getData is reached only through
        // onRefreshListener, so building the view model makes no request.
        init();
    }
    @Override
    public void init() {
        smartRefreshStyle.enableRefresh.set(true);
    }

    public OnRefreshListener onRefreshListener = refreshLayout -> {
        getData();
    };

    private void getData(){
        // Cleared before the call and set back to true in the observer's onFinish, which ends the
        // refresh indicator driven by this flag.
        smartRefreshStyle.finishRefresh.set(false);
        api.ApiService.getInstance().getBatteryScore(code16, new StandardBaseObserver<BatteryScoreBean>() {
            @Override
            public void onFinish() {
                smartRefreshStyle.finishRefresh.set(true);
            }

            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
            }

            @Override
            public void onSuccess(HttpResult<BatteryScoreBean> response) {
                // A null data payload leaves all five scores at their previous text. Otherwise
                // each number is turned into a string by concatenation, so 87 shows as "87".
                if(response.getData() != null){
                    totalScore.set(response.getData().getTotalConsistency()+"");
                    mileageScore.set(response.getData().getMileageConsistency()+"");
                    // The field names do not line up with the getters: electric consistency feeds
                    // chargeScore, and item voltage consistency feeds batteryCoincideScore.
                    chargeScore.set(response.getData().getElectricConsistency()+"");
                    temperatureCoincideScore.set(response.getData().getTemperatureConsistency()+"");
                    batteryCoincideScore.set(response.getData().getItemVoltageConsistency()+"");
                }
            }
        });
    }
}
