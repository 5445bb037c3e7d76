/*
 * A Gson TypeToken for a HttpResult holding a mutable list of BikeTripInfoDetailData, so that
 * generic response shape can be deserialized.
 */
package com.dalvero.custom.newversion.ui.activity.bike

import com.google.gson.reflect.TypeToken
import com.dalvero.custom.newversion.commonNet.baseNet.HttpResult
import com.dalvero.custom.newversion.domain.data.bike.BikeTripInfoDetailData

class BikeTripInfoDetailBeansType : TypeToken<HttpResult<MutableList<BikeTripInfoDetailData>>>()
