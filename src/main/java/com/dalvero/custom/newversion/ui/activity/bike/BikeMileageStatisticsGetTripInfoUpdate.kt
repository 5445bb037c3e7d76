/*
 * Posts to the recycler's message queue and there sets the activity helper's trailing load state
 * to NotLoading. End of paging is marked when hasNast is false. Nothing runs if the binding or
 * recycler is null.
 */
package com.dalvero.custom.newversion.ui.activity.bike

import com.chad.library.adapter.base.loadState.LoadState
import com.dalvero.custom.newversion.domain.data.bike.BikeTripInfoPageData

internal class BikeMileageStatisticsGetTripInfoUpdate(
    private val activity: BikeMileageStatisticsActivity,
    private val data: BikeTripInfoPageData,
) {

    fun update() {
        activity.binding?.recycler?.post {
            activity.helper.trailingLoadState = LoadState.NotLoading(!data.hasNast)
        }
    }
}
