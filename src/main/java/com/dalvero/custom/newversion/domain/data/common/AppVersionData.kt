/*
 * Holds one app release record: its version string, whether updating is forced, update date,
 * release notes and package download address.
 */
package com.dalvero.custom.newversion.domain.data.common

import java.io.Serializable

/**
 * Implements Serializable so instances can go through Java serialization; every field has a
 * default, so it can be built with no arguments.
 */
data class AppVersionData(
    var id: Int = 0,
    var version: String? = null,        //: 版本号
    var forceupdate: Boolean = false,   //: 是否强制升级
    var updatedate: String? = null,     //: 更新日期
    var remarks: String? = null,        //: 版本说明
    var downloadurl: String? = null     //: 升级包下载地址
): Serializable
