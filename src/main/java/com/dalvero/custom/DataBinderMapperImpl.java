package com.dalvero.custom;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dalvero.custom.databinding.ActivityBatteryConfigBindingImpl;
import com.dalvero.custom.databinding.ActivityBatteryConfigSuccessBindingImpl;
import com.dalvero.custom.databinding.ActivityBatteryHealthReportBindingImpl;
import com.dalvero.custom.databinding.ActivityBatteryHealthReportShareBindingImpl;
import com.dalvero.custom.databinding.ActivityBatteryManagerBindingImpl;
import com.dalvero.custom.databinding.ActivityBikeAiYuanGenieBindingImpl;
import com.dalvero.custom.databinding.ActivityBikeBaiduBicycleGuideBindingImpl;
import com.dalvero.custom.databinding.ActivityBikeBaiduBicycleRoutePlanBindingImpl;
import com.dalvero.custom.databinding.ActivityBikeBindBeiDouBindingImpl;
import com.dalvero.custom.databinding.ActivityBikeBindGuideBindingImpl;
import com.dalvero.custom.databinding.ActivityBikeBindSuccessBindingImpl;
import com.dalvero.custom.databinding.ActivityBikeBindSuccessNoCustomCardBindingImpl;
import com.dalvero.custom.databinding.ActivityBikeBleSearchBindingImpl;
import com.dalvero.custom.databinding.ActivityBikeChangeCyclingRecordBindingImpl;
import com.dalvero.custom.databinding.ActivityBikeChangeCyclingTrackBindingImpl;
import com.dalvero.custom.databinding.ActivityBikeChangeDeviceBindingImpl;
import com.dalvero.custom.databinding.ActivityBikeCheckBindingImpl;
import com.dalvero.custom.databinding.ActivityBikeCyclingReportBindingImpl;
import com.dalvero.custom.databinding.ActivityBikeCyclingReportShareBindingImpl;
import com.dalvero.custom.databinding.ActivityBikeCyclingStatisticsBindingImpl;
import com.dalvero.custom.databinding.ActivityBikeCyclingStatisticsPortBindingImpl;
import com.dalvero.custom.databinding.ActivityBikeCyclingTrackBindingImpl;
import com.dalvero.custom.databinding.ActivityBikeCyclingTrackPortBindingImpl;
import com.dalvero.custom.databinding.ActivityBikeDetailBindingImpl;
import com.dalvero.custom.databinding.ActivityBikeFenceBindingImpl;
import com.dalvero.custom.databinding.ActivityBikeFenceDetailBindingImpl;
import com.dalvero.custom.databinding.ActivityBikeFrameNumBeidouBindingImpl;
import com.dalvero.custom.databinding.ActivityBikeFrameNumBindingImpl;
import com.dalvero.custom.databinding.ActivityBikeFunctionBindingImpl;
import com.dalvero.custom.databinding.ActivityBikeInstrumentSettingBindingImpl;
import com.dalvero.custom.databinding.ActivityBikeJiuchangConnectBindingImpl;
import com.dalvero.custom.databinding.ActivityBikeJiuchangMirrorBindingImpl;
import com.dalvero.custom.databinding.ActivityBikeJiuchangSelectNaviBindingImpl;
import com.dalvero.custom.databinding.ActivityBikeLoseModeDetailBindingImpl;
import com.dalvero.custom.databinding.ActivityBikeLoseModeSureBindingImpl;
import com.dalvero.custom.databinding.ActivityBikeLoseModeTripBindingImpl;
import com.dalvero.custom.databinding.ActivityBikeMessageBindingImpl;
import com.dalvero.custom.databinding.ActivityBikeMessageSettingBindingImpl;
import com.dalvero.custom.databinding.ActivityBikeMileageStatisticShareBindingImpl;
import com.dalvero.custom.databinding.ActivityBikeMileageStatisticsBindingImpl;
import com.dalvero.custom.databinding.ActivityBikeMileageStatisticsDescribeBindingImpl;
import com.dalvero.custom.databinding.ActivityBikeMileageStatisticsShareBindingImpl;
import com.dalvero.custom.databinding.ActivityBikeMileagesStatisticsBindingImpl;
import com.dalvero.custom.databinding.ActivityBikeModeBindingImpl;
import com.dalvero.custom.databinding.ActivityBikeShareAddUserBindingImpl;
import com.dalvero.custom.databinding.ActivityBikeSmartPowerReportBindingImpl;
import com.dalvero.custom.databinding.ActivityBikeSmartPowerReportShareBindingImpl;
import com.dalvero.custom.databinding.ActivityBikeSosAddContactBindingImpl;
import com.dalvero.custom.databinding.ActivityBikeSosAddOwnerBindingImpl;
import com.dalvero.custom.databinding.ActivityBikeSosBindingImpl;
import com.dalvero.custom.databinding.ActivityBikeTripPortReordsBindingImpl;
import com.dalvero.custom.databinding.ActivityBikeZuhepingGuidePermissionBindingImpl;
import com.dalvero.custom.databinding.ActivityBindBikeBindingImpl;
import com.dalvero.custom.databinding.ActivityBindBikeTypeBindingImpl;
import com.dalvero.custom.databinding.ActivityBindCabinetBindingImpl;
import com.dalvero.custom.databinding.ActivityBindCabinetTypeBindingImpl;
import com.dalvero.custom.databinding.ActivityCabinetBleSearchBindingImpl;
import com.dalvero.custom.databinding.ActivityCabinetInfoBindingImpl;
import com.dalvero.custom.databinding.ActivityCabinetSettingBindingImpl;
import com.dalvero.custom.databinding.ActivityCabinetShareBindingImpl;
import com.dalvero.custom.databinding.ActivityCarTypePresentationBindingImpl;
import com.dalvero.custom.databinding.ActivityChangeGpsBindingImpl;
import com.dalvero.custom.databinding.ActivityChangeMobileBindingImpl;
import com.dalvero.custom.databinding.ActivityChangeTextBindingImpl;
import com.dalvero.custom.databinding.ActivityChargeSocHistoryBindingImpl;
import com.dalvero.custom.databinding.ActivityChargeSoeHistoryPortBindingImpl;
import com.dalvero.custom.databinding.ActivityChargerChargeHistoryBindingImpl;
import com.dalvero.custom.databinding.ActivityChargerChargePowerBindingImpl;
import com.dalvero.custom.databinding.ActivityChargerHistoryBindingImpl;
import com.dalvero.custom.databinding.ActivityChargerInfoBindingImpl;
import com.dalvero.custom.databinding.ActivityChargerSoeChargeHistoryBindingImpl;
import com.dalvero.custom.databinding.ActivityChargerSoeHistoryBindingImpl;
import com.dalvero.custom.databinding.ActivityChargerSoeHistoryPortBindingImpl;
import com.dalvero.custom.databinding.ActivityChargingCabinetBindingImpl;
import com.dalvero.custom.databinding.ActivityDeviceDigitalBatteryBindingImpl;
import com.dalvero.custom.databinding.ActivityDeviceListBindingImpl;
import com.dalvero.custom.databinding.ActivityDeviceNumBindingImpl;
import com.dalvero.custom.databinding.ActivityDigitalBatteryBindingImpl;
import com.dalvero.custom.databinding.ActivityDigitalBatteryLithiumBindingImpl;
import com.dalvero.custom.databinding.ActivityDigitalBatterySocBindingImpl;
import com.dalvero.custom.databinding.ActivityDigitalBatterySoeBindingImpl;
import com.dalvero.custom.databinding.ActivityDigitalBatterySoePortBindingImpl;
import com.dalvero.custom.databinding.ActivityExclusiveModeBindingImpl;
import com.dalvero.custom.databinding.ActivityExperienceBatteryManagerBindingImpl;
import com.dalvero.custom.databinding.ActivityExperienceBikeBindingImpl;
import com.dalvero.custom.databinding.ActivityExperienceBikeCyclingStatisticsBindingImpl;
import com.dalvero.custom.databinding.ActivityExperienceBikeCyclingStatisticsPortBindingImpl;
import com.dalvero.custom.databinding.ActivityExperienceBikeCyclingTrackBindingImpl;
import com.dalvero.custom.databinding.ActivityExperienceBikeCyclingTrackPortBindingImpl;
import com.dalvero.custom.databinding.ActivityExperienceBikeFunctionBindingImpl;
import com.dalvero.custom.databinding.ActivityExperienceBikeHomeBindingImpl;
import com.dalvero.custom.databinding.ActivityExperienceBikeLocationBindingImpl;
import com.dalvero.custom.databinding.ActivityExperienceBikeMessageBindingImpl;
import com.dalvero.custom.databinding.ActivityExperienceBikeTripInfoBindingImpl;
import com.dalvero.custom.databinding.ActivityExperienceInsensibilitySettingBindingImpl;
import com.dalvero.custom.databinding.ActivityExperienceMessageBindingImpl;
import com.dalvero.custom.databinding.ActivityExperienceMoreFunctionBindingImpl;
import com.dalvero.custom.databinding.ActivityExperiencePressureMonitoringBindingImpl;
import com.dalvero.custom.databinding.ActivityExperienceShareBikeManagerBindingImpl;
import com.dalvero.custom.databinding.ActivityExperienceTripInfoBindingImpl;
import com.dalvero.custom.databinding.ActivityFinishUserInfoBindingImpl;
import com.dalvero.custom.databinding.ActivityFirmwareListBindingImpl;
import com.dalvero.custom.databinding.ActivityHmsScanAddGpsBindingImpl;
import com.dalvero.custom.databinding.ActivityHmsScanCabinetBindingImpl;
import com.dalvero.custom.databinding.ActivityHmsScanChangeGpsBindingImpl;
import com.dalvero.custom.databinding.ActivityHmsScanCode16BindingImpl;
import com.dalvero.custom.databinding.ActivityInsensibilityGuidePermissionBindingImpl;
import com.dalvero.custom.databinding.ActivityInsensibilitySettingBindingImpl;
import com.dalvero.custom.databinding.ActivityInsensibilityVerifyBindingImpl;
import com.dalvero.custom.databinding.ActivityInstrumentLightAdjustBindingImpl;
import com.dalvero.custom.databinding.ActivityLightAdjustBindingImpl;
import com.dalvero.custom.databinding.ActivityLogOffBindingImpl;
import com.dalvero.custom.databinding.ActivityLogOffExplainBindingImpl;
import com.dalvero.custom.databinding.ActivityLoginBindingImpl;
import com.dalvero.custom.databinding.ActivityLogoutBindingImpl;
import com.dalvero.custom.databinding.ActivityMainNewBindingImpl;
import com.dalvero.custom.databinding.ActivityMedalPrizeBindingImpl;
import com.dalvero.custom.databinding.ActivityMedalWearingBindingImpl;
import com.dalvero.custom.databinding.ActivityMessageBindingImpl;
import com.dalvero.custom.databinding.ActivityMessageSettingBindingImpl;
import com.dalvero.custom.databinding.ActivityMoreFunctionBindingImpl;
import com.dalvero.custom.databinding.ActivityMyMedalBindingImpl;
import com.dalvero.custom.databinding.ActivityMyMedalShareBindingImpl;
import com.dalvero.custom.databinding.ActivityNearbyDuduShopBindingImpl;
import com.dalvero.custom.databinding.ActivityPcdsBindingImpl;
import com.dalvero.custom.databinding.ActivityPowerModeBindingImpl;
import com.dalvero.custom.databinding.ActivityPressureDetailBindingImpl;
import com.dalvero.custom.databinding.ActivityPressureMonitoringBindingImpl;
import com.dalvero.custom.databinding.ActivityPushMessageSettingBindingImpl;
import com.dalvero.custom.databinding.ActivityReceiveInsuranceSuccessBindingImpl;
import com.dalvero.custom.databinding.ActivityRecycleBindingImpl;
import com.dalvero.custom.databinding.ActivityScanBleUnfoundDeviceGuideBindingImpl;
import com.dalvero.custom.databinding.ActivitySecuritySettingBindingImpl;
import com.dalvero.custom.databinding.ActivitySettingBindingImpl;
import com.dalvero.custom.databinding.ActivityShareBikeManagerBindingImpl;
import com.dalvero.custom.databinding.ActivityShopBindingImpl;
import com.dalvero.custom.databinding.ActivitySmartFirmwareBindingImpl;
import com.dalvero.custom.databinding.ActivitySocBatteryManagerBindingImpl;
import com.dalvero.custom.databinding.ActivitySplashBindingImpl;
import com.dalvero.custom.databinding.ActivitySuperPerformanceModeBindingImpl;
import com.dalvero.custom.databinding.ActivityTripInfoBindingImpl;
import com.dalvero.custom.databinding.ActivityUpdateAppBindingImpl;
import com.dalvero.custom.databinding.ActivityUserInfoBindingImpl;
import com.dalvero.custom.databinding.ActivityWebBindingImpl;
import com.dalvero.custom.databinding.ActivityWebNox5BindingImpl;
import com.dalvero.custom.databinding.ActivityYilianReminderBindingImpl;
import com.dalvero.custom.databinding.ActivityYouzanAuthorizationBindingImpl;
import com.dalvero.custom.databinding.ActivityYouzanWebBindingImpl;
import com.dalvero.custom.databinding.DialogOpenBleBindingImpl;
import com.dalvero.custom.databinding.ExperienceActivityBatteryManagerBindingImpl;
import com.dalvero.custom.databinding.FragmentBikeHomeBindingImpl;
import com.dalvero.custom.databinding.FragmentBikeHomeBluetoothBindingImpl;
import com.dalvero.custom.databinding.FragmentBikeHomeExperienceBindingImpl;
import com.dalvero.custom.databinding.FragmentBikeModeBindingImpl;
import com.dalvero.custom.databinding.FragmentCyclingDayBindingImpl;
import com.dalvero.custom.databinding.FragmentCyclingDayExperienceBindingImpl;
import com.dalvero.custom.databinding.FragmentCyclingMonthBindingImpl;
import com.dalvero.custom.databinding.FragmentCyclingMonthExperienceBindingImpl;
import com.dalvero.custom.databinding.FragmentCyclingTimeBindingImpl;
import com.dalvero.custom.databinding.FragmentCyclingTimeExperienceBindingImpl;
import com.dalvero.custom.databinding.FragmentCyclingWeekBindingImpl;
import com.dalvero.custom.databinding.FragmentCyclingWeekExperienceBindingImpl;
import com.dalvero.custom.databinding.FragmentExperienceCyclingDayBindingImpl;
import com.dalvero.custom.databinding.FragmentExperienceCyclingMonthBindingImpl;
import com.dalvero.custom.databinding.FragmentExperienceCyclingTimeBindingImpl;
import com.dalvero.custom.databinding.FragmentExperienceCyclingWeekBindingImpl;
import com.dalvero.custom.databinding.FragmentLookCarBindingImpl;
import com.dalvero.custom.databinding.FragmentLoveCarBindingImpl;
import com.dalvero.custom.databinding.FragmentMessageBindingImpl;
import com.dalvero.custom.databinding.FragmentNoDeviceBindingImpl;
import com.dalvero.custom.databinding.FragmentServiceBindingImpl;
import com.dalvero.custom.databinding.FragmentShopBindingImpl;
import com.dalvero.custom.databinding.FragmentUserBluetoothBindingImpl;
import com.dalvero.custom.databinding.PopAddSoundTypeBindingImpl;
import com.dalvero.custom.databinding.PopBikeFortifyChooseBindingImpl;
import com.dalvero.custom.databinding.PopBikeSoundBindingImpl;
import com.dalvero.custom.databinding.PopBindBikeActivateBindingImpl;
import com.dalvero.custom.databinding.PopBindChargerBindingImpl;
import com.dalvero.custom.databinding.PopBleConnectBottomBindingImpl;
import com.dalvero.custom.databinding.PopCloseAdvertBindingImpl;
import com.dalvero.custom.databinding.PopCustomServiceBindingImpl;
import com.dalvero.custom.databinding.PopDeviceInfoBindingImpl;
import com.dalvero.custom.databinding.PopInsensibilityVerifyBindingImpl;
import com.dalvero.custom.databinding.PopRecordingBindingImpl;
import com.dalvero.custom.databinding.PopSplashPrivacyBindingImpl;
import com.dalvero.custom.databinding.PopSuccessBindingImpl;
import com.dalvero.custom.databinding.PopTitleContentBindingImpl;
import com.dalvero.custom.databinding.PopTripRankBindingImpl;
import com.dalvero.custom.databinding.PopUnbindDeviceBindingImpl;
import com.dalvero.custom.databinding.PopUpdateUserNicknameBindingImpl;
import com.dalvero.custom.databinding.PopUploadChargerItemBindingImpl;
import com.dalvero.custom.databinding.PopYuanElfBindingImpl;
import com.dalvero.custom.databinding.RecyclerItemAdBannerBindingImpl;
import com.dalvero.custom.databinding.RecyclerItemAiVoiceMessageBindingImpl;
import com.dalvero.custom.databinding.RecyclerItemBikeChangeCyclingRecordChildBindingImpl;
import com.dalvero.custom.databinding.RecyclerItemBikeTripInfoBindingImpl;
import com.dalvero.custom.databinding.RecyclerItemBikeTripInfoTitleBindingImpl;
import com.dalvero.custom.databinding.RecyclerItemTitleBikeMessageSettingBindingImpl;
import com.dalvero.custom.databinding.RecyclerItemTitleBikeMoreFunctionBindingImpl;
import com.dalvero.custom.databinding.RecyclerItemUserVoiceMessageBindingImpl;
import com.dalvero.custom.databinding.ViewActivityToolbarBikeBindingImpl;
import com.dalvero.custom.databinding.ViewActivityToolbarBindingImpl;
import com.dalvero.custom.databinding.ViewActivityToolbarWhiteBindingImpl;
import com.dalvero.custom.databinding.ViewFragmentToolbarWhiteBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;


