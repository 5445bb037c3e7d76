/*
 * Bike and device details for the screen that binds a device to a bike. All six are val String
 * ObservableFields that start empty, so the field objects stay fixed for the view model's life and
 * only their contents change through set().
 */
package com.dalvero.custom.newversion.ui.viewModel.bike

import androidx.databinding.ObservableField

import com.dalvero.custom.newversion.commonUI.baseUi.BaseActivity
import com.dalvero.custom.newversion.commonUI.baseViewModel.BaseActivityLifecycleViewModel

class BikeBindBeiDouViewModel(mActivity: BaseActivity) : BaseActivityLifecycleViewModel(mActivity) {

    /**
     * 车辆图
     */
    val bikeUrl: ObservableField<String> = ObservableField("")

    /**
     * 车型
     */
    val bikeModel: ObservableField<String> = ObservableField("")

    /**
     * 车架号
     */
    val bikeFrameNumStr: ObservableField<String> = ObservableField("")

    /**
     * 设备图片
     */
    val deviceImgUrl: ObservableField<String> = ObservableField("")

    /**
     * 设备名称
     */
    val deviceName: ObservableField<String> = ObservableField("")

    /**
     * 设备编码
     */
    val deviceCodeStr: ObservableField<String> = ObservableField("")

}
