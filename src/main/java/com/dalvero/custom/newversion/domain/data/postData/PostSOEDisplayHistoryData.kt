/*
 * Keeps two nullable string lists, datas and originaldatas, alongside a code16 string that
 * defaults to empty.
 */
package com.dalvero.custom.newversion.domain.data.postData

data class PostSOEDisplayHistoryData
(
        var datas : MutableList<String>? = mutableListOf(),
        var originaldatas : MutableList<String>? = mutableListOf(),
        var code16 : String? = ""
)
