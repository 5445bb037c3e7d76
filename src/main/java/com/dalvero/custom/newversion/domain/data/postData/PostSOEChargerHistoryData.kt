/*
 * Bundles a mutable list of string entries with a code16 string that defaults to empty.
 */
package com.dalvero.custom.newversion.domain.data.postData

data class PostSOEChargerHistoryData
(
        var datas : MutableList<String> = mutableListOf(),
        var code16 : String? = ""
)
