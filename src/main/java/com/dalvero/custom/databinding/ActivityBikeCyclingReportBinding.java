/*
 * Holds typed, final references to the views of one layout (charts, a map, containers, image and
 * text views) so that code can reach them as fields instead of looking them up by id. A concrete
 * subclass builds the view tree and then calls the constructor with the root view and each child
 * in a fixed parameter order. The constructor passes its first three arguments to ViewDataBinding
 * and copies the rest into same-named fields. After construction the view fields cannot change,
 * while mVm stays mutable and starts as null.
 */
package com.dalvero.custom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.amap.api.maps.MapView;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.charts.RadarChart;
import com.dalvero.custom.newversion.ui.viewModel.bike.BikeCyclingReportVIewModel;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Abstract, so it is only created through a concrete subclass calling this constructor. It adds no
 * behaviour of its own beyond ViewDataBinding and exposes each view as a public final field for
 * direct use by whoever holds the binding.
 */
public abstract class ActivityBikeCyclingReportBinding extends ViewDataBinding {
  /**
   * The charts are MPAndroidChart views. The binding only stores them, so data, axes and styling
   * must all be applied by the code that holds the binding.
   */
  @NonNull
  public final CombinedChart chartControllerTemperature;

  /**
   * chartEnergyAnalysis is the only PieChart and chartRadar the only RadarChart. Each
   * MPAndroidChart type takes its own data class (PieData, RadarData, LineData, CombinedData), so
   * data built for one chart cannot be handed to a chart of another type.
   */
  @NonNull
  public final PieChart chartEnergyAnalysis;

  /**
   * chartPower shares the CombinedChart type with chartControllerTemperature. A CombinedChart
   * takes a CombinedData that can hold several kinds of data at once, such as line and bar data,
   * unlike the single-type charts around it.
   */
  @NonNull
  public final CombinedChart chartPower;

  @NonNull
  public final RadarChart chartRadar;

  @NonNull
  public final LineChart chartSlope;

  /**
   * The cl-prefixed fields are ConstraintLayout containers. Because they are final and non-null by
   * contract, they can be shown, hidden or given listeners directly, with no lookup or null check
   * in this class.
   */
  @NonNull
  public final ConstraintLayout clAll;

  @NonNull
  public final ConstraintLayout clAveSlope;

  @NonNull
  public final ConstraintLayout clControllerTemperature;

  @NonNull
  public final ConstraintLayout clCycleExp;

  @NonNull
  public final ConstraintLayout clCycleExp2;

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
  public final ConstraintLayout clMaxTemp;

  @NonNull
  public final ConstraintLayout clModeSave;

  @NonNull
  public final ConstraintLayout clModeSports;

  @NonNull
  public final ConstraintLayout clModeStandard;

  @NonNull
  public final ConstraintLayout clNitroCount;

  @NonNull
  public final ConstraintLayout clPower;

  @NonNull
  public final ConstraintLayout clPowerConsume;

  @NonNull
  public final ConstraintLayout clSlope;

  @NonNull
  public final ConstraintLayout clSlopeDownMax;

  @NonNull
  public final ConstraintLayout clSlopeNum;

  @NonNull
  public final ConstraintLayout clSlopeUpMax;

  @NonNull
  public final ConstraintLayout clSpeedDown;

  @NonNull
  public final ConstraintLayout clSpeedUp;

  @NonNull
  public final ConstraintLayout clTempAvg;

  @NonNull
  public final ConstraintLayout clTempMax;

  @NonNull
  public final ConstraintLayout clTempMin;

  @NonNull
  public final ConstraintLayout clTimeSpeedAvg;

  @NonNull
  public final ConstraintLayout clTimeSpeedMax;

  @NonNull
  public final ConstraintLayout clTrip;

  @NonNull
  public final ConstraintLayout clTripData;

  @NonNull
  public final ConstraintLayout clTurn;

  /**
   * The image fields mix AppCompatImageView, ConstraintLayout's ImageFilterView and
   * CircleImageView. All of them are ImageView subclasses, but any call beyond the ImageView API
   * has to match the declared type of that particular field.
   */
  @NonNull
  public final AppCompatImageView ivAi;

