/*
 * After a load-more page arrives, posts to the recycler's queue and sets the trailing load state
 * to NotLoading. End of paging is flagged exactly when the page's hasNast is false.
 */
package com.dalvero.custom.newversion.ui.activity.bike

import com.chad.library.adapter.base.loadState.LoadState
import com.dalvero.custom.newversion.domain.data.bike.BikeTripInfoPageData

internal class BikeMileageStatisticsLoadMoreUpdate(
        private val activity: BikeMileageStatisticsActivity,
        private val data: BikeTripInfoPageData,
) {
    fun update() {
        activity.binding?.recycler?.post {
            activity.helper.trailingLoadState = LoadState.NotLoading(!data.hasNast)
        }
    }
}
