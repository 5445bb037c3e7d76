/*
 * Bundles a ranking result: the ranked entries, an optional myRank entry, a required lastRank
 * pair, and upRanking, type and percent as text.
 */
package com.dalvero.custom.newversion.domain.data.bike

data class TripRankListData(
    var lastRank: TripRankLastData,
    var upRanking: String?,
    var myRank: TripRankItemData?,
    var list: MutableList<TripRankItemData>,
    var type: String?,
    var percent:String?
)
