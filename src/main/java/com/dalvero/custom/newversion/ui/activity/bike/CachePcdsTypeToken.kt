/*
 * Keeps the full List<FunctionItemList> type at runtime so Gson can deserialize cached lists.
 */
package com.dalvero.custom.newversion.ui.activity.bike

import com.google.gson.reflect.TypeToken
import com.dalvero.custom.newversion.domain.data.bike.FunctionItemList

class CachePcdsTypeToken : TypeToken<List<FunctionItemList>>()
