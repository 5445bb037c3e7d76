/*
 * Collects the observable state that a bike home screen binds to: name and image, GPS, battery,
 * Bluetooth status, control panels, trips, location, sharing, banners, charger binding and several
 * popups. Every field is an ObservableField, ObservableInt or ObservableBoolean, so calling set on
 * one notifies the views bound to it. Drawable, mipmap and colour fields hold resource IDs, not
 * resolved objects.
 */
package com.dalvero.custom.newversion.ui.experience.vm

import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.databinding.ObservableInt

import com.dalvero.custom.R
import com.dalvero.custom.newversion.commonUI.baseViewModel.BaseFragmentLifecycleViewModel

/**
 * Adds only fields to the fragment-lifecycle base view model. Most visibility flags start false,
 * so their panels stay hidden until data arrives; isHasCar and isShowBluetoothAnimation start
 * true.
 */
class ExperienceBikeHomeVM : BaseFragmentLifecycleViewModel(){
    // 车辆名称
    var bikeName = ObservableField("")
    // 消息已读
    var messageReadShowRes = ObservableInt(R.drawable.shape_oval_blue_arrow)

    // GPS显示和图标
    var gpsRes = ObservableInt(R.drawable.bike_home_fragment_drawable_8)
    /**
     * GPS starts hidden, even though gpsRes already names an icon.
     */
    var isShowGps = ObservableBoolean(false)

    // 车辆电量
    var batteryElectric = ObservableField("")
    // 电量文字颜色和进度条颜色
    var batteryElectricTextColor = ObservableInt(R.color.color_2F3C37)
    /**
     * Text and progress colours share one default colour resource ID, and the binding has to
     * resolve it to an actual colour.
     */
    var batteryElectricProgressColor = ObservableInt(R.color.color_2F3C37)
    // 电量进度
    var batteryElectricProgressText = ObservableField(0)
    // 电量view显示隐藏
    var isShowBatteryElectric = ObservableBoolean(false)

    // 蓝牙状态，没连接，蓝牙模块不在线，已连接
    var bleRes = ObservableInt(R.drawable.bike_home_fragment_drawable_2)
    // 蓝牙显示隐藏
    var isShowBluetooth = ObservableBoolean(false)
    // 蓝牙模块显示隐藏
    var isShowBluetoothModule = ObservableBoolean(false)
    // 蓝牙加载动画显示隐藏
    var isShowBluetoothAnimation = ObservableBoolean(true)
    // 蓝牙连接文字状态，未连接，模块离线，连接中
    var bleConnectStatusText = ObservableField("未连接")

    // 车辆图片
    var bikeUrl = ObservableField("")
    //设防文字
    var fortifyText = ObservableField("车辆设防")

    // 车辆控制总体显示隐藏
    var isShowBikeControl = ObservableBoolean(false)
    // 是否有车辆
    var isHasCar = ObservableBoolean(true)
    // 上下电布局显示隐藏
    var isShowPower = ObservableBoolean(false)
    // 上下电布局中拖动块右边图标显示隐藏
    var isShowPowerRightIcon = ObservableBoolean(false)
    // 上下电布局中拖动块左边图标显示隐藏
    var isShowPowerLeftIcon = ObservableBoolean(false)
    // 设防布局显示隐藏
    var isShowFortify = ObservableBoolean(false)
    // 设防图片
    var fortifyImageRes = ObservableInt(R.drawable.bike_fortify_click)

    // 寻车布局显示隐藏
    var isShowFindBike = ObservableBoolean(false)

    // AE 坐垫布局显示隐藏
    var isShowSaddle = ObservableBoolean(false)

    // 车辆分享布局显示隐藏
    var isShowShare = ObservableBoolean(false)

    // 定位布局显示隐藏
    var isShowLocation = ObservableBoolean(false)

