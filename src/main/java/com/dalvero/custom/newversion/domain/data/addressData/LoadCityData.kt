/*
 * Holds one city's name, area code and counties. The picker displays the name, and Serializable
 * allows Java serialization.
 */
package com.dalvero.custom.newversion.domain.data.addressData

import com.github.gzuliyujiang.wheelview.contract.TextProvider
import java.io.Serializable

/**
 * 加载市的格式
 */
data class LoadCityData(
    var name:String,
    var adcode: String,
    var districts: ArrayList<LoadCountyData>,
): TextProvider, Serializable {

    override fun provideText(): String {
        return name
    }
}
