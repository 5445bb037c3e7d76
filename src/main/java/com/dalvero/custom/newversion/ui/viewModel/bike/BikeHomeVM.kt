/*
 * Holds the display state of the bike home screen for Android data binding: text, visibility
 * flags, and drawable, color or string resource IDs that bound views read and redraw on change.
 * The class has no methods, so the code that owns it fills each field by calling set on its
 * observable. Every field starts at the value the screen shows before that happens.
 */
package com.dalvero.custom.newversion.ui.viewModel.bike

import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.databinding.ObservableInt

import com.dalvero.custom.R
import com.dalvero.custom.newversion.commonUI.baseViewModel.BaseFragmentLifecycleViewModel

/**
 * Extends the fragment-lifecycle base with no constructor arguments, so no activity is passed in
 * here.
 */
class BikeHomeVM : BaseFragmentLifecycleViewModel() {
    /**
     * Bindings observe this exact instance, so new values go through set on it; assigning a new
     * ObservableField to the var leaves views that are already bound on the old object.
     */
    var bikeName = ObservableField("") //车辆名称

    //  icon
    var messageReadShowRes = ObservableInt(R.drawable.shape_oval_blue_arrow) // 顶部消息导航栏 最新消息提示ICON
    /**
     * This and the other icon ObservableInt fields hold drawable resource IDs, not images; the
     * view resolves the ID, so changing the icon means setting another R.drawable value.
     */
    var gpsRes = ObservableInt(R.drawable.bike_nonegps) // 顶部导航栏GPSIcon
    var isShowGps = ObservableBoolean(false) // 是否显示GPS
    var batteryElectric = ObservableField("") // 电池电量显示
    /**
     * The text color and the progress color are separate resource IDs that start out the same, so
     * both must be set to keep the battery text and the bar matching.
     */
    var batteryElectricTextColor = ObservableInt(R.color.color_F4942C)
    var batteryElectricProgressColor = ObservableInt(R.color.color_F4942C)
    /**
     * The initial 0 makes this an ObservableField of Int, so it holds a number, not a string.
     */
    var batteryElectricProgressText = ObservableField(0) // 电池电量显示进度
    var isShowBatteryElectric = ObservableBoolean(false) // 是否显示电池电量模块
    var bleRes = ObservableInt(R.drawable.bike_ble_disconnected)
    var isShowBluetooth = ObservableBoolean(false) // 是否显示蓝牙
    var isShowBluetoothModule = ObservableBoolean(false) // 蓝牙模块显示
    /**
     * Starts true, unlike the other Bluetooth flags, so the animation shows until code turns it
     * off.
     */
    var isShowBluetoothAnimation = ObservableBoolean(true) // 蓝牙连接动画

    var bleConnectStatusText = ObservableField("未连接") // 蓝牙连接状态
    var bikeUrl = ObservableField("") // 车辆背景图
    var fortifyText = ObservableField("车辆设防")
    var isShowBikeControl = ObservableBoolean(false) // 车辆控制栏显示
    var isHasCar = ObservableBoolean(true) // 是否添加了车辆
    var isShowPower = ObservableBoolean(false) // 是否显示电量模块
    var isShowPowerRightIcon =
        ObservableBoolean(false) // 电池bar右侧icon显示状态
    var isShowPowerLeftIcon = ObservableBoolean(false) // 电池bar左侧icon显示状态
    var isShowFortify = ObservableBoolean(false) // 是否显示已设防
    var fortifyImageRes = ObservableInt(R.drawable.bike_fortify_click)
    var isShowFindBike = ObservableBoolean(false) // 是否显示找车功能
    var isShowSaddle = ObservableBoolean(false) // 是否显示坐垫
    var isShowShare = ObservableBoolean(false) // 车辆共享
    var isShowLocation = ObservableBoolean(false) // 是否显示最后位置
    var isShowMoreFunction = ObservableBoolean(false) // 是否显示更多功能
    var isShowJiuChangeNavi = ObservableBoolean(false) // 是否显示JiuChangNavi
    var isShowZuHePingNavi = ObservableBoolean(false) // 是否显示ZuHePingNavi
    var voiceControlValue = ObservableInt(0)

    //  充电桩
    val isBindCharger = ObservableBoolean(false) // 是否绑定充电桩
    val chargerId = ObservableField("") // 充电桩id
    val chargerMac = ObservableField("") // 充电桩mac

    val batteryType = ObservableField("") //动力电池类型

    var isShowTripLast = ObservableBoolean(false)
    var isbikeTripEmpty = ObservableBoolean(false)
    var isbikeTripDefault = ObservableBoolean(false)
    var isbikeTripMore = ObservableBoolean(false)
    var isbikeTripData = ObservableBoolean(false)
    var isShowTripBg = ObservableBoolean(false)
    var bikeTripMileage = ObservableField("")
    var bikeTripRunTimes = ObservableField("")

    // 车辆服务是否过期
    var isCarServiceOverdue = ObservableBoolean(false)

    var bikeAddress = ObservableField("北京市天安门广场")
    var bikeAddressUpdate = ObservableField("更新于--")
    var shareText = ObservableField("")
    var shareHeaderUrl1 = ObservableField("")
    var shareHeaderUrl2 = ObservableField("")
    var isHasShareUser = ObservableBoolean(false)
    /**
     * Holds an R.string resource ID, starting at bike_share_add, which the bound view resolves to
     * text.
     */
    var isAddOrMore = ObservableInt(R.string.bike_share_add)
    var isHasTwoShareUser = ObservableBoolean(false)

    // 电池百分比
    var batteryText = ObservableField("")
    var bikeLocationBg = ObservableBoolean(false)

    var bikeOwnerName = ObservableField("") // 车主名称
    var bikeModeName = ObservableField("") // 车型

    var isShowAiYuanGenie = ObservableBoolean(false)
    var isShowADBanner = ObservableBoolean(false)
    var helloSkipUrl = ObservableField("")

    var isShowTpmsNormal = ObservableBoolean(false)
    var isShowTpmsAbnormal = ObservableBoolean(false)

    var isShowTopBanner = ObservableBoolean(false)
    var topBannerImage = ObservableField("") // 顶部Banner图片
    var isShowBottomBanner = ObservableBoolean(false)
    var bottomBannerTitleText = ObservableField("") // 底部Banner标题
    var isShowBleLowPop = ObservableBoolean(false)//电量低弹窗

    var isShowSatisFactionShow = ObservableBoolean(false)//满意度
    var isShowInviteRewardShow =
        ObservableBoolean(false)//邀请奖励
    var isShowAiStatusPop = ObservableBoolean(false)
    var aiStatusText = ObservableField("")
    var isShowYiLianNavi = ObservableBoolean(false)//易连导航
    var isShowUpdate4G = ObservableBoolean(false)//4G升级
    var isShowLoveCarService = ObservableBoolean(false)//爱车服务

}
