/*
 * Bundles a patent image, three image lists and pre-sales data; every field, and each list
 * element, may be null.
 */
package com.dalvero.custom.newversion.domain.data.common

data class BikeModelsData(
    val patentImage: PatentImageData?, val bannerList: List<PatentImageData?>?,
    val modeList: List<PatentImageData?>?, val formList: List<PatentImageData?>?,
    val preSales: PreSalesData?
)