/**
 * Maps layout ids to the generated binding implementations,
 * checking each tag before creating the binding.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    // Internal ids, one per layout, in the order of the internalGetViewDataBinding cases. The
    // name of each constant is the layout name in upper case with the underscores removed.
    private static final int LAYOUT_ACTIVITYBATTERYCONFIG = 7;
    private static final int LAYOUT_ACTIVITYBATTERYCONFIGSUCCESS = 8;
    private static final int LAYOUT_ACTIVITYBATTERYHEALTHREPORT = 9;
    private static final int LAYOUT_ACTIVITYBATTERYHEALTHREPORTSHARE = 10;
    private static final int LAYOUT_ACTIVITYBATTERYMANAGER = 11;
    private static final int LAYOUT_ACTIVITYBIKEAIYUANGENIE = 12;
    private static final int LAYOUT_ACTIVITYBIKEBAIDUBICYCLEGUIDE = 13;
    private static final int LAYOUT_ACTIVITYBIKEBAIDUBICYCLEROUTEPLAN = 14;
    private static final int LAYOUT_ACTIVITYBIKEBINDBEIDOU = 18;
    private static final int LAYOUT_ACTIVITYBIKEBINDGUIDE = 19;
    private static final int LAYOUT_ACTIVITYBIKEBINDSUCCESS = 20;
    private static final int LAYOUT_ACTIVITYBIKEBINDSUCCESSNOCUSTOMCARD = 21;
    private static final int LAYOUT_ACTIVITYBIKEBLESEARCH = 22;
    private static final int LAYOUT_ACTIVITYBIKECHANGECYCLINGRECORD = 23;
    private static final int LAYOUT_ACTIVITYBIKECHANGECYCLINGTRACK = 24;
    private static final int LAYOUT_ACTIVITYBIKECHANGEDEVICE = 25;
    private static final int LAYOUT_ACTIVITYBIKECHECK = 26;
    private static final int LAYOUT_ACTIVITYBIKECYCLINGREPORT = 28;
    private static final int LAYOUT_ACTIVITYBIKECYCLINGREPORTSHARE = 29;
    private static final int LAYOUT_ACTIVITYBIKECYCLINGSTATISTICS = 30;
    private static final int LAYOUT_ACTIVITYBIKECYCLINGSTATISTICSPORT = 31;
    private static final int LAYOUT_ACTIVITYBIKECYCLINGTRACK = 32;
    private static final int LAYOUT_ACTIVITYBIKECYCLINGTRACKPORT = 33;
    private static final int LAYOUT_ACTIVITYBIKEDETAIL = 34;
    private static final int LAYOUT_ACTIVITYBIKEFENCE = 35;
    private static final int LAYOUT_ACTIVITYBIKEFENCEDETAIL = 36;
    private static final int LAYOUT_ACTIVITYBIKEFRAMENUM = 37;
    private static final int LAYOUT_ACTIVITYBIKEFRAMENUMBEIDOU = 38;
    private static final int LAYOUT_ACTIVITYBIKEFUNCTION = 39;
    private static final int LAYOUT_ACTIVITYBIKEINSTRUMENTSETTING = 40;
    private static final int LAYOUT_ACTIVITYBIKEJIUCHANGCONNECT = 41;
    private static final int LAYOUT_ACTIVITYBIKEJIUCHANGMIRROR = 42;
    private static final int LAYOUT_ACTIVITYBIKEJIUCHANGSELECTNAVI = 43;
    private static final int LAYOUT_ACTIVITYBIKELOSEMODEDETAIL = 51;
    private static final int LAYOUT_ACTIVITYBIKELOSEMODESURE = 52;
    private static final int LAYOUT_ACTIVITYBIKELOSEMODETRIP = 53;
    private static final int LAYOUT_ACTIVITYBIKEMESSAGE = 54;
    private static final int LAYOUT_ACTIVITYBIKEMESSAGESETTING = 55;
    private static final int LAYOUT_ACTIVITYBIKEMILEAGESTATISTICSHARE = 56;
    private static final int LAYOUT_ACTIVITYBIKEMILEAGESTATISTICS = 57;
    private static final int LAYOUT_ACTIVITYBIKEMILEAGESTATISTICSDESCRIBE = 58;
    private static final int LAYOUT_ACTIVITYBIKEMILEAGESTATISTICSSHARE = 59;
    private static final int LAYOUT_ACTIVITYBIKEMILEAGESSTATISTICS = 60;
    private static final int LAYOUT_ACTIVITYBIKEMODE = 61;
    private static final int LAYOUT_ACTIVITYBIKESHAREADDUSER = 64;
    private static final int LAYOUT_ACTIVITYBIKESMARTPOWERREPORT = 66;
    private static final int LAYOUT_ACTIVITYBIKESMARTPOWERREPORTSHARE = 67;
    private static final int LAYOUT_ACTIVITYBIKESOS = 68;
    private static final int LAYOUT_ACTIVITYBIKESOSADDCONTACT = 69;
    private static final int LAYOUT_ACTIVITYBIKESOSADDOWNER = 70;
    private static final int LAYOUT_ACTIVITYBIKETRIPPORTREORDS = 73;
    private static final int LAYOUT_ACTIVITYBIKEZUHEPINGGUIDEPERMISSION = 83;
    private static final int LAYOUT_ACTIVITYBINDBIKE = 84;
    private static final int LAYOUT_ACTIVITYBINDBIKETYPE = 85;
    private static final int LAYOUT_ACTIVITYBINDCABINET = 86;
    private static final int LAYOUT_ACTIVITYBINDCABINETTYPE = 87;
    private static final int LAYOUT_ACTIVITYCABINETBLESEARCH = 88;
    private static final int LAYOUT_ACTIVITYCABINETINFO = 89;
    private static final int LAYOUT_ACTIVITYCABINETSETTING = 90;
    private static final int LAYOUT_ACTIVITYCABINETSHARE = 91;
    private static final int LAYOUT_ACTIVITYCARTYPEPRESENTATION = 92;
    private static final int LAYOUT_ACTIVITYCHANGEGPS = 93;
    private static final int LAYOUT_ACTIVITYCHANGEMOBILE = 94;
    private static final int LAYOUT_ACTIVITYCHANGETEXT = 95;
    private static final int LAYOUT_ACTIVITYCHARGESOCHISTORY = 96;
    private static final int LAYOUT_ACTIVITYCHARGESOEHISTORYPORT = 97;
    private static final int LAYOUT_ACTIVITYCHARGERCHARGEHISTORY = 98;
    private static final int LAYOUT_ACTIVITYCHARGERCHARGEPOWER = 99;
    private static final int LAYOUT_ACTIVITYCHARGERHISTORY = 100;
    private static final int LAYOUT_ACTIVITYCHARGERINFO = 101;
    private static final int LAYOUT_ACTIVITYCHARGERSOECHARGEHISTORY = 102;
    private static final int LAYOUT_ACTIVITYCHARGERSOEHISTORY = 103;
    private static final int LAYOUT_ACTIVITYCHARGERSOEHISTORYPORT = 104;
    private static final int LAYOUT_ACTIVITYCHARGINGCABINET = 105;
    private static final int LAYOUT_ACTIVITYDEVICEDIGITALBATTERY = 109;
    private static final int LAYOUT_ACTIVITYDEVICELIST = 110;
    private static final int LAYOUT_ACTIVITYDEVICENUM = 111;
    private static final int LAYOUT_ACTIVITYDIGITALBATTERY = 112;
    private static final int LAYOUT_ACTIVITYDIGITALBATTERYLITHIUM = 113;
    private static final int LAYOUT_ACTIVITYDIGITALBATTERYSOC = 114;
    private static final int LAYOUT_ACTIVITYDIGITALBATTERYSOE = 115;
    private static final int LAYOUT_ACTIVITYDIGITALBATTERYSOEPORT = 116;
    private static final int LAYOUT_ACTIVITYEXCLUSIVEMODE = 118;
    private static final int LAYOUT_ACTIVITYEXPERIENCEBATTERYMANAGER = 119;
    private static final int LAYOUT_ACTIVITYEXPERIENCEBIKE = 120;
    private static final int LAYOUT_ACTIVITYEXPERIENCEBIKECYCLINGSTATISTICS = 121;
    private static final int LAYOUT_ACTIVITYEXPERIENCEBIKECYCLINGSTATISTICSPORT = 122;
    private static final int LAYOUT_ACTIVITYEXPERIENCEBIKECYCLINGTRACK = 123;
    private static final int LAYOUT_ACTIVITYEXPERIENCEBIKECYCLINGTRACKPORT = 124;
    private static final int LAYOUT_ACTIVITYEXPERIENCEBIKEFUNCTION = 125;
    private static final int LAYOUT_ACTIVITYEXPERIENCEBIKEHOME = 126;
    private static final int LAYOUT_ACTIVITYEXPERIENCEBIKELOCATION = 127;
    private static final int LAYOUT_ACTIVITYEXPERIENCEBIKEMESSAGE = 128;
    private static final int LAYOUT_ACTIVITYEXPERIENCEBIKETRIPINFO = 129;
    private static final int LAYOUT_ACTIVITYEXPERIENCEINSENSIBILITYSETTING = 130;
    private static final int LAYOUT_ACTIVITYEXPERIENCEMESSAGE = 131;
    private static final int LAYOUT_ACTIVITYEXPERIENCEMOREFUNCTION = 132;
    private static final int LAYOUT_ACTIVITYEXPERIENCEPRESSUREMONITORING = 133;
    private static final int LAYOUT_ACTIVITYEXPERIENCESHAREBIKEMANAGER = 134;
    private static final int LAYOUT_ACTIVITYEXPERIENCETRIPINFO = 135;
    private static final int LAYOUT_ACTIVITYFINISHUSERINFO = 136;
    private static final int LAYOUT_ACTIVITYFIRMWARELIST = 137;
    private static final int LAYOUT_ACTIVITYHMSSCANADDGPS = 139;
    private static final int LAYOUT_ACTIVITYHMSSCANCABINET = 141;
    private static final int LAYOUT_ACTIVITYHMSSCANCHANGEGPS = 143;
    private static final int LAYOUT_ACTIVITYHMSSCANCODE16 = 145;
    private static final int LAYOUT_ACTIVITYINSENSIBILITYGUIDEPERMISSION = 148;
    private static final int LAYOUT_ACTIVITYINSENSIBILITYSETTING = 149;
    private static final int LAYOUT_ACTIVITYINSENSIBILITYVERIFY = 150;
    private static final int LAYOUT_ACTIVITYINSTRUMENTLIGHTADJUST = 151;
    private static final int LAYOUT_ACTIVITYLIGHTADJUST = 154;
    private static final int LAYOUT_ACTIVITYLOGOFF = 155;
    private static final int LAYOUT_ACTIVITYLOGOFFEXPLAIN = 156;
    private static final int LAYOUT_ACTIVITYLOGIN = 157;
    private static final int LAYOUT_ACTIVITYLOGOUT = 158;
    private static final int LAYOUT_ACTIVITYMAINNEW = 159;
    private static final int LAYOUT_ACTIVITYMEDALPRIZE = 160;
    private static final int LAYOUT_ACTIVITYMEDALWEARING = 161;
    private static final int LAYOUT_ACTIVITYMESSAGE = 162;
    private static final int LAYOUT_ACTIVITYMESSAGESETTING = 163;
    private static final int LAYOUT_ACTIVITYMOREFUNCTION = 164;
    private static final int LAYOUT_ACTIVITYMYMEDAL = 165;
    private static final int LAYOUT_ACTIVITYMYMEDALSHARE = 166;
    private static final int LAYOUT_ACTIVITYNEARBYDUDUSHOP = 167;
    private static final int LAYOUT_ACTIVITYPCDS = 171;
    private static final int LAYOUT_ACTIVITYPOWERMODE = 172;
    private static final int LAYOUT_ACTIVITYPRESSUREDETAIL = 173;
    private static final int LAYOUT_ACTIVITYPRESSUREMONITORING = 174;
    private static final int LAYOUT_ACTIVITYPUSHMESSAGESETTING = 175;
    private static final int LAYOUT_ACTIVITYRECEIVEINSURANCESUCCESS = 176;
    private static final int LAYOUT_ACTIVITYRECYCLE = 177;
    private static final int LAYOUT_ACTIVITYSCANBLEUNFOUNDDEVICEGUIDE = 178;
    private static final int LAYOUT_ACTIVITYSECURITYSETTING = 180;
    private static final int LAYOUT_ACTIVITYSETTING = 182;
    private static final int LAYOUT_ACTIVITYSHAREBIKEMANAGER = 183;
    private static final int LAYOUT_ACTIVITYSHOP = 184;
    private static final int LAYOUT_ACTIVITYSMARTFIRMWARE = 185;
    private static final int LAYOUT_ACTIVITYSOCBATTERYMANAGER = 186;
    private static final int LAYOUT_ACTIVITYSPLASH = 187;
    private static final int LAYOUT_ACTIVITYSUPERPERFORMANCEMODE = 188;
    private static final int LAYOUT_ACTIVITYTRIPINFO = 191;
    private static final int LAYOUT_ACTIVITYUPDATEAPP = 192;
    private static final int LAYOUT_ACTIVITYUSERINFO = 193;
    private static final int LAYOUT_ACTIVITYWEB = 194;
    private static final int LAYOUT_ACTIVITYWEBNOX5 = 195;
    private static final int LAYOUT_ACTIVITYYILIANREMINDER = 196;
    private static final int LAYOUT_ACTIVITYYOUZANAUTHORIZATION = 197;
    private static final int LAYOUT_ACTIVITYYOUZANWEB = 198;
    private static final int LAYOUT_DIALOGOPENBLE = 199;
    private static final int LAYOUT_EXPERIENCEACTIVITYBATTERYMANAGER = 200;
    private static final int LAYOUT_FRAGMENTBIKEHOME = 201;
    private static final int LAYOUT_FRAGMENTBIKEHOMEBLUETOOTH = 202;
    private static final int LAYOUT_FRAGMENTBIKEHOMEEXPERIENCE = 203;
    private static final int LAYOUT_FRAGMENTBIKEMODE = 205;
    private static final int LAYOUT_FRAGMENTCYCLINGDAY = 212;
    private static final int LAYOUT_FRAGMENTCYCLINGDAYEXPERIENCE = 213;
    private static final int LAYOUT_FRAGMENTCYCLINGMONTH = 214;
    private static final int LAYOUT_FRAGMENTCYCLINGMONTHEXPERIENCE = 215;
    private static final int LAYOUT_FRAGMENTCYCLINGTIME = 216;
    private static final int LAYOUT_FRAGMENTCYCLINGTIMEEXPERIENCE = 217;
    private static final int LAYOUT_FRAGMENTCYCLINGWEEK = 218;
    private static final int LAYOUT_FRAGMENTCYCLINGWEEKEXPERIENCE = 219;
    private static final int LAYOUT_FRAGMENTEXPERIENCECYCLINGDAY = 220;
    private static final int LAYOUT_FRAGMENTEXPERIENCECYCLINGMONTH = 221;
    private static final int LAYOUT_FRAGMENTEXPERIENCECYCLINGTIME = 222;
    private static final int LAYOUT_FRAGMENTEXPERIENCECYCLINGWEEK = 223;
    private static final int LAYOUT_FRAGMENTLOOKCAR = 225;
    private static final int LAYOUT_FRAGMENTLOVECAR = 226;
    private static final int LAYOUT_FRAGMENTMESSAGE = 227;
    private static final int LAYOUT_FRAGMENTNODEVICE = 228;
    private static final int LAYOUT_FRAGMENTSERVICE = 229;
    private static final int LAYOUT_FRAGMENTSHOP = 230;
    private static final int LAYOUT_FRAGMENTUSERBLUETOOTH = 231;
    private static final int LAYOUT_POPADDSOUNDTYPE = 232;
    private static final int LAYOUT_POPBIKEFORTIFYCHOOSE = 238;
    private static final int LAYOUT_POPBIKESOUND = 244;
    private static final int LAYOUT_POPBINDBIKEACTIVATE = 247;
    private static final int LAYOUT_POPBINDCHARGER = 250;
    private static final int LAYOUT_POPBLECONNECTBOTTOM = 252;
    private static final int LAYOUT_POPCLOSEADVERT = 259;
    private static final int LAYOUT_POPCUSTOMSERVICE = 261;
    private static final int LAYOUT_POPDEVICEINFO = 263;
    private static final int LAYOUT_POPINSENSIBILITYVERIFY = 272;
    private static final int LAYOUT_POPRECORDING = 283;
    private static final int LAYOUT_POPSPLASHPRIVACY = 295;
    private static final int LAYOUT_POPSUCCESS = 296;
    private static final int LAYOUT_POPTITLECONTENT = 297;
    private static final int LAYOUT_POPTRIPRANK = 298;
    private static final int LAYOUT_POPUNBINDDEVICE = 299;
    private static final int LAYOUT_POPUPDATEUSERNICKNAME = 300;
    private static final int LAYOUT_POPUPLOADCHARGERITEM = 301;
    private static final int LAYOUT_POPYUANELF = 302;
    private static final int LAYOUT_RECYCLERITEMADBANNER = 303;
    private static final int LAYOUT_RECYCLERITEMAIVOICEMESSAGE = 304;
    private static final int LAYOUT_RECYCLERITEMBIKECHANGECYCLINGRECORDCHILD = 305;
    private static final int LAYOUT_RECYCLERITEMBIKETRIPINFO = 306;
    private static final int LAYOUT_RECYCLERITEMBIKETRIPINFOTITLE = 307;
    private static final int LAYOUT_RECYCLERITEMTITLEBIKEMESSAGESETTING = 308;
    private static final int LAYOUT_RECYCLERITEMTITLEBIKEMOREFUNCTION = 309;
    private static final int LAYOUT_RECYCLERITEMUSERVOICEMESSAGE = 310;
    private static final int LAYOUT_VIEWACTIVITYTOOLBAR = 311;
    private static final int LAYOUT_VIEWACTIVITYTOOLBARBIKE = 312;
    private static final int LAYOUT_VIEWACTIVITYTOOLBARWHITE = 313;
    private static final int LAYOUT_VIEWFRAGMENTTOOLBARWHITE = 314;
    private static final int LAYOUT_ACTIVITYBATTERYHEALTH = 315;
    private static final int LAYOUT_ACTIVITYBATTERYLAB = 316;

  /**
   * Maps a layout resource id to an internal id from 1 to 314; 314 is the initial capacity, one
   * slot per internal id.
   */
  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(314);

    static {
        // Fills the lookup read by getDataBinder: R.layout id -> internal id. Every layout handled
        // by an internalGetViewDataBinding method is put here under the same internal id, so a
        // layout missing from this block is never bound. activity_test is the one layout read
        // from another module's R class, as in InnerLayoutIdLookup below.
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvero.custom.R.layout.activity_battery_config, LAYOUT_ACTIVITYBATTERYCONFIG);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvero.custom.R.layout.activity_battery_config_success, LAYOUT_ACTIVITYBATTERYCONFIGSUCCESS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvero.custom.R.layout.activity_battery_health_report, LAYOUT_ACTIVITYBATTERYHEALTHREPORT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvero.custom.R.layout.activity_battery_health_report_share, LAYOUT_ACTIVITYBATTERYHEALTHREPORTSHARE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvero.custom.R.layout.activity_battery_manager, LAYOUT_ACTIVITYBATTERYMANAGER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvero.custom.R.layout.activity_bike_ai_yuan_genie, LAYOUT_ACTIVITYBIKEAIYUANGENIE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvero.custom.R.layout.activity_bike_baidu_bicycle_guide, LAYOUT_ACTIVITYBIKEBAIDUBICYCLEGUIDE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvero.custom.R.layout.activity_bike_baidu_bicycle_route_plan, LAYOUT_ACTIVITYBIKEBAIDUBICYCLEROUTEPLAN);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvero.custom.R.layout.activity_bike_bind_bei_dou, LAYOUT_ACTIVITYBIKEBINDBEIDOU);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvero.custom.R.layout.activity_bike_bind_guide, LAYOUT_ACTIVITYBIKEBINDGUIDE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvero.custom.R.layout.activity_bike_bind_success, LAYOUT_ACTIVITYBIKEBINDSUCCESS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvero.custom.R.layout.activity_bike_bind_success_no_custom_card, LAYOUT_ACTIVITYBIKEBINDSUCCESSNOCUSTOMCARD);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvero.custom.R.layout.activity_bike_ble_search, LAYOUT_ACTIVITYBIKEBLESEARCH);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvero.custom.R.layout.activity_bike_change_cycling_record, LAYOUT_ACTIVITYBIKECHANGECYCLINGRECORD);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvero.custom.R.layout.activity_bike_change_cycling_track, LAYOUT_ACTIVITYBIKECHANGECYCLINGTRACK);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvero.custom.R.layout.activity_bike_change_device, LAYOUT_ACTIVITYBIKECHANGEDEVICE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvero.custom.R.layout.activity_bike_check, LAYOUT_ACTIVITYBIKECHECK);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvero.custom.R.layout.activity_bike_cycling_report, LAYOUT_ACTIVITYBIKECYCLINGREPORT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvero.custom.R.layout.activity_bike_cycling_report_share, LAYOUT_ACTIVITYBIKECYCLINGREPORTSHARE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvero.custom.R.layout.activity_bike_cycling_statistics, LAYOUT_ACTIVITYBIKECYCLINGSTATISTICS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvero.custom.R.layout.activity_bike_cycling_statistics_port, LAYOUT_ACTIVITYBIKECYCLINGSTATISTICSPORT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvero.custom.R.layout.activity_bike_cycling_track, LAYOUT_ACTIVITYBIKECYCLINGTRACK);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvero.custom.R.layout.activity_bike_cycling_track_port, LAYOUT_ACTIVITYBIKECYCLINGTRACKPORT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvero.custom.R.layout.activity_bike_detail, LAYOUT_ACTIVITYBIKEDETAIL);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvero.custom.R.layout.activity_bike_fence, LAYOUT_ACTIVITYBIKEFENCE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvero.custom.R.layout.activity_bike_fence_detail, LAYOUT_ACTIVITYBIKEFENCEDETAIL);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvero.custom.R.layout.activity_bike_frame_num, LAYOUT_ACTIVITYBIKEFRAMENUM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvero.custom.R.layout.activity_bike_frame_num_beidou, LAYOUT_ACTIVITYBIKEFRAMENUMBEIDOU);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvero.custom.R.layout.activity_bike_function, LAYOUT_ACTIVITYBIKEFUNCTION);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvero.custom.R.layout.activity_bike_instrument_setting, LAYOUT_ACTIVITYBIKEINSTRUMENTSETTING);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvero.custom.R.layout.activity_bike_jiuchang_connect, LAYOUT_ACTIVITYBIKEJIUCHANGCONNECT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvero.custom.R.layout.activity_bike_jiuchang_mirror, LAYOUT_ACTIVITYBIKEJIUCHANGMIRROR);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvero.custom.R.layout.activity_bike_jiuchang_select_navi, LAYOUT_ACTIVITYBIKEJIUCHANGSELECTNAVI);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvero.custom.R.layout.activity_bike_lose_mode_detail, LAYOUT_ACTIVITYBIKELOSEMODEDETAIL);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvero.custom.R.layout.activity_bike_lose_mode_sure, LAYOUT_ACTIVITYBIKELOSEMODESURE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvero.custom.R.layout.activity_bike_lose_mode_trip, LAYOUT_ACTIVITYBIKELOSEMODETRIP);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvero.custom.R.layout.activity_bike_message, LAYOUT_ACTIVITYBIKEMESSAGE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvero.custom.R.layout.activity_bike_message_setting, LAYOUT_ACTIVITYBIKEMESSAGESETTING);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvero.custom.R.layout.activity_bike_mileage_statistic_share, LAYOUT_ACTIVITYBIKEMILEAGESTATISTICSHARE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvero.custom.R.layout.activity_bike_mileage_statistics, LAYOUT_ACTIVITYBIKEMILEAGESTATISTICS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvero.custom.R.layout.activity_bike_mileage_statistics_describe, LAYOUT_ACTIVITYBIKEMILEAGESTATISTICSDESCRIBE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvero.custom.R.layout.activity_bike_mileage_statistics_share, LAYOUT_ACTIVITYBIKEMILEAGESTATISTICSSHARE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvero.custom.R.layout.activity_bike_mileages_statistics, LAYOUT_ACTIVITYBIKEMILEAGESSTATISTICS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvero.custom.R.layout.activity_bike_mode, LAYOUT_ACTIVITYBIKEMODE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvero.custom.R.layout.activity_bike_share_add_user, LAYOUT_ACTIVITYBIKESHAREADDUSER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvero.custom.R.layout.activity_bike_smart_power_report, LAYOUT_ACTIVITYBIKESMARTPOWERREPORT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvero.custom.R.layout.activity_bike_smart_power_report_share, LAYOUT_ACTIVITYBIKESMARTPOWERREPORTSHARE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvero.custom.R.layout.activity_bike_sos, LAYOUT_ACTIVITYBIKESOS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvero.custom.R.layout.activity_bike_sos_add_contact, LAYOUT_ACTIVITYBIKESOSADDCONTACT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvero.custom.R.layout.activity_bike_sos_add_owner, LAYOUT_ACTIVITYBIKESOSADDOWNER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvero.custom.R.layout.activity_bike_trip_port_reords, LAYOUT_ACTIVITYBIKETRIPPORTREORDS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvero.custom.R.layout.activity_bike_zuheping_guide_permission, LAYOUT_ACTIVITYBIKEZUHEPINGGUIDEPERMISSION);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvero.custom.R.layout.activity_bind_bike, LAYOUT_ACTIVITYBINDBIKE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvero.custom.R.layout.activity_bind_bike_type, LAYOUT_ACTIVITYBINDBIKETYPE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvero.custom.R.layout.activity_bind_cabinet, LAYOUT_ACTIVITYBINDCABINET);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvero.custom.R.layout.activity_bind_cabinet_type, LAYOUT_ACTIVITYBINDCABINETTYPE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvero.custom.R.layout.activity_cabinet_ble_search, LAYOUT_ACTIVITYCABINETBLESEARCH);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvero.custom.R.layout.activity_cabinet_info, LAYOUT_ACTIVITYCABINETINFO);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvero.custom.R.layout.activity_cabinet_setting, LAYOUT_ACTIVITYCABINETSETTING);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvero.custom.R.layout.activity_cabinet_share, LAYOUT_ACTIVITYCABINETSHARE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvero.custom.R.layout.activity_car_type_presentation, LAYOUT_ACTIVITYCARTYPEPRESENTATION);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvero.custom.R.layout.activity_change_gps, LAYOUT_ACTIVITYCHANGEGPS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvero.custom.R.layout.activity_change_mobile, LAYOUT_ACTIVITYCHANGEMOBILE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvero.custom.R.layout.activity_change_text, LAYOUT_ACTIVITYCHANGETEXT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvero.custom.R.layout.activity_charge_soc_history, LAYOUT_ACTIVITYCHARGESOCHISTORY);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvero.custom.R.layout.activity_charge_soe_history_port, LAYOUT_ACTIVITYCHARGESOEHISTORYPORT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvero.custom.R.layout.activity_charger_charge_history, LAYOUT_ACTIVITYCHARGERCHARGEHISTORY);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvero.custom.R.layout.activity_charger_charge_power, LAYOUT_ACTIVITYCHARGERCHARGEPOWER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvero.custom.R.layout.activity_charger_history, LAYOUT_ACTIVITYCHARGERHISTORY);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvero.custom.R.layout.activity_charger_info, LAYOUT_ACTIVITYCHARGERINFO);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvero.custom.R.layout.activity_charger_soe_charge_history, LAYOUT_ACTIVITYCHARGERSOECHARGEHISTORY);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvero.custom.R.layout.activity_charger_soe_history, LAYOUT_ACTIVITYCHARGERSOEHISTORY);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvero.custom.R.layout.activity_charger_soe_history_port, LAYOUT_ACTIVITYCHARGERSOEHISTORYPORT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvero.custom.R.layout.activity_charging_cabinet, LAYOUT_ACTIVITYCHARGINGCABINET);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvero.custom.R.layout.activity_device_digital_battery, LAYOUT_ACTIVITYDEVICEDIGITALBATTERY);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvero.custom.R.layout.activity_device_list, LAYOUT_ACTIVITYDEVICELIST);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvero.custom.R.layout.activity_device_num, LAYOUT_ACTIVITYDEVICENUM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvero.custom.R.layout.activity_digital_battery, LAYOUT_ACTIVITYDIGITALBATTERY);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvero.custom.R.layout.activity_digital_battery_lithium, LAYOUT_ACTIVITYDIGITALBATTERYLITHIUM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvero.custom.R.layout.activity_digital_battery_soc, LAYOUT_ACTIVITYDIGITALBATTERYSOC);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvero.custom.R.layout.activity_digital_battery_soe, LAYOUT_ACTIVITYDIGITALBATTERYSOE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvero.custom.R.layout.activity_digital_battery_soe_port, LAYOUT_ACTIVITYDIGITALBATTERYSOEPORT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvero.custom.R.layout.activity_exclusive_mode, LAYOUT_ACTIVITYEXCLUSIVEMODE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvero.custom.R.layout.activity_experience_battery_manager, LAYOUT_ACTIVITYEXPERIENCEBATTERYMANAGER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvero.custom.R.layout.activity_experience_bike, LAYOUT_ACTIVITYEXPERIENCEBIKE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvero.custom.R.layout.activity_experience_bike_cycling_statistics, LAYOUT_ACTIVITYEXPERIENCEBIKECYCLINGSTATISTICS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvero.custom.R.layout.activity_experience_bike_cycling_statistics_port, LAYOUT_ACTIVITYEXPERIENCEBIKECYCLINGSTATISTICSPORT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvero.custom.R.layout.activity_experience_bike_cycling_track, LAYOUT_ACTIVITYEXPERIENCEBIKECYCLINGTRACK);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvero.custom.R.layout.activity_experience_bike_cycling_track_port, LAYOUT_ACTIVITYEXPERIENCEBIKECYCLINGTRACKPORT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvero.custom.R.layout.activity_experience_bike_function, LAYOUT_ACTIVITYEXPERIENCEBIKEFUNCTION);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvero.custom.R.layout.activity_experience_bike_home, LAYOUT_ACTIVITYEXPERIENCEBIKEHOME);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvero.custom.R.layout.activity_experience_bike_location, LAYOUT_ACTIVITYEXPERIENCEBIKELOCATION);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvero.custom.R.layout.activity_experience_bike_message, LAYOUT_ACTIVITYEXPERIENCEBIKEMESSAGE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvero.custom.R.layout.activity_experience_bike_trip_info, LAYOUT_ACTIVITYEXPERIENCEBIKETRIPINFO);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvero.custom.R.layout.activity_experience_insensibility_setting, LAYOUT_ACTIVITYEXPERIENCEINSENSIBILITYSETTING);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvero.custom.R.layout.activity_experience_message, LAYOUT_ACTIVITYEXPERIENCEMESSAGE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvero.custom.R.layout.activity_experience_more_function, LAYOUT_ACTIVITYEXPERIENCEMOREFUNCTION);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvero.custom.R.layout.activity_experience_pressure_monitoring, LAYOUT_ACTIVITYEXPERIENCEPRESSUREMONITORING);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvero.custom.R.layout.activity_experience_share_bike_manager, LAYOUT_ACTIVITYEXPERIENCESHAREBIKEMANAGER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvero.custom.R.layout.activity_experience_trip_info, LAYOUT_ACTIVITYEXPERIENCETRIPINFO);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvero.custom.R.layout.activity_finish_user_info, LAYOUT_ACTIVITYFINISHUSERINFO);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvero.custom.R.layout.activity_firmware_list, LAYOUT_ACTIVITYFIRMWARELIST);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvero.custom.R.layout.activity_hms_scan_add_gps, LAYOUT_ACTIVITYHMSSCANADDGPS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvero.custom.R.layout.activity_hms_scan_cabinet, LAYOUT_ACTIVITYHMSSCANCABINET);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvero.custom.R.layout.activity_hms_scan_change_gps, LAYOUT_ACTIVITYHMSSCANCHANGEGPS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvero.custom.R.layout.activity_hms_scan_code16, LAYOUT_ACTIVITYHMSSCANCODE16);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvero.custom.R.layout.activity_insensibility_guide_permission, LAYOUT_ACTIVITYINSENSIBILITYGUIDEPERMISSION);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvero.custom.R.layout.activity_insensibility_setting, LAYOUT_ACTIVITYINSENSIBILITYSETTING);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvero.custom.R.layout.activity_insensibility_verify, LAYOUT_ACTIVITYINSENSIBILITYVERIFY);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvero.custom.R.layout.activity_instrument_light_adjust, LAYOUT_ACTIVITYINSTRUMENTLIGHTADJUST);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvero.custom.R.layout.activity_light_adjust, LAYOUT_ACTIVITYLIGHTADJUST);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvero.custom.R.layout.activity_log_off, LAYOUT_ACTIVITYLOGOFF);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvero.custom.R.layout.activity_log_off_explain, LAYOUT_ACTIVITYLOGOFFEXPLAIN);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvero.custom.R.layout.activity_login, LAYOUT_ACTIVITYLOGIN);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvero.custom.R.layout.activity_logout, LAYOUT_ACTIVITYLOGOUT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvero.custom.R.layout.activity_main_new, LAYOUT_ACTIVITYMAINNEW);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvero.custom.R.layout.activity_medal_prize, LAYOUT_ACTIVITYMEDALPRIZE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvero.custom.R.layout.activity_medal_wearing, LAYOUT_ACTIVITYMEDALWEARING);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvero.custom.R.layout.activity_message, LAYOUT_ACTIVITYMESSAGE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvero.custom.R.layout.activity_message_setting, LAYOUT_ACTIVITYMESSAGESETTING);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvero.custom.R.layout.activity_more_function, LAYOUT_ACTIVITYMOREFUNCTION);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvero.custom.R.layout.activity_my_medal, LAYOUT_ACTIVITYMYMEDAL);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvero.custom.R.layout.activity_my_medal_share, LAYOUT_ACTIVITYMYMEDALSHARE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvero.custom.R.layout.activity_nearby_dudu_shop, LAYOUT_ACTIVITYNEARBYDUDUSHOP);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvero.custom.R.layout.activity_pcds, LAYOUT_ACTIVITYPCDS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvero.custom.R.layout.activity_power_mode, LAYOUT_ACTIVITYPOWERMODE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvero.custom.R.layout.activity_pressure_detail, LAYOUT_ACTIVITYPRESSUREDETAIL);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvero.custom.R.layout.activity_pressure_monitoring, LAYOUT_ACTIVITYPRESSUREMONITORING);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvero.custom.R.layout.activity_push_message_setting, LAYOUT_ACTIVITYPUSHMESSAGESETTING);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvero.custom.R.layout.activity_receive_insurance_success, LAYOUT_ACTIVITYRECEIVEINSURANCESUCCESS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvero.custom.R.layout.activity_recycle, LAYOUT_ACTIVITYRECYCLE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvero.custom.R.layout.activity_scan_ble_unfound_device_guide, LAYOUT_ACTIVITYSCANBLEUNFOUNDDEVICEGUIDE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvero.custom.R.layout.activity_security_setting, LAYOUT_ACTIVITYSECURITYSETTING);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvero.custom.R.layout.activity_setting, LAYOUT_ACTIVITYSETTING);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvero.custom.R.layout.activity_share_bike_manager, LAYOUT_ACTIVITYSHAREBIKEMANAGER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvero.custom.R.layout.activity_shop, LAYOUT_ACTIVITYSHOP);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvero.custom.R.layout.activity_smart_firmware, LAYOUT_ACTIVITYSMARTFIRMWARE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvero.custom.R.layout.activity_soc_battery_manager, LAYOUT_ACTIVITYSOCBATTERYMANAGER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvero.custom.R.layout.activity_splash, LAYOUT_ACTIVITYSPLASH);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvero.custom.R.layout.activity_super_performance_mode, LAYOUT_ACTIVITYSUPERPERFORMANCEMODE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvero.custom.R.layout.activity_trip_info, LAYOUT_ACTIVITYTRIPINFO);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvero.custom.R.layout.activity_update_app, LAYOUT_ACTIVITYUPDATEAPP);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvero.custom.R.layout.activity_user_info, LAYOUT_ACTIVITYUSERINFO);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvero.custom.R.layout.activity_web, LAYOUT_ACTIVITYWEB);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvero.custom.R.layout.activity_web_nox5, LAYOUT_ACTIVITYWEBNOX5);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvero.custom.R.layout.activity_yilian_reminder, LAYOUT_ACTIVITYYILIANREMINDER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvero.custom.R.layout.activity_youzan_authorization, LAYOUT_ACTIVITYYOUZANAUTHORIZATION);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvero.custom.R.layout.activity_youzan_web, LAYOUT_ACTIVITYYOUZANWEB);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvero.custom.R.layout.dialog_open_ble, LAYOUT_DIALOGOPENBLE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvero.custom.R.layout.experience_activity_battery_manager, LAYOUT_EXPERIENCEACTIVITYBATTERYMANAGER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvero.custom.R.layout.fragment_bike_home, LAYOUT_FRAGMENTBIKEHOME);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvero.custom.R.layout.fragment_bike_home_bluetooth, LAYOUT_FRAGMENTBIKEHOMEBLUETOOTH);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvero.custom.R.layout.fragment_bike_home_experience, LAYOUT_FRAGMENTBIKEHOMEEXPERIENCE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvero.custom.R.layout.fragment_bike_mode, LAYOUT_FRAGMENTBIKEMODE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvero.custom.R.layout.fragment_cycling_day, LAYOUT_FRAGMENTCYCLINGDAY);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvero.custom.R.layout.fragment_cycling_day_experience, LAYOUT_FRAGMENTCYCLINGDAYEXPERIENCE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvero.custom.R.layout.fragment_cycling_month, LAYOUT_FRAGMENTCYCLINGMONTH);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvero.custom.R.layout.fragment_cycling_month_experience, LAYOUT_FRAGMENTCYCLINGMONTHEXPERIENCE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvero.custom.R.layout.fragment_cycling_time, LAYOUT_FRAGMENTCYCLINGTIME);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvero.custom.R.layout.fragment_cycling_time_experience, LAYOUT_FRAGMENTCYCLINGTIMEEXPERIENCE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvero.custom.R.layout.fragment_cycling_week, LAYOUT_FRAGMENTCYCLINGWEEK);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvero.custom.R.layout.fragment_cycling_week_experience, LAYOUT_FRAGMENTCYCLINGWEEKEXPERIENCE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvero.custom.R.layout.fragment_experience_cycling_day, LAYOUT_FRAGMENTEXPERIENCECYCLINGDAY);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvero.custom.R.layout.fragment_experience_cycling_month, LAYOUT_FRAGMENTEXPERIENCECYCLINGMONTH);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvero.custom.R.layout.fragment_experience_cycling_time, LAYOUT_FRAGMENTEXPERIENCECYCLINGTIME);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvero.custom.R.layout.fragment_experience_cycling_week, LAYOUT_FRAGMENTEXPERIENCECYCLINGWEEK);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvero.custom.R.layout.fragment_look_car, LAYOUT_FRAGMENTLOOKCAR);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvero.custom.R.layout.fragment_love_car, LAYOUT_FRAGMENTLOVECAR);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvero.custom.R.layout.fragment_message, LAYOUT_FRAGMENTMESSAGE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvero.custom.R.layout.fragment_no_device, LAYOUT_FRAGMENTNODEVICE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvero.custom.R.layout.fragment_service, LAYOUT_FRAGMENTSERVICE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvero.custom.R.layout.fragment_shop, LAYOUT_FRAGMENTSHOP);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvero.custom.R.layout.fragment_user_bluetooth, LAYOUT_FRAGMENTUSERBLUETOOTH);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvero.custom.R.layout.pop_add_sound_type, LAYOUT_POPADDSOUNDTYPE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvero.custom.R.layout.pop_bike_fortify_choose, LAYOUT_POPBIKEFORTIFYCHOOSE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvero.custom.R.layout.pop_bike_sound, LAYOUT_POPBIKESOUND);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvero.custom.R.layout.pop_bind_bike_activate, LAYOUT_POPBINDBIKEACTIVATE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvero.custom.R.layout.pop_bind_charger, LAYOUT_POPBINDCHARGER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvero.custom.R.layout.pop_ble_connect_bottom, LAYOUT_POPBLECONNECTBOTTOM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvero.custom.R.layout.pop_close_advert, LAYOUT_POPCLOSEADVERT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvero.custom.R.layout.pop_custom_service, LAYOUT_POPCUSTOMSERVICE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvero.custom.R.layout.pop_device_info, LAYOUT_POPDEVICEINFO);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvero.custom.R.layout.pop_insensibility_verify, LAYOUT_POPINSENSIBILITYVERIFY);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvero.custom.R.layout.pop_recording, LAYOUT_POPRECORDING);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvero.custom.R.layout.pop_splash_privacy, LAYOUT_POPSPLASHPRIVACY);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvero.custom.R.layout.pop_success, LAYOUT_POPSUCCESS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvero.custom.R.layout.pop_title_content, LAYOUT_POPTITLECONTENT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvero.custom.R.layout.pop_trip_rank, LAYOUT_POPTRIPRANK);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvero.custom.R.layout.pop_unbind_device, LAYOUT_POPUNBINDDEVICE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvero.custom.R.layout.pop_update_user_nickname, LAYOUT_POPUPDATEUSERNICKNAME);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvero.custom.R.layout.pop_upload_charger_item, LAYOUT_POPUPLOADCHARGERITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvero.custom.R.layout.pop_yuan_elf, LAYOUT_POPYUANELF);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvero.custom.R.layout.recycler_item_ad_banner, LAYOUT_RECYCLERITEMADBANNER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvero.custom.R.layout.recycler_item_ai_voice_message, LAYOUT_RECYCLERITEMAIVOICEMESSAGE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvero.custom.R.layout.recycler_item_bike_change_cycling_record_child, LAYOUT_RECYCLERITEMBIKECHANGECYCLINGRECORDCHILD);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvero.custom.R.layout.recycler_item_bike_trip_info, LAYOUT_RECYCLERITEMBIKETRIPINFO);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvero.custom.R.layout.recycler_item_bike_trip_info_title, LAYOUT_RECYCLERITEMBIKETRIPINFOTITLE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvero.custom.R.layout.recycler_item_title_bike_message_setting, LAYOUT_RECYCLERITEMTITLEBIKEMESSAGESETTING);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvero.custom.R.layout.recycler_item_title_bike_more_function_, LAYOUT_RECYCLERITEMTITLEBIKEMOREFUNCTION);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvero.custom.R.layout.recycler_item_user_voice_message, LAYOUT_RECYCLERITEMUSERVOICEMESSAGE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvero.custom.R.layout.view_activity_toolbar, LAYOUT_VIEWACTIVITYTOOLBAR);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvero.custom.R.layout.view_activity_toolbar_bike, LAYOUT_VIEWACTIVITYTOOLBARBIKE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvero.custom.R.layout.view_activity_toolbar_white, LAYOUT_VIEWACTIVITYTOOLBARWHITE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvero.custom.R.layout.view_fragment_toolbar_white, LAYOUT_VIEWFRAGMENTTOOLBARWHITE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvero.custom.R.layout.activity_battery_health, LAYOUT_ACTIVITYBATTERYHEALTH);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvero.custom.R.layout.activity_battery_lab, LAYOUT_ACTIVITYBATTERYLAB);
    }

    /**
     * Builds the binding for layoutId only when the view's tag names that same layout with the
     * "_0" suffix. Each case pairs one number, one tag string and one binding class, and all three
     * must change together: a number paired with the wrong string throws for every view, and a
     * string paired with the wrong class binds the view to the wrong fields. Ids 1 through 50 are
     * the only ones handled here.
     */
    public final ViewDataBinding internalGetViewDataBinding0(DataBindingComponent component, View view, int layoutId, Object tag) {
                // Each case either returns a new binding or throws, so no case falls through into
                // the next and none reaches the final return.
                switch (layoutId) {
                    // The literal is the receiver of equals, so a null tag or a non-String tag
                    // gives false and leads to the exception instead of a NullPointerException. A
                    // tag that is the right name with another suffix is also rejected.
                    case 7: {
                        if ("layout/activity_battery_config_0".equals(tag)) {
                            return new ActivityBatteryConfigBindingImpl(component, view);
                        }
                        throw new IllegalArgumentException("The tag for activity_battery_config is invalid. Received: " + tag);
                    }
                    case 8: {
                        if ("layout/activity_battery_config_success_0".equals(tag)) {
                            return new ActivityBatteryConfigSuccessBindingImpl(component, view);
                        }
                        throw new IllegalArgumentException("The tag for activity_battery_config_success is invalid. Received: " + tag);
                    }
                    case 9: {
                        if ("layout/activity_battery_health_report_0".equals(tag)) {
                            return new ActivityBatteryHealthReportBindingImpl(component, view);
                        }
                        throw new IllegalArgumentException("The tag for activity_battery_health_report is invalid. Received: " + tag);
                    }
                    case 10: {
                        if ("layout/activity_battery_health_report_share_0".equals(tag)) {
                            return new ActivityBatteryHealthReportShareBindingImpl(component, view);
                        }
                        throw new IllegalArgumentException("The tag for activity_battery_health_report_share is invalid. Received: " + tag);
                    }
                    case 11: {
                        if ("layout/activity_battery_manager_0".equals(tag)) {
                            return new ActivityBatteryManagerBindingImpl(component, view);
                        }
                        throw new IllegalArgumentException("The tag for activity_battery_manager is invalid. Received: " + tag);
                    }
                    case 12: {
                        if ("layout/activity_bike_ai_yuan_genie_0".equals(tag)) {
                            return new ActivityBikeAiYuanGenieBindingImpl(component, view);
                        }
                        throw new IllegalArgumentException("The tag for activity_bike_ai_yuan_genie is invalid. Received: " + tag);
                    }
                    // Cases 13 and 15 differ only by "bicycle", and 14 and 16 likewise. The match
                    // is on the whole string, so neither tag can be taken for the other, but the
                    // pairing of number and class needs care when editing.
                    case 13: {
                        if ("layout/activity_bike_baidu_bicycle_guide_0".equals(tag)) {
                            return new ActivityBikeBaiduBicycleGuideBindingImpl(component, view);
                        }
                        throw new IllegalArgumentException("The tag for activity_bike_baidu_bicycle_guide is invalid. Received: " + tag);
                    }
                    case 14: {
                        if ("layout/activity_bike_baidu_bicycle_route_plan_0".equals(tag)) {
                            return new ActivityBikeBaiduBicycleRoutePlanBindingImpl(component, view);
                        }
                        throw new IllegalArgumentException("The tag for activity_bike_baidu_bicycle_route_plan is invalid. Received: " + tag);
                    }
                    // The class name capitalizes "BeiDou", while the tag keeps the underscored
                    // "bei_dou". Case 27 spells the same word "beidou" without the underscore, and
                    // each tag must match its layout name exactly.
                    case 18: {
                        if ("layout/activity_bike_bind_bei_dou_0".equals(tag)) {
                            return new ActivityBikeBindBeiDouBindingImpl(component, view);
                        }
                        throw new IllegalArgumentException("The tag for activity_bike_bind_bei_dou is invalid. Received: " + tag);
                    }
                    case 19: {
                        if ("layout/activity_bike_bind_guide_0".equals(tag)) {
                            return new ActivityBikeBindGuideBindingImpl(component, view);
                        }
                        throw new IllegalArgumentException("The tag for activity_bike_bind_guide is invalid. Received: " + tag);
                    }
                    // The tag of case 20 is a prefix of the tag in case 21. The exact equals keeps
                    // a view tagged for case 21 from being accepted under id 20.
                    case 20: {
                        if ("layout/activity_bike_bind_success_0".equals(tag)) {
                            return new ActivityBikeBindSuccessBindingImpl(component, view);
                        }
                        throw new IllegalArgumentException("The tag for activity_bike_bind_success is invalid. Received: " + tag);
                    }
                    case 21: {
                        if ("layout/activity_bike_bind_success_no_custom_card_0".equals(tag)) {
                            return new ActivityBikeBindSuccessNoCustomCardBindingImpl(component, view);
                        }
                        throw new IllegalArgumentException("The tag for activity_bike_bind_success_no_custom_card is invalid. Received: " + tag);
                    }
                    case 22: {
                        if ("layout/activity_bike_ble_search_0".equals(tag)) {
                            return new ActivityBikeBleSearchBindingImpl(component, view);
                        }
                        throw new IllegalArgumentException("The tag for activity_bike_ble_search is invalid. Received: " + tag);
                    }
                    case 23: {
                        if ("layout/activity_bike_change_cycling_record_0".equals(tag)) {
                            return new ActivityBikeChangeCyclingRecordBindingImpl(component, view);
                        }
                        throw new IllegalArgumentException("The tag for activity_bike_change_cycling_record is invalid. Received: " + tag);
                    }
                    case 24: {
                        if ("layout/activity_bike_change_cycling_track_0".equals(tag)) {
                            return new ActivityBikeChangeCyclingTrackBindingImpl(component, view);
                        }
                        throw new IllegalArgumentException("The tag for activity_bike_change_cycling_track is invalid. Received: " + tag);
                    }
                    case 25: {
                        if ("layout/activity_bike_change_device_0".equals(tag)) {
                            return new ActivityBikeChangeDeviceBindingImpl(component, view);
                        }
                        throw new IllegalArgumentException("The tag for activity_bike_change_device is invalid. Received: " + tag);
                    }
                    case 26: {
                        if ("layout/activity_bike_check_0".equals(tag)) {
                            return new ActivityBikeCheckBindingImpl(component, view);
                        }
                        throw new IllegalArgumentException("The tag for activity_bike_check is invalid. Received: " + tag);
                    }
                    case 28: {
                        if ("layout/activity_bike_cycling_report_0".equals(tag)) {
                            return new ActivityBikeCyclingReportBindingImpl(component, view);
                        }
                        throw new IllegalArgumentException("The tag for activity_bike_cycling_report is invalid. Received: " + tag);
                    }
                    case 29: {
                        if ("layout/activity_bike_cycling_report_share_0".equals(tag)) {
                            return new ActivityBikeCyclingReportShareBindingImpl(component, view);
                        }
                        throw new IllegalArgumentException("The tag for activity_bike_cycling_report_share is invalid. Received: " + tag);
                    }
                    // Cases 30 and 31 are separate layouts that differ only by the "_port" suffix,
                    // each with its own binding class. The tag, not the id alone, decides which
                    // one is accepted, so a view from one layout passed with the other's id
                    // throws.
                    case 30: {
                        if ("layout/activity_bike_cycling_statistics_0".equals(tag)) {
                            return new ActivityBikeCyclingStatisticsBindingImpl(component, view);
                        }
                        throw new IllegalArgumentException("The tag for activity_bike_cycling_statistics is invalid. Received: " + tag);
                    }
                    case 31: {
                        if ("layout/activity_bike_cycling_statistics_port_0".equals(tag)) {
                            return new ActivityBikeCyclingStatisticsPortBindingImpl(component, view);
                        }
                        throw new IllegalArgumentException("The tag for activity_bike_cycling_statistics_port is invalid. Received: " + tag);
                    }
                    // Cases 32 and 33 follow the same plain and "_port" pairing as cases 30 and
                    // 31.
                    case 32: {
                        if ("layout/activity_bike_cycling_track_0".equals(tag)) {
                            return new ActivityBikeCyclingTrackBindingImpl(component, view);
                        }
                        throw new IllegalArgumentException("The tag for activity_bike_cycling_track is invalid. Received: " + tag);
                    }
                    case 33: {
                        if ("layout/activity_bike_cycling_track_port_0".equals(tag)) {
                            return new ActivityBikeCyclingTrackPortBindingImpl(component, view);
                        }
                        throw new IllegalArgumentException("The tag for activity_bike_cycling_track_port is invalid. Received: " + tag);
                    }
                    case 34: {
                        if ("layout/activity_bike_detail_0".equals(tag)) {
                            return new ActivityBikeDetailBindingImpl(component, view);
                        }
                        throw new IllegalArgumentException("The tag for activity_bike_detail is invalid. Received: " + tag);
                    }
                    case 35: {
                        if ("layout/activity_bike_fence_0".equals(tag)) {
                            return new ActivityBikeFenceBindingImpl(component, view);
                        }
                        throw new IllegalArgumentException("The tag for activity_bike_fence is invalid. Received: " + tag);
                    }
                    case 36: {
                        if ("layout/activity_bike_fence_detail_0".equals(tag)) {
                            return new ActivityBikeFenceDetailBindingImpl(component, view);
                        }
                        throw new IllegalArgumentException("The tag for activity_bike_fence_detail is invalid. Received: " + tag);
                    }
                    // Cases 37 and 38 number the plain frame_num layout first, while the imports
                    // list the Beidou class first. Only the pairing inside each case matters, not
                    // the order of the imports.
                    case 37: {
                        if ("layout/activity_bike_frame_num_0".equals(tag)) {
                            return new ActivityBikeFrameNumBindingImpl(component, view);
                        }
                        throw new IllegalArgumentException("The tag for activity_bike_frame_num is invalid. Received: " + tag);
                    }
                    case 38: {
                        if ("layout/activity_bike_frame_num_beidou_0".equals(tag)) {
                            return new ActivityBikeFrameNumBeidouBindingImpl(component, view);
                        }
                        throw new IllegalArgumentException("The tag for activity_bike_frame_num_beidou is invalid. Received: " + tag);
                    }
                    case 39: {
                        if ("layout/activity_bike_function_0".equals(tag)) {
                            return new ActivityBikeFunctionBindingImpl(component, view);
                        }
                        throw new IllegalArgumentException("The tag for activity_bike_function is invalid. Received: " + tag);
                    }
                    case 40: {
                        if ("layout/activity_bike_instrument_setting_0".equals(tag)) {
                            return new ActivityBikeInstrumentSettingBindingImpl(component, view);
                        }
                        throw new IllegalArgumentException("The tag for activity_bike_instrument_setting is invalid. Received: " + tag);
                    }
                    // Cases 41 through 46 share the "jiuchang" prefix. Each tag still has to equal
                    // its full layout name.
                    case 41: {
                        if ("layout/activity_bike_jiuchang_connect_0".equals(tag)) {
                            return new ActivityBikeJiuchangConnectBindingImpl(component, view);
                        }
                        throw new IllegalArgumentException("The tag for activity_bike_jiuchang_connect is invalid. Received: " + tag);
                    }
                    case 42: {
                        if ("layout/activity_bike_jiuchang_mirror_0".equals(tag)) {
                            return new ActivityBikeJiuchangMirrorBindingImpl(component, view);
                        }
                        throw new IllegalArgumentException("The tag for activity_bike_jiuchang_mirror is invalid. Received: " + tag);
                    }
                    case 43: {
                        if ("layout/activity_bike_jiuchang_select_navi_0".equals(tag)) {
                            return new ActivityBikeJiuchangSelectNaviBindingImpl(component, view);
                        }
                        throw new IllegalArgumentException("The tag for activity_bike_jiuchang_select_navi is invalid. Received: " + tag);
                    }
                    // The tag of case 49 is also a prefix of the tag in case 50. The exact
                    // comparison keeps them apart.
                    // Case 50 is the highest id handled here.
                }
                // This is reached for any layoutId outside 1 to 50, including zero and negative
                // values. It returns null rather than throwing, so callers must check for null and
                // look up the id elsewhere or report it as unknown.
                return null;
            }

