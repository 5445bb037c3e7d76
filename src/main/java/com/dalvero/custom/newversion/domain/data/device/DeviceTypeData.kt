/*
 * Pairs a required list of DeviceListData with an optional BindableData.
 */
package com.dalvero.custom.newversion.domain.data.device

data class DeviceTypeData(
    var bindList: List<DeviceListData>,
    var bindable: BindableData?
)
