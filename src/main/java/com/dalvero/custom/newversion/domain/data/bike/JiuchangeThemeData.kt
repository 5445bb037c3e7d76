package com.dalvero.custom.newversion.domain.data.bike

import com.jiuchang.jcqxsdk.SkinItem

/**
 *功    能：主题数据实体
 */
data class JiuchangeThemeData(
    var skinRes: Int,
    var strSkinName: String,
    var strSkinDispName: String,
    var strSkinDesc: String = "",
    var strSkinUrl: String = "",
    var strSkinStatus: String = "",
    var strPublishTime: String = "",
) : SkinItem(strSkinName,strSkinDispName,strSkinDesc,strSkinUrl,strSkinStatus,strPublishTime)
