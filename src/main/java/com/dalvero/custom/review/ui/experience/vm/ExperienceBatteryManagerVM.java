/*
 * Holds bindable battery fields for a screen, seeded with fixed strings. On construction it
 * animates the charge percentage from its current value up to 100 over one second and records an
 * update time. The animation's update listener keeps the integer and its "%" string in step on
 * every frame.
 */
package com.dalvero.custom.review.ui.experience.vm;

import android.animation.ValueAnimator;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;

import com.blankj.utilcode.util.TimeUtils;
import com.dalvero.custom.review.base.activity.BaseActivity;
import com.dalvero.custom.review.base.baseViewModel.BaseActivityLifecycleVM;

public class ExperienceBatteryManagerVM extends BaseActivityLifecycleVM {

  public ObservableInt electricNum;
  public ObservableBoolean isHasBatteryInfo;
  public ObservableField strElectricNum;
  public ObservableField electricNumHint;
  public ObservableField chargingStatus;
  public ObservableField cycleTimes;//电池循环次数
  public ObservableField batteryTemperature;//电池温度
  public ObservableField batteryScore;//电池寿命
  public ObservableField todayPowerConsumption;//今日耗电
  public ObservableField updateTime;

  public ExperienceBatteryManagerVM(BaseActivity activity) {
    super(activity);
    electricNum = new ObservableInt(0);
    isHasBatteryInfo = new ObservableBoolean(true);
    strElectricNum = new ObservableField<>("0%");
    electricNumHint = new ObservableField<>("当前电量");
    chargingStatus = new ObservableField<>("");
    cycleTimes = new ObservableField<>("8");
    batteryTemperature = new ObservableField<>("40");
    batteryScore = new ObservableField<>("100");
    todayPowerConsumption = new ObservableField<>("10");
    updateTime = new ObservableField<>("");
    // getData runs inside the constructor, so the animation starts as soon as the object is built.
    getData();
  }

  public void getData() {
    getMockBatteryInfoData();
  }

  private void getMockBatteryInfoData() {
    // The animation starts from electricNum.get(), so a repeat call starts from wherever the last
    // run ended; after one full run that is 100 to 100.
    ValueAnimator valueAnimator = ValueAnimator.ofInt(electricNum.get(), 100);
    valueAnimator.setDuration(1000);
    valueAnimator.addUpdateListener(valueAnimator1 -> {
      // The animated value is a boxed Integer, so parsing its string gives the int back; for
      // example 57 sets electricNum to 57 and strElectricNum to "57%".
      electricNum.set(Integer.parseInt(valueAnimator1.getAnimatedValue().toString()));
      strElectricNum.set(valueAnimator1.getAnimatedValue().toString() + "%");
    });
    valueAnimator.start();
    // The time is stamped when the animation starts, not when it ends; the newline puts the label
    // and the time on separate lines.
    updateTime.set(String.format("最近更新于\n%s", TimeUtils.getNowString()));
  }
}
