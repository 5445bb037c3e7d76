/*
 * Holds one county's name and area code. The picker displays the name. A county has no deeper
 * level.
 */
package com.dalvero.custom.newversion.domain.data.addressData

import com.github.gzuliyujiang.wheelview.contract.TextProvider
import java.io.Serializable

/**
 * 加载县格式
 */
data class LoadCountyData(
    var name:String,
    var adcode: String,
): TextProvider, Serializable {
    override fun provideText(): String {
        return name
    }
}
