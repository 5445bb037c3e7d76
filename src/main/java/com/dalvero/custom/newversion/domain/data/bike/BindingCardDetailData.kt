/*
 * Holds a bike's frame number and purchase date as nullable strings.
 */
package com.dalvero.custom.newversion.domain.data.bike

data class BindingCardDetailData(
    var chassisnumber: String?,//车架号
    var buyDate: String?,//购买日期
)
