/*
 * Holds typed references to every view of one screen layout so calling code can reach each view
 * directly, without looking it up by id, plus a bindable slot for its view model. A concrete
 * subclass finds the views and passes all of them to the single constructor, which stores each one
 * in a final public field, so the references never change afterwards. The only mutable state
 * declared here is mVm, which stays null until something assigns it. Charts, a map, a nested
 * toolbar binding and many text, image and container views sit side by side, and callers configure
 * each one themselves.
 */
package com.dalvero.custom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.amap.api.maps.MapView;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.dalvero.custom.newversion.ui.viewModel.bike.BikeSmartPowerReportShareViewModel;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Abstract, so it is never created directly: a subclass must supply the views through the
 * constructor and implement the methods ViewDataBinding leaves abstract, such as executeBindings.
 */
public abstract class ActivityBikeSmartPowerReportShareBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout bgSmartPower;

  /**
   * A CombinedChart can draw several kinds of data, such as lines and bars, on the same axes,
   * unlike the LineChart and PieChart fields further down.
   */
  @NonNull
  public final CombinedChart chartControllerTemperature;

  /**
   * PieChart sizes each slice by its share of the sum of all entry values; with no data set it
   * shows its no-data text instead of slices.
   */
  @NonNull
  public final PieChart chartEnergyAnalysis;

  /**
   * Same type as chartControllerTemperature, so the compiler cannot tell the two apart if their
   * constructor arguments are swapped.
   */
  @NonNull
  public final CombinedChart chartPower;

  @NonNull
  public final LineChart chartSlope;

  /**
   * Each ConstraintLayout field is a ViewGroup, so changing its visibility also hides or shows
   * every child inside it in one call.
   */
  @NonNull
  public final ConstraintLayout clAccelerationDuration;

  @NonNull
  public final ConstraintLayout clAccelerationTimes;

  @NonNull
  public final ConstraintLayout clAvePower;

  @NonNull
  public final ConstraintLayout clAveSlope;

  @NonNull
  public final ConstraintLayout clControllerTemperature;

  @NonNull
  public final ConstraintLayout clCycleCarbon;

  @NonNull
  public final ConstraintLayout clCycleExp;

  @NonNull
  public final ConstraintLayout clCyclePower;

  @NonNull
  public final ConstraintLayout clCycleSpeed;

  @NonNull
  public final ConstraintLayout clCycleTime;

  @NonNull
  public final ConstraintLayout clEnergyAnalysis;

  @NonNull
  public final ConstraintLayout clMaxPower;

  @NonNull
  public final ConstraintLayout clPower;

  @NonNull
  public final ConstraintLayout clShare;

  @NonNull
  public final ConstraintLayout clSlope;

  @NonNull
  public final ConstraintLayout clSlopeDownMax;

  @NonNull
  public final ConstraintLayout clSlopeNum;

  @NonNull
  public final ConstraintLayout clSlopeUpMax;

  @NonNull
  public final ConstraintLayout clTrip;

  @NonNull
  public final AppCompatImageView ivCode;

  /**
   * ImageFilterView, from the ConstraintLayout utilities, can round its corners and change the
   * saturation, contrast and warmth of its image; ivEnd, ivLogo and ivStart have the same type.
   */
  @NonNull
  public final ImageFilterView ivCycleExp;

  @NonNull
  public final ImageFilterView ivEnd;

  /**
   * CircleImageView crops its drawable to a circle, so images set on it lose their corners.
   */
  @NonNull
  public final CircleImageView ivHead;

  @NonNull
  public final AppCompatImageView ivHelp2;

  @NonNull
  public final AppCompatImageView ivLine;

  @NonNull
  public final ImageFilterView ivLogo;

  @NonNull
  public final AppCompatImageView ivLogoHint;

  @NonNull
  public final AppCompatImageView ivProgressMileage;

  @NonNull
  public final AppCompatImageView ivProgressMileageYlmileage;

  @NonNull
  public final AppCompatImageView ivSmartPower;

  @NonNull
  public final ImageFilterView ivStart;

  /**
   * Typed only as View, so it offers no text or image methods; callers can still change its
   * visibility, size or background.
   */
  @NonNull
  public final View line;

  @NonNull
  public final LinearLayoutCompat llBottom;

  @NonNull
  public final LinearLayoutCompat llProgressMileage;

  @NonNull
  public final LinearLayoutCompat llSave;

  @NonNull
  public final LinearLayoutCompat llWechat;

  @NonNull
  public final LinearLayoutCompat llWechatCircle;

  /**
   * The map view keeps its own rendering state and, as usual for such map views, needs the host's
   * lifecycle calls forwarded to it; holding the reference here does none of that.
   */
  @NonNull
  public final MapView mapView;

  /**
   * Typed as another binding object rather than a View, so views of the included layout are
   * reached through that object and not through this class.
   */
  @NonNull
  public final ViewToolbarCommonBinding toolbar;

  /**
   * Most metrics come as a trio of value, Hint and Unit text views, for example tvAvePower,
   * tvAvePowerHint and tvAvePowerUnit; since all three share one type, writing to the wrong member
   * of a trio still compiles.
   */
  @NonNull
  public final AppCompatTextView tvAccelerationDuration;

  @NonNull
  public final AppCompatTextView tvAccelerationDurationHint;

  @NonNull
  public final AppCompatTextView tvAccelerationDurationUnit;

  @NonNull
  public final AppCompatTextView tvAccelerationTimes;

  @NonNull
  public final AppCompatTextView tvAccelerationTimesHint;

  @NonNull
  public final AppCompatTextView tvAccelerationTimesUnit;

  @NonNull
  public final AppCompatTextView tvAvePower;

  @NonNull
  public final AppCompatTextView tvAvePowerHint;

  @NonNull
  public final AppCompatTextView tvAvePowerUnit;

  @NonNull
  public final AppCompatTextView tvAveSlope;

  @NonNull
  public final AppCompatTextView tvAveSlopeHint;

  @NonNull
  public final AppCompatTextView tvAveSlopeUnit;

  @NonNull
  public final AppCompatTextView tvBikeName;

  @NonNull
  public final AppCompatTextView tvCancel;

  @NonNull
  public final AppCompatTextView tvCarbon;

  @NonNull
  public final AppCompatTextView tvCarbonHint;

  @NonNull
  public final AppCompatTextView tvCarbonUnit;

  @NonNull
  public final AppCompatTextView tvControllerC;

  @NonNull
  public final AppCompatTextView tvControllerTemperatureHint;

  @NonNull
  public final AppCompatTextView tvDistance;

  @NonNull
  public final AppCompatTextView tvEnergyAnalysisHint;

  @NonNull
  public final AppCompatTextView tvMaxPower;

  @NonNull
  public final AppCompatTextView tvMaxPowerHint;

  @NonNull
  public final AppCompatTextView tvMaxPowerUnit;

  @NonNull
  public final AppCompatTextView tvMin;

  @NonNull
  public final AppCompatTextView tvMode;

  @NonNull
  public final AppCompatTextView tvNMotor;

  @NonNull
  public final AppCompatTextView tvNSpeed;

  @NonNull
  public final AppCompatTextView tvOnceTotalMileage;

  @NonNull
  public final AppCompatTextView tvOnceTotalMileageHint;

  @NonNull
  public final AppCompatTextView tvOnceTotalMileageUnit;

  @NonNull
  public final AppCompatTextView tvPowerConsumption;

  @NonNull
  public final AppCompatTextView tvPowerConsumptionHint;

  @NonNull
  public final AppCompatTextView tvPowerConsumptionUnit;

  @NonNull
  public final AppCompatTextView tvPowerHint;

  @NonNull
  public final AppCompatTextView tvPowerRecover;

  @NonNull
  public final AppCompatTextView tvPowerW;

  @NonNull
  public final AppCompatTextView tvSave;

  @NonNull
  public final AppCompatTextView tvSlopeDownMax;

  @NonNull
  public final AppCompatTextView tvSlopeDownMaxHint;

  @NonNull
  public final AppCompatTextView tvSlopeDownMaxUnit;

  @NonNull
  public final AppCompatTextView tvSlopeHint;

  @NonNull
  public final AppCompatTextView tvSlopeNum1;

  @NonNull
  public final AppCompatTextView tvSlopeUpHint;

  @NonNull
  public final AppCompatTextView tvSlopeUpMax;

  @NonNull
  public final AppCompatTextView tvSlopeUpMaxUnit;

  @NonNull
  public final AppCompatTextView tvSpeedKmh;

  @NonNull
  public final AppCompatTextView tvTime;

  @NonNull
  public final AppCompatTextView tvWechat;

  @NonNull
  public final AppCompatTextView tvWechatCircle;

  @Bindable
  public BikeSmartPowerReportShareViewModel mVm;

  /**
   * Takes the binding component, the root view and the count of observed local fields for
   * ViewDataBinding, then one argument per view in the same order the fields are declared.
   */
  public ActivityBikeSmartPowerReportShareBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout bgSmartPower,
      CombinedChart chartControllerTemperature, PieChart chartEnergyAnalysis, CombinedChart chartPower,
      LineChart chartSlope, ConstraintLayout clAccelerationDuration,
      ConstraintLayout clAccelerationTimes, ConstraintLayout clAvePower,
      ConstraintLayout clAveSlope, ConstraintLayout clControllerTemperature,
      ConstraintLayout clCycleCarbon, ConstraintLayout clCycleExp, ConstraintLayout clCyclePower,
      ConstraintLayout clCycleSpeed, ConstraintLayout clCycleTime,
      ConstraintLayout clEnergyAnalysis, ConstraintLayout clMaxPower, ConstraintLayout clPower,
      ConstraintLayout clShare, ConstraintLayout clSlope, ConstraintLayout clSlopeDownMax,
      ConstraintLayout clSlopeNum, ConstraintLayout clSlopeUpMax, ConstraintLayout clTrip,
      AppCompatImageView ivCode, ImageFilterView ivCycleExp, ImageFilterView ivEnd,
      CircleImageView ivHead, AppCompatImageView ivHelp2, AppCompatImageView ivLine,
      ImageFilterView ivLogo, AppCompatImageView ivLogoHint, AppCompatImageView ivProgressMileage,
      AppCompatImageView ivProgressMileageYlmileage, AppCompatImageView ivSmartPower,
      ImageFilterView ivStart, View line, LinearLayoutCompat llBottom,
      LinearLayoutCompat llProgressMileage, LinearLayoutCompat llSave, LinearLayoutCompat llWechat,
      LinearLayoutCompat llWechatCircle, MapView mapView, ViewToolbarCommonBinding toolbar,
      AppCompatTextView tvAccelerationDuration, AppCompatTextView tvAccelerationDurationHint,
      AppCompatTextView tvAccelerationDurationUnit, AppCompatTextView tvAccelerationTimes,
      AppCompatTextView tvAccelerationTimesHint, AppCompatTextView tvAccelerationTimesUnit,
      AppCompatTextView tvAvePower, AppCompatTextView tvAvePowerHint,
      AppCompatTextView tvAvePowerUnit, AppCompatTextView tvAveSlope,
      AppCompatTextView tvAveSlopeHint, AppCompatTextView tvAveSlopeUnit,
      AppCompatTextView tvBikeName, AppCompatTextView tvCancel, AppCompatTextView tvCarbon,
      AppCompatTextView tvCarbonHint, AppCompatTextView tvCarbonUnit,
      AppCompatTextView tvControllerC, AppCompatTextView tvControllerTemperatureHint,
      AppCompatTextView tvDistance, AppCompatTextView tvEnergyAnalysisHint,
      AppCompatTextView tvMaxPower, AppCompatTextView tvMaxPowerHint,
      AppCompatTextView tvMaxPowerUnit, AppCompatTextView tvMin, AppCompatTextView tvMode,
      AppCompatTextView tvNMotor, AppCompatTextView tvNSpeed, AppCompatTextView tvOnceTotalMileage,
      AppCompatTextView tvOnceTotalMileageHint, AppCompatTextView tvOnceTotalMileageUnit,
      AppCompatTextView tvPowerConsumption, AppCompatTextView tvPowerConsumptionHint,
      AppCompatTextView tvPowerConsumptionUnit, AppCompatTextView tvPowerHint,
      AppCompatTextView tvPowerRecover, AppCompatTextView tvPowerW, AppCompatTextView tvSave,
      AppCompatTextView tvSlopeDownMax, AppCompatTextView tvSlopeDownMaxHint,
      AppCompatTextView tvSlopeDownMaxUnit, AppCompatTextView tvSlopeHint,
      AppCompatTextView tvSlopeNum1, AppCompatTextView tvSlopeUpHint,
      AppCompatTextView tvSlopeUpMax, AppCompatTextView tvSlopeUpMaxUnit,
      AppCompatTextView tvSpeedKmh, AppCompatTextView tvTime, AppCompatTextView tvWechat,
      AppCompatTextView tvWechatCircle) {
    // Java requires super to run first; _localFieldCount tells ViewDataBinding how many observable
    // fields it may have to watch for this layout.
    super(_bindingComponent, _root, _localFieldCount);
    // Each assignment copies one parameter into the field of the same name; because many
    // parameters share a type, for example the two CombinedChart and the many AppCompatTextView
    // ones, a swapped argument in the subclass call compiles and quietly wires the wrong view.
    this.bgSmartPower = bgSmartPower;
    this.chartControllerTemperature = chartControllerTemperature;
    this.chartEnergyAnalysis = chartEnergyAnalysis;
    this.chartPower = chartPower;
    this.chartSlope = chartSlope;
    this.clAccelerationDuration = clAccelerationDuration;
    this.clAccelerationTimes = clAccelerationTimes;
    this.clAvePower = clAvePower;
    this.clAveSlope = clAveSlope;
    this.clControllerTemperature = clControllerTemperature;
    this.clCycleCarbon = clCycleCarbon;
    this.clCycleExp = clCycleExp;
    this.clCyclePower = clCyclePower;
    this.clCycleSpeed = clCycleSpeed;
    this.clCycleTime = clCycleTime;
    this.clEnergyAnalysis = clEnergyAnalysis;
    this.clMaxPower = clMaxPower;
    this.clPower = clPower;
    this.clShare = clShare;
    this.clSlope = clSlope;
    this.clSlopeDownMax = clSlopeDownMax;
    this.clSlopeNum = clSlopeNum;
    this.clSlopeUpMax = clSlopeUpMax;
    this.clTrip = clTrip;
    this.ivCode = ivCode;
    this.ivCycleExp = ivCycleExp;
    this.ivEnd = ivEnd;
    this.ivHead = ivHead;
    this.ivHelp2 = ivHelp2;
    this.ivLine = ivLine;
    this.ivLogo = ivLogo;
    this.ivLogoHint = ivLogoHint;
    this.ivProgressMileage = ivProgressMileage;
    this.ivProgressMileageYlmileage = ivProgressMileageYlmileage;
    this.ivSmartPower = ivSmartPower;
    this.ivStart = ivStart;
    this.line = line;
    this.llBottom = llBottom;
    this.llProgressMileage = llProgressMileage;
    this.llSave = llSave;
    this.llWechat = llWechat;
    this.llWechatCircle = llWechatCircle;
    this.mapView = mapView;
    // Stores the nested binding object exactly as given; no view lookup or inflation happens in
    // this constructor.
    this.toolbar = toolbar;
    this.tvAccelerationDuration = tvAccelerationDuration;
    this.tvAccelerationDurationHint = tvAccelerationDurationHint;
    this.tvAccelerationDurationUnit = tvAccelerationDurationUnit;
    this.tvAccelerationTimes = tvAccelerationTimes;
    this.tvAccelerationTimesHint = tvAccelerationTimesHint;
    this.tvAccelerationTimesUnit = tvAccelerationTimesUnit;
    this.tvAvePower = tvAvePower;
    this.tvAvePowerHint = tvAvePowerHint;
    this.tvAvePowerUnit = tvAvePowerUnit;
    this.tvAveSlope = tvAveSlope;
    this.tvAveSlopeHint = tvAveSlopeHint;
    this.tvAveSlopeUnit = tvAveSlopeUnit;
    this.tvBikeName = tvBikeName;
    this.tvCancel = tvCancel;
    this.tvCarbon = tvCarbon;
    this.tvCarbonHint = tvCarbonHint;
    this.tvCarbonUnit = tvCarbonUnit;
    this.tvControllerC = tvControllerC;
    this.tvControllerTemperatureHint = tvControllerTemperatureHint;
    this.tvDistance = tvDistance;
    this.tvEnergyAnalysisHint = tvEnergyAnalysisHint;
    this.tvMaxPower = tvMaxPower;
    this.tvMaxPowerHint = tvMaxPowerHint;
    this.tvMaxPowerUnit = tvMaxPowerUnit;
    this.tvMin = tvMin;
    this.tvMode = tvMode;
    this.tvNMotor = tvNMotor;
    this.tvNSpeed = tvNSpeed;
    this.tvOnceTotalMileage = tvOnceTotalMileage;
    this.tvOnceTotalMileageHint = tvOnceTotalMileageHint;
    this.tvOnceTotalMileageUnit = tvOnceTotalMileageUnit;
    this.tvPowerConsumption = tvPowerConsumption;
    this.tvPowerConsumptionHint = tvPowerConsumptionHint;
    this.tvPowerConsumptionUnit = tvPowerConsumptionUnit;
    this.tvPowerHint = tvPowerHint;
    this.tvPowerRecover = tvPowerRecover;
    this.tvPowerW = tvPowerW;
    this.tvSave = tvSave;
    this.tvSlopeDownMax = tvSlopeDownMax;
    this.tvSlopeDownMaxHint = tvSlopeDownMaxHint;
    this.tvSlopeDownMaxUnit = tvSlopeDownMaxUnit;
    this.tvSlopeHint = tvSlopeHint;
    this.tvSlopeNum1 = tvSlopeNum1;
    this.tvSlopeUpHint = tvSlopeUpHint;
    this.tvSlopeUpMax = tvSlopeUpMax;
    this.tvSlopeUpMaxUnit = tvSlopeUpMaxUnit;
    this.tvSpeedKmh = tvSpeedKmh;
    this.tvTime = tvTime;
    this.tvWechat = tvWechat;
    // After this last assignment every view field is fixed for the life of the binding, while mVm
    // is left untouched and stays null.
    this.tvWechatCircle = tvWechatCircle;
  }

}
