/*
 * Serializable battery defaults: lead-acid and lithium charge and amp-hour value lists, a boost
 * value, AtModeParam entries and a setting value.
 */
package com.dalvero.custom.newversion.domain.data.bike

data class BatterySettingDefaultData(
    var leadacidvlist: MutableList<String>?,//铅酸电电量值
    var lithiumvlist: MutableList<String>?,//锂电电量值
    var leadacidahlist: MutableList<String>?,//铅酸电安时值
    var lithiumahlist: MutableList<String>?,//锂电安时值
    var boostValue: Int?,//助力值
    var atModeVersionList: MutableList<AtModeParam>?,
    var settingValue: Int?
    ):java.io.Serializable