  @NonNull
  public final ImageFilterView ivCycleExp;

  @NonNull
  public final ImageFilterView ivEnd;

  @NonNull
  public final AppCompatImageView ivExpandArrow;

  @NonNull
  public final CircleImageView ivHead;

  @NonNull
  public final AppCompatImageView ivHelp;

  @NonNull
  public final AppCompatImageView ivHelp2;

  @NonNull
  public final AppCompatImageView ivLine;

  @NonNull
  public final ImageFilterView ivMedal;

  @NonNull
  public final AppCompatImageView ivProgressMileage;

  @NonNull
  public final AppCompatImageView ivProgressMileageYlmileage;

  @NonNull
  public final AppCompatImageView ivSmartPower;

  @NonNull
  public final ImageFilterView ivStart;

  /**
   * Declared as a plain View, the most general type in this class, so only View methods are
   * available on it without a cast.
   */
  @NonNull
  public final View line;

  /**
   * The ll-prefixed fields are LinearLayoutCompat containers. Children added to them at runtime
   * take LinearLayoutCompat.LayoutParams, not the ConstraintLayout params used by the cl-prefixed
   * fields.
   */
  @NonNull
  public final LinearLayoutCompat llAiContent;

  @NonNull
  public final LinearLayoutCompat llAiMore;

  @NonNull
  public final LinearLayoutCompat llHelp2;

  @NonNull
  public final LinearLayoutCompat llPowerLabel;

  @NonNull
  public final LinearLayoutCompat llProgressMileage;

  /**
   * Only the reference to the map SDK's MapView is kept here. Nothing in this class forwards
   * activity lifecycle events to it, so any such calls the map needs fall to the screen that owns
   * the binding.
   */
  @NonNull
  public final MapView mapView;

  /**
   * Unlike every other field, this is a nested binding and not a View. Its views are reached
   * through its own fields, as in toolbar followed by one of that binding's members, rather than
   * by using it as a View.
   */
  @NonNull
  public final ViewToolbarCommonBinding toolbar;

  /**
   * The tv-prefixed fields are all AppCompatTextView. Text and visibility are set on them from
   * outside, because nothing in this class writes to any view.
   */
  @NonNull
  public final AppCompatTextView tvAiContent1;

  @NonNull
  public final AppCompatTextView tvAiContent2;

  @NonNull
  public final AppCompatTextView tvAiContent3;

  /**
   * Many text views come in sets that share a stem with Hint and Unit suffixes, such as
   * tvAveSlope, tvAveSlopeHint and tvAveSlopeUnit. Each is an independent field, so updating one
   * never touches the others. Adding a new set means adding each field, its constructor parameter
   * and its assignment.
   */
  @NonNull
  public final AppCompatTextView tvAveSlope;

  @NonNull
  public final AppCompatTextView tvAveSlopeHint;

  @NonNull
  public final AppCompatTextView tvAveSlopeUnit;

  @NonNull
  public final AppCompatTextView tvCarbonEmission;

  @NonNull
  public final AppCompatTextView tvControllerC;

  @NonNull
  public final AppCompatTextView tvControllerTemperatureHint;

  @NonNull
  public final AppCompatTextView tvCount;

  @NonNull
  public final AppCompatTextView tvCount1;

  @NonNull
  public final AppCompatTextView tvDistance;

  @NonNull
  public final AppCompatTextView tvEnergyAnalysisHint;

  @NonNull
  public final AppCompatTextView tvLabelLeft;

  @NonNull
  public final AppCompatTextView tvLabelRight;

  @NonNull
  public final AppCompatTextView tvLabelTop;

  @NonNull
  public final AppCompatTextView tvMaxPower;

  @NonNull
  public final AppCompatTextView tvMaxPowerHint;

  @NonNull
  public final AppCompatTextView tvMaxPowerUnit;

  @NonNull
  public final AppCompatTextView tvMaxTemp;

  @NonNull
  public final AppCompatTextView tvMaxTempHint;

