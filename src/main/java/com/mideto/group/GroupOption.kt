package com.mideto.group

import android.app.Application

/**
 * 车队 SDK 配置项，通过 Builder 创建
 * @param coordType 本端坐标类型：0 WGS84，1 BD09LL，2 GCJ02
 */
class GroupOption private constructor(
    val application: Application,
    val baseUrl: String,
    val project: String,
    val aesKey: String,
    val coordType: Int
) {

    class Builder(private val application: Application) {
        private var baseUrl: String = ""
        private var project: String = ""
        private var aesKey: String = ""
        private var coordType: Int = 0

        fun setBaseUrl(baseUrl: String): Builder = apply { this.baseUrl = baseUrl }

        fun setProject(project: String): Builder = apply { this.project = project }

        fun setAesKey(aesKey: String): Builder = apply { this.aesKey = aesKey }

        fun setCoordType(coordType: Int): Builder = apply { this.coordType = coordType }

        fun build(): GroupOption = GroupOption(application, baseUrl, project, aesKey, coordType)
    }
}
