/*
 * Holds typed references to every view of a power report screen, so that screen's code can reach
 * its widgets through fields instead of looking each one up by id. The views include three
 * MPAndroidChart charts, an AMap map view, a nested toolbar binding, groups of ConstraintLayout
 * sections and many text views. The constructor hands the binding component, root view and local
 * field count to ViewDataBinding, then stores each view in a final field, so the view set is fixed
 * for the life of the binding. Only the view model field mVm can change after construction.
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
import com.dalvero.custom.newversion.ui.viewModel.bike.BikeSmartPowerReportVIewModel;

/**
 * Because the class is abstract, a concrete subclass has to be created and has to supply
 * ViewDataBinding's abstract methods, such as refreshing bound values and handling variables. This
 * type only declares the shared fields and the constructor that fills them.
 */
public abstract class ActivityBikeSmartPowerReportBinding extends ViewDataBinding {


  @NonNull
  public final AppCompatImageView bgSmartPower;

  /**
   * The charts are declared as their concrete MPAndroidChart types, CombinedChart, PieChart and
   * LineChart. Code that fills them can call each type's own data and styling methods without
   * casting.
   */
  @NonNull
  public final CombinedChart chartControllerTemperature;

  @NonNull
  public final PieChart chartEnergyAnalysis;

  @NonNull
  public final CombinedChart chartPower;

  @NonNull
  public final LineChart chartSlope;

  /**
   * The ConstraintLayout fields are containers whose names match the metric text views further
   * down, for example clAvePower with tvAvePower. Showing or hiding one container affects the
   * whole section it holds.
   */
  @NonNull
  public final ConstraintLayout clAccelerationDuration;

  @NonNull
  public final ConstraintLayout clAccelerationTimes;

  @NonNull
  public final ConstraintLayout clAll;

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
  public final ConstraintLayout clSlope;

  @NonNull
  public final ConstraintLayout clSlopeDownMax;

  @NonNull
  public final ConstraintLayout clSlopeNum;

  @NonNull
  public final ConstraintLayout clSlopeUpMax;

  @NonNull
  public final ConstraintLayout clTrip;

  /**
   * ImageFilterView is ConstraintLayout's image view that supports filters and rounded corners.
   * The three such fields are typed apart from the plain AppCompatImageView fields, so they can be
   * given those effects without a cast.
   */
  @NonNull
  public final ImageFilterView ivCycleExp;

  @NonNull
  public final ImageFilterView ivEnd;

  @NonNull
  public final AppCompatImageView ivHelp;

  @NonNull
  public final AppCompatImageView ivHelp2;

  @NonNull
  public final AppCompatImageView ivLine;

  @NonNull
  public final AppCompatImageView ivProgressMileage;

  @NonNull
  public final AppCompatImageView ivProgressMileageYlmileage;

  @NonNull
  public final AppCompatImageView ivSmartPower;

  @NonNull
  public final ImageFilterView ivStart;

  /**
   * This field is typed as a plain View, so only the base View API is open on it without a cast.
   */
  @NonNull
  public final View line;

  @NonNull
  public final LinearLayoutCompat llHelp2;

  @NonNull
  public final LinearLayoutCompat llProgressMileage;

  /**
   * The binding only stores the AMap MapView reference. Nothing here forwards activity lifecycle
   * calls to the map; the owner of the binding has to make those calls itself.
   */
  @NonNull
  public final MapView mapView;

  /**
   * Unlike the other fields, this is itself a binding, not a View. Views inside the toolbar layout
   * are reached through its own fields, for example toolbar followed by one of that binding's
   * members.
   */
  @NonNull
  public final ViewToolbarCommonBinding toolbar;

  /**
   * Most metric text views come in sets that share a stem and add Hint and Unit suffixes, such as
   * tvAvePower, tvAvePowerHint and tvAvePowerUnit. When a metric is added or removed, all members
   * of its set and its container field have to change together.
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
  public final AppCompatTextView tvCarbon;

  @NonNull
  public final AppCompatTextView tvCarbonHint;

  @NonNull
  public final AppCompatTextView tvCarbonUnit;

  /**
   * Several text views break the stem, Hint and Unit pattern, for example tvControllerC, tvNMotor,
   * tvPowerW and tvSlopeNum1. Their roles can't be read from a shared stem, so check their use
   * before changing them.
   */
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

  @Bindable
  public BikeSmartPowerReportVIewModel mVm;

