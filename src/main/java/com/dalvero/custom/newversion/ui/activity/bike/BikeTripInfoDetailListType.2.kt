package com.dalvero.custom.newversion.ui.activity.bike

import com.google.gson.reflect.TypeToken
import com.dalvero.custom.newversion.commonNet.baseNet.HttpResult
import com.dalvero.custom.newversion.domain.data.bike.BikeTripInfoDetailData

/**
 * Subclassing TypeToken keeps the nested generic type at runtime so Gson can parse it.
 */
class BikeTripInfoDetailListType :
    TypeToken<HttpResult<MutableList<BikeTripInfoDetailData>>>()
