package com.dalvero.custom.newversion.domain.data.bike

//开屏动画
data class HelloShowData(
    var bannerImage: String,
    var popUp: Boolean,
    var bannerUp: Boolean,
    var popUpImage: String,
    var skipUrl: String
)
