/*
 * Trip totals kept as strings, each value paired with its own unit field, all nullable and
 * defaulting to null.
 */
package com.dalvero.custom.newversion.domain.data.bike

import java.io.Serializable

data class TripInfoStatisticsData(
    @JvmField var totaltooktime: String? = null,
    @JvmField var totaltooktimeunit: String? = null,
    @JvmField var totalmilage: String? = null,
    @JvmField var totalmilageunit: String? = null,
    @JvmField var totalcarbonemission: String? = null,
    @JvmField var totalcarbonemissionunit: String? = null,
    @JvmField var totalday: String? = null,
    @JvmField var totaldayunit: String? = null
) : Serializable