  @NonNull
  public final AppCompatTextView tvMaxTempUnit;

  @NonNull
  public final AppCompatTextView tvMin;

  @NonNull
  public final AppCompatTextView tvModeSave;

  @NonNull
  public final AppCompatTextView tvModeSaveHint;

  @NonNull
  public final AppCompatTextView tvModeSaveUnit;

  @NonNull
  public final AppCompatTextView tvModeSports;

  @NonNull
  public final AppCompatTextView tvModeSportsHint;

  @NonNull
  public final AppCompatTextView tvModeSportsUnit;

  @NonNull
  public final AppCompatTextView tvModeStandard;

  @NonNull
  public final AppCompatTextView tvModeStandardHint;

  @NonNull
  public final AppCompatTextView tvModeStandardUnit;

  @NonNull
  public final AppCompatTextView tvNMotor;

  @NonNull
  public final AppCompatTextView tvNSpeed;

  @NonNull
  public final AppCompatTextView tvNitroCount;

  @NonNull
  public final AppCompatTextView tvNitroCountHint;

  @NonNull
  public final AppCompatTextView tvNitroCountUnit;

  @NonNull
  public final AppCompatTextView tvOnceTotalMileage;

  @NonNull
  public final AppCompatTextView tvOnceTotalMileageHint;

  @NonNull
  public final AppCompatTextView tvOnceTotalMileageUnit;

  @NonNull
  public final AppCompatTextView tvPowerConsume;

  @NonNull
  public final AppCompatTextView tvPowerConsumeHint;

  @NonNull
  public final AppCompatTextView tvPowerConsumeUnit;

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
  public final AppCompatTextView tvScore;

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
  public final AppCompatTextView tvSpeedDown;

  @NonNull
  public final AppCompatTextView tvSpeedDownHint;

  @NonNull
  public final AppCompatTextView tvSpeedDownUnit;

  @NonNull
  public final AppCompatTextView tvSpeedKmh;

  @NonNull
  public final AppCompatTextView tvSpeedUp;

  @NonNull
  public final AppCompatTextView tvSpeedUpHint;

  @NonNull
  public final AppCompatTextView tvSpeedUpUnit;

  @NonNull
  public final AppCompatTextView tvTempAvg;

  @NonNull
  public final AppCompatTextView tvTempAvgHint;

  @NonNull
  public final AppCompatTextView tvTempAvgUnit;

  @NonNull
  public final AppCompatTextView tvTempMax;

  @NonNull
  public final AppCompatTextView tvTempMaxHint;

  @NonNull
  public final AppCompatTextView tvTempMaxUnit;

  @NonNull
  public final AppCompatTextView tvTempMin;

  @NonNull
  public final AppCompatTextView tvTempMinHint;

  @NonNull
  public final AppCompatTextView tvTempMinUnit;

  @NonNull
  public final AppCompatTextView tvTime;

  @NonNull
  public final AppCompatTextView tvTimeSpeedAvg;

  @NonNull
  public final AppCompatTextView tvTimeSpeedAvgHint;

  @NonNull
  public final AppCompatTextView tvTimeSpeedAvgUnit;

  @NonNull
  public final AppCompatTextView tvTimeSpeedMax;

  @NonNull
  public final AppCompatTextView tvTimeSpeedMaxHint;

  @NonNull
  public final AppCompatTextView tvTimeSpeedMaxUnit;

  @NonNull
  public final AppCompatTextView tvTripData;

  @NonNull
  public final AppCompatTextView tvTurn;

  @NonNull
  public final AppCompatTextView tvTurnHint;

  @NonNull
  public final AppCompatTextView tvTurnUnit;

  public BikeCyclingReportVIewModel mVm;

