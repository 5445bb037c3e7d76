// Stand-in for the class the data-binding compiler generates for this program: the variable
// ids of the data-binding layouts, the same ids as the mapper's InnerBrLookup.
package net.sytaren.engine.map;

public class BR {
  public static final int _all = 0;
  public static final int activityToolbarBikeStyle = 1;
  public static final int activityToolbarWhiteStyle = 2;
  public static final int batteryManager = 3;
  public static final int bikeBindBeiDouVM = 4;
  public static final int bikeChangeBleViewModel = 5;
  public static final int bikeCyclingStatisticsViewModel = 6;
  public static final int bikeCyclingTrackVM = 7;
  public static final int bikeDetailViewModel = 8;
  public static final int bikeFrameNumBeidouVM = 9;
  public static final int bikeFrameNumVM = 10;
  public static final int bikeFunctionVM = 11;
  public static final int bikeHomeBluetoothVM = 12;
  public static final int bikeLocationVM = 13;
  public static final int bikeTripInfoViewModel = 14;
  public static final int bindBikeVM = 15;
  public static final int bindCabinetVM = 16;
  public static final int cabinetBleSearchVM = 17;
  public static final int cabinetInfoVM = 18;
  public static final int cabinetSettingVM = 19;
  public static final int cabinetShareVM = 20;
  public static final int carTypePresentationVM = 21;
  public static final int changeGpsidVM = 22;
  public static final int changeMobileViewModel = 23;
  public static final int chargingCabinetVM = 24;
  public static final int digitalBatteryVm = 25;
  public static final int experienceBatteryManager = 26;
  public static final int experienceBatteryManagerVM = 27;
  public static final int experienceBikeCyclingStatisticsVM = 28;
  public static final int experienceBikeCyclingTrackVM = 29;
  public static final int experienceBikeFunctionVM = 30;
  public static final int experienceBikeTripInfoVM = 31;
  public static final int experienceBikeTripInfoViewModel = 32;
  public static final int experienceBikeVM = 33;
  public static final int experienceMessageVM = 34;
  public static final int experienceShareBikeManagerVM = 35;
  public static final int fragmentToolbarWhiteStyle = 36;
  public static final int logOffVM = 37;
  public static final int loginVM = 38;
  public static final int medalPrizeVM = 39;
  public static final int messageSettingVM = 40;
  public static final int messageVM = 41;
  public static final int myMedalShareVM = 42;
  public static final int myMedalVM = 43;
  public static final int notificationVM = 44;
  public static final int shareBikeManagerVM = 45;
  public static final int socBatteryManager = 46;
  public static final int toolbarVM = 47;
  public static final int updateAppVM = 48;
  public static final int userInfoVM = 49;
  public static final int vm = 50;
  public static final int voiceVM = 51;
}
