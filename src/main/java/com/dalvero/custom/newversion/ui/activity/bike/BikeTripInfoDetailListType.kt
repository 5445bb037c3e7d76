/*
 * Captures the full generic type of a wrapped list of trip detail records, so Gson can deserialize
 * it even though generics are erased at runtime.
 */
package com.dalvero.custom.newversion.ui.activity.bike

import com.google.gson.reflect.TypeToken
import com.dalvero.custom.newversion.commonNet.baseNet.HttpResult
import com.dalvero.custom.newversion.domain.data.bike.BikeTripInfoDetailData

class BikeTripInfoDetailListType : TypeToken<HttpResult<List<BikeTripInfoDetailData>>>()
