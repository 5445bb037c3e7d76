/*
 * Holds a nullable count alongside a single nullable store entry.
 */
package com.dalvero.custom.newversion.domain.data.store

data class StoreInfoData(

    val count: Int?,
    val storeInfo: StoreItemData?
)
