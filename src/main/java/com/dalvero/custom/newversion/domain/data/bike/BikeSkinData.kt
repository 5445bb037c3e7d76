/*
 * Carries a dashboard skin list plus a switch flag; neither field is nullable.
 */
package com.dalvero.custom.newversion.domain.data.bike

data class BikeSkinData(
    var dashboardSkin: List<FunctionItem>,//; 仪表皮肤列表
    var change: Boolean,//; 是否切换皮肤
)
