/*
 * Carries the generic type List<FunctionItemList> so Gson can deserialize cached lists.
 */
package com.dalvero.custom.newversion.ui.experience.ui.activity

import com.google.gson.reflect.TypeToken
import com.dalvero.custom.newversion.domain.data.bike.FunctionItemList

class CachePcdsTypeToken : TypeToken<List<FunctionItemList>>() {}
