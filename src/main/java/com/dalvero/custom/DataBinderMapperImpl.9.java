package com.dalvero.custom;

import android.util.SparseArray;

import androidx.databinding.DataBinderMapper;

/**
 * Data binding mapper; the nested lookup turns a binding variable id back into its variable name.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  /* Maps binding variable ids to their names. */
  public abstract static class InnerBrLookup {
    /**
     * Capacity 52 matches the 52 ids put below (0 through 51), so filling it in order never
     * resizes the array.
     */
    public static final SparseArray<String> sKeys = new SparseArray<String>(52);

    static {
      // Id 0, "_all", is the data binding id that means every property changed. The other ids rise
      // with their names in character order, so each put appends at the end and the array stays
      // sorted.
      sKeys.put(0, "_all");
      sKeys.put(1, "activityToolbarBikeStyle");
      sKeys.put(2, "activityToolbarWhiteStyle");
      sKeys.put(3, "batteryManager");
      sKeys.put(4, "bikeBindBeiDouVM");
      sKeys.put(5, "bikeChangeBleViewModel");
      sKeys.put(6, "bikeCyclingStatisticsViewModel");
      sKeys.put(7, "bikeCyclingTrackVM");
      sKeys.put(8, "bikeDetailViewModel");
      sKeys.put(9, "bikeFrameNumBeidouVM");
      sKeys.put(10, "bikeFrameNumVM");
      sKeys.put(11, "bikeFunctionVM");
      sKeys.put(12, "bikeHomeBluetoothVM");
      sKeys.put(13, "bikeLocationVM");
      sKeys.put(14, "bikeTripInfoViewModel");
      sKeys.put(15, "bindBikeVM");
      sKeys.put(16, "bindCabinetVM");
      sKeys.put(17, "cabinetBleSearchVM");
      sKeys.put(18, "cabinetInfoVM");
      sKeys.put(19, "cabinetSettingVM");
      sKeys.put(20, "cabinetShareVM");
      sKeys.put(21, "carTypePresentationVM");
      sKeys.put(22, "changeGpsidVM");
      sKeys.put(23, "changeMobileViewModel");
      sKeys.put(24, "chargingCabinetVM");
      sKeys.put(25, "digitalBatteryVm");
      sKeys.put(26, "experienceBatteryManager");
      sKeys.put(27, "experienceBatteryManagerVM");
      sKeys.put(28, "experienceBikeCyclingStatisticsVM");
      sKeys.put(29, "experienceBikeCyclingTrackVM");
      sKeys.put(30, "experienceBikeFunctionVM");
      sKeys.put(31, "experienceBikeTripInfoVM");
      sKeys.put(32, "experienceBikeTripInfoViewModel");
      sKeys.put(33, "experienceBikeVM");
      sKeys.put(34, "experienceMessageVM");
      sKeys.put(35, "experienceShareBikeManagerVM");
      sKeys.put(36, "fragmentToolbarWhiteStyle");
      sKeys.put(37, "logOffVM");
      sKeys.put(38, "loginVM");
      sKeys.put(39, "medalPrizeVM");
      sKeys.put(40, "messageSettingVM");
      sKeys.put(41, "messageVM");
      sKeys.put(42, "myMedalShareVM");
      sKeys.put(43, "myMedalVM");
      sKeys.put(44, "notificationVM");
      sKeys.put(45, "shareBikeManagerVM");
      sKeys.put(46, "socBatteryManager");
      sKeys.put(47, "toolbarVM");
      sKeys.put(48, "updateAppVM");
      sKeys.put(49, "userInfoVM");
      sKeys.put(50, "vm");
      sKeys.put(51, "voiceVM");
    }
  }
}
