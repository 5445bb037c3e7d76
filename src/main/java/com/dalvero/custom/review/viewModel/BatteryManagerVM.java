/*
 * Backs a battery status screen with observable fields for charge level, charging state, cycle
 * count, temperature and sample time, which the layout binds to. These fields are filled from a
 * battery-info request keyed by the car's code16. The constructor stores the code and may show an
 * overdue-service popup. It then calls init, which creates the refresh style and the
 * pull-to-refresh listener; that listener is the only shown caller of the private fetch. The
 * response's isOverdue flag picks one of two ways to fill the fields.
 */
package com.dalvero.custom.review.viewModel;

import android.animation.ValueAnimator;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;

import com.blankj.utilcode.util.TimeUtils;
import com.dalvero.custom.review.bean.BatteryInfoBean;
import com.dalvero.custom.review.net.base.HttpResult;
import com.dalvero.custom.review.net.base.StandardBaseObserver;
import com.dalvero.custom.review.widget.pop.CarServiceOverduePop;
import com.wang.mvvmcore.base.activity.BaseActivity;
import com.wang.mvvmcore.base.baseViewModel.BaseActivityLifecycleVM;

import io.reactivex.rxjava3.disposables.Disposable;

import api.InstructionApi;

import popup.PopupBuilder;

import style.RefreshStyle;

import listener.OnRefreshListener;

public class BatteryManagerVM extends BaseActivityLifecycleVM {
    //电池电量
    public ObservableInt electricNum = new ObservableInt(0);
    //电池电量
    public ObservableField<String> strElectricNum = new ObservableField<>("--%");
    //充电状态
    public ObservableField<String> chargingStatus = new ObservableField<>("");
    //充电循环次数
    public ObservableField<String> cycleTimes = new ObservableField<>("--");
    //电池温度
    public ObservableField<String> batteryTemperature = new ObservableField<>("--");
    //更新时间
    public ObservableField<String> updateTime = new ObservableField<>("最近更新于 --");
    //是否是嘟嘟车
    public ObservableBoolean isDudu = new ObservableBoolean(false);
    //车服务是否过期
    private ObservableBoolean isCarServiceOverDue = new ObservableBoolean(false);
    //车服务过期弹窗
    private CarServiceOverduePop carServiceOverduePop;
    public RefreshStyle smartRefreshStyle;
    public OnRefreshListener onRefreshListener;

    //刷新的时间
    private String strUpdateTime = "";
    //车的CODE16
    private String code16;

    /**
     * The popup is built with cancelling and touch-outside cancelling turned off. init must run
     * last because the fetch reads smartRefreshStyle, which stays null until init creates it.
     */
    public BatteryManagerVM(BaseActivity activity, String code16, boolean isCarServiceOverDue) {
        super(activity);
        this.code16 = code16;
        this.isCarServiceOverDue.set(isCarServiceOverDue);

        if (this.isCarServiceOverDue.get()) {
            if (carServiceOverduePop == null) {
                carServiceOverduePop = (CarServiceOverduePop) new PopupBuilder.ConfirmDialogBuilder(activity).setCancelable(false)
                        .setCanceledOnTouchOutside(false).build(new CarServiceOverduePop(activity));
            }
            carServiceOverduePop.setDesc("续费前将无法查看最新电池信息");
            carServiceOverduePop.show();
        }

        init();
    }

    /**
     * init starts no fetch itself, so the fields keep placeholders such as "--%" until a refresh
     * runs.
     */
    @Override
    protected void init() {
        smartRefreshStyle = new RefreshStyle();
        smartRefreshStyle.isEnableRefresh.set(true);
        //下拉刷新操作
        onRefreshListener = refreshLayout -> {
            getBatteryInfoData();
        };
    }

    private void getBatteryInfoData() {
        // isRefreshing is set false before the request and back to true in onFinish, so the flag
        // flips once per request.
        smartRefreshStyle.isRefreshing.set(false);
        InstructionApi.getInstance().getBatteryInfo(code16, new StandardBaseObserver<BatteryInfoBean>() {
            @Override
            public void onFinish() {
                smartRefreshStyle.isRefreshing.set(true);
            }

            @Override
            public void onSubscribe(Disposable d) {
                BatteryManagerVM.this.addDisposable(d);
            }

            @Override
            public void onSuccess(HttpResult<BatteryInfoBean> result) {
                // A response without data leaves every field unchanged.
                if (result.getData() == null) return;
                // When isOverdue is true, the values are parsed and the percentage animates from
                // the current electricNum to the new value over 500 ms; for example, 40 to 75
                // passes through 52 and shows "52%". A non-numeric percentage or sampling time
                // throws NumberFormatException.
                if (result.getData().isOverdue()) {
                    ValueAnimator animator = ValueAnimator.ofInt(electricNum.get(), Integer.parseInt(result.getData().getElectricquantitypct()));
                    animator.setDuration(500);
                    animator.addUpdateListener(animation -> {
                        electricNum.set(Integer.parseInt(animation.getAnimatedValue().toString()));
                        strElectricNum.set(animation.getAnimatedValue().toString() + "%");
                    });
                    animator.start();

                    // Only "true", in any letter case, shows 是; anything else, including null,
                    // shows 否.
                    chargingStatus.set(Boolean.parseBoolean(result.getData().getIncharging()) ? "是" : "否");
                    cycleTimes.set(result.getData().getChargedtimes() + "");
                    batteryTemperature.set(result.getData().getBatterytemperature() + "");
                    // samplingtime is read as epoch milliseconds and formatted with TimeUtils'
                    // default pattern.
                    updateTime.set(String.format("最近更新于 %s", TimeUtils.millis2String(Long.parseLong(result.getData().getSamplingtime()))));
                } else {
                    // In this branch the raw strings are shown as sent and the gauge value is
                    // reset to 0, so only the text carries the percentage.
                    electricNum.set(0);
                    strElectricNum.set(result.getData().getElectricquantitypct() + "%");
                    chargingStatus.set(result.getData().getIncharging());
                    cycleTimes.set(result.getData().getChargedtimes());
                    batteryTemperature.set(result.getData().getBatterytemperature());
                    updateTime.set(String.format("最近更新于 %s", result.getData().getSamplingtime()));
                }
            }

        });
    }
}