/*
 * Data binder mapper. The lookup below maps a layout id and tag to the
 * matching generated binding implementation.
 */
  /**
   * Builds the binding object for a view when internalId is between 51 and 100. Every call creates
   * a new BindingImpl from component and view; nothing is cached or reused here. An id in range
   * with a wrong or null tag throws IllegalArgumentException. An id out of range returns null.
   */
  public final ViewDataBinding internalGetViewDataBinding1(DataBindingComponent component, View view,
      int internalId, Object tag) {
    // Each case number pairs with exactly one tag literal and one BindingImpl class. Renumbering
    // or adding a layout means updating all three together. A duplicate case label does not
    // compile. A mismatched pair fails only at run time, when that layout is bound.
    switch(internalId) {
        case  51:
          // The literal is the receiver of equals, so a null tag does not throw
          // NullPointerException here. It fails the test and ends in the IllegalArgumentException
          // below, with "Received: null" in the message. The check is case-sensitive and must
          // match the whole string, including the folder prefix and the trailing "_0".
          if ("layout/activity_bike_lose_mode_detail_0".equals(tag)) {
            return new ActivityBikeLoseModeDetailBindingImpl(component, view);
          }
          // Each case ends in a throw instead of a break, so control never falls into the next
          // case or reaches the final return null. When the id matches but the tag does not, the
          // call always fails loudly and never returns a wrong binding type.
          throw new IllegalArgumentException("The tag for activity_bike_lose_mode_detail is invalid. Received: " + tag);
        case  52:
          if ("layout/activity_bike_lose_mode_sure_0".equals(tag)) {
            return new ActivityBikeLoseModeSureBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_bike_lose_mode_sure is invalid. Received: " + tag);
        case  53:
          if ("layout/activity_bike_lose_mode_trip_0".equals(tag)) {
            // "zu_he_ping" (case 81) and "zuheping" (cases 82 and 83) are written differently.
            // Each literal must follow its own layout's spelling; making them uniform would make
            // these ids throw.
            return new ActivityBikeLoseModeTripBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_bike_lose_mode_trip is invalid. Received: " + tag);
        case  54:
          if ("layout/activity_bike_message_0".equals(tag)) {
            return new ActivityBikeMessageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_bike_message is invalid. Received: " + tag);
        case  55:
          if ("layout/activity_bike_message_setting_0".equals(tag)) {
            return new ActivityBikeMessageSettingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_bike_message_setting is invalid. Received: " + tag);
        case  56:
          if ("layout/activity_bike_mileage_statistic_share_0".equals(tag)) {
            // Case 96 ("charge_soc") and case 98 ("charger_charge") differ only by a few letters
            // from their neighbours. Each tag literal belongs to its own case number and class and
            // cannot be swapped.
            return new ActivityBikeMileageStatisticShareBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_bike_mileage_statistic_share is invalid. Received: " + tag);
        case  57:
          if ("layout/activity_bike_mileage_statistics_0".equals(tag)) {
            return new ActivityBikeMileageStatisticsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_bike_mileage_statistics is invalid. Received: " + tag);
        case  58:
          if ("layout/activity_bike_mileage_statistics_describe_0".equals(tag)) {
            return new ActivityBikeMileageStatisticsDescribeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_bike_mileage_statistics_describe is invalid. Received: " + tag);
        case  59:
          if ("layout/activity_bike_mileage_statistics_share_0".equals(tag)) {
            return new ActivityBikeMileageStatisticsShareBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_bike_mileage_statistics_share is invalid. Received: " + tag);
        case  60:
          if ("layout/activity_bike_mileages_statistics_0".equals(tag)) {
            return new ActivityBikeMileagesStatisticsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_bike_mileages_statistics is invalid. Received: " + tag);
        case  61:
          if ("layout/activity_bike_mode_0".equals(tag)) {
            return new ActivityBikeModeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_bike_mode is invalid. Received: " + tag);
        case  64:
          if ("layout/activity_bike_share_add_user_0".equals(tag)) {
            return new ActivityBikeShareAddUserBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_bike_share_add_user is invalid. Received: " + tag);
        case  66:
          if ("layout/activity_bike_smart_power_report_0".equals(tag)) {
            return new ActivityBikeSmartPowerReportBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_bike_smart_power_report is invalid. Received: " + tag);
        case  67:
          if ("layout/activity_bike_smart_power_report_share_0".equals(tag)) {
            return new ActivityBikeSmartPowerReportShareBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_bike_smart_power_report_share is invalid. Received: " + tag);
        case  68:
          if ("layout/activity_bike_sos_0".equals(tag)) {
            return new ActivityBikeSosBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_bike_sos is invalid. Received: " + tag);
        case  69:
          if ("layout/activity_bike_sos_add_contact_0".equals(tag)) {
            return new ActivityBikeSosAddContactBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_bike_sos_add_contact is invalid. Received: " + tag);
        case  70:
          if ("layout/activity_bike_sos_add_owner_0".equals(tag)) {
            return new ActivityBikeSosAddOwnerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_bike_sos_add_owner is invalid. Received: " + tag);
        case  73:
          // "reords" is spelled the same way in the tag, the class name and the message. The tag
          // has to match the layout's name exactly, so correcting the spelling here alone would
          // make every bind of this layout throw.
          if ("layout/activity_bike_trip_port_reords_0".equals(tag)) {
            return new ActivityBikeTripPortReordsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_bike_trip_port_reords is invalid. Received: " + tag);
        case  83:
          if ("layout/activity_bike_zuheping_guide_permission_0".equals(tag)) {
            return new ActivityBikeZuhepingGuidePermissionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_bike_zuheping_guide_permission is invalid. Received: " + tag);
        case  84:
          if ("layout/activity_bind_bike_0".equals(tag)) {
            return new ActivityBindBikeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_bind_bike is invalid. Received: " + tag);
        case  85:
          if ("layout/activity_bind_bike_type_0".equals(tag)) {
            return new ActivityBindBikeTypeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_bind_bike_type is invalid. Received: " + tag);
        case  86:
          if ("layout/activity_bind_cabinet_0".equals(tag)) {
            return new ActivityBindCabinetBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_bind_cabinet is invalid. Received: " + tag);
        case  87:
          if ("layout/activity_bind_cabinet_type_0".equals(tag)) {
            return new ActivityBindCabinetTypeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_bind_cabinet_type is invalid. Received: " + tag);
        case  88:
          if ("layout/activity_cabinet_ble_search_0".equals(tag)) {
            return new ActivityCabinetBleSearchBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_cabinet_ble_search is invalid. Received: " + tag);
        case  89:
          if ("layout/activity_cabinet_info_0".equals(tag)) {
            return new ActivityCabinetInfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_cabinet_info is invalid. Received: " + tag);
        case  90:
          if ("layout/activity_cabinet_setting_0".equals(tag)) {
            return new ActivityCabinetSettingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_cabinet_setting is invalid. Received: " + tag);
        case  91:
          if ("layout/activity_cabinet_share_0".equals(tag)) {
            return new ActivityCabinetShareBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_cabinet_share is invalid. Received: " + tag);
        case  92:
          if ("layout/activity_car_type_presentation_0".equals(tag)) {
            return new ActivityCarTypePresentationBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_car_type_presentation is invalid. Received: " + tag);
        case  93:
          if ("layout/activity_change_gps_0".equals(tag)) {
            return new ActivityChangeGpsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_change_gps is invalid. Received: " + tag);
        case  94:
          if ("layout/activity_change_mobile_0".equals(tag)) {
            return new ActivityChangeMobileBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_change_mobile is invalid. Received: " + tag);
        case  95:
          if ("layout/activity_change_text_0".equals(tag)) {
            return new ActivityChangeTextBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_change_text is invalid. Received: " + tag);
        case  96:
          if ("layout/activity_charge_soc_history_0".equals(tag)) {
            return new ActivityChargeSocHistoryBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_charge_soc_history is invalid. Received: " + tag);
        case  97:
          // "soe" here and "soc" in case 96 are two different names, and each must keep its own
          // spelling. Making them the same would break the match for one of the two layouts.
          if ("layout/activity_charge_soe_history_port_0".equals(tag)) {
            return new ActivityChargeSoeHistoryPortBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_charge_soe_history_port is invalid. Received: " + tag);
        case  98:
          if ("layout/activity_charger_charge_history_0".equals(tag)) {
            return new ActivityChargerChargeHistoryBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_charger_charge_history is invalid. Received: " + tag);
        case  99:
          if ("layout/activity_charger_charge_power_0".equals(tag)) {
            return new ActivityChargerChargePowerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_charger_charge_power is invalid. Received: " + tag);
        case  100:
          if ("layout/activity_charger_history_0".equals(tag)) {
            return new ActivityChargerHistoryBindingImpl(component, view);
          }
          // The last case in this range. An id of 101 or more lands on the final return null
          // rather than on an exception.
          throw new IllegalArgumentException("The tag for activity_charger_history is invalid. Received: " + tag);
    }
    // Reached only when internalId is outside 51 to 100, because every case above either returns
    // or throws. A null result therefore means "not in this range", never "tag mismatch". The
    // caller has to treat null as a miss and must not pass it on as a binding.
    return null;
  }

 /*
  * Turns an internal layout id, together with the tag stored on a root view, into a concrete
  * ViewDataBinding. The method shown handles only ids 101..150 and returns null for any other id.
  */
  // Creates the binding for internal layout ids 101..150 after checking the view's layout tag
  public final ViewDataBinding internalGetViewDataBinding2(DataBindingComponent component,
      View view, int internalId, Object tag) {
    // Each id from 101 to 150 is tied to exactly one layout and one binding class, and the cases
    // run in alphabetical order of layout name. The case label, the tag string it checks and the
    // class it constructs must all name the same layout. If only one of them changes, every view
    // of that layout is rejected, or a view gets bound by a class meant for another layout.
    switch(internalId) {
      case  101: {
        // The constant is the receiver of equals, so a null or non-String tag simply fails the
        // comparison and reaches the throw below instead of raising a NullPointerException. The
        // match is exact and case-sensitive, and only the "_0" form of the tag is accepted. A view
        // tagged with the same layout name and any other suffix is rejected here, and the same
        // rule holds in every case below.
        if ("layout/activity_charger_info_0".equals(tag)) {
          // Each call constructs a new binding for the given view, and nothing is cached here.
          // Calling again for the same view creates another instance.
          return new ActivityChargerInfoBindingImpl(component, view);
        }
        // Thrown when the id names this layout but the view carries a different tag or none at
        // all. The message appends the received tag by string concatenation, so a null tag shows
        // up as "Received: null". No fallback binding is created for a mismatched view; the caller
        // gets the exception.
        throw new IllegalArgumentException("The tag for activity_charger_info is invalid. Received: " + tag);
      }
      case  102: {
        if ("layout/activity_charger_soe_charge_history_0".equals(tag)) {
          return new ActivityChargerSoeChargeHistoryBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_charger_soe_charge_history is invalid. Received: " + tag);
      }
      case  103: {
        if ("layout/activity_charger_soe_history_0".equals(tag)) {
          return new ActivityChargerSoeHistoryBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_charger_soe_history is invalid. Received: " + tag);
      }
      // The "_port" layouts have their own ids and binding classes, separate from their base
      // layouts: 103 and 104 here, and likewise 115/116, 121/122 and 123/124. A tag for one of
      // these layouts is never accepted under the id of the other.
      case  104: {
        if ("layout/activity_charger_soe_history_port_0".equals(tag)) {
          return new ActivityChargerSoeHistoryPortBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_charger_soe_history_port is invalid. Received: " + tag);
      }
      case  105: {
        if ("layout/activity_charging_cabinet_0".equals(tag)) {
          return new ActivityChargingCabinetBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_charging_cabinet is invalid. Received: " + tag);
      }
      case  109: {
        if ("layout/activity_device_digital_battery_0".equals(tag)) {
          return new ActivityDeviceDigitalBatteryBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_device_digital_battery is invalid. Received: " + tag);
      }
      case  110: {
        if ("layout/activity_device_list_0".equals(tag)) {
          return new ActivityDeviceListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_device_list is invalid. Received: " + tag);
      }
      case  111: {
        if ("layout/activity_device_num_0".equals(tag)) {
          return new ActivityDeviceNumBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_device_num is invalid. Received: " + tag);
      }
      case  112: {
        if ("layout/activity_digital_battery_0".equals(tag)) {
          return new ActivityDigitalBatteryBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_digital_battery is invalid. Received: " + tag);
      }
      case  113: {
        if ("layout/activity_digital_battery_lithium_0".equals(tag)) {
          return new ActivityDigitalBatteryLithiumBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_digital_battery_lithium is invalid. Received: " + tag);
      }
      case  114: {
        if ("layout/activity_digital_battery_soc_0".equals(tag)) {
          return new ActivityDigitalBatterySocBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_digital_battery_soc is invalid. Received: " + tag);
      }
      case  115: {
        if ("layout/activity_digital_battery_soe_0".equals(tag)) {
          return new ActivityDigitalBatterySoeBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_digital_battery_soe is invalid. Received: " + tag);
      }
      case  116: {
        if ("layout/activity_digital_battery_soe_port_0".equals(tag)) {
          return new ActivityDigitalBatterySoePortBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_digital_battery_soe_port is invalid. Received: " + tag);
      }
      case  118: {
        if ("layout/activity_exclusive_mode_0".equals(tag)) {
          return new ActivityExclusiveModeBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_exclusive_mode is invalid. Received: " + tag);
      }
      case  119: {
        if ("layout/activity_experience_battery_manager_0".equals(tag)) {
          return new ActivityExperienceBatteryManagerBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_experience_battery_manager is invalid. Received: " + tag);
      }
      case  120: {
        if ("layout/activity_experience_bike_0".equals(tag)) {
          return new ActivityExperienceBikeBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_experience_bike is invalid. Received: " + tag);
      }
      case  121: {
        if ("layout/activity_experience_bike_cycling_statistics_0".equals(tag)) {
          return new ActivityExperienceBikeCyclingStatisticsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_experience_bike_cycling_statistics is invalid. Received: " + tag);
      }
      case  122: {
        if ("layout/activity_experience_bike_cycling_statistics_port_0".equals(tag)) {
          return new ActivityExperienceBikeCyclingStatisticsPortBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_experience_bike_cycling_statistics_port is invalid. Received: " + tag);
      }
      case  123: {
        if ("layout/activity_experience_bike_cycling_track_0".equals(tag)) {
          return new ActivityExperienceBikeCyclingTrackBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_experience_bike_cycling_track is invalid. Received: " + tag);
      }
      case  124: {
        if ("layout/activity_experience_bike_cycling_track_port_0".equals(tag)) {
          return new ActivityExperienceBikeCyclingTrackPortBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_experience_bike_cycling_track_port is invalid. Received: " + tag);
      }
      case  125: {
        if ("layout/activity_experience_bike_function_0".equals(tag)) {
          return new ActivityExperienceBikeFunctionBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_experience_bike_function is invalid. Received: " + tag);
      }
      case  126: {
        if ("layout/activity_experience_bike_home_0".equals(tag)) {
          return new ActivityExperienceBikeHomeBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_experience_bike_home is invalid. Received: " + tag);
      }
      case  127: {
        if ("layout/activity_experience_bike_location_0".equals(tag)) {
          return new ActivityExperienceBikeLocationBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_experience_bike_location is invalid. Received: " + tag);
      }
      case  128: {
        if ("layout/activity_experience_bike_message_0".equals(tag)) {
          return new ActivityExperienceBikeMessageBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_experience_bike_message is invalid. Received: " + tag);
      }
      case  129: {
        if ("layout/activity_experience_bike_trip_info_0".equals(tag)) {
          return new ActivityExperienceBikeTripInfoBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_experience_bike_trip_info is invalid. Received: " + tag);
      }
      case  130: {
        if ("layout/activity_experience_insensibility_setting_0".equals(tag)) {
          return new ActivityExperienceInsensibilitySettingBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_experience_insensibility_setting is invalid. Received: " + tag);
      }
      case  131: {
        if ("layout/activity_experience_message_0".equals(tag)) {
          return new ActivityExperienceMessageBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_experience_message is invalid. Received: " + tag);
      }
      case  132: {
        if ("layout/activity_experience_more_function_0".equals(tag)) {
          return new ActivityExperienceMoreFunctionBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_experience_more_function is invalid. Received: " + tag);
      }
      case  133: {
        if ("layout/activity_experience_pressure_monitoring_0".equals(tag)) {
          return new ActivityExperiencePressureMonitoringBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_experience_pressure_monitoring is invalid. Received: " + tag);
      }
      case  134: {
        if ("layout/activity_experience_share_bike_manager_0".equals(tag)) {
          return new ActivityExperienceShareBikeManagerBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_experience_share_bike_manager is invalid. Received: " + tag);
      }
      case  135: {
        if ("layout/activity_experience_trip_info_0".equals(tag)) {
          return new ActivityExperienceTripInfoBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_experience_trip_info is invalid. Received: " + tag);
      }
      case  136: {
        if ("layout/activity_finish_user_info_0".equals(tag)) {
          return new ActivityFinishUserInfoBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_finish_user_info is invalid. Received: " + tag);
      }
      case  137: {
        if ("layout/activity_firmware_list_0".equals(tag)) {
          return new ActivityFirmwareListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_firmware_list is invalid. Received: " + tag);
      }
      case  139: {
        if ("layout/activity_hms_scan_add_gps_0".equals(tag)) {
          return new ActivityHmsScanAddGpsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_hms_scan_add_gps is invalid. Received: " + tag);
      }
      case  141: {
        if ("layout/activity_hms_scan_cabinet_0".equals(tag)) {
          return new ActivityHmsScanCabinetBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_hms_scan_cabinet is invalid. Received: " + tag);
      }
      case  143: {
        if ("layout/activity_hms_scan_change_gps_0".equals(tag)) {
          return new ActivityHmsScanChangeGpsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_hms_scan_change_gps is invalid. Received: " + tag);
      }
      case  145: {
        if ("layout/activity_hms_scan_code16_0".equals(tag)) {
          return new ActivityHmsScanCode16BindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_hms_scan_code16 is invalid. Received: " + tag);
      }
      case  148: {
        if ("layout/activity_insensibility_guide_permission_0".equals(tag)) {
          return new ActivityInsensibilityGuidePermissionBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_insensibility_guide_permission is invalid. Received: " + tag);
      }
      case  149: {
        if ("layout/activity_insensibility_setting_0".equals(tag)) {
          return new ActivityInsensibilitySettingBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_insensibility_setting is invalid. Received: " + tag);
      }
      // 150 is the highest id handled here, so 151 and above take the null return after the
      // switch.
      case  150: {
        if ("layout/activity_insensibility_verify_0".equals(tag)) {
          return new ActivityInsensibilityVerifyBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_insensibility_verify is invalid. Received: " + tag);
      }
    }
    // Ids outside 101..150 fall through the switch to here and get null rather than an exception.
    // A null result therefore means only that this method does not handle the id. An id inside the
    // range never yields null, because each case either returns a binding or throws.
    return null;
  }

/*
 * Looks up a binding for an internal layout id and the root view's tag. Each case ties one id, one
 * tag string and one binding class together. All three must change together: an id paired with the
 * wrong tag makes every inflation of that layout throw.
 */
  /**
   * Maps an internal layout id (151 to 200) and its tag to the matching generated binding
   * implementation, from activity_instrument_light_adjust through experience_activity_battery_manager.
   */
  public final ViewDataBinding internalGetViewDataBinding3(DataBindingComponent component,
      View view, int internalId, Object tag) {
    // Ids are compared exactly and run without gaps, so this switch covers 200 - 151 + 1 = 50
    // layouts. Case order does not affect the result. Keeping the cases ascending keeps them easy
    // to check against the stated range.
    switch(internalId) {
      case  151: {
        // The literal is the receiver of equals, so a null tag gives false instead of a
        // NullPointerException. The call then falls through to the throw below, with "Received:
        // null" in the message. Only the "_0" tag is accepted; any other suffix for the same
        // layout also throws.
        if ("layout/activity_instrument_light_adjust_0".equals(tag)) {
          // A new binding object is built on every call and nothing is cached here. Two calls with
          // the same view therefore give two separate instances.
          return new ActivityInstrumentLightAdjustBindingImpl(component, view);
        }
        // Throwing here, rather than returning null, separates two failures: the id is known but
        // the view's tag does not match, versus an unknown id, which returns null at the end.
        throw new IllegalArgumentException("The tag for activity_instrument_light_adjust is invalid. Received: " + tag);
      }
      case  154: {
        if ("layout/activity_light_adjust_0".equals(tag)) {
          return new ActivityLightAdjustBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_light_adjust is invalid. Received: " + tag);
      }
      case  155: {
        if ("layout/activity_log_off_0".equals(tag)) {
          return new ActivityLogOffBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_log_off is invalid. Received: " + tag);
      }
      case  156: {
        if ("layout/activity_log_off_explain_0".equals(tag)) {
          return new ActivityLogOffExplainBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_log_off_explain is invalid. Received: " + tag);
      }
      case  157: {
        if ("layout/activity_login_0".equals(tag)) {
          return new ActivityLoginBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_login is invalid. Received: " + tag);
      }
      case  158: {
        if ("layout/activity_logout_0".equals(tag)) {
          return new ActivityLogoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_logout is invalid. Received: " + tag);
      }
      case  159: {
        if ("layout/activity_main_new_0".equals(tag)) {
          return new ActivityMainNewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_main_new is invalid. Received: " + tag);
      }
      case  160: {
        if ("layout/activity_medal_prize_0".equals(tag)) {
          return new ActivityMedalPrizeBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_medal_prize is invalid. Received: " + tag);
      }
      case  161: {
        if ("layout/activity_medal_wearing_0".equals(tag)) {
          return new ActivityMedalWearingBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_medal_wearing is invalid. Received: " + tag);
      }
      case  162: {
        if ("layout/activity_message_0".equals(tag)) {
          return new ActivityMessageBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_message is invalid. Received: " + tag);
      }
      case  163: {
        if ("layout/activity_message_setting_0".equals(tag)) {
          return new ActivityMessageSettingBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_message_setting is invalid. Received: " + tag);
      }
      case  164: {
        if ("layout/activity_more_function_0".equals(tag)) {
          return new ActivityMoreFunctionBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_more_function is invalid. Received: " + tag);
      }
      case  165: {
        if ("layout/activity_my_medal_0".equals(tag)) {
          return new ActivityMyMedalBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_my_medal is invalid. Received: " + tag);
      }
      case  166: {
        if ("layout/activity_my_medal_share_0".equals(tag)) {
          return new ActivityMyMedalShareBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_my_medal_share is invalid. Received: " + tag);
      }
      case  167: {
        if ("layout/activity_nearby_dudu_shop_0".equals(tag)) {
          return new ActivityNearbyDuduShopBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_nearby_dudu_shop is invalid. Received: " + tag);
      }
      case  171: {
        if ("layout/activity_pcds_0".equals(tag)) {
          return new ActivityPcdsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_pcds is invalid. Received: " + tag);
      }
      // "activity_web_0" and "activity_web_nox5_0" are separate tags. Because equals requires a
      // full match, neither tag is accepted by the other's case.
      case  172: {
        if ("layout/activity_power_mode_0".equals(tag)) {
          return new ActivityPowerModeBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_power_mode is invalid. Received: " + tag);
      }
      case  173: {
        if ("layout/activity_pressure_detail_0".equals(tag)) {
          return new ActivityPressureDetailBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_pressure_detail is invalid. Received: " + tag);
      }
      case  174: {
        if ("layout/activity_pressure_monitoring_0".equals(tag)) {
          return new ActivityPressureMonitoringBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_pressure_monitoring is invalid. Received: " + tag);
      }
      case  175: {
        if ("layout/activity_push_message_setting_0".equals(tag)) {
          return new ActivityPushMessageSettingBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_push_message_setting is invalid. Received: " + tag);
      }
      case  176: {
        if ("layout/activity_receive_insurance_success_0".equals(tag)) {
          return new ActivityReceiveInsuranceSuccessBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_receive_insurance_success is invalid. Received: " + tag);
      }
      case  177: {
        if ("layout/activity_recycle_0".equals(tag)) {
          return new ActivityRecycleBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_recycle is invalid. Received: " + tag);
      }
      case  178: {
        if ("layout/activity_scan_ble_unfound_device_guide_0".equals(tag)) {
          return new ActivityScanBleUnfoundDeviceGuideBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_scan_ble_unfound_device_guide is invalid. Received: " + tag);
      }
      case  180: {
        if ("layout/activity_security_setting_0".equals(tag)) {
          return new ActivitySecuritySettingBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_security_setting is invalid. Received: " + tag);
      }
      case  182: {
        if ("layout/activity_setting_0".equals(tag)) {
          return new ActivitySettingBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_setting is invalid. Received: " + tag);
      }
      case  183: {
        if ("layout/activity_share_bike_manager_0".equals(tag)) {
          return new ActivityShareBikeManagerBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_share_bike_manager is invalid. Received: " + tag);
      }
      case  184: {
        if ("layout/activity_shop_0".equals(tag)) {
          return new ActivityShopBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_shop is invalid. Received: " + tag);
      }
      case  185: {
        if ("layout/activity_smart_firmware_0".equals(tag)) {
          return new ActivitySmartFirmwareBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_smart_firmware is invalid. Received: " + tag);
      }
      case  186: {
        if ("layout/activity_soc_battery_manager_0".equals(tag)) {
          return new ActivitySocBatteryManagerBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_soc_battery_manager is invalid. Received: " + tag);
      }
      case  187: {
        if ("layout/activity_splash_0".equals(tag)) {
          return new ActivitySplashBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_splash is invalid. Received: " + tag);
      }
      case  188: {
        if ("layout/activity_super_performance_mode_0".equals(tag)) {
          return new ActivitySuperPerformanceModeBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_super_performance_mode is invalid. Received: " + tag);
      }
      case  191: {
        if ("layout/activity_trip_info_0".equals(tag)) {
          return new ActivityTripInfoBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_trip_info is invalid. Received: " + tag);
      }
      case  192: {
        if ("layout/activity_update_app_0".equals(tag)) {
          return new ActivityUpdateAppBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_update_app is invalid. Received: " + tag);
      }
      case  193: {
        if ("layout/activity_user_info_0".equals(tag)) {
          return new ActivityUserInfoBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_user_info is invalid. Received: " + tag);
      }
      case  194: {
        if ("layout/activity_web_0".equals(tag)) {
          return new ActivityWebBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_web is invalid. Received: " + tag);
      }
      case  195: {
        // As with every case, the digits and letters in this name must match the tag exactly; no
        // case folding or trimming is applied.
        if ("layout/activity_web_nox5_0".equals(tag)) {
          return new ActivityWebNox5BindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_web_nox5 is invalid. Received: " + tag);
      }
      case  196: {
        if ("layout/activity_yilian_reminder_0".equals(tag)) {
          return new ActivityYilianReminderBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_yilian_reminder is invalid. Received: " + tag);
      }
      case  197: {
        if ("layout/activity_youzan_authorization_0".equals(tag)) {
          return new ActivityYouzanAuthorizationBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_youzan_authorization is invalid. Received: " + tag);
      }
      case  198: {
        if ("layout/activity_youzan_web_0".equals(tag)) {
          return new ActivityYouzanWebBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_youzan_web is invalid. Received: " + tag);
      }
      // This is the only dialog layout in the range. It follows the same "layout/<name>_0" rule as
      // the activity layouts, and a mismatch throws the same way.
      case  199: {
        if ("layout/dialog_open_ble_0".equals(tag)) {
          return new DialogOpenBleBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_open_ble is invalid. Received: " + tag);
      }
      // Id 200 is the upper bound of this method's range. A layout added with id 201 or higher
      // needs a case elsewhere, because this switch would return null for it.
      case  200: {
        // This tag starts with "experience_" rather than "activity_", yet it follows the same
        // prefix-and-suffix pattern; nothing here depends on the "activity_" prefix.
        if ("layout/experience_activity_battery_manager_0".equals(tag)) {
          return new ExperienceActivityBatteryManagerBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for experience_activity_battery_manager is invalid. Received: " + tag);
      }
    }
    // Ids below 151, above 200, or with no case land here. A null return is the only signal that
    // this range does not handle the id. No exception is raised, so callers must check for null
    // before using the result.
    return null;
  }

/*
 * Maps each layout id from 201 to 250 to the binding class for that layout. Each case is one id,
 * one expected tag literal and one binding class, and all three must change together when a layout
 * is renamed or renumbered.
 */
  /**
   * Maps layout ids in the 201 to 250 range to their generated binding
   * implementations, checking the layout tag for each one.
   */
  public final ViewDataBinding internalGetViewDataBinding4(DataBindingComponent component, View view, int layoutId, Object tag) {
    // Ids outside 201 to 250 fall through to the default and return null. So an id this method
    // does not handle is told apart from a handled id whose view carries the wrong tag, which
    // throws instead.
    switch(layoutId) {
        // Example: layoutId 201 with tag "layout/fragment_bike_home_0" returns a new
        // FragmentBikeHomeBindingImpl. Layout 201 with any other tag string throws.
        case  201: {
          // The literal is the receiver of equals, so a null tag gives false and reaches the throw
          // below instead of a NullPointerException. The match is exact and case-sensitive, so
          // "layout/fragment_bike_home_1" does not match.
          if ("layout/fragment_bike_home_0".equals(tag)) {
            // Every matching call builds a new binding object from the given component and view.
            // Nothing is cached or reused here.
            return new FragmentBikeHomeBindingImpl(component, view);
          }
          // String concatenation prints a null tag as "null", so the message still shows what was
          // received. The layout name in the message is a separate literal from the tag and is not
          // checked against it.
          throw new IllegalArgumentException("The tag for fragment_bike_home is invalid. Received: " + tag);
        }
        case  202: {
          if ("layout/fragment_bike_home_bluetooth_0".equals(tag)) {
            return new FragmentBikeHomeBluetoothBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_bike_home_bluetooth is invalid. Received: " + tag);
        }
        case  203: {
          if ("layout/fragment_bike_home_experience_0".equals(tag)) {
            return new FragmentBikeHomeExperienceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_bike_home_experience is invalid. Received: " + tag);
        }
        case  205: {
          if ("layout/fragment_bike_mode_0".equals(tag)) {
            return new FragmentBikeModeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_bike_mode is invalid. Received: " + tag);
        }
        case  212: {
          if ("layout/fragment_cycling_day_0".equals(tag)) {
            return new FragmentCyclingDayBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_cycling_day is invalid. Received: " + tag);
        }
        case  213: {
          if ("layout/fragment_cycling_day_experience_0".equals(tag)) {
            return new FragmentCyclingDayExperienceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_cycling_day_experience is invalid. Received: " + tag);
        }
        case  214: {
          if ("layout/fragment_cycling_month_0".equals(tag)) {
            return new FragmentCyclingMonthBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_cycling_month is invalid. Received: " + tag);
        }
        case  215: {
          if ("layout/fragment_cycling_month_experience_0".equals(tag)) {
            return new FragmentCyclingMonthExperienceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_cycling_month_experience is invalid. Received: " + tag);
        }
        case  216: {
          if ("layout/fragment_cycling_time_0".equals(tag)) {
            return new FragmentCyclingTimeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_cycling_time is invalid. Received: " + tag);
        }
        case  217: {
          if ("layout/fragment_cycling_time_experience_0".equals(tag)) {
            return new FragmentCyclingTimeExperienceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_cycling_time_experience is invalid. Received: " + tag);
        }
        case  218: {
          if ("layout/fragment_cycling_week_0".equals(tag)) {
            return new FragmentCyclingWeekBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_cycling_week is invalid. Received: " + tag);
        }
        case  219: {
          if ("layout/fragment_cycling_week_experience_0".equals(tag)) {
            return new FragmentCyclingWeekExperienceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_cycling_week_experience is invalid. Received: " + tag);
        }
        case  220: {
          if ("layout/fragment_experience_cycling_day_0".equals(tag)) {
            return new FragmentExperienceCyclingDayBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_experience_cycling_day is invalid. Received: " + tag);
        }
        case  221: {
          if ("layout/fragment_experience_cycling_month_0".equals(tag)) {
            return new FragmentExperienceCyclingMonthBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_experience_cycling_month is invalid. Received: " + tag);
        }
        case  222: {
          if ("layout/fragment_experience_cycling_time_0".equals(tag)) {
            return new FragmentExperienceCyclingTimeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_experience_cycling_time is invalid. Received: " + tag);
        }
        case  223: {
          if ("layout/fragment_experience_cycling_week_0".equals(tag)) {
            return new FragmentExperienceCyclingWeekBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_experience_cycling_week is invalid. Received: " + tag);
        }
        // Ids are not grouped by meaning. They follow the sorted layout names, so fragment_home
        // sits between the experience cycling layouts and fragment_look_car.
        case  225: {
          if ("layout/fragment_look_car_0".equals(tag)) {
            // fragment_cycling_day_experience (213) and fragment_experience_cycling_day (220) are
            // different layouts with different ids and tags. A view tagged for one and passed with
            // the other's id throws. The same holds for the month, time and week pairs.
            return new FragmentLookCarBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_look_car is invalid. Received: " + tag);
        }
        case  226: {
          if ("layout/fragment_love_car_0".equals(tag)) {
            return new FragmentLoveCarBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_love_car is invalid. Received: " + tag);
        }
        case  227: {
          if ("layout/fragment_message_0".equals(tag)) {
            return new FragmentMessageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_message is invalid. Received: " + tag);
        }
        case  228: {
          if ("layout/fragment_no_device_0".equals(tag)) {
            return new FragmentNoDeviceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_no_device is invalid. Received: " + tag);
        }
        case  229: {
          if ("layout/fragment_service_0".equals(tag)) {
            return new FragmentServiceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_service is invalid. Received: " + tag);
        }
        case  230: {
          if ("layout/fragment_shop_0".equals(tag)) {
            return new FragmentShopBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_shop is invalid. Received: " + tag);
        }
        case  231: {
          if ("layout/fragment_user_bluetooth_0".equals(tag)) {
            return new FragmentUserBluetoothBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_user_bluetooth is invalid. Received: " + tag);
        }
        case  232: {
          if ("layout/pop_add_sound_type_0".equals(tag)) {
            return new PopAddSoundTypeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for pop_add_sound_type is invalid. Received: " + tag);
        }
        case  238: {
          if ("layout/pop_bike_fortify_choose_0".equals(tag)) {
            return new PopBikeFortifyChooseBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for pop_bike_fortify_choose is invalid. Received: " + tag);
        }
        case  244: {
          if ("layout/pop_bike_sound_0".equals(tag)) {
            return new PopBikeSoundBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for pop_bike_sound is invalid. Received: " + tag);
        }
        case  247: {
          if ("layout/pop_bind_bike_activate_0".equals(tag)) {
            return new PopBindBikeActivateBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for pop_bind_bike_activate is invalid. Received: " + tag);
        }
        case  250: {
          if ("layout/pop_bind_charger_0".equals(tag)) {
            return new PopBindChargerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for pop_bind_charger is invalid. Received: " + tag);
        }
      // Returning null is the only result here that is neither a binding nor an exception. Callers
      // must handle null for any id outside 201 to 250, including 200 and 251.
      default: {
        return null;
      }
    }
  }

/*
 * Resolves a layout id to the binding class generated for that layout. Each id is tied to exactly
 * one tag string and one Impl class, and all three must stay in step. For example, 251 must go
 * with "layout/pop_bind_device_type_0" and PopBindDeviceTypeBindingImpl. Renumbering ids without
 * updating both the case label and the tag would construct the wrong binding or throw.
 */
  // Maps layout ids in the 251-300 range to their generated binding classes,
  // checking each layout tag and returning null for any other id.
  public final ViewDataBinding internalGetViewDataBinding5(DataBindingComponent component, View view, int layoutId, Object tag) {
    // Every case either returns a new binding or throws, so no case can fall through into the next
    // one. A case added here must keep that shape, or a mismatched id would silently run the
    // following case's check.
    switch(layoutId) {
      // Case labels run without gaps from 251 to 300, one per imported Impl class, which gives 50
      // cases. Inserting a layout in the middle of this range shifts every later id by one.
      case 252: {
        if ("layout/pop_ble_connect_bottom_0".equals(tag)) {
          return new PopBleConnectBottomBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for pop_ble_connect_bottom is invalid. Received: " + tag);
      }
      case 259: {
        if ("layout/pop_close_advert_0".equals(tag)) {
          return new PopCloseAdvertBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for pop_close_advert is invalid. Received: " + tag);
      }
      case 261: {
        if ("layout/pop_custom_service_0".equals(tag)) {
          return new PopCustomServiceBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for pop_custom_service is invalid. Received: " + tag);
      }
      case 263: {
        if ("layout/pop_device_info_0".equals(tag)) {
          return new PopDeviceInfoBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for pop_device_info is invalid. Received: " + tag);
      }
      case 272: {
        if ("layout/pop_insensibility_verify_0".equals(tag)) {
          return new PopInsensibilityVerifyBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for pop_insensibility_verify is invalid. Received: " + tag);
      }
      case 283: {
        if ("layout/pop_recording_0".equals(tag)) {
          return new PopRecordingBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for pop_recording is invalid. Received: " + tag);
      }
      case 295: {
        if ("layout/pop_splash_privacy_0".equals(tag)) {
          return new PopSplashPrivacyBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for pop_splash_privacy is invalid. Received: " + tag);
      }
      case 296: {
        if ("layout/pop_success_0".equals(tag)) {
          return new PopSuccessBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for pop_success is invalid. Received: " + tag);
      }
      case 297: {
        if ("layout/pop_title_content_0".equals(tag)) {
          return new PopTitleContentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for pop_title_content is invalid. Received: " + tag);
      }
      case 298: {
        if ("layout/pop_trip_rank_0".equals(tag)) {
          return new PopTripRankBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for pop_trip_rank is invalid. Received: " + tag);
      }
      case 299: {
        if ("layout/pop_unbind_device_0".equals(tag)) {
          return new PopUnbindDeviceBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for pop_unbind_device is invalid. Received: " + tag);
      }
      // This is the upper end of the range this method handles. Id 301 or any higher id is not
      // matched here and returns null.
      case 300: {
        if ("layout/pop_update_user_nickname_0".equals(tag)) {
          return new PopUpdateUserNicknameBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for pop_update_user_nickname is invalid. Received: " + tag);
      }
    }
    // Only ids outside 251 to 300 reach this line. Null means "no mapping in this method", not a
    // bad tag. A known id with a wrong tag never gets here because its case has already thrown.
    return null;
  }

  /**
   * Handles internal ids 301 to 314 only; any other id falls through to null. The tag must equal
   * "layout/<name>_0" exactly; a wrong non-null tag throws instead of returning null.
   */
  public final ViewDataBinding internalGetViewDataBinding6(DataBindingComponent component, View view, int internalId,
      Object tag) {
    switch(internalId) {
      case  301: {
        if ("layout/pop_upload_charger_item_0".equals(tag)) {
          return new PopUploadChargerItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for pop_upload_charger_item is invalid. Received: " + tag);
      }
      case  302: {
        if ("layout/pop_yuan_elf_0".equals(tag)) {
          return new PopYuanElfBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for pop_yuan_elf is invalid. Received: " + tag);
      }
      case  303: {
        if ("layout/recycler_item_ad_banner_0".equals(tag)) {
          return new RecyclerItemAdBannerBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for recycler_item_ad_banner is invalid. Received: " + tag);
      }
      case  304: {
        if ("layout/recycler_item_ai_voice_message_0".equals(tag)) {
          return new RecyclerItemAiVoiceMessageBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for recycler_item_ai_voice_message is invalid. Received: " + tag);
      }
      case  305: {
        if ("layout/recycler_item_bike_change_cycling_record_child_0".equals(tag)) {
          return new RecyclerItemBikeChangeCyclingRecordChildBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for recycler_item_bike_change_cycling_record_child is invalid. Received: " + tag);
      }
      case  306: {
        if ("layout/recycler_item_bike_trip_info_0".equals(tag)) {
          return new RecyclerItemBikeTripInfoBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for recycler_item_bike_trip_info is invalid. Received: " + tag);
      }
      case  307: {
        if ("layout/recycler_item_bike_trip_info_title_0".equals(tag)) {
          return new RecyclerItemBikeTripInfoTitleBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for recycler_item_bike_trip_info_title is invalid. Received: " + tag);
      }
      case  308: {
        if ("layout/recycler_item_title_bike_message_setting_0".equals(tag)) {
          return new RecyclerItemTitleBikeMessageSettingBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for recycler_item_title_bike_message_setting is invalid. Received: " + tag);
      }
      case  309: {
        // The layout name itself ends in an underscore, so this tag has two underscores before the
        // 0.
        if ("layout/recycler_item_title_bike_more_function__0".equals(tag)) {
          return new RecyclerItemTitleBikeMoreFunctionBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for recycler_item_title_bike_more_function_ is invalid. Received: " + tag);
      }
      case  310: {
        if ("layout/recycler_item_user_voice_message_0".equals(tag)) {
          return new RecyclerItemUserVoiceMessageBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for recycler_item_user_voice_message is invalid. Received: " + tag);
      }
      case  311: {
        if ("layout/view_activity_toolbar_0".equals(tag)) {
          return new ViewActivityToolbarBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for view_activity_toolbar is invalid. Received: " + tag);
      }
      case  312: {
        if ("layout/view_activity_toolbar_bike_0".equals(tag)) {
          return new ViewActivityToolbarBikeBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for view_activity_toolbar_bike is invalid. Received: " + tag);
      }
      case  313: {
        if ("layout/view_activity_toolbar_white_0".equals(tag)) {
          return new ViewActivityToolbarWhiteBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for view_activity_toolbar_white is invalid. Received: " + tag);
      }
      case  314: {
        if ("layout/view_fragment_toolbar_white_0".equals(tag)) {
          return new ViewFragmentToolbarWhiteBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for view_fragment_toolbar_white is invalid. Received: " + tag);
      }
      case  315: {
        if ("layout/activity_battery_health_0".equals(tag)) {
          return new com.dalvero.custom.databinding.ActivityBatteryHealthBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_battery_health is invalid. Received: " + tag);
      }
      case  316: {
        if ("layout/activity_battery_lab_0".equals(tag)) {
          return new com.dalvero.custom.databinding.ActivityBatteryLabBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_battery_lab is invalid. Received: " + tag);
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // SparseIntArray.get returns 0 for an unregistered layout, so 0 means "not from this module".
    // That case returns null without reading the view's tag.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A tag is required only for known layouts. It is checked before dispatch, so a missing tag
      // fails here rather than as a mismatch inside a group method.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Internal ids are grouped by 50, one group per internalGetViewDataBinding method
      switch((localizedLayoutId - 1) / 50) {
        case  0: {
          return internalGetViewDataBinding0(component, view, localizedLayoutId, tag);
        }
        case  1: {
          return internalGetViewDataBinding1(component, view, localizedLayoutId, tag);
        }
        case  2: {
          return internalGetViewDataBinding2(component, view, localizedLayoutId, tag);
        }
        case  3: {
          return internalGetViewDataBinding3(component, view, localizedLayoutId, tag);
        }
        case  4: {
          return internalGetViewDataBinding4(component, view, localizedLayoutId, tag);
        }
        case  5: {
          return internalGetViewDataBinding5(component, view, localizedLayoutId, tag);
        }
        case  6: {
          return internalGetViewDataBinding6(component, view, localizedLayoutId, tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views,
      int layoutId) {
    // A null or empty array returns null before any lookup, so views[0] below is always present.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object rootTag = views[0].getTag();
      if(rootTag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // 0 is returned both for null and for an unknown tag, the same value the lookup table uses for
    // "not registered".
    if (tag == null) {
      return 0;
    }
    final Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = (String) InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

/*
 * Data binding mapper; the nested lookup turns a binding variable id back into its variable name.
 */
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

/*
 * Only the tag-to-id table is defined here. It sits in a nested abstract class so that the table
 * is built when that class is first used, not when this mapper is loaded. The class is never
 * instantiated; only its static field is read.
 */
    // Static table mapping data binding layout tags to their layout resource ids.
    public abstract static class InnerLayoutIdLookup {
        /**
         * The capacity 314 equals the number of put calls below. HashMap rounds it up to a power
         * of two, 512, and at the default 0.75 load factor the resize threshold is 384. All 314
         * entries therefore fit without rehashing, and 70 more could be added before the first
         * resize. The values are R.layout ids, which can change between builds, so they should be
         * looked up by tag at run time and never stored.
         */
        public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(314);

        static {
            // This block runs once, when InnerLayoutIdLookup is first initialised. Class
            // initialisation makes the filled map visible to every thread that reads sKeys
            // afterwards, as long as nothing writes to it later. Each key is the directory, a
            // slash, the layout name and the suffix _0, and a tag must match it exactly.
            // HashMap.get returns null for any other string, so "layout/activity_about_us" without
            // _0 finds nothing. Putting the same key twice keeps only the later value, and order
            // does not matter otherwise.
            sKeys.put("layout/activity_battery_config_0", R.layout.activity_battery_config);
            sKeys.put("layout/activity_battery_config_success_0", R.layout.activity_battery_config_success);
            sKeys.put("layout/activity_battery_health_report_0", R.layout.activity_battery_health_report);
            sKeys.put("layout/activity_battery_health_report_share_0", R.layout.activity_battery_health_report_share);
            sKeys.put("layout/activity_battery_manager_0", R.layout.activity_battery_manager);
            sKeys.put("layout/activity_bike_ai_yuan_genie_0", R.layout.activity_bike_ai_yuan_genie);
            sKeys.put("layout/activity_bike_baidu_bicycle_guide_0", R.layout.activity_bike_baidu_bicycle_guide);
            sKeys.put("layout/activity_bike_baidu_bicycle_route_plan_0", R.layout.activity_bike_baidu_bicycle_route_plan);
            sKeys.put("layout/activity_bike_bind_bei_dou_0", R.layout.activity_bike_bind_bei_dou);
            sKeys.put("layout/activity_bike_bind_guide_0", R.layout.activity_bike_bind_guide);
            sKeys.put("layout/activity_bike_bind_success_0", R.layout.activity_bike_bind_success);
            sKeys.put("layout/activity_bike_bind_success_no_custom_card_0", R.layout.activity_bike_bind_success_no_custom_card);
            sKeys.put("layout/activity_bike_ble_search_0", R.layout.activity_bike_ble_search);
            sKeys.put("layout/activity_bike_change_cycling_record_0", R.layout.activity_bike_change_cycling_record);
            sKeys.put("layout/activity_bike_change_cycling_track_0", R.layout.activity_bike_change_cycling_track);
            sKeys.put("layout/activity_bike_change_device_0", R.layout.activity_bike_change_device);
            sKeys.put("layout/activity_bike_check_0", R.layout.activity_bike_check);
            sKeys.put("layout/activity_bike_cycling_report_0", R.layout.activity_bike_cycling_report);
            sKeys.put("layout/activity_bike_cycling_report_share_0", R.layout.activity_bike_cycling_report_share);
            sKeys.put("layout/activity_bike_cycling_statistics_0", R.layout.activity_bike_cycling_statistics);
            // The _port ending is part of the layout name, not a layout-port resource directory.
            // So it has its own key and its own id, separate from
            // activity_bike_cycling_statistics.
            sKeys.put("layout/activity_bike_cycling_statistics_port_0", R.layout.activity_bike_cycling_statistics_port);
            sKeys.put("layout/activity_bike_cycling_track_0", R.layout.activity_bike_cycling_track);
            sKeys.put("layout/activity_bike_cycling_track_port_0", R.layout.activity_bike_cycling_track_port);
            sKeys.put("layout/activity_bike_detail_0", R.layout.activity_bike_detail);
            sKeys.put("layout/activity_bike_fence_0", R.layout.activity_bike_fence);
            sKeys.put("layout/activity_bike_fence_detail_0", R.layout.activity_bike_fence_detail);
            sKeys.put("layout/activity_bike_frame_num_0", R.layout.activity_bike_frame_num);
            sKeys.put("layout/activity_bike_frame_num_beidou_0", R.layout.activity_bike_frame_num_beidou);
            sKeys.put("layout/activity_bike_function_0", R.layout.activity_bike_function);
            sKeys.put("layout/activity_bike_instrument_setting_0", R.layout.activity_bike_instrument_setting);
            sKeys.put("layout/activity_bike_jiuchang_connect_0", R.layout.activity_bike_jiuchang_connect);
            sKeys.put("layout/activity_bike_jiuchang_mirror_0", R.layout.activity_bike_jiuchang_mirror);
            sKeys.put("layout/activity_bike_jiuchang_select_navi_0", R.layout.activity_bike_jiuchang_select_navi);
            sKeys.put("layout/activity_bike_lose_mode_detail_0", R.layout.activity_bike_lose_mode_detail);
            sKeys.put("layout/activity_bike_lose_mode_sure_0", R.layout.activity_bike_lose_mode_sure);
            sKeys.put("layout/activity_bike_lose_mode_trip_0", R.layout.activity_bike_lose_mode_trip);
            sKeys.put("layout/activity_bike_message_0", R.layout.activity_bike_message);
            sKeys.put("layout/activity_bike_message_setting_0", R.layout.activity_bike_message_setting);
            // This name differs by one letter from activity_bike_mileage_statistics_share a few
            // lines below. Each is its own key mapped to its own id, so a tag must use the exact
            // spelling of its layout.
            sKeys.put("layout/activity_bike_mileage_statistic_share_0", R.layout.activity_bike_mileage_statistic_share);
            sKeys.put("layout/activity_bike_mileage_statistics_0", R.layout.activity_bike_mileage_statistics);
            sKeys.put("layout/activity_bike_mileage_statistics_describe_0", R.layout.activity_bike_mileage_statistics_describe);
            sKeys.put("layout/activity_bike_mileage_statistics_share_0", R.layout.activity_bike_mileage_statistics_share);
            // Here "mileages" is plural, unlike activity_bike_mileage_statistics above, and the
            // two are distinct keys with distinct ids.
            sKeys.put("layout/activity_bike_mileages_statistics_0", R.layout.activity_bike_mileages_statistics);
            sKeys.put("layout/activity_bike_mode_0", R.layout.activity_bike_mode);
            sKeys.put("layout/activity_bike_share_add_user_0", R.layout.activity_bike_share_add_user);
            sKeys.put("layout/activity_bike_smart_power_report_0", R.layout.activity_bike_smart_power_report);
            sKeys.put("layout/activity_bike_smart_power_report_share_0", R.layout.activity_bike_smart_power_report_share);
            sKeys.put("layout/activity_bike_sos_0", R.layout.activity_bike_sos);
            sKeys.put("layout/activity_bike_sos_add_contact_0", R.layout.activity_bike_sos_add_contact);
            sKeys.put("layout/activity_bike_sos_add_owner_0", R.layout.activity_bike_sos_add_owner);
            sKeys.put("layout/activity_bike_trip_port_reords_0", R.layout.activity_bike_trip_port_reords);
            // This is the only key under layout-v26 rather than layout. Only the tag
            // "layout-v26/activity_bike_volume_0" finds it, and "layout/activity_bike_volume_0"
            // returns null. The value is still the single id R.layout.activity_bike_volume,
            // because the qualified directory shares the resource name.
            // zu_he_ping here and zuheping on the next line are different layout names and
            // different keys. A tag written with one spelling never resolves to the other's id.
            sKeys.put("layout/activity_bike_zuheping_guide_permission_0", R.layout.activity_bike_zuheping_guide_permission);
            sKeys.put("layout/activity_bind_bike_0", R.layout.activity_bind_bike);
            sKeys.put("layout/activity_bind_bike_type_0", R.layout.activity_bind_bike_type);
            sKeys.put("layout/activity_bind_cabinet_0", R.layout.activity_bind_cabinet);
            sKeys.put("layout/activity_bind_cabinet_type_0", R.layout.activity_bind_cabinet_type);
            sKeys.put("layout/activity_cabinet_ble_search_0", R.layout.activity_cabinet_ble_search);
            sKeys.put("layout/activity_cabinet_info_0", R.layout.activity_cabinet_info);
            sKeys.put("layout/activity_cabinet_setting_0", R.layout.activity_cabinet_setting);
            sKeys.put("layout/activity_cabinet_share_0", R.layout.activity_cabinet_share);
            sKeys.put("layout/activity_car_type_presentation_0", R.layout.activity_car_type_presentation);
            sKeys.put("layout/activity_change_gps_0", R.layout.activity_change_gps);
            sKeys.put("layout/activity_change_mobile_0", R.layout.activity_change_mobile);
            sKeys.put("layout/activity_change_text_0", R.layout.activity_change_text);
            sKeys.put("layout/activity_charge_soc_history_0", R.layout.activity_charge_soc_history);
            sKeys.put("layout/activity_charge_soe_history_port_0", R.layout.activity_charge_soe_history_port);
            sKeys.put("layout/activity_charger_charge_history_0", R.layout.activity_charger_charge_history);
            sKeys.put("layout/activity_charger_charge_power_0", R.layout.activity_charger_charge_power);
            sKeys.put("layout/activity_charger_history_0", R.layout.activity_charger_history);
            sKeys.put("layout/activity_charger_info_0", R.layout.activity_charger_info);
            sKeys.put("layout/activity_charger_soe_charge_history_0", R.layout.activity_charger_soe_charge_history);
            sKeys.put("layout/activity_charger_soe_history_0", R.layout.activity_charger_soe_history);
            sKeys.put("layout/activity_charger_soe_history_port_0", R.layout.activity_charger_soe_history_port);
            sKeys.put("layout/activity_charging_cabinet_0", R.layout.activity_charging_cabinet);
            sKeys.put("layout/activity_device_digital_battery_0", R.layout.activity_device_digital_battery);
            sKeys.put("layout/activity_device_list_0", R.layout.activity_device_list);
            sKeys.put("layout/activity_device_num_0", R.layout.activity_device_num);
            sKeys.put("layout/activity_digital_battery_0", R.layout.activity_digital_battery);
            sKeys.put("layout/activity_digital_battery_lithium_0", R.layout.activity_digital_battery_lithium);
            sKeys.put("layout/activity_digital_battery_soc_0", R.layout.activity_digital_battery_soc);
            sKeys.put("layout/activity_digital_battery_soe_0", R.layout.activity_digital_battery_soe);
            sKeys.put("layout/activity_digital_battery_soe_port_0", R.layout.activity_digital_battery_soe_port);
            sKeys.put("layout/activity_exclusive_mode_0", R.layout.activity_exclusive_mode);
            // activity_experience_battery_manager and experience_activity_battery_manager, listed
            // further down, are two separate entries with separate ids, despite sharing the same
            // words.
            sKeys.put("layout/activity_experience_battery_manager_0", R.layout.activity_experience_battery_manager);
            sKeys.put("layout/activity_experience_bike_0", R.layout.activity_experience_bike);
            sKeys.put("layout/activity_experience_bike_cycling_statistics_0", R.layout.activity_experience_bike_cycling_statistics);
            sKeys.put("layout/activity_experience_bike_cycling_statistics_port_0", R.layout.activity_experience_bike_cycling_statistics_port);
            sKeys.put("layout/activity_experience_bike_cycling_track_0", R.layout.activity_experience_bike_cycling_track);
            sKeys.put("layout/activity_experience_bike_cycling_track_port_0", R.layout.activity_experience_bike_cycling_track_port);
            sKeys.put("layout/activity_experience_bike_function_0", R.layout.activity_experience_bike_function);
            sKeys.put("layout/activity_experience_bike_home_0", R.layout.activity_experience_bike_home);
            sKeys.put("layout/activity_experience_bike_location_0", R.layout.activity_experience_bike_location);
            sKeys.put("layout/activity_experience_bike_message_0", R.layout.activity_experience_bike_message);
            sKeys.put("layout/activity_experience_bike_trip_info_0", R.layout.activity_experience_bike_trip_info);
            sKeys.put("layout/activity_experience_insensibility_setting_0", R.layout.activity_experience_insensibility_setting);
            sKeys.put("layout/activity_experience_message_0", R.layout.activity_experience_message);
            sKeys.put("layout/activity_experience_more_function_0", R.layout.activity_experience_more_function);
            sKeys.put("layout/activity_experience_pressure_monitoring_0", R.layout.activity_experience_pressure_monitoring);
            sKeys.put("layout/activity_experience_share_bike_manager_0", R.layout.activity_experience_share_bike_manager);
            sKeys.put("layout/activity_experience_trip_info_0", R.layout.activity_experience_trip_info);
            sKeys.put("layout/activity_finish_user_info_0", R.layout.activity_finish_user_info);
            sKeys.put("layout/activity_firmware_list_0", R.layout.activity_firmware_list);
            sKeys.put("layout/activity_hms_scan_add_gps_0", R.layout.activity_hms_scan_add_gps);
            sKeys.put("layout/activity_hms_scan_cabinet_0", R.layout.activity_hms_scan_cabinet);
            sKeys.put("layout/activity_hms_scan_change_gps_0", R.layout.activity_hms_scan_change_gps);
            sKeys.put("layout/activity_hms_scan_code16_0", R.layout.activity_hms_scan_code16);
            sKeys.put("layout/activity_insensibility_guide_permission_0", R.layout.activity_insensibility_guide_permission);
            sKeys.put("layout/activity_insensibility_setting_0", R.layout.activity_insensibility_setting);
            sKeys.put("layout/activity_insensibility_verify_0", R.layout.activity_insensibility_verify);
            sKeys.put("layout/activity_instrument_light_adjust_0", R.layout.activity_instrument_light_adjust);
            sKeys.put("layout/activity_light_adjust_0", R.layout.activity_light_adjust);
            sKeys.put("layout/activity_log_off_0", R.layout.activity_log_off);
            sKeys.put("layout/activity_log_off_explain_0", R.layout.activity_log_off_explain);
            sKeys.put("layout/activity_login_0", R.layout.activity_login);
            sKeys.put("layout/activity_logout_0", R.layout.activity_logout);
            sKeys.put("layout/activity_main_new_0", R.layout.activity_main_new);
            sKeys.put("layout/activity_medal_prize_0", R.layout.activity_medal_prize);
            sKeys.put("layout/activity_medal_wearing_0", R.layout.activity_medal_wearing);
            sKeys.put("layout/activity_message_0", R.layout.activity_message);
            sKeys.put("layout/activity_message_setting_0", R.layout.activity_message_setting);
            sKeys.put("layout/activity_more_function_0", R.layout.activity_more_function);
            sKeys.put("layout/activity_my_medal_0", R.layout.activity_my_medal);
            sKeys.put("layout/activity_my_medal_share_0", R.layout.activity_my_medal_share);
            sKeys.put("layout/activity_nearby_dudu_shop_0", R.layout.activity_nearby_dudu_shop);
            sKeys.put("layout/activity_pcds_0", R.layout.activity_pcds);
            sKeys.put("layout/activity_power_mode_0", R.layout.activity_power_mode);
            sKeys.put("layout/activity_pressure_detail_0", R.layout.activity_pressure_detail);
            sKeys.put("layout/activity_pressure_monitoring_0", R.layout.activity_pressure_monitoring);
            sKeys.put("layout/activity_push_message_setting_0", R.layout.activity_push_message_setting);
            sKeys.put("layout/activity_receive_insurance_success_0", R.layout.activity_receive_insurance_success);
            sKeys.put("layout/activity_recycle_0", R.layout.activity_recycle);
            sKeys.put("layout/activity_scan_ble_unfound_device_guide_0", R.layout.activity_scan_ble_unfound_device_guide);
            sKeys.put("layout/activity_security_setting_0", R.layout.activity_security_setting);
            sKeys.put("layout/activity_setting_0", R.layout.activity_setting);
            sKeys.put("layout/activity_share_bike_manager_0", R.layout.activity_share_bike_manager);
            sKeys.put("layout/activity_shop_0", R.layout.activity_shop);
            sKeys.put("layout/activity_smart_firmware_0", R.layout.activity_smart_firmware);
            sKeys.put("layout/activity_soc_battery_manager_0", R.layout.activity_soc_battery_manager);
            sKeys.put("layout/activity_splash_0", R.layout.activity_splash);
            sKeys.put("layout/activity_super_performance_mode_0", R.layout.activity_super_performance_mode);
            // This is the only value read from another package's R class rather than the R of this
            // package. The key records only the directory and name, not the R class. A second put
            // with "layout/activity_test_0" would silently replace this id.
            sKeys.put("layout/activity_trip_info_0", R.layout.activity_trip_info);
            sKeys.put("layout/activity_update_app_0", R.layout.activity_update_app);
            sKeys.put("layout/activity_user_info_0", R.layout.activity_user_info);
            sKeys.put("layout/activity_web_0", R.layout.activity_web);
            sKeys.put("layout/activity_web_nox5_0", R.layout.activity_web_nox5);
            sKeys.put("layout/activity_yilian_reminder_0", R.layout.activity_yilian_reminder);
            sKeys.put("layout/activity_youzan_authorization_0", R.layout.activity_youzan_authorization);
            sKeys.put("layout/activity_youzan_web_0", R.layout.activity_youzan_web);
            // dialog_open_ble is distinct from pop_open_ble further down. Each tag resolves only
            // to its own layout's id.
            sKeys.put("layout/dialog_open_ble_0", R.layout.dialog_open_ble);
            sKeys.put("layout/experience_activity_battery_manager_0", R.layout.experience_activity_battery_manager);
            sKeys.put("layout/fragment_bike_home_0", R.layout.fragment_bike_home);
            sKeys.put("layout/fragment_bike_home_bluetooth_0", R.layout.fragment_bike_home_bluetooth);
            sKeys.put("layout/fragment_bike_home_experience_0", R.layout.fragment_bike_home_experience);
            sKeys.put("layout/fragment_bike_mode_0", R.layout.fragment_bike_mode);
            sKeys.put("layout/fragment_cycling_day_0", R.layout.fragment_cycling_day);
            sKeys.put("layout/fragment_cycling_day_experience_0", R.layout.fragment_cycling_day_experience);
            sKeys.put("layout/fragment_cycling_month_0", R.layout.fragment_cycling_month);
            sKeys.put("layout/fragment_cycling_month_experience_0", R.layout.fragment_cycling_month_experience);
            sKeys.put("layout/fragment_cycling_time_0", R.layout.fragment_cycling_time);
            sKeys.put("layout/fragment_cycling_time_experience_0", R.layout.fragment_cycling_time_experience);
            sKeys.put("layout/fragment_cycling_week_0", R.layout.fragment_cycling_week);
            sKeys.put("layout/fragment_cycling_week_experience_0", R.layout.fragment_cycling_week_experience);
            sKeys.put("layout/fragment_experience_cycling_day_0", R.layout.fragment_experience_cycling_day);
            sKeys.put("layout/fragment_experience_cycling_month_0", R.layout.fragment_experience_cycling_month);
            sKeys.put("layout/fragment_experience_cycling_time_0", R.layout.fragment_experience_cycling_time);
            sKeys.put("layout/fragment_experience_cycling_week_0", R.layout.fragment_experience_cycling_week);
            sKeys.put("layout/fragment_look_car_0", R.layout.fragment_look_car);
            sKeys.put("layout/fragment_love_car_0", R.layout.fragment_love_car);
            sKeys.put("layout/fragment_message_0", R.layout.fragment_message);
            sKeys.put("layout/fragment_no_device_0", R.layout.fragment_no_device);
            sKeys.put("layout/fragment_service_0", R.layout.fragment_service);
            sKeys.put("layout/fragment_shop_0", R.layout.fragment_shop);
            sKeys.put("layout/fragment_user_bluetooth_0", R.layout.fragment_user_bluetooth);
            sKeys.put("layout/pop_add_sound_type_0", R.layout.pop_add_sound_type);
            sKeys.put("layout/pop_bike_fortify_choose_0", R.layout.pop_bike_fortify_choose);
            sKeys.put("layout/pop_bike_sound_0", R.layout.pop_bike_sound);
            sKeys.put("layout/pop_bind_bike_activate_0", R.layout.pop_bind_bike_activate);
            sKeys.put("layout/pop_bind_charger_0", R.layout.pop_bind_charger);
            sKeys.put("layout/pop_ble_connect_bottom_0", R.layout.pop_ble_connect_bottom);
            sKeys.put("layout/pop_close_advert_0", R.layout.pop_close_advert);
            sKeys.put("layout/pop_custom_service_0", R.layout.pop_custom_service);
            sKeys.put("layout/pop_device_info_0", R.layout.pop_device_info);
            sKeys.put("layout/pop_insensibility_verify_0", R.layout.pop_insensibility_verify);
            sKeys.put("layout/pop_recording_0", R.layout.pop_recording);
            sKeys.put("layout/pop_splash_privacy_0", R.layout.pop_splash_privacy);
            sKeys.put("layout/pop_success_0", R.layout.pop_success);
            sKeys.put("layout/pop_title_content_0", R.layout.pop_title_content);
            sKeys.put("layout/pop_trip_rank_0", R.layout.pop_trip_rank);
            sKeys.put("layout/pop_unbind_device_0", R.layout.pop_unbind_device);
            sKeys.put("layout/pop_update_user_nickname_0", R.layout.pop_update_user_nickname);
            sKeys.put("layout/pop_upload_charger_item_0", R.layout.pop_upload_charger_item);
            sKeys.put("layout/pop_yuan_elf_0", R.layout.pop_yuan_elf);
            sKeys.put("layout/recycler_item_ad_banner_0", R.layout.recycler_item_ad_banner);
            sKeys.put("layout/recycler_item_ai_voice_message_0", R.layout.recycler_item_ai_voice_message);
            sKeys.put("layout/recycler_item_bike_change_cycling_record_child_0", R.layout.recycler_item_bike_change_cycling_record_child);
            sKeys.put("layout/recycler_item_bike_trip_info_0", R.layout.recycler_item_bike_trip_info);
            sKeys.put("layout/recycler_item_bike_trip_info_title_0", R.layout.recycler_item_bike_trip_info_title);
            sKeys.put("layout/recycler_item_title_bike_message_setting_0", R.layout.recycler_item_title_bike_message_setting);
            // The layout name already ends in an underscore, so adding _0 doubles it.
            // recycler_item_title_bike_more_function_ plus _0 gives
            // recycler_item_title_bike_more_function__0. A key with a single underscore before 0
            // would not match this layout's tag.
            sKeys.put("layout/recycler_item_title_bike_more_function__0", R.layout.recycler_item_title_bike_more_function_);
            sKeys.put("layout/recycler_item_user_voice_message_0", R.layout.recycler_item_user_voice_message);
            sKeys.put("layout/view_activity_toolbar_0", R.layout.view_activity_toolbar);
            sKeys.put("layout/view_activity_toolbar_bike_0", R.layout.view_activity_toolbar_bike);
            sKeys.put("layout/view_activity_toolbar_white_0", R.layout.view_activity_toolbar_white);
            sKeys.put("layout/view_fragment_toolbar_white_0", R.layout.view_fragment_toolbar_white);
            sKeys.put("layout/activity_battery_health_0", R.layout.activity_battery_health);
            sKeys.put("layout/activity_battery_lab_0", R.layout.activity_battery_lab);
        }
    }
}