  public ActivityBikeCyclingReportBinding(@NonNull Object _bindingComponent, @NonNull View _root,
      int _localFieldCount, @NonNull CombinedChart chartControllerTemperature,
      @NonNull PieChart chartEnergyAnalysis, @NonNull CombinedChart chartPower,
      @NonNull RadarChart chartRadar, @NonNull LineChart chartSlope, @NonNull ConstraintLayout clAll,
      @NonNull ConstraintLayout clAveSlope, @NonNull ConstraintLayout clControllerTemperature,
      @NonNull ConstraintLayout clCycleExp, @NonNull ConstraintLayout clCycleExp2,
      @NonNull ConstraintLayout clCyclePower, @NonNull ConstraintLayout clCycleSpeed,
      @NonNull ConstraintLayout clCycleTime, @NonNull ConstraintLayout clEnergyAnalysis,
      @NonNull ConstraintLayout clMaxPower, @NonNull ConstraintLayout clMaxTemp,
      @NonNull ConstraintLayout clModeSave, @NonNull ConstraintLayout clModeSports,
      @NonNull ConstraintLayout clModeStandard, @NonNull ConstraintLayout clNitroCount,
      @NonNull ConstraintLayout clPower, @NonNull ConstraintLayout clPowerConsume,
      @NonNull ConstraintLayout clSlope, @NonNull ConstraintLayout clSlopeDownMax,
      @NonNull ConstraintLayout clSlopeNum, @NonNull ConstraintLayout clSlopeUpMax,
      @NonNull ConstraintLayout clSpeedDown, @NonNull ConstraintLayout clSpeedUp,
      @NonNull ConstraintLayout clTempAvg, @NonNull ConstraintLayout clTempMax,
      @NonNull ConstraintLayout clTempMin, @NonNull ConstraintLayout clTimeSpeedAvg,
      @NonNull ConstraintLayout clTimeSpeedMax, @NonNull ConstraintLayout clTrip,
      @NonNull ConstraintLayout clTripData, @NonNull ConstraintLayout clTurn,
      @NonNull AppCompatImageView ivAi, @NonNull ImageFilterView ivCycleExp,
      @NonNull ImageFilterView ivEnd, @NonNull AppCompatImageView ivExpandArrow,
      @NonNull CircleImageView ivHead, @NonNull AppCompatImageView ivHelp,
      @NonNull AppCompatImageView ivHelp2, @NonNull AppCompatImageView ivLine,
      @NonNull ImageFilterView ivMedal, @NonNull AppCompatImageView ivProgressMileage,
      @NonNull AppCompatImageView ivProgressMileageYlmileage, @NonNull AppCompatImageView ivSmartPower,
      @NonNull ImageFilterView ivStart, @NonNull View line,
      @NonNull LinearLayoutCompat llAiContent, @NonNull LinearLayoutCompat llAiMore,
      @NonNull LinearLayoutCompat llHelp2, @NonNull LinearLayoutCompat llPowerLabel,
      @NonNull LinearLayoutCompat llProgressMileage, @NonNull MapView mapView,
      @NonNull ViewToolbarCommonBinding toolbar, @NonNull AppCompatTextView tvAiContent1,
      @NonNull AppCompatTextView tvAiContent2, @NonNull AppCompatTextView tvAiContent3,
      @NonNull AppCompatTextView tvAveSlope, @NonNull AppCompatTextView tvAveSlopeHint,
      @NonNull AppCompatTextView tvAveSlopeUnit, @NonNull AppCompatTextView tvCarbonEmission,
      @NonNull AppCompatTextView tvControllerC, @NonNull AppCompatTextView tvControllerTemperatureHint,
      @NonNull AppCompatTextView tvCount, @NonNull AppCompatTextView tvCount1,
      @NonNull AppCompatTextView tvDistance, @NonNull AppCompatTextView tvEnergyAnalysisHint,
      @NonNull AppCompatTextView tvLabelLeft, @NonNull AppCompatTextView tvLabelRight,
      @NonNull AppCompatTextView tvLabelTop, @NonNull AppCompatTextView tvMaxPower,
      @NonNull AppCompatTextView tvMaxPowerHint, @NonNull AppCompatTextView tvMaxPowerUnit,
      @NonNull AppCompatTextView tvMaxTemp, @NonNull AppCompatTextView tvMaxTempHint,
      @NonNull AppCompatTextView tvMaxTempUnit, @NonNull AppCompatTextView tvMin,
      @NonNull AppCompatTextView tvModeSave, @NonNull AppCompatTextView tvModeSaveHint,
      @NonNull AppCompatTextView tvModeSaveUnit, @NonNull AppCompatTextView tvModeSports,
      @NonNull AppCompatTextView tvModeSportsHint, @NonNull AppCompatTextView tvModeSportsUnit,
      @NonNull AppCompatTextView tvModeStandard, @NonNull AppCompatTextView tvModeStandardHint,
      @NonNull AppCompatTextView tvModeStandardUnit, @NonNull AppCompatTextView tvNMotor,
      @NonNull AppCompatTextView tvNSpeed, @NonNull AppCompatTextView tvNitroCount,
      @NonNull AppCompatTextView tvNitroCountHint, @NonNull AppCompatTextView tvNitroCountUnit,
      @NonNull AppCompatTextView tvOnceTotalMileage, @NonNull AppCompatTextView tvOnceTotalMileageHint,
      @NonNull AppCompatTextView tvOnceTotalMileageUnit, @NonNull AppCompatTextView tvPowerConsume,
      @NonNull AppCompatTextView tvPowerConsumeHint, @NonNull AppCompatTextView tvPowerConsumeUnit,
      @NonNull AppCompatTextView tvPowerConsumption,
      @NonNull AppCompatTextView tvPowerConsumptionHint,
      @NonNull AppCompatTextView tvPowerConsumptionUnit, @NonNull AppCompatTextView tvPowerHint,
      @NonNull AppCompatTextView tvPowerRecover, @NonNull AppCompatTextView tvPowerW,
      @NonNull AppCompatTextView tvScore, @NonNull AppCompatTextView tvSlopeDownMax,
      @NonNull AppCompatTextView tvSlopeDownMaxHint, @NonNull AppCompatTextView tvSlopeDownMaxUnit,
      @NonNull AppCompatTextView tvSlopeHint, @NonNull AppCompatTextView tvSlopeNum1,
      @NonNull AppCompatTextView tvSlopeUpHint, @NonNull AppCompatTextView tvSlopeUpMax,
      @NonNull AppCompatTextView tvSlopeUpMaxUnit, @NonNull AppCompatTextView tvSpeedDown,
      @NonNull AppCompatTextView tvSpeedDownHint, @NonNull AppCompatTextView tvSpeedDownUnit,
      @NonNull AppCompatTextView tvSpeedKmh, @NonNull AppCompatTextView tvSpeedUp,
      @NonNull AppCompatTextView tvSpeedUpHint, @NonNull AppCompatTextView tvSpeedUpUnit,
      @NonNull AppCompatTextView tvTempAvg, @NonNull AppCompatTextView tvTempAvgHint,
      @NonNull AppCompatTextView tvTempAvgUnit, @NonNull AppCompatTextView tvTempMax,
      @NonNull AppCompatTextView tvTempMaxHint, @NonNull AppCompatTextView tvTempMaxUnit,
      @NonNull AppCompatTextView tvTempMin, @NonNull AppCompatTextView tvTempMinHint,
      @NonNull AppCompatTextView tvTempMinUnit, @NonNull AppCompatTextView tvTime,
      @NonNull AppCompatTextView tvTimeSpeedAvg, @NonNull AppCompatTextView tvTimeSpeedAvgHint,
      @NonNull AppCompatTextView tvTimeSpeedAvgUnit, @NonNull AppCompatTextView tvTimeSpeedMax,
      @NonNull AppCompatTextView tvTimeSpeedMaxHint, @NonNull AppCompatTextView tvTimeSpeedMaxUnit,
      @NonNull AppCompatTextView tvTripData, @NonNull AppCompatTextView tvTurn,
      @NonNull AppCompatTextView tvTurnHint, @NonNull AppCompatTextView tvTurnUnit) {
    // Java requires this call to come first. ViewDataBinding receives the binding component, root
    // view and local field count unchanged, and uses the count to size its table of observed
    // fields. Until this call returns, every view field of this class is still null.
    super(_bindingComponent, _root, _localFieldCount);
    // Each line copies a parameter into the same-named final field. Java requires every final
    // field to be assigned exactly once in the constructor, so a field added without its
    // assignment fails to compile.
    this.chartControllerTemperature = chartControllerTemperature;
    this.chartEnergyAnalysis = chartEnergyAnalysis;
    this.chartPower = chartPower;
    this.chartRadar = chartRadar;
    this.chartSlope = chartSlope;
    this.clAll = clAll;
    this.clAveSlope = clAveSlope;
    this.clControllerTemperature = clControllerTemperature;
    this.clCycleExp = clCycleExp;
    this.clCycleExp2 = clCycleExp2;
    this.clCyclePower = clCyclePower;
    this.clCycleSpeed = clCycleSpeed;
    this.clCycleTime = clCycleTime;
    this.clEnergyAnalysis = clEnergyAnalysis;
    this.clMaxPower = clMaxPower;
    this.clMaxTemp = clMaxTemp;
    this.clModeSave = clModeSave;
    this.clModeSports = clModeSports;
    this.clModeStandard = clModeStandard;
    this.clNitroCount = clNitroCount;
    this.clPower = clPower;
    this.clPowerConsume = clPowerConsume;
    this.clSlope = clSlope;
    this.clSlopeDownMax = clSlopeDownMax;
    this.clSlopeNum = clSlopeNum;
    this.clSlopeUpMax = clSlopeUpMax;
    this.clSpeedDown = clSpeedDown;
    this.clSpeedUp = clSpeedUp;
    this.clTempAvg = clTempAvg;
    this.clTempMax = clTempMax;
    this.clTempMin = clTempMin;
    this.clTimeSpeedAvg = clTimeSpeedAvg;
    this.clTimeSpeedMax = clTimeSpeedMax;
    this.clTrip = clTrip;
    this.clTripData = clTripData;
    this.clTurn = clTurn;
    this.ivAi = ivAi;
    this.ivCycleExp = ivCycleExp;
    this.ivEnd = ivEnd;
    this.ivExpandArrow = ivExpandArrow;
    this.ivHead = ivHead;
    this.ivHelp = ivHelp;
    this.ivHelp2 = ivHelp2;
    this.ivLine = ivLine;
    this.ivMedal = ivMedal;
    this.ivProgressMileage = ivProgressMileage;
    this.ivProgressMileageYlmileage = ivProgressMileageYlmileage;
    this.ivSmartPower = ivSmartPower;
    this.ivStart = ivStart;
    this.line = line;
    this.llAiContent = llAiContent;
    this.llAiMore = llAiMore;
    this.llHelp2 = llHelp2;
    this.llPowerLabel = llPowerLabel;
    this.llProgressMileage = llProgressMileage;
    this.mapView = mapView;
    // Stores the nested toolbar binding object itself, not its root view.
    this.toolbar = toolbar;
    this.tvAiContent1 = tvAiContent1;
    this.tvAiContent2 = tvAiContent2;
    this.tvAiContent3 = tvAiContent3;
    this.tvAveSlope = tvAveSlope;
    this.tvAveSlopeHint = tvAveSlopeHint;
    this.tvAveSlopeUnit = tvAveSlopeUnit;
    this.tvCarbonEmission = tvCarbonEmission;
    this.tvControllerC = tvControllerC;
    this.tvControllerTemperatureHint = tvControllerTemperatureHint;
    this.tvCount = tvCount;
    this.tvCount1 = tvCount1;
    this.tvDistance = tvDistance;
    this.tvEnergyAnalysisHint = tvEnergyAnalysisHint;
    this.tvLabelLeft = tvLabelLeft;
    this.tvLabelRight = tvLabelRight;
    this.tvLabelTop = tvLabelTop;
    this.tvMaxPower = tvMaxPower;
    this.tvMaxPowerHint = tvMaxPowerHint;
    this.tvMaxPowerUnit = tvMaxPowerUnit;
    this.tvMaxTemp = tvMaxTemp;
    this.tvMaxTempHint = tvMaxTempHint;
    this.tvMaxTempUnit = tvMaxTempUnit;
    this.tvMin = tvMin;
    this.tvModeSave = tvModeSave;
    this.tvModeSaveHint = tvModeSaveHint;
    this.tvModeSaveUnit = tvModeSaveUnit;
    this.tvModeSports = tvModeSports;
    this.tvModeSportsHint = tvModeSportsHint;
    this.tvModeSportsUnit = tvModeSportsUnit;
    this.tvModeStandard = tvModeStandard;
    this.tvModeStandardHint = tvModeStandardHint;
    this.tvModeStandardUnit = tvModeStandardUnit;
    this.tvNMotor = tvNMotor;
    this.tvNSpeed = tvNSpeed;
    this.tvNitroCount = tvNitroCount;
    this.tvNitroCountHint = tvNitroCountHint;
    this.tvNitroCountUnit = tvNitroCountUnit;
    this.tvOnceTotalMileage = tvOnceTotalMileage;
    this.tvOnceTotalMileageHint = tvOnceTotalMileageHint;
    this.tvOnceTotalMileageUnit = tvOnceTotalMileageUnit;
    this.tvPowerConsume = tvPowerConsume;
    this.tvPowerConsumeHint = tvPowerConsumeHint;
    this.tvPowerConsumeUnit = tvPowerConsumeUnit;
    this.tvPowerConsumption = tvPowerConsumption;
    this.tvPowerConsumptionHint = tvPowerConsumptionHint;
    this.tvPowerConsumptionUnit = tvPowerConsumptionUnit;
    this.tvPowerHint = tvPowerHint;
    this.tvPowerRecover = tvPowerRecover;
    this.tvPowerW = tvPowerW;
    this.tvScore = tvScore;
    this.tvSlopeDownMax = tvSlopeDownMax;
    this.tvSlopeDownMaxHint = tvSlopeDownMaxHint;
    this.tvSlopeDownMaxUnit = tvSlopeDownMaxUnit;
    this.tvSlopeHint = tvSlopeHint;
    this.tvSlopeNum1 = tvSlopeNum1;
    this.tvSlopeUpHint = tvSlopeUpHint;
    this.tvSlopeUpMax = tvSlopeUpMax;
    this.tvSlopeUpMaxUnit = tvSlopeUpMaxUnit;
    this.tvSpeedDown = tvSpeedDown;
    this.tvSpeedDownHint = tvSpeedDownHint;
    this.tvSpeedDownUnit = tvSpeedDownUnit;
    this.tvSpeedKmh = tvSpeedKmh;
    this.tvSpeedUp = tvSpeedUp;
    this.tvSpeedUpHint = tvSpeedUpHint;
    this.tvSpeedUpUnit = tvSpeedUpUnit;
    this.tvTempAvg = tvTempAvg;
    this.tvTempAvgHint = tvTempAvgHint;
    this.tvTempAvgUnit = tvTempAvgUnit;
    this.tvTempMax = tvTempMax;
    this.tvTempMaxHint = tvTempMaxHint;
    this.tvTempMaxUnit = tvTempMaxUnit;
    this.tvTempMin = tvTempMin;
    this.tvTempMinHint = tvTempMinHint;
    this.tvTempMinUnit = tvTempMinUnit;
    this.tvTime = tvTime;
    this.tvTimeSpeedAvg = tvTimeSpeedAvg;
    this.tvTimeSpeedAvgHint = tvTimeSpeedAvgHint;
    this.tvTimeSpeedAvgUnit = tvTimeSpeedAvgUnit;
    this.tvTimeSpeedMax = tvTimeSpeedMax;
    this.tvTimeSpeedMaxHint = tvTimeSpeedMaxHint;
    this.tvTimeSpeedMaxUnit = tvTimeSpeedMaxUnit;
    this.tvTripData = tvTripData;
    this.tvTurn = tvTurn;
    this.tvTurnHint = tvTurnHint;
    // This is the last assignment. Once the constructor returns, every view field is set and none
    // can be reassigned, while mVm has still not been touched.
    this.tvTurnUnit = tvTurnUnit;
  }
}