    // 隐藏占位的更多
    var isShowMoreFunction = ObservableBoolean(false)
    /**
     * Starts false like the neighbouring visibility flags.
     */
    var isShowJiuChangeNavi = ObservableBoolean(false)
    // 声音控制
    var voiceControlValue = ObservableInt(0)
    // 绑定充电器
    val isBindCharger = ObservableBoolean(false)
    /**
     * The charger id, MAC and battery type start empty beside isBindCharger false. Because they
     * are val, only their contents change and the observable objects stay fixed.
     */
    val chargerId = ObservableField("")
    val chargerMac = ObservableField("")
    val batteryType = ObservableField("")
    // 最近行程显示
    var isShowTripLast = ObservableBoolean(false)
    // 无行程
    var isbikeTripEmpty = ObservableBoolean(false)
    // 默认行程
    var isbikeTripDefault = ObservableBoolean(false)
    // 更多行程
    var isbikeTripMore = ObservableBoolean(false)
    // 有行程数据
    var isbikeTripData = ObservableBoolean(false)
    // 行程背景显示隐藏
    var isShowTripBg = ObservableBoolean(false)
    // 距离
    var bikeTripMileage = ObservableField("")
    // 时间
    var bikeTripRunTimes = ObservableField("")
    // 车辆服务是否过期
    var isCarServiceOverdue = ObservableBoolean(false)

    // 车辆定位
    var bikeAddress = ObservableField("示例路100号")
    // 地址更新时间
    var bikeAddressUpdate = ObservableField("更新于--")

    // 车辆分享
    // 当前分享人
    var shareText = ObservableField("")
    // 分享头像
    var shareHeaderUrl1 = ObservableField("")
    /**
     * Second share avatar URL, used together with isHasTwoShareUser.
     */
    var shareHeaderUrl2 = ObservableField("")
    // 是否有分享的人
    var isHasShareUser = ObservableBoolean(false)
    /**
     * Despite its is prefix, this holds a mipmap resource ID rather than a boolean.
     */
    var isAddOrMore = ObservableInt(R.mipmap.experience_bike_home_fragment_mipmap)
    /**
     * Set apart from isHasShareUser, so one-user and two-user layouts can be told apart.
     */
    var isHasTwoShareUser = ObservableBoolean(false)

    // 电量百分比
    var batteryText = ObservableField("")

    // 车辆定位的大布局背景
    var bikeLocationBg = ObservableBoolean(false)

    // AE的车辆信息
    var bikeOwnerName = ObservableField("")
    /**
     * Model name, shown beside bikeOwnerName in the owner info.
     */
    var bikeModeName = ObservableField("")

    // 爱元精灵是否显示
    var isShowAiYuanGenie = ObservableBoolean(false)
    // banner
    var isShowADBanner = ObservableBoolean(false)
    /**
     * Target URL kept beside the banner flag and empty by default.
     */
    var helloSkipUrl = ObservableField("")

    // TPMS 正常/异常显示
    var isShowTpmsNormal = ObservableBoolean(false)
    /**
     * The normal and abnormal TPMS flags are separate booleans that both start false. Neither
     * state shows until one is set, and nothing here keeps them exclusive.
     */
    var isShowTpmsAbnormal = ObservableBoolean(false)

    // 顶部图片
    var isShowTopBanner = ObservableBoolean(false)
    /**
     * Top banner image URL, paired with isShowTopBanner.
     */
    var topBannerImage = ObservableField("")
    // 底部图片
    var isShowBottomBanner = ObservableBoolean(false)
    /**
     * Bottom banner title, paired with isShowBottomBanner.
     */
    var bottomBannerTitleText = ObservableField("")

    // 蓝牙模块电池电量不足弹框
    var isShowBleLowPop = ObservableBoolean(false)

    // 满意度反馈
    var isShowSatisFactionShow = ObservableBoolean(false)

    // AI状态弹框
    var isShowAiStatusPop = ObservableBoolean(false)
    /**
     * Text for the AI status popup, shown while isShowAiStatusPop is true.
     */
    var aiStatusText = ObservableField("")

    // 易联导航
    var isShowYiLianNavi = ObservableBoolean(false)

    // 4G 固件更新提示
    var isShowUpdate4G = ObservableBoolean(false)

}
