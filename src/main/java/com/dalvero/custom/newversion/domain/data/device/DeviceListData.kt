/*
 * Holds one listed device; each field is nullable, defaults to null and can be set later, so an
 * instance can start empty, with tire readings nested as TirePressureData.
 */
package com.dalvero.custom.newversion.domain.data.device

class DeviceListData(
    var name: String? = null,
    var equipmentId: String? = null,
    var model: String? = null,
    var bindTime: String? = null,
    var coverImg: String? = null,
    var code16: String? = null,
    var tirePressureInfo: TirePressureData? = null,
    var displayModel: String? = null
)