  /**
   * The parameters are positional, and many share a type, for example over twenty ConstraintLayout
   * and over fifty AppCompatTextView arguments in a row. Passing two same-typed views in swapped
   * order still compiles but wires the wrong widget to a field. Callers must follow the
   * declaration order exactly.
   */
  public ActivityBikeSmartPowerReportBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatImageView bgSmartPower,
      CombinedChart chartControllerTemperature, PieChart chartEnergyAnalysis,
      CombinedChart chartPower, LineChart chartSlope, ConstraintLayout clAccelerationDuration,
      ConstraintLayout clAccelerationTimes, ConstraintLayout clAll, ConstraintLayout clAvePower,
      ConstraintLayout clAveSlope, ConstraintLayout clControllerTemperature,
      ConstraintLayout clCycleCarbon, ConstraintLayout clCycleExp, ConstraintLayout clCyclePower,
      ConstraintLayout clCycleSpeed, ConstraintLayout clCycleTime,
      ConstraintLayout clEnergyAnalysis, ConstraintLayout clMaxPower, ConstraintLayout clPower,
      ConstraintLayout clSlope, ConstraintLayout clSlopeDownMax, ConstraintLayout clSlopeNum,
      ConstraintLayout clSlopeUpMax, ConstraintLayout clTrip, ImageFilterView ivCycleExp,
      ImageFilterView ivEnd, AppCompatImageView ivHelp, AppCompatImageView ivHelp2,
      AppCompatImageView ivLine, AppCompatImageView ivProgressMileage,
      AppCompatImageView ivProgressMileageYlmileage, AppCompatImageView ivSmartPower,
      ImageFilterView ivStart, View line, LinearLayoutCompat llHelp2,
      LinearLayoutCompat llProgressMileage, MapView mapView, ViewToolbarCommonBinding toolbar,
      AppCompatTextView tvAccelerationDuration, AppCompatTextView tvAccelerationDurationHint,
      AppCompatTextView tvAccelerationDurationUnit, AppCompatTextView tvAccelerationTimes,
      AppCompatTextView tvAccelerationTimesHint, AppCompatTextView tvAccelerationTimesUnit,
      AppCompatTextView tvAvePower, AppCompatTextView tvAvePowerHint,
      AppCompatTextView tvAvePowerUnit, AppCompatTextView tvAveSlope,
      AppCompatTextView tvAveSlopeHint, AppCompatTextView tvAveSlopeUnit,
      AppCompatTextView tvCarbon, AppCompatTextView tvCarbonHint, AppCompatTextView tvCarbonUnit,
      AppCompatTextView tvControllerC, AppCompatTextView tvControllerTemperatureHint,
      AppCompatTextView tvDistance, AppCompatTextView tvEnergyAnalysisHint,
      AppCompatTextView tvMaxPower, AppCompatTextView tvMaxPowerHint,
      AppCompatTextView tvMaxPowerUnit, AppCompatTextView tvMin, AppCompatTextView tvNMotor,
      AppCompatTextView tvNSpeed, AppCompatTextView tvOnceTotalMileage,
      AppCompatTextView tvOnceTotalMileageHint, AppCompatTextView tvOnceTotalMileageUnit,
      AppCompatTextView tvPowerConsumption, AppCompatTextView tvPowerConsumptionHint,
      AppCompatTextView tvPowerConsumptionUnit, AppCompatTextView tvPowerHint,
      AppCompatTextView tvPowerRecover, AppCompatTextView tvPowerW, AppCompatTextView tvSlopeDownMax,
      AppCompatTextView tvSlopeDownMaxHint, AppCompatTextView tvSlopeDownMaxUnit,
      AppCompatTextView tvSlopeHint, AppCompatTextView tvSlopeNum1,
      AppCompatTextView tvSlopeUpHint, AppCompatTextView tvSlopeUpMax,
      AppCompatTextView tvSlopeUpMaxUnit, AppCompatTextView tvSpeedKmh,
      AppCompatTextView tvTime) {
    // Java requires the super call to come first. ViewDataBinding keeps the binding component, the
    // root view and the count of observed local fields. That count is passed through unchanged and
    // sets how many observable values the base class can track for this binding.
    super(_bindingComponent, _root, _localFieldCount);
    // Each assignment copies one constructor argument into the field of the same name, in
    // declaration order. No view is created, inflated or checked here; the caller has already
    // resolved every view from the root.
    this.bgSmartPower = bgSmartPower;
    this.chartControllerTemperature = chartControllerTemperature;
    this.chartEnergyAnalysis = chartEnergyAnalysis;
    this.chartPower = chartPower;
    this.chartSlope = chartSlope;
    this.clAccelerationDuration = clAccelerationDuration;
    this.clAccelerationTimes = clAccelerationTimes;
    this.clAll = clAll;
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
    this.clSlope = clSlope;
    this.clSlopeDownMax = clSlopeDownMax;
    this.clSlopeNum = clSlopeNum;
    this.clSlopeUpMax = clSlopeUpMax;
    this.clTrip = clTrip;
    this.ivCycleExp = ivCycleExp;
    this.ivEnd = ivEnd;
    this.ivHelp = ivHelp;
    this.ivHelp2 = ivHelp2;
    this.ivLine = ivLine;
    this.ivProgressMileage = ivProgressMileage;
    this.ivProgressMileageYlmileage = ivProgressMileageYlmileage;
    this.ivSmartPower = ivSmartPower;
    this.ivStart = ivStart;
    this.line = line;
    this.llHelp2 = llHelp2;
    this.llProgressMileage = llProgressMileage;
    // The map view is stored here like any other view, with no further setup. Any map setup or
    // lifecycle handling has to happen where the binding is used.
    this.mapView = mapView;
    // Only the toolbar binding object is stored. Its own views were set up when that binding was
    // created, and nothing here changes them.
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
  }
}
