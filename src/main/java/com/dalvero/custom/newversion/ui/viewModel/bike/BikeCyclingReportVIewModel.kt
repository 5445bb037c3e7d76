/*
 * Every value on the ride report screen, kept as observable fields for data binding. Almost all
 * are @JvmField, so Java code reads and writes them as public fields; date and cyclingTimeSec lack
 * it and are reached from Java through generated getters and setters. Numeric results are
 * preformatted strings, with zero-like defaults for speed, carbon and nitro counts and empty text
 * elsewhere. rideType and rideScriptColor store string and color resource ids that must be
 * resolved before display. Because the fields are var, assigning a new object instead of calling
 * set() leaves listeners on the old one unnotified.
 */
package com.dalvero.custom.newversion.ui.viewModel.bike

import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.databinding.ObservableInt

import com.dalvero.custom.R
import com.dalvero.custom.newversion.commonUI.baseViewModel.BaseActivityLifecycleViewModel

/**
 * 骑行报告 viewModel
 */
class BikeCyclingReportVIewModel(mActivity: AppCompatActivity) : BaseActivityLifecycleViewModel(mActivity) {
    //骑行日期
    var date = ObservableField("")
    //起点
    @JvmField var startaddress = ObservableField("")
    //终点
    @JvmField var endaddress = ObservableField("")
    //骑行距离
    @JvmField var cyclingDistance = ObservableField("")
    //骑行距离单位
    @JvmField var cyclingDistanceUnit = ObservableField("")
    //骑行时间
    @JvmField var cyclingTimeMin = ObservableField("")
    //骑行时间
    var cyclingTimeSec = ObservableField("")
    //骑行速度
    @JvmField var cyclingSpeed = ObservableField("0")
    //减少的碳排放 单位kg
    @JvmField var carbonEmission = ObservableField("0.0")
    //耗电量
    @JvmField var powerConsume = ObservableField("")
    //最大功率
    @JvmField var maxPower = ObservableField("")
    //氮气次数
    @JvmField var nitroCount = ObservableField("0")
    //电机最大温度
    @JvmField var motorMaxTemp = ObservableField("")
    //平均坡度
    @JvmField var avgSlope = ObservableField("")
    //最大坡度 上坡
    @JvmField var maxSlope = ObservableField("")
    //最大坡度 下坡
    @JvmField var downMaxSlope = ObservableField("")
    //平均温度
    @JvmField var avgTemp = ObservableField("")
    //最大温度
    @JvmField var maxTemp = ObservableField("")
    //最大下降温度
    @JvmField var downMaxTemp = ObservableField("")
    //经济模式
    @JvmField var saveMode = ObservableField("")
    //标准模式
    @JvmField var standardMode = ObservableField("")
    //运动模式
    @JvmField var sportsMode = ObservableField("")
    //上坡次数
    @JvmField var upCount = ObservableField("")
    //下坡次数
    @JvmField var downCount = ObservableField("")
    //SOC消耗
    @JvmField var socConsume = ObservableField("")
    //骑行过程中 氮气个数
    @JvmField var nitroBannerText = ObservableField("0")
    //骑行类型
    @JvmField var rideType = ObservableInt(R.string.mode_other)
    //骑行脚本
    @JvmField var rideScript = ObservableField("")
    //骑行脚本颜色
    @JvmField var rideScriptColor = ObservableInt(R.color.color_333333)
    //是否显示氮气按钮
    @JvmField var isShowNitroBanner = ObservableBoolean(false)

    /**
     * 云里程数据
     */
    @JvmField var ylMileage = ObservableField("")
    /**
     * 是否展示云里程
     */
    @JvmField var isShowProgressMileage = ObservableBoolean(false)

    /**
     * This starts with a fixed prompt about switching to the energy-saving mode, so the screen
     * shows that text even if no caller sets another.
     */
    @JvmField var modeText = ObservableField("切换节能模式，可以享受液冷智慧动力体验。")

    /**
     * 最高匀速
     */
    @JvmField var timeSpeedMax = ObservableField("")
    /**
     * 平均匀速
     */
    @JvmField var timeSpeedAvg = ObservableField("")
    /**
     * 加速次数
     */
    @JvmField var speedUpCount = ObservableField("")
    /**
     * 减速次数
     */
    @JvmField var speedDownCount = ObservableField("")
    /**
     * 变向次数
     */
    @JvmField var turnCount = ObservableField("")
    /**
     * 最终分数
     */
    @JvmField var tripScore = ObservableField("")
    /**
     * 昵称
     */
    @JvmField var nickname = ObservableField("")
    /**
     * 勋章图片
     */
    @JvmField var medalImage = ObservableField("")
    /**
     * This starts false, so the content it controls opens collapsed; a caller flips it with set()
     * to expand or collapse that content.
     */
    @JvmField var isAiContentExpanded: ObservableBoolean = ObservableBoolean(false)
}
